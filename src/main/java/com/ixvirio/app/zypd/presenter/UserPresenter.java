/*
 * Runs the user-account screens: it builds its own UserApi, UserDataSource and UserRepository
 * chain and hands the repository one DefaultSubscriber per request, whose callbacks update the
 * view. The single view reference is typed as ILoadingView and is narrowed with instanceof to
 * UserAccountView, UserCountView or UserAddView before a result is delivered, so a view that
 * implements none of these gets no result callbacks. Only the login-list and add-user requests
 * drive the loading indicator.
 */
package com.ixvirio.app.zypd.presenter;

import com.dorrotro.common.account.Account;
import com.dorrotro.common.constant.ErrorCodeConstant;
import com.dorrotro.common.entity.RequestError;
import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.framwork.ILoadingView;
import com.dorrotro.common.util.HttpErrUtil;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.lib.utils.Utils;
import com.ixvirio.app.zypd.repository.UserRepository;
import com.ixvirio.app.zypd.repository.api.UserApi;
import com.ixvirio.app.zypd.repository.datasource.UserDataSource;
import com.ixvirio.app.zypd.repository.entity.EditBabyEntity;
import com.ixvirio.app.zypd.repository.entity.LoginListEntity;
import com.ixvirio.app.zypd.repository.entity.UserListEntity;
import com.ixvirio.app.zypd.view.UserAccountView;
import com.ixvirio.app.zypd.view.UserAddView;
import com.ixvirio.app.zypd.view.UserCountView;

import java.util.List;

public class UserPresenter {
    private UserRepository mRepository;
    /**
     * The only state shared by every callback; its runtime type decides which result methods can
     * be called.
     */
    private ILoadingView mView;

    public UserPresenter(ILoadingView TView) {
        // Each presenter gets its own repository and data source rather than a shared instance.
        mRepository = new UserRepository(new UserDataSource(new UserApi()));
        mView = TView;
    }

    public void getUserLoginList() {
        mRepository.getUserLoginList(new DefaultSubscriber<LoginListEntity>() {
            @Override
            public void onStart() {
                super.onStart();
                // Shown in onStart and hidden in both onNext and onError, so a failed request also
                // clears the indicator.
                mView.showLoading();
            }

            @Override
            public void onNext(LoginListEntity obj) {
                super.onNext(obj);
                mView.hideLoading();
                // When the view is not a UserAccountView the list is dropped, but loading has
                // already been hidden above.
                if (mView instanceof UserAccountView){
                    ((UserAccountView)mView).showUserAccountList(obj.getList());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.hideLoading();
            }
        });
    }

    /**
     * The view is not touched here; the reaction to the returned Account is whatever
     * DefaultSubscriber does itself.
     */
    public void switchUser(List<String> password, String bid, String mzdToken) {
        mRepository.switchUser(password, bid, mzdToken, new DefaultSubscriber<Account>() {
            @Override
            public void onNext(Account account) {
                super.onNext(account);
            }
        });
    }

    /**
     * No loading indicator for this request; the whole entity, not just a list, goes to
     * addUserTips.
     */
    public void getUserList() {
        mRepository.getUserList(new DefaultSubscriber<UserListEntity>() {
            @Override
            public void onNext(UserListEntity obj) {
                super.onNext(obj);
                if (mView instanceof UserCountView){
                    ((UserCountView)mView).addUserTips(obj);
                }
            }
        });
    }

    public void addUser(String alias, int sex, int clas) {
        mRepository.addUser(alias, sex, clas, new DefaultSubscriber<String>() {
            @Override
            public void onStart() {
                super.onStart();
                mView.showLoading();
            }

            @Override
            public void onNext(String obj) {
                super.onNext(obj);
                mView.hideLoading();
                if (mView instanceof UserAddView){
                    ((UserAddView)mView).addUserSuc();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mView.hideLoading();
                // The Throwable is turned into a RequestError so its code can select between the
                // two branches below.
                RequestError error = HttpErrUtil.parseRequestErr(e);
                // The add-more code goes to the view's addUserMore; if the view is not a
                // UserAddView, neither that nor the toast is shown.
                if (error.getCode() == ErrorCodeConstant.ERROR_ADD_USER_MORE){
                    if (mView instanceof UserAddView){
                        ((UserAddView)mView).addUserMore(error.getContent());
                    }
                } else {
                    // Uses the application context from Utils, so the toast does not depend on the
                    // view's context.
                    TipsToastTools.showErrorToastShort(Utils.getApp(), error.getContent());
                }
            }
        });
    }

    /**
     * As with switchUser, the result gets no view callback here.
     */
    public void delUser(String token) {
        mRepository.delUser(token, new DefaultSubscriber<String>() {
            @Override
            public void onNext(String obj) {
                super.onNext(obj);
            }
        });
    }

    public void editUser(EditBabyEntity entity) {
        mRepository.editUser(entity, new DefaultSubscriber<String>() {
            @Override
            public void onNext(String obj) {
                super.onNext(obj);
            }
        });
    }
}
