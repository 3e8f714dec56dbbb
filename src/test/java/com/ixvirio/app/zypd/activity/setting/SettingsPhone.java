package com.ixvirio.app.zypd.activity.setting;

import android.view.View;
import android.widget.EditText;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.router.Router;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.host.AppDriver;
import stub.server.State;
import stub.server.StubServer;

/**
 * The settings tests' phone: a family on the server stand-in (the SIM's number, its admin password
 * set, a child), whose parent logs in through the app (AppDriver) and goes on to the settings; the
 * SMS codes the server sends to a number; fields typed into.
 */
final class SettingsPhone {

    static final String PARENT = "家长";

    final AppDriver phone;
    final State server;
    final State.Family family;

    /** The family, nobody logged in yet. */
    SettingsPhone() {
        server = StubServer.reset();
        // the account manager outlives a test's App (static); each test starts logged out
        if (AccountManager.isLogin()) AccountManager.logout();
        phone = new AppDriver();
        family = server.newFamily(server.carrierPhone);
        server.setPassword(family, "135790");
        server.addChild(family, "小明");
    }

    /** The parent logs in through the app (the home screen), then opens the settings. */
    SettingsPhone parentInSettings() {
        phone.logInMember(PARENT);
        open("zypd://zypd.router.setting");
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

    /** Taps the shown view whose text is text on the top screen (a list row: the row). */
    void tapText(String text) {
        View v = AppDriver.findByText(phone.top().activity.getWindow().getDecorView(), text);
        if (v == null) throw new IllegalStateException(text + " is not shown: " + AppDriver.texts(phone.top().activity));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        phone.settle();
    }

    /** Types text into the field idName. */
    void type(String idName, String text) {
        ((EditText) phone.view(idName)).setText(text);
        phone.step();
    }

    /** Types a 4-digit code into the verify page's boxes (the last one sends it) and waits. */
    void typeCode(String code) {
        for (int i = 0; i < 4; i++) type("edit_code" + (i + 1), code.substring(i, i + 1));
        phone.settle();
    }

    /** The code of the last SMS the server sent to phoneNumber. */
    String smsCode(String phoneNumber) {
        String sms = server.settings.lastSms(phoneNumber);
        if (sms == null) throw new IllegalStateException("no SMS was sent to " + phoneNumber);
        Matcher m = Pattern.compile("[0-9]{4}").matcher(sms);
        if (!m.find()) throw new IllegalStateException("no code in " + sms);
        return m.group();
    }

    /**
     * Closes every screen (their event subscriptions end with them: the event bus outlives a
     * test's App) and logs out.
     */
    void tearDown() {
        for (AppDriver.Screen s : phone.stack) s.activity.finish();
        phone.step();
        if (AccountManager.isLogin()) AccountManager.logout();
    }
}
