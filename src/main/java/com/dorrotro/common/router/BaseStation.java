/*
 * Adds page-header data to AnimalStation and moves it through Bundle, URI and Parcel: the source
 * page, title, left button text and left button type. Each load and save override calls super
 * first, so the animation codes are handled before these fields. CREATOR rebuilds a station from a
 * Parcel by making an empty one and calling the inherited setDataFromParcel. The intent-flag and
 * category overrides only narrow the return type, so chained calls keep this class's setters in
 * reach.
 */
package com.dorrotro.common.router;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrotro.lib.router.uriparam.UriParamsParser;

public class BaseStation extends AnimalStation{

    public final static int LEFTBUTTONTYPE_NOTSET = 0;
    /**
     * The types count up from NOTSET: ARROW is 1, CANCEL is 2 and CLOSE is 3.
     */
    public final static int LEFTBUTTONTYPE_ARROW = LEFTBUTTONTYPE_NOTSET + 1;
    public final static int LEFTBUTTONTYPE_CANCEL = LEFTBUTTONTYPE_ARROW + 1;
    public final static int LEFTBUTTONTYPE_CLOSE = LEFTBUTTONTYPE_CANCEL + 1;

    public final static String PARAM_STRING_FROM = "from";
    public final static String PARAM_STRING_TITLE = "title";
    public final static String PARAM_STRING_LEFT_BUTTON_TEXT = "leftButtonText";
    public final static String PARAM_INT_LEFT_BUTTON_TYPE = "leftButtonType";

    public final static Parcelable.Creator<BaseStation> CREATOR = new Parcelable.Creator<BaseStation>() {
        @Override
        public BaseStation createFromParcel(Parcel source) {
            // Starts from the field defaults (leftButtonType NOTSET, strings null) before the
            // parcel data is applied.
            BaseStation baseStation = new BaseStation();
            baseStation.setDataFromParcel(source);
            return baseStation;
        }

        @Override
        public BaseStation[] newArray(int size) {
            return new BaseStation[size];
        }
    };


    /** 从哪个页面跳过来**/
    private String from;
    /**标题 **/
    private String title;
    /** 住标题用到 **/
    private String leftButtonText;
    /** 左边的按钮类型，是没有文字啊，还是关闭按钮啊，还是取消按钮啊 **/
    private int leftButtonType = LEFTBUTTONTYPE_NOTSET;

    public BaseStation setFrom(String from){
        this.from = from;
        return this;
    }

    public String getFrom(){
        return from;
    }

    public BaseStation setTitle(String title){
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public BaseStation setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
        return this;
    }

    public String getLeftButtonText() {
        return leftButtonText;
    }

    public BaseStation setLeftButtonType(int leftButtonType) {
        this.leftButtonType = leftButtonType;
        return this;
    }

    public int getLeftButtonType() {
        return leftButtonType;
    }

    @Override
    public void setDataFromBundle(Bundle bundle) {
        super.setDataFromBundle(bundle);
        // getString(key, default) returns the default both when the key is missing and when it
        // maps to null, so a saved null title leaves the current value in place.
        from = bundle.getString(PARAM_STRING_FROM, from);
        title = bundle.getString(PARAM_STRING_TITLE, title);
        leftButtonText = bundle.getString(PARAM_STRING_LEFT_BUTTON_TEXT, leftButtonText);
        leftButtonType = bundle.getInt(PARAM_INT_LEFT_BUTTON_TYPE, leftButtonType);
    }

    @Override
    public void setDataFromUri(Uri uri, UriParamsParser parser) {
        super.setDataFromUri(uri, parser);
        // A missing URI parameter keeps the current value, the same as on the bundle path.
        from = parser.optString(PARAM_STRING_FROM, from);
        title = parser.optString(PARAM_STRING_TITLE, title);
        leftButtonText = parser.optString(PARAM_STRING_LEFT_BUTTON_TEXT, leftButtonText);
        leftButtonType = parser.optInt(PARAM_INT_LEFT_BUTTON_TYPE, leftButtonType);
    }

    @Override
    protected void saveDataToBundle(Bundle bundle) {
        super.saveDataToBundle(bundle);
        // Null strings are written too; on reading, the rule above turns them back into the
        // current value.
        bundle.putString(PARAM_STRING_FROM, from);
        bundle.putString(PARAM_STRING_TITLE, title);
        bundle.putString(PARAM_STRING_LEFT_BUTTON_TEXT, leftButtonText);
        bundle.putInt(PARAM_INT_LEFT_BUTTON_TYPE, leftButtonType);
    }

    @Override
    public BaseStation addIntentFlags(int flags) {
        // Returns this as BaseStation, so station.addIntentFlags(f).setTitle(t) compiles without a
        // cast.
        super.addIntentFlags(flags);
        return this;
    }

    @Override
    public BaseStation setIntentFlags(int flags) {
        super.setIntentFlags(flags);
        return this;
    }

    @Override
    public BaseStation addIntentCategory(String category) {
        super.addIntentCategory(category);
        return this;
    }

    @Override
    public BaseStation removeIntentCategory(String category) {
        super.removeIntentCategory(category);
        return this;
    }
}
