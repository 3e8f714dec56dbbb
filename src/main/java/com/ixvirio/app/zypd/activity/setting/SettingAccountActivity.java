/*
 * Builds the account and security settings list: one section with the phone and change-password
 * items, and a second with account deletion. The phone item's detail shows the account phone
 * masked. It is refreshed by account-update and phone-change events, received once onCreate has
 * registered with EventBus, and onDestroy undoes that registration. The phone item opens the
 * change-phone screen and the deletion item opens the logoff screen. The password item posts a
 * VerifyPsdEvent on the main thread.
 */
package com.ixvirio.app.zypd.activity.setting;

import android.graphics.Typeface;
import android.os.Bundle;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.event.account.AccountUpdateEvent;
import com.dorrotro.common.router.Router;
import com.dorrotro.feature.account.event.ChangePhoneEvent;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.ui.widget.grouplist.UICommonListItemView;
import com.dorrotro.lib.ui.widget.grouplist.UIGroupListView;
import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.common.view.activity.LoveTitleBarActivity;
import com.ixvirio.app.zypd.event.VerifyPsdEvent;

public class SettingAccountActivity extends LoveTitleBarActivity implements AccountUpdateEvent , ChangePhoneEvent{
    private UIGroupListView glvSettings;
    private UICommonListItemView phoneItemView;
    private UICommonListItemView modifyItemView;
    private UICommonListItemView logoutItemView;


    @Override
    protected int getContentLayout() {
        return R.layout.activity_setting_account;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarHelper.setStatusBarLightMode(this);
        initView();
        setData();

        // Registers only after the views exist, because onUpdate and changeBindPhoneSuccess both
        // call setData, which writes into phoneItemView.
        EventBus.register(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        topBarLayout.setTitle(getString(R.string.setting_account_and_security))
                .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        glvSettings = findViewById(R.id.glv_settings);
        phoneItemView = glvSettings.createSimpleItemView(getString(R.string.setting_phone), null, 1, 1);
        modifyItemView = glvSettings.createSimpleItemView(getString(R.string.setting_modify_admin_psd), null, 1, 1);
        logoutItemView = glvSettings.createSimpleItemView(getString(R.string.setting_destruction_account), null, 1, 1);

        UIGroupListView.newSection(this)
                .addItemView(phoneItemView, view -> toChangePhone())
                .addItemView(modifyItemView, view -> {
                    // Sends code 0 and an empty string; this screen only posts the event, and the
                    // handler of VerifyPsdEvent decides what follows.
                    EventBus.postMain(VerifyPsdEvent.class).onVerifyPsd(0,"");
                })
                .addTo(glvSettings);

        UIGroupListView.newSection(this)
                .addItemView(logoutItemView, view -> toLogoff())
                .addTo(glvSettings);
    }

    private void setData() {
        if (!StringUtils.isEmpty(AccountManager.getAccount().getPhone())){
            String oldPhone = AccountManager.getAccount().getPhone();
            // Keeps the first three characters and everything from index 7 on, so "12345678901"
            // becomes "123****8901". When the phone is empty, the detail text is left as it was.
            String phone = oldPhone.substring(0, 3)+"****"+oldPhone.substring(7);
            phoneItemView.setDetailText(phone);
        }
    }

    private void toChangePhone(){
        Router.Zypd.createSettingChangePhoneStation()
                .start(this);
    }

    private void toLogoff(){
        Router.Zypd.createSettingLogoffStation().start(this);
    }

    @Override
    public void onUpdate() {
        // Skips the refresh once the activity is finishing, because the event can arrive during
        // teardown.
        if (!isFinishing()){
            setData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Override
    public void changeBindPhoneSuccess(String phone) {
        // Ignores the new number in the argument; setData reads the phone again from
        // AccountManager.
        setData();
    }
}
