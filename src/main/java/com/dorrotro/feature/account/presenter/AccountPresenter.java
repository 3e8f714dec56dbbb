/*
 * Runs a two-step quick login. postMiaoyanToken sends the three tokens to clientQuickVerify, and
 * the phone and sid from the returned MobEntity then go to clientLogin. On success the login type
 * 0 is written to app prefs and the entity is handed to an AccountView. Either failure dismisses
 * the loading dialog; only the login step also hides the view's loading.
 */
package com.dorrotro.feature.account.presenter;

import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.framwork.BasePresenter;
import com.dorrotro.common.framwork.IView;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.feature.account.repository.AccountRepository;
import com.dorrotro.feature.account.repository.LoginRepository;
import com.dorrotro.feature.account.repository.api.LoginApi;
import com.dorrotro.feature.account.repository.datasoure.LoginDatasource;
import com.dorrotro.feature.account.repository.entity.news.LoginNewEntity;
import com.dorrotro.feature.account.repository.entity.news.MobEntity;
import com.dorrotro.feature.account.view.AccountView;
import com.dorrotro.feature.account.view.dialog.LoadingDialogUtils;
import com.dorrotro.lib.log.LogUtil;

public class AccountPresenter extends BasePresenter {

    /**
     * Protected so subclasses can reach the injected repository; the LoginRepository below is
     * built here instead.
     */
    protected AccountRepository accountRepository;
    private final LoginRepository loginRepository;

    public AccountPresenter(IView view, AccountRepository repository) {
        super(view, repository);
        this.accountRepository = repository;
        // Each presenter builds its own LoginRepository, LoginDatasource and LoginApi chain.
        loginRepository = new LoginRepository(new LoginDatasource(new LoginApi()));
    }

    public void postMiaoyanToken(String pToken, String etc, String operatorPt) {
        LogUtil.d("postMiaoyanToken");
        loginRepository.clientQuickVerify(pToken,
                etc,
                operatorPt,
                new DefaultSubscriber<MobEntity>() {
                    @Override
                    public void onNext(MobEntity mobEntity) {
                        super.onNext(mobEntity);
                        LogUtil.d("mob 上传给服务器成功:{}", mobEntity.getPhone());
                        // The second request starts only after the first one succeeds.
                        oneLogin(mobEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On a verify failure only the dialog is dismissed; the view's hideLoading
                        // is not called here.
                        LoadingDialogUtils.dismiss();
                        LogUtil.d("mob 上传给服务器失败：{}", e.getMessage());
                    }
                });
    }

    private void oneLogin(MobEntity data) {
        // Only the phone and sid come from the verify result; the three empty strings and 0 fill
        // the remaining arguments.
        loginRepository.clientLogin(data.getPhone(),
                "",
                "",
                "",
                data.getSid(),
                0,
                new DefaultSubscriber<LoginNewEntity>() {
                    @Override
                    public void onNext(LoginNewEntity loginNewEntity) {
                        super.onNext(loginNewEntity);
                        LogUtil.d("oneLogin:{}", loginNewEntity);
                        // The login type is saved before the view is told, and even if the view is
                        // not an AccountView.
                        SPTools.getAppSP().put("sp_login_type", 0);
                        if (view instanceof AccountView) {
                            ((AccountView) view).hideLoading();
                            ((AccountView) view).loginAccount(loginNewEntity);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LoadingDialogUtils.dismiss();
                        if (view instanceof AccountView) {
                            ((AccountView) view).hideLoading();
                        }
                    }
                });
    }
}
