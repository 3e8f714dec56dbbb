/*
 * Shows the user-agreement and privacy dialog, then acts on the choice. Tapping "同意" clears the
 * privacy_protocol_show flag, starts the third-party SDKs and asks for a version-upgrade check.
 * Tapping "不同意并退出" sets the flag and closes the activity. Control runs from showAgreement to
 * showAgreementDialog, then through the confirm listener into initSdk and preVerify.
 * One-click-login pre-verification reports its progress as PreOneLoginEvent callbacks posted to
 * the main thread.
 */
package com.ixvirio.app.utils;

import android.app.Activity;
import android.content.Context;

import com.lxj.xpopup.XPopup;
import com.mob.MobSDK;
import com.mob.secverify.PreVerifyCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.common.exception.VerifyException;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.app.dialog.UserPrivacyNewDialog;
import com.dorrotro.common.event.ApplicationEvent;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.NotificationTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.feature.account.event.PreOneLoginEvent;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.AppUtils;
import com.dorrotro.lib.utils.Utils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.ixvirio.app.event.NotificationEventImpl;

/**
 * 用户隐私协议工具类
 */
public class AgreementUtils {


    /**
     * Builds the dialog body as HTML: one styled font element holding the welcome text and three
     * agreement links.
     */
    public static void showAgreement(final Context context) {
        //用户协议与隐私协议
        String message = "<font style=\"" +
                "font-size: 14px;" +
                "line-height: 20px; " +
                "font-family: PingFangSC-Regular, PingFang SC; " +
                "font-weight: 400; " +
                "color: #6D7278;" +
                "\">" +
                "欢迎使用示例应用。我们非常重视你的个人信息和隐私保护，为了方便你了解相关内容，我们将通过" +
                "<a href=\"https://app.example/agreement/terms.html\" style=\"color: #835501; -webkit-tap-heighlight-color: transparent;\">《用户协议》</a> " +
                "<a href=\"https://app.example/agreement/privacy.html\" style=\"color: #835501;\">《隐私政策》</a>和" +
                "<a href=\"https://app.example/agreement/privacykid.html\" style=\"color: #835501;\">《儿童用户隐私政策》</a>向你说明，请你在使用产品服务前务必仔细阅读详细信息。" +
                "如你同意，请点击“同意”开始接受我们的服务。" +
                "</font>";
        showAgreementDialog(context,message,  1);
    }

    /**
     * The context is cast to Activity on cancel, so callers must pass an Activity or the cancel
     * path throws ClassCastException.
     */
    public static void showAgreementDialog(Context context, String content, int agreementVersion) {
        UserPrivacyNewDialog privacyDialog = new UserPrivacyNewDialog(context);
        privacyDialog.setTitle("用户协议与隐私政策");
        privacyDialog.setMessage(content);
        privacyDialog.setCancelText("不同意并退出");
        privacyDialog.setConfirmText("同意");
        privacyDialog.setClickListener(new UserPrivacyNewDialog.OnConfirmDialogListener() {
            @Override
            public void onCancel() {
                LogUtil.d("点击取消");
                // Storing true marks that the agreement was not accepted before the activity is
                // finished.
                SPTools.getAppSP().put("privacy_protocol_show", true);
                ((Activity)context).finish();
            }

            @Override
            public void onConfirm() {
                // Storing false records acceptance; the log on the next line reads the flag back
                // with a default of true, so it prints false only if the write took effect.
                SPTools.getAppSP().put("privacy_protocol_show", false);
                LogUtil.d("点击确定={}",SPTools.getAppSP().getBoolean("privacy_protocol_show", true));
                // SDK startup runs only after consent, so no tracked SDK is initialized while the
                // dialog is showing or after refusal.
                initSdk(context);
                EventBus.postMain(ApplicationEvent.class).onVersionUpgradeCheck(AppUtils.currentActivity());
            }
        });

        // Back-press and outside-touch dismissal are both turned off, so the dialog closes only
        // through one of the two listener buttons.
        new XPopup.Builder(context).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(privacyDialog).show();
    }

    /**
     * 初始化
     */
    private static void initSdk(Context context) {
        //隐私接口提交
        MobSDK.submitPolicyGrantResult(true);
        //一键登录
        preVerify(context);
        //友盟
        UMConfigure.init(Utils.getApp(), "YOUR_UMENG_APPKEY", AppTools.getFlavor(),
                UMConfigure.DEVICE_TYPE_PHONE, null);
        //崩溃上报
        CrashReport.UserStrategy userStrategy = (CrashReport.UserStrategy) new CrashReport.UserStrategy(Utils.getApp()).setAppChannel(AppTools.getFlavor());
        LogUtil.d("userStrategy.isBuglyLogUpload() {}", userStrategy.isBuglyLogUpload());
        CrashReport.initCrashReport(Utils.getApp(), "YOUR_BUGLY_APPID", AppTools.isDebug(), userStrategy);
        // The Bugly user id is set after initCrashReport: it is the logged-in account's uid as a
        // string, or the literal "unknown" otherwise.
        if (AccountManager.isLogin()) {
            CrashReport.setUserId(String.valueOf(AccountManager.getAccount().getUid()));
            LogUtil.d("上报bugly 用户id{}", CrashReport.getUserId());
        } else {
            CrashReport.setUserId("unknown");
        }
        //通知
        NotificationTools.createAllNotificationChannel();
        // Registered after the notification channels exist, so this handler can rely on them.
        EventBus.register(new NotificationEventImpl());
    }

    /**
     * 一键登录预登录
     */
    private static void preVerify(Context context) {
        // On an unsupported device the else branch posts onFailed right away, so listeners are
        // told the outcome on both branches.
        if (SecVerify.isVerifySupport()) {
            LogUtil.d("karma mob 支持一键登录：{}");
            SecVerify.setTimeOut(10000);
            SecVerify.setDebugMode(true);
            // onLoading is posted before preVerify starts, so listeners see the loading state
            // before the callback's onSuccess or onFailed.
            EventBus.postMain(PreOneLoginEvent.class).onLoading();
            SecVerify.preVerify(new PreVerifyCallback() {
                @Override
                public void onComplete(Void data) {
                    //预取号成功
                    LogUtil.d("karma mob 预登录成功：{}");
                    EventBus.postMain(PreOneLoginEvent.class).onSuccess();
                }

                @Override
                public void onFailure(VerifyException e) {
                    //预取号失败
                    LogUtil.d("karma mob 秒验预登录错误信息：{} {}", e.getCode(), e.getCause());
                    // Failure logs the error code and cause, then posts onFailed, the same event
                    // the unsupported branch sends.
                    EventBus.postMain(PreOneLoginEvent.class).onFailed();
                }
            });

        } else {
            LogUtil.d("karma mob 不支持一键登录：{}");
            EventBus.postMain(PreOneLoginEvent.class).onFailed();
        }
    }
}
