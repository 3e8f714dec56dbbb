package com.ixvirio.app.zypd.activity.setting;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.router.Router;

import stub.host.AppDriver;
import stub.server.State;
import stub.server.StubServer;

/**
 * The settings tests' phone: a family on the server stand-in (the SIM's number, its admin password
 * set, a child), whose parent logs in through the app (AppDriver) and goes on to the settings.
 */
final class SettingsPhone {

    static final String PARENT = "家长";
    static final String CHILD = "小明";

    final AppDriver phone;
    final State server;
    final State.Family family;

    /** The family, nobody logged in yet, the app freshly installed. */
    SettingsPhone() {
        server = StubServer.reset();
        phone = new AppDriver();
        phone.freshInstall();
        family = server.newFamily(server.carrierPhone);
        server.setPassword(family, "135790");
        server.addChild(family, CHILD);
    }

    /** The parent logs in through the app (the home screen), then opens the settings. */
    SettingsPhone parentInSettings() {
        return inSettings(PARENT);
    }

    /**
     * The member name logs in through the app (the home screen), then opens the settings: the
     * "me" tab's 设置 entry.
     */
    SettingsPhone inSettings(String name) {
        phone.logInMember(name);
        phone.click("cl_me");
        phone.settle();
        phone.tapText("设置");
        if (!SettingsActivity.class.getName().equals(phone.topName())) {
            throw new IllegalStateException("the settings did not open: " + phone.topName());
        }
        return this;
    }

    /** Follows an app link from the top screen, as a menu entry or a link the app shows does. */
    void open(String uri) {
        try {
            Router.createStationWithUri(uri).start(phone.top().activity);
        } catch (Exception e) {
            throw new IllegalStateException("the app has no link " + uri, e);
        }
        phone.settle();
    }

    /** Types a 4-digit code into the verify page's boxes (the last one sends it) and waits. */
    void typeCode(String code) {
        for (int i = 0; i < 4; i++) phone.type("edit_code" + (i + 1), code.substring(i, i + 1));
        phone.settle();
    }

    /** Closes every screen and logs out. */
    void tearDown() {
        phone.closeAll();
        if (AccountManager.isLogin()) AccountManager.logout();
    }
}
