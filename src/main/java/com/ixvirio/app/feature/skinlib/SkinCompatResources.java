package com.ixvirio.app.feature.skinlib;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

/**
 * Resolves the app's resource ids against the loaded skin package: a resource the skin package
 * has under the same type and name wins, anything else comes from the app itself.
 */
public class SkinCompatResources {

    private static volatile SkinCompatResources sInstance;

    private final Context mAppContext;
    private Resources mSkinResources;
    private String mSkinPkgName = "";
    private boolean mIsDefaultSkin = true;

    private SkinCompatResources(Context context) {
        mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Creates the instance on the first call; later calls return the same one.
     */
    public static SkinCompatResources init(Context context) {
        if (sInstance == null) {
            synchronized (SkinCompatResources.class) {
                if (sInstance == null) {
                    sInstance = new SkinCompatResources(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Switches to the resources of a loaded skin package. Null resources or an empty package name
     * mean the default skin.
     */
    public synchronized void setSkinResource(Resources resources, String pkgName) {
        if (resources == null || pkgName == null || pkgName.length() == 0) {
            restoreDefaultSkin();
            return;
        }
        mSkinResources = resources;
        mSkinPkgName = pkgName;
        mIsDefaultSkin = false;
    }

    public synchronized void restoreDefaultSkin() {
        mSkinResources = null;
        mSkinPkgName = "";
        mIsDefaultSkin = true;
    }

    public boolean isDefaultSkin() {
        return mIsDefaultSkin;
    }

    /**
     * Id of the same resource in the skin package, or 0 when the default skin is in use or the
     * package lacks it.
     */
    private synchronized int getSkinResId(int resId) {
        if (mIsDefaultSkin || mSkinResources == null) {
            return 0;
        }
        try {
            Resources appResources = mAppContext.getResources();
            String name = appResources.getResourceEntryName(resId);
            String type = appResources.getResourceTypeName(resId);
            return mSkinResources.getIdentifier(name, type, mSkinPkgName);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public int getColor(int resId) {
        int skinId = getSkinResId(resId);
        if (skinId != 0) {
            try {
                return ResourcesCompat.getColor(mSkinResources, skinId, null);
            } catch (Resources.NotFoundException ignored) {
                // Falls back to the app's own color.
            }
        }
        return ContextCompat.getColor(mAppContext, resId);
    }

    public ColorStateList getColorStateList(int resId) {
        int skinId = getSkinResId(resId);
        if (skinId != 0) {
            try {
                return ResourcesCompat.getColorStateList(mSkinResources, skinId, null);
            } catch (Resources.NotFoundException ignored) {
                // Falls back to the app's own colors.
            }
        }
        return ContextCompat.getColorStateList(mAppContext, resId);
    }

    public Drawable getDrawable(int resId) {
        int skinId = getSkinResId(resId);
        if (skinId != 0) {
            try {
                return ResourcesCompat.getDrawable(mSkinResources, skinId, null);
            } catch (Resources.NotFoundException ignored) {
                // Falls back to the app's own drawable.
            }
        }
        return ContextCompat.getDrawable(mAppContext, resId);
    }
}
