package com.dorrotro.app.event;

import com.dorrotro.app.R;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.event.ApplicationEvent;
import com.dorrotro.common.event.account.AccountAuthFailedEvent;
import com.dorrotro.common.event.account.AccountLoginEvent;
import com.dorrotro.common.event.account.AccountLogoutEvent;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.BadgerTools;
import com.dorrotro.common.tools.NotificationTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.Utils;

/**
 * 账号事件的应用级处理
 * <ul>
 * <li>login: the push ids are sent to the server for the new account;</li>
 * <li>logout: notifications and the launcher badge of the old account are removed;</li>
 * <li>auth failed (the server ended the session, e.g. the account signed in elsewhere): the user
 * is told, logged out and taken to the login page with the page stack cleared.</li>
 * </ul>
 */
public class AccountEventImpl implements AccountLoginEvent, AccountLogoutEvent, AccountAuthFailedEvent {

    @Override
    public void onLogin() {
        LogUtil.d("onLogin");
        EventBus.postMain(ApplicationEvent.class).setPushToken();
    }

    @Override
    public void onLogout() {
        LogUtil.d("onLogout");
        NotificationTools.cannelAll();
        BadgerTools.removeCount();
    }

    @Override
    public void onAuthFailed() {
        LogUtil.d("onAuthFailed isLogin:{}", AccountManager.isLogin());
        // A second auth-failed push for the same session finds the account already logged out.
        if (!AccountManager.isLogin()) {
            return;
        }
        TipsToastTools.showLongToast(Utils.getApp().getString(R.string.auth_failed));
        AccountManager.logout();
        SPTools.getAppSP().put("sp_login_info", "");
        Router.Account.createLoginStation()
                .clearActivities()
                .start(Utils.getApp());
    }
}
