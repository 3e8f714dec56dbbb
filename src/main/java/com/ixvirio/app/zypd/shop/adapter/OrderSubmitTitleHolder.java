/*
 * Sets the section title text from the model's title DTO and leaves the view unchanged when the
 * model, the DTO or the title is missing or empty.
 */
package com.ixvirio.app.zypd.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvirio.app.R;
import com.ixvirio.app.zypd.shop.repository.entity.OrderSubmitDetailsEntity;

public class OrderSubmitTitleHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private TextView tvTitle;
    private OrderSubmitDetailsEntity.OrderSubmitListTitleDTO titleDTO;

    public OrderSubmitTitleHolder(@NonNull View itemView) {
        super(itemView);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
    }

    public void render(Context ctx, OrderSubmitDetailsEntity model) {
        this.mContext = ctx;
        if (null == model || null == model.getOrderSubmitListTitleDTO()) {
            return;
        }
        titleDTO = model.getOrderSubmitListTitleDTO();
        // An empty title returns before setText, so a recycled holder keeps the title it showed
        // last.
        if (null == titleDTO || TextUtils.isEmpty(titleDTO.getTitle())) {
            return;
        }
        tvTitle.setText(titleDTO.getTitle());
    }

}
