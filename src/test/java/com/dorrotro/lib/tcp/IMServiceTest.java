/*
 * Exercises IMManager and IMService against a stub server. The app is installed and launched
 * through AppDriver so IMManager will bind, and the service's binder is handed to Robolectric for
 * that bind. Then the member is registered and a pushed packet is awaited. The test supplies the
 * binder before IMManager.init and sets the received callback before register. Shared state is the
 * stub server, reset at the start, and the IMManager singleton, unregistered in tearDown.
 */
package com.dorrotro.lib.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcel;

import com.dorrotro.lib.net.XClientApiJNI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stub.host.AppDriver;
import stub.server.StubServer;

/**
 * The IM service: IMManager binds IMService, which initialises the native client and registers the
 * member; a packet the IM server pushes then reaches the app's IMessageReceivedCallback.
 */
@RunWith(RobolectricTestRunner.class)
public class IMServiceTest {

    private AppDriver phone;
    private ServiceController<IMService> service;

    @After
    public void tearDown() {
        // IMManager is a singleton that outlives the test, so its registration is undone first;
        // each step is skipped when the test failed before creating that part.
        if (IMManager.getInstance() != null) IMManager.getInstance().unRegister();
        if (phone != null) phone.closeAll();
        if (service != null) service.destroy();
    }

    @Test
    public void pushedPacketReachesTheReceivedCallback() {
        StubServer.reset();
        phone = new AppDriver();
        phone.freshInstall();
        phone.launch(); // the app in the foreground: IMManager binds only then
        phone.settle();
        service = Robolectric.buildService(IMService.class).create();
        // Robolectric does not create bound services, so binds to IMService's component are
        // answered with the binder of the service built above.
        shadowOf(phone.app).setComponentNameAndServiceForBindService(new ComponentName(phone.app, IMService.class),
                service.get().onBind(new Intent()));

        // DeviceInfo is built through its Parcelable CREATOR: three strings are written and the
        // position is rewound to 0 so reading starts at the first.
        Parcel device = Parcel.obtain();
        device.writeString("Pixel");
        device.writeString("15");
        device.writeString("1.0.0");
        device.setDataPosition(0);
        IMManager.init(phone.app, DeviceInfo.CREATOR.createFromParcel(device));
        final List<IMPacket> registered = new ArrayList<>();
        final List<IMPacket> received = new ArrayList<>();
        IMManager.getInstance().setIMessageReceivedCallback(new IMessageReceivedCallback.Stub() {
            @Override
            public void onReceiveRegisterMessage(IMPacket receivePack) {
                registered.add(receivePack);
            }

            @Override
            public void onReceiveMessage(IMPacket receivePack) {
                received.add(receivePack);
            }

            @Override
            public void onConnectionState(int connectionState) {
            }

            @Override
            public void onNetworkDelay(long microSecond) {
            }
        });
        IMManager.getInstance().register("zp", "token-1", "secret-1", 0, "", phone.app.getCacheDir().getPath(), 1001, false);
        // Register replies arrive asynchronously on the callback, so the test polls through
        // AppDriver for up to five seconds before checking the first reply with isSuccess.
        assertTrue(phone.waitFor(() -> !registered.isEmpty(), 5000));
        assertTrue(IMUtils.isSuccess(registered.get(0)));

        // Simulates the native client receiving a push; the packet must come back with the same
        // URI and the body as its UTF-8 bytes.
        XClientApiJNI.receivePushPacket("/logic/notice_add?flag=1", "{\"target_uri\":\"/logic/notice_add\"}");
        assertTrue(phone.waitFor(() -> !received.isEmpty(), 5000));
        assertEquals("/logic/notice_add?flag=1", received.get(0).getUri());
        assertEquals("{\"target_uri\":\"/logic/notice_add\"}", new String(received.get(0).getBody(), StandardCharsets.UTF_8));
    }
}
