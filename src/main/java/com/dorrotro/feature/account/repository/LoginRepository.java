/*
 * Passes each login and account-settings request straight to a LoginDatasource and subscribes the
 * caller's Subscriber to the returned Observable, so results and errors reach that Subscriber.
 * Arguments go through unchanged and in the same order. The datasource is also given to the base
 * repository through super. Unlike AccountRepository, none of these calls pass their Subscription
 * to addSubscription.
 */
package com.dorrotro.feature.account.repository;

import com.dorrotro.common.account.Account;
import com.dorrotro.common.framwork.BaseRepository;
import com.dorrotro.feature.account.repository.datasoure.LoginDatasource;
import com.dorrotro.feature.account.repository.entity.news.CheckVerifyCodeEntity;
import com.dorrotro.feature.account.repository.entity.news.LoginNewEntity;
import com.dorrotro.feature.account.repository.entity.news.MobEntity;

import rx.Subscriber;

public class LoginRepository extends BaseRepository {
    private final LoginDatasource remoteDatasource;
    public LoginRepository(LoginDatasource remoteDatasource) {
        super(remoteDatasource);
        this.remoteDatasource = remoteDatasource;
    }

    public void getVerifyCode(String phone, int sendType, Subscriber<String> subscriber){
        // The Subscription returned by subscribe is discarded, so the only way to stop a request
        // early is for the caller to unsubscribe the Subscriber it passed in.
        remoteDatasource.getVerifyCode(phone,sendType).subscribe(subscriber);
    }
    /**
     * platform and verifyType are plain ints passed as given; no range is checked at this level.
     */
    public void checkVerifyCode(String phone, int platform, int verifyType, String verifyCode , Subscriber<CheckVerifyCodeEntity> subscriber){
        remoteDatasource.checkVerifyCode(phone,platform,verifyType,verifyCode).subscribe(subscriber);
    }

    public void clientQuickVerify(String opToken, String token, String operator , Subscriber<MobEntity> subscriber){
        remoteDatasource.clientQuickVerify(opToken,token,operator).subscribe(subscriber);
    }

    /**
     * Six arguments are forwarded by position, and five of them are Strings, so swapping two of
     * them would still compile but send the wrong values.
     */
    public void clientLogin(String phone, String openId, String authToken, String thirdNickname, String sid , int loginType , Subscriber<LoginNewEntity> subscriber){
        remoteDatasource.clientLogin(phone , openId , authToken , thirdNickname ,sid ,loginType).subscribe(subscriber);
    }

    public void getUserInfo(Subscriber<Account> subscriber){
        remoteDatasource.getUserInfo().subscribe(subscriber);
    }

    /**
     * loginCheck, loginSetPwd and loginDoUser all take the same bid value as their first argument.
     */
    public void loginCheck(String bid, Subscriber<LoginNewEntity> subscriber){
        remoteDatasource.loginCheck(bid).subscribe(subscriber);
    }

    public void loginSetPwd(String bid, String password, Subscriber<Account> subscriber){
        remoteDatasource.loginSetPwd(bid,password).subscribe(subscriber);
    }

    public void loginDoUser(String bid, String token, Subscriber<Account> subscriber){
        remoteDatasource.loginDoUser(bid, token).subscribe(subscriber);
    }

    public void configCheckPwd(String password, Subscriber<String> subscriber){
        remoteDatasource.configCheckPwd(password).subscribe(subscriber);
    }

    public void configResetPwd(String sid, String password, Subscriber<String> subscriber){
        remoteDatasource.configResetPwd(sid, password).subscribe(subscriber);
    }

    /**
     * The order is sid and then phone; callers must keep that order, because both are Strings.
     */
    public void configChangePhone(String sid, String phone, Subscriber<Account> subscriber){
        remoteDatasource.configChangePhone(sid, phone).subscribe(subscriber);
    }

    public void configLogout(Subscriber<String> subscriber){
        remoteDatasource.configLogout().subscribe(subscriber);
    }

    /**
     * configLogout takes no argument, while configLogoff must be given an sid.
     */
    public void configLogoff(String sid, Subscriber<String> subscriber){
        remoteDatasource.configLogoff(sid).subscribe(subscriber);
    }



}
