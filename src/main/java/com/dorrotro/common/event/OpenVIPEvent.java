/*
 * Single no-argument callback, openVIPSuc, forwarded by OpenVIPEventProxy.
 */
package com.dorrotro.common.event;

import com.dorrotro.lib.eventbus.IEvent;

/**
 * 开通VIP事件
 */
public interface OpenVIPEvent extends IEvent {
    void openVIPSuc();
}
