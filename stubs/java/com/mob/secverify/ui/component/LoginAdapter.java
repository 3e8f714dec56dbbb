// Stand-in for SecVerify's (com.mob.secverify) LoginAdapter: lets the app customise the one-tap
// sign-in page. The page hands the adapter its views (container, title bar, body with the
// masked number, login button and agreement checkbox) and runs its lifecycle hooks; the SDK
// views' clicks and checkbox changes go through the adapter's onClick / onCheckedChanged, so a
// subclass sees them first and passes them on with super.
package com.mob.secverify.ui.component;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.secverify.SecVerify;

public class LoginAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private Activity activity;
    private LinearLayout containerView;
    private RelativeLayout titleLayout;
    private ViewGroup bodyView;
    private Button loginBtn;
    private TextView securityPhoneText;
    private CheckBox agreementCheckbox;
    private View closeButton;
    private String operatorName;

    void attach(Activity activity, LinearLayout containerView, RelativeLayout titleLayout, ViewGroup bodyView,
                Button loginBtn, TextView securityPhoneText, CheckBox agreementCheckbox, View closeButton,
                String operatorName) {
        this.activity = activity;
        this.containerView = containerView;
        this.titleLayout = titleLayout;
        this.bodyView = bodyView;
        this.loginBtn = loginBtn;
        this.securityPhoneText = securityPhoneText;
        this.agreementCheckbox = agreementCheckbox;
        this.closeButton = closeButton;
        this.operatorName = operatorName;
        loginBtn.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        agreementCheckbox.setOnCheckedChangeListener(this);
    }

    /**
     * The page's views exist; runs once.
     */
    public void onCreate() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    @Override
    public void onClick(View view) {
        if (view == loginBtn) {
            if (!agreementCheckbox.isChecked()) {
                Toast.makeText(activity, "请先阅读并同意服务条款", Toast.LENGTH_SHORT).show();
                return;
            }
            SecVerify.onPageLogin(activity, operatorName);
        } else if (view == closeButton) {
            activity.finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == agreementCheckbox) {
            SecVerify.onPageCheckboxChanged(isChecked);
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public ViewGroup getContainerView() {
        return containerView;
    }

    public RelativeLayout getTitlelayout() {
        return titleLayout;
    }

    public ViewGroup getBodyView() {
        return bodyView;
    }

    public Button getLoginBtn() {
        return loginBtn;
    }

    public TextView getSecurityPhoneText() {
        return securityPhoneText;
    }

    public CheckBox getAgreementCheckbox() {
        return agreementCheckbox;
    }

    /**
     * "CMCC", "CUCC", "CTCC" or "UNKNOWN".
     */
    public String getOperatorName() {
        return operatorName;
    }
}
