/*
 * Runs third-party sign-in. The first step authenticates with the chosen platform through
 * AccountRepository and builds a LoginEntity from the returned auth data plus device details. The
 * second step logs in through LoginRepository. An AccountView receives the login result on
 * success; when the server answers with error code 810212, it is instead asked to bind a phone and
 * is handed the entity built earlier. AppTools.isBind is set to false when the click starts and
 * again on an auth failure.
 */
package com.dorrotro.feature.account.presenter;

import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.framwork.ILoadingView;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.PhoneTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.util.HttpErrUtil;
import com.dorrotro.feature.account.R;
import com.dorrotro.feature.account.repository.AccountRepository;
import com.dorrotro.feature.account.repository.LoginRepository;
import com.dorrotro.feature.account.repository.api.LoginApi;
import com.dorrotro.feature.account.repository.datasoure.LoginDatasource;
import com.dorrotro.feature.account.repository.entity.LoginEntity;
import com.dorrotro.feature.account.repository.entity.ThirdAuthData;
import com.dorrotro.feature.account.repository.entity.news.LoginNewEntity;
import com.dorrotro.feature.account.view.AccountView;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.RomUtils;
import com.dorrotro.lib.utils.Utils;

public final class ThirdPlatformLoginPresenter extends AccountPresenter {
    private final LoginRepository loginRepository;
    /**
     * Cast to AccountView in the login callbacks to deliver the result or the phone-binding
     * request.
     */
    private ILoadingView view;


    public ThirdPlatformLoginPresenter(ILoadingView view, AccountRepository accountRepository) {
        super(view, accountRepository);
        this.view = view;
        loginRepository = new LoginRepository(new LoginDatasource(new LoginApi()));

    }


    /**
     * platform is compared with localized string resources, so the caller must pass exactly the
     * text of one of them to get a specific login type.
     */
    public void onThirdPlatformLoginClick(final String platform) {
        LogUtil.d("onThirdPlatformLoginClick platform:{}", platform);
        AppTools.isBind = false;//第三方登录
        accountRepository.loginWithThirdPlatform(platform, new DefaultSubscriber<ThirdAuthData>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onNext(ThirdAuthData validEntity) {
                super.onNext(validEntity);
                view.hideLoading();
                LoginEntity loginEntity = new LoginEntity();
                // Maps the platform to a login type: QQ gives 5, WeChat 4, Weibo 6 and anything
                // else 1. For example, passing the account_login_wechat text sets 4.
                if (Utils.getApp().getString(R.string.account_login_qq).equals(platform)) {
                    loginEntity.setLoginType(5);
                } else if (Utils.getApp().getString(R.string.account_login_wechat).equals(platform)) {
                    loginEntity.setLoginType(4);
                } else if (Utils.getApp().getString(R.string.account_login_weibo).equals(platform)) {
                    loginEntity.setLoginType(6);
                } else {
                    loginEntity.setLoginType(1);

                }

                loginEntity.setOpenId(validEntity.getOpenId());
                loginEntity.setToken(validEntity.getAccessToken());
                // Device details are the ROM name, the brand, the SIM operator and the stored push
                // token, which is an empty string if none was saved.
                loginEntity.setDeviceSystem(RomUtils.getRom().getRomName());
                loginEntity.setManufacturer(AppTools.getAppInfo().getBrand());
                loginEntity.setProvider(PhoneTools.getSimOperatorByMnc());
                loginEntity.setPushToken(SPTools.getAppSP().getString("app_push_token", ""));
                loginEntity.setThirdName(validEntity.getUserName());
                loginThird(loginEntity);

            }


            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.hideLoading();
                AppTools.isBind = false;//第三方登录
            }
        });
    }


    private void loginThird(final LoginEntity loginEntity) {
        // Called with an empty phone, an empty sid and login type 1. Only the openId, token and
        // third-party name come from the entity.
        loginRepository.clientLogin("",loginEntity.getOpenId(), loginEntity.getToken(), loginEntity.getThirdName(), "",1, new DefaultSubscriber<LoginNewEntity>() {
            @Override
            public void onNext(LoginNewEntity entity) {
                super.onNext(entity);
                                //缓存登陆的信息 方式
                SPTools.getAppSP().put("sp_login_type", 1);
                LogUtil.d("clientLogin onNext:{}", AppTools.getGson().toJson(entity));
                if (view instanceof AccountView) {
                    ((AccountView) view).loginAccount(entity);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                LogUtil.d("clientLogin onError:{}", throwable.getMessage());
                // parseRequestErr turns the throwable into an object that carries a code. Only
                // 810212 leads to needBindPhone; every other error is just logged here.
                int errCode = HttpErrUtil.parseRequestErr(throwable).getCode();
                if (errCode == 810212) {

                    if (view instanceof AccountView) {
                        ((AccountView) view).needBindPhone(loginEntity);
                    }
                }
            }
        });
    }
}
