package com.ixvirio.app.utils.extras;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Sends the user to the system settings to grant a permission that was refused for good.
 */
public class PermissionJumpManagement {

    private PermissionJumpManagement() {
    }

    /**
     * Opens this app's details page in the system settings (where its permissions are), or the
     * settings home when a device has no such page. Does nothing without an activity.
     */
    public static void goToSetting(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
            } catch (ActivityNotFoundException ignored) {
                // No settings app at all: nothing to open.
            }
        }
    }
}
