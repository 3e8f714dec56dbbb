/*
 * Base activity that writes a log line for each lifecycle, state-saving, view-inflation, window,
 * navigation, permission and activity-start callback, tagged with the concrete subclass's simple
 * name, and calls through to AppCompatActivity in every override. It adds two behaviors on top of
 * the logging. Window focus changes drive a one-time onWindowFirstShow hook for subclasses. setTag
 * and getTag share a sparse array keyed by application resource ids; setKeyedTag creates it on the
 * first store and onDestroy clears and drops it, so tags live for one activity instance only.
 */
package com.dorrotro.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.AppUtils;

public class BaseActivity extends AppCompatActivity {
    /**
     * Resolved from getClass() when the instance is built, so log lines name the subclass rather
     * than BaseActivity; every log call below passes it as the first placeholder value.
     */
    private final String simpleName = getClass().getSimpleName();

    /**
     * Backing store for setTag and getTag; stays null until the first setTag and is set back to
     * null in onDestroy.
     */
    private SparseArray<Object> keyedTags;
    /**
     * Latches to true on the first focus gain so onWindowFirstShow runs once per activity
     * instance; a recreated activity is a new instance and starts false again.
     */
    private boolean isWindowShowed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.v("{}:onCreate#1", simpleName);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.v("{}:onRestart", simpleName);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.v("{}:onStart", simpleName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.v("{}:onResume", simpleName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.v("{}:onPause", simpleName);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.v("{}:onStop", simpleName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tags are cleared and the array dropped after super.onDestroy, so getTag returns null
        // from here on, while a later setTag would build a fresh array.
        if (keyedTags != null) {
            keyedTags.clear();
        }
        keyedTags = null;

        LogUtil.v("{}:onDestroy", simpleName);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
        LogUtil.v("{}:onCreate#2", simpleName);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Logged after super, so the bundle shown already holds the view hierarchy and fragment
        // state the superclass wrote into it.
        LogUtil.d("{}:onSaveInstanceState outState = {}", simpleName, outState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState, @NonNull PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        LogUtil.d("{}:onSaveInstanceState#2 outState = {} outPersistentState = {}", simpleName, outState,
                  outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.v("{}:onRestoreInstanceState savedInstanceState:{}", simpleName, savedInstanceState);
    }

    @Override
    protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        super.onApplyThemeResource(theme, resid, first);
        LogUtil.v("{}:onApplyThemeResource", simpleName);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        LogUtil.v("{}:onResumeFragments", simpleName);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtil.v("{}:onDetachedFromWindow", simpleName);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        super.addContentView(view, params);
        LogUtil.v("{}:addContentView", simpleName);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        LogUtil.v("{}:onCreateView name:{}", simpleName, name);
        return super.onCreateView(name, context, attrs);
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        // Logged after delegating so the line shows the view AppCompat produced; a null view means
        // this factory step created nothing and normal inflation goes on.
        View view = super.onCreateView(parent, name, context, attrs);
        LogUtil.v("{}:onCreateView parent:{} name:{} view:{}", simpleName, parent, name, view);
        return view;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.v("{}:onWindowFocusChanged hasFocus:{}", simpleName, hasFocus);

        // Only a gain of focus counts, and only the first one. Example: focus true, then false,
        // then true calls onWindowFirstShow once, on the first true; focus lost to a dialog and
        // regained later does not call it again.
        if (!isWindowShowed && hasFocus) {
            isWindowShowed = true;
            onWindowFirstShow();
        }
    }

    /**
     * Hook for subclasses; the default only logs. It runs inside onWindowFocusChanged, after super
     * and the focus log line.
     */
    protected void onWindowFirstShow() {
        LogUtil.v("{}:onWindowFirstShow", simpleName);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.v("{}:onAttachedToWindow", simpleName);
    }

    @Override
    public void onAttachFragment(@NonNull Fragment fragment) {
        super.onAttachFragment(fragment);
        LogUtil.v("{}:onAttachFragment", simpleName);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
        LogUtil.v("{}:onAttachFragment isInMultiWindowMode:{} newConfig:{}", simpleName, isInMultiWindowMode, newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogUtil.v("{}:onLowMemory", simpleName);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.v("{}:onNewIntent intent:{}", simpleName, intent);
    }

    @Override
    public boolean onNavigateUp() {
        LogUtil.v("{}:onNavigateUp", simpleName);
        return super.onNavigateUp();
    }

    @Override
    public boolean onNavigateUpFromChild(Activity child) {
        LogUtil.v("{}:onNavigateUpFromChild", simpleName);
        return super.onNavigateUpFromChild(child);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.v("{}:onRequestPermissionsResult requestCode:{} permissions:{} grantResults:{}", simpleName, requestCode,
                  permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogUtil.v("{}:onBackPressed", simpleName);
    }

    @Override
    public void startActivity(Intent intent) {
        // Logging follows super.startActivity, so if the start throws, for example when no
        // activity matches the intent, nothing is logged.
        super.startActivity(intent);
        LogUtil.v("{}:startActivity intent:{}", simpleName, intent);
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        LogUtil.v("{}:startActivity intent:{} options:{}", simpleName, intent, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.v("{}:onActivityResult requestCode:{} resultCode:{} data:{}", simpleName, requestCode, resultCode, data);
        // AppUtils.onActivityResult receives this activity for every result, whatever the
        // requestCode or resultCode, after the superclass has already dispatched the result to
        // fragments.
        AppUtils.onActivityResult(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        LogUtil.v("{}:startActivityForResult intent:{} requestCode:{}", simpleName, intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        LogUtil.v("{}:startActivityForResult intent:{} requestCode:{} options:{}", simpleName, intent, requestCode, options);
    }

    /**
     * Returns the tag associated with this activity and the specified key.
     *
     * @param key The key identifying the tag
     * @return the Object stored under this key, or null if none
     * @see #setTag(int, Object)
     */
    public Object getTag(int key) {
        // Returns null both when no tag was set for the key and when null was stored under it, and
        // always null before the first setTag or after onDestroy.
        if (keyedTags != null) return keyedTags.get(key);
        return null;
    }

    /**
     * Sets a tag associated with this activity and a key. The tag key must be
     * an application resource id. Use {@link #getTag(int)} to retrieve the
     * data set with this method.
     *
     * @param key   The key identifying the tag
     * @param tag   An Object to store under the key
     * @see #getTag(int)
     */
    public void setTag(int key, final Object tag) {
        // If the package id is 0x00 or 0x01, it's either an undefined package
        // or a framework id
        if ((key >>> 24) < 2) {
            // The top byte of a resource id is its package id. Example: 0x7f0a0001 >>> 24 is 0x7f
            // (127), so it passes; 0x01020002 >>> 24 is 1, a framework id, and a small constant
            // such as 5 gives 0, so both are rejected before anything is stored.
            throw new IllegalArgumentException("The key must be an application-specific " +
                                               "resource id.");
        }

        setKeyedTag(key, tag);
    }

    /**
     * Stores the tag in a lazily created sparse array.
     */
    private void setKeyedTag(int key, Object tag) {
        if (keyedTags == null) {
            // Initial capacity 2 keeps the array small for one or two tags; SparseArray grows by
            // itself on further puts.
            keyedTags = new SparseArray<>(2);
        }
        // put replaces any earlier tag under the same key, so a repeated key keeps only the latest
        // value; storing null keeps the key with a null value.
        keyedTags.put(key, tag);
    }
}
