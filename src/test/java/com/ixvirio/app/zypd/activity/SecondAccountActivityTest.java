package com.ixvirio.app.zypd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorrotro.common.account.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.AppDriver;
import stub.server.State;
import stub.server.StubServer;

/** Switching the family member the app is logged in as (the "me" page's account row). */
@RunWith(RobolectricTestRunner.class)
public class SecondAccountActivityTest {

    private AppDriver phone;
    private State.Family family;

    @Before
    public void setUp() {
        State server = StubServer.reset();
        phone = new AppDriver();
        phone.freshInstall();
        family = server.newFamily(server.carrierPhone);
        server.setPassword(family, "135790");
        server.addChild(family, "小明");
    }

    @After
    public void tearDown() {
        phone.closeAll();
        phone.freshInstall();
    }

    /** From the home screen: the "me" tab, its account row, then the member whose name is name. */
    private void switchTo(String name) {
        phone.click("cl_me");
        phone.click("ll_header_account");
        phone.settle();
        assertEquals(SecondAccountActivity.class.getName(), phone.topName());
        assertTrue(AppDriver.texts(phone.top().activity).contains("切换账号"));
        phone.tapText(name);
    }

    @Test
    public void parentSwitchesFreelyAChildOnlyWithTheAdminPassword() {
        phone.logInMember("家长");
        switchTo("小明");
        assertEquals(HomeActivity.class.getName(), phone.topName());
        assertEquals("小明", AccountManager.getAccount().getName());

        // the child needs the admin password: a wrong one is refused
        switchTo("家长");
        phone.keypad("123456");
        assertTrue(AppDriver.dialogTexts().contains("管理员密码错误，请重新输入"));
        assertEquals("小明", AccountManager.getAccount().getName());
        assertEquals(1, family.wrongPwdCount);

        // asked again, the right one switches
        phone.click("tv_confirm");
        phone.keypad("135790");
        assertEquals(HomeActivity.class.getName(), phone.topName());
        assertEquals(family.admin().uid, AccountManager.getAccount().getUid());
    }
}
