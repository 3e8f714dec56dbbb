/*
 * Station for account pages that adds an action string, a verification-code type and an optional
 * Parcelable argument object to BaseStation's data. The action and the type travel through both
 * Bundle and URI, while args travels only through Bundle. Its own CREATOR makes parcel unpacking
 * return an AccountStation rather than a BaseStation.
 */
package com.dorrotro.common.router.account;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.lib.router.uriparam.UriParamsParser;

/**
 * 帐号信息，登录或者注册或者忘记密码的指令，发送短信的指令
 */
public class AccountStation extends BaseStation {

    public static final String PARAM_STRING_ACTION = "action";
    /** 验证码的类型，登陆或者忘记密码等 **/
    public static final String PARAM_INT_VERIFY_TYPE = "verifyType";
    /** 参数集合 **/
    public static final String PARAM_PARCELABLE_ARGS = "args";

    public final static Parcelable.Creator<AccountStation> CREATOR = new Parcelable.Creator<AccountStation>() {
        @Override
        public AccountStation createFromParcel(Parcel source) {
            // Creating this subclass keeps its extra fields and type after unparcelling; the
            // inherited setDataFromParcel fills the instance.
            AccountStation station = new AccountStation();
            station.setDataFromParcel(source);
            return station;
        }
        @Override
        public AccountStation[] newArray(int size) {
            return new AccountStation[size];
        }
    };

    /** 登陆或者注册 **/
    private String action = "register";
    /** 验证码的类型，登陆或者忘记密码等 **/
    private int verifyType = 0;
    /** 设置参数 **/
    private Parcelable args;

    public AccountStation setAction(String action){
        this.action = action;
        return this;
    }

    public String getAction() {
        return action;
    }

    public AccountStation setVerifyType(int verifyType) {
        this.verifyType = verifyType;
        return this;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public AccountStation setArgs(Parcelable args) {
        this.args = args;
        return this;
    }

    public Parcelable getArgs() {
        return args;
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        action = bundle.getString(PARAM_STRING_ACTION, action);
        verifyType = bundle.getInt(PARAM_INT_VERIFY_TYPE, verifyType);
        // Unlike the other fields there is no fallback here: a bundle without args sets args to
        // null, even if one was set earlier.
        args = bundle.getParcelable(PARAM_PARCELABLE_ARGS);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParamsParser parser) {
        super.setDataFromUri(uri, parser);
        action = parser.optString(PARAM_STRING_ACTION, action);
        // args is not read from URIs, so on this path it keeps its current value.
        verifyType = parser.optInt(PARAM_INT_VERIFY_TYPE, verifyType);
    }

    @Override
    protected void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        bundle.putString(PARAM_STRING_ACTION, action);
        bundle.putInt(PARAM_INT_VERIFY_TYPE, verifyType);
        // putParcelable accepts null, so a station without args still writes the key.
        bundle.putParcelable(PARAM_PARCELABLE_ARGS, args);
    }
}
