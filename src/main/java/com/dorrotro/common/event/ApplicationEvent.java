/*
 * Declares application-wide hooks: creation in the main process (sync and async) and in the push
 * and game processes, page display, exit, environment switch, update, agreement and notice checks,
 * preload, data upload, install and push token setup. ApplicationEventProxy implements every one
 * by forwarding it, so each new method here needs a matching method there.
 */
package com.dorrotro.common.event;

import android.app.Activity;

import com.dorrotro.common.base.BaseApplication;
import com.dorrotro.lib.eventbus.IEvent;

public interface ApplicationEvent extends IEvent {

    /**
     * 在主进程同步创建
     */
    void onMainProcessCreate(BaseApplication application);

    /**
     * 在主进程异步创建
     */
    void onMainProcessAsyncCreate(BaseApplication application);

    /**
     * 在独立进程创建
     */
    void onPushProcessCreate(BaseApplication application);

    /**
     * 在独立进程创建
     */
    void onGameProcessCreate(BaseApplication application);

    /**
     * Gets an activity, like the launcher and home-page hooks; the proxy passes the same instance
     * to each listener.
     */
    void onFirstPageCreate(Activity activity);

    /**
     * 开机启动页显示
     */
    void onLauncherShow(Activity activity);

    /**
     * 主界面显示
     */
    void onHomePageShow(Activity activity);

    /**
     * 应用退出
     */
    void onExit();

    /**
     * 环境切换
     */
    void onEnvironmentChange(int environment);

    /**
     * App更新检查
     */
    void onApplicationUpdateCheck();

    /**
     * 预加载
     */
    void onPreLoad();

    /**
     * 数据上报
     */
    void onDataUpload();

    /**
     * 协议检查
     */
    void onAgreementCheck(Activity activity);

    /**
     * 版本升级检查
     */
    void onVersionUpgradeCheck(Activity activity);

    /**
     * 安装app
     */
    void onInstallApk(int versionCode);

    /**
     * 设置push的token信息
     */
    void setPushToken();

    /**
     * 全局公告检测
     */
    void onGlobalNoticeCheck(Activity activity);
}
