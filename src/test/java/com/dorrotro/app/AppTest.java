package com.dorrotro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorrotro.common.event.ApplicationEvent;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.lib.eventbus.EventBus;
import com.mob.MobSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.host.AppDriver;
import stub.server.StubServer;

/** App.onCreate in the main process, as Robolectric starts the App of the manifest. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void mainProcessStartsWithTheEventBus() {
        StubServer.reset();
        AppDriver phone = new AppDriver();
        phone.freshInstall();
        assertTrue(phone.app instanceof App);
        // ApplicationEventImpl.onMainProcessCreate ran for this App (the main process's SDK set-up)
        assertSame(phone.app, MobSDK.getContext());

        // a posted ApplicationEvent reaches ApplicationEventImpl: the launcher's first show syncs
        // the clock with the server
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EventBus.postMain(ApplicationEvent.class).onLauncherShow(activity);
        assertTrue(phone.waitFor(() -> SPTools.getAppSP().getLong("app_last_adjust_time", 0) > 0, 10000));
        assertEquals(Integer.valueOf(1), phone.server.calls.get("/zypd_mixer/v1/conf/ts_sync"));
    }
}
