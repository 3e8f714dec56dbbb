/*
 * Dialog base that logs construction, creation and each show call under the concrete subclass's
 * simple name; show swallows any exception from the superclass so a failed show never reaches the
 * caller.
 */
package com.dorrotro.common.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.dorrotro.lib.log.LogUtil;

public class BaseDialog extends AppCompatDialog {
    private final String simpleName = getClass().getSimpleName();

    public BaseDialog(Context context) {
        super(context);
        LogUtil.v("{}:BaseDialog", simpleName);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        LogUtil.v("{}:BaseDialog", simpleName);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        LogUtil.v("{}:BaseDialog", simpleName);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.v("{}:onCreate", simpleName);
    }

    @Override
    public void show() {
        LogUtil.v("{}:show", simpleName);
        // Any exception from super.show, such as a bad window token when the owning activity is
        // not running, is logged and dropped; the caller gets no signal and the dialog stays
        // unshown.
        try {
            super.show();
        } catch (Exception e) {
            LogUtil.e(e, "Bad window token, you cannot show a dialog before an Activity is created or after it's hidden.");
        }
    }
}
