/*
 * Turns failures reported as Throwables into on-screen feedback. onHttpException picks the target
 * activity and skips some screens. It then branches on the error type and, for BizException, on
 * the server error code. Most branches end in show, which decodes the server message with parse
 * and chooses an auto-dismissing tip or a message dialog. The AUTH_FAIL code gets a single
 * non-cancelable dialog that logs out and calls preVerify, as does acknowledging the 760216 dialog
 * on AccountActivity.
 */
package com.dorrotro.app.event;

import android.app.Activity;
import android.app.Dialog;

import com.google.gson.JsonSyntaxException;
import com.mob.secverify.PreVerifyCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.common.exception.VerifyException;
import com.dorrotro.app.R;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.app.dialog.ConfirmDialog;
import com.dorrotro.common.constant.ErrorCodeConstant;
import com.dorrotro.common.event.ExceptionEvent;
import com.dorrotro.common.executor.net.http.ErrorMessage;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.NotificationTools;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.feature.account.constant.AccountConstant;
import com.dorrotro.feature.account.view.activity.AccountActivity;
import com.dorrotro.feature.account.view.fragment.OneLoginActivity;
import com.dorrotro.feature.launcher.view.activity.LauncherActivity;
import com.dorrotro.lib.http.BizErrorData;
import com.dorrotro.lib.http.BizException;
import com.dorrotro.lib.http.HttpException;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.widget.dialog.TipDialog;
import com.dorrotro.lib.ui.widget.dialog.UIDialog;
import com.dorrotro.lib.uploader.UploadException;
import com.dorrotro.lib.utils.AppUtils;
import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.app.service.NotificationCenterActivity;

/**
 * 统一调用
 */
public final class ExceptionEventImpl implements ExceptionEvent {


    /**
     * The last auth-failure dialog created; it is kept so that a second failure while it is
     * showing does not stack another one.
     */
    private ConfirmDialog authFailDialog;

    @Override
    public void onHttpException(String url, boolean display, Throwable error) {
        // The error is shown on whichever activity is in front now, not necessarily the one that
        // made the request.
        Activity activity = AppUtils.currentActivity();
        LogUtil.e("activity:{} url:{} show:{} error:{} activity:{}", activity, url, display, error, activity);
        // No feedback at all when there is no foreground activity, or while
        // NotificationCenterActivity or LauncherActivity is in front.
        if (activity == null) {
            return;
        }
        if (activity instanceof NotificationCenterActivity) {
            return;
        }

        if( activity instanceof LauncherActivity) {
            return;
        }

        // OneLoginActivity is swapped for the activity given through setActivity, so dialogs
        // appear there instead.
        if (activity instanceof OneLoginActivity) {
            activity = mActivity;
        }

        if (error instanceof BizException) {
            BizException bizException = (BizException) error;
            BizErrorData errorBean = bizException.getErrorBean();
            LogUtil.w("event_error_code={}", errorBean.getCode());
            ErrorMessage mErrorMessage;
            // default applies only to codes that no case matches, even though it is written before
            // the last cases. Only codes 0 and default honor display, so AUTH_FAIL, 660107 and
            // 760207 show feedback even when display is false.
            switch (errorBean.getCode()) {
                case 0:
                    if (display) {
                        showError(activity, activity.getString(R.string.network_error));
                    }
                    break;

                // Code 760216 shows its dialog and then continues into default, so with display
                // true the user also gets the normal error display for the same message.
                case 760216:
                    showCodeError(activity, parse(errorBean.getMessage()).getContent());

                    //此处不应该跳出break

                default:
                    mErrorMessage = parse(errorBean.getMessage());
                    if (display) {
                        show(activity, bizException, mErrorMessage);
                    }
                    break;
                case ErrorCodeConstant.AUTH_FAIL:
                    LogUtil.d(true, "Auth Fail errorBean = {} activity={}", errorBean, activity);
                    showCoupleAuthFailDialog(activity, activity.getString(R.string.auth_failed));
                    break;
                case 660107:
                case 760207:
                    TipsToastTools.showLongToast(parse(errorBean.getMessage()).getContent());
                    break;
            }
        } else if (error instanceof UploadException) {
            showError(activity, activity.getString(R.string.network_error));
        } else if (error instanceof HttpException) {
            HttpException httpException = (HttpException) error;
            if (display) {
                show(activity, httpException);
            }
        } else {
            if (display) {
                show(activity, error);
            }
        }
    }


    @Override
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Set by setActivity and read only when the foreground activity is OneLoginActivity.
     */
    private Activity mActivity;


    private void show(Activity activity, Throwable httpError) {
        LogUtil.v("{} {}", activity, httpError.getMessage());
        show(activity, httpError, null);
    }

    /**
     * Only BizException carries a server message; every other error, HttpException included, ends
     * as the generic network-error tip.
     */
    private void show(Activity activity, Throwable httpError, ErrorMessage errorMessage) {
        LogUtil.v("{} {}", activity, httpError.getMessage());
        if (activity != null) {
            if (httpError instanceof BizException) {
                BizErrorData errorBean = ((BizException) httpError).getErrorBean();
                // 授权失败由单独的弹窗处理
                if (errorBean.getCode() == ErrorCodeConstant.AUTH_FAIL) {
                    return;
                }
                if (errorMessage == null) {
                    errorMessage = parse(errorBean.getMessage());
                }
                LogUtil.i("httpError.getMessage {} getDisplay {}", errorBean.getMessage(), errorMessage.getDisplay());
                // A display value of 2 selects a titled dialog closed by its button. Any other
                // value gives the auto-dismissing tip, which falls back to the network-error text
                // when the content is empty.
                if (errorMessage.getDisplay() == 2) {
                    showIKnow(activity, errorMessage.getTitle(), errorMessage.getContent());
                } else {

                    String message = errorMessage.getContent();
                    message = StringUtils.isEmpty(message) ? activity.getString(R.string.network_error) : message;
                    LogUtil.i("content {}", message);
                    showError(activity, message);
                }
                return;
            }

            showError(activity, activity.getString(R.string.network_error));
        } else {
            LogUtil.d("activity is null");
        }
    }

    /**
     * Decodes a server message that may be JSON for ErrorMessage or plain text. When Gson throws
     * JsonSyntaxException or returns null (as it does for null input), the raw text becomes the
     * content and all other fields stay unset.
     */
    private ErrorMessage parse(String message) {
        ErrorMessage mErrorMessage;
        try {
            mErrorMessage = AppTools.getGson().fromJson(message, ErrorMessage.class);
            if (mErrorMessage == null) {
                mErrorMessage = new ErrorMessage();
                mErrorMessage.setContent(message);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            mErrorMessage = new ErrorMessage();
            mErrorMessage.setContent(message);
        }
        return mErrorMessage;
    }

    /**
     * Shows a tip for 1500 ms; nothing is shown over LauncherActivity or on an activity that is
     * finishing.
     */
    private void showError(Activity context, String message) {
        LogUtil.e("context {} message {} activity {}", context, message, context);
        if (context instanceof LauncherActivity || context.isFinishing()) {
            return;
        }
        new TipDialog.Builder(context)
                .setTipWord(message)
                .setIconType(3)
                .create()
                .showAutoDismiss(1500L);
    }

    /**
     * Titled message dialog with one acknowledge button, guarded the same way as showError.
     */
    private void showIKnow(Activity context, String title, String message) {
        LogUtil.e("context {} message {} activity {}", context, message, context);
        if (context instanceof LauncherActivity || context.isFinishing()) {
            return;
        }
        new UIDialog.MessageDialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .addAction(R.string.know, (dialog, index) -> {
                    dialog.dismiss();
                })
                .create().show();
    }

    /**
     * Unlike the other dialogs, this one has no finishing check; after the user acknowledges it on
     * AccountActivity, flow continues into preVerify.
     */
    private void showCodeError(Activity context, String message) {
        new UIDialog.MessageDialogBuilder(context)
                .setMessage(message)
                .addAction(R.string.know, (dialog, index) -> {
                    dialog.dismiss();
                    if (context instanceof AccountActivity) {
                        preVerify(context);
                    }
                })
                .create()
                .show();
    }

    /**
     * 授权失败弹窗，已在显示时不重复弹出
     */
    private void showCoupleAuthFailDialog(final Activity context, String response) {
        LogUtil.d("showCoupleAuthFailDialog activity:{}", context);
        // A new dialog is built when none exists yet or the previous one is no longer showing;
        // while one is visible, further auth failures are ignored.
        if (authFailDialog == null) {
            showAuthFailedDialog(context, response);
            return;
        }
        if (authFailDialog.isShowing()) {
            return;
        }
        showAuthFailedDialog(context, response);
    }

    private void showAuthFailedDialog(final Activity context, String message) {
        if (context == null || context.isFinishing()) {
            return;
        }
        authFailDialog = new ConfirmDialog(context);
        authFailDialog.setMessage(message);
        authFailDialog.setConfirmText(R.string.confirm);
        // Back presses and outside taps do not close it, so it is left through its buttons.
        authFailDialog.setCancelable(false);
        authFailDialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                // Confirming calls NotificationTools.cannelAll and AccountManager.logout, then
                // routes to login through preVerify.
                dialog.dismiss();
                NotificationTools.cannelAll();
                AccountManager.logout();
                preVerify(context);
            }
        });
        authFailDialog.show();
    }

    private void preVerify(Activity context) {
        // Pre-verification runs with a 10 000 ms timeout. Success starts the createOneLoginStation
        // route, and failure falls back to the account station with the phone action; both routes
        // set clearActivities.
        SecVerify.setTimeOut(10 * 1000);
        SecVerify.setDebugMode(true);
        SecVerify.preVerify(new PreVerifyCallback() {
            @Override
            public void onComplete(Void data) {
                Router.Account.createOneLoginStation().clearActivities().start(context);
            }

            @Override
            public void onFailure(VerifyException e) {
                LogUtil.e(e, "mob 秒验预登录错误信息");
                LogUtil.e(e.getCause(), "mob 秒验预登录错误信息");
                Router.Account.createAccountStation().setVerifyType(AccountConstant.VERIFY_TYPE_LOGIN).setAction("phone").setFrom("com.dorrotro.feature.launcher.view.activity.LauncherActivity").setAnimal(7, 7).clearActivities().start(context);
            }
        });
    }
}
