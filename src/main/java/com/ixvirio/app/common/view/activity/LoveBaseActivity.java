package com.ixvirio.app.common.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.LayoutInflaterCompat;

import com.ixvirio.app.feature.skinlib.SkinManager;
import com.ixvirio.app.feature.skinlib.listener.SkinObserver;
import com.ixvirio.app.feature.skinlib.loader.SkinInflaterFactory;

/**
 * Base of the app's screens with skin support. Views inflated with the skin namespace flag, and
 * views registered through dynamicAddView, are re-styled whenever the skin changes.
 */
public class LoveBaseActivity extends BaseActivity implements SkinObserver {

    private SkinInflaterFactory mSkinInflaterFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The factory must be in place before anything is inflated; AppCompat then leaves it alone
        // and the factory hands each view to AppCompat's delegate itself.
        mSkinInflaterFactory = new SkinInflaterFactory(this);
        LayoutInflaterCompat.setFactory2(getLayoutInflater(), mSkinInflaterFactory);
        super.onCreate(savedInstanceState);
        SkinManager.getInstance().attach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SkinManager.getInstance().detach(this);
        mSkinInflaterFactory.clean();
    }

    @Override
    public void onSkinUpdate() {
        mSkinInflaterFactory.applySkin();
    }

    /**
     * Registers one attribute of a view created in code for skin changes, and applies it at once.
     *
     * @param attrName       the attribute, e.g. "background"
     * @param attrValueResId the app resource it takes its value from, e.g. R.color.bg_title_bar
     */
    public void dynamicAddView(View view, String attrName, int attrValueResId) {
        mSkinInflaterFactory.dynamicAddSkinEnableView(this, view, attrName, attrValueResId);
    }

    /**
     * Stops skin updates for a view and everything inside it, e.g. when a fragment's views are
     * destroyed while this activity lives on.
     */
    public void removeAllSkinView(View view) {
        if (view == null || isDestroyed()) {
            return;
        }
        mSkinInflaterFactory.removeSkinView(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                removeAllSkinView(group.getChildAt(i));
            }
        }
    }
}
