/*
 * Local data source for the account feature. Version-upgrade checks are forwarded to a LoginApi
 * that this class creates itself, and third-party login turns ShareSDK's callback-based
 * authorization into an RxJava Observable. The requested platform name is matched against app
 * string resources, and only the WeChat name resolves to a ShareSDK platform. On success, the
 * platform's stored profile is copied into a ThirdAuthData, the authorization is removed, and the
 * value is emitted before completing. Both the subscription and the observation are scheduled on
 * the app executors' main-thread executor.
 */
package com.dorrotro.feature.account.repository.datasoure;

import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import com.dorrotro.common.framwork.BaseLocalDatasource;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.feature.account.R;
import com.dorrotro.feature.account.repository.api.LoginApi;
import com.dorrotro.feature.account.repository.entity.ThirdAuthData;
import com.dorrotro.feature.account.repository.entity.VersionUpgradeEntity;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;
import com.dorrotro.lib.utils.Utils;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * <pre>
 * 描    述：本地数据源
 *
 * </pre>
 */
@SuppressWarnings("unused")
public class LocalDatasource extends BaseLocalDatasource {

    /**
     * Created in the constructor and used only for the two upgrade checks.
     */
    private final LoginApi loginApi;

    public LocalDatasource() {
        loginApi = new LoginApi();
    }

    /**
     * 检查版本升级 常规
     */
    public Observable<VersionUpgradeEntity> checkVersionUpgrade() {
        // The routine check returns LoginApi's Observable unchanged.
        return loginApi.checkVersionUpgrade();
    }

    /**
     * 检查版本升级 手动
     */
    public Observable<VersionUpgradeEntity> checkVersionUpgradeWithManual() {
        // The manual check is a separate API call and is also returned unchanged.
        return loginApi.checkVersionUpgradeWithManual();
    }

    /**
     * 第三方平台登录
     */
    public Observable<ThirdAuthData> loginWithThirdPlatform(final String platform) {
        // All platform matching and callback handling happens in loginWithShareSDK.
        return loginWithShareSDK(platform);
    }

    /**
     * Each subscription runs the create body again: it resolves the platform, registers a fresh
     * listener and starts authorization. The subscriber ends through onError for an unknown
     * platform, a failure or a cancel.
     */
    private Observable<ThirdAuthData> loginWithShareSDK(final String platform) {
        LogUtil.d("loginWithShareSDK :{}", platform);
        return Observable.create((Observable.OnSubscribe<ThirdAuthData>) subscriber -> {
            // 目前只有微信平台可用，QQ 与微博不提供平台
            Platform sharePlatform = null;
            // The resource string is the receiver of equals, so a null platform argument matches
            // nothing and ends in "platform no found" rather than throwing. The QQ and Weibo names
            // also resolve to null.
            if (Utils.getApp().getString(R.string.account_login_qq).equals(platform)) {
                sharePlatform = null;
            } else if (Utils.getApp().getString(R.string.account_login_wechat).equals(platform)) {
                sharePlatform = ShareSDK.getPlatform(Wechat.NAME);
            } else if (Utils.getApp().getString(R.string.account_login_weibo).equals(platform)) {
                sharePlatform = null;
            }


            // The listener must be set before showUser, because results arrive only through it.
            if (sharePlatform != null) {
                sharePlatform.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // Gender mapping: "m" gives 1, "f" gives 0, and anything else, including
                        // null, stays -1.
                        PlatformDb db = platform.getDb();
                        String userGender = db.getUserGender();
                        int gender = -1;
                        if ("m".equals(userGender)) {
                            gender = 1;
                        } else if ("f".equals(userGender)) {
                            gender = 0;
                        }
                        // A null or empty union_id is stored as "" so the entity never holds null
                        // for it.
                        String unionId = db.get("union_id");
                        LogUtil.d("union_id:{}", unionId);

                        // Arguments are positional and must match the ThirdAuthData constructor
                        // order; the fifth one is always "".
                        ThirdAuthData data = new ThirdAuthData(
                                db.getUserId(),
                                db.getToken(),
                                db.getUserIcon(),
                                db.getUserName(),
                                "",
                                gender,
                                StringUtils.isEmpty(unionId) ? "" : unionId
                        );
                        //移除授权
                        platform.removeAccount(true);
                        // The account is removed before emitting, so subscribers receive the data
                        // only after the platform's cached authorization has been cleared.
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                        LogUtil.d("loginWithShareSDK success result:{}", data);
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        // The error is forwarded first. The missing-client case then also shows a
                        // toast.
                        subscriber.onError(throwable);
                        LogUtil.e(throwable, "loginWithShareSDK error");
                        if (throwable instanceof WechatClientNotExistException) {
                            // Showing a toast needs a Looper on the calling thread, so one is
                            // prepared and run here.
                            Looper.prepare();
                            TipsToastTools.showToast("目前您的微信版本过低或未安装微信，需要安装微信才能使用");
                            Looper.loop();
                        }
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        // A cancel surfaces as a plain Exception with the message "user cancel",
                        // so subscribers can tell it apart only by that message.
                        TipsToastTools.showLongToast("取消授权");
                        subscriber.onError(new Exception("user cancel"));
                    }
                });
                // Starts authorization; the outcome is delivered to the listener registered above.
                sharePlatform.showUser(null);
            } else {
                // Reached for the QQ name, the Weibo name, and any unrecognized name.
                subscriber.onError(new Exception("platform no found"));
            }
        }).subscribeOn(Schedulers.from(AppTools.getAppExecutors().mainThread()))
                .observeOn(Schedulers.from(AppTools.getAppExecutors().mainThread()));
    }

}
