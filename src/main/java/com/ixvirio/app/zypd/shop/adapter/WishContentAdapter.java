/*
 * Binds wish entries into a single horizontal layout: title, a payable price with a smaller
 * decimal part, the wisher's name, and the picture loaded with Glide. The wisher line collapses
 * when the name is empty, so rows without a wisher are shorter.
 */
package com.ixvirio.app.zypd.shop.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrotro.common.glide.GlideApp;
import com.dorrotro.common.glide.GlideUriBuilder;
import com.ixvirio.app.R;
import com.ixvirio.app.presentation.home.view.widget.ShapedImageView;
import com.ixvirio.app.zypd.shop.repository.entity.WishListEntity;

import java.util.List;

public class WishContentAdapter extends BaseMultiItemQuickAdapter<WishListEntity.ListDTO, BaseViewHolder> implements LoadMoreModule {

    public WishContentAdapter(List<WishListEntity.ListDTO> data) {
        super(data);
        // Only type 0 is registered, so entries are expected to report item type 0 to get this
        // layout.
        addItemType(0, R.layout.item_wish_horizontal);
    }

    @Override
    protected void convert(BaseViewHolder helper, WishListEntity.ListDTO item) {
            helper.setText(R.id.tv_shop_title, item.getTitle())
                    .setText(R.id.shop_pay_price, changTVSize(item.getTipPrice()))
                    .setText(R.id.tv_wisher, item.getWisher());
            TextView tv = helper.getView(R.id.tv_wisher);
            // GONE rather than INVISIBLE, so an empty wisher frees its space; the text was already
            // set above, so recycled rows never keep an old name.
            tv.setVisibility(TextUtils.isEmpty(item.getWisher()) ? View.GONE : View.VISIBLE);
            ShapedImageView iv_5 = helper.getView(R.id.shop_img);
            GlideApp.with(iv_5.getContext()).load(new GlideUriBuilder(item.getPicUrl()).build()).into(iv_5);
    }

    /**
     * Same sizing as ShopContentAdapter.changTVsize: for "8.5", the ".5" is drawn at 0.57 of the
     * normal size; price must not be null.
     */
    public static SpannableString changTVSize(String price) {
        SpannableString span = new SpannableString(price);
        if (price.contains(".")) {
            span.setSpan(new RelativeSizeSpan(0.57f), price.indexOf("."), price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
