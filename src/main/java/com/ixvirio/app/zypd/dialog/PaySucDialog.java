/*
 * Shows a centered popup announcing a completed purchase, with the point total passed to the
 * constructor written into its tips text; its confirm button only dismisses.
 */
package com.ixvirio.app.zypd.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.ixvirio.app.R;

public class PaySucDialog extends CenterPopupView {
    public PaySucDialog(@NonNull Context context, int totalScore) {
        super(context);
        this.totalScore=totalScore;
    }
    private int totalScore;


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_pay_suc;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvTips=findViewById(R.id.tv_tips);
        // The total is shown exactly as passed, with no range check.
        tvTips.setText("购买成功，"+totalScore+"积分已到账");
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
