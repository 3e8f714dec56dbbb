/*
 * Holds the options for a web page screen: page and click URLs, a deep link, share icon, title and
 * text, alert title and content, an id, flags for bars, confirmation, sharing, night and immersive
 * mode, and a back button resource id. Each value has a chained setter and getter and is read from
 * a Bundle, read from URI parameters and written to a Bundle under its PARAM_ key. Readers run the
 * base class first and pass each field's current value as the fallback, so missing keys keep
 * defaults or earlier settings.
 */
package com.dorrotro.common.router.common;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrotro.common.router.BaseStation;
import com.dorrotro.lib.router.uriparam.UriParamsParser;

public class WebViewStation extends BaseStation {
    /**
     * Keys shared by setDataFromBundle, setDataFromUri and saveDataToBundle; renaming one changes
     * the name for all three, and bundles or URIs built with the old name are no longer read.
     */
    public static final String PARAM_STRING_URL = "url"; //链接地址
    public static final String PARAM_STRING_CLICK_URL = "click_url"; //链接地址
    public static final String PARAM_STRING_DEEP_LINK = "deep_link"; //链接地址
    public static final String PARAM_STRING_SHARE_ICON_URL = "share_icon_url"; //分享图标
    public static final String PARAM_STRING_SHARE_TITLE = "share_title"; //分享标题
    public static final String PARAM_STRING_SHARE_CONTENT = "share_content"; //分享文案
    public static final String PARAM_STRING_TITLE = "title";
    public static final String PARAM_STRING_ID = "id";
    public static final String PARAM_STRING_ALERT_TITLE = "alert_title";
    public static final String PARAM_STRING_ALERT_CONTENT = "alert_content";
    public static final String PARAM_BOOLEAN_XEA_DOWNLOAD = "xea_download";
    public static final String PARAM_BOOLEAN_HIDE_NAVIGATION_BAR = "hideNavigationBar";
    public static final String PARAM_BOOLEAN_HIDE_STATUS_BAR = "hideStatusBar";
    public static final String PARAM_BOOLEAN_NEED_CONFIRM = "needConfirm";
    public static final String PARAM_BOOLEAN_HAS_SHARE_BUTTON = "hasShareButton";
    public static final String PARAM_BOOLEAN_IS_NIGHT = "isNight";
    public static final String PARAM_INT_BACK_BUTTON_RES_ID = "backButtonResId";
    public static final String PARAM_BOOLEAN_IMMERSIVE = "immersive";

    /**
     * Strings start null, and a null left here is still written to the bundle as a null entry.
     */
    private String url; //链接地址
    private String click_url;
    private String deep_link;
    private String share_icon_url; //分享图标
    private String share_title; //分享标题
    private String share_content; //分享文案
    private String title;
    private String id;
    private String alert_title;
    private String alert_content;
    /**
     * Defaults used when no source supplies a value: every flag starts false except
     * hasShareButton, which starts true, and backButtonResId starts at -1.
     */
    private boolean xea_download = false;
    private boolean hideNavigationBar = false;
    private boolean hideStatusBar = false;
    private boolean needConfirm = false;
    private boolean hasShareButton = true;
    private boolean isNight = false;
    private int backButtonResId = -1;
    private boolean immersive = false; // 沉浸式 Activity


    /**
     * Setters return this so several options can be chained on one new station before it is sent.
     */
    public WebViewStation setUrl(String url) { this.url = url; return this; }
    public String getUrl() { return this.url; }

    public WebViewStation setClickUrl(String click_url) { this.click_url = click_url; return this; }
    public String getClickUrl() { return this.click_url; }

    public WebViewStation setDeepLink(String deep_link) { this.deep_link = deep_link; return this; }
    public String getDeepLink() { return this.deep_link; }

    public WebViewStation setShareIconUrl(String share_icon_url) { this.share_icon_url = share_icon_url; return this; }
    public String getShareIconUrl() { return this.share_icon_url; }

    public WebViewStation setShareTitle(String share_title) { this.share_title = share_title; return this; }
    public String getShareTitle() { return this.share_title; }

    public WebViewStation setShareContent(String share_content) { this.share_content = share_content; return this; }
    public String getShareContent() { return this.share_content; }

    /**
     * Overrides the base title accessors and keeps the title in this class's own field, which the
     * bundle and URI readers fill from the "title" key.
     */
    @Override
    public WebViewStation setTitle(String title) { this.title = title; return this; }
    @Override
    public String getTitle() { return this.title; }

    public WebViewStation setId(String id) { this.id = id; return this; }
    public String getId() { return this.id; }

    public WebViewStation setAlertTitle(String alert_title) { this.alert_title = alert_title; return this; }
    public String getAlertTitle() { return this.alert_title; }

    public WebViewStation setAlertContent(String alert_content) { this.alert_content = alert_content; return this; }
    public String getAlertContent() { return this.alert_content; }

    public WebViewStation setXeaDownload(boolean xea_download) { this.xea_download = xea_download; return this; }
    public boolean getXeaDownload() { return this.xea_download; }

    public WebViewStation setHideNavigationBar(boolean hideNavigationBar) { this.hideNavigationBar = hideNavigationBar; return this; }
    public boolean getHideNavigationBar() { return this.hideNavigationBar; }

    public WebViewStation setHideStatusBar(boolean hideStatusBar) { this.hideStatusBar = hideStatusBar; return this; }
    public boolean getHideStatusBar() { return this.hideStatusBar; }

    public WebViewStation setNeedConfirm(boolean needConfirm) { this.needConfirm = needConfirm; return this; }
    public boolean getNeedConfirm() { return this.needConfirm; }

    public WebViewStation setHasShareButton(boolean hasShareButton) { this.hasShareButton = hasShareButton; return this; }
    public boolean getHasShareButton() { return this.hasShareButton; }

    public WebViewStation setIsNight(boolean isNight) { this.isNight = isNight; return this; }
    public boolean getIsNight() { return this.isNight; }


    public WebViewStation setBackButtonResId(int backButtonResId) { this.backButtonResId = backButtonResId; return this; }
    public int getBackButtonResId() { return this.backButtonResId; }

    public WebViewStation setImmersive(boolean immersive) { this.immersive = immersive; return this; }
    public boolean getImmersive() { return this.immersive; }

    /**
     * Each line keeps the field's current value when its key is missing; Bundle's typed getters
     * also return that value when the key holds another type, and getString does so for a null
     * entry. Example: a bundle holding only url "a" sets url to "a" and leaves hasShareButton true
     * and backButtonResId -1.
     */
    @Override
    public void setDataFromBundle(Bundle bundle) {
        // Base data is read first, so the fields below are set after whatever the base reader
        // does.
        super.setDataFromBundle(bundle);
        url = bundle.getString(PARAM_STRING_URL, url);
        click_url = bundle.getString(PARAM_STRING_CLICK_URL, click_url);
        deep_link = bundle.getString(PARAM_STRING_DEEP_LINK, deep_link);
        share_icon_url = bundle.getString(PARAM_STRING_SHARE_ICON_URL, share_icon_url);
        share_title = bundle.getString(PARAM_STRING_SHARE_TITLE, share_title);
        share_content = bundle.getString(PARAM_STRING_SHARE_CONTENT, share_content);
        title = bundle.getString(PARAM_STRING_TITLE, title);
        id = bundle.getString(PARAM_STRING_ID, id);
        alert_title = bundle.getString(PARAM_STRING_ALERT_TITLE, alert_title);
        alert_content = bundle.getString(PARAM_STRING_ALERT_CONTENT, alert_content);
        // Boolean flags: a missing key, or one holding a non-boolean value, leaves the flag as it
        // is.
        xea_download = bundle.getBoolean(PARAM_BOOLEAN_XEA_DOWNLOAD, xea_download);
        hideNavigationBar = bundle.getBoolean(PARAM_BOOLEAN_HIDE_NAVIGATION_BAR, hideNavigationBar);
        hideStatusBar = bundle.getBoolean(PARAM_BOOLEAN_HIDE_STATUS_BAR, hideStatusBar);
        needConfirm = bundle.getBoolean(PARAM_BOOLEAN_NEED_CONFIRM, needConfirm);
        hasShareButton = bundle.getBoolean(PARAM_BOOLEAN_HAS_SHARE_BUTTON, hasShareButton);
        isNight = bundle.getBoolean(PARAM_BOOLEAN_IS_NIGHT, isNight);
        // The only int option; read with getInt so a value stored as another type is ignored and
        // -1 or the current id stays.
        backButtonResId = bundle.getInt(PARAM_INT_BACK_BUTTON_RES_ID, backButtonResId);
        immersive = bundle.getBoolean(PARAM_BOOLEAN_IMMERSIVE, immersive);
    }
    @Override
    public void setDataFromUri(Uri uri, UriParamsParser uriParams) {
        // Uses the same keys as the bundle reader and passes each field's current value to the
        // parser as fallback, so the result of an earlier setDataFromBundle or setter call is what
        // the parser receives as the default.
        super.setDataFromUri(uri, uriParams);
        url = uriParams.optString(PARAM_STRING_URL, url);
        click_url = uriParams.optString(PARAM_STRING_CLICK_URL, click_url);
        deep_link = uriParams.optString(PARAM_STRING_DEEP_LINK, deep_link);
        share_icon_url = uriParams.optString(PARAM_STRING_SHARE_ICON_URL, share_icon_url);
        share_title = uriParams.optString(PARAM_STRING_SHARE_TITLE, share_title);
        share_content = uriParams.optString(PARAM_STRING_SHARE_CONTENT, share_content);
        title = uriParams.optString(PARAM_STRING_TITLE, title);
        id = uriParams.optString(PARAM_STRING_ID, id);
        alert_title = uriParams.optString(PARAM_STRING_ALERT_TITLE, alert_title);
        alert_content = uriParams.optString(PARAM_STRING_ALERT_CONTENT, alert_content);
        xea_download = uriParams.optBoolean(PARAM_BOOLEAN_XEA_DOWNLOAD, xea_download);
        hideNavigationBar = uriParams.optBoolean(PARAM_BOOLEAN_HIDE_NAVIGATION_BAR, hideNavigationBar);
        hideStatusBar = uriParams.optBoolean(PARAM_BOOLEAN_HIDE_STATUS_BAR, hideStatusBar);
        needConfirm = uriParams.optBoolean(PARAM_BOOLEAN_NEED_CONFIRM, needConfirm);
        hasShareButton = uriParams.optBoolean(PARAM_BOOLEAN_HAS_SHARE_BUTTON, hasShareButton);
        isNight = uriParams.optBoolean(PARAM_BOOLEAN_IS_NIGHT, isNight);
        // backButtonResId is the only value parsed with optInt; the other options here are strings
        // or booleans.
        backButtonResId = uriParams.optInt(PARAM_INT_BACK_BUTTON_RES_ID, backButtonResId);
        immersive = uriParams.optBoolean(PARAM_BOOLEAN_IMMERSIVE, immersive);
    }
    @Override
    protected void saveDataToBundle(Bundle bundle) {
        // Writes all eighteen keys, including strings that are null; on reload those null entries
        // make getString return the fallback, so a null saved here never clears a value already
        // set on the receiving station.
        super.saveDataToBundle(bundle);
        bundle.putString(PARAM_STRING_URL, url);
        bundle.putString(PARAM_STRING_CLICK_URL, click_url);
        bundle.putString(PARAM_STRING_DEEP_LINK, deep_link);
        bundle.putString(PARAM_STRING_SHARE_ICON_URL, share_icon_url);
        bundle.putString(PARAM_STRING_SHARE_TITLE, share_title);
        bundle.putString(PARAM_STRING_SHARE_CONTENT, share_content);
        bundle.putString(PARAM_STRING_TITLE, title);
        bundle.putString(PARAM_STRING_ID, id);
        bundle.putString(PARAM_STRING_ALERT_TITLE, alert_title);
        bundle.putString(PARAM_STRING_ALERT_CONTENT, alert_content);
        bundle.putBoolean(PARAM_BOOLEAN_XEA_DOWNLOAD, xea_download);
        bundle.putBoolean(PARAM_BOOLEAN_HIDE_NAVIGATION_BAR, hideNavigationBar);
        bundle.putBoolean(PARAM_BOOLEAN_HIDE_STATUS_BAR, hideStatusBar);
        bundle.putBoolean(PARAM_BOOLEAN_NEED_CONFIRM, needConfirm);
        bundle.putBoolean(PARAM_BOOLEAN_HAS_SHARE_BUTTON, hasShareButton);
        bundle.putBoolean(PARAM_BOOLEAN_IS_NIGHT, isNight);
        // Written with putInt to match getInt in setDataFromBundle; a value of another type there
        // would make the reader fall back.
        bundle.putInt(PARAM_INT_BACK_BUTTON_RES_ID, backButtonResId);
        bundle.putBoolean(PARAM_BOOLEAN_IMMERSIVE, immersive);
    }


    /**
     * Rebuilds a station from a Parcel by creating a default instance, whose field initialisers
     * set the defaults above, and handing the parcel to setDataFromParcel.
     */
    public static final Creator CREATOR = new Creator<WebViewStation>() {
        @Override
        public WebViewStation createFromParcel(Parcel source) {
            WebViewStation station = new WebViewStation();
            station.setDataFromParcel(source);
            return station;
        }

        @Override
        public WebViewStation[] newArray(int size) {
            // Sized array for Parcelable arrays; its slots start null.
            return new WebViewStation[size];
        }
    };
}
