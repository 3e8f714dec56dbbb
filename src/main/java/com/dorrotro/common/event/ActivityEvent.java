/*
 * Declares two activity callbacks, view created and new intent, which ActivityEventProxy forwards
 * to every registered listener.
 */
package com.dorrotro.common.event;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorrotro.lib.eventbus.IEvent;

public interface ActivityEvent extends IEvent {

    void onActivityViewCreated(Activity activity, View view);

    void onNewIntent(Activity activity, Intent intent);
}
