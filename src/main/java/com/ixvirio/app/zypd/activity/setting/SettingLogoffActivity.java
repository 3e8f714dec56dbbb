/*
 * Shows the account-deletion screen. Its only action opens the account screen with the "verify"
 * action and the logoff verify type, passing the current account phone under "phone". Nothing is
 * deleted here; the step that follows belongs to the account screen.
 */
package com.ixvirio.app.zypd.activity.setting;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.router.Router;
import com.dorrotro.feature.account.constant.AccountConstant;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.ixvirio.app.R;
import com.ixvirio.app.common.view.activity.LoveTitleBarActivity;

public class SettingLogoffActivity extends LoveTitleBarActivity {

    @Override
    protected int getContentLayout() {
        return R.layout.activity_setting_logout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarHelper.setStatusBarLightMode(this);
        initView();
    }

    private void initView() {
        topBarLayout.setTitle(getString(R.string.setting_logoff_title))
                .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        View btnLogout = findViewById(R.id.tv_logout);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // Reads the phone at tap time, so a number changed after this screen opened is
                // still sent in its current form.
                args.putString("phone", AccountManager.getAccount().getPhone());
                Router.Account.createAccountStation()
                        .setAction("verify")
                        .setVerifyType(AccountConstant.VERIFY_TYPE_LOGOFF)
                        .setArgs(args)
                        .start(SettingLogoffActivity.this);
            }
        });
    }


}
