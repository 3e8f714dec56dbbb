/*
 * Hosts a web page inside the app and connects it to native features. Creation runs initData (read
 * arguments), initView (widgets and WebView clients), initJs (bridge hook and API table) and then
 * loads the URL. Before loading, constructParams appends device and account query parameters for
 * internal hosts and returns signature headers. Pages call native APIs through JavaScript prompt()
 * messages that JsBridgeCenter dispatches, and file-chooser requests go through a photo picker
 * whose result is sent back through the pending upload callback. Load state is shared through
 * mReceivedError, mIsSetTitle and bridgeUrl.
 */
package com.ixvirio.app.classes.common.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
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
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.dorrotro.common.api.jsbridge.JsRouterApi;
import com.dorrotro.common.api.jsbridge.JsSignatureApi;
import com.dorrotro.common.api.jsbridge.JsUploadPhotoApi;
import com.dorrotro.common.app.BaseCompatFragment;
import com.dorrotro.common.app.dialog.ConfirmDialog;
import com.dorrotro.common.pay.JsOpenPayApi;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.CameraHelper;
import com.dorrotro.common.tools.FileExplorerHelper;
import com.dorrotro.common.tools.NetworkTools;
import com.dorrotro.common.tools.NewFileExplorerHelper;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.tools.TimeTools;
import com.dorrotro.common.tools.UrlTools;
import com.dorrotro.common.widget.TipsToastTools;
import com.dorrotro.feature.account.jsbridge.JsBindPhoneApi;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.jsbridge.JsBridgeCallback;
import com.dorrotro.lib.jsbridge.JsBridgeCenter;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.ui.widget.TopBarLayout;
import com.dorrotro.lib.ui.widget.alpha.AlphaImageButton;
import com.dorrotro.lib.ui.widget.dialog.BottomSheet;
import com.dorrotro.lib.utils.AppUtils;
import com.dorrotro.lib.utils.FileUtils;
import com.dorrotro.lib.utils.NetworkUtils;
import com.dorrotro.lib.utils.SizeUtils;
import com.dorrotro.lib.utils.StringUtils;
import com.dorrotro.lib.utils.Utils;
import com.ixvirio.app.R;
import com.ixvirio.app.classes.common.event.WebViewEvent;
import com.ixvirio.app.classes.common.webview.sdkVideo.JsSdkCreateAdsApi;
import com.ixvirio.app.classes.common.webview.sdkVideo.JsSdkFreedAdApi;
import com.ixvirio.app.classes.common.webview.sdkVideo.JsSdkPreloadAdApi;
import com.ixvirio.app.classes.common.webview.sdkVideo.JsSdkShowAdApi;
import com.ixvirio.app.classes.common.webview.sdkVideo.JsSdkVideoAdApi;
import com.ixvirio.app.feature.skinlib.SkinManager;
import com.ixvirio.app.feature.webview.WebViewLoadingIntercept;
import com.ixvirio.app.model.UserConfig;
import com.ixvirio.app.service.DownloadService;
import com.ixvirio.app.ui.component.view.webview.XeaWebChromeClient;
import com.ixvirio.app.ui.component.view.webview.XeaWebView;
import com.ixvirio.app.utils.UrlUtil;
import com.ixvirio.app.utils.IxvirioUtils;
import com.ixvirio.app.utils.extras.EncrUtil;
import com.ixvirio.app.utils.extras.ScreenUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that shows a web page and also serves page-triggered events such as showTopRightBtn
 * from WebViewEvent.
 */
public class WebViewFragment extends BaseCompatFragment implements WebViewEvent {


    /**
     * Public tag built from the class name, for code that looks this fragment up.
     */
    public static final String TAG = WebViewFragment.class.getName();
    /**
     * Loaded after a failed load to clear the page; onPageFinished ignores it so the failure state
     * is kept.
     */
    private static final String BLANK_URL = "about:blank";
    private static final int REQUEST_CODE_UPLOAD_IMAGE = 4129;
    private static final int REQUEST_CODE_SHOW_CHOOSE_FILE = 4130;
    private XeaWebView webView;
    private ViewGroup videoLayout;
    private TextView debugBtn;
    private EditText debugEdit;
    private TextView tvRetry;
    private View debugLayout;
    private TopBarLayout topBarLayout;
    private View nonVideoLayout;
    private View progressView;
    private Button closeBtn;
    private SwipeRefreshLayout swipeRefreshLayout;
    private XeaWebChromeClient mWebChromeClient = null;
    private WebViewClient webViewClient = null;
    private String urlString = null;
    private String deepLink = null;
    private String titleString = null;
    private Boolean exitNeedConfirm;
    /**
     * The chained assignment sets both flags to false, so exitNeedConfirm is never null when the
     * back button unboxes it, even if no arguments were supplied.
     */
    private Boolean hasShareBtn = exitNeedConfirm = false;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareIconUrl;
    private String from;
    private AlphaImageButton shareBtn;
    //是否允许网页下载
    private boolean downloadEnable = false;
    /**
     * Pending file-chooser callback for the single-Uri openFileChooser path; each one must be
     * answered once and then cleared.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback for onShowFileChooser (API 21+); handlerChoosePhoto answers it before
     * uploadMessage when both are set.
     */
    private ValueCallback<Uri[]> uploadCallbackAboveL;
    /**
     * Set when the client reports an error, cleared when a page starts, and read when the page
     * finishes to pick the fail or success path.
     */
    private boolean mReceivedError = false;
    /**
     * Once true, setTitle no longer changes the top bar. createView sets it right after the first
     * setTitle, so later page titles leave the bar unchanged.
     */
    private boolean mIsSetTitle = false;
    /**
     * URL of the page that sent the latest bridge prompt; the bridge hook in initJs checks its
     * host before running an API.
     */
    private String bridgeUrl = null;
    private WebViewLoadingIntercept webViewLoadingIntercept;
    private FileExplorerHelper fileExplorerHelper;
    private NewFileExplorerHelper newFileExplorerHelper;
    private CameraHelper cameraHelper;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent; the base class attaches the returned root.
        View rootView = inflater.inflate(R.layout.fragment_webview, null);
        // initData must run first because initTitleBarView reads the share and from values it
        // fills.
        initData();
        initView(rootView);
        initJs();
        setTitle(titleString);
        mIsSetTitle = true;

        Map<String, String> params = new HashMap<>();

        // constructParams also rewrites the urlString field (trimmed, plus query parameters for
        // internal hosts); the map it returns holds only the ts and sig headers.
        if (!StringUtils.isEmpty(urlString)) {
            params = constructParams(urlString.trim());
        }

        LogUtil.d("loadUrl urlString {}", urlString);
        //开启debug模式
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !AppTools.getBuildType().equals("release")){
            WebView.setWebContentsDebuggingEnabled(true);
        }
        Map finalParams = params;
        // Posting delays the load until the WebView is attached; the ts and sig headers travel
        // only on this first load, not on later reloads.
        webView.post(() -> webView.loadUrl(urlString,finalParams));
        EventBus.register(this);
        return rootView;
    }

    @Override
    protected void onWindowFirstShow() {
        super.onWindowFirstShow();
        LogUtil.d("deepLink : {}",deepLink);
        // A deep link from the arguments is opened once, on first show; failures such as no app
        // handling the link are only logged.
        if (!StringUtils.isEmpty(deepLink)) {
            try {
                startIntentView(deepLink);
            }catch (Exception e){
                LogUtil.e(e.getMessage());
            }
        }
    }

    @Override
    protected void onVisibleToUserChanged(boolean isVisibleToUser) {
        super.onVisibleToUserChanged(isVisibleToUser);
        if(isVisibleToUser && webView != null){
            LogUtil.d("bankRefresh current url :{}",urlString);
            // Each time the fragment becomes visible again, the page's global bankRefresh()
            // function is called after 200 ms; pages without it are unaffected on the native side.
            webView.postDelayed(() -> webView.loadUrl("javascript:bankRefresh()"),200);
        }
    }

    @Override
    public void onResume() {
        if (webView != null) {
            // WebView.onPause and onResume pause and resume the page's extra processing together
            // with the fragment's lifecycle.
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (webView != null ) {
            // Teardown order: blank content and history first, then detach from the parent view,
            // stop loading, disable JavaScript, and only then destroy, after which the field is
            // nulled so the lifecycle callbacks skip it.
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
            webView = null;
        }
        // Undoes initJs: the hook is keyed by the host activity class simple name, so another
        // fragment in an activity of the same class shares that key.
        JsBridgeCenter.getInstance().removeApiHookInterface(getContext().getClass().getSimpleName());
        JsBridgeCenter.getInstance().unRegisteContext(getContext());
        super.onDestroy();
    }

    private void initData() {
        // All values come from the argument Bundle; missing keys leave strings null and booleans
        // false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            urlString = bundle.getString("webview_url");
            deepLink = bundle.getString("webview_deeplink");
            titleString = bundle.getString("webview_title");

            String alertId = bundle.getString("webview_alert_id");
            String alertContent = bundle.getString("webview_alert_content");
            // The third-party notice needs both an id and content; the title may be null.
            if (alertId != null && alertContent != null) {
                String alertTitle = bundle.getString("webview__alert_title");
                alertThirdPartyClaim(alertId, alertTitle, alertContent);
            }
            downloadEnable = bundle.getBoolean("webview_enable_xea_download");
            exitNeedConfirm = bundle.getBoolean("webview_exit_need_confirm");
            hasShareBtn = bundle.getBoolean("webview_has_share_btn");

            from = bundle.getString("webview_from");
            // The share URL is copied before constructParams appends parameters, so sharing uses
            // the URL as passed in.
            shareUrl = urlString;
            shareTitle = bundle.getString("webview_share_title");
            shareContent = bundle.getString("webview_share_content");
            shareIconUrl = bundle.getString("webview_share_icon_url");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView(View view) {
        webView = (XeaWebView) view.findViewById(R.id.webView);
        debugLayout = view.findViewById(R.id.ll_debug_layout);
        debugEdit = (EditText) view.findViewById(R.id.et_debug);
        debugBtn = (TextView) view.findViewById(R.id.btn_debug);
        nonVideoLayout = view.findViewById(R.id.non_video_layout);
        videoLayout = (ViewGroup) view.findViewById(R.id.video_layout);
        progressView = view.findViewById(R.id.progressView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        topBarLayout = (TopBarLayout) view.findViewById(R.id.tl_topbar);

        tvRetry = (TextView) view.findViewById(R.id.tv_retry);

        // Retry reloads the rewritten urlString without the signature headers.
        tvRetry.setOnClickListener(clickView -> {
            LogUtil.d("reload = {}", urlString);
            webView.loadUrl(urlString);
        });

        initTitleBarView();
        initWebView();

        // One skin color is used for both the progress bar and the pull-to-refresh spinner.
        int res = SkinManager.getInstance().getSkinCompatResources().getColor(R.color.web_progress_view_color);

        webView.setProgressbarColor(res);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setProgressbarSize(SizeUtils.dp2px(4));

        swipeRefreshLayout.setColorSchemeColors(res);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            LogUtil.d("reload = {}", urlString);
            webView.loadUrl(urlString);
        });

        // Pull-to-refresh starts disabled; onReceivedError turns it on only after a host lookup
        // failure, and each page start turns it off again.
        swipeRefreshLayout.setEnabled(false);

        debugBtn.setOnClickListener(clickView -> {
            webView.loadUrl(debugEdit.getText().toString());
        });
        // The debug URL box needs the stored webview_debug preference and is always hidden in
        // release builds.
        boolean debug = SPTools.getAppSP().getBoolean("webview_debug", false);
        if (AppTools.getBuildType().equals("release")) {
            debug = false;
        }

        debugLayout.setVisibility(debug ? View.VISIBLE : View.GONE);
    }

    private void initTitleBarView() {
        //设置标题栏
        topBarLayout.removeAllLeftViews();

        // The share button is always added but stays hidden unless hasShareBtn is set and either a
        // share title or a from value is present.
        addShareBtn();
        if ((!StringUtils.isEmpty(shareTitle) || from != null) && hasShareBtn) {
            shareBtn.setVisibility(View.VISIBLE);
        }

        // Callers from the home module get no back or close buttons, so closeBtn stays null there;
        // back() is reached only from those buttons.
        if(!Router.Home.MODULE_NAME.equals(from)) {
            topBarLayout.addLeftBackImageButton().setOnClickListener(view -> {
                // With exitNeedConfirm the user must confirm before back() runs.
                if (exitNeedConfirm) {
                    showExitConfirmDialog();
                } else {
                    back();
                }
            });

            // The close button appears only after back() has moved back within history, giving a
            // way to leave at once.
            closeBtn = topBarLayout.addLeftTextButton(R.string.close, R.id.topbar_left_btn_id);
            closeBtn.setVisibility(View.GONE);
            closeBtn.setOnClickListener(view -> back());
        }

        topBarLayout.setTitle("");
    }

    private void addShareBtn() {
        shareBtn = topBarLayout.addRightImageButton(R.drawable.btn_share, R.id.ui_topbar_item_rgiht);
        shareBtn.setOnClickListener(view -> {
            sharePage();
        });
        shareBtn.setVisibility(View.GONE);
    }

    private void onPageLoadFail(String url) {
        // Showing retry and then loading the blank page clears the broken content; the blank
        // page's finish event is skipped, so the retry label stays visible.
        tvRetry.setVisibility(View.VISIBLE);
        webView.loadUrl(BLANK_URL);
    }

    private void onPageLoadSuccess(String url) {
        tvRetry.setVisibility(View.GONE);
    }

    private void onPageLoadStarted(String url) {
    }

    private void onReceivedTitle(WebView wb, String title) {
        // Below Android 6.0 (API 23) a failed load is detected from the page title: any title
        // containing one of the listed error words takes the fail path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (title.contains("404") || title.contains("500") || title.contains("Error")
                    || title.contains("找不到网页") || title.contains("网页无法打开")) {
                onPageLoadFail(null);
            }
        }
    }

    private void initWebView() {
        // Each request first goes to the loading intercept; a null answer falls back to the normal
        // network load.
        webViewLoadingIntercept = new WebViewLoadingIntercept();
        webViewClient = new WebViewShareClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                WebResourceResponse webResourceResponse = webViewLoadingIntercept.shouldInterceptRequest(view, request);
                return webResourceResponse != null ? webResourceResponse : super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse webResourceResponse = webViewLoadingIntercept.shouldInterceptRequest(view, url);
                return webResourceResponse != null ? webResourceResponse : super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The fragment handler runs before the flag is set; the flag is what
                // onPageFinished later uses to choose the fail path.
                WebViewFragment.this.onReceivedError(view, errorCode, description, failingUrl);
                mReceivedError = true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // A new page start resets the error view, visibility, pull-to-refresh and error
                // flag left by an earlier failure.
                tvRetry.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);

                swipeRefreshLayout.setEnabled(false);
                mReceivedError = false;
                onPageLoadStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The blank page loaded by onPageLoadFail would otherwise reach onPageLoadSuccess
                // and hide the retry label.
                if (TextUtils.equals(url, BLANK_URL)) {
                    return;
                }
                super.onPageFinished(view, url);
                WebViewFragment.this.onPageFinish(view, url);
                LogUtil.d("onPageFinished url = {}", url);

                if (mReceivedError) {
                    onPageLoadFail(url);
                } else {
                    onPageLoadSuccess(url);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                LogUtil.e(true, "onReceivedSslError: error {}", error.toString());
            }

            @RequiresApi(api = 21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.d("protocol:{}", url);
                setTitle(view.getTitle());
                //微信H5支付
                if (url.startsWith("weixin://")) {
                    try {
                        startIntentView(url);
                    }catch (Exception e){
                        LogUtil.e(e.getMessage());
                        showWeChatDialog();
                    }
                    return true;
                }

                //支付宝支付
                if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        startIntentView(url);
                    }catch (Exception e){
                        LogUtil.e(e.getMessage());
                        showAliPayDialog();
                    }
                    return true;
                }

                if (url.startsWith("tel:")){
                    try {
                        startIntentView(url);
                    }catch (Exception e){
                        LogUtil.e(e.getMessage());
                    }
                    return true;

                }
                return super.shouldOverrideUrlLoading(view,url);
            }
        };

        // The chrome client gets the normal and video containers so it can swap the page for a
        // full-screen video view.
        mWebChromeClient = new XeaWebChromeClient(nonVideoLayout, videoLayout, progressView, webView) {

            @Override
            public void onReceivedTitle(WebView wb, String title) {
                // Error-title detection runs before the title is offered to the top bar.
                WebViewFragment.this.onReceivedTitle(wb, title);
                setTitle(title);
                super.onReceivedTitle(wb, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress goes only to the WebView's own progress bar.
                webView.onProgressChanged(newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Non-release builds always grant geolocation. Release builds grant it only to an
                // https origin whose host passes isInternalHost. The final false means the choice
                // is not remembered, so each request is asked again.
                callback.invoke(origin, !AppTools.getBuildType().equals("release") || origin != null && origin.startsWith("https") && isInternalHost(UrlTools.getHost(origin)), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                super.onJsPrompt(view, url, message, defaultValue, result);
                // The JavaScript prompt() call is the bridge transport: messages with this scheme
                // prefix are cancelled as dialogs and dispatched to a registered API, and
                // bridgeUrl is set first so the hook can check the page.
                if (!StringUtils.isEmpty(message) && message.startsWith("xiaoenaisdk://")) {
                    result.cancel();
                    bridgeUrl = url;
                    return JsBridgeCenter.getInstance().action(WebViewFragment.this.getContext(), message, new JsBridgeCallback() {
                        @Override
                        public void onResult(String data) {
                            // API results arrive as a URL string, normally a javascript: call, and
                            // are loaded on the UI thread only while the activity is alive.
                            Activity activity = getActivity();
                            if (activity != null && !activity.isFinishing()) {
                                activity.runOnUiThread(() -> {
                                    view.loadUrl(data);
                                });
                            }
                        }
                    }, null);
                }
                // Ordinary prompts are confirmed and returning false leaves them to the WebView.
                result.confirm();
                return false;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                // An older pending callback is answered with null before it is replaced, so the
                // earlier request does not stay open.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = valueCallback;
                selectPhoto();
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // If a permission is missing it is requested and false is returned without keeping
                // the callback, so the page must ask again once permission is granted. Storage is
                // checked before the camera.
                if (!checkStoragePermission()) {
                    requestStoragePermission();
                    return false;
                }
                if (!checkPermissionCamera()) {
                    requestPermissionCamera();
                    return false;
                }

                // As in openFileChooser, any pending array callback is answered with null before
                // the new one is kept; returning true means this fragment will answer it.
                if (uploadCallbackAboveL != null) {
                    uploadCallbackAboveL.onReceiveValue(null);
                    uploadCallbackAboveL = null;
                }
                uploadCallbackAboveL = filePathCallback;
                selectPhoto();
                return true;
            }
        };

        mWebChromeClient.setOnToggledFullscreen(fullscreen -> {
            if (fullscreen) {
                WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                // Full screen sets the fullscreen and keep-screen-on window flags, dims the system
                // bars and frees the orientation so video can rotate; leaving full screen clears
                // the flags and goes back to portrait.
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                getActivity().getWindow().setAttributes(attrs);

                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);

                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } else {
                WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                getActivity().getWindow().setAttributes(attrs);
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        //添加监听
        webView.setWebChromeClient(mWebChromeClient);
        webView.setWebViewClient(webViewClient);

        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            LogUtil.d("webView download:\n url {}\n userAgent:{} \n contentDisposition :{}", url, userAgent, contentDisposition);
            // Downloads need the downloadEnable argument and a non-empty URL; otherwise the
            // request is dropped silently.
            if (!downloadEnable || StringUtils.isEmpty(url)) {
                return;
            }

            final String name = url.substring(url.lastIndexOf('/') + 1);
            ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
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
                    // Only a confirmed dialog starts the download service and shows the name in a
                    // toast.
                    dialog.dismiss();
                    startDownloadService(url, name);
                    TipsToastTools.showToast(getString(R.string.service_downloading, name));
                }
            });
            confirmDialog.show();
        });

        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Media may play without a user gesture.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setDatabaseEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // HTTPS pages may load HTTP sub-resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setGeolocationEnabled(true);
        // The geolocation and database paths are set because geolocation and database storage are
        // enabled just above.
        webSettings.setGeolocationDatabasePath(getContext().getDir("database", 0).getPath());

        String appCacheDir = "/data/data/" + webView.getContext().getPackageName() + "/databases/";
        webSettings.setDatabasePath(appCacheDir);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        webSettings.setUseWideViewPort(true);
        // Fixing text zoom at 100 keeps the system font size from rescaling page text.
        webSettings.setTextZoom(100);
        String userAgentString = webSettings.getUserAgentString();
        // A fixed token is appended to the default user agent so pages can tell they run in this
        // app.
        webSettings.setUserAgentString(userAgentString + " MZDW/1.0");
        LogUtil.d("userAgentString = {}", webSettings.getUserAgentString());
        webSettings.setDisplayZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
    }

    /**
     * 检查读取图片的权限
     */
    private boolean checkStoragePermission() {
        // Chooses the permission by SDK level: API 29 and below need general storage, 30 to 32
        // need read storage, and 33 and up need read images. requestStoragePermission follows the
        // same split.
        if (Build.VERSION.SDK_INT <= 29) {
            return checkPermissionStorage();
        } else if (Build.VERSION.SDK_INT < 33) {
            return checkPermissionReadStorage();
        } else {
            return checkPermissionReadImage();
        }
    }

    /**
     * 获取读取图片的权限
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT <= 29) {
            requestPermissionStorage();
        } else if (Build.VERSION.SDK_INT < 33) {
            requestPermissionReadStorage();
        } else {
            requestPermissionReadImage();
        }
    }

    private void initJs() {
        // Registers this context with the bridge; onDestroy unregisters it and removes the hook
        // added below.
        JsBridgeCenter.getInstance().registeContext(getContext());
        // 正式包只允许内部 https 页面调用 js 接口
        JsBridgeCenter.getInstance().addApiHookInterface(getContext().getClass().getSimpleName(), (context, api, data, callback, extras) -> {
            String pageUrl = bridgeUrl;
            String host = pageUrl == null ? null : UrlTools.getHost(pageUrl);
            if(AppTools.getBuildType().equals("release")
                && pageUrl != null && pageUrl.startsWith("https")
                && isInternalHost(host)){
                return true;
            }
            if(!AppTools.getBuildType().equals("release")) {
                return true;
            }
            if(callback != null){
                if(api instanceof BaseJsBridgeApi){
                    BaseJsBridgeApi jsBridgeApi = (BaseJsBridgeApi) api;
                    callback.onResult(jsBridgeApi.createCallbackData(jsBridgeApi.createErrorJson("url is not internal")));
                }
            }
            return false;
        });
        // Each message path from the page maps to the API class that handles it.
        JsBridgeCenter.getInstance().registerApi("utils/openPhoto", JsOpenPhotoApi.class);
        JsBridgeCenter.getInstance().registerApi("utils/getImageBase64", JsPhotoBase64Api.class);
        JsBridgeCenter.getInstance().registerApi("utils/getImageInfo", JsPhotoInfoApi.class);
        JsBridgeCenter.getInstance().registerApi("utils/uploadPhoto", JsUploadPhotoApi.class);
        JsBridgeCenter.getInstance().registerApi("event/score", JsAppStoreScoreApi.class);
        JsBridgeCenter.getInstance().registerApi("api/v1/location", JsLocationApi.class);
        JsBridgeCenter.getInstance().registerApi("utils/share", JsShareApi.class);
        JsBridgeCenter.getInstance().registerApi("router", JsRouterApi.class);
        JsBridgeCenter.getInstance().registerApi("utils/signature", JsSignatureApi.class);
        JsBridgeCenter.getInstance().registerApi("utils/getDns", JsGetDnsApi.class);
        JsBridgeCenter.getInstance().registerApi("event/getAccount", JsGetAccountApi.class);
        JsBridgeCenter.getInstance().registerApi("utils/ads/params", JsGetAdsParamsApi.class);
        JsBridgeCenter.getInstance().registerApi("utils/cache", JsCacheApi.class);
        JsBridgeCenter.getInstance().registerApi("event/bindPhone", JsBindPhoneApi.class);
        JsBridgeCenter.getInstance().registerApi("event/bank/open", JsOpenPayApi.class);
        JsBridgeCenter.getInstance().registerApi("ads/queryAdsStatus", JsSdkVideoAdApi.class);
        JsBridgeCenter.getInstance().registerApi("ads/createAdsInstance", JsSdkCreateAdsApi.class);
        JsBridgeCenter.getInstance().registerApi("ads/preLoadAds", JsSdkPreloadAdApi.class);
        JsBridgeCenter.getInstance().registerApi("ads/showAds", JsSdkShowAdApi.class);
        JsBridgeCenter.getInstance().registerApi("ads/freedAds", JsSdkFreedAdApi.class);
        JsBridgeCenter.getInstance().registerApi("event.address.select", JsAddressSelectApi.class);
        JsBridgeCenter.getInstance().registerApi("event.feedback.wechat", JsFeedbackWechatApi.class);
    }

    /**
     * Matching ignores case and accepts a listed domain itself or any subdomain of it. For a
     * listed domain d, "d" and "a.d" match, but "xd" does not, because a dot must come before the
     * suffix. A null host is rejected.
     */
    private static boolean isInternalHost(String host) {
        if (host == null) {
            return false;
        }
        String lowerHost = host.toLowerCase(Locale.ROOT);
        String[] domains = {"ixvirio.com", "ixvirio.net", "appwucai.com", "mzdinc.com", "zhangyupaidui.com"};
        for (String domain : domains) {
            if (lowerHost.equals(domain) || lowerHost.endsWith("." + domain)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns only the ts and sig header values and stores the rewritten URL in the field.
     * Non-http URLs, non-internal hosts and malformed URLs leave the map empty and the URL
     * unchanged.
     */
    private Map<String, String> constructParams(String urlString) {
        LogUtil.d("url = {}", urlString);
        Map<String, String> map = new HashMap<>();
        StringBuilder stringBuilder = new StringBuilder(urlString);

        if (urlString.startsWith("http")) {
            try {
                URL url = new URL(urlString);
                String host = url.getHost();
                // Parameters are added only when the host is internal and also contains the fixed
                // substring checked here.
                if (isInternalHost(host) && host.toLowerCase(Locale.ROOT).contains("ixvirio")) {
                    String channel = AppTools.getFlavor();
                    // The timestamp goes only into the headers; it is not part of the signed
                    // query.
                    long ts = TimeTools.getAdjustCurrentSeconds();
                    if(urlString.contains("?")){
                        stringBuilder.append("&")
                                .append("xea_os")
                                .append("=")
                                .append("android");
                    }else {
                        stringBuilder.append("?")
                                .append("xea_os")
                                .append("=")
                                .append("android");
                    }

                    stringBuilder.append("&")
                            .append("access_token")
                            .append("=")
                            .append(AccountManager.getAccount().getAccessToken());

                    stringBuilder.append("&")
                            .append("lang")
                            .append("=")
                            .append(IxvirioUtils.getLocalLanguage())
                            .append("_")
                            .append(IxvirioUtils.getLocalCountry());

                    stringBuilder.append("&")
                            .append("xea_app_ver")
                            .append("=")
                            .append(AppUtils.getAppVersionName());

                    stringBuilder.append("&")
                            .append("xea_net")
                            .append("=")
                            .append(NetworkTools.getNetworkType());

                    stringBuilder.append("&")
                            .append("xea_device")
                            .append("=")
                            .append(AppTools.getAppInfo().getDevice());

                    stringBuilder.append("&")
                            .append("xea_os_ver")
                            .append("=")
                            .append(AppTools.getAppInfo().getDeviceVersion());

                    // Device id, MNC, brand, Android id and channel are added only when not empty;
                    // the rest are always added.
                    if (!StringUtils.isEmpty(AppTools.getAppInfo().getDeviceId())) {
                        stringBuilder.append("&")
                                .append("xea_imei")
                                .append("=")
                                .append(AppTools.getAppInfo().getDeviceId());
                    }

                    if (!StringUtils.isEmpty(AppTools.getAppInfo().getMnc())) {
                        stringBuilder.append("&")
                                .append("mnc")
                                .append("=")
                                .append(AppTools.getAppInfo().getMnc());
                    }

                    stringBuilder.append("&")
                            .append("ppi")
                            .append("=")
                            .append((int) ScreenUtils.screenDensity(getContext()));

                    if (!StringUtils.isEmpty(AppTools.getAppInfo().getBrand())) {
                        stringBuilder.append("&")
                                .append("brand")
                                .append("=")
                                .append(AppTools.getAppInfo().getBrand());
                    }

                    if (!StringUtils.isEmpty(AppTools.getAppInfo().getAndroidId())) {
                        stringBuilder.append("&")
                                .append("xea_android_id")
                                .append("=")
                                .append(AppTools.getAppInfo().getAndroidId());
                    }

                    if(!StringUtils.isEmpty(channel)){
                        stringBuilder.append("&")
                                .append("xea_channel")
                                .append("=")
                                .append(channel);
                    }

                    // The signature covers every query parameter after the first "?", original and
                    // appended, decoded into JSON and signed with the account's signature secret.
                    // If signing throws, sig stays null and is still put in the map.
                    String params = stringBuilder.substring(stringBuilder.indexOf("?")+1);
                    JSONObject object = UrlUtil.decodeUriToJsonObject(params);
                    String sig = null;
                    try {
                        sig = EncrUtil.paramsSignature(object,AccountManager.getAccount().getSigSecret());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    LogUtil.d("sig = {}", sig);

                    map.put("ts", String.valueOf(ts));
                    map.put("sig", sig);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }

        // Runs on every path, so the field always holds the trimmed URL.
        this.urlString = stringBuilder.toString();
        return map;
    }

    private void setTitle(String title) {
        // Null titles, error-looking titles, the blank page title and titles starting with http
        // are ignored; only the first accepted title is shown because mIsSetTitle then stays true.
        if (title == null) {
            return;
        }
        if (title.contains("404") || title.contains("500") || title.contains("Error")
                || title.contains("找不到网页") || title.contains("网页无法打开") || TextUtils.equals(title, "about:blank")) {
            return;
        }
        LogUtil.d("title = {}", title);
        if (!StringUtils.isEmpty(title) && !StringUtils.isEmpty(title.trim()) && !title.startsWith("http") && !title.startsWith("https") && !mIsSetTitle) {
            topBarLayout.setTitle(title);
            mIsSetTitle = true;
        }
    }

    private void showAliPayDialog() {
        try {
            // The install button opens the app's download page in a browser; a failure to show the
            // dialog is only logged.
            new AlertDialog.Builder(getContext()).setMessage(R.string.pay_fail_without_install_alipay)
                    .setPositiveButton(R.string.common_install,
                            (dialogInterface, i) -> {
                                Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                            }).setNegativeButton(R.string.cancel, null).show();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    private void showWeChatDialog() {
        TipsToastTools.showToast(R.string.mall_order_pay_wx_error);
    }

    private void startIntentView(String protocol){
        // NEW_TASK starts the target app in its own task. startActivity throws when no app handles
        // the URI, so every caller catches the exception.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(protocol));
        startActivity(intent);
    }

    private void sharePage() {
    }

    private void alertThirdPartyClaim(final String id, String title, String content) {
        // The notice is shown once per id: the stored flag is set only on confirm, so dismissing
        // it by cancel lets it appear again next time.
        if (StringUtils.isEmpty(id) || UserConfig.getBoolean("THIRD_PARTY_CLAIM_" + id, false)) {
            return;
        }

        ConfirmDialog notice = new ConfirmDialog(getContext());
        notice.setConfirmTextColor(Utils.getApp().getResources().getColor(R.color.color_confirm_dialog));
        notice.setTitle(title);
        notice.setMessage(content);
        notice.setConfirmText(getString(R.string.know));
        notice.setClickListener(new ConfirmDialog.OnConfirmDialogListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                UserConfig.setBoolean("THIRD_PARTY_CLAIM_" + id, true);
            }
        });
        notice.show();
    }

    /**
     * 启动下载服务
     */
    private void startDownloadService(String url, String name) {
        Intent intent = new Intent();
        intent.setAction("com.ixvirio.service.DOWNLOAD");
        intent.setClass(Utils.getApp(), DownloadService.class);
        intent.putExtra("url", url);
        intent.putExtra("app_name", name);
        // From Android 8.0 (API 26) the download runs as a foreground service started with
        // startForegroundService.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            Utils.getApp().startForegroundService(intent);
        }else {
            Utils.getApp().startService(intent);
        }
    }

    private void selectPhoto() {
        // Both choices return through handlerChoosePhoto with the same request code.
        BottomSheet bottomSheet = new BottomSheet.BottomActionSheetBuilder(getContext())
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
                        uploadCallbackAboveL.onReceiveValue(new Uri[]{});
                        uploadCallbackAboveL = null;
                    }
                })
                .build();
        bottomSheet.setCancelable(false);
        bottomSheet.show();
    }

    private void takePicFromPhoto(int resultCode) {
        // Below API 33 the older file explorer returns ExploreFile objects; from 33 the newer
        // helper returns path strings. Only the first item is used, and an empty or null list
        // counts as cancelled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (fileExplorerHelper == null) {
                fileExplorerHelper = new FileExplorerHelper();
            }

            fileExplorerHelper.start(this, 1, list -> {
                if(list==null || list.isEmpty()){
                    handlerChoosePhoto(Activity.RESULT_CANCELED,null);
                }else {
                    final FileExplorerHelper.ExploreFile exploreFile = list.get(0);
                    handlerChoosePhoto(Activity.RESULT_OK,exploreFile.getPath());
                }
            });
        }else {
            if (newFileExplorerHelper == null){
                newFileExplorerHelper = new NewFileExplorerHelper();
            }
            newFileExplorerHelper.start(this, 1, list -> {
                if(list==null || list.isEmpty()){
                    handlerChoosePhoto(Activity.RESULT_CANCELED,null);
                }else {
                    handlerChoosePhoto(Activity.RESULT_OK,list.get(0));
                }
            });
        }
    }

    private void takePicFromCamera(int resultCode) {
        if(cameraHelper == null) {
            cameraHelper = new CameraHelper();
        }
        // The photo counts as taken only if the file exists at the returned path; otherwise the
        // result is cancelled.
        cameraHelper.start(this, photoPath -> {
            if (FileUtils.isFileExists(photoPath)) {
                handlerChoosePhoto(Activity.RESULT_OK,photoPath);
            } else {
                handlerChoosePhoto(Activity.RESULT_CANCELED, null);
            }
        });
    }


    /**
     * 处理选择图片的结果
     */
    private void handlerChoosePhoto(int resultCode, String photoPath) {
        LogUtil.d("handlerChoosePhoto resultCode:{} photoPath:{}", resultCode, photoPath);
        if (!StringUtils.isEmpty(photoPath)) {
            if (!photoPath.startsWith("file://")) {
                photoPath = "file://" + photoPath;
            }
        }
        // Only one callback is answered: the array callback if present, else the single-Uri one. A
        // cancel sends an empty array or Uri.EMPTY, and the answered callback is cleared so it is
        // not answered twice.
        if (uploadCallbackAboveL != null) {
            if (resultCode == Activity.RESULT_OK) {
                uploadCallbackAboveL.onReceiveValue(new Uri[]{Uri.parse(photoPath)});
                uploadCallbackAboveL = null;
            } else {
                uploadCallbackAboveL.onReceiveValue(new Uri[]{});
                uploadCallbackAboveL = null;
            }
        } else if (uploadMessage != null) {
            if (resultCode == Activity.RESULT_OK) {
                uploadMessage.onReceiveValue(Uri.parse(photoPath));
                uploadMessage = null;
            } else {
                uploadMessage.onReceiveValue(Uri.EMPTY);
                uploadMessage = null;
            }
        }
    }

    private void showExitConfirmDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getContext());
        // The page title from the arguments is inserted into the exit prompt.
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
                back();
            }
        });
        confirmDialog.show();
    }

    private void back() {
        // Back moves through the page history and reveals the close button; with no history left
        // the host activity is finished.
        if (webView.canGoBack()) {
            closeBtn.setVisibility(View.VISIBLE);
            webView.goBack();
        } else {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void onPageFinish(WebView webView, String url) {
        Object tagObj = webView.getTag();
        LogUtil.d("onPageFinish tag:{} url:{}", tagObj, url);
        // A tagged WebView skips the title update and refresh reset.
        if (tagObj == null) {
            setTitle(webView.getTitle());
            swipeRefreshLayout.setRefreshing(false);
        }

        // While the share button is hidden, the page's share meta tag content is passed to the
        // window.java_obj.getShare JavaScript object.
        if (shareBtn != null && !shareBtn.isShown()) {
            String shareJs = "javascript:window.java_obj.getShare(document.querySelector('meta[name=\"share\"]').getAttribute('content'));";
            webView.loadUrl(shareJs);
        }
    }

    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        Object tagObj = webView.getTag();
        LogUtil.d("onReceivedError tag :{}", tagObj);
        // The retry label is always shown first.
        tvRetry.setVisibility(View.VISIBLE);
        // With no tag and a live network, the loading intercept may retry the failed URL and end
        // handling here; otherwise the error is logged and the argument title applied.
        if (tagObj == null && NetworkUtils.isConnected()) {
            if(webViewLoadingIntercept.failedRetry(webView, failingUrl)){
                return;
            }
            LogUtil.e(true, "WebView onReceivedError errorCode = {} descripetion = {} failingUrl = {}", errorCode, description, failingUrl);
            setTitle(titleString);
        } else {
            LogUtil.e(true, "WebView onReceivedError errorCode = {} descripetion = {} failingUrl = {}", errorCode, description, failingUrl);
            setTitle(titleString);
            // A host lookup failure hides the page and turns on pull-to-refresh so the user can
            // reload.
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                tvRetry.setVisibility(View.VISIBLE);
                webView.setVisibility(View.INVISIBLE);
                swipeRefreshLayout.setEnabled(true);
            }
        }
    }

    @Override
    public void showTopRightBtn(String text, String color, String clickUrl) {
        // Any right-side views, including the share button, are replaced by a text button that
        // routes to clickUrl; routing failures are only logged.
        topBarLayout.removeAllRightViews();
        topBarLayout.addRightTextButton(text, R.id.ui_topbar_item_rgiht).setOnClickListener(view -> {
            try {
                Router.createStationWithUri(clickUrl).start(this);
            }catch (Exception e){
                LogUtil.e(e.getMessage());
            }
        });
    }
}
