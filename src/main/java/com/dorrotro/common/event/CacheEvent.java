/*
 * Two callbacks, clearing memory and clearing disk, each given a Context; CacheEventProxy forwards
 * them.
 */
package com.dorrotro.common.event;

import android.content.Context;

import com.dorrotro.lib.eventbus.IEvent;

public interface CacheEvent extends IEvent {

    void onClearMemory(Context context);

    void onClearDisk(Context context);
}
