/*
 * Three callbacks reporting the outcome of a permission request (allowed, denied, or denied with
 * never-ask), each given the activity and the requested permissions array.
 */
package com.dorrotro.common.event;

import android.app.Activity;

import com.dorrotro.lib.eventbus.IEvent;

public interface PermissionsEvent extends IEvent {

    void onPermissionAllow(Activity activity, String[] aimPermissions);

    void onPermissionDenied(Activity activity, String[] aimPermissions);

    void onPermissionDeniedAndNeverAsk(Activity activity, String[] aimPermissions);
}
