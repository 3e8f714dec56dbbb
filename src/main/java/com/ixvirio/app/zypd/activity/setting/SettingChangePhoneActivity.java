/*
 * Shows the bound phone number, masked by default, with a toggle between the masked and full forms
 * and a button that opens the account screen in change-phone mode. initData reads the number from
 * AccountManager and caches both forms in fields, so the toggle only swaps text. After onCreate
 * registers with EventBus, a successful phone change reruns initData, which keeps the current
 * toggle state.
 */
package com.ixvirio.app.zypd.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.router.Router;
import com.dorrotro.feature.account.constant.AccountConstant;
import com.dorrotro.feature.account.event.ChangePhoneEvent;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.common.view.activity.LoveTitleBarActivity;

public class SettingChangePhoneActivity extends LoveTitleBarActivity implements ChangePhoneEvent {
    private TextView tvPhone;
    /**
     * True means the masked form is shown. It starts true, and each tap on the show button flips
     * it.
     */
    boolean isShow = true;
    private String phone;
    /**
     * Built in initData together with phone; both stay null when the account phone is empty.
     */
    private String gonePhone;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_setting_change_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarHelper.setStatusBarLightMode(this);
        initView();
        initData();

        EventBus.register(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        tvPhone = findViewById(R.id.tv_phone);
        TextView tvShow = findViewById(R.id.tv_show);
        TextView tvChange = findViewById(R.id.tv_change);

        tvShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flip happens before the branch, so the button then names the opposite
                // action: the masked text is paired with the "show" label and the full text with
                // the "gone" label.
                isShow = !isShow;
                if (isShow){// 显示打码后的手机号
                    tvPhone.setText(String.format(getString(R.string.setting_bind_phone),gonePhone));
                    tvShow.setText(getString(R.string.setting_show));
                }else {// 显示完整手机号
                    tvPhone.setText(String.format(getString(R.string.setting_bind_phone),phone));
                    tvShow.setText(getString(R.string.setting_gone));
                }
            }
        });
        tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPhoneActivity();
            }
        });
    }

    private void initData() {
        if (!StringUtils.isEmpty(AccountManager.getAccount().getPhone())){
            phone = AccountManager.getAccount().getPhone();
            // Same mask as the settings list: the first three characters, then four stars, then
            // the rest from index 7, so "12345678901" becomes "123****8901".
            gonePhone  = phone.substring(0, 3)+"****"+phone.substring(7);
            if (isShow){// 显示打码后的手机号
                tvPhone.setText(String.format(getString(R.string.setting_bind_phone),gonePhone));
            }else {// 显示完整手机号
                tvPhone.setText(String.format(getString(R.string.setting_bind_phone),phone));
            }
        }
    }

    private void toPhoneActivity(){
        Bundle args = new Bundle();
        // Sends UPDATE_PHONE_STATUS under PHONE_STATUS, together with the change verify type and
        // the "phone" action set below.
        args.putInt(AccountConstant.PHONE_STATUS, AccountConstant.UPDATE_PHONE_STATUS);
        Router.Account.createAccountStation()
                .setAction("phone")
                .setVerifyType(AccountConstant.VERIFY_TYPE_CHANGE)
                .setArgs(args)
                .start(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Override
    public void changeBindPhoneSuccess(String phone) {
        // Re-reads the number from AccountManager instead of using the argument, so the cached
        // full and masked forms are both rebuilt.
        initData();
    }
}
