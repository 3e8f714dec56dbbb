/*
 * Handles a web page's request to pay. It reads a title, an amount, a channel list and a business
 * blob from the JSON params, shows a bottom sheet where the user picks WeChat or Alipay, and then
 * runs the charge through PayManager. Every outcome goes back to the page through the same
 * JsBridgeCallback: success, cancel, a server business error, an HTTP error or a generic failure.
 * Results are observed on the main thread, and a successful charge also posts OpenVIPEvent.
 */
package com.dorrotro.common.pay;

import android.content.Context;
import android.util.SparseArray;

import com.lxj.xpopup.XPopup;
import com.dorrotro.common.api.jsbridge.BaseJsBridgeApi;
import com.dorrotro.common.app.BaseCompatActivity;
import com.dorrotro.common.event.OpenVIPEvent;
import com.dorrotro.common.exception.PayException;
import com.dorrotro.common.executor.net.http.ErrorMessage;
import com.dorrotro.common.pay.entity.PayDialogEntity;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.http.BizErrorData;
import com.dorrotro.lib.http.BizException;
import com.dorrotro.lib.http.HttpException;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JsOpenPayApi extends BaseJsBridgeApi {

    /**
     * Created with the bridge and reused for each payment that the sheet starts.
     */
    private final PayManager payManager = new PayManager();

    @Override
    public String apiName() {
        return "event/bank/open";
    }

    @Override
    public boolean isInternal() {
        return true;
    }

    @Override
    public boolean action(Context context, String params, JsBridgeCallback callback, SparseArray<Object> obj) {
        super.action(context, params, callback, obj);
        // With no live activity to host the sheet and the loading overlay, the call returns false
        // and the page gets no callback; every later path returns true.
        if (!(context instanceof BaseCompatActivity) || ((BaseCompatActivity) context).isFinishing()) {
            return false;
        }
        // Checks the inherited params field rather than the argument. An empty value answers the
        // page with an error and still reports the call as handled.
        if (StringUtils.isEmpty(this.params)) {
            callback.onResult(createCallbackData(createErrorJson("params = null")));
            return true;
        }

        try {
            JSONObject jsonObject = new JSONObject(this.params);
            // optString gives an empty string for a missing key, so an absent field reaches the
            // sheet as empty text. business is kept as JSON text and parsed only after the user
            // picks a channel.
            String business = jsonObject.optString("business");
            String channel = jsonObject.optString("channel");
            String amount = jsonObject.optString("amount");
            String title = jsonObject.optString("title");
            PayDialogEntity data = new PayDialogEntity();
            data.setTitle(title);
            data.setAmount(amount);
            data.setChannel(channel);

            // The listener captures business and callback, so the page hears back only after the
            // user taps pay. Closing the sheet with its close icon sends nothing to the page.
            final PayBridgeBuilder dialog = (PayBridgeBuilder) new XPopup.Builder(context)
                .asCustom(new PayBridgeBuilder(context, data, new PayBridgeBuilder.ActionListener() {
                    @Override
                    public void onAction(String channelType) {
                        pay(context, business, channelType, callback);
                    }
                }));
            dialog.show();

        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            callback.onResult(createCallbackData(createErrorJson(e.getMessage())));
        }
        return true;
    }

    private void pay(Context context, String business, String channel, JsBridgeCallback callback) {
        // Checked again because the activity may have started finishing while the sheet was open.
        // No result is sent to the page in this case; an empty business gets an error result.
        if (!(context instanceof BaseCompatActivity) || ((BaseCompatActivity) context).isFinishing()) {
            return;
        }
        if (StringUtils.isEmpty(business)) {
            callback.onResult(createCallbackData(createErrorJson("business = null")));
            return;
        }

        try {
            // business must itself be JSON with the keys module and product. The recharge below
            // always asks for a count of 1 and sends no ext data.
            JSONObject jsonObject = new JSONObject(business);
            String module = jsonObject.optString("module");
            String productId = jsonObject.optString("product");

            // Requests are subscribed on the IO scheduler and observed on the main thread, so the
            // loading overlay and the callback run on the UI thread.
            payManager.recharge((BaseCompatActivity)context, module, productId, 1,
                channel, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        if (!((BaseCompatActivity) context).isFinishing()) {
                            ((BaseCompatActivity) context).showBlockLoading();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // The activity may have finished by now, so the overlay is only touched
                        // while the activity is alive; the page callback is still answered either
                        // way.
                        if (!((BaseCompatActivity) context).isFinishing()) {
                            ((BaseCompatActivity) context).hideBlockLoading();
                        }
                        callback.onResult(createCallbackData(createPaySuccessJson()));
                        EventBus.postMain(OpenVIPEvent.class).openVIPSuc();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!((BaseCompatActivity) context).isFinishing()) {
                            ((BaseCompatActivity) context).hideBlockLoading();
                        }
                        // The order of the checks matters. Type 1 is the cancel code that
                        // PayManager uses; other PayException types fall through to the generic
                        // failure. BizException text goes through parse to extract its content,
                        // and HttpException reports its status code and response message.
                        if (e instanceof PayException && ((PayException) e).getErrorType() == 1) {
                            callback.onResult(createCallbackData(createPayCancelJson()));
                        } else if (e instanceof BizException) {
                            BizErrorData bizErrorData = ((BizException) e).getErrorBean();
                            String message = bizErrorData.getMessage();
                            ErrorMessage errorMessage = parse(message);
                            callback.onResult(createCallbackData(createErrorJson(bizErrorData.getCode(), errorMessage.getContent())));
                        } else if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            callback.onResult(createCallbackData(createErrorJson(httpException.code(), httpException.getResponse().message())));
                        } else {
                            callback.onResult(createCallbackData(createPayFailJson()));
                        }
                    }

                    @Override
                    public void onNext(Void messageEntity) {
                    }
                });
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            callback.onResult(createCallbackData(createErrorJson(e.getMessage())));
        }
    }
}
