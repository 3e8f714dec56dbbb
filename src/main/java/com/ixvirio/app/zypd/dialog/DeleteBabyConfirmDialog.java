/*
 * Shows a centered confirmation dialog whose title includes the given name. Cancel only dismisses,
 * while ensure runs the callback and then dismisses, so the callback must be non-null.
 */
package com.ixvirio.app.zypd.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.ixvirio.app.R;

public class DeleteBabyConfirmDialog extends CenterPopupView {
    private ImageView ivWarn;
    private TextView tvTitle,tvDesc,tvCancel,tvEnsure;

    private DelBabyTipCallback callback;
    private String name;

    public DeleteBabyConfirmDialog(Context context, String name, DelBabyTipCallback callback) {
        super(context);
        this.name=name;
        this.callback=callback;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_del_baby_confirm;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ivWarn=findViewById(R.id.iv_warn);
        tvTitle=findViewById(R.id.tv_title);
        tvDesc=findViewById(R.id.tv_desc);
        tvCancel=findViewById(R.id.tv_cancel);
        tvEnsure=findViewById(R.id.tv_ensure);

        // The title is built once in onCreate from the name given at construction.
        tvTitle.setText("删除"+name+"？");

        tvCancel.setOnClickListener(v-> dismiss());

        tvEnsure.setOnClickListener(v->{
            // The callback runs before dismiss, while the dialog is still showing.
            callback.ensure();
            dismiss();
        });
    }

    @Override
    protected int getMaxWidth() {
        return  popupInfo.popupWidth;
    }

    public interface DelBabyTipCallback{
        void ensure();
    }
}
