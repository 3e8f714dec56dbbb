/*
 * Central entry point of the skin engine, created lazily as a single instance. It loads a skin
 * package file off the main thread, installs its Resources into SkinCompatResources, persists the
 * chosen path and notifies registered observers. The no-argument load() reads the stored path and
 * delegates to load(path, callback), whose AsyncTask reads the package name and builds Resources
 * in the background. On success the task notifies observers; on failure it clears the stored path.
 * restoreDefaultTheme likewise clears the path, resets resources and notifies observers.
 */
package com.ixvirio.app.feature.skinlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.dorrotro.common.tools.SPTools;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.StringUtils;
import com.dorrotro.lib.utils.Utils;
import com.ixvirio.app.feature.skinlib.listener.SkinLoaderListener;
import com.ixvirio.app.feature.skinlib.listener.SkinObserver;
import com.ixvirio.app.feature.skinlib.loader.ISkinLoader;

import java.io.File;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

/**
 * 对外统一管理类
 */
public class SkinManager implements ISkinLoader {
    private static SkinManager sInstance;
    private SkinCompatResources sSkinCompatResources;
    private Context mAppContext;
    private List<SkinObserver> mSkinObservers;
    private ISkinPathStore mSkinPathStore;
    private String mSkinPkgDir;
    private AsyncTask<String, Void, Boolean> mLoadSkinTask;

    private SkinManager() {
        mSkinObservers = new LinkedList<>();
        LogUtil.d("SkinManager");
        // This store uses the same key as DefaultSkinPathStore but keeps it in the user
        // preferences. Because a store is supplied, the default store is not created.
        updateConfig(new SkinConfig.Builder(Utils.getApp()).setSkinPathStore(new ISkinPathStore() {
            @Override
            public String getSkinPath() {
                return SPTools.getUserSP().getString("skin_pkg_path", "");
            }

            @Override
            public void setSkinPath(String path) {
                SPTools.getUserSP().put("skin_pkg_path", path,true);
            }
        }).build());
    }

    /**
     * Creates the SkinCompatResources and path store that every other method relies on, so it runs
     * from the constructor. A null store in the config falls back to DefaultSkinPathStore.
     */
    private void updateConfig(SkinConfig config) {
        LogUtil.d("SkinManager");
        mAppContext = config.mAppContext;
        //  获取换肤资源
        sSkinCompatResources = SkinCompatResources.init(mAppContext);
        //  跟换皮肤路径
        mSkinPathStore = config.mSkinPathStore == null ? new DefaultSkinPathStore(mAppContext) : config
                .mSkinPathStore;
        mSkinPkgDir = config.mSkinPkgDir;
    }

    /**
     * Builds the instance on the first call, rechecking under the class lock before constructing.
     */
    public static SkinManager getInstance() {
        if (sInstance == null) {
            synchronized (SkinManager.class) {
                if (sInstance == null) {
                    sInstance = new SkinManager();
                }
            }
        }

        return sInstance;
    }

    public SkinCompatResources getSkinCompatResources() {
        return sSkinCompatResources;
    }

    /**
     * 恢复默认主题
     */
    public void restoreDefaultTheme() {
        // Clearing the stored path first makes a later argument-less load() return early instead
        // of reapplying the old skin.
        mSkinPathStore.setSkinPath("");
        sSkinCompatResources.restoreDefaultSkin();
        notifySkinUpdate();
    }

    public String getSkinDownloadDir() {
        return mSkinPkgDir;
    }

    @Override
    public void attach(SkinObserver observer) {
        // Duplicates are ignored, so each observer is called at most once per update.
        if (!mSkinObservers.contains(observer)) {
            mSkinObservers.add(observer);
        }
    }

    @Override
    public void detach(SkinObserver observer) {
        mSkinObservers.remove(observer);
    }

    @Override
    public void notifySkinUpdate() {
        if (mSkinObservers == null) {
            return;
        }

        // Observers run in attach order on the calling thread. That is the main thread when called
        // from onPostExecute.
        for (SkinObserver observer : mSkinObservers) {
            observer.onSkinUpdate();
        }
    }

    /**
     * 是否是默认的皮肤
     */
    public boolean isDefaultSkin() {
        return sSkinCompatResources.isDefaultSkin();
    }

    public String getCurrentSkinPkg() {
        return mSkinPathStore.getSkinPath();
    }

    public void setCurrentSkinPkg(String path) {
        mSkinPathStore.setSkinPath(path);
    }

    public void load() {
        LogUtil.d("load");
        String skinPkgPath = mSkinPathStore.getSkinPath();

        // An empty path, as left by restoreDefaultTheme or a failed load, means there is nothing
        // to load.
        if (StringUtils.isEmpty(skinPkgPath)) {
            return;
        }

        load(skinPkgPath, null);
    }

    @Override
    public AsyncTask load(String skinPackagePath, final SkinLoaderListener callback) {
        LogUtil.d("load");
        // Starting a new load cancels the previous task. A cancelled AsyncTask gets onCancelled
        // instead of onPostExecute, so its callback and observers are not called.
        if (mLoadSkinTask != null) {
            mLoadSkinTask.cancel(true);
        }
        mLoadSkinTask = new AsyncTask<String, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                // 比如显示一个 ProgressDialog
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            protected Boolean doInBackground(String... params) {
                try {
                    String skinPkgPath = params[0];
                    LogUtil.i("skinPackagePath:{}", skinPkgPath);
                    // A missing file, an empty package name or null Resources all return false,
                    // which onPostExecute turns into a cleared path.
                    if (!new File(skinPkgPath).exists()) {
                        return false;
                    }

                    // If the file is not a readable package, getPackageArchiveInfo can yield null.
                    // The resulting exception is caught below and also gives false.
                    String pkgName = initSkinPackageName(skinPkgPath);
                    LogUtil.i("skinPackagePath name:{}", pkgName);

                    Resources superRes = initSkinResources(skinPkgPath);
                    if (superRes == null || StringUtils.isEmpty(pkgName)) {
                        return false;
                    }

                    // Resources are installed and the path persisted only after both parts
                    // succeed, still on the background thread.
                    sSkinCompatResources.setSkinResource(superRes, pkgName);
                    mSkinPathStore.setSkinPath(skinPkgPath);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return false;
            }

            @Override
            protected void onPostExecute(Boolean success) {
                // On success the callback runs before the observers. On failure the stored path is
                // cleared, so the next argument-less load() returns early.
                if (success) {
                    if (callback != null) {
                        callback.onSuccess();
                    }

                    notifySkinUpdate();
                } else {
                    if (callback != null) {
                        callback.onFailed("没有获取到资源");
                    }

                    mSkinPathStore.setSkinPath("");
                }
            }
        };
        return mLoadSkinTask.execute(skinPackagePath);
    }

    //PackageManager.GET_ACTIVITIES
    private String initSkinPackageName(String skinPkgPath) {
        PackageManager mPm = mAppContext.getPackageManager();
        PackageInfo info = mPm.getPackageArchiveInfo(skinPkgPath, PackageManager.GET_ACTIVITIES);
        return info.packageName;
    }

    private Resources initSkinResources(String skinPkgPath) {
        try {
            // Builds an AssetManager for the package through reflection on addAssetPath. It wraps
            // that in Resources with the app's display metrics and configuration, so values
            // resolve as they would for the app. Any failure returns null.
            AssetManager assetManager = AssetManager.class.newInstance();
            Method addAssetPath = assetManager.getClass().getMethod("addAssetPath", String.class);
            addAssetPath.invoke(assetManager, skinPkgPath);
            Resources defaultResources = mAppContext.getResources();
            return new Resources(assetManager, defaultResources.getDisplayMetrics(), defaultResources.getConfiguration
                    ());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Extracts the red, green and blue bytes as decimals joined by commas, dropping bits above 24.
     * For example, 0xFF336699 gives "51,102,153".
     */
    public String intColorToRGBA(int value) {
        int R = (value & 0xff0000) >> 16;
        int G = (value & 0xff00) >> 8;
        int B = (value & 0xff);
        return R + "," + G + "," + B;
    }

    /**
     * Fallback used only when the config supplies no store. It keeps the path in the default
     * shared preferences and saves with apply(), which writes asynchronously.
     */
    private static class DefaultSkinPathStore implements ISkinPathStore {
        String KEY_SKIN_PKG_PATH = "skin_pkg_path";

        private final SharedPreferences mSharedPref;

        DefaultSkinPathStore(Context context) {
            mSharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        }

        @Override
        public String getSkinPath() {
            return mSharedPref.getString(KEY_SKIN_PKG_PATH, "");
        }

        @Override
        public void setSkinPath(String path) {
            mSharedPref.edit().putString(KEY_SKIN_PKG_PATH, path).apply();
        }
    }
}
