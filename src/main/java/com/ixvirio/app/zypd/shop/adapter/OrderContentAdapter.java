/*
 * Binds each order entry into the item_order_vertical layout for a paged list, with load-more
 * support from the base adapter. convert fills the title, score, prop and count text, loads the
 * picture through Glide, picks a status message and color from the order status, and shows a
 * delete button only for cancelled orders. Taps on that button go to the OrderDeleteListen given
 * to the constructor, along with the order id.
 */
package com.ixvirio.app.zypd.shop.adapter;

import android.graphics.Color;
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
import com.ixvirio.app.R;
import com.ixvirio.app.presentation.home.view.widget.ShapedImageView;
import com.ixvirio.app.zypd.shop.constant.ShopConstant;
import com.ixvirio.app.zypd.shop.repository.entity.OrderListEntity;

import java.util.List;

public class OrderContentAdapter extends BaseMultiItemQuickAdapter<OrderListEntity.ListDTO, BaseViewHolder> implements LoadMoreModule {

    /**
     * Receives delete taps; it is set once in the constructor and used by every bound row.
     */
    private OrderDeleteListen listen;

    public OrderContentAdapter(List<OrderListEntity.ListDTO> dataList, OrderDeleteListen orderDeleteListen) {
        super(dataList);
        this.listen = orderDeleteListen;
        // Only type 0 is registered, so entries are expected to report item type 0 for the base
        // adapter to find a layout.
        addItemType(0, R.layout.item_order_vertical);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListEntity.ListDTO item) {
        helper.setText(R.id.shop_title, (item.getTitle()))
                .setText(R.id.tv_score, changTVSize(item.getScore()))
                .setText(R.id.tv_prop, (item.getProp()))
                .setText(R.id.tv_count, (item.getCount()));
        final ShapedImageView shop_img = helper.getView(R.id.shop_img);
        GlideApp.with(shop_img.getContext()).load(new GlideUriBuilder(item.getPicUrl()).build()).into(shop_img);
        final TextView tvDelete = helper.findView(R.id.tv_delete);
        // The button is visible exactly when the status is ORDER_STATUS_FOR_CANCEL, the same
        // status that gets the cancelled message below.
        tvDelete.setVisibility(item.getStatus() == ShopConstant.ORDER_STATUS_FOR_CANCEL ? View.VISIBLE : View.GONE);
        // Each of the four known statuses sets both the text and the color; any other status
        // leaves tv_status as it was.
        if (item.getStatus() == ShopConstant.ORDER_STATUS_FOR_AUDIT) {
            helper.setText(R.id.tv_status, "提交成功，等待家长审核");
            helper.setTextColor(R.id.tv_status, Color.parseColor("#FE6C38"));
        } else if (item.getStatus() == ShopConstant.ORDER_STATUS_FOR_CANCEL) {
            helper.setText(R.id.tv_status, "家长取消订单");
            helper.setTextColor(R.id.tv_status, Color.parseColor("#999999"));
        } else if (item.getStatus() == ShopConstant.ORDER_STATUS_FOR_APPROVE) {
            helper.setText(R.id.tv_status, "家长审核通过！等待发货");
            helper.setTextColor(R.id.tv_status, Color.parseColor("#30D158"));
        } else if (item.getStatus() == ShopConstant.ORDER_STATUS_FOR_DELIVER) {
            helper.setText(R.id.tv_status, "平台已发货");
            helper.setTextColor(R.id.tv_status, Color.parseColor("#30D158"));
        }

        // A new listener is set on each bind, so a recycled row reports the id of the entry it now
        // shows.
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listen.orderDelCallback(item.getId());
            }
        });

    }

    /**
     * Shrinks everything from the first dot to the end to 0.57 of normal size; for "12.50" the
     * span covers indices 2 to 5, that is ".50", while "100" comes back unstyled.
     */
    public static SpannableString changTVSize(String value) {
        SpannableString spannableString = new SpannableString(value);
        if (value.contains(".")) {
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.57f);
            spannableString.setSpan(relativeSizeSpan, value.indexOf("."), value.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * Callback for deletion; code carries the order id taken from getId.
     */
    public interface OrderDeleteListen {
        void orderDelCallback(long code);
    }
}
