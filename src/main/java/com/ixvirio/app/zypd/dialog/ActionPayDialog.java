/*
 * Shows a bottom sheet for buying a score package and runs the recharge through PayManager. The
 * user picks between the alipay and wx channels that payShowChannel offers. onCreate finds the
 * views, applies the channel defaults and labels, then binds the click handlers, in that order
 * because each step uses the views found before. The pay button calls pay with the chosen channel.
 * Its PayCoinListener passes the recharge result on to the caller's onPayListener, and a success
 * also posts PaySuccessEvent and closes the dialog.
 */
package com.ixvirio.app.zypd.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.dorrotro.common.exception.PayException;
import com.dorrotro.common.pay.PayManager;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.http.BizException;
import com.dorrotro.lib.http.HttpException;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.ixvirio.app.R;
import com.ixvirio.app.zypd.event.PaySuccessEvent;
import com.ixvirio.app.zypd.repository.entity.ScoreListEntity;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ActionPayDialog extends BottomPopupView {

    private ImageView ivClose;
    private TextView tvTitle;
    private TextView tvPrice;
    private TextView tvPlatform;

    private RelativeLayout rlAlipay;
    private ImageView ivAlipaySelect;

    private RelativeLayout rlWechatPay;
    private ImageView ivWechatSelect;

    private TextView tvPay;

    private ScoreListEntity.ListBean mData;

    /**
     * Exactly one of these two flags is true after initData or any click handler runs.
     * renderTvPayBtn derives the button label and both check icons from them.
     */
    private boolean alipayIsChecked = true;
    private boolean wechatIsChecked = false;

    /**
     * Matched by substring, so a value containing both alipay and wx shows both rows.
     */
    private String payShowChannel;

    /**
     * Callback for the caller: onPaySuccess receives the package total, while both cancel and
     * failure map to onPayFail.
     */
    public interface onPayListener {
        void onPayFail();

        void onPaySuccess(int total);
    }

    /**
     * Callback used only by pay, to report its three outcomes back to the pay button's click
     * handler.
     */
    public interface PayCoinListener {
        void paySuccess();

        void payCancel();

        void payFail();
    }

    private onPayListener mOnPayListener;

    public ActionPayDialog(Context context, ScoreListEntity.ListBean data, String payShowChannel, onPayListener onPayListener) {
        super(context);
        mData = data;
        mOnPayListener = onPayListener;
        this.payShowChannel = payShowChannel;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_pay_action;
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
        // Alipay is the default; when the channel string lacks it, wx is pre-selected instead.
        // Example: a channel of wx hides the alipay row and the button shows the wx label.
        if (!payShowChannel.contains("alipay")) {
            alipayIsChecked = false;
            wechatIsChecked = true;
        }
        rlAlipay.setVisibility(payShowChannel.contains("alipay") ? View.VISIBLE : View.GONE);
        rlWechatPay.setVisibility(payShowChannel.contains("wx") ? View.VISIBLE : View.GONE);
        // The title appends a fixed score unit to the package total; the price string is shown as
        // given.
        tvTitle.setText(mData.getTotal() + " 积分");
        tvPrice.setText(mData.getPrice());
        renderTvPayBtn();
    }

    private void renderTvPayBtn() {
        // Wx wins whenever wechatIsChecked is set or alipay is unchecked, so a state with both
        // flags false would still show wx.
        tvPay.setText("使用" + ((wechatIsChecked || !alipayIsChecked) ? "微信" : "支付宝") + "支付");
        ivAlipaySelect.setImageResource(wechatIsChecked || !alipayIsChecked ? R.drawable.ic_pay_platform_unselect : R.drawable.ic_pay_platform_select);
        ivWechatSelect.setImageResource(alipayIsChecked || !wechatIsChecked ? R.drawable.ic_pay_platform_unselect : R.drawable.ic_pay_platform_select);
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
                // The channel is native_wx when wx is chosen, otherwise native_alipay. With no
                // caller listener, the success path also skips posting PaySuccessEvent.
                pay(getContext(), wechatIsChecked ? "native_wx" : "native_alipay", mData, new PayCoinListener() {
                    @Override
                    public void paySuccess() {
                        if (mOnPayListener != null) {
                            mOnPayListener.onPaySuccess(mData.getTotal());
                            EventBus.postMain(PaySuccessEvent.class).oPaySuccess(mData.getModule());
                        }
                    }

                    @Override
                    public void payCancel() {
                        if (mOnPayListener != null) {
                            mOnPayListener.onPayFail();
                        }
                    }

                    @Override
                    public void payFail() {
                        if (mOnPayListener != null) {
                            mOnPayListener.onPayFail();
                        }
                    }
                });
            }
        });
    }

    /**
     * Casts the context to Activity, so the dialog must be created from an Activity. The recharge
     * runs on the io scheduler and its results arrive on the main thread, where the toasts and
     * dismiss can touch the UI.
     */
    private void pay(Context context, String charge, ScoreListEntity.ListBean mData, PayCoinListener payCoinListener) {
        PayManager payManager = new PayManager();
        payManager
                .recharge((Activity) context,
                        mData.getModule(), mData.getProduct(),
                        1, charge, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A PayException of error type 1 counts as a user cancel. Every other
                        // error, whether business, HTTP or unknown, reports failure and shows a
                        // failure toast; for business errors the server message is also logged.
                        if (e instanceof PayException && ((PayException) e).getErrorType() == 1) {
                            TipsToastTools.showToast("支付取消");
                            if (payCoinListener != null) {
                                payCoinListener.payCancel();
                            }
                        } else if (e instanceof BizException) {
                            if (payCoinListener != null) {
                                payCoinListener.payFail();
                            }
                            TipsToastTools.showToast("支付失败");
                            LogUtil.d("支付失败：{}",
                                    ((BizException) e).getErrorBean().getMessage());
                        } else if (e instanceof HttpException) {
                            if (payCoinListener != null) {
                                payCoinListener.payFail();
                            }
                            LogUtil.d("支付失败：{}", e.getMessage());
                            TipsToastTools.showToast("支付失败");
                        } else {
                            if (payCoinListener != null) {
                                payCoinListener.payFail();
                            }
                            LogUtil.d("支付失败");
                            TipsToastTools.showToast("支付失败");
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // Records the price and a channel code for analytics: 1 for native_wx, 2
                        // for native_alipay, and no code for anything else.
                        Map<String, String> map = new HashMap<>();
                        map.put("MoneyKey", mData.getPrice());
                        switch (charge) {
                            case "native_wx":
                                map.put("WayKey", "1");
                                break;
                            case "native_alipay":
                                map.put("WayKey", "2");
                                break;
                            default:
                                break;
                        }
                        MobclickAgent.onEvent(Utils.getApp(), "B0203_Me_PaySucceed_Click", map);
                        if (payCoinListener != null) {
                            payCoinListener.paySuccess();
                        }
                        // Dismisses only after the success callbacks have run; errors leave the
                        // dialog open.
                        ActionPayDialog.this.dialog.dismiss();
                    }
                });
    }
}
