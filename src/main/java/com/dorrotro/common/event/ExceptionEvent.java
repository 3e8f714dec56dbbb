package com.dorrotro.common.event;

import android.app.Activity;

import com.dorrotro.lib.eventbus.IEvent;

/**
 * 网络请求异常的统一处理事件
 */
public interface ExceptionEvent extends IEvent {

    /**
     * @param url     请求地址
     * @param display 是否需要提示用户
     * @param error   异常
     */
    void onHttpException(String url, boolean display, Throwable error);

    /**
     * Activity used for error UI while the current activity cannot show it (the one-key login
     * page).
     */
    void setActivity(Activity activity);
}
