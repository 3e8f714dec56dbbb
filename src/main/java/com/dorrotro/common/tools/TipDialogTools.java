package com.dorrotro.common.tools;

import android.content.Context;
import android.content.DialogInterface;

import com.dorrotro.common.lib.R;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.widget.dialog.TipDialog;
import com.dorrotro.lib.ui.widget.dialog.UIDialog;

/**
 * 弹窗提醒工具
 */
public class TipDialogTools {

    /**
     * 显示提示
     *
     * @param context
     * @param textResId
     */
    public static void showTips(Context context, int textResId) {
        // getString throws Resources.NotFoundException for an unknown id, so every resource-id
        // overload fails before any dialog is built.
        showTips(context, context.getString(textResId));
    }

    /**
     * 显示提示
     *
     * @param context
     * @param text
     */
    public static void showTips(Context context, String text) {
        // Plain tips use icon type 0, success uses 2 and failure uses 3, and each is passed to
        // TipDialog.Builder.setIconType unchanged. 1500 ms is the default duration for every
        // overload that takes no duration.
        showTipDialog(context, 0, text, 1500, null);
    }

    /**
     * 显示成功
     *
     * @param context
     * @param textResId
     */
    public static void showOk(Context context, int textResId) {
        showOk(context, context.getString(textResId));
    }

    /**
     * 显示成功
     *
     * @param context
     * @param text
     */
    public static void showOk(Context context, String text) {
        showOk(context, text, 1500, null);
    }

    /**
     * 显示成功
     *
     * @param context
     * @param textResId
     * @param duration
     */
    public static void showOk(Context context, int textResId, long duration) {
        showOk(context, context.getString(textResId), duration, null);
    }

    /**
     * 显示成功
     *
     * @param context
     * @param text
     * @param duration
     */
    public static void showOk(Context context, String text, long duration) {
        showOk(context, text, duration, null);
    }

    /**
     * 显示成功
     *
     * @param context
     * @param textResId
     * @param duration
     * @param dismissListener
     */
    public static void showOk(Context context, int textResId, long duration, DialogInterface.OnDismissListener dismissListener) {
        showOk(context, context.getString(textResId), duration, dismissListener);
    }

    /**
     * 显示成功
     *
     * @param context
     * @param text
     * @param duration
     * @param dismissListener
     */
    public static void showOk(Context context, String text, long duration, DialogInterface.OnDismissListener dismissListener) {
        showTipDialog(context, 2, text, duration, dismissListener);
    }

    /**
     * 显示失败
     *
     * @param context
     * @param textResId
     */
    public static void showError(Context context, int textResId) {
        showError(context, context.getString(textResId));
    }

    /**
     * 显示失败
     *
     * @param context
     * @param text
     */
    public static void showError(Context context, String text) {
        showError(context, text, 1500, null);
    }

    /**
     * 显示失败
     *
     * @param context
     * @param textResId
     * @param duration
     */
    public static void showError(Context context, int textResId, long duration) {
        showError(context, context.getString(textResId), duration, null);
    }

    /**
     * 显示失败
     *
     * @param context
     * @param text
     * @param duration
     */
    public static void showError(Context context, String text, long duration) {
        showError(context, text, duration, null);
    }

    /**
     * 显示失败
     *
     * @param context
     * @param textResId
     * @param duration
     * @param dismissListener
     */
    public static void showError(Context context, int textResId, long duration, DialogInterface.OnDismissListener dismissListener) {
        showError(context, context.getString(textResId), duration, dismissListener);
    }

    /**
     * 显示失败
     *
     * @param context
     * @param text
     * @param duration
     * @param dismissListener
     */
    public static void showError(Context context, String text, long duration, DialogInterface.OnDismissListener dismissListener) {
        showTipDialog(context, 3, text, duration, dismissListener);
    }

    /**
     * 显示提醒框（自动消失）
     *
     * @param context
     * @param type
     * @param text
     * @param duration
     * @param dismissListener
     */
    public static void showTipDialog(Context context, int type, String text, long duration, DialogInterface.OnDismissListener dismissListener) {
        // The dialog is shown as soon as it is built, and duration goes to showAutoDismiss
        // unchanged.
        TipDialog tipDialog = createTipDialog(context, type, text, dismissListener);
        tipDialog.showAutoDismiss(duration);
    }

    public static TipDialog createTipDialog(Context context, int type, String text, DialogInterface.OnDismissListener dismissListener) {
        TipDialog.Builder builder = new TipDialog.Builder(context)
                .setIconType(type)
                .setTipWord(text);
        // create() returns a dialog that is not yet shown. Callers of createTipDialog must show it
        // themselves.
        TipDialog tipDialog = builder.create();
        // A listener is set only when one is given, so passing null leaves TipDialog's own dismiss
        // behaviour in place.
        if (dismissListener != null) {
            tipDialog.setOnDismissListener(dismissListener);
        }
        return tipDialog;
    }

    public static void showConfirm(Context context,String title,String message){
        // This logs at error level on every call and includes the context object.
        LogUtil.e("context {} title {} message {}",context,title,message);
        new UIDialog.MessageDialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .addAction(R.string.confirm, (dialog, index) -> {
                    dialog.dismiss();

                })
                .show();
    }

    public static void showIKnow(Context context,String title,String message){
        LogUtil.e("context {} title {} message {}",context,title,message);
        new UIDialog.MessageDialogBuilder(context)
                .setTitle(title)
                .setMessage(message)
                .addAction(R.string.know, (dialog, index) -> {
                    dialog.dismiss();
                })
                .show();
    }
}
