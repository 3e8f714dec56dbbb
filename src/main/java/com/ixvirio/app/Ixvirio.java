/*
 * Sets up the app process: it forces dark mode and installs a 128 MiB HTTP response cache at
 * startup. Static helpers turn relative image and short-video paths into full URLs by prefixing a
 * server address looked up by key. HTTP auth failures and other errors are routed to the
 * application action proxy from the component. Dagger member injection runs only in the processes
 * named as the application id, or with "push" or "game" appended.
 */
package com.ixvirio.app;

import android.content.res.Configuration;
import android.net.http.HttpResponseCache;

import androidx.appcompat.app.AppCompatDelegate;

import com.dorrotro.common.tools.AppTools;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.ProcessUtils;
import com.dorrotro.lib.utils.Utils;
import com.ixvirio.app.common.application.BaseApplication;
import com.ixvirio.app.common.application.proxy.listener.ApplicationActionProxyListener;
import com.ixvirio.app.domain.net.http.ErrorMsg;
import com.ixvirio.app.domain.net.http.HttpError;
import com.ixvirio.app.domain.net.http.HttpErrorProcessProxyListener;
import com.ixvirio.app.presentation.internal.di.components.DaggerIxvirioApplicationComponent;
import com.ixvirio.app.presentation.proxy.impl.ApplicationActionProxyImpl;
import com.ixvirio.app.utils.IxvirioUtils;

import java.io.File;
import java.io.IOException;

public class Ixvirio extends BaseApplication {

    @Override
    protected void onCreate(String processName) {
        super.onCreate(processName);
        // Night mode is forced on for every launch, whatever the system setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        // 缓存http 请求内容
        try {
            File cacheDir = new File(AppTools.getFileCachePath(), "http");
            // 128 * 1024 * 1024 = 134,217,728 bytes, stored under an "http" folder in the app's
            // file cache path; if install fails the error is only printed and the app runs without
            // the cache.
            HttpResponseCache.install(cacheDir, 128 * 1024 * 1024L);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 得到Xiaoenai 的实例
     * @return  Ixvirio
     */
    public static Ixvirio getInstance() {
        // The cast throws ClassCastException if the registered app object is not an Ixvirio.
        return (Ixvirio) Utils.getApp();
    }

    /**
     * 得到图片网络的全路径
     *
     * @return 图片网络的全路径, 或者为null
     */
    public static String getImgFullUrl(String url) {
        if (null != url) {
            // Any string starting with "http" (so also "https") is returned as is; otherwise the
            // "imageBaseURL" address is prefixed, e.g. "a/b.jpg" becomes that address + "a/b.jpg";
            // null is returned unchanged.
            if (!url.startsWith("http")) {
                url = AppTools.getNetExecutors().getHttpExecutor().getServerAddress("imageBaseURL") + url;
            }
        }
        return url;
    }

    /**
     * 得到短视频网络的全路径
     *
     * @return 短视频网络的全路径, 或者为null
     */
    public static String getShortVideoFullUrl(String url) {
        if (null != url) {
            // Same rule as getImgFullUrl, but prefixed with the "shortVideoURL" address.
            if (!url.startsWith("http")) {
                url = AppTools.getNetExecutors().getHttpExecutor().getServerAddress("shortVideoURL") + url;
            }
        }
        return url;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Language and default font size are reapplied only in the main process.
        if (ProcessUtils.isMainProcess()) {
            IxvirioUtils.setLocalLanguageAndDefaultFontSize(IxvirioUtils.getLanguageLocal());
        }
    }

    @Override
    protected HttpErrorProcessProxyListener getHttpErrorProcessProxyListener() {
        return new HttpErrorProcessProxyListener() {

            @Override
            public void onAuthFail(ErrorMsg errorMsg) {
                LogUtil.e(true, "auth fail errorMsg = {}", errorMsg);
                // The failure is logged first, then handed to the action proxy taken from the
                // component at call time.
                Ixvirio.this.getComponent().applicationActionProxy().onAuthFail(errorMsg);
            }

            @Override
            public void onError(HttpError httpError) {
                Ixvirio.this.getComponent().applicationActionProxy().onErrorResult(httpError);
            }
        };
    }

    @Override
    protected void initializeInjector() {
        super.initializeInjector();
        // The process name must equal the application id exactly, or that id with "push" or "game"
        // appended; any other process skips this injection.
        if (ProcessUtils.getCurrentProcessName().equals(AppTools.getApplicationId()) ||
                ProcessUtils.getCurrentProcessName().equals(AppTools.getApplicationId() + "push") ||
                ProcessUtils.getCurrentProcessName().equals(AppTools.getApplicationId() + "game")) {
            DaggerIxvirioApplicationComponent.builder().
                    applicationComponent(getComponent()).build().inject(this);
        }
    }

    @Override
    protected ApplicationActionProxyListener getApplicationActionProxyListener() {
        // Each call builds a new proxy bound to this application.
        return new ApplicationActionProxyImpl(this);
    }
}
