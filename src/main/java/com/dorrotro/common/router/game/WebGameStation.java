/*
 * Carries the values for opening a web page: the page url, click and deep-link addresses, share
 * icon, title and text, a title and id, alert texts, four boolean flags and a back-button resource
 * id. It is a BaseStation subclass that chained setters, a Bundle or URI parameters read through a
 * UriParamsParser can fill. Both readers call the base version first, then read each field under
 * its PARAM_ key with the current value as the fallback, so absent keys keep what was set before.
 * saveDataToBundle writes the same keys with matching types, and CREATOR rebuilds instances from a
 * Parcel through the inherited setDataFromParcel.
 */
package com.dorrotro.common.router.game;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.lib.router.uriparam.UriParamsParser;

public class WebGameStation extends BaseStation {

    /**
     * Only url starts as an empty string; the other String fields start null and stay null unless
     * a setter, Bundle or URI supplies them, since each reader falls back to the current value.
     */
    private String url = "";
    public static final String PARAM_STRING_URL = "url";

    private String click_url;
    public static final String PARAM_STRING_CLICK_URL = "click_url";

    private String deep_link;
    public static final String PARAM_STRING_DEEP_LINK = "deep_link";

    private String share_icon_url;
    public static final String PARAM_STRING_SHARE_ICON_URL = "share_icon_url";

    private String share_title;
    public static final String PARAM_STRING_SHARE_TITLE = "share_title";

    private String share_content;
    public static final String PARAM_STRING_SHARE_CONTENT = "share_content";

    private String title;
    public static final String PARAM_STRING_TITLE = "title";

    private String id;
    public static final String PARAM_STRING_ID = "id";

    private String alert_title;
    public static final String PARAM_STRING_ALERT_TITLE = "alert_title";

    private String alert_content;
    public static final String PARAM_STRING_ALERT_CONTENT = "alert_content";

    /**
     * The boolean defaults differ: hasShareButton starts true and the other three flags start
     * false, so a source that omits every flag leaves only hasShareButton on.
     */
    private boolean xea_download = false;
    public static final String PARAM_BOOLEAN_XEA_DOWNLOAD = "xea_download";

    private boolean needConfirm = false;
    public static final String PARAM_BOOLEAN_NEED_CONFIRM = "needConfirm";

    private boolean hasShareButton = true;
    public static final String PARAM_BOOLEAN_HAS_SHARE_BUTTON = "hasShareButton";

    private boolean isNight = false;
    public static final String PARAM_BOOLEAN_IS_NIGHT = "isNight";

    /**
     * -1 is both the starting value and, through the fallback rule, the result when neither setter
     * nor source supplies this key. It is read and written as an int on every path.
     */
    private int backButtonResId = -1;
    public static final String PARAM_INT_BACK_BUTTON_RES_ID = "backButtonResId";

    /**
     * Every setter returns this so calls chain, e.g. new
     * WebGameStation().setUrl(u).setNeedConfirm(true).
     */
    public WebGameStation setUrl(String url){
        this.url = url;
        return this;
    }

    public String getUrl() {
        return this.url;
    }

    public WebGameStation setClickUrl(String click_url){
        this.click_url = click_url;
        return this;
    }

    public String getClickUrl() {
        return this.click_url;
    }

    public WebGameStation setDeepLink(String deep_link){
        this.deep_link = deep_link;
        return this;
    }

    public String getDeepLink() {
        return this.deep_link;
    }

    public WebGameStation setShareIconUrl(String share_icon_url){
        this.share_icon_url = share_icon_url;
        return this;
    }

    public String getShareIconUrl() {
        return this.share_icon_url;
    }

    public WebGameStation setShareTitle(String share_title){
        this.share_title = share_title;
        return this;
    }

    public String getShareTitle() {
        return this.share_title;
    }

    public WebGameStation setShareContent(String share_content){
        this.share_content = share_content;
        return this;
    }

    public String getShareContent() {
        return this.share_content;
    }

    /**
     * Overrides the base title accessors with a covariant return type so setTitle keeps the chain
     * typed as WebGameStation. Calls made through a BaseStation reference also reach this field,
     * which the readers and the writer handle under the "title" key.
     */
    @Override
    public WebGameStation setTitle(String title){
        this.title = title;
        return this;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    public WebGameStation setId(String id){
        this.id = id;
        return this;
    }

    public String getId() {
        return this.id;
    }

    public WebGameStation setAlertTitle(String alert_title){
        this.alert_title = alert_title;
        return this;
    }

    public String getAlertTitle() {
        return this.alert_title;
    }

    public WebGameStation setAlertContent(String alert_content){
        this.alert_content = alert_content;
        return this;
    }

    public String getAlertContent() {
        return this.alert_content;
    }

    public WebGameStation setXeaDownload(boolean xea_download){
        this.xea_download = xea_download;
        return this;
    }

    public boolean getXeaDownload() {
        return this.xea_download;
    }

    public WebGameStation setNeedConfirm(boolean needConfirm){
        this.needConfirm = needConfirm;
        return this;
    }

    public boolean getNeedConfirm() {
        return this.needConfirm;
    }

    public WebGameStation setHasShareButton(boolean hasShareButton){
        this.hasShareButton = hasShareButton;
        return this;
    }

    public boolean getHasShareButton() {
        return this.hasShareButton;
    }

    public WebGameStation setIsNight(boolean isNight){
        this.isNight = isNight;
        return this;
    }

    public boolean getIsNight() {
        return this.isNight;
    }

    public WebGameStation setBackButtonResId(int backButtonResId){
        this.backButtonResId = backButtonResId;
        return this;
    }

    public int getBackButtonResId() {
        return this.backButtonResId;
    }

    /**
     * If needConfirm was set true and the Bundle has no needConfirm key, it stays true, while a
     * stored boolean false overrides it. Typed getters also fall back when the stored type
     * differs, so a String "true" under needConfirm is ignored by getBoolean.
     */
    @Override
    public void setDataFromBundle(Bundle b) {
        super.setDataFromBundle(b);
        this.url =  b.getString(PARAM_STRING_URL, url);
        this.click_url =  b.getString(PARAM_STRING_CLICK_URL, click_url);
        this.deep_link =  b.getString(PARAM_STRING_DEEP_LINK, deep_link);
        this.share_icon_url =  b.getString(PARAM_STRING_SHARE_ICON_URL, share_icon_url);
        this.share_title =  b.getString(PARAM_STRING_SHARE_TITLE, share_title);
        this.share_content =  b.getString(PARAM_STRING_SHARE_CONTENT, share_content);
        this.title =  b.getString(PARAM_STRING_TITLE, title);
        this.id =  b.getString(PARAM_STRING_ID, id);
        this.alert_title =  b.getString(PARAM_STRING_ALERT_TITLE, alert_title);
        this.alert_content =  b.getString(PARAM_STRING_ALERT_CONTENT, alert_content);
        this.xea_download =  b.getBoolean(PARAM_BOOLEAN_XEA_DOWNLOAD, xea_download);
        this.needConfirm =  b.getBoolean(PARAM_BOOLEAN_NEED_CONFIRM, needConfirm);
        this.hasShareButton =  b.getBoolean(PARAM_BOOLEAN_HAS_SHARE_BUTTON, hasShareButton);
        this.isNight =  b.getBoolean(PARAM_BOOLEAN_IS_NIGHT, isNight);
        this.backButtonResId =  b.getInt(PARAM_INT_BACK_BUTTON_RES_ID, backButtonResId);
    }

    /**
     * Uses the same keys and fallbacks as setDataFromBundle, but takes values from the parser's
     * opt methods. Keeping the two key lists aligned makes a station behave the same whether it is
     * built from a Bundle or a URI.
     */
    @Override
    public void setDataFromUri(Uri uri, UriParamsParser parser) {
        super.setDataFromUri(uri, parser);
        this.url =  parser.optString(PARAM_STRING_URL, url);
        this.click_url =  parser.optString(PARAM_STRING_CLICK_URL, click_url);
        this.deep_link =  parser.optString(PARAM_STRING_DEEP_LINK, deep_link);
        this.share_icon_url =  parser.optString(PARAM_STRING_SHARE_ICON_URL, share_icon_url);
        this.share_title =  parser.optString(PARAM_STRING_SHARE_TITLE, share_title);
        this.share_content =  parser.optString(PARAM_STRING_SHARE_CONTENT, share_content);
        this.title =  parser.optString(PARAM_STRING_TITLE, title);
        this.id =  parser.optString(PARAM_STRING_ID, id);
        this.alert_title =  parser.optString(PARAM_STRING_ALERT_TITLE, alert_title);
        this.alert_content =  parser.optString(PARAM_STRING_ALERT_CONTENT, alert_content);
        this.xea_download =  parser.optBoolean(PARAM_BOOLEAN_XEA_DOWNLOAD, xea_download);
        this.needConfirm =  parser.optBoolean(PARAM_BOOLEAN_NEED_CONFIRM, needConfirm);
        this.hasShareButton =  parser.optBoolean(PARAM_BOOLEAN_HAS_SHARE_BUTTON, hasShareButton);
        this.isNight =  parser.optBoolean(PARAM_BOOLEAN_IS_NIGHT, isNight);
        this.backButtonResId =  parser.optInt(PARAM_INT_BACK_BUTTON_RES_ID, backButtonResId);
    }

    /**
     * Writes all fifteen fields under the keys and types their readers use. A null String is
     * stored as an explicit null, and getString then returns the fallback. For example, a url set
     * to null, saved here and read into a fresh station, comes back as the initial empty string.
     */
    @Override
    protected void saveDataToBundle(Bundle b) {
        super.saveDataToBundle(b);
        b.putString(PARAM_STRING_URL, url);
        b.putString(PARAM_STRING_CLICK_URL, click_url);
        b.putString(PARAM_STRING_DEEP_LINK, deep_link);
        b.putString(PARAM_STRING_SHARE_ICON_URL, share_icon_url);
        b.putString(PARAM_STRING_SHARE_TITLE, share_title);
        b.putString(PARAM_STRING_SHARE_CONTENT, share_content);
        b.putString(PARAM_STRING_TITLE, title);
        b.putString(PARAM_STRING_ID, id);
        b.putString(PARAM_STRING_ALERT_TITLE, alert_title);
        b.putString(PARAM_STRING_ALERT_CONTENT, alert_content);
        b.putBoolean(PARAM_BOOLEAN_XEA_DOWNLOAD, xea_download);
        b.putBoolean(PARAM_BOOLEAN_NEED_CONFIRM, needConfirm);
        b.putBoolean(PARAM_BOOLEAN_HAS_SHARE_BUTTON, hasShareButton);
        b.putBoolean(PARAM_BOOLEAN_IS_NIGHT, isNight);
        b.putInt(PARAM_INT_BACK_BUTTON_RES_ID, backButtonResId);
    }

    /**
     * Android's Parcelable mechanism rebuilds objects through this public static CREATOR field.
     * Each call starts from a new instance with initializer defaults, then lets the inherited
     * setDataFromParcel fill it.
     */
    public final static Parcelable.Creator CREATOR = new Parcelable.Creator<WebGameStation>() {
        @Override
        public WebGameStation createFromParcel(Parcel in) {
            WebGameStation r = new  WebGameStation();
            r.setDataFromParcel(in);
            return r;
        }

        @Override
        public WebGameStation[] newArray(int size) {
            return new WebGameStation[size];
        }
    };
}
