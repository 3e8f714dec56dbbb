/*
 * Event contract carrying a top-right button's text, color and click URL to subscribers.
 */
package com.ixvirio.app.classes.common.event;

import com.dorrotro.lib.eventbus.IEvent;

public interface WebViewEvent extends IEvent {
    void showTopRightBtn(String btnText, String btnColor, String clickUrl);
}
