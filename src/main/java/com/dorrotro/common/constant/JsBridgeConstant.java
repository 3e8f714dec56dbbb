/*
 * Holds one scheme string and the path strings for bridge commands. Each is a static final String
 * initialised with a literal, so it is a compile-time constant, and any class using it gets the
 * literal copied in at compile time. Changing a value therefore needs every user recompiled.
 */
package com.dorrotro.common.constant;

public class JsBridgeConstant {

    public static final String SCHEME = "xiaoenaisdk://";
    public static final String PATH_GET_IMAGE_RES = "utils/getRes";

    public static final String PATH_UPLOADPHOTO = "utils/uploadPhoto";
    public static final String PATH_OPENPHOTO = "utils/openPhoto";
    public static final String PATH_FUNC_ROUTER = "funcRouter";
    public static final String PATH_BINDPHONE = "event/bindPhone";
    /**
     * Separators are not uniform: most paths use slashes, but this one and the wechat feedback
     * path use dots, so each literal must be copied exactly, not rebuilt from a pattern.
     */
    public static final String PATH_ADDRESS_SELECT = "event.address.select";
    public static final String PATH_GETDNS = "utils/getDns";
    public static final String PATH_CACHE = "utils/cache";
    public static final String PATH_ROUTER = "router";
    public static final String PATH_FEEDBACK_WECHAT = "event.feedback.wechat";
    public static final String PATH_SHARE = "utils/share";
    public static final String PATH_TITLE = "utils/changeTitle";
    public static final String PATH_APPSTORE = "event/score";
    public static final String PATH_OPENBANK = "event/bank/open";
    public static final String PATH_GETACCOUNT = "event/getAccount";
    public static final String PATH_SIGNATURE = "utils/signature";
    public static final String PATH_SIGNATURE_BODY = "utils/signatureJsonBody";
    public static final String PATH_CLOSEACTIVITY = "event/closeCurrentPage";
    public static final String PATH_FINSH_WEB = "utils/setBackBtnBackRoot";
    public static final String PATH_PRELOADADS = "ads/preLoadAds";
    public static final String PATH_SHOWADS = "ads/showAds";
    public static final String PATH_FREEDADS = "ads/freedAds";
    /**
     * This ads value sits under "utils/", not "ads/" like the other ad paths.
     */
    public static final String PATH_GETADSPARAMS = "utils/ads/params";
    public static final String PATH_CRETEADSINSTANCE = "ads/createAdsInstance";
    public static final String PATH_GETIMAGEINFO = "utils/getImageInfo";
    public static final String PATH_GETIMAGEBASE64 = "utils/getImageBase64";
    public static final String PATH_GAME_RECHARGE_COIN = "game/buyCoin";
    public static final String PATH_ADSTATUS = "ads/queryAdsStatus";
    /**
     * The only path that starts with "api/v1/".
     */
    public static final String PATH_LOCATION = "api/v1/location";

    public static final String PATH_SHOW_TOP_RIGHT_BUTTON = "event/showTopRightBtn";


}
