/*
 * Shows read-only text in a bottom sheet; the text is set once in onCreate from the constructor
 * argument, and the back icon dismisses the sheet.
 */
package com.ixvirio.app.zypd.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.ixvirio.app.R;

public class DescPreviewDialog extends BottomPopupView {
    private String desc;//预览的文案

    public DescPreviewDialog(@NonNull Context context,String desc) {
        super(context);
        this.desc=desc;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_desc_preview;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ImageView ivBack=findViewById(R.id.iv_back);
        TextView tvDesc=findViewById(R.id.tv_desc);
        tvDesc.setText(desc);


        ivBack.setOnClickListener(v->{
            dismiss();
        });
    }
}
