/*
 * Lets the user type an invite code and submits it through the mixer repository, closing the
 * screen on success. onCreate runs view setup, repository creation and click binding in that
 * order, so the repository exists before any submit. A loading dialog is shown while the request
 * runs. On success the stored invite entrance is cleared and the screen finishes; on failure the
 * dialog is dismissed and the error goes to the shared HTTP error helper while the screen stays
 * open.
 */
package com.ixvirio.app.zypd.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.util.HttpErrUtil;
import com.dorrotro.feature.account.view.dialog.LoadingDialogUtils;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.ui.widget.TopBarLayout;
import com.dorrotro.lib.utils.KeyboardUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.common.view.activity.LoveTitleBarActivity;
import com.ixvirio.app.zypd.constant.MeConstant;
import com.ixvirio.app.zypd.repository.MixerRepository;
import com.ixvirio.app.zypd.repository.api.MixerApi;
import com.ixvirio.app.zypd.repository.datasource.MixerRemoteDataSource;

/**
 * 输入邀请码页面
 */

public class SubmitInviteCodeActivity extends LoveTitleBarActivity {

    private TopBarLayout tlTopbar;
    private EditText etInvite;
    private TextView tvSubmit;

    private MixerRepository mixerRepository;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_submit_invite_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarHelper.setStatusBarLightMode(this);
        initView();
        initData();
        bindListen();
    }

    private void initView() {
        tlTopbar = findViewById(R.id.tl_topbar);
        topBarLayout.setTitle(getString(R.string.submit_invite_code))
                .setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        etInvite = findViewById(R.id.et_invite);
        tvSubmit = findViewById(R.id.tv_submit);
        // Focus and the soft keyboard are requested 500 ms later, after onCreate has returned, not
        // during setup.
        etInvite.postDelayed(() -> {
            etInvite.requestFocus();
            KeyboardUtils.showSoftInput(etInvite);
        }, 500);
    }

    private void initData() {
        mixerRepository = new MixerRepository(new MixerRemoteDataSource(new MixerApi()));
    }

    private void bindListen() {
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInviteCode();
            }
        });
    }

    private void submitInviteCode() {
        // An empty field does nothing: no request, no dialog and no message. Whitespace-only input
        // is not treated as empty and is sent as typed.
        if (etInvite.getText().toString().length() == 0) {
            return;
        }
        // Hides the keyboard before the loading dialog appears over the form.
        KeyboardUtils.hideSoftInput(etInvite);
        LoadingDialogUtils.showDialog(getString(R.string.loading));
        mixerRepository.submitInvite(etInvite.getText().toString(), new DefaultSubscriber<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                // Each outcome dismisses the loading dialog that was shown before the request.
                LoadingDialogUtils.dismiss();
                // Clears the invite entrance state held by MeConstant only after the server has
                // accepted the code.
                MeConstant.clearInviteEntrance();
                finish();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LoadingDialogUtils.dismiss();
                // The screen is not finished here, so the typed code stays in the field for
                // editing and another submit.
                HttpErrUtil.commonRequestErr(SubmitInviteCodeActivity.this, true, 0, e);
            }
        });
    }
}
