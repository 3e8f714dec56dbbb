// Stand-in for SecVerify's (com.mob.secverify) CommonProgressDialog: one shared spinner dialog.
package com.mob.secverify.ui.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

public class CommonProgressDialog {

    private static Dialog dialog;

    private CommonProgressDialog() {
    }

    /**
     * Shows the spinner over {@code context} (an activity), replacing one already shown.
     */
    public static void showProgressDialog(Context context) {
        dismissProgressDialog();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(new ProgressBar(context));
        if (d.getWindow() != null) {
            d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(false);
        d.show();
        dialog = d;
    }

    public static void dismissProgressDialog() {
        Dialog d = dialog;
        dialog = null;
        if (d != null && d.isShowing()) {
            try {
                d.dismiss();
            } catch (IllegalArgumentException e) {
                // Its activity's window is already gone.
            }
        }
    }
}
