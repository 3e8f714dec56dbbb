/*
 * Shows the launch screen with system bars hidden. Once its window is first displayed, it posts a
 * launcher-shown event, opens the next screen chosen from the login state, and finishes itself. It
 * registers on the EventBus in onCreate and unregisters in onDestroy. updateBackground, from
 * LaunchUpdateEvent, turns the window background transparent. Lifecycle steps are reported to
 * LaunchManager.onTracePage, and onResume is reported both before super.onResume (true) and after
 * it (false).
 */
package com.dorrotro.feature.launcher.view.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.efs.sdk.launch.LaunchManager;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.event.ApplicationEvent;
import com.dorrotro.common.event.LaunchUpdateEvent;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.feature.account.repository.entity.news.LoginNewEntity;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;

public class LauncherActivity extends BaseCompatActivity implements LaunchUpdateEvent {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        // Runs before super.onCreate, so the window attributes and UI flags are in place before
        // the base class sets up the activity.
        hideNavigationBar();
        super.onCreate(savedInstanceState);
        /*被带到前台启动时直接退出*/
        int intentFlags = getIntent().getFlags();
        // When the launch only brought an existing task to the front, the activity finishes at
        // once, without registering on the EventBus or routing anywhere.
        if ((intentFlags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        EventBus.register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * 用于隐藏状态跟底部LOGO栏吧
     */
    private void hideNavigationBar() {
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        // On Android P and above, short-edges cutout mode lets the window lay out into a display
        // cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            windowParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        windowParams.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        getWindow().setAttributes(windowParams);
        // 导航栏
        int option;
        // KITKAT and above use sticky immersive mode, so bars that are swiped in hide again by
        // themselves; older versions fall back to low-profile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            option = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            option = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        getWindow().getDecorView().setSystemUiVisibility(option);
    }

    @Override
    protected void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        super.onStart();
    }

    @Override
    protected void onResume() {
        LaunchManager.onTracePage(this, "page_onResume", true);
        super.onResume();
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LaunchManager.onTracePage(this, "page_onStop", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the launch screen directly and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onWindowFirstShow() {
        super.onWindowFirstShow();
        LogUtil.d("页面可见到时候");
        // Order matters here: the event is posted, the next screen is started, and only then does
        // this activity finish.
        EventBus.postMain(ApplicationEvent.class).onLauncherShow(this);
        checkJumpAction();
        finish();
    }

    /**
     * 检查跳转方式
     */
    private void checkJumpAction() {
        // The stored login info is read even when the user is logged in, but in that case it is
        // used only for the log line below.
        String loginInfo = SPTools.getAppSP().getString("sp_login_info");
        LogUtil.d("LauncherActivity: {}", loginInfo);
        // If logged in, the user goes home. Otherwise, a stored new user with an empty bid goes to
        // login, and one with a bid goes to the admin password page with action admin_psd_set. A
        // stored non-empty user list goes to createLoginDoUserActivityStation. Every other case
        // goes to login, including no stored info and a null parse result.
        if (AccountManager.isLogin()) {
            Router.Zypd.createHomeStation().start(this);
        } else {
            if (!TextUtils.isEmpty(loginInfo)) {
                LoginNewEntity loginNewEntity = AppTools.getGson().fromJson(loginInfo, LoginNewEntity.class);
                if (loginNewEntity != null) {
                    if (loginNewEntity.isIsNewUser()) {
                        if (TextUtils.isEmpty(loginNewEntity.getBid()))
                            Router.Account.createLoginStation().setAnimal(7, 7).start(this);
                        else Router.Zypd.createAdminPsdActivityStation().setAction("admin_psd_set").start(this);
                        return;
                    }
                    if (loginNewEntity.getUserList() != null && loginNewEntity.getUserList().size() > 0) {
                        Router.Zypd.createLoginDoUserActivityStation().start(this);
                        return;
                    }
                } else {
                    Router.Account.createLoginStation().setAnimal(7, 7).start(this);
                    return;
                }
            }
            Router.Account.createLoginStation().setAnimal(7, 7).start(this);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void updateBackground() {
        makeWindowTransparent();
    }

    private void makeWindowTransparent() {
        LogUtil.d("makeWindowTransparent start");
        // A ColorDrawable of color 0 is fully transparent, so whatever is behind the window shows
        // through.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
}
