/*
 * Puts a thin horizontal progress bar inside a WebView and logs page loads and navigation. Each
 * constructor calls initWebView, which adds the bar as a hidden child pinned to the top edge. The
 * bar only moves when a caller passes page progress to onProgressChanged, because nothing in this
 * class calls that method itself. Callers can change the bar's colour and height at any time. Each
 * load and navigation override calls the WebView method first and then logs its arguments or the
 * current URL.
 */
package com.ixvirio.app.ui.component.view.webview;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.dorrotro.lib.log.LogUtil;

import java.util.Map;

public class XeaWebView extends WebView {
    private ProgressBar mProgressbar;

    public XeaWebView(Context context) {
        super(context);
        initWebView(context);
    }

    public XeaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    public XeaWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView(context);
    }


    // API LEVEL --> LOLLIPOP
    public XeaWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initWebView(context);
    }

    public XeaWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        initWebView(context);
    }

    /**
     * The bar is 3 pixels high, spans the full width and sits at absolute position 0,0. It starts
     * GONE so that it appears only once a progress value below 100 arrives.
     */
    private void initWebView(Context context) {
        mProgressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3, 0, 0));
        mProgressbar.setVisibility(View.GONE);
        this.addView(mProgressbar);
    }

    /**
     * 设置加载进度条颜色
     *
     * @param color
     */
    public void setProgressbarColor(int color) {
        ColorDrawable colorDrawable = new ColorDrawable(color);
        // The clip reveals the colour from the left edge in proportion to the drawable level,
        // which ProgressBar derives from progress over max. With the default max of 100, a
        // progress of 40 shows the left 40 percent.
        ClipDrawable clipDrawable = new ClipDrawable(colorDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        Drawable background = getResources().getDrawable(android.R.color.transparent);
        Drawable[] drawables = {background, clipDrawable};
        // 创建LayerDrawable对象
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // ProgressBar finds its layers by the background and progress ids, so these ids decide
        // which layer stays transparent and which one is clipped by progress.
        layerDrawable.setDrawableByLayerId(android.R.id.background, background);
        layerDrawable.setDrawableByLayerId(android.R.id.progress, clipDrawable);
        mProgressbar.setProgressDrawable(layerDrawable);
    }

    /**
     * 设置加载进度条高度
     *
     * @param height
     */
    public void setProgressbarSize(int height) {
        // The height is in pixels. The bar keeps full width and its 0,0 position because the
        // layout params are replaced completely.
        mProgressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));

    }

    /**
     * Web进度变化通知
     *
     * @param newProgress 进度
     */
    public void onProgressChanged(int newProgress) {
        LogUtil.d("onProgressChanged = {}", newProgress);
        if (null != mProgressbar) {
            // When the page is done, the bar steps from its current value up to 100. Hiding is
            // posted so it runs after this call returns rather than in the middle of it.
            if (100 == newProgress) {
                for (int i = mProgressbar.getProgress(); i <= newProgress; i++) {
                    mProgressbar.setProgress(i);
                }
                mProgressbar.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressbar.setVisibility(GONE);
                    }
                });
            } else {
                // A hidden bar means a new load has started, so progress is reset to 0 before the
                // bar is shown.
                if (mProgressbar.getVisibility() == GONE) {
                    mProgressbar.setProgress(0);
                    mProgressbar.setVisibility(VISIBLE);
                }
                // The loop starts at the current value, so the bar never moves backward. With the
                // bar at 30, a value of 20 changes nothing, while a value of 50 sets 30 through 50
                // in turn.
                for (int i = mProgressbar.getProgress(); i <= newProgress; i++) {
                    mProgressbar.setProgress(i);
                }
            }
        }
    }


    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        LogUtil.d("url = {}", url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        super.loadUrl(url, additionalHttpHeaders);
        LogUtil.d("url = {} {}", url, additionalHttpHeaders);
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
        LogUtil.d("data = {} {} {}", data, mimeType, encoding);
    }

    @Override
    public void reload() {
        super.reload();
        // The URL is read after reload is called and logged as getUrl reports it at that moment.
        LogUtil.d("url = {} ", getUrl());
    }

    @Override
    public void goBack() {
        super.goBack();
        LogUtil.d("url = {} ", getUrl());
    }

    @Override
    public void clearHistory() {
        super.clearHistory();
        LogUtil.d("url = {} ", getUrl());
    }
}
