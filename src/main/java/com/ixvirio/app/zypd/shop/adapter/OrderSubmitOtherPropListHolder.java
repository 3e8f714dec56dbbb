/*
 * Builds a wrapping row of text chips inside a FlowLayout, one chip for each other-option entry of
 * the bound model. Each chip gets the selected background when its key equals selectKey, and a tap
 * reports its key through otherClick.
 */
package com.ixvirio.app.zypd.shop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrotro.lib.ui.util.DisplayHelper;
import com.ixvirio.app.R;
import com.ixvirio.app.zypd.shop.repository.entity.OrderSubmitDetailsEntity;
import com.ixvirio.app.zypd.shop.repository.entity.ShopDetailEntity;
import com.ixvirio.app.zypd.shop.widget.FlowLayout;

public class OrderSubmitOtherPropListHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private View ctlParent;
    private FlowLayout flOther;
    private OrderSubmitDetailsEntity.OrderSubmitOtherDTO othersDTO;

    public OrderSubmitOtherPropListHolder(@NonNull View itemView) {
        super(itemView);
        ctlParent = itemView.findViewById(R.id.ctl_parent);
        flOther = (FlowLayout) itemView.findViewById(R.id.fl_other);
    }

    public void render(Context ctx, OrderSubmitDetailsEntity model, String selectKey, OrderSubmitAdapter.OrderSubmitListen orderSubmitListen) {
        this.mContext = ctx;
        // With no model, no options object or an empty option list, binding stops before any chip
        // is touched.
        if (null == model || null == model.getOthersDTO()) {
            return;
        }
        othersDTO = model.getOthersDTO();
        if (null == othersDTO.getOthersDTOList() || othersDTO.getOthersDTOList().size() == 0) {
            return;
        }
        // Clears chips from an earlier bind so a recycled holder does not pile them up.
        flOther.removeAllViews();
        final ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each chip gets 5dp margins on the left and right and 10dp on top, converted to pixels,
        // with no bottom margin.
        lp.setMargins(DisplayHelper.dpToPx(5), DisplayHelper.dpToPx(10), DisplayHelper.dpToPx(5), 0);

        for (ShopDetailEntity.SkuDTO.OthersDTO item : othersDTO.getOthersDTOList()) {
            // The chip is inflated with no parent, so its margins come from lp when it is added
            // below.
            final View inflate = LayoutInflater.from(ctx).inflate(R.layout.item_order_submit_other_prop_text, null);
            TextView tvPropValue = (TextView) inflate.findViewById(R.id.tv_prop_value);
            // equals is called on each item key, so entry keys must not be null; a null selectKey
            // simply matches nothing.
            tvPropValue.setBackgroundResource(item.getKey().equals(selectKey) ? R.drawable.bg_order_submit_prop_select : R.drawable.bg_order_submit_prop_unselect);
            tvPropValue.setText(item.getValue());
            tvPropValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each chip's listener captures its own loop item, so each tap reports that
                    // chip's option key.
                    orderSubmitListen.otherClick(item.getKey());
                }
            });
            flOther.addView(inflate, lp);
        }

    }

}
