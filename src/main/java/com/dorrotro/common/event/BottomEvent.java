/*
 * One callback, onShowBottom, carrying a single show-or-hide flag.
 */
package com.dorrotro.common.event;

import com.dorrotro.lib.eventbus.IEvent;

public interface BottomEvent extends IEvent {

    void onShowBottom(boolean isShow);
}
