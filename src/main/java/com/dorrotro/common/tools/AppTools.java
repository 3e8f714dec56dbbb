/*
 * Gathers app-wide static helpers built around the Application object returned by Utils.getApp().
 * Build, path, environment, handler and headset queries are delegated to that Application when it
 * implements the nested BuildInfoProvide interface, and otherwise fall back to fixed defaults.
 * Shared singletons (Gson, executors, disk cache) are created lazily under a lock on the class.
 * Device identity values (device id, UUID, AppInfo contents) depend on the stored
 * privacy_protocol_show flag, and the UUID is persisted in app preferences so it stays the same
 * across launches.
 */
package com.dorrotro.common.tools;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.dorrotro.common.base.BaseService;
import com.dorrotro.common.executor.AppExecutors;
import com.dorrotro.common.executor.NetExecutors;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.AppUtils;
import com.dorrotro.lib.utils.CacheDiskUtils;
import com.dorrotro.lib.utils.DeviceUtils;
import com.dorrotro.lib.utils.PhoneUtils;
import com.dorrotro.lib.utils.ProcessUtils;
import com.dorrotro.lib.utils.RomUtils;
import com.dorrotro.lib.utils.ScreenUtils;
import com.dorrotro.lib.utils.StringUtils;
import com.dorrotro.lib.utils.ThreadUtils;
import com.dorrotro.lib.utils.Utils;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import okhttp3.OkHttpClient;

import permissions.dispatcher.PermissionUtils;

/**
 * App 相关工具类
 */
public final class AppTools {
    public final static String RELEASE = "release";
    public final static String DEBUG = "debug";
    public final static String DEVELOP = "develop";
    public final static String ENVIRONMENT = "environment";
    
    /**
     * Throws, so the class can only be used through its static members, even if the constructor is
     * reached by reflection.
     */
    private AppTools() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
    
    
    /**
     * Delegates to the Application when it implements BuildInfoProvide; like the other getters in
     * this group, it answers with a fixed default otherwise, here false, so a host app without the
     * interface is treated as a non-debug build.
     */
    public static boolean isDebug() {
        if (Utils.getApp() instanceof BuildInfoProvide) {
            return ((BuildInfoProvide) Utils.getApp()).isDebug();
        } else {
            return false;
        }
    }
    
    public static boolean isScreenLock() {
        if (Utils.getApp() instanceof BuildInfoProvide) {
            return ((BuildInfoProvide) Utils.getApp()).isScreenLock();
        } else {
            return false;
        }
    }
    
    /**
     * Unlike the other boolean delegates, the fallback here is true, so notifications stay enabled
     * when the Application does not provide build info.
     */
    public static boolean shouldShowNotification() {
        if (Utils.getApp() instanceof BuildInfoProvide) {
            return ((BuildInfoProvide) Utils.getApp()).shouldShowNotification();
        } else {
            return true;
        }
    }
    
    /**
     * This and the path getters below fall back to an empty string rather than null when no
     * BuildInfoProvide is available, so callers building a File from the result should check for
     * empty first.
     */
    public static String getFlavor() {
        if (Utils.getApp() instanceof BuildInfoProvide) {
            return ((BuildInfoProvide) Utils.getApp()).getFlavor();
        } else {
            return "";
        }
    }
    
    /**
     * Returns 0L without a provider; a real build timestamp can only come from the Application's
     * implementation.
     */
    public static long getBuildTime() {
        if (Utils.getApp() instanceof BuildInfoProvide) {
            return ((BuildInfoProvide) Utils.getApp()).getBuildTime();
        } else {
            return 0L;
        }
    }
    
    public static String getBuildType() {
        if (Utils.getApp() instanceof BuildInfoProvide) {
            return ((BuildInfoProvide) Utils.getApp()).getBuildType();
        } else {
            return "";
        }
    }
    
    public static String getApplicationId() {
        if (Utils.getApp() instanceof BuildInfoProvide) {
            return ((BuildInfoProvide) Utils.getApp()).getApplicationId();
        } else {
            return "";
        }
    }
    
    public static String getOfficialUrl() {
        if (Utils.getApp() instanceof BuildInfoProvide) {
            return ((BuildInfoProvide) Utils.getApp()).getOfficialUrl();
        } else {
            return "";
        }
    }
    
    public static String getAppScheme() {
        if (Utils.getApp() instanceof BuildInfoProvide) {
            return ((BuildInfoProvide) Utils.getApp()).getAppScheme();
        } else {
            return "";
        }
    }
    
    public static String getDCIMPath() {
        if (Utils.getApp() instanceof BuildInfoProvide) {
            return ((BuildInfoProvide) Utils.getApp()).getDCIMPath();
        } else {
            return "";
        }
    }

    public static String getExtStoragePath() {
        if (Utils.getApp() instanceof BuildInfoProvide) {
            return ((BuildInfoProvide) Utils.getApp()).getExtStoragePath();
        } else {
            return "";
        }
    }

    public static String getLogFilePath() {
        if (Utils.getApp() instanceof BuildInfoProvide) {
            return ((BuildInfoProvide) Utils.getApp()).getLogFilePath();
        } else {
            return "";
        }
    }
    
    public static String getDownloadPath() {
        if (Utils.getApp() instanceof BuildInfoProvide) {
            return ((BuildInfoProvide) Utils.getApp()).getDownloadPath();
        } else {
            return "";
        }
    }
    
    public static String getBaseCachePath() {
        if (Utils.getApp() instanceof BuildInfoProvide) {
            return ((BuildInfoProvide) Utils.getApp()).getBaseCachePath();
        } else {
            return "";
        }
    }
    
    public static String getBaseFilePath() {
        if (Utils.getApp() instanceof BuildInfoProvide) {
            return ((BuildInfoProvide) Utils.getApp()).getBaseFilePath();
        } else {
            return "";
        }
    }
    
    public static String getFileCachePath() {
        if (Utils.getApp() instanceof BuildInfoProvide) {
            return ((BuildInfoProvide) Utils.getApp()).getFileCachePath();
        } else {
            return "";
        }
    }
    
    public static String getImageCachePath() {
        if (Utils.getApp() instanceof BuildInfoProvide) {
            return ((BuildInfoProvide) Utils.getApp()).getImageCachePath();
        } else {
            return "";
        }
    }
    
    public static String getVoiceCachePath() {
        if (Utils.getApp() instanceof BuildInfoProvide) {
            return ((BuildInfoProvide) Utils.getApp()).getVoiceCachePath();
        } else {
            return "";
        }
    }
    
    public static String getVideoCachePath() {
        if (Utils.getApp() instanceof BuildInfoProvide) {
            return ((BuildInfoProvide) Utils.getApp()).getVideoCachePath();
        } else {
            return "";
        }
    }
    
    public static String getUserDataPath() {
        if (Utils.getApp() instanceof BuildInfoProvide) {
            return ((BuildInfoProvide) Utils.getApp()).getUserDataPath();
        } else {
            return "";
        }
    }

    public static String getCommonDataPath() {
        if (Utils.getApp() instanceof BuildInfoProvide) {
            return ((BuildInfoProvide) Utils.getApp()).getCommonDataPath();
        } else {
            return "";
        }
    }

    /**
     * The environment is an int code whose values are defined by the implementing Application; 0
     * is returned when there is no provider.
     */
    public static int getEnvironment() {
        if (Utils.getApp() instanceof BuildInfoProvide) {
            return ((BuildInfoProvide) Utils.getApp()).getEnvironment();
        } else {
            return 0;
        }
    }
    
    /**
     * @return 获取 Application 公用的 OkHttpClient
     */
    public static OkHttpClient getOkHttpClient() {
        // Returns the client held by the shared NetExecutors HTTP executor, so all callers share
        // one client; the executors are created on first use by getNetExecutors.
        NetExecutors _executors = getNetExecutors();
        return _executors.getHttpExecutor().getOkHttpClient();
    }
    
    /**
     * @return 获取全局统一 设置好 TreeMap 类型 的 Gson
     */
    private static Gson gson;
    /**
     * Built once with double-checked locking on AppTools.class. Its only customisation
     * deserialises any TreeMap<String, Object> target by copying each top-level JSON member into a
     * TreeMap, so keys come back in natural String order ("a", "b", "z") and each value stays a
     * raw JsonElement rather than being turned into a String, number or nested map.
     */
    public static Gson getGson() {
        if (gson == null) {
            synchronized (AppTools.class) {
                if (gson == null) {
                    gson = new GsonBuilder()
                            .registerTypeAdapter(new TypeToken<TreeMap<String, Object>>() {
                            }.getType(), (JsonDeserializer<TreeMap<String, Object>>) (json, typeOfT, context) -> {
                                TreeMap<String, Object> map = new TreeMap<>();// 使用TreeMap来进行排序
                                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                                    map.put(entry.getKey(), entry.getValue());
                                }
                                return map;
                            })
                            .create();
                }
            }
        }
        return gson;
    }
    
    public static boolean hasHeadSet() {
        if (Utils.getApp() instanceof BuildInfoProvide) {
            return ((BuildInfoProvide) Utils.getApp()).hasHeadSet();
        } else {
            return false;
        }
    }
    
    /**
     * Contract the host Application implements to feed AppTools. Each static delegate casts
     * Utils.getApp() to it at call time, so an Application that lacks it silently yields the
     * defaults instead of failing.
     */
    public interface BuildInfoProvide {
        
        String getBuildType();
        
        boolean isDebug();
        
        boolean isScreenLock();
        
        boolean shouldShowNotification();
        
        String getFlavor();
        
        long getBuildTime();
        
        String getApplicationId();
        
        String getOfficialUrl();
        
        String getAppScheme();
        
        String getDCIMPath();

        @Deprecated
        String getExtStoragePath();

        String getLogFilePath();

        String getDownloadPath();
        
        String getBaseCachePath();
        
        String getBaseFilePath();
        
        /**
         * @return 文件保存的路径
         */
        String getFileCachePath();
        
        /**
         * @return 图片保存的路径
         */
        String getImageCachePath();
        
        /**
         * @return 音频保存的路径
         */
        String getVoiceCachePath();
        
        /**
         * @return 视频保存的路径
         */
        String getVideoCachePath();
        
        /**
         * @return 用户数据保存的路径
         */
        String getUserDataPath();

        String getCommonDataPath();

        /**
         * @return 当前环境
         */
        int getEnvironment();

        /**
         * @return 签名 hash 是否通过 APP 完整性验证
         */
        boolean checkAppHashKey(String hashKey);

        /**
         * @return 获取 handler
         */
        Handler mainHandler();

        /**
         * @return 获取子线程 handler
         */
        Handler backHandler();
        
        /**
         * @return 是否插入耳机
         */
        boolean hasHeadSet();
    }
    
    private static AppExecutors sAppExecutors;
    /**
     * Lazily creates a single shared AppExecutors, guarded by the class lock so concurrent first
     * calls do not build two; getNetExecutors below follows the same pattern with its own field.
     */
    public static AppExecutors getAppExecutors() {
        if (sAppExecutors == null) {
            synchronized (AppTools.class) {
                if (sAppExecutors == null) {
                    sAppExecutors = new AppExecutors();
                }
            }
        }
        return sAppExecutors;
    }
    
    private static NetExecutors sNetExecutors;
    public static NetExecutors getNetExecutors() {
        if (sNetExecutors == null) {
            synchronized (AppTools.class) {
                if (sNetExecutors == null) {
                    sNetExecutors = new NetExecutors();
                }
            }
        }
        return sNetExecutors;
    }
    
    /**
     * Uses the provider's handler when available; otherwise it builds a new main-looper Handler on
     * every call, which still posts to the main thread.
     */
    public static Handler mainHandler() {
        if (Utils.getApp() instanceof BuildInfoProvide) {
            return ((BuildInfoProvide) Utils.getApp()).mainHandler();
        } else {
            return new Handler(Looper.getMainLooper());
        }
    }
    
    /**
     * A null runnable is ignored. On the main thread the task runs synchronously before this
     * method returns; from any other thread it is queued on the main handler and runs later, so
     * callers cannot rely on it having finished.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (runnable != null) {
            if (ThreadUtils.isMainThread()) {
                runnable.run();
            } else {
                mainHandler().post(runnable);
            }
        }
    }
    
    private static CacheDiskUtils sCacheDiskUtils;
    /**
     * Opens the shared disk cache in the directory from getFileCachePath(), created once under the
     * class lock. 256L*1024*1024 is 268,435,456 (256 MiB), and the L suffix keeps the
     * multiplication in long arithmetic. The path is read only on the first call, so a provider
     * that reports a different path later does not move the cache.
     */
    public static CacheDiskUtils getAppCache() {
        if (sCacheDiskUtils ==  null) {
            synchronized (AppTools.class) {
                if (sCacheDiskUtils == null) {
                    sCacheDiskUtils = CacheDiskUtils.getInstance(
                            new File(getFileCachePath()),
                            256L*1024*1024,
                            1024);
                }
            }
        }
        return sCacheDiskUtils;
    }
    
    /**
     * Tri-state cache for hasThirdPlatformPush: -1 means not yet computed, 0 means no vendor push
     * channel, 1 means one was detected.
     */
    private static int hasThirdPlatformPush = -1;
    /**
     * 是否有第三方推送通道
     * @return false无/true有
     */
    public static boolean hasThirdPlatformPush() {
        // Reads the ROM name only on the first call and keeps the answer for the life of the
        // process. Five name checks count as a match. Only the lower-cased comparison accepts any
        // capitalisation; the other four must match exactly, so a differently cased form of those
        // four gives false.
        if (hasThirdPlatformPush < 0) {
            String _name = RomUtils.getRom().getRomName();
            // 华为 emui
            // 小米 miui
            // vivo Funtouch
            // OPPO oppo、colorOs
            if (!StringUtils.isEmpty(_name) && (_name.equals("emui") || _name.equals("miui") || _name.equals("Funtouch") || _name.toLowerCase().equals("oppo") || _name.equals("colorOs"))) {
                hasThirdPlatformPush = 1;
            } else {
                hasThirdPlatformPush = 0;
            }
        }
        return hasThirdPlatformPush > 0;
    }
    
    public static void startService(Class<?> clazz) {
        LogUtil.d("startService:{}", clazz);
        // Wraps the class in an explicit Intent bound to the application context and hands it to
        // the Intent overload.
        startService(new Intent(Utils.getApp(), clazz));
    }
    
    public static void startService(Intent intent) {
        LogUtil.d("startService intent:{}", intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !AppUtils.isAppForeground()) {// 8.0以上后台启动服务问题
            LogUtil.d("startForegroundService:{}", intent);
        } else {
            LogUtil.d("startService:{}", intent);
            try {
                Utils.getApp().startService(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * isRemote picks the channel. True sends through the application Context, so receivers in
     * other processes and apps can get it. False keeps the broadcast inside this process via
     * LocalBroadcastManager.
     */
    public static void sendBroadcast(boolean isRemote, Intent intent) {
        LogUtil.d("sendBroadcast remote:{} intent:{}", isRemote, intent);
        if (isRemote) {
            Utils.getApp().sendBroadcast(intent);
        } else {
            LocalBroadcastManager.getInstance(Utils.getApp()).sendBroadcast(intent);
        }
    }
    
    /**
     * The two channels keep separate receiver registries, so a receiver must be unregistered with
     * the same isRemote value it was registered with.
     */
    public static void registerReceiver(boolean isRemote, BroadcastReceiver receiver, IntentFilter intentFilter) {
        LogUtil.d("registerReceiver remote:{} receiver:{} filter:{}", isRemote, receiver, intentFilter);
        if (isRemote) {
            Utils.getApp().registerReceiver(receiver, intentFilter);
        } else {
            LocalBroadcastManager.getInstance(Utils.getApp()).registerReceiver(receiver, intentFilter);
        }
    }
    
    public static void unregisterReceiver(boolean isRemote, BroadcastReceiver receiver) {
        LogUtil.d("unregisterReceiver remote:{} receiver:{}", isRemote, receiver);
        if (isRemote) {
            Utils.getApp().unregisterReceiver(receiver);
        } else {
            LocalBroadcastManager.getInstance(Utils.getApp()).unregisterReceiver(receiver);
        }
    }
    
    public static void startForeground(BaseService service, int notifyId) {
        LogUtil.d("startForeground service:{} notifyId:{}", service, notifyId);
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                service.startForeground(notifyId, null);// 强制先显示一个通知
            }
        } catch (Exception e) {
            LogUtil.wtf(e);
        }
    }
    
    /**
     * 判断 intent 是否能在此时此设备此环境可用
     * @param intent 意图
     * @return true:可以调用;false:不可调用
     */
    public static boolean deviceCanHandleIntent(Intent intent) {
        // The intent counts as handleable when at least one activity resolves for it; a
        // NullPointerException from the package lookup is treated as not handleable.
        try {
            PackageManager manager = Utils.getApp().getPackageManager();
            List activities = manager.queryIntentActivities(intent, 0);
            return !activities.isEmpty();
        } catch (NullPointerException e) {
            return false;
        }
    }
    
    /**
     * 得到意图对应的App Name
     * @param intent 意图
     * @return App Name
     */
    public static String getAppNameWithIntent(Intent intent) {
        // Takes the first resolved activity's package and returns its display label. Returns null
        // when nothing resolves, when the lookup throws NullPointerException, or when the package
        // is not found; only that last case prints the stack trace.
        try {
            PackageManager pm = Utils.getApp().getPackageManager();
            List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
            if (!list.isEmpty()) {
                ApplicationInfo info = pm.getPackageInfo(list.get(0).activityInfo.packageName, 0).applicationInfo;
                return pm.getApplicationLabel(info).toString();
            }
        } catch (NullPointerException e) {
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    private static String sDeviceId;
    private static AppInfo appInfo;
    public static boolean isBind;
    public static Bundle thirdBundle;
    /**
     * 获取UUID
     */
    public static String getUUID() {
        // Returns the id stored under app_uuid when there is one, so the same value is reused
        // after it is first saved. Otherwise it builds one from device data, then falls back to
        // UMConfigure's id and then to a random UUID, strips the dashes, and stores the result
        // before returning.
        LogUtil.d("getUUID");
        String _uuid = SPTools.getAppSP().getString("app_uuid", "");
        if (StringUtils.isEmpty(_uuid)) {
            UUID uuid = null;
            try {
                TelephonyManager _telephonyManager = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
                String _deviceId = getDeviceId();
                String _serial;
                // The SIM serial is read only when the phone-state permission is granted;
                // otherwise it stays null and is replaced by an empty string just below.
                if (_telephonyManager != null && PermissionUtils.hasSelfPermissions(Utils.getApp(), Manifest.permission.READ_PHONE_STATE)) {
                    _serial = _telephonyManager.getSimSerialNumber();
                } else {
                    _serial = null;
                }
                if (StringUtils.isEmpty(_deviceId)) {
                    _deviceId = "";
                }
                if (StringUtils.isEmpty(_serial)) {
                    _serial = "";
                }
                String androidId = DeviceUtils.getAndroidID();
                // Most significant bits: androidId's hash widened to long. Least significant bits:
                // deviceId's hash in the upper 32 and the SIM serial's hash in the lower 32. The
                // serial hash is masked with 0xffffffffL because widening sign-extends; a hash of
                // -1 would become 0xFFFFFFFFFFFFFFFF, and OR-ing it unmasked would overwrite the
                // deviceId half with all ones.
                uuid = new UUID(((long) androidId.hashCode()), ((long)_deviceId.hashCode() << 32) | (_serial.hashCode() & 0xffffffffL));
                LogUtil.w("getUUID device {}", _deviceId);
                LogUtil.w("getUUID serial {}", _serial);
                LogUtil.w("getUUID androidId {}", androidId);
            } catch (Exception _error) {
                _error.printStackTrace();
                LogUtil.w("getUUID exception {}", _error.getMessage());
            }
            if (uuid == null) {
                _uuid = UMConfigure.getUMIDString(Utils.getApp());
                if (StringUtils.isEmpty(_uuid)) {
                    // A random UUID is used only when UMConfigure's id is also empty; because the
                    // result is saved under app_uuid, this happens once.
                    UUID uuidRe = UUID.randomUUID();//每次调用获取到的随机值都不一样
                    LogUtil.d("getUUID {}", uuidRe);
                    _uuid = uuidRe.toString();
                    _uuid = _uuid.replaceAll("-", "");
                }
            } else {
                _uuid = uuid.toString();
                _uuid = _uuid.replaceAll("-", "");
            }
            SPTools.getAppSP().put("app_uuid", _uuid);
        }
        LogUtil.d("getUUID result:{}", _uuid);
        return _uuid;
    }
    
    /**
     * 获取设备序列号
     * @return 序列号
     */
    public static String getDeviceId() {
        // privacy_protocol_show defaults to true, and while it is true this returns an empty
        // string without touching device APIs. Once it is false, the sDeviceId field is tried
        // before PhoneUtils, and a failed or empty lookup is turned into an empty string.
        boolean _privacy = SPTools.getAppSP().getBoolean("privacy_protocol_show", true);
        String _deviceId = "";
        if (!_privacy) {
            _deviceId = sDeviceId;
            if (StringUtils.isEmpty(_deviceId)) {
                try {
                    _deviceId = PhoneUtils.getDeviceId();
                    LogUtil.d("getDeviceId device {}", _deviceId);
                } catch (Exception _error) {
                    _error.printStackTrace();
                    LogUtil.w("getDeviceId exception {}", _error.getMessage());
                }
                if (StringUtils.isEmpty(_deviceId)) {
                    _deviceId = "";
                }
            }
            LogUtil.d("getDeviceId device {}", _deviceId);
        }
        return _deviceId;
    }
    
    /**
     * Hashes each signing certificate of this package with SHA, Base64-encodes each digest and
     * concatenates them. Android's Base64.DEFAULT ends each encoding with a newline, so several
     * signatures come out newline-separated, and trim() removes only the outer whitespace. If the
     * package or digest lookup fails, the error is logged and whatever was built so far is still
     * checked. The decision is left to the provider; without one the result is false.
     */
    public static boolean checkAppHashKey() {
        StringBuilder hashKyeBuilder = new StringBuilder();
        try {
            PackageInfo packageInfo = Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                MessageDigest md;
                md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encodeToString(md.digest(), Base64.DEFAULT));
                hashKyeBuilder.append(hashKey);
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            LogUtil.e(e.getMessage());
        }
        String _hashKyeBuilder = hashKyeBuilder.toString();
        if (Utils.getApp() instanceof BuildInfoProvide) {
            return ((BuildInfoProvide) Utils.getApp()).checkAppHashKey(_hashKyeBuilder.trim());
        } else {
            return false;
        }
    }
    
    
    /**
     * Set once the identifiers in AppInfo have been refilled after the privacy flag turned false,
     * so that refill runs at most once per process.
     */
    private static boolean isAppInfoAgainInit;
    /**
     * Builds the AppInfo snapshot on the first call and returns the same object afterwards. Values
     * such as version, device model, density and start time are captured once, so later changes
     * are not reflected.
     */
    public static AppInfo getAppInfo() {
        if (appInfo == null) {
            appInfo = new AppInfo();
            appInfo.setLang("zh_CN");
            appInfo.setOS("android");
            appInfo.setAppVersionName(AppUtils.getAppVersionName());
            appInfo.setAppVersionCode(AppUtils.getAppVersionCode());
            appInfo.setChannel(getFlavor());
            appInfo.setDevice(DeviceUtils.getModel());
            appInfo.setDeviceVersion(DeviceUtils.getSDKVersionName());
            appInfo.setRoot(DeviceUtils.isDeviceRooted());
            appInfo.setStartTs(TimeTools.getAdjustCurrentSeconds());
            appInfo.setProcessName(ProcessUtils.getCurrentProcessName());
            appInfo.setDeviceId(getDeviceId());
            appInfo.setDensityDpi(ScreenUtils.getScreenDensityDpi());
            appInfo.setDensity(ScreenUtils.getScreenDensity());

            // String.valueOf turns a null BRAND into the text "null" rather than throwing, and the
            // brand is stored lower-cased.
            appInfo.setBrand(String.valueOf(Build.BRAND).toLowerCase());
            
            boolean privacy = SPTools.getAppSP().getBoolean("privacy_protocol_show", true);
            // While the privacy flag is unset or true, the identifying fields (operator code,
            // UUID, Android id, MAC) are stored as empty strings instead of being read.
            if (!privacy) {
                appInfo.setMnc(PhoneTools.getSimOperatorByMnc());
                appInfo.setUUID(AppTools.getUUID());
                appInfo.setAndroidId(DeviceUtils.getAndroidID());
                appInfo.setMac(DeviceUtils.getMacAddress());
            } else {
                appInfo.setMnc("");
                appInfo.setUUID("");
                appInfo.setAndroidId("");
                appInfo.setMac("");
            }
        }
        boolean privacy = SPTools.getAppSP().getBoolean("privacy_protocol_show", true);
        // Covers an AppInfo created before the privacy flag was cleared. On the first call after
        // the flag turns false, each of UUID, Android id and MAC that is still empty is filled in.
        if (!privacy && !isAppInfoAgainInit) {
            isAppInfoAgainInit = true;
            if (appInfo.getUUID().isEmpty()) {
                appInfo.setUUID(AppTools.getUUID());
            }
            if (appInfo.getAndroidId().isEmpty()) {
                appInfo.setAndroidId(DeviceUtils.getAndroidID());
            }
            if (appInfo.getMac().isEmpty()) {
                appInfo.setMac(DeviceUtils.getMacAddress());
            }
        }
        return appInfo;
    }

    public static boolean isMeDyRedShow;
    public static boolean isMeRedShow;

    /**
     * Prefers GPS over network among the enabled providers and returns that provider's last cached
     * fix, which may itself be null; returns null when neither provider is enabled.
     */
    public static Location getLastKnownLocation() {
        LocationManager locationManager = (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
        List providers = locationManager.getProviders(true);
        final String GPS = "gps";
        final String NETWORK = "network";
        String provider;
        if (providers.contains(GPS)) {
            provider = GPS;
        } else if (providers.contains(NETWORK)) {
            provider = NETWORK;
        } else {
            return null;
        }
        return locationManager.getLastKnownLocation(provider);
    }

    public static void openAliBaiChuan(Activity activity, String pid, String url) {
    }

    /**
     * Plain holder of app and device facts filled by getAppInfo. Most setters are package-private,
     * so outside this package only the UUID and device id can be changed. Every String getter
     * passes through getNoNullString, so callers get an empty string instead of null.
     */
    public static class AppInfo {
        
        private int appVersionCode;
        public int getAppVersionCode() { return appVersionCode; }
        void setAppVersionCode(int appVersionCode) { this.appVersionCode = appVersionCode; }
        
        private String appVersionName;
        public String getAppVersionName() { return getNoNullString(appVersionName); }
        void setAppVersionName(String appVersionName) { this.appVersionName = appVersionName; }
        
        private String lang;
        public String getLang() { return getNoNullString(lang); }
        void setLang(String lang) { this.lang = lang; }
        
        private String os;
        public String getOS() { return getNoNullString(os); }
        void setOS(String os) { this.os = os; }
        
        private String channel;
        public String getChannel() { return getNoNullString(channel); }
        void setChannel(String channel) { this.channel = channel; }
        
        private boolean root;
        public boolean isRoot() { return root; }
        void setRoot(boolean root) { this.root = root; }
        
        private String device;
        public String getDevice() { return getNoNullString(device); }
        void setDevice(String device) { this.device = device; }
        
        private String deviceVersion;
        public String getDeviceVersion() { return getNoNullString(deviceVersion); }
        void setDeviceVersion(String deviceVersion) { this.deviceVersion = deviceVersion; }
        
        private String uuid;
        public String getUUID() { return getNoNullString(uuid); }
        public void setUUID(String uuid) { this.uuid = uuid; }
        
        private long startTs;
        public long getStartTs() { return startTs; }
        void setStartTs(long startTs) { this.startTs = startTs; }
        
        private String processName;
        public String getProcessName() { return getNoNullString(processName); }
        void setProcessName(String processName) { this.processName = processName; }
        
        private String deviceId;
        public String getDeviceId() { return getNoNullString(deviceId); }
        public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
        
        private String mnc;
        public String getMnc() { return getNoNullString(mnc); }
        void setMnc(String mnc) { this.mnc = mnc; }
        
        private String androidId;
        public String getAndroidId() { return getNoNullString(androidId); }
        void setAndroidId(String androidId) { this.androidId = androidId; }

        private String brand;
        public String getBrand() {
            return getNoNullString(brand);
        }

        void setBrand(String brand) {
            this.brand = brand;
        }

        private float density;
        public float getDensity() {
            return density;
        }

        void setDensity(float density) {
            this.density = density;
        }

        private String mac;
        public String getMac() {
            return getNoNullString(mac);
        }
        void setMac(String mac) { this.mac = mac; }

        private int densityDpi;
        public int getDensityDpi() {
            return densityDpi;
        }
        void setDensityDpi(int densityDpi) { this.densityDpi = densityDpi; }

        private String getNoNullString(String str) {
            return StringUtils.isEmpty(str) ? "" : str;
        }
    }
}
