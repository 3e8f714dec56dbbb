/*
 * Handles application-wide authentication and HTTP errors by acting on whichever activity is in
 * the foreground. onAuthFail clears notifications. For a failure without a message it shows one
 * non-cancelable dialog; confirming it closes all activities, logs out and runs SecVerify
 * pre-verification, which leads to the one-login screen on success or the phone login screen on
 * failure. A logged-in user with error code 13 is logged out and sent straight to the account
 * screen. onErrorResult shows a toast or dialog chosen by error type, unless the subscriber opts
 * out or belongs to a different activity.
 */
package com.ixvirio.app.presentation.proxy.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;

import com.mob.secverify.PreVerifyCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.common.exception.VerifyException;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.app.dialog.ConfirmDialog;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.NotificationTools;
import com.dorrotro.common.tools.TipDialogTools;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.feature.account.constant.AccountConstant;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.AppUtils;
import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.common.application.BaseApplication;
import com.ixvirio.app.common.application.proxy.listener.ApplicationActionProxyListener;
import com.ixvirio.app.common.view.activity.BaseActivity;
import com.ixvirio.app.domain.interactor.CustomSubscriber;
import com.ixvirio.app.domain.net.http.ErrorMsg;
import com.ixvirio.app.domain.net.http.HttpError;
import com.ixvirio.app.service.NotificationCenterActivity;

/**
 * ApplicationActionProxy相关接口实现
 *
 */
public class ApplicationActionProxyImpl implements ApplicationActionProxyListener {
    private final BaseApplication mApplication;
    /**
     * Holds the last auth-failure dialog, so a second failure while that dialog is showing does
     * not stack another on top.
     */
    private ConfirmDialog authFailDialog;

    /**
     * 构造函数，传入BaseApplication进行构造
     * @param application application
     */
    public ApplicationActionProxyImpl(BaseApplication application) {
        mApplication = application;
    }

    @Override
    public void onAuthFail(ErrorMsg errorMsg) {
        // Notifications are cleared before any activity check, so they are removed even when the
        // method returns early below.
        clearAllNotification(mApplication);
        Activity activity = AppUtils.currentActivity();
        // No UI is shown when there is no foreground activity, when it is the notification center,
        // or when it is the launcher activity, which is matched by its class-name string.
        if (activity == null || activity instanceof NotificationCenterActivity ||
                activity.getClass().getName().equals("com.dorrotro.feature.launcher.view.activity.LauncherActivity")) {
            return;
        }
        LogUtil.d(true, "Auth Fail errorMsg = {} activity={}", errorMsg, activity);
        // isDestroyed needs API 17 (JELLY_BEAN_MR1), so older devices rely only on isFinishing.
        if (!(activity.isFinishing()) &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ||
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !activity.isDestroyed()))) {
            // A null error or an empty message gets the generic dialog. A non-empty message
            // reaches only the code-13 check, so any other code with a message does nothing here.
            if (errorMsg == null || StringUtils.isEmpty(errorMsg.getMessage())) {
                showCoupleAuthFailDialog(activity, mApplication.getString(R.string.auth_failed));
            } else {
                if (AccountManager.isLogin()) {
                    // Example: a logged-in user receives code 13, so the account is logged out and
                    // the account screen starts with the activity stack cleared.
                    if (errorMsg.getCode() == 13) {
                        AccountManager.logout();
                        Router.Account.createAccountStation()
                                .clearActivities()
                                .start(activity);
                    }

                }
            }
        }
    }

    private void showCoupleAuthFailDialog(final Activity activity, String message) {
        LogUtil.d("showCoupleAuthFailDialog activity:{}", activity);
        // A new dialog is built only when none exists or the previous one has been dismissed.
        // While one is showing, the new message is dropped.
        if (authFailDialog == null) {
            showAuthFailDialog(activity, message);
        } else if (authFailDialog.isShowing()) {
            // already visible, nothing to do
        } else {
            showAuthFailDialog(activity, message);
        }
    }

    private void showAuthFailDialog(final Activity activity, String message) {
        LogUtil.d("showAuthFailDialog");
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Overwrites the field even when an older, dismissed dialog exists. The new dialog belongs
        // to the current activity.
        authFailDialog = new ConfirmDialog(activity);
        authFailDialog.setOwnerActivity(activity);
        authFailDialog.setMessage(message);
        // Cannot be dismissed with back or an outside touch, so the user has to press confirm.
        authFailDialog.setCancelable(false);
        authFailDialog.setConfirmText(R.string.confirm);
        authFailDialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                // Dismiss, finish all activities and log out come first. preVerify then starts the
                // next screen from this same activity with clearActivities.
                dialog.dismiss();
                AppUtils.finishAllActivities();
                AccountManager.logout();
                preVerify(activity);
            }
        });
        // 17 is JELLY_BEAN_MR1, where isDestroyed first exists. Older versions fall back to
        // isFinishing.
        if (Build.VERSION.SDK_INT >= 17) {
            if (!activity.isDestroyed()) {
                authFailDialog.show();
            }
        } else {
            if (!activity.isFinishing()) {
                authFailDialog.show();
            }
        }

    }

    /**
     * mobUtils 预取号方法
     *
     * @param activity
     */
    private void preVerify(Activity activity) {
        // Timeout and debug mode are set on each call, just before pre-verification starts.
        SecVerify.setTimeOut(10000);
        SecVerify.setDebugMode(true);
        SecVerify.preVerify(new PreVerifyCallback() {
            @Override
            public void onComplete(Void data) {
                // Pre-verification succeeded, so the flow opens the one-login screen and clears
                // the activity stack.
                Router.Account.createOneLoginStation()
                        .clearActivities()
                        .start(activity);
            }

            @Override
            public void onFailure(VerifyException e) {
                //失败的回调
                LogUtil.e(e, "mob 秒验预登录错误信息", new Object[0]);
                LogUtil.e(e.getCause(), "mob 秒验预登录错误信息", new Object[0]);
                // Pre-verification failed, so the flow falls back to phone login and marks the
                // launcher activity as the origin.
                Router.Account.createAccountStation()
                        .setVerifyType(AccountConstant.VERIFY_TYPE_LOGIN)
                        .setAction("phone")
                        .setFrom("com.dorrotro.feature.launcher.view.activity.LauncherActivity")
                        .setAnimal(7, 7)
                        .clearActivities()
                        .start(activity);
            }
        });
    }

    @Override
    public void onErrorResult(HttpError httpError) {
        Activity activity = AppUtils.currentActivity();
        CustomSubscriber customSubscriber = null;
        Object tag = null;
        // Only a CustomSubscriber supplies a tag and the showCustomDialog opt-out. With any other
        // subscriber both stay null, and the default message is shown.
        if (httpError != null && httpError.getSubscriber() != null && httpError.getSubscriber() instanceof CustomSubscriber) {
            customSubscriber = (CustomSubscriber) httpError.getSubscriber();
            tag = customSubscriber.getTag();
            LogUtil.d("subscriber {}", customSubscriber);
        }
        if (activity != null && !activity.isFinishing() && httpError != null) {
            // Nothing is shown when showCustomDialog returns false, or when the tag is anything
            // other than the current foreground BaseActivity. Example: the tag is an earlier
            // activity and the user has moved to another screen, so no toast appears on the new
            // screen.
            if ((customSubscriber != null && !customSubscriber.showCustomDialog()) ||
                    (tag != null && !((tag instanceof BaseActivity) && (tag == activity)))) {
                //do nothing
            } else {
                // Code 0 shows the generic network-error toast. Otherwise type 1 shows an error
                // toast, type 2 an OK toast and type 3 a confirm dialog with a title; any other
                // type shows nothing.
                if (httpError.getCode() != 0) {
                    if (httpError.getType() == 1) {
                        TipsToastTools.showErrorToastShort(activity, httpError.getMessage());
                    } else if (httpError.getType() == 2) {
                        TipsToastTools.showOKToastShort(activity, httpError.getMessage());
                    } else if (httpError.getType() == 3) {
                        TipDialogTools.showConfirm(activity, httpError.getTitle(), httpError.getMessage());
                    }
                } else {
                    TipsToastTools.showErrorToastShort(activity, R.string.network_error);
                }
            }
            // Logs the status code whether or not a message was shown.
            if (httpError != null) {
                LogUtil.d("onErrorResult {}", httpError.getStatusCode());
            }
        }
    }

    /**
     * 取消所有通知栏信息
     *
     * @param context
     */
    private void clearAllNotification(Context context) {
        NotificationTools.cannelAll();
    }
}
