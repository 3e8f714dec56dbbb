/*
 * Bridges SMS SDK callback events to a single RxJava Subscriber held by a lazily created
 * singleton. registerEventHandler stores the Subscriber and, once the privacy_protocol_show
 * preference is false, registers the shared EventHandler with SMSSDK. The handler turns SDK
 * results into a JSON string or an error for that Subscriber. A successful send emits
 * {"platform":1}; a failure whose Throwable message is JSON emits either a MobBizException for
 * certain status codes or a JSON string carrying the status. unregisterEventHandler removes the
 * handler and unsubscribes the stored Subscriber, so it should run before each new registration,
 * as LoginApi does.
 */
package com.dorrotro.feature.account.repository;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.dorrotro.common.executor.net.http.ErrorMessage;
import com.dorrotro.common.share.SMSErrorTools;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.lib.http.BizErrorData;
import com.dorrotro.lib.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class SMSHelp {
    private static SMSHelp smsHelp;
    /**
     * Sole receiver of SDK results. Each registerEventHandler call replaces it, so only the most
     * recent request hears back.
     */
    private Subscriber<? super String> subscriber;

    /**
     * A single handler instance is kept so that the same object can be registered with SMSSDK and
     * later unregistered.
     */
    private EventHandler eventHandler = new EventHandler() {
        @Override
        public void beforeEvent(int event, Object data) {
            super.beforeEvent(event, data);
            LogUtil.d("smssdk beforeEvent event:{} data:{}", event, data);
        }

        @Override
        public void afterEvent(int event, int result, Object data) {
            super.afterEvent(event, result, data);
            LogUtil.d("smssdk afterEvent event:{} result:{} data:{}", event, result, data);

            // Among completed events, only get-verification-code is reported; any other completed
            // event emits nothing.
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    AppTools.runOnMainThread(() -> {

                        try {
                            JSONObject object = new JSONObject();
                            // A success carries only platform 1; the failure JSON below also adds
                            // status, which is how the two can be told apart.
                            object.put("platform", 1);

                            LogUtil.d("subscriber:{}", subscriber);
                            if (subscriber != null) {
                                subscriber.onNext(object.toString());
                            }

                        } catch (JSONException e) {
                            LogUtil.e(e.getMessage());
                        }
                    });
                }
            } else {
                // When a failure's data is not a Throwable, it is dropped and the subscriber is
                // never told.
                if (data instanceof Throwable) {

                    try {
                        // The SDK error message is parsed as JSON; a message that is not JSON
                        // throws JSONException, which ends in onError with that exception.
                        JSONObject object = new JSONObject((((Throwable) data).getMessage()));

                        // optInt gives 0 when status is missing, so such errors fall to the else
                        // branch and emit status 0.
                        int errorStatus = object.optInt("status");
                        // Example: status 463 becomes a MobBizException with code 463, while 470
                        // is emitted as onNext {"platform":1,"status":470}.
                        if ((errorStatus >= 462 && errorStatus <= 465) || (errorStatus >= 476 && errorStatus <= 478)) {
                            String msg = SMSErrorTools.getErrorString((Throwable) data);

                            //构造com.mzd.lib.http.BizException错误
                            ErrorMessage errorMessage = new ErrorMessage();
                            errorMessage.setDisplay(1);
                            errorMessage.setContent(msg);

                            BizErrorData errorData = new BizErrorData();
                            errorData.setCode(errorStatus);
                            // The message field holds the ErrorMessage serialized to JSON by Gson,
                            // with display set to 1 and the readable SDK text as content.
                            errorData.setMessage(AppTools.getGson().toJson(errorMessage));

                            MobBizException e = new MobBizException(errorData);

                            AppTools.runOnMainThread(() -> {
                                LogUtil.d("subscriber:{}", subscriber);
                                if (subscriber != null) {
                                    subscriber.onError(e);
                                }
                            });
                        } else {
                            // This branch calls the subscriber on the SDK's callback thread, not
                            // through runOnMainThread as the other branches do.
                            JSONObject obj = new JSONObject();
                            obj.put("platform", 1);
                            obj.put("status", errorStatus);

                            LogUtil.d("subscriber:{}", subscriber);
                            if (subscriber != null) {
                                subscriber.onNext(obj.toString());
                            }
                        }
                    } catch (JSONException e) {
                        LogUtil.e(e.getMessage());

                        AppTools.runOnMainThread(() -> {
                            LogUtil.d("subscriber:{}", subscriber);
                            if (subscriber != null) {
                                subscriber.onError(e);
                            }
                        });
                    }
                }
            }
        }
    };

    private SMSHelp() {

    }

    /**
     * Creates the instance on first use; the second null check inside the lock keeps concurrent
     * first calls from making two instances.
     */
    public static SMSHelp getInstance() {
        if (smsHelp == null) {
            synchronized (SMSHelp.class) {
                if (smsHelp == null) {
                    smsHelp = new SMSHelp();
                }
            }
        }

        return smsHelp;
    }

    /**
     * The SDK handler is registered only when the preference is false, but the Subscriber is
     * stored either way, so it receives no SDK events until that flag is cleared.
     */
    public void registerEventHandler(Subscriber<? super String> subscriber) {
        // 注册短信事件监听器
        if (!SPTools.getAppSP().getBoolean("privacy_protocol_show", true)) {
            SMSSDK.registerEventHandler(eventHandler);
        }
        this.subscriber = subscriber;
    }

    public void unregisterEventHandler() {
        if (!SPTools.getAppSP().getBoolean("privacy_protocol_show", true)) {
            SMSSDK.unregisterEventHandler(eventHandler);
        }

        // The stored reference is kept after unsubscribing, so late SDK callbacks still find it
        // non-null.
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
    }

    /**
     * Unlike unregisterEventHandler, this removes every SDK handler rather than only this one, and
     * it leaves the stored Subscriber untouched.
     */
    public void unregisterAllEventHandler() {
        if (!SPTools.getAppSP().getBoolean("privacy_protocol_show", true)) {
            SMSSDK.unregisterAllEventHandler();
        }
    }
}
