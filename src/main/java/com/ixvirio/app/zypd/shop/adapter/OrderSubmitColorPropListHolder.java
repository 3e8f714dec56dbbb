/*
 * Shows one color option of an order: its value text, an optional picture, an optional score, and
 * a background that marks whether its key equals the selected key. Tapping the row reports the
 * color key through colorPropClick.
 */
package com.ixvirio.app.zypd.shop.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrotro.common.glide.GlideApp;
import com.dorrotro.common.glide.GlideUriBuilder;
import com.ixvirio.app.R;
import com.ixvirio.app.presentation.home.view.widget.ShapedImageView;
import com.ixvirio.app.zypd.shop.repository.entity.OrderSubmitDetailsEntity;
import com.ixvirio.app.zypd.shop.repository.entity.ShopDetailEntity;

public class OrderSubmitColorPropListHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private View ctlParent;
    private ShapedImageView ivPicUrl;
    private TextView tvPropValue;
    private TextView tvScore;
    /**
     * Holds the last bound color; the click listener reads this field at tap time, so it reports
     * whichever color was bound most recently.
     */
    private ShopDetailEntity.SkuDTO.ColorsDTO colorsDTO;

    public OrderSubmitColorPropListHolder(@NonNull View itemView) {
        super(itemView);
        ctlParent = itemView.findViewById(R.id.ctl_parent);
        ivPicUrl = (ShapedImageView) itemView.findViewById(R.id.iv_pic_url);
        tvPropValue = (TextView) itemView.findViewById(R.id.tv_prop_value);
        tvScore = itemView.findViewById(R.id.tv_score);
    }

    public void render(Context ctx, OrderSubmitDetailsEntity model, String selectKey, OrderSubmitAdapter.OrderSubmitListen orderSubmitListen) {
        this.mContext = ctx;
        // A missing model, color or value stops binding early and leaves whatever the views showed
        // before.
        if (null == model || null == model.getColorsDTO()) {
            return;
        }
        colorsDTO = model.getColorsDTO();
        if (null == colorsDTO || TextUtils.isEmpty(colorsDTO.getValue())) {
            return;
        }
        tvPropValue.setText(colorsDTO.getValue());
        // When the color has no image URL, the picture view is hidden instead of keeping an old
        // image.
        if (!TextUtils.isEmpty(colorsDTO.getImg())) {
            ivPicUrl.setVisibility(View.VISIBLE);
            GlideApp.with(ivPicUrl).load(new GlideUriBuilder(colorsDTO.getImg()).build()).into(ivPicUrl);
        } else {
            ivPicUrl.setVisibility(View.GONE);
        }
        tvScore.setVisibility(TextUtils.isEmpty(colorsDTO.getScore()) ? View.GONE : View.VISIBLE);
        // A score of "20" is shown as "20" followed by a fixed suffix; an empty score hides the
        // view and clears its text.
        tvScore.setText(TextUtils.isEmpty(colorsDTO.getScore()) ? "" : colorsDTO.getScore() + "积分");

        // equals is called on selectKey, so the caller must pass a non-null key; a match picks the
        // selected background.
        ctlParent.setBackgroundResource(selectKey.equals(colorsDTO.getKey()) ? R.drawable.bg_order_submit_prop_select : R.drawable.bg_order_submit_prop_unselect);
        ctlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderSubmitListen.colorPropClick(colorsDTO.getKey());
            }
        });
    }

}
