package com.ixvirio.app.zypd.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.dorrotro.common.tools.SPTools;
import com.ixvirio.app.zypd.TaskPhone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The home screen asks once for the permission to post notifications (BaseCompatActivity's
 * permission flow); a refusal is kept, so the next start does not ask again.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationPermissionTest {

    private TaskPhone p;

    @After
    public void tearDown() {
        if (p != null) p.tearDown();
        // the preferences' holder outlives a test's App: the kept refusal goes
        SPTools.getAppSP().clear();
    }

    @Test
    public void homeAsksOnceAndKeepsARefusal() {
        p = new TaskPhone(0).logIn(TaskPhone.PARENT);
        Activity home = p.phone.top().activity;
        assertEquals(HomeActivity.class, home.getClass());
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, asked.requestedPermissions);

        // the user refuses
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        p.phone.settle();

        // the app started again: the home opens without asking
        home.finish();
        p.phone.settle();
        p.phone.launch();
        p.phone.settle();
        Activity again = p.phone.top().activity;
        assertEquals(HomeActivity.class, again.getClass());
        assertNull(shadowOf(again).getLastRequestedPermission());
    }
}
