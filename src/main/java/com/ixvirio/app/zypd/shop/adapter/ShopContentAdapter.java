/*
 * Binds shop product entries into a list with three layouts, chosen by each entry's item type: a
 * list row, a grid cell, and a centre tips row that gets no data. Both product layouts show a
 * struck-through original price and the first discount's name and detail when they exist. They
 * also show the title, the sales count and a payable price whose decimal part changTVsize draws
 * smaller, and they load the product icon with Glide. On the first position, the list layout shows
 * a header when setHome(true) was called, and setOne and setTips decide whether that header shows
 * the tips text. The flags are read at bind time, so set them before items are bound or rebind
 * afterwards.
 */
package com.ixvirio.app.zypd.shop.adapter;

import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrotro.common.glide.GlideApp;
import com.dorrotro.common.glide.GlideUriBuilder;
import com.dorrotro.lib.utils.StringUtils;
import com.ixvirio.app.R;
import com.ixvirio.app.presentation.home.view.widget.ShapedImageView;
import com.ixvirio.app.zypd.shop.repository.entity.ShopListEntity;

import java.util.List;

public class ShopContentAdapter extends BaseMultiItemQuickAdapter<ShopListEntity.ListBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Item type values registered in the constructor; an entry's item type selects which of the
     * three layouts it is bound into.
     */
    public static final int LINE_TYPE = 1;
    public static final int GRID_TYPE = 2;
    public static final int CENTER_TIPS_TYPE = 3;
    /**
     * Read only when a LINE_TYPE entry is bound at position 0; the setters do not trigger a
     * rebind, so a change shows on the next bind.
     */
    private boolean isOne, isHome;
    private String mTips ;

    public void setOne(boolean one) {
        isOne = one;
    }

    public void setHome(boolean home) {
        isHome = home;
    }

    public String getTips() {
        return mTips;
    }

    public void setTips(String tips) {
        mTips = tips;
    }

    /**
     * Maps each type constant to its layout: LINE_TYPE uses the vertical item layout and GRID_TYPE
     * the horizontal one.
     */
    public ShopContentAdapter(List<ShopListEntity.ListBean> data) {
        super(data);
        addItemType(LINE_TYPE, R.layout.item_shop_vertical);
        addItemType(GRID_TYPE, R.layout.item_shop_horizontal);
        addItemType(CENTER_TIPS_TYPE, R.layout.item_shop_center_tips);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopListEntity.ListBean item) {
        switch (helper.getItemViewType()) {
            case LINE_TYPE:
                // The header appears only on adapter position 0 in home mode; the else branch
                // hides it explicitly because recycled holders would otherwise keep a header shown
                // for an earlier first row.
                if(helper.getAdapterPosition() ==0 && isHome) {
                    helper.setVisible(R.id.head_view, true);
                    // With isOne the header shows the mTips text; without it the tips view is
                    // hidden, but R.id.view stays visible in both cases.
                    if(isOne) {
                        helper.setVisible(R.id.tv_tips, true);
                        helper.setVisible(R.id.view, true);
                        helper.setText(R.id.tv_tips, getTips());
                    }else {
                        helper.setVisible(R.id.tv_tips, false);
                        helper.setVisible(R.id.view, true);
                    }
                }else {
                    helper.setVisible(R.id.head_view, false);
                }
                TextView shop_origin_price_line = helper.getView(R.id.shop_origin_price);
                shop_origin_price_line.setText("¥" + item.getPrice());
                // setFlags replaces the whole flag set, which clears anti-aliasing, so the next
                // line turns it back on.
                shop_origin_price_line.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                shop_origin_price_line.getPaint().setAntiAlias(true);
                // Only the first discount is used; a null or empty list or an empty name hides the
                // label with INVISIBLE, which keeps its space so the row does not shift.
                if(item.getDiscounts() != null && item.getDiscounts().size() > 0 && !StringUtils.isEmpty(item.getDiscounts().get(0).getName())) {
                    helper.getView(R.id.tv_name).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_name, item.getDiscounts().get(0).getName());
                }else {
                    helper.getView(R.id.tv_name).setVisibility(View.INVISIBLE);
                }
                if(item.getDiscounts() != null && item.getDiscounts().size() > 0 && !StringUtils.isEmpty(item.getDiscounts().get(0).getDetail())) {
                    helper.getView(R.id.tv_detail).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_detail, item.getDiscounts().get(0).getDetail());
                }else {
                    helper.getView(R.id.tv_detail).setVisibility(View.INVISIBLE);
                }
                // The list row also shows the item source in R.id.tv, which the grid cell does
                // not.
                helper.setText(R.id.shop_title, item.getTitle())
                        .setText(R.id.shop_sell_count, item.getBuy_cnt())
                        .setText(R.id.shop_pay_price, changTVsize(item.getTip_price()))
                        .setText(R.id.tv, item.getSource());

                ShapedImageView iv_4 = helper.getView(R.id.shop_img);
                GlideApp.with(iv_4.getContext()).load(new GlideUriBuilder(item.getIcon_url()).build()).into(iv_4);
                break;
            case GRID_TYPE:
                // Grid cells use different view ids for the original price (tv_no_price) and the
                // title (tv_shop_title) than list rows do.
                TextView shop_origin_price = helper.getView(R.id.tv_no_price);
                shop_origin_price.setText("¥" + item.getPrice());
                shop_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                shop_origin_price.getPaint().setAntiAlias(true);
                if(item.getDiscounts() != null && item.getDiscounts().size() > 0 && !StringUtils.isEmpty(item.getDiscounts().get(0).getName())) {
                    helper.getView(R.id.tv_name).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_name, item.getDiscounts().get(0).getName());
                }else {
                    helper.getView(R.id.tv_name).setVisibility(View.INVISIBLE);
                }
                if(item.getDiscounts() != null && item.getDiscounts().size() > 0 && !StringUtils.isEmpty(item.getDiscounts().get(0).getDetail())) {
                    helper.getView(R.id.tv_detail).setVisibility(View.VISIBLE);
                    helper.setText(R.id.tv_detail, item.getDiscounts().get(0).getDetail());
                }else {
                    helper.getView(R.id.tv_detail).setVisibility(View.INVISIBLE);
                }
                helper.setText(R.id.tv_shop_title, item.getTitle())
                        .setText(R.id.shop_sell_count, item.getBuy_cnt())
                        .setText(R.id.shop_pay_price, changTVsize(item.getTip_price()));
                ShapedImageView iv_5 = helper.getView(R.id.shop_img);
                GlideApp.with(iv_5.getContext()).load(new GlideUriBuilder(item.getIcon_url()).build()).into(iv_5);
                break;
            // The tips layout is shown as inflated, with nothing bound from the entry.
            case CENTER_TIPS_TYPE:
                break;
        }
    }

    /**
     * Shrinks everything from the first dot to the end to 57% size, e.g. "19.90" gets the span
     * over ".90" (index 2 to 5), while "20" is returned unchanged; price must not be null because
     * contains is called on it.
     */
    public static SpannableString changTVsize(String price) {
        SpannableString span = new SpannableString(price);
        if (price.contains(".")) {
            span.setSpan(new RelativeSizeSpan(0.57f), price.indexOf("."), price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }


}
