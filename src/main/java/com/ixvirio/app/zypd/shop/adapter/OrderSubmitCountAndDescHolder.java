/*
 * Binds the quantity stepper and two fixed notice lines for the order form. render copies the
 * quantity from the adapter into count. The add and subtract buttons then change that field within
 * 1 to 99, refresh the shown number and report each new value through updateCount. A later render
 * resets count to whatever the adapter passes in.
 */
package com.ixvirio.app.zypd.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvirio.app.R;

public class OrderSubmitCountAndDescHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private ConstraintLayout ctlCount;
    private TextView tvTitle;
    private ImageView ivCountAdd;
    private TextView tvCount;
    private ImageView ivCountSub;
    private TextView tvTips1;
    private TextView tvTips2;
    /**
     * Current quantity for this holder; both click listeners share it, and every render overwrites
     * it.
     */
    int count = 1;

    public OrderSubmitCountAndDescHolder(@NonNull View itemView) {
        super(itemView);
        ctlCount = (ConstraintLayout) itemView.findViewById(R.id.ctl_count);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        ivCountAdd = (ImageView) itemView.findViewById(R.id.iv_count_add);
        tvCount = (TextView) itemView.findViewById(R.id.tv_count);
        ivCountSub = (ImageView) itemView.findViewById(R.id.iv_count_sub);
        tvTips1 = (TextView) itemView.findViewById(R.id.tv_tips1);
        tvTips2 = (TextView) itemView.findViewById(R.id.tv_tips2);
    }

    public void render(Context ctx, int cnt, OrderSubmitAdapter.OrderSubmitListen listen) {
        this.mContext = ctx;
        this.count = cnt;
        tvCount.setText(String.valueOf(cnt));
        SpannableString ss = new SpannableString("*家长审核：当你提交订单后，还需家长管理员审核通过，平台才会开始寄送物品哦！");
        // The span from 0 to 1 colors only the leading asterisk of the notice.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTips1.setText(ss);
        SpannableString ss2 = new SpannableString("*售后：提交订单后无法取消，非质量问题不支持退换。");
        ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTips2.setText(ss2);

        ivCountSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lower bound: at 1 the tap is ignored; from 2 the count drops to 1 and reports 1.
                if (count <= 1) {
                    return;
                }
                count--;
                tvCount.setText(String.valueOf(count));
                listen.updateCount(count);
            }
        });
        ivCountAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upper bound: at 99 the tap is ignored, so reported values stay within 1 to 99.
                if (count >= 99) {
                    return;
                }
                count++;
                tvCount.setText(String.valueOf(count));
                listen.updateCount(count);
            }
        });
    }
}
