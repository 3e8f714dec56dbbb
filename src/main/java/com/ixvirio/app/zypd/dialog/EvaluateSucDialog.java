/*
 * Shows a centered confirmation popup whose only button dismisses it; its width cap comes from the
 * popupWidth set on the builder.
 */
package com.ixvirio.app.zypd.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.ixvirio.app.R;

public class EvaluateSucDialog extends CenterPopupView {
    public EvaluateSucDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_evaluate_suc;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvConfirm=findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(v->{
            dismiss();
        });
    }

    @Override
    protected int getMaxWidth() {
        return  popupInfo.popupWidth;
    }
}
