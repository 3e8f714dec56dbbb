/*
 * Starts an Alipay payment on a new thread and reports the outcome through a PayListener. pay()
 * runs PayTask.payV2 off the calling thread and posts the raw result map to mHandler. The handler
 * wraps the map in PayResult and turns its resultStatus into a listener call. A second handler
 * branch wraps an auth result map in AuthResult and reports to the optional AuthListener, which is
 * set separately through setAuthListener.
 */
package com.dorrotro.lib.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.pay.AuthListener;
import com.dorrotro.lib.pay.PayListener;
import com.dorrotro.lib.utils.StringUtils;

import java.util.Map;

public class Alipay {

	private Activity activity;
	/**
	 * Message codes that pick the handler branch; the pay thread always sends SDK_PAY_FLAG.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_AUTH_FLAG = 2;
	/**
	 * Optional, set after construction, and null-checked before each auth callback.
	 */
	private AuthListener mAuthListener;
	private PayListener mPayListener;

	public Alipay(final Activity activity, PayListener payListener) {
		this.activity = activity;
		mPayListener = payListener;
	}

	public void setAuthListener(AuthListener authListener){
		mAuthListener = authListener;
	}

	/**
	 * 调用支付宝支付
	 */
	public void pay(final String orderInfo) {
		// The result map is passed on in a Message rather than handled here because this runnable
		// runs on its own thread; listeners are only called from mHandler.
		Runnable payRunnable = () -> {
			PayTask alipay = new PayTask(activity);
			Map<String, String> result = alipay.payV2(orderInfo,true);

			Message msg = new Message();
			msg.what = SDK_PAY_FLAG;
			msg.obj = result;
			mHandler.sendMessage(msg);
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the Alipay instance, and pay results reach listeners on that thread.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					LogUtil.d("payResult :{}", payResult);


					/**
					 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
					 */
					String result = payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					// With no PayListener the result is only logged. Example: status 9000 calls
					// onPaySuccess, 6001 calls onPayCanceled, 8000 calls nothing, and any other
					// value such as 4000 calls onPayFailure; each call passes the literal
					// "native_wx".
					if(mPayListener != null){
						// 判断resultStatus 为9000则代表支付成功
						if (StringUtils.equals(resultStatus, "9000")) {
							mPayListener.onPaySuccess("native_wx");
						} else if (StringUtils.equals(resultStatus,"8000")){
							// 支付结果确认中，不回调
						} else if(StringUtils.equals(resultStatus,"6001")){
							mPayListener.onPayCanceled("native_wx");
						} else {
							// 判断resultStatus 为非"9000"则代表可能支付失败
							// "6001"代表点击取消
							mPayListener.onPayFailure("native_wx");
						}
					}
				} break;
				case SDK_AUTH_FLAG: {
					@SuppressWarnings("unchecked")
					AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
					String resultStatus = authResult.getResultStatus();

					// 判断resultStatus 为“9000”且result_code
					// 为“200”则代表授权成功
					if (StringUtils.equals(resultStatus,"9000") && StringUtils.equals(authResult.getResultCode(),"200")) {
						LogUtil.d("授权成功\nauthCode:{}", authResult.getAuthCode());
						if(mAuthListener != null){
							mAuthListener.onAuthSuccess(authResult);
						}
					} else {
						// 其他状态值则为授权失败
						LogUtil.d("授权失败\nauthCode:{}", authResult.getAuthCode());
						if(mAuthListener != null){
							mAuthListener.onAuthFailure(authResult);
						}
					}
				}
					break;
			}
		}
	};
}
