/*
 * Shows a bottom sheet with a title and an amount and lets the user choose Alipay or WeChat. A row
 * appears only when its channel is named in the entity's channel string. Two flags hold the
 * choice, the row clicks keep them mutually exclusive, and renderTvPayBtn repaints the button
 * label and check icons from them. Tapping pay closes the sheet and reports native_wx or
 * native_alipay to the listener.
 */
package com.dorrotro.common.pay;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.dorrotro.common.lib.R;
import com.dorrotro.common.pay.entity.PayDialogEntity;

public class PayBridgeBuilder extends BottomPopupView {
    private PayDialogEntity mData;
    /**
     * Alipay starts selected; initData switches the selection to WeChat when the channel string
     * lacks alipay.
     */
    private boolean alipayIsChecked = true;
    private boolean wechatIsChecked = false;
    private ActionListener mOnPayListener;

    //region dialog containter
    private ImageView ivClose;
    private TextView tvTitle;
    private TextView tvPrice;
    private TextView tvPlatform;
    private RelativeLayout rlAlipay;
    private ImageView ivAlipaySelect;
    private RelativeLayout rlWechatPay;
    private ImageView ivWechatSelect;
    private TextView tvPay;
    //endregion

    public PayBridgeBuilder(Context context, PayDialogEntity data, ActionListener onPayListener) {
        super(context);
        mData = data;
        mOnPayListener = onPayListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_pay_bridge;
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        initView();
        initData();
        bindListen();
    }

    private void initView() {
        ivClose = findViewById(R.id.iv_close);
        tvTitle = findViewById(R.id.tv_title);
        tvPrice = findViewById(R.id.tv_price);
        tvPlatform = findViewById(R.id.tv_platform);
        rlAlipay = findViewById(R.id.rl_alipay);
        ivAlipaySelect = findViewById(R.id.iv_alipay_select);
        rlWechatPay = findViewById(R.id.rl_wechat_pay);
        ivWechatSelect = findViewById(R.id.iv_wechat_select);
        tvPay = findViewById(R.id.tv_pay);
    }

    private void initData() {
        // Channels are matched by substring. For example, alipay,wx shows both rows with Alipay
        // selected, and wx shows only the WeChat row, already selected. An empty string hides both
        // rows while the button still names WeChat.
        if (!mData.getChannel().contains("alipay")) {
            alipayIsChecked = false;
            wechatIsChecked = true;
        }
        rlAlipay.setVisibility(mData.getChannel().contains("alipay") ? View.VISIBLE : View.GONE);
        rlWechatPay.setVisibility(mData.getChannel().contains("wx") ? View.VISIBLE : View.GONE);
        tvTitle.setText(mData.getTitle());
        tvPrice.setText(mData.getAmount());
        renderTvPayBtn();
    }


    /**
     * Alipay shows as chosen only when its flag is set and WeChat's is not; any other state
     * displays as WeChat. This matches the pay click, which picks native_wx whenever
     * wechatIsChecked is true.
     */
    private void renderTvPayBtn() {
        tvPay.setText("使用" + (!wechatIsChecked && alipayIsChecked ? "支付宝" : "微信") + "支付");
        ivAlipaySelect.setImageResource(wechatIsChecked || !alipayIsChecked
            ? R.drawable.ic_pay_platform_unselect : R.drawable.ic_pay_platform_select);
        ivWechatSelect.setImageResource(alipayIsChecked || !wechatIsChecked
            ? R.drawable.ic_pay_platform_unselect : R.drawable.ic_pay_platform_select);
    }

    private void bindListen() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        rlWechatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayIsChecked = false;
                wechatIsChecked = true;
                renderTvPayBtn();
            }
        });
        rlAlipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alipayIsChecked = true;
                wechatIsChecked = false;
                renderTvPayBtn();
            }
        });
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the listener runs, so it is already closed
                // whatever the payment's outcome.
                dismiss();
                mOnPayListener.onAction(wechatIsChecked ? "native_wx" : "native_alipay");
            }
        });
    }

    public interface ActionListener {
        void onAction(String channelType);
    }
}
