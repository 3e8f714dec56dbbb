/*
 * Base Rx subscriber that only logs each callback and whether it runs on the main thread;
 * subclasses override the callbacks they need.
 */
package com.dorrotro.common.executor.net;

import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.ThreadUtils;

import rx.Subscriber;

public class DefaultSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
        LogUtil.d("onCompleted isMainThread:{}", ThreadUtils.isMainThread());
    }

    @Override
    public void onError(Throwable e) {
        LogUtil.e("onError:{} isMainThread:{} {} {}", e, ThreadUtils.isMainThread(), fun(e), line(e));
    }

    @Override
    public void onNext(T t) {
        LogUtil.d("onNext:{} isMainThread:{}", t, ThreadUtils.isMainThread());
    }


    public int line(Throwable throwable) {
        // Reads the top stack frame, where the throwable's trace was filled in; an empty trace
        // gives -1 here and an empty string in fun.
        StackTraceElement[] traceElements = throwable.getStackTrace();
        if (traceElements == null || traceElements.length == 0) {
            return -1;
        }
        return traceElements[0].getLineNumber();
    }

    public String fun(Throwable throwable) {
        StackTraceElement[] traceElements = throwable.getStackTrace();
        if (traceElements == null || traceElements.length == 0) {
            return "";
        }
        return traceElements[0].getMethodName();
    }
}
