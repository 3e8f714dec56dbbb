package com.dorrotro.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorrotro.app.event.HeadSetEvent;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;

/**
 * 应用内动态注册的系统广播
 * <p>
 * Wired headset plugged in or out (ACTION_HEADSET_PLUG, extra "state" 1 = plugged): posted as
 * HeadSetEvent, which App keeps as its headset state.
 */
public class AppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        LogUtil.d("onReceive action:{}", intent.getAction());
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            // The sticky broadcast is delivered again on registration; it carries the current
            // state, so posting it is right.
            boolean hasHeadSet = intent.getIntExtra("state", 0) == 1;
            EventBus.postMain(HeadSetEvent.class).onStateChange(hasHeadSet);
        }
    }
}
