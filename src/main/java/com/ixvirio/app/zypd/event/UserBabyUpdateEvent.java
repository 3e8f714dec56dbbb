/*
 * Listeners must implement both callbacks, which take no arguments, even if they care about only
 * one.
 */
package com.ixvirio.app.zypd.event;

import com.dorrotro.lib.eventbus.IEvent;

/**
 * 宝贝信息更新或删除
 */
public interface UserBabyUpdateEvent extends IEvent {

    void onBabyProfileUpdate();

    void onBabyDelete();
}
