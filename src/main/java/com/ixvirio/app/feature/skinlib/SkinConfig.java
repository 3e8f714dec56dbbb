/*
 * Holds the skin engine's settings: path store, package directory, custom attribute handlers and
 * application context. These are assembled through the nested Builder. build() copies the
 * builder's fields into package-visible fields that SkinManager.updateConfig reads.
 */
package com.ixvirio.app.feature.skinlib;

import android.content.Context;

import com.ixvirio.app.feature.skinlib.attr.SkinAttr;

import java.io.File;
import java.util.Map;

public class SkinConfig {
    public static final String NAMESPACE = "http://schemas.android.com/android/skin";

    public static final String ATTR_SKIN_ENABLE = "enable";

    // 存储skin资源包路径的接口
    ISkinPathStore mSkinPathStore;

    // 默认的换肤包工作目录
    String mSkinPkgDir;

    // 用户自定义的换肤属性处理类，key：属性名，value：处理类
    Map<String, SkinAttr> mCustomSkinAttr;

    Context mAppContext;

    /**
     * Only reachable through Builder.build(). References are copied, so the map handed to
     * setCustomSkinAttr is the same instance held here.
     */
    private SkinConfig(Builder builder) {
        mSkinPathStore = builder.mSkinPathStore;
        mSkinPkgDir = builder.mSkinPkgDir;
        mCustomSkinAttr = builder.mCustomSkinAttr;
        mAppContext = builder.mAppContext;
    }

    public static final class Builder {

        // 存储skin资源包路径的接口
        private ISkinPathStore mSkinPathStore;

        // 默认的换肤包工作目录
        private String mSkinPkgDir;

        // 用户自定义的换肤属性处理类，key：属性名，value：处理类
        private Map<String, SkinAttr> mCustomSkinAttr;

        private final Context mAppContext;

        /**
         * Keeps the application context rather than the given one. It also defaults the package
         * directory to a skin subfolder of internal storage, e.g. a files dir of <filesDir> gives
         * <filesDir>/skin.
         */
        public Builder(Context context) {
            this.mAppContext = context.getApplicationContext();
            this.mSkinPkgDir = context.getFilesDir().getAbsolutePath()
                    + File.separator + "skin";
        }

        /**
         * May stay null. In that case SkinManager.updateConfig substitutes its
         * DefaultSkinPathStore.
         */
        public Builder setSkinPathStore(ISkinPathStore pathStore) {
            this.mSkinPathStore = pathStore;
            return this;
        }

        /**
         * Overrides the constructor's default directory. getSkinPkgDir reflects whichever value
         * was set last.
         */
        public Builder setSKinPkgDir(String skinPkgDir) {
            this.mSkinPkgDir = skinPkgDir;
            return this;
        }

        public Builder setCustomSkinAttr(Map<String, SkinAttr> attrMap) {
            this.mCustomSkinAttr = attrMap;
            return this;
        }

        public String getSkinPkgDir() {
            return mSkinPkgDir;
        }

        public SkinConfig build() {
            return new SkinConfig(this);
        }
    }
}
