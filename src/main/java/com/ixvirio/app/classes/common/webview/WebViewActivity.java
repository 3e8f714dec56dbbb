package com.ixvirio.app.classes.common.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.reflect.TypeToken;
import com.dorrotro.common.account.Account;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.api.jsbridge.BaseJsBridgeApi;
import com.dorrotro.common.api.jsbridge.JsCacheApi;
import com.dorrotro.common.api.jsbridge.JsGetAccountApi;
import com.dorrotro.common.api.jsbridge.JsGetAdsParamsApi;
import com.dorrotro.common.api.jsbridge.JsGetDnsApi;
import com.dorrotro.common.api.jsbridge.JsLocationApi;
import com.dorrotro.common.api.jsbridge.JsOpenPhotoApi;
import com.dorrotro.common.api.jsbridge.JsPhotoBase64Api;
import com.dorrotro.common.api.jsbridge.JsPhotoInfoApi;
import com.dorrotro.common.api.jsbridge.JsPhotoResApi;
import com.dorrotro.common.api.jsbridge.JsRouterApi;
import com.dorrotro.common.api.jsbridge.JsSignatureApi;
import com.dorrotro.common.api.jsbridge.JsTitleApi;
import com.dorrotro.common.api.jsbridge.JsUploadPhotoApi;
import com.dorrotro.common.app.dialog.ConfirmDialog;
import com.dorrotro.common.glide.GlideApp;
import com.dorrotro.common.glide.GlideUriBuilder;
import com.dorrotro.common.pay.JsOpenPayApi;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.router.common.WebViewStation;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.CameraHelper;
import com.dorrotro.common.tools.FileExplorerHelper;
import com.dorrotro.common.tools.FileTools;
import com.dorrotro.common.tools.ImageTools;
import com.dorrotro.common.tools.NetworkTools;
import com.dorrotro.common.tools.NewFileExplorerHelper;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.tools.TimeTools;
import com.dorrotro.common.tools.UrlTools;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.feature.account.jsbridge.JsBindPhoneApi;
import com.dorrotro.feature.account.view.dialog.LoadingDialogUtils;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.jsbridge.JsBridgeApiHookInterface;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;
import com.dorrotro.lib.jsbridge.JsBridgeCenter;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.util.StatusBarHelper;
import com.dorrotro.lib.ui.widget.alpha.AlphaImageButton;
import com.dorrotro.lib.ui.widget.dialog.BottomSheet;
import com.dorrotro.lib.utils.AppUtils;
import com.dorrotro.lib.utils.FileUtils;
import com.dorrotro.lib.utils.NetworkUtils;
import com.dorrotro.lib.utils.SDCardUtils;
import com.dorrotro.lib.utils.StringUtils;
import com.dorrotro.lib.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.ixvirio.app.R;
import com.ixvirio.app.Ixvirio;
import com.ixvirio.app.classes.common.event.WebViewEvent;
import com.ixvirio.app.classes.common.webview.sdkVideo.JsSdkCreateAdsApi;
import com.ixvirio.app.classes.common.webview.sdkVideo.JsSdkFreedAdApi;
import com.ixvirio.app.classes.common.webview.sdkVideo.JsSdkPreloadAdApi;
import com.ixvirio.app.classes.common.webview.sdkVideo.JsSdkShowAdApi;
import com.ixvirio.app.classes.common.webview.sdkVideo.JsSdkVideoAdApi;
import com.ixvirio.app.common.view.activity.LoveTitleBarActivity;
import com.ixvirio.app.feature.skinlib.SkinManager;
import com.ixvirio.app.feature.webview.WebViewLoadingIntercept;
import com.ixvirio.app.model.UserConfig;
import com.ixvirio.app.net.CustomStartUpHelper;
import com.ixvirio.app.net.HttpErrMsg;
import com.ixvirio.app.net.HttpResponse;
import com.ixvirio.app.net.ImageUploader;
import com.ixvirio.app.net.lib.http.NewBaseHttpHelper;
import com.ixvirio.app.service.DownloadService;
import com.ixvirio.app.ui.component.view.webview.XeaWebChromeClient;
import com.ixvirio.app.ui.component.view.webview.XeaWebView;
import com.ixvirio.app.utils.UrlUtil;
import com.ixvirio.app.utils.IxvirioUtils;
import com.ixvirio.app.utils.extras.AndroidUtils;
import com.ixvirio.app.utils.extras.Base64Utils;
import com.ixvirio.app.utils.extras.EncrUtil;
import com.ixvirio.app.utils.extras.ScreenUtils;
import com.ixvirio.app.zypd.util.RouterHelper;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that hosts one web page. It implements WebViewEvent, so other code can ask it to show a
 * top-right button. back() walks the WebView history before it leaves, and the back key can
 * require confirmation when the station asks for it.
 */
public class WebViewActivity extends LoveTitleBarActivity implements WebViewEvent {

    public static final int FORUM_REPLY_REQ_CODE = 0x101;
    public static final int FORUM_REPORT_REQ_CODE = 0x103;
    public static final String MZD_PREFIX = "window";
    public static final String JAVASCRIPT_PREFIX = "javascript:";
    /**
     * Joins the two constants above, so it equals "javascript:window".
     */
    public static final String CALLBACK = JAVASCRIPT_PREFIX + MZD_PREFIX;
    /**
     * Request code passed to the account station in gotoBindPhonePage and checked again in
     * onActivityResult.
     */
    public static final int BIND_PHONE_REQ_CODE = 0x1003;
    public static final int FORUM_REPORT = 3;
    public static final int FORUM_ACTIVITY_REPORT = 4;
    /**
     * Values of the "type" field read by uploadImage. showChooserDialog compares against the
     * literal 0 for TYPE_ALL: 0 offers camera and album, 1 offers album only, 2 offers camera
     * only.
     */
    private static final int TYPE_ALL = 0;
    private static final int TYPE_ALBUM = 1;
    private static final int TYPE_CAMERA = 2;
    /**
     * These codes are not used with startActivityForResult. takePicFromPhoto and takePicFromCamera
     * use them to decide where the picked image goes: REQUEST_CODE_UPLOAD_IMAGE sends it to
     * upLoadUri, and any other code hands it to the page's file chooser through
     * handlerChoosePhoto.
     */
    private static final int REQUEST_CODE_UPLOAD_IMAGE = 0x1021;
    private static final int REQUEST_CODE_SHOW_CHOOSE_FILE = 0x1022;

    private XeaWebView webView;
    private XeaWebChromeClient mWebChromeClient = null;
    private WebViewClient webViewClient = null;
    private String urlString = null;
    /**
     * Set in onPageStarted to the page being loaded. The bridge hook and getAccount read it, and
     * both fall back to urlString while it is still null before the first page starts.
     */
    private String currentPageUrl;
    /**
     * Opened through ACTION_VIEW in onWindowFirstShow after the window first appears.
     */
    private String deepLink = null;
    private String titleString = null;

    private boolean hideNavigationBar; //是否隐藏底部导航栏
    private boolean hideStatusBar;  //是否隐藏状态栏
    private Button closeBtn;
    private AlphaImageButton shareBtn;  //分享按钮
    /**
     * Set by uploadImage from the page's params. showChooserDialog returns without showing
     * anything while either field is null, and upLoadUri needs both.
     */
    private String mUploadUrl;
    private String mUploadToken;
    /**
     * Pending file-chooser answers. uploadMessage serves the older openFileChooser path and
     * uploadCallbackAboveL serves onShowFileChooser. Each one is given a value and then cleared,
     * either in handlerChoosePhoto, in the sheet's cancel action, or when a new request replaces
     * it.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadCallbackAboveL;
    private WebViewStation station;
    private boolean isAllowRedirct;
    private boolean isRemove;
    /**
     * Target pages read from the bindPhone params. onActivityResult loads one of them after the
     * account screen returns with BIND_PHONE_REQ_CODE.
     */
    private String mSuccessedUrl;
    private String mFailedUrl;
    private CameraHelper cameraHelper;
    private FileExplorerHelper fileExplorerHelper;
    private NewFileExplorerHelper newFileExplorerHelper;

    // 页面加载状态
    private boolean mIsPageLoading;

    // 视频全屏管理
    private RelativeLayout mNonVideoLayout;
    private RelativeLayout mVideoLayout;
    private View mProgressView;

    /**
     * Read from the station. When true, both the back key and the title-bar back button open
     * showExitConfirmDialog instead of going back at once.
     */
    private Boolean exitNeedConfirm = false;
    /**
     * Becomes true when a bridge result contains "closeweb". After that, back() closes the screen
     * instead of stepping back through the page history.
     */
    private boolean isCloseWeb = false;
    //刷新view
    private SwipeRefreshLayout mSwipeRefreshLayout;
    //获取前端回调分享内容
    private String shareTitle;
    private String shareContent;
    private Boolean hasShareBtn = false;
    /**
     * Built in onCreate and added to JsBridgeCenter again on every onResume under this class's
     * simple name. It decides per call whether a bridge API may run for the page now shown.
     */
    private JsBridgeApiHookInterface jsBridgeApiHookInterface;
    private WebViewLoadingIntercept webViewLoadingIntercept;
    private String from;
    private TextView mDebugBtn;
    private EditText mDebugEdit;
    private View mDebugLayout;
    /**
     * Order ids and price from the last "://pay" command, filled in by pay().
     */
    private long[] mIds = null;
    private int mTotalPrice = 0;
    /**
     * Read from the station and appended by constructParams as the isNightMode query value.
     */
    private boolean isNightTheme = false;
    /**
     * Read from the station in onCreate. The WebView download listener ignores every download
     * while this is false.
     */
    private boolean downloadEnable = false;

    /**
     * initData reads only the intent, so it runs before super.onCreate. initView runs afterwards,
     * when findViewById can resolve the layout from getContentLayout. urlString may come from the
     * station or, if that is empty, from the intent data. constructParams is applied to it so the
     * first load already carries the added query parameters and headers. The hook and the JsBridge
     * APIs are registered after the load has been posted. The load itself is queued, so these
     * registrations finish first on the UI thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.d("WebViewActivity生命周期onCreate");
        initData();
        super.onCreate(savedInstanceState);
        Map<String, String> param = new HashMap<>();
        if (!StringUtils.isEmpty(urlString)) {
            param = constructParams(urlString.trim());
        }

        initView();
        setTitle(titleString);
        if (hideNavigationBar || hideStatusBar) {
            AndroidBug5497Workaround.assistActivity(this);
        }

        LogUtil.d("url = {}", urlString);
        if (StringUtils.isEmpty(urlString)) {
            Uri uri = getIntent().getData();
            if (uri != null && Uri.parse("ixvirio://profile").getScheme().equals(uri.getScheme())) {
                urlString = uri.getQueryParameter("url");
            }
            if (!StringUtils.isEmpty(urlString)) {
                param = constructParams(urlString);
            }
        }
        LogUtil.d("loadUrl urlString {}", urlString);
        // Remote inspection of page content is enabled only in builds whose type is not "release".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !AppTools.getBuildType().equals("release")) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        downloadEnable = station.getXeaDownload();
        final Map<String, String> finalParam = param;
        // The load is posted to the view's queue instead of run inline. finalParam exists because
        // the lambda can capture only an effectively final local.
        webView.post(() -> webView.loadUrl(urlString, finalParam));

        EventBus.register(this);

        // Returning true lets the requested API run. For a page that fails isInternalPage, the
        // hook answers the page's callback, if there is one, with an error JSON saying the url is
        // not internal, and returns false so the API never runs. Before the first onPageStarted,
        // currentPageUrl is null and urlString is checked instead.
        jsBridgeApiHookInterface = (context, api, params, jsBridgeCallback, array) -> {
            if (isInternalPage(currentPageUrl != null ? currentPageUrl : urlString)) {
                return true;
            }

            if (jsBridgeCallback != null && api instanceof BaseJsBridgeApi) {
                BaseJsBridgeApi jsBridgeApi = (BaseJsBridgeApi) api;
                jsBridgeCallback.onResult(jsBridgeApi.createCallbackData(jsBridgeApi.createErrorJson("url is not internal")));
            }
            //拦截js事件
            return false;
        };

        LogUtil.d("WebViewActivity生命周期地址={},api地址={}", this.getClass().getSimpleName().hashCode(), jsBridgeApiHookInterface);
        // Each path string maps to the API class that serves it, and the same class may serve
        // several paths. For example, JsSignatureApi handles both utils/signature and
        // utils/signatureJsonBody. The context is registered before the APIs.
        JsBridgeCenter.getInstance().registeContext(this);
        JsBridgeCenter.getInstance().registerApi("utils/openPhoto", JsOpenPhotoApi.class);
        JsBridgeCenter.getInstance().registerApi("utils/getImageBase64", JsPhotoBase64Api.class);
        JsBridgeCenter.getInstance().registerApi("utils/getImageInfo", JsPhotoInfoApi.class);
        JsBridgeCenter.getInstance().registerApi("utils/uploadPhoto", JsUploadPhotoApi.class);
        JsBridgeCenter.getInstance().registerApi("event/score", JsAppStoreScoreApi.class);
        JsBridgeCenter.getInstance().registerApi("api/v1/location", JsLocationApi.class);
        JsBridgeCenter.getInstance().registerApi("utils/share", JsShareApi.class);
        JsBridgeCenter.getInstance().registerApi("router", JsRouterApi.class);
        JsBridgeCenter.getInstance().registerApi("utils/signature", JsSignatureApi.class);
        JsBridgeCenter.getInstance().registerApi("utils/signatureJsonBody", JsSignatureApi.class);
        JsBridgeCenter.getInstance().registerApi("utils/getDns", JsGetDnsApi.class);
        JsBridgeCenter.getInstance().registerApi("event/getAccount", JsGetAccountApi.class);
        JsBridgeCenter.getInstance().registerApi("utils/ads/params", JsGetAdsParamsApi.class);
        JsBridgeCenter.getInstance().registerApi("utils/cache", JsCacheApi.class);
        JsBridgeCenter.getInstance().registerApi("event/bindPhone", JsBindPhoneApi.class);
        JsBridgeCenter.getInstance().registerApi("event/closeCurrentPage", JsCloseApi.class); //关闭当前webview的api
        JsBridgeCenter.getInstance().registerApi("utils/changeTitle", JsTitleApi.class); // 修改页面title
        JsBridgeCenter.getInstance().registerApi("event/showTopRightBtn", JsShowTopRightApi.class); //显示顶部右侧按钮
        //获取本地的图片
        JsBridgeCenter.getInstance().registerApi("utils/getRes", JsPhotoResApi.class);
        //充值金额（在游戏中）
        JsBridgeCenter.getInstance().registerApi("game/buyCoin", JsGameRechargeApi.class);

        //关闭当前webview后退按钮返回根页面的api
        JsBridgeCenter.getInstance().registerApi("utils/setBackBtnBackRoot", JsCloseWebApi.class);

        JsBridgeCenter.getInstance().registerApi("funcRouter", JsFuncRouterApi.class);
        JsBridgeCenter.getInstance().registerApi("event/bank/open", JsOpenPayApi.class);

        //视频广告
        JsBridgeCenter.getInstance().registerApi("ads/queryAdsStatus", JsSdkVideoAdApi.class);
        JsBridgeCenter.getInstance().registerApi("ads/createAdsInstance", JsSdkCreateAdsApi.class);
        JsBridgeCenter.getInstance().registerApi("ads/preLoadAds", JsSdkPreloadAdApi.class);
        JsBridgeCenter.getInstance().registerApi("ads/showAds", JsSdkShowAdApi.class);
        JsBridgeCenter.getInstance().registerApi("ads/freedAds", JsSdkFreedAdApi.class);
        JsBridgeCenter.getInstance().registerApi("event.address.select", JsAddressSelectApi.class);
        JsBridgeCenter.getInstance().registerApi("event.feedback.wechat", JsFeedbackWechatApi.class);
    }

    private boolean isInternalPage(String pageUrl) {
        if (!AppTools.getBuildType().equals("release")) {
            return true;
        }
        if (pageUrl == null) {
            return false;
        }
        String host = UrlTools.getHost(pageUrl);
        boolean hostMatches = host != null
                && (isHostOf(host, "site-alpha.example") || isHostOf(host, "site-beta.example") || isHostOf(host, "site-gamma.example"));
        return pageUrl.startsWith("https")
                && (hostMatches
                || isHostOf(host, "site-gamma.example")
                || isHostOf(host, "site-alpha.example")
                || isHostOf(host, "site-delta.example")
                || isHostOf(host, "site-epsilon.example"));
    }

    /**
     * Matches the exact domain or any subdomain, using the leading dot. "a.site-gamma.example"
     * matches "site-gamma.example", but "xsite-gamma.example" does not, because it neither equals
     * the domain nor ends with ".site-gamma.example". A null host never matches.
     */
    private boolean isHostOf(String host, String domain) {
        return host != null && (host.equals(domain) || host.endsWith("." + domain));
    }

    /**
     * Copies the station's settings into fields. When the station carries a Uri and no URL,
     * clickUrl is used as the page URL. The third-party notice is shown only when both the id and
     * the alert content are present, and alertThirdPartyClaim then shows it at most until the user
     * confirms it once.
     */
    private void initData() {
        station = Router.Common.getWebViewStation(getIntent());
        urlString = station.getUrl();
        deepLink = station.getDeepLink();
        titleString = station.getTitle();
        hideNavigationBar = station.getHideNavigationBar();
        hideStatusBar = station.getHideStatusBar();

        LogUtil.d("logg 是否全屏：{} {}", hideNavigationBar, hideStatusBar);
        if (hideNavigationBar || hideStatusBar) {
            NavigationBarlUtil.hideNavigationBarNew(this);
        }

        if (station.getUri() != null) {
            if (urlString == null) {
                urlString = station.getClickUrl();
            }
            final String id = station.getId();
            final String alertContent = station.getAlertContent();
            if (id != null && alertContent != null) {
                alertThirdPartyClaim(id, station.getAlertTitle(), alertContent);
            }
        }

        exitNeedConfirm = station.getNeedConfirm();
        hasShareBtn = station.getHasShareButton();
        isNightTheme = station.getIsNight();
        from = station.getFrom();
        shareTitle = station.getShareTitle();
        shareContent = station.getShareContent();
    }

    /**
     * The layout views are looked up before initWebView, because XeaWebChromeClient is built with
     * mNonVideoLayout, mVideoLayout, mProgressView and webView, and it needs all of them to switch
     * video in and out of fullscreen.
     */
    private void initView() {
        webView = (XeaWebView) findViewById(R.id.extentionCommonWebView);
        mDebugLayout = findViewById(R.id.webview_debug_layout);
        mDebugEdit = (EditText) findViewById(R.id.webview_debug_edit);
        mDebugBtn = (TextView) findViewById(R.id.webview_debug_btn);
        mNonVideoLayout = (RelativeLayout) findViewById(R.id.non_video_layout);
        mVideoLayout = (RelativeLayout) findViewById(R.id.video_layout);
        mProgressView = findViewById(R.id.progressView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

        initTitleBarView();

        initWebView();

        // 添加java映射
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Registered as "java_obj". onPageFinish injects window.java_obj.getShare(...), which
            // reaches InJavaScriptLocalObj through this name. The interface is only added on
            // JELLY_BEAN_MR1 and later.
            webView.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");
        }

        // The skin's progress colour is used for both the WebView progress bar and the refresh
        // spinner.
        int colorId = SkinManager.getInstance().getSkinCompatResources().getColor(R.color.web_progress_view_color);
        webView.setProgressbarColor(colorId);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setProgressbarSize(ScreenUtils.dip2px(this, 4.0F));
        mSwipeRefreshLayout.setColorSchemeColors(colorId);
        // Pull-to-refresh reloads the current URL, but the layout is disabled right after this.
        // The listener therefore only takes effect once something enables the layout, and
        // onPageFinish stops the spinner.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            LogUtil.d("reload = {}", webView.getUrl());
            webView.reload();
        });

        mSwipeRefreshLayout.setEnabled(false);

        // The close button stays hidden until back() steps back through the history. back() then
        // shows it, so the user can leave the screen in one tap.
        closeBtn = topBarLayout.addLeftTextButton(R.string.close, R.id.topbar_left_btn_id);

        closeBtn.setVisibility(View.GONE);
        closeBtn.setOnClickListener(view -> back(backAnimType));

        mDebugBtn.setOnClickListener(view -> {
            webView.loadUrl(mDebugEdit.getText().toString());
        });

        // The debug panel is shown only when the "webview_debug" preference is true and the build
        // type is not "release". Its button loads whatever URL is typed, without the parameters or
        // headers that constructParams would add.
        boolean isDebug = SPTools.getAppSP().getBoolean("webview_debug", false);
        if (AppTools.getBuildType().equals("release")) {
            isDebug = false;
        }
        mDebugLayout.setVisibility(isDebug ? View.VISIBLE : View.GONE);
        if (station.getImmersive()) {
            topBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Both shouldInterceptRequest overloads ask webViewLoadingIntercept first and fall back to the
     * superclass when it returns null. Load errors go to the activity's onReceivedError, which may
     * retry. The chrome client handles titles, progress, the bridge prompt, file choosers and
     * video fullscreen.
     */
    private void initWebView() {
        webViewLoadingIntercept = new WebViewLoadingIntercept();
        webViewClient = new WebViewShareClient() {

            @Override
            public android.webkit.WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceResponse response = webViewLoadingIntercept.shouldInterceptRequest(view, request);
                if (response == null) {
                    response = super.shouldInterceptRequest(view, request);
                }
                return response;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = webViewLoadingIntercept.shouldInterceptRequest(view, url);
                if (response == null) {
                    response = super.shouldInterceptRequest(view, url);
                }
                return response;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Forwarded so the activity can let webViewLoadingIntercept retry the failing URL
                // before it gives up.
                WebViewActivity.this.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebViewActivity.this.onPageFinish(view, url);
                LogUtil.d("onPageFinished url = {}", url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // currentPageUrl is updated before onPageStart, so bridge calls made while the new
                // page loads are checked against the new address.
                currentPageUrl = url;
                WebViewActivity.this.onPageStart(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            // Only logs the error. Whether the load goes ahead is left to the superclass handler.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                LogUtil.e(true, "onReceivedSslError: error {}", error.toString());
            }

            // Returning true means native code handled the URL and the WebView does not navigate.
            // Returning false lets the WebView load it. The branches are tried in order, so the
            // first prefix or substring that matches wins. For example, a xiaoenaisdk URL that
            // also contains open_in_browser is handled by the xiaoenaisdk branch. The title is
            // refreshed from the current page before any branch runs.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("webview页面拦截URL={}", url);
                LogUtil.e("protocol:{}", url);
                WebViewActivity.this.setTitle(view.getTitle());

                if (url.startsWith("weixin://")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(url));
                        WebViewActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e(e.getMessage());
                        WebViewActivity.this.showWeChatDialog();
                    }
                    return true;
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        WebViewActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e(e.getMessage());
                        WebViewActivity.this.showAliPayDialog();
                    }
                    return true;
                } else if (url.startsWith("xiaoenaisdk")) {
                    // Native commands are accepted only while the page being shown, view.getUrl(),
                    // passes isInternalPage. The command URL itself is not what is checked. A
                    // rejected command still returns true, so the WebView does not try to navigate
                    // to the custom scheme.
                    if (!WebViewActivity.this.isInternalPage(view.getUrl())) {
                        LogUtil.d("xiaoenaisdk ignored for page {}", view.getUrl());
                        return true;
                    }
                    if (url.contains("share")) {
                        WebViewActivity.this.share(url);
                    } else if (url.contains("://openpay")) {
                        WebViewActivity.this.openPay(url);
                    } else if (url.contains("://saveImageData")) {
                        WebViewActivity.this.saveImageData(url);
                    } else if (url.contains("://pay")) {
                        WebViewActivity.this.initPayDialog();
                        WebViewActivity.this.pay(url);
                    } else if (url.contains("://signature")) {
                        WebViewActivity.this.signature(WebViewActivity.this.webView, url);
                    } else if (url.contains("://uploadImage")) {
                        WebViewActivity.this.uploadImage(url);
                    } else if (url.contains("://reply")) {
                        WebViewActivity.this.reply(url);
                    } else if (url.contains("://report")) {
                        WebViewActivity.this.report(url);
                    } else if (url.contains("://bindPhone")) {
                        WebViewActivity.this.gotoBindPhonePage(url);
                    } else if (url.contains("://close")) {
                        WebViewActivity.this.back(WebViewActivity.this.backAnimType);
                    } else if (url.contains("://changeTitle")) {
                        WebViewActivity.this.changeTitle(url);
                    } else if (url.contains("://public/service/location")) {
                        if (!WebViewActivity.this.checkPermissionLocation()) {
                            WebViewActivity.this.requestPermissionLocation();
                        } else {
                            WebViewActivity.this.getLocation();
                        }
                    } else if (url.contains("://loginasync")) {
                        WebViewActivity.this.loginAsync(url);
                    } else if (url.contains("://login")) {
                        WebViewActivity.this.login(view, url);
                    } else if (url.contains("://startaction")) {
                        WebViewActivity.this.startAction(url);
                    } else if (url.contains("://syncUserLaunchImage")) {
                        WebViewActivity.this.syncLaunchImage();
                    } else if (url.contains("://clearhistory")) {
                        WebViewActivity.this.clearHistory(true);
                    } else if (url.contains("://openprofile")) {
                        WebViewActivity.this.openProfile(url);
                    } else if (url.contains("://get_dns")) {
                        WebViewActivity.this.getDns(url);
                    } else if (url.contains("://download_apk")) {
                        WebViewActivity.this.downloadApk(url);
                    } else if (url.contains("://launch_mini_program")) {
                        WebViewActivity.this.launchMiniProgram(url);
                    } else if (url.contains("://jumpTaobao")) { //跳转淘宝
                        // The params query value is parsed as JSON, and its pid and url fields are
                        // passed to AppTools.openAliBaiChuan. Malformed JSON is only logged.
                        String params = UrlUtil.decodeUri(url).getString("params");
                        try {
                            JSONObject jsonObject = new JSONObject(params);
                            String pid = jsonObject.optString("pid");
                            String mUrl = jsonObject.optString("url");
                            LogUtil.d("{} 淘宝分佣id： {} 跳转url：{}", params, pid, mUrl);
                            AppTools.openAliBaiChuan(WebViewActivity.this, pid, mUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (url.contains("funcRouter")) { //h5跳转app页面
                        String params = UrlUtil.decodeUri(url).getString("params");
                        try {
                            JSONObject jsonObject = new JSONObject(params);
                            String routerUrl = jsonObject.optString("routerUrl");
                            if (routerUrl.contains("userInfoAlert")) { //不允许跳用户资料页
                                Uri.parse(routerUrl).getQueryParameter("uid");
                            } else {
                                try {
                                    Router.createStationWithUri(routerUrl).start(WebViewActivity.this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                     }else {
                        // Any other xiaoenaisdk command is passed whole to RouterHelper.jump.
                        RouterHelper.jump(url);
                    }
                    return true;
                }else if (url.startsWith("wucai://")) {
                    try {
                        Router.createStationWithUri(url).setFrom(WebViewActivity.this.from).start(WebViewActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.contains("open_in_browser")) {
                    final String open_in_browser = UrlUtil.decodeUri(url).getString("open_in_browser");
                    if (open_in_browser != null && open_in_browser.equals("true")) {
                        WebViewActivity.this.goToBrowse(url);
                    }
                    return true;
                } else if (url.startsWith("tel:")) {
                    WebViewActivity.this.openPhone(url);
                    return true;
                } else if (url.contains("xiaoenaiapi")) { //展示错误信息
                    WebViewActivity.this.showErrorMsg(view, url);
                    return true;
                } else if (url.startsWith("suning") || url.startsWith("openapp.jdmobile") || url.startsWith("vipshop") || url.startsWith("pinduoduo") || url.startsWith("taobao") || url.startsWith("tbopen") || url.startsWith("tmall")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.parse(url));
                        WebViewActivity.this.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }

                return false;
            }
        };

        (mWebChromeClient = new XeaWebChromeClient(mNonVideoLayout, mVideoLayout, mProgressView, webView) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                WebViewActivity.this.onTitleChanged(title);
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress drives XeaWebView's own progress bar. The superclass is not called.
                WebViewActivity.this.webView.onProgressChanged(newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Geolocation is granted only to origins that pass isInternalPage. retain is
                // false, so the grant is not remembered and later requests are asked again. The
                // superclass runs after the callback has already been answered.
                callback.invoke(origin, isInternalPage(origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                super.onJsPrompt(view, url, message, defaultValue, result);

                LogUtil.d("webview页面窗口url={}，message={}", url, message.length());
                // 此处截获 Js 里面用输入框模拟的加载
                if (!StringUtils.isEmpty(message) && message.startsWith("xiaoenaisdk://")) {
                    result.cancel();
                    return JsBridgeCenter.getInstance().action(WebViewActivity.this, message, new JsBridgeCallback() {
                        @Override
                        public void onResult(final String data) {
                            LogUtil.d("图片js回调={}  {} {}", WebViewActivity.this.isFinishing(), data, view);
                            if (!WebViewActivity.this.isFinishing()) {
                                if (data.contains("flutter")) {
                                    try {
                                        JSONObject jsContent = new JSONObject(data);
                                        jsContent.getString("url");
                                        JSONObject mJSonParams = jsContent.getJSONObject("params");
                                        int sid = mJSonParams.getInt("sid");
                                        int isMy = mJSonParams.getInt("isMy");
                                        Map<String, Object> paramsMap = new HashMap<String, Object>();
                                        paramsMap.put("sid", sid);
                                        paramsMap.put("isMy", isMy);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else if (data.contains("closeweb")) {
                                    WebViewActivity.this.isCloseWeb = true;
                                    LogUtil.d("游戏页面关掉状态={}", WebViewActivity.this.isCloseWeb);
                                }

                                WebViewActivity.this.runOnUiThread(() -> view.loadUrl(data));
                            }
                        }
                    }, null);
                }

                result.confirm();
                return false;
            }

            // Older file-chooser path. Any callback still pending is answered with null before the
            // new one is stored, so at most one is outstanding.
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                if (WebViewActivity.this.uploadMessage != null) {
                    WebViewActivity.this.uploadMessage.onReceiveValue(null);
                    WebViewActivity.this.uploadMessage = null;
                }

                WebViewActivity.this.uploadMessage = uploadMsg;
                WebViewActivity.this.selectPhoto();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (!WebViewActivity.this.checkStoragePermission()) {
                    WebViewActivity.this.requestStoragePermission();
                    return false;
                }
                if (!WebViewActivity.this.checkPermissionCamera()) {
                    WebViewActivity.this.requestPermissionCamera();
                    return false;
                }
                if (WebViewActivity.this.uploadCallbackAboveL != null) {
                    WebViewActivity.this.uploadCallbackAboveL.onReceiveValue(null);
                    WebViewActivity.this.uploadCallbackAboveL = null;
                }

                WebViewActivity.this.uploadCallbackAboveL = filePathCallback;
                WebViewActivity.this.selectPhoto();
                return true;
            }

        }).setOnToggledFullscreen(fullscreen -> {
            if (fullscreen) {
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                getWindow().setAttributes(attrs);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                topBarLayout.setBackgroundResource(R.drawable.xea_top_bar_bg_black);
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                getWindow().setAttributes(attrs);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });

        webView.setWebChromeClient(mWebChromeClient);
        webView.setWebViewClient(webViewClient);
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            LogUtil.d("webView download:\n url {}\n userAgent:{} \n contentDisposition :{}", url, userAgent, contentDisposition);
            if (downloadEnable) {
                if (!StringUtils.isEmpty(url)) {
                    final String fileName = url.substring(url.lastIndexOf('/') + 1);
                    ConfirmDialog confirmDialog = new ConfirmDialog(WebViewActivity.this);
                    confirmDialog.setMessage(R.string.download_ask);
                    confirmDialog.setCancelText(R.string.no);
                    confirmDialog.setConfirmText(R.string.yes);
                    confirmDialog.hasCancelButton();
                    confirmDialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            WebViewActivity.this.startDownloadService(url, fileName);
                            TipsToastTools.showToast(WebViewActivity.this.getString(R.string.service_downloading, fileName));
                        }
                    });
                    confirmDialog.show();
                }
            }
        });

        // Enables JavaScript, DOM storage, databases and zoom, and hides the on-screen zoom
        // buttons. Text zoom is fixed at 100 percent. " MZDW/1.0" is appended to the default user
        // agent string.
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets media play without a user gesture. The call is guarded by a JELLY_BEAN_MR1
            // check.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setGeolocationEnabled(true);
        webSettings.setGeolocationDatabasePath(this.getDir("database", Context.MODE_PRIVATE).getPath());
        webSettings.setDatabasePath("/data/data/" + webView.getContext().getPackageName() + "/databases/");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setTextZoom(100);
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " MZDW/1.0");
        LogUtil.d("userAgentString = {}", webSettings.getUserAgentString());
        // 不显示webview缩放按钮
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
    }

    /**
     * The permission checked depends on the SDK level. Up to 29 (Q) it is the broad storage
     * permission, 30 to 32 the read-storage permission, and 33 and later the read-images
     * permission. For example, SDK 31 checks read storage. requestStoragePermission below uses the
     * same split, and the two must stay in step or a granted request could still fail the check.
     */
    private boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {//10.0
            return checkPermissionStorage();
        } else {
            if (Build.VERSION.SDK_INT < 33) {
                return checkPermissionReadStorage();
            } else {
                return checkPermissionReadImage();
            }
        }
    }

    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {//10.0
            requestPermissionStorage();
        } else {
            if (Build.VERSION.SDK_INT < 33) {
                requestPermissionReadStorage();
            } else {
                requestPermissionReadImage();
            }
        }
    }

    private void openProfile(String url) {
        String params = UrlUtil.decodeUri(url).getString("params");
        JSONObject paramsJson = null;
        if (params != null) {
            try {
                paramsJson = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (paramsJson != null) {
            int uid = paramsJson.optInt("user_id", -1);
        }
    }

    /**
     * Starts an implicit intent whose action comes from the params JSON. An empty action, or one
     * containing "ixvirio", is ignored. The application id is added as an extra under package_key,
     * or under "packageName" when package_key is empty. Example:
     * {"action":"a.b.OPEN","package_key":"pkg"} starts Intent("a.b.OPEN") with extra pkg set to
     * the application id. A missing handler throws ActivityNotFoundException, which is caught and
     * only logged.
     */
    private void startAction(String url) {
        Bundle params = UrlUtil.decodeUri(url);
        if (params.containsKey("params")) {
            String extraParams = params.getString("params");
            if (extraParams != null && !extraParams.isEmpty()) {
                try {
                    JSONObject obj = new JSONObject(extraParams);
                    String action = obj.optString("action");
                    String packageKey = obj.optString("package_key");
                    if (!StringUtils.isEmpty(action) && !action.contains("ixvirio")) {     //action合法性判断
                        Intent intent = new Intent(action);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        if (!StringUtils.isEmpty(packageKey)) {         // 自定义key传包名
                            intent.putExtra(packageKey, AppTools.getApplicationId());
                        } else {
                            intent.putExtra("packageName", AppTools.getApplicationId()); // 默认key传包名
                        }
                        startActivity(intent);
                    }
                } catch (JSONException | ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Hands the tel: URI to ACTION_VIEW. Any failure, such as no app handling the scheme, is only
     * logged.
     */
    private void openPhone(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires the station's deep link once the window has first been shown. The link opens with
     * ACTION_VIEW in a new task, and a malformed link or missing handler is only logged.
     */
    @Override
    protected void onWindowFirstShow() {
        super.onWindowFirstShow();
        LogUtil.d("deepLink : {}", deepLink);
        if (!StringUtils.isEmpty(deepLink)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            try {
                intent.setData(Uri.parse(deepLink));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        }
    }

    /**
     * The back key is always consumed here. With exitNeedConfirm it opens the confirm dialog.
     * Otherwise it calls back() unless video is fullscreen, in which case the key press does
     * nothing in this method.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (exitNeedConfirm) {
                showExitConfirmDialog();
            } else {
                if (!mWebChromeClient.isVideoFullscreen()) {
                    back();
                }
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The hook is added again each time the screen comes forward, keyed by this class's simple
     * name. The WebView is resumed, and 200 ms later the page's global bankRefresh() is called. A
     * page that does not define that function only gets a script error.
     */
    @Override
    protected void onResume() {
        LogUtil.d("WebViewActivity生命周期onResume={}");

        LoadingDialogUtils.dismiss();

        JsBridgeCenter.getInstance().addApiHookInterface(getClass().getSimpleName(), jsBridgeApiHookInterface);

        if (webView != null) {
            webView.onResume();
            webView.postDelayed(() -> webView.loadUrl(JAVASCRIPT_PREFIX + "bankRefresh()"), 200);
        }

        StatusBarHelper.setStatusBarLightMode(this);
        super.onResume();
    }

    /**
     * Pauses the WebView before the base class pauses.
     */
    @Override
    protected void onPause() {
        LogUtil.d("WebViewActivity生命周期onPause");
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d("WebViewActivity生命周期onStop");
    }

    /**
     * The payment dialog is dismissed first so it cannot outlive the window. The WebView is then
     * blanked, its history cleared, and it is removed from its parent before destroy(). This
     * assumes it still has a parent ViewGroup at this point. Unregistering from EventBus matches
     * the register call in onCreate.
     */
    @Override
    protected void onDestroy() {

        if (alipayDialog != null) {
            alipayDialog.dismiss();
            alipayDialog = null;
        }

        LogUtil.d("WebViewActivity生命周期onDestroy={}", this.getClass().getSimpleName().hashCode());
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroyDrawingCache();
            webView.stopLoading();

            if (webView.getSettings() != null) {
                webView.getSettings().setJavaScriptEnabled(false);
            }
            webView.freeMemory();
            webView.removeAllViews();
            webView.destroy();
        }

        EventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public int getContentLayout() {
        return R.layout.extention_common_webview;
    }

    /**
     * The upload URL, token and image type come from the params JSON. If parsing fails, imgType
     * stays 0 (camera and album), and showChooserDialog still returns silently when url or token
     * is null. Example: {"url":"u","token":"t","type":1} offers only the album.
     */
    private void uploadImage(final String url) {
        int imgType = 0;
        final Bundle params = UrlUtil.decodeUri(url);
        LogUtil.d("upload url -> {}", url);
        try {
            JSONObject obtainJson = new JSONObject(params.getString("params"));
            mUploadUrl = obtainJson.optString("url", null);
            mUploadToken = obtainJson.optString("token", null);
            imgType = obtainJson.optInt("type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        showChooserDialog(imgType);
    }

    /**
     * The title field of the params JSON goes through setTitle, which ignores an empty value.
     */
    private void changeTitle(String url) {
        LogUtil.d("changeTitle = {}", url);

        String params = UrlUtil.decodeUri(url).getString("params");
        if (!StringUtils.isEmpty(params)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(params);
                String title = jsonObject.optString("title");
                setTitle(title);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty titles, blank titles and titles starting with "http" are ignored. A URL reported as
     * the page title therefore never replaces the current one. This private String overload is the
     * one onCreate and the page callbacks use.
     */
    private void setTitle(String title) {
        LogUtil.d("title = {}", title);
        if (!StringUtils.isEmpty(title)
                && !StringUtils.isEmpty(title.trim())
                && !title.startsWith("http")
        ) {
            topBarLayout.setTitle(title);
        }
    }

    /**
     * The loading dialog is shown on the UI thread, and the URL is then parsed on the background
     * executor. Values come either from the JSON in the params query value or, when that is empty,
     * from individual query keys.
     */
    private void share(final String url) {
        LoadingDialogUtils.showDialog("请稍候...");
        AppTools.getAppExecutors().backThread().execute(() -> {
            Bundle params = UrlUtil.decodeUri(url);
            String extraParams = params.getString("params");
            LogUtil.d("webview 分享数据：{} {}", extraParams, params);
            if (!StringUtils.isEmpty(extraParams)) {
                try {
                    JSONObject jsonObject = new JSONObject(extraParams);
                    jsonObject.optString("title");
                    jsonObject.optString("content");
                    jsonObject.optString("image_url");
                    jsonObject.optString("short_content");
                    jsonObject.optString("thumb_image_url");
                    jsonObject.optString("share_url");
                    jsonObject.optString("redirect_url");
                    jsonObject.optString("xea_url");
                    jsonObject.optString("show");
                    jsonObject.optString("share_id");
                    jsonObject.optString("type");
                    jsonObject.optString("share_type");
                    jsonObject.getString("image_data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                params.getString("title");
                params.getString("content");
                params.getString("image_url");
                params.getString("short_content");
                params.getString("thumb_image_url");
                params.getString("share_url");
                params.getString("redirect_url");
                params.getString("xea_url");
                params.getString("show");
                params.getString("share_id");
                params.getString("type");
                params.getString("share_type");
                params.getString("image_data");
            }
        });
    }

    /**
     * Expects a data-URL string and decodes only the part after the first comma, such as the
     * Base64 text after "base64,". Input without a comma throws ArrayIndexOutOfBoundsException at
     * split(",")[1].
     */
    private Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data.split(",")[1], Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Maps a share content type to a numeric code. An empty type, "web_page" and any unknown value
     * all give 4. For example, "audio" gives 5 and "file" gives 8.
     */
    private int getPlatformType(String type) {
        if (StringUtils.isEmpty(type)) {
            return 4;
        }
        switch (type) {
            case "text":
                return 1;
            case "image":
                return 2;
            case "video":
                return 6;
            case "audio":
                return 5;
            case "app":
                return 7;
            case "file":
                return 8;
            case "web_page":
            default:
                return 4;
        }
    }


    /**
     * The notice is stored as seen under "THIRD_PARTY_CLAIM_" plus the id, so id "42" uses key
     * THIRD_PARTY_CLAIM_42. Only confirming writes that flag. Dismissing through cancel leaves it
     * unset, so the dialog appears again next time.
     */
    private void alertThirdPartyClaim(final String id, final String title, final String content) {
        if (StringUtils.isEmpty(id)) return;

        if (!UserConfig.getBoolean("THIRD_PARTY_CLAIM_" + id, false)) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setConfirmTextColor(Utils.getApp().getResources().getColor(R.color.color_confirm_dialog));
            dialog.setTitle(title);
            dialog.setMessage(content);
            dialog.setConfirmText(getString(R.string.know));
            dialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
                @Override
                public void onCancel(Dialog dialog1) {
                    dialog1.dismiss();
                }

                @Override
                public void onConfirm(Dialog dialog1) {
                    dialog1.dismiss();
                    UserConfig.setBoolean("THIRD_PARTY_CLAIM_" + id, true);
                }
            });
            dialog.show();
        }
    }

    /**
     * Opens the full URL, query included, in whatever app handles ACTION_VIEW. Failures are only
     * logged.
     */
    private void goToBrowse(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The top bar is hidden in either fullscreen mode. The share button is always created but
     * hidden, and it is shown here only when hasShareBtn is set and there is either a share title
     * or a non-null from value. The back button's icon and id depend on the station's back-button
     * resource and on whether the default skin is active. A click honours exitNeedConfirm. The
     * title starts empty until the page reports one.
     */
    private void initTitleBarView() {
        if (hideNavigationBar || hideStatusBar) {
            topBarLayout.setVisibility(View.GONE);
        }
        topBarLayout.removeAllLeftViews();
        addShareBtn();
        if (!StringUtils.isEmpty(shareTitle) || station.getFrom() != null) {
            if (hasShareBtn) {
                shareBtn.setVisibility(View.VISIBLE);
            }
        }

        AlphaImageButton backBtn;
        if (station.getBackButtonResId() == R.drawable.title_bar_icon_close || station.getBackButtonResId() == R.drawable.title_bar_icon_close_black) {
            if (SkinManager.getInstance().isDefaultSkin()) { //默认皮肤
                backBtn = topBarLayout.addLeftImageButton(R.drawable.ic_arrow_left, R.id.topbar_left_btn_id);
            } else {
                backBtn = topBarLayout.addLeftImageButton(R.drawable.ic_arrow_left, R.id.topbar_left_btn_id);
            }
        } else {
            if (SkinManager.getInstance().isDefaultSkin()) { //默认皮肤
                backBtn = topBarLayout.addLeftImageButton(com.ixvirio.app.common.R.drawable.ic_arrow_left, com.ixvirio.app.common.R.id.ui_topbar_item_left_back);
            } else {
                backBtn = topBarLayout.addLeftBackImageButton();
            }
        }
        backBtn.setOnClickListener(view -> {
            if (exitNeedConfirm) {
                showExitConfirmDialog();
            } else {
                back();
            }
        });

        topBarLayout.setTitleTextColor(Color.parseColor("#000000"));
        topBarLayout.setBackgroundResource(R.drawable.xea_top_bar_bg_black);
        topBarLayout.setTitle("");
        StatusBarHelper.setStatusBarDarkMode(this);
    }

    private void addShareBtn() {
        // Created hidden. initTitleBarView and getShare reveal it later, and onPageFinish checks
        // isShown() to decide whether to ask the page for share data.
        shareBtn = topBarLayout.addRightImageButton(R.drawable.btn_share, R.id.ui_topbar_item_rgiht);
        shareBtn.setVisibility(View.GONE);
    }

    /**
     * Kept in a field only so onDestroy can dismiss a dialog that is still showing.
     */
    AlertDialog alipayDialog;

    /**
     * Shown when no app handles the payment link. The install button opens a fixed web page
     * through ACTION_VIEW. Any failure while building the dialog is only logged.
     */
    private void showAliPayDialog() {
        try {
            alipayDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.pay_fail_without_install_alipay)
                    .setPositiveButton(R.string.common_install, (dialogInterface, i1) -> {
                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                        startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                    })
                    .setNegativeButton(R.string.cancel, null).show();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.getMessage());
        }
    }

    private void showWeChatDialog() {
        TipsToastTools.showToast(R.string.mall_order_pay_wx_error);
    }

    /**
     * Every page start dispatches a "_restart_" DOM event on window, so page scripts can react to
     * a new load.
     */
    public void onPageStart(WebView view, String url) {
        view.loadUrl(JAVASCRIPT_PREFIX + "window.dispatchEvent(new Event('_restart_'));");
    }

    /**
     * A null view tag marks a normal load: the title is refreshed and the refresh spinner stops. A
     * non-null tag skips both, matching the tag test in onReceivedError. The page then receives
     * "_init_". If the share button is still hidden, the page's meta name="share" content is sent
     * to java_obj.getShare. When that meta tag is missing, querySelector returns null, the script
     * fails inside the page, and getShare is never called.
     */
    public void onPageFinish(WebView view, String url) {
        Object args = view.getTag();
        LogUtil.d("onPageFinish tag:{} url:{}", args, url);
        if (args == null) {
            setTitle(view.getTitle());
            mSwipeRefreshLayout.setRefreshing(false);
        }

        view.loadUrl(JAVASCRIPT_PREFIX + "window.dispatchEvent(new Event('_init_'));");
        if (shareBtn != null) {
            boolean isShown = shareBtn.isShown();
            if (!isShown) {
                view.loadUrl(JAVASCRIPT_PREFIX + "window.java_obj.getShare(document.querySelector('meta[name=\"share\"]').getAttribute('content'));");
            }
        }
    }

    /**
     * A tagged load, or a device with no network, only logs the error and falls back to the
     * station title. Otherwise webViewLoadingIntercept.failedRetry is tried first. Its false
     * result means no retry happened, and only then is the error logged and the title restored.
     */
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Object args = view.getTag();
        LogUtil.d("onReceivedError tag :{}", args);
        if (args != null || !NetworkUtils.isConnected()) {
            LogUtil.e(true, "WebView onReceivedError errorCode = {} descripetion = {} failingUrl = {}", errorCode, description, failingUrl);
            setTitle(titleString);
        } else {
            boolean status = webViewLoadingIntercept.failedRetry(view, failingUrl);
            if (!status) {
                LogUtil.e(true, "WebView onReceivedError errorCode = {} descripetion = {} failingUrl = {}", errorCode, description, failingUrl);
                setTitle(titleString);
            }
        }
    }

    private void getDns(String url) {
        String params = UrlUtil.decodeUri(url).getString("params");
        if (!StringUtils.isEmpty(params)) {
            try {
                final JSONObject jsonObject = new JSONObject(params);
                final String host = jsonObject.optString("host_name");
                if (!StringUtils.isEmpty(host)) {
                    AppTools.getAppExecutors().networkIO().execute(new Runnable() {
                        @Override
                        public void run() {
                            List<String> dns = AppTools.getNetExecutors().getHttpExecutor().dnsQuery(host);
                            if (dns != null && dns.size() > 0) {
                                JSONArray array = new JSONArray();
                                for (String ip : dns) {
                                    array.put(ip);
                                }
                                JSONObject data = new JSONObject();
                                try {
                                    data.put("ips", array);
                                    // WebView must be called on the UI thread
                                    runOnUiThread(() -> xeaWebViewCallback("getDns", getDataJson(data)));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    runOnUiThread(() -> xeaWebViewCallback("getDns", getErrorJson(e.getMessage())));
                                }
                            }
                        }
                    });
                } else {
                    xeaWebViewCallback("getDns", getErrorJson("host is null or empty"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                xeaWebViewCallback("getDns", getErrorJson(e.getMessage()));
            }
        } else {
            xeaWebViewCallback("getDns", getErrorJson("params is null or empty"));
        }
    }

    /**
     * Matching is by substring, so a title such as "404 Not Found" or one containing "Error" turns
     * the WebView background white before the title is shown.
     */
    public void onTitleChanged(String title) {
        LogUtil.d("onTitleChanged = {}", title);
        if (title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("找不到网页") || title.contains("网页无法打开")) {
            webView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        setTitle(title);
    }

    /**
     * The exit message is R.string.exit_tips formatted with the station title. Confirming calls
     * back(), which steps back through the page history when there is any, so the dialog may
     * reappear on the next back press.
     */
    private void showExitConfirmDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setMessage(String.format(getString(R.string.exit_tips), titleString));
        confirmDialog.hasCancelButton();
        confirmDialog.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                WebViewActivity.this.back();
            }
        });
        confirmDialog.show();
    }

    /**
     * isCloseWeb wins first and closes the screen. Otherwise, when the WebView can go back, one
     * step back is taken and the close button is shown, so the next exit is a single tap. With no
     * history left, the screen closes.
     */
    @Override
    public void back() {
        if (isCloseWeb) {
            super.back();
        } else if (webView.canGoBack()) {
            closeBtn.setTextColor(Color.parseColor("#000000"));
            closeBtn.setVisibility(View.VISIBLE);
            webView.goBack();
        } else {
            super.back();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The params JSON is extended by NewBaseHttpHelper.constructParamsJson. Its text is
     * URL-encoded and then Base64-encoded, and passed as a quoted string to window.signCallback.
     * The page must reverse both steps, Base64 first and then URL decoding, to read it.
     */
    private void signature(final WebView view, String url) {
        String params = UrlUtil.decodeUri(url).getString("params");
        if (!StringUtils.isEmpty(params)) {
            JSONObject jsonObject;
            String result;
            try {
                jsonObject = new JSONObject(params);
                jsonObject = NewBaseHttpHelper.constructParamsJson(jsonObject);
                result = jsonObject.toString();
                LogUtil.d("result = {}", result);
                view.loadUrl("javascript:window.signCallback('" + Base64Utils.encodeString(UrlTools.encode(result)) + "')");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the background executor, and the result toast is posted back to the UI thread. The
     * file is written to the DCIM folder as the current millis, an underscore and file_name, so
     * 1000 and "a.png" give "1000_a.png". Spaces are turned back into '+', which Base64 text uses
     * and which URL decoding can turn into spaces. An empty image_data is thrown as an exception
     * so it takes the same failure path as a decoding error. No toast is shown once the activity
     * is finishing.
     */
    private void saveImageData(final String url) {
        LoadingDialogUtils.showDialog("请稍候...");
        AppTools.getAppExecutors().backThread().execute(() -> {
            String params = UrlUtil.decodeUri(url).getString("params");
            if (!StringUtils.isEmpty(params)) {
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    String image_data = jsonObject.optString("image_data");
                    String file_name = jsonObject.optString("file_name");
                    String finalName = System.currentTimeMillis() + "_" + file_name;
                    String destPath = AppTools.getDCIMPath() + File.separator + finalName;
                    if (!StringUtils.isEmpty(image_data)) {
                        image_data = image_data.replaceAll(" ", "+");
                        ImageTools.stringToBitmap(image_data, destPath);
                    } else {
                        throw new IllegalArgumentException("image_data is empty");
                    }
                    ImageTools.addImageToGallery(destPath);
                    if (!isFinishing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialogUtils.dismiss();
                                AndroidUtils.showToast(getApplicationContext(), R.string.save_success);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!isFinishing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialogUtils.dismiss();
                                AndroidUtils.showToast(getApplicationContext(), R.string.save_failed);
                            }
                        });
                    }
                }
            } else if (!isFinishing()) {
                runOnUiThread(() -> {
                    LoadingDialogUtils.dismiss();
                    AndroidUtils.showToast(getApplicationContext(), R.string.save_failed);
                });
            }
        });
    }

    /**
     * Stores the price, defaulting to 0, and converts order_ids through Gson into a long array, so
     * [1,2] becomes {1L, 2L}. Only a JSONException from the params text is caught.
     */
    private void pay(String url) {
        String params = UrlUtil.decodeUri(url).getString("params");
        if (!StringUtils.isEmpty(params)) {
            try {
                JSONObject jsonObject = new JSONObject(params);
                mTotalPrice = jsonObject.optInt("price");
                String pay_channel = jsonObject.optString("pay_channel");
                JSONArray order_ids = jsonObject.optJSONArray("order_ids");
                String idString = order_ids.toString();
                mIds = AppTools.getGson().fromJson(idString, new TypeToken<long[]>() {
                }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns early with a toast when external storage is unavailable, and silently while the
     * upload URL or token is missing. Each action passes REQUEST_CODE_UPLOAD_IMAGE, so the picked
     * image goes to upLoadUri. A type other than 0, 1 or 2 builds a sheet with no actions.
     */
    protected final void showChooserDialog(int imgType) {
        if (!SDCardUtils.isSDCardEnable()) {
            TipsToastTools.showErrorToastShort(this, "存储卡已拔出，功能暂不可用");
            return;
        }
        if (mUploadToken == null || mUploadUrl == null) return;

        BottomSheet.BottomActionSheetBuilder builder = new BottomSheet.BottomActionSheetBuilder(this);
        //如果选择的是所有的图片则两种都放入
        //如果选择的是相册则只能选择相册中的图片
        //如果选择的是相机则只能是相机图片
        if ((imgType == 0 || TYPE_CAMERA == imgType)) {
            builder.addAction(R.string.common_image_take_photo, (dialog, which) -> {
                dialog.dismiss();
                takePicFromCamera(REQUEST_CODE_UPLOAD_IMAGE);
            });
        }

        if ((imgType == 0 || TYPE_ALBUM == imgType)) {
            builder.addAction(R.string.common_image_pick_photo, (dialog, which) -> {
                dialog.dismiss();
                takePicFromPhoto(REQUEST_CODE_UPLOAD_IMAGE);
            });
        }

        BottomSheet dialog = builder.build();
        dialog.show();
    }

    /**
     * Handles only the bind-phone result. On success, constructParams(mSuccessedUrl) both returns
     * the headers and rewrites urlString to the extended success URL, which is why urlString is
     * what gets loaded. On failure the failed URL is loaded as is. In both cases
     * clearHistory(false) drops the earlier pages.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BIND_PHONE_REQ_CODE) {
            if (resultCode == RESULT_OK) {
                TipsToastTools.showOKToastShort(WebViewActivity.this, R.string.setting_person_qq_bind_suc);
                if (!StringUtils.isEmpty(mSuccessedUrl)) {
                    Map<String, String> successParams = constructParams(mSuccessedUrl);
                    webView.loadUrl(urlString, successParams);
                    clearHistory(false);
                }
            } else {
                if (!StringUtils.isEmpty(mFailedUrl)) {
                    webView.loadUrl(mFailedUrl);
                    clearHistory(false);
                }
            }
        }
    }

    /**
     * FileTools.toPath turns the picked URI into a file path before ImageUploader sends it to
     * mUploadUrl with mUploadToken. Each outcome dismisses the loading dialog and calls the page's
     * uploadCallback with URL-encoded JSON. Success sends {"status":1,"url":…} with the returned
     * url. Both error overloads send {"status":0}. The upload starts only when the URL, the path
     * and the token are all non-null.
     */
    private void upLoadUri(Uri uri) {
        boolean isCancelDialog = false;
        if (uri != null) {
            String realUri = FileTools.toPath(uri.toString());
            ImageUploader upload = new ImageUploader(new HttpResponse(WebViewActivity.this) {

                @Override
                public void onStart() {
                    super.onStart();
                    LoadingDialogUtils.showDialog("请稍候...");
                }

                @Override
                public void onSuccess(JSONObject obtainJson) throws JSONException {
                    super.onSuccess(obtainJson);
                    LoadingDialogUtils.dismiss();
                    JSONObject callbackJson = new JSONObject();

                    try {
                        callbackJson.put("status", 1);
                        callbackJson.put("url", obtainJson.optString("url"));
                        LogUtil.d("callback -> json {}", callbackJson);
                        String jsCode = String.format("javascript:uploadCallback('%1$s')",
                                UrlTools.encode(callbackJson.toString()));
                        WebViewActivity.this.webView.loadUrl(jsCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int errCode) {
                    super.onError(errCode);
                    LoadingDialogUtils.dismiss();
                    JSONObject callbackJson = new JSONObject();
                    try {
                        callbackJson.put("status", 0);
                        LogUtil.d("callback -> json {}", callbackJson);
                        String jsCode = String.format("javascript:uploadCallback('%1$s')",
                                UrlTools.encode(callbackJson.toString()));
                        WebViewActivity.this.webView.loadUrl(jsCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(HttpErrMsg errMsg) {
                    super.onError(errMsg);
                    LoadingDialogUtils.dismiss();
                    JSONObject callbackJson = new JSONObject();
                    try {
                        callbackJson.put("status", 0);
                        LogUtil.d("callback -> json {}", callbackJson.toString());
                        String jsCode = String.format("javascript:uploadCallback('%1$s')",
                                UrlTools.encode(callbackJson.toString()));
                        WebViewActivity.this.webView.loadUrl(jsCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            LogUtil.d("upload img:{}", realUri);
            LogUtil.d("uploadtoken:{}", mUploadToken);
            LogUtil.d("uploadurl:{}", mUploadUrl);
            if (mUploadUrl != null && realUri != null && mUploadToken != null)
                upload.uploadImgH5(realUri, mUploadUrl, mUploadToken, isCancelDialog);
        }
    }

    /**
     * The params JSON's id and type default to 0 when absent, and are passed on to
     * gotoReplyAction.
     */
    private void reply(String url) {
        String params = UrlUtil.decodeUri(url).getString("params");
        if (!StringUtils.isEmpty(params)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(params);
                int id = jsonObject.optInt("id");
                int type = jsonObject.optInt("type");
                gotoReplyAction(id, type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only http(s) URLs whose host is, or is a subdomain of, ixvirio.com or ixvirio.net are
     * changed. They get the xea_* device, app and network fields, the access token, the locale as
     * language_country, ppi and isNightMode, using '?' or '&' depending on whether a query already
     * exists. Optional fields are skipped when empty. Everything after the first '?' is signed
     * with the account's sig secret, and ts and sig are returned as header values. Every other URL
     * comes back with an empty map. urlString is always overwritten with the result, and callers
     * rely on that.
     */
    private Map<String, String> constructParams(String url) {
        LogUtil.d("url = {}", url);
        Map<String, String> params = new HashMap<>();
        StringBuilder resultUrl = new StringBuilder(url);
        if (url.startsWith("http")) {
            try {
                URL u = new URL(url);
                String host = u.getHost();
                if (isHostOf(host, "ixvirio.com") || isHostOf(host, "ixvirio.net")) {
                    String flavor = AppTools.getFlavor();
                    long time = TimeTools.getAdjustCurrentSeconds();
                    if (url.contains("?")) {
                        resultUrl.append("&xea_os=android");
                    } else {
                        resultUrl.append("?xea_os=android");
                    }
                    resultUrl.append("&access_token=");
                    resultUrl.append(AccountManager.getAccount().getAccessToken());
                    resultUrl.append("&lang=");
                    resultUrl.append(IxvirioUtils.getLocalLanguage());
                    resultUrl.append("_");
                    resultUrl.append(IxvirioUtils.getLocalCountry());
                    resultUrl.append("&xea_app_ver=");
                    resultUrl.append(AppUtils.getAppVersionName());
                    resultUrl.append("&xea_net=");
                    resultUrl.append(NetworkTools.getNetworkType());
                    resultUrl.append("&xea_device=");
                    resultUrl.append(AppTools.getAppInfo().getDevice());
                    resultUrl.append("&xea_os_ver=");
                    resultUrl.append(AppTools.getAppInfo().getDeviceVersion());
                    if (!StringUtils.isEmpty(AppTools.getAppInfo().getDeviceId())) {
                        resultUrl.append("&xea_imei=");
                        resultUrl.append(AppTools.getAppInfo().getDeviceId());
                    }
                    if (!StringUtils.isEmpty(AppTools.getAppInfo().getMnc())) {
                        resultUrl.append("&mnc=");
                        resultUrl.append(AppTools.getAppInfo().getMnc());
                    }
                    resultUrl.append("&ppi=");
                    resultUrl.append((int) ScreenUtils.screenDensity(this));
                    if (!StringUtils.isEmpty(AppTools.getAppInfo().getBrand())) {
                        resultUrl.append("&brand=");
                        resultUrl.append(AppTools.getAppInfo().getBrand());
                    }
                    if (!StringUtils.isEmpty(AppTools.getAppInfo().getAndroidId())) {
                        resultUrl.append("&xea_android_id=");
                        resultUrl.append(AppTools.getAppInfo().getAndroidId());
                    }
                    if (!StringUtils.isEmpty(flavor)) {
                        resultUrl.append("&xea_channel=");
                        resultUrl.append(flavor);
                    }

                    resultUrl.append("&isNightMode=");
                    resultUrl.append(isNightTheme);

                    String mParams = resultUrl.substring(resultUrl.indexOf("?") + 1);
                    LogUtil.d("url params = {}", mParams);
                    JSONObject mParamsJsonObject = UrlUtil.decodeUriToJsonObject(mParams);
                    String sig = null;
                    try {
                        sig = EncrUtil.paramsSignature(mParamsJsonObject, AccountManager.getAccount().getSigSecret());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LogUtil.d("sig = {}", sig);
                    LogUtil.d("resultUrl = {}", resultUrl);
                    // sig stays null when signing throws a JSONException. ts records the time
                    // taken at the start of this method.
                    params.put("ts", String.valueOf(time));
                    params.put("sig", sig);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        urlString = resultUrl.toString();
        return params;
    }

    /**
     * Builds the same kind of ts/sig pair for a query string. Unlike constructParams, ts is added
     * to the signed JSON before signing. Hosts other than the two listed add nothing to
     * extraHeaders.
     */
    private void setHeader(String host, String urlParams, Map<String, String> extraHeaders) {
        if (isHostOf(host, "ixvirio.com") || isHostOf(host, "ixvirio.net")) {
            long time = TimeTools.getAdjustCurrentSeconds();
            JSONObject mParamsJsonObject = UrlUtil.decodeUriToJsonObject(urlParams);
            try {
                mParamsJsonObject.put("ts", time);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String sig = null;
            try {
                sig = EncrUtil.paramsSignature(mParamsJsonObject, AccountManager.getAccount().getSigSecret());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            LogUtil.d("sig = {}", sig);
            extraHeaders.put("ts", String.valueOf(time));
            extraHeaders.put("sig", sig);
        }
    }

    /**
     * Stores the success and failure URLs, then opens the account screen for BIND_PHONE_REQ_CODE
     * only when the account has no phone number. If a phone is already bound, no screen opens and
     * onActivityResult never loads either URL.
     */
    private void gotoBindPhonePage(String url) {
        String params = UrlUtil.decodeUri(url).getString("params");
        if (!StringUtils.isEmpty(params)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(params);
                mSuccessedUrl = jsonObject.optString("successed_url");
                mFailedUrl = jsonObject.optString("failed_url");
                if (StringUtils.isEmpty(AccountManager.getAccount().getPhone())) {
                    Router.Account.createAccountStation().startForResult(WebViewActivity.this, BIND_PHONE_REQ_CODE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * GPS is preferred, then the network provider, and only enabled providers are considered. With
     * neither available, or with no last known fix, the page gets no callback. The fix is sent as
     * URL-encoded {"longitude":…,"latitude":…} to locationCallback. Callers must make sure
     * location permission is granted first.
     */
    private void getLocation() {
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        String type = null;
        List<String> providers = manager.getProviders(true);

        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果GPS可用
            type = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是GPS定位不可用,但是WIFI或者移动网络可用
            type = LocationManager.NETWORK_PROVIDER;
        }
        if (type == null) {
            return;
        }
        Location location = manager.getLastKnownLocation(type);
        if (location != null) {
            JSONObject result = new JSONObject();
            try {
                result.put("longitude", location.getLongitude());
                result.put("latitude", location.getLatitude());
            } catch (JSONException e) {
                LogUtil.e(e.getMessage());
            }

            LogUtil.d("location json = {}", result.toString());
            webView.loadUrl("javascript:locationCallback('" + UrlTools.encode(result.toString()) + "')");
        }
    }

    /**
     * The server's launch-screen config is accepted only when success is true and data holds both
     * screen and updated_time. The config and its is_valid flag are saved to user prefs before the
     * image checks, so they update even when no image follows. A non-zero updated_time and a
     * screen url then trigger a Glide download sized to the screen, without displaying it.
     */
    private void syncLaunchImage() {
        // 同步服务端首屏配置信息
        new CustomStartUpHelper(new HttpResponse(this) {

            @Override
            public void onSuccess(JSONObject obtainJson) throws JSONException {
                super.onSuccess(obtainJson);
                LogUtil.d(true, "Launch custom config received, {}. ", obtainJson.toString());
                if (!obtainJson.has("success") || !obtainJson.optBoolean("success") || !obtainJson.has("data"))
                    return;

                JSONObject dataJSONObject = obtainJson.optJSONObject("data");
                if (null == dataJSONObject || !dataJSONObject.has("screen") || !dataJSONObject.has("updated_time"))
                    return;

                SPTools.getUserSP().put("launch_bg_key_config", dataJSONObject.toString());
                SPTools.getUserSP().put("launch_bg_key_valid_member", dataJSONObject.optBoolean("is_valid", false));

                JSONObject screenJSONObject = dataJSONObject.optJSONObject("screen");
                if (0 == dataJSONObject.optLong("updated_time") ||
                        null == screenJSONObject ||
                        StringUtils.isEmpty(screenJSONObject.optString("url")))
                    return;

                String url = ImageTools.getImageUrl(screenJSONObject.optString("url"),
                        ScreenUtils.getScreenWidth(WebViewActivity.this),
                        ScreenUtils.getScreenHeight(WebViewActivity.this), 95);

                LogUtil.d(true, "Launch custom config accepted, downloading {}. ", url);
                GlideApp.with(WebViewActivity.this)
                        .load(new GlideUriBuilder(url).build())
                        .submit();
            }
        }).getStartUpCustom();
    }

    /**
     * Clears the history 100 ms later instead of at once. The callers call this right after
     * starting a new load. With isNeedCallback the page receives "clearhistory" with
     * {"success":true}, because getDataJson(null) adds no data key.
     */
    private void clearHistory(final boolean isNeedCallback) {
        webView.postDelayed(() -> {
            webView.clearHistory();
            if (isNeedCallback)
                xeaWebViewCallback("clearhistory", getDataJson(null));
        }, 100);
    }

    /**
     * The params value is Base64-encoded, URL-encoded as sdk_login_data, and appended to the
     * server address registered as "openURL". constructParams then rewrites urlString and builds
     * the headers, so the loaded URL is the rewritten one. A link without a params key gets a
     * "login" error callback instead.
     */
    private void login(final WebView view, String url) {
        Bundle params = UrlUtil.decodeUri(url);
        if (params.containsKey("params")) {
            String extraParams = params.getString("params");
            LogUtil.d("url params = {}", extraParams);
            String loginParams = StringUtils.isEmpty(extraParams) ? "" : String.valueOf(Base64Utils.encode(extraParams.getBytes()));
            String reloadUrl = "opensdk/v1/sdk/login?sdk_login_data=" + UrlTools.encode(loginParams);
            reloadUrl = AppTools.getNetExecutors().getHttpExecutor().getServerAddress("openURL") + reloadUrl;
            LogUtil.d("login reloadUrl = {}", reloadUrl);
            Map<String, String> param = constructParams(reloadUrl);
            LogUtil.d("loadUrl login result = {}", urlString);
            view.loadUrl(urlString, param);
            clearHistory(false);
        } else {
            xeaWebViewCallback("login", getErrorJson("params is empty"));
        }
    }

    /// 视图获取到或者失去焦点.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        JSONObject data = new JSONObject();
        try {
            data.put("status", hasFocus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        xeaWebViewCallback("focus", getDataJson(data));
    }

    /**
     * Reads the charge object from the params JSON. When it is missing or unparsable, the page
     * gets a "paid" callback with status "unknown". A link with no params key gets a "paid" error
     * JSON instead.
     */
    private void openPay(final String url) {
        Bundle params = UrlUtil.decodeUri(url);
        if (params.containsKey("params")) {
            String extraParams = params.getString("params");
            String charge = null;
            if (!StringUtils.isEmpty(extraParams)) {
                try {
                    charge = String.valueOf(new JSONObject(extraParams).getJSONObject("charge"));
                    LogUtil.d("charge = {}", charge);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (StringUtils.isEmpty(charge)) {
                sendOpenPayCallback("unknown");
            }
        } else {
            xeaWebViewCallback("paid", getErrorJson("params is empty"));
        }
    }

    private void sendOpenPayCallback(String status) {
        JSONObject data = new JSONObject();
        try {
            data.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        xeaWebViewCallback("paid", getDataJson(data));
    }

    /**
     * Takes alternating keys and values. For example, ("a", 1, "b", "x") gives {"a":1,"b":"x"}.
     * Keys are converted with String.valueOf. Null args or fewer than two return null. An odd
     * count fails at args[i++] with ArrayIndexOutOfBoundsException, which is not caught. With
     * org.json, a null value removes its key.
     */
    public static String strFromJsonObj(Object... args) {
        if (args == null || args.length <= 1) return null;

        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i < args.length; ) {
                json.put(String.valueOf(args[i++]), args[i++]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Success envelope: {"success":true}, plus "data" when data is non-null.
     */
    private String getDataJson(JSONObject data) {
        JSONObject json = new JSONObject();
        try {
            if (data != null)
                json.put("data", data);
            json.put("success", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private String getErrorJson(String msg) {
        return getErrorJson(0, msg);
    }

    /**
     * Error envelope: {"error":{"code":code,"message":msg},"success":false}. The single-argument
     * form uses code 0.
     */
    private String getErrorJson(int code, String msg) {
        JSONObject json = new JSONObject();
        JSONObject error = new JSONObject();

        try {
            error.put("code", code);
            error.put("message", msg);
            json.put("error", error);
            json.put("success", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Writes code and message into the caller's error object, so extra fields already in it are
     * kept, but the caller's instance is also changed.
     */
    private String getErrorJson(int code, String msg, JSONObject error) {
        JSONObject json = new JSONObject();
        try {
            error.put("code", code);
            error.put("message", msg);
            json.put("error", error);
            json.put("success", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Calls the page's global xeaWebViewCallback(action, result). The action is inserted
     * unescaped, so it must not contain a single quote. The result is URL-encoded, which keeps
     * quotes in the JSON from ending the string literal. Must run on the UI thread.
     */
    private void xeaWebViewCallback(String action, String result) {
        LogUtil.d("action = {}  result = {}", action, result);
        webView.loadUrl("javascript:xeaWebViewCallback('" + action + "','" + UrlTools.encode(result) + "')");
    }

    private int getLevelSeconds(int level) {
        return 0;
    }

    private int getTipType(int level) {
        return 0;
    }

    private boolean isCanReply(int level) {
        return false;
    }

    private void gotoReplyAction(int postId, int replyId) {
    }

    private void report(final String url) {
    }

    /**
     * Shows the link's message query value as an error toast when it is non-empty.
     */
    private void showErrorMsg(final WebView view, final String url) {
        Bundle params = UrlUtil.decodeUri(url);
        LogUtil.d("params={}", params.toString());
        int code = params.getInt("code");
        String message = params.getString("message");
        if (!StringUtils.isEmpty(message)) {
            TipsToastTools.showErrorToastShort(WebViewActivity.this, message);
        }
    }

    /**
     * Removes every right-side view, including the share button, and puts a single text button in
     * their place. A click routes its url, and routing errors are only logged. The colour must be
     * a string Color.parseColor accepts, such as "#FF0000". An empty colour means black.
     */
    @Override
    public void showTopRightBtn(String name, String color, final String url) {
        topBarLayout.removeAllRightViews();
        Button btn = topBarLayout.addRightTextButton(name, R.id.ui_topbar_item_rgiht);
        btn.setOnClickListener(v -> {
            try {
                Router.createStationWithUri(url).start(this);
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
        });
        btn.setTextColor(Color.parseColor(TextUtils.isEmpty(color) ? "#000000" : color));
    }

    /**
     * Finishes a location request that was waiting for permission, by fetching and sending the
     * location once the grant arrives.
     */
    @Override
    public void onPermissionAllowWithLocation() {
        super.onPermissionAllowWithLocation();
        getLocation();
    }

    private void loginAsync(String url) {
    }

    private void initPayDialog() {
    }

    /**
     * The sheet cannot be dismissed by tapping outside it, so it ends through one of the two
     * actions or the cancel action. Cancel answers any pending chooser callback with an empty
     * result, Uri.EMPTY or an empty array, so the page is not left waiting. Both actions pass
     * REQUEST_CODE_SHOW_CHOOSE_FILE.
     */
    private void selectPhoto() {
        BottomSheet selectDialog = new BottomSheet.BottomActionSheetBuilder(this)
                .addAction(R.string.take_photo, (dialog, which) -> {
                    dialog.dismiss();
                    takePicFromCamera(REQUEST_CODE_SHOW_CHOOSE_FILE);
                })
                .addAction(R.string.pick_from_photo, (dialog, which) -> {
                    dialog.dismiss();
                    takePicFromPhoto(REQUEST_CODE_SHOW_CHOOSE_FILE);
                })
                .setCancelListener((dialog, which) -> {
                    dialog.dismiss();
                    if (uploadMessage != null) {
                        uploadMessage.onReceiveValue(Uri.EMPTY);
                        uploadMessage = null;
                    }

                    if (uploadCallbackAboveL != null) {
                        uploadCallbackAboveL.onReceiveValue(new Uri[0]);
                        uploadCallbackAboveL = null;
                    }
                })
                .build();
        selectDialog.setCancelable(false);
        selectDialog.show();
    }

    /**
     * Below SDK 33, FileExplorerHelper returns file objects and their path is used. From 33 on,
     * NewFileExplorerHelper returns strings. Each picker is limited to one item, and only the
     * first result is used. An empty selection always goes to handlerChoosePhoto, which does
     * nothing when no chooser callback is pending, as in the upload case.
     */
    private void takePicFromPhoto(int requestCode) {
        if (Build.VERSION.SDK_INT < 33) {
            if (fileExplorerHelper == null) {
                fileExplorerHelper = new FileExplorerHelper();
            }
            fileExplorerHelper.start(this, 1, (paths) -> {
                if (paths != null && !paths.isEmpty()) {
                    String chooseFile = paths.get(0).getPath();
                    if (requestCode == REQUEST_CODE_UPLOAD_IMAGE) {
                        upLoadUri(Uri.parse(chooseFile));
                    } else {
                        handlerChoosePhoto(Activity.RESULT_OK, chooseFile);
                    }
                } else {
                    handlerChoosePhoto(Activity.RESULT_CANCELED, null);
                }
            });
        } else {

            if (newFileExplorerHelper == null) {
                newFileExplorerHelper = new NewFileExplorerHelper();
            }

            newFileExplorerHelper.start(this, 1, chooseFiles -> {
                if (chooseFiles != null && !chooseFiles.isEmpty()) {
                    String chooseFile = chooseFiles.get(0);
                    if (requestCode == REQUEST_CODE_UPLOAD_IMAGE) {
                        upLoadUri(Uri.parse(chooseFile));
                    } else {
                        handlerChoosePhoto(Activity.RESULT_OK, chooseFile);
                    }
                } else {
                    handlerChoosePhoto(Activity.RESULT_CANCELED, null);
                }
            });
        }
    }

    /**
     * The CameraHelper is created on first use and kept. A photo counts only if its file exists.
     * The request code then picks either upload or the page's chooser, as with the album.
     */
    private void takePicFromCamera(int requestCode) {
        if (cameraHelper == null) {
            cameraHelper = new CameraHelper();
        }
        cameraHelper.start(this, (path) -> {
            if (FileUtils.isFileExists(path)) {
                if (requestCode == REQUEST_CODE_UPLOAD_IMAGE) {
                    upLoadUri(Uri.parse(path));
                } else {
                    handlerChoosePhoto(Activity.RESULT_OK, path);
                }
            } else {
                handlerChoosePhoto(Activity.RESULT_CANCELED, null);
            }
        });
    }

    private void handlerChoosePhoto(int resultCode, String path) {
        LogUtil.d("handlerChoosePhoto resultCode:{} photoPath:{}", resultCode, path);
        if (!StringUtils.isEmpty(path) && !path.startsWith("file://")) {
            path = "file://" + path;
        }
        if (uploadCallbackAboveL != null) {
            if (resultCode == Activity.RESULT_OK) {
                uploadCallbackAboveL.onReceiveValue(new Uri[]{Uri.parse(path)});
                uploadCallbackAboveL = null;
            } else {
                uploadCallbackAboveL.onReceiveValue(new Uri[0]);
                uploadCallbackAboveL = null;
            }
        } else {
            if (uploadMessage != null) {
                if (resultCode == Activity.RESULT_OK) {
                    uploadMessage.onReceiveValue(Uri.parse(path));
                    uploadMessage = null;
                } else {
                    uploadMessage.onReceiveValue(Uri.EMPTY);
                    uploadMessage = null;
                }
            }
        }
    }

    /**
     * Reads download_url and app_name from the params JSON, starts the download service, and
     * records an analytics event through MobclickAgent. Empty or missing params do nothing.
     */
    private void downloadApk(String url) {
        Bundle params = UrlUtil.decodeUri(url);
        if (params.containsKey("params")) {
            String extraParams = params.getString("params");
            if (extraParams != null && !extraParams.isEmpty()) {
                try {
                    JSONObject param = new JSONObject(extraParams);
                    String down_url = param.optString("download_url");
                    String app_name = param.optString("app_name");
                    startDownloadService(down_url, app_name);
                    MobclickAgent.onEvent(Ixvirio.getInstance(), "com.ixvirio.game-download");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the application context. From SDK 26 (O) on, the service is started with
     * startForegroundService, as the platform requires for starts that may come from the
     * background.
     */
    private void startDownloadService(String url, String name) {
        Intent it = new Intent();
        it.setAction("com.ixvirio.service.DOWNLOAD");
        it.setClass(Utils.getApp(), DownloadService.class);
        it.putExtra("url", url);
        it.putExtra("app_name", name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Utils.getApp().startForegroundService(it);
        } else {
            Utils.getApp().startService(it);
        }
    }

    private void launchMiniProgram(String url) {
    }

    /**
     * Exposed to page scripts as java_obj. Its methods are called off the UI thread, so any change
     * to views or the WebView is posted back with runOnUiThread or webView.post.
     */
    protected class InJavaScriptLocalObj {

        // 添加需要拦截的js方法
        @JavascriptInterface
        public void getShare(String data) {
            LogUtil.d("====>share= {}", data);
            if (StringUtils.isEmpty(data)) {
                return;
            }

            try {
                JSONObject oJson = new JSONObject(data);
                final String share_title = oJson.optString("share_title");
                final String share_content = oJson.optString("share_content");
                if (!StringUtils.isEmpty(share_title) && shareBtn != null) {
                    boolean isShown = shareBtn.isShown();
                    if (!isShown) {
                        shareTitle = share_title;
                        shareContent = share_content;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                shareBtn.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * 获取账户签名
         */
        @JavascriptInterface
        public void getAccount(String data) {
            LogUtil.d("获取账户签名");
            if (AccountManager.isLogin() && isInternalPage(currentPageUrl != null ? currentPageUrl : urlString)) {
                Account loginAccount = AccountManager.getAccount();

                String accountJson = AppTools.getGson().toJson(loginAccount);
                Account account = AppTools.getGson().fromJson(accountJson, Account.class);
                account.setSigSecret("");
                account.setAccessToken("");
                webView.post(() -> webView.loadUrl(String.format("javascript:window.getAccountCallBack(%s);", JSONObject.quote(AppTools.getGson().toJson(account)))));
            }
        }
    }

}
