/*
 * Runs an admin password check: onVerifyPsd stores the request, opens a password popup that cannot
 * be dismissed, and sends the entered code to LoginApi.configCheckPwd. On success,
 * VERIFY_TYPE_MODIFY opens the admin password reset screen, and any other type posts
 * AccountChangeEvent with the stored token. A wrong-password error offers a retry or a password
 * recovery prompt, while other errors only show a toast. The type and token live in fields shared
 * by every dialog and callback, so a new request replaces them.
 */
package com.ixvirio.app.zypd.event;

import android.app.Dialog;
import android.os.Bundle;

import com.lxj.xpopup.XPopup;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.app.dialog.ConfirmDialog;
import com.dorrotro.common.constant.ErrorCodeConstant;
import com.dorrotro.common.entity.RequestError;
import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.util.HttpErrUtil;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.feature.account.constant.AccountConstant;
import com.dorrotro.feature.account.repository.api.LoginApi;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.AppUtils;
import com.dorrotro.lib.utils.Utils;
import com.ixvirio.app.R;
import com.ixvirio.app.zypd.dialog.VerifyAdminPsdDialog;

public class VerifyPsdEventImpl implements VerifyPsdEvent {
    /**
     * Only VERIFY_TYPE_MODIFY is tested, so VERIFY_TYPE_CHANGE_ACCOUNT, like any other value,
     * takes the AccountChangeEvent branch.
     */
    public static final int VERIFY_TYPE_MODIFY = 0;
    public static final int VERIFY_TYPE_CHANGE_ACCOUNT = 1;

    /**
     * Created once per instance and reused for every check.
     */
    private LoginApi loginApi;
    /**
     * Read later inside the asynchronous success callback, so it reflects the most recent
     * onVerifyPsd call at the time the server answers.
     */
    private int verifyType;
    private String token;

    public VerifyPsdEventImpl() {
        loginApi = new LoginApi();
    }

    @Override
    public void onVerifyPsd(int verifyType, String token) {
        // Stored first because verifyPsd's callbacks and the retry path read these fields, not the
        // arguments.
        this.verifyType = verifyType;
        this.token = token;
        LogUtil.d("VerifyPsdEventImpl:{}", verifyType);
        verifyAdminPsd();
    }

    /**
     * 验证管理员密码
     */
    private void verifyAdminPsd() {
        // Back press, outside taps and dragging are all turned off, so none of those gestures can
        // close the popup.
        new XPopup.Builder(AppUtils.currentActivity())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasStatusBarShadow(false)
                .enableDrag(false)
                .autoFocusEditText(false)
                .asCustom(new VerifyAdminPsdDialog(AppUtils.currentActivity(), new VerifyAdminPsdDialog.VerifyListener() {
                    @Override
                    public void verify(String code) {
                        verifyPsd(code);
                    }
                })).show();
    }

    private void verifyPsd(String codes) {
        // The returned String is never examined; reaching onNext at all counts as a correct
        // password.
        loginApi.configCheckPwd(codes).subscribe(new DefaultSubscriber<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                // Example: onVerifyPsd(0, t) ends on the admin password activity with action
                // admin_psd_reset, while onVerifyPsd(1, t) posts onChange(t) via
                // EventBus.postMain.
                if (verifyType == VERIFY_TYPE_MODIFY) {
                    Router.Zypd.createAdminPsdActivityStation()
                            .setAction("admin_psd_reset")
                            .start(AppUtils.currentActivity());
                } else {
                    EventBus.postMain(AccountChangeEvent.class).onChange(token);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The error is parsed so that its code can choose between the retry dialog and a
                // toast of its content.
                RequestError requestError = HttpErrUtil.parseRequestErr(e);
                // wrong admin password
                if (requestError.getCode() == ErrorCodeConstant.ERROR_ADMIN_PSD_WRONG) {
                    showPsdErrorDialog();
                } else {
                    // For other failures nothing reopens the password popup, so the user has to
                    // start the verification over.
                    TipsToastTools.showErrorToastShort(Utils.getApp(), requestError.getContent());
                }
            }
        });
    }

    /**
     * The cancel button shows the forget-password label and leads to the recovery prompt, while
     * the confirm button shows the reset label and reopens the password popup.
     */
    private void showPsdErrorDialog() {
        ConfirmDialog dialog = new ConfirmDialog(AppUtils.currentActivity());
        dialog.setTitle(Utils.getApp().getString(R.string.setting_psd_error_tips));
        dialog.hasCancelButton();
        dialog.setCancelText(Utils.getApp().getString(R.string.setting_forget_psd));
        dialog.setConfirmText(Utils.getApp().getString(R.string.setting_reset));
        dialog.setEnsureBold(false);
        dialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                // Dismissed before the next dialog opens, so the two are not shown together.
                dialog.dismiss();
                showSendVerifyCodeDialog();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                // A retry reuses the stored verifyType and token, so the original request's
                // outcome is kept.
                verifyAdminPsd();
            }
        });
        dialog.show();
    }

    /**
     * Confirm opens the account verify screen in find-password mode for the current account's
     * phone, and cancel just closes the dialog.
     */
    private void showSendVerifyCodeDialog() {
        ConfirmDialog dialog = new ConfirmDialog(AppUtils.currentActivity());
        dialog.setTitle(Utils.getApp().getString(R.string.setting_find_psd_tips));
        dialog.hasCancelButton();
        dialog.setCancelText(Utils.getApp().getString(R.string.cancel));
        dialog.setConfirmText(Utils.getApp().getString(R.string.setting_send_verify));
        dialog.setEnsureBold(false);
        dialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                Bundle bundle = new Bundle();
                // The phone is read from AccountManager.getAccount() at click time.
                bundle.putString("phone", AccountManager.getAccount().getPhone());
                bundle.putInt(AccountConstant.VERIFY_TYPE, AccountConstant.VERIFY_TYPE_FIND_PASSWD);
                // The find-password type is given twice, once in the bundle and once through
                // setVerifyType.
                Router.Account.createAccountStation()
                        .setAction("verify")
                        .setVerifyType(AccountConstant.VERIFY_TYPE_FIND_PASSWD)
                        .setArgs(bundle)
                        .start(AppUtils.currentActivity());
            }
        });
        dialog.show();
    }
}
