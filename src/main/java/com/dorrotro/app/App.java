/*
 * Application entry that sets up each app process by its name and then supplies build facts,
 * storage paths and shared handlers to the rest of the app. Setup covers native libraries, an auth
 * check, the event bus and listeners. onCreate picks a per-process setup from the process name.
 * Only the main process registers activity lifecycle callbacks and this object on the bus, and
 * samples the wired headset state on the background handler. Most path getters create their
 * directory on first use and cache the string in a field. Many derive from getBaseCachePath or
 * getBaseFilePath, which prefer external app storage when write permission is granted.
 */
package com.dorrotro.app;

import android.Manifest;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.efs.sdk.launch.LaunchManager;
import com.meituan.android.walle.WalleChannelReader;
import com.dorrotro.app.event.ActivityLifecycleEventImpl;
import com.dorrotro.app.event.ApplicationEventImpl;
import com.dorrotro.app.event.HeadSetEvent;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.event.ApplicationEvent;
import com.dorrotro.common.event.CacheEvent;
import com.dorrotro.common.glide.GlideApp;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.util.HookUtils;
import com.dorrotro.lib.auth.XAuth;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.eventbus.EventProxyRuntimeFactory;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.log.Logger;
import com.dorrotro.lib.utils.FileIOUtils;
import com.dorrotro.lib.utils.FileUtils;
import com.dorrotro.lib.utils.PathUtils;
import com.dorrotro.lib.utils.SDCardUtils;
import com.dorrotro.lib.utils.StringUtils;
import com.dorrotro.lib.utils.Utils;
import com.ixvirio.app.Ixvirio;
import com.ixvirio.app.ui.component.view.webview.XeaWebView;
import com.ixvirio.app.zypd.event.VerifyPsdEventImpl;

import java.io.File;

import org.dorrotro.socket.SocketJNI;

import permissions.dispatcher.PermissionUtils;

/**
 * 应用入口
 */
public class App extends Ixvirio implements AppTools.BuildInfoProvide, HeadSetEvent {


    /**
     * Channel read once by getFlavor; null means not yet read.
     */
    private String channel = null;

    /**
     * Lazily filled path caches; a null or empty value makes the matching getter compute it again.
     */
    private String extStoragePath = null;
    private String publicDCIMPath = null;
    private String downloadPath = null;
    private String logfilePath = null;

    /* 公用的缓存路径 根据系统动态判断是否需要使用内置缓存或者外置卡的缓存文件夹 */
    private String baseCachePath = null;
    /* 公用的文件路径 */
    private String baseFilePath = null;

    /**
     * Cache subfolders, each built under the base cache path on first request.
     */
    private String fileCachePath = null;
    private String imageCachePath = null;
    private String voiceCachePath = null;
    private String videoCachePath = null;

    private String userDataPath = null;
    private String commonDataPath = null;

    /**
     * Wired headset state, first set from a background-thread sample in the main process and later
     * replaced through onStateChange.
     */
    private boolean hasHeadSet = false;

    /**
     * Both created on first use by mainHandler and backHandler.
     */
    private Handler mainHandler = null;
    private Handler backHandler = null;

    /**
     * -1 marks not yet computed; getEnvironment replaces it with a value of 0 or more.
     */
    private int environment = -1;

    @Override
    protected void onCreate(final String processName) {
        // Start and end trace marks bracket the whole of onCreate, so launch timing includes the
        // per-process setup.
        LaunchManager.onTraceApp(this, "app_onCreate",true);
        super.onCreate(processName);
        Logger.initDefault(AppTools.isDebug());
        // The MAC address hook is installed only when the stored flag for the privacy agreement
        // having been shown is true.
        if (SPTools.getAppSP().getBoolean("privacy_protocol_show")) {
            HookUtils.hookMacAddress("xea_mac", this);
        }
        LogUtil.i("process【{}】start packagename:{} application_id:{}", processName, Utils.getApp().getPackageName(), "com.zhangyupaidui.app");

        // Runs before the per-process setup, so the WebView data directory suffix is set before
        // that setup runs.
        webviewSetPath();
        // Setup is chosen by process name: the package name itself, or its :game or :push suffix;
        // any other process gets only the shared steps above.
        switch (processName) {
            case "com.zhangyupaidui.app":
                onMainProcessCreate();
                break;
            case "com.zhangyupaidui.app:game":
                onGameProcessCreate();
                break;
            case "com.zhangyupaidui.app:push":
                onPushProcessCreate();
                break;
            default:
                break;
        }
        LaunchManager.onTraceApp(this, "app_onCreate",false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        LaunchManager.onTraceApp(this, "app_attachBaseContext",true);
        super.attachBaseContext(base);
        LogUtil.d("karma 启动时间={}", System.currentTimeMillis());
        LaunchManager.onTraceApp(this, "app_attachBaseContext",false);
    }

    public void webviewSetPath() {
        // The data directory suffix API exists only from Android P; each non-default process gets
        // its own suffix because WebView data directories cannot be shared between processes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            String packageName = "com.zhangyupaidui.app";
            if (!packageName.equals(processName)) {//判断不等于默认进程名称
                XeaWebView.setDataDirectorySuffix(processName);
            }
        }
    }

    private void onMainProcessCreate() {
        LogUtil.i("main process");
        try {
            // Native libraries load before SocketJNI.init and XAuth.verify in the same block; a
            // caught exception stops the remaining steps of the block, is only printed, and
            // startup continues.
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("valiant");
            System.loadLibrary("mzd");
            SocketJNI.init(this);
            XAuth.verify(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // One lifecycle instance is given both to the platform callbacks and to the event bus, so
        // both feed the same object.
        final ActivityLifecycleEventImpl activityLifecycleEvent = new ActivityLifecycleEventImpl();
        registerActivityLifecycleCallbacks(activityLifecycleEvent);

        // init and the proxy factory are set before any register or post call.
        EventBus.init(this, false);
        EventBus.setEventProxyFactory(new EventProxyRuntimeFactory());
        EventBus.register(new ApplicationEventImpl());
        EventBus.register(new VerifyPsdEventImpl());
        EventBus.register(activityLifecycleEvent);
        // Registering the app itself puts it on the bus alongside the other handlers; only the
        // main process does this.
        EventBus.register(this);
        // Subscribers get the create callback on the main thread and a second, separate callback
        // off the main thread.
        EventBus.postMain(ApplicationEvent.class).onMainProcessCreate(this);
        EventBus.postAsync(ApplicationEvent.class).onMainProcessAsyncCreate(this);

        // The headset query runs on the back thread; until it finishes, hasHeadSet reports false.
        backHandler().post(() -> {
            final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
            hasHeadSet = audioManager.isWiredHeadsetOn();
            LogUtil.d("hasHeadSet = {}", hasHeadSet);
         });
    }

    private void onPushProcessCreate() {
        LogUtil.i("push process");
        try {
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("valiant");
            System.loadLibrary("mzd");
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        // Unlike in the main process, verification runs outside the try block, so its exceptions
        // are not caught here.
        XAuth.verify(this);
        EventBus.init(this, false);
        EventBus.setEventProxyFactory(new EventProxyRuntimeFactory());
        EventBus.register(new ApplicationEventImpl());
        EventBus.register(new VerifyPsdEventImpl());
        // The push process registers no lifecycle listener, does not register the app itself and
        // takes no headset sample.
        EventBus.postMain(ApplicationEvent.class).onPushProcessCreate(this);
    }

    private void onGameProcessCreate() {
        try {
            // Load order here differs from the other processes: mzd loads before valiant.
            System.loadLibrary("gnustl_shared");
            System.loadLibrary("mzd");
            System.loadLibrary("valiant");
            SocketJNI.init(this);
        } catch (final UnsatisfiedLinkError error) {
            error.printStackTrace();
        }

        XAuth.verify(this);
        LogUtil.i("game process");
        EventBus.init(this, false);
        EventBus.setEventProxyFactory(new EventProxyRuntimeFactory());
        // The game process calls onGameProcessCreate directly on the handler it just registered
        // rather than posting through the bus.
        final ApplicationEventImpl applicationEventImpl = new ApplicationEventImpl();
        EventBus.register(applicationEventImpl);
        applicationEventImpl.onGameProcessCreate(this);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Releases Glide's memory caches as well.
        GlideApp.get(this).onLowMemory();
    }

    @Override
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);
        // Cache subscribers clear memory only at the UI_HIDDEN level, which is reached when the
        // app's UI is no longer visible; Glide still trims at every level.
        if (TRIM_MEMORY_UI_HIDDEN == level) {
            EventBus.postMain(CacheEvent.class).onClearMemory(this);
        }
        GlideApp.get(this).onTrimMemory(level);
    }

    @Override
    public boolean checkAppHashKey(final String hashKey) {
        // The hash key check is delegated to native code.
        return SocketJNI.checkHashKey(hashKey);
    }


    @Override
    public String getFlavor() {
        // The lowercased literal equals universal, so the channel is always read from the
        // installed package's channel data, with Universal as the default.
        if (null == channel) {
            if ("universal".equals("Universal".toLowerCase())) {
                channel = WalleChannelReader.getChannel(this.getApplicationContext(), "Universal");
            } else {
                channel = "Universal";
            }
        }
        return channel;
    }

    @Override
    public boolean shouldShowNotification() {
        return true;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public String getApplicationId() {
        return "com.zhangyupaidui.app";
    }

    @Override
    public long getBuildTime() {
        return 1717416292062L;
    }

    @Override
    public String getBuildType() {
        return "release";
    }

    @Override
    public String getAppScheme() {
        return "zypd";
    }

    @Override
    public String getOfficialUrl() {
        return "https://www.official.example";
    }

    @SuppressWarnings({"ConstantConditions", "deprecation"})
    @Override
    public String getDCIMPath() {
        // An empty result is stored as empty, so without storage permission the internal fallback
        // is returned and the next call checks permission again.
        if (StringUtils.isEmpty(publicDCIMPath)) {
            publicDCIMPath = "";
            if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                publicDCIMPath = SDCardUtils.getSDCardPathByEnvironment();
                if (!StringUtils.isEmpty(publicDCIMPath)) {
                    // Example: an SD card root of /storage/emulated/0 gives
                    // /storage/emulated/0/DCIM/wucai.
                    publicDCIMPath = publicDCIMPath +
                            File.separator
                            + Environment.DIRECTORY_DCIM
                            + File.separator
                            + "wucai";
                }
            }
            // Creation is tried on every uncached call; a failed mkdirs is not reported.
            File file = new File(publicDCIMPath);
            if (!file.isDirectory()) {
                if (file.mkdirs()) {
                    LogUtil.d("create path:{}", publicDCIMPath);
                }
            }
        }
        LogUtil.d("getDCIMPath:{}", publicDCIMPath);
        if (StringUtils.isEmpty(publicDCIMPath)) {
            // The fallback path is built fresh each time, is not stored, and no directory is
            // created for it here.
            return PathUtils.getInternalAppCachePath() + File.separator + Environment.DIRECTORY_DCIM;
        }
        return publicDCIMPath;
    }

    @Override
    public String getExtStoragePath() {
        if (StringUtils.isEmpty(extStoragePath)) {
            extStoragePath = "";
            if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                extStoragePath = SDCardUtils.getSDCardPathByEnvironment();
                if (!StringUtils.isEmpty(extStoragePath)) {
                    // Example: root /storage/emulated/0 and package pkg give
                    // /storage/emulated/0/pkg.
                    extStoragePath = extStoragePath + File.separator + getPackageName();
                }
            }
            // The internal ext folder covers both missing permission and a missing SD card, so
            // this getter never returns empty and keeps its value after the first call.
            if (StringUtils.isEmpty(extStoragePath)) {
                extStoragePath = PathUtils.getInternalAppCachePath() + File.separator + "ext";
            }
            if (FileUtils.createOrExistsDir(extStoragePath)) {
                LogUtil.d("create path:{}", extStoragePath);
            }
        }
        LogUtil.d("getExtStoragePath:{}", extStoragePath);
        return extStoragePath;
    }

    @Override
    public String getDownloadPath() {
        if (StringUtils.isEmpty(downloadPath)) {
            // The download folder sits under the base file path, so it follows the
            // external-or-internal choice made there.
            downloadPath = getBaseFilePath() + File.separator + ".download";
            if (FileUtils.createOrExistsDir(downloadPath)) {
                LogUtil.d("create path:{}", downloadPath);
            }
        }
        LogUtil.d("getDownloadPath:{}", downloadPath);
        return downloadPath;
    }

    @Override
    public String getLogFilePath() {
        if (StringUtils.isEmpty(logfilePath)) {
            // The log folder lives under the cache base, so it moves with the choice made in
            // getBaseCachePath.
            logfilePath = getBaseCachePath() + File.separator + "log";
            if (FileUtils.createOrExistsDir(logfilePath)) {
                LogUtil.d("create path:{}", logfilePath);
            }
        }
        LogUtil.d("getLogFilePath:{}", logfilePath);
        return logfilePath;
    }


    @Override
    public String getBaseCachePath() {
        if (StringUtils.isEmpty(baseCachePath)) {
            String path = null;
            // External app cache is used only when write permission is held and the path is
            // non-empty; otherwise the internal cache is used. The choice is made once, so
            // granting permission later does not move it.
            if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                path = PathUtils.getExternalAppCachePath();
            }
            if (StringUtils.isEmpty(path)) {
                baseCachePath = PathUtils.getInternalAppCachePath();
            } else {
                baseCachePath = path;
            }
            if (FileUtils.createOrExistsDir(baseCachePath)) {
                LogUtil.d("create path:{}", baseCachePath);
            }
        }
        LogUtil.d("getBaseCachePath:{}", baseCachePath);
        return baseCachePath;
    }

    @Override
    public String getBaseFilePath() {
        if (StringUtils.isEmpty(baseFilePath)) {
            String path = null;
            if (PermissionUtils.hasSelfPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                path = PathUtils.getExternalAppFilesPath();
            }
            if (StringUtils.isEmpty(path)) {
                // Falls back to the app's internal files directory, which always exists for the
                // app.
                baseFilePath = getFilesDir().getAbsolutePath();
            } else {
                baseFilePath = path;
            }
            if (FileUtils.createOrExistsDir(baseFilePath)) {
                LogUtil.d("create path:{}", baseFilePath);
            }
        }
        LogUtil.d("getBaseFilePath:{}", baseFilePath);
        return baseFilePath;
    }

    @Override
    public String getFileCachePath() {
        if (StringUtils.isEmpty(fileCachePath)) {
            // Each cache subfolder is a dot-named child of the cache base, for example base/.file;
            // the image, voice and video getters below follow the same pattern.
            fileCachePath = getBaseCachePath() + File.separator + ".file";
            if (FileUtils.createOrExistsDir(fileCachePath)) {
                LogUtil.d("create path:{}", fileCachePath);
            }
        }
        LogUtil.d("getFileCachePath:{}", fileCachePath);
        return fileCachePath;
    }

    @Override
    public String getImageCachePath() {
        if (StringUtils.isEmpty(imageCachePath)) {
            imageCachePath = getBaseCachePath() + File.separator + ".image";
            if (FileUtils.createOrExistsDir(imageCachePath)) {
                LogUtil.d("create path:{}", imageCachePath);
            }
        }
        LogUtil.d("getImageCachePath:{}", imageCachePath);
        return imageCachePath;
    }

    @Override
    public String getVoiceCachePath() {
        if (StringUtils.isEmpty(voiceCachePath)) {
            voiceCachePath = getBaseCachePath() + File.separator + ".voice";
            if (FileUtils.createOrExistsDir(voiceCachePath)) {
                LogUtil.d("create path:{}", voiceCachePath);
            }
        }
        LogUtil.d("getVoiceCachePath:{}", voiceCachePath);
        return voiceCachePath;
    }

    @Override
    public String getVideoCachePath() {
        if (StringUtils.isEmpty(videoCachePath)) {
            videoCachePath = getBaseCachePath() + File.separator + ".video";
            if (FileUtils.createOrExistsDir(videoCachePath)) {
                LogUtil.d("create path:{}", videoCachePath);
            }
        }
        LogUtil.d("getVideoCachePath:{}", videoCachePath);
        return videoCachePath;
    }

    @Override
    public String getUserDataPath() {
        if (StringUtils.isEmpty(userDataPath)) {
            // The account uid is read only once; later calls keep the path built for the first
            // account seen, for example data/app_user-42 for uid 42.
            userDataPath = PathUtils.getInternalAppDataPath() + File.separator + "app_user" + "-" + AccountManager.getAccount().getUid();
            if (FileUtils.createOrExistsDir(userDataPath)) {
                LogUtil.d("create path:{}", userDataPath);
            }
        }
        LogUtil.d("getUserDataPath:{}", userDataPath);
        return userDataPath;
    }

    @Override
    public String getCommonDataPath() {
        if (StringUtils.isEmpty(commonDataPath)) {
            // Shared by all accounts, unlike getUserDataPath.
            commonDataPath = PathUtils.getInternalAppDataPath() + File.separator + "app_common";
            if (FileUtils.createOrExistsDir(commonDataPath)) {
                LogUtil.d("create path:{}", commonDataPath);
            }
        }
        LogUtil.d("getCommonDataPath:{}", commonDataPath);
        return commonDataPath;
    }

    @Override
    public int getEnvironment() {
        //noinspection ConstantConditions
        if (environment < 0) {
            environment = 0;
            // getBuildType returns release, so this branch is skipped and the environment stays 0.
            if (!"release".equals(getBuildType())) {
                final String environmentPort = this.getBaseCachePath() + File.separator + "environment";
                // In other builds the index comes from a file named environment in the cache base;
                // for example, text 2 keeps environment 2 when the environment array has at least
                // 2 entries, and is otherwise reset to 0.
                String env = FileIOUtils.readFile2String(environmentPort);
                if (!StringUtils.isEmpty(env)) {
                    try {
                        environment = Integer.valueOf(env);
                        if (getResources().getStringArray(R.array.environment).length < environment) {
                            environment = 0;
                        }
                    } catch (Exception ex) {
                        // Non-numeric file content also resets the environment to 0.
                        LogUtil.d(ex.getMessage());
                        environment = 0;
                    }
                }
            }
            LogUtil.d("getEnvironment env:{}", environment);
        }
        return environment;
    }

    @Override
    public boolean hasHeadSet() {
        return hasHeadSet;
    }

    @Override
    public void onStateChange(final boolean hasHeadSet) {
        // Overwrites whatever the startup sample stored, so the latest reported state wins.
        this.hasHeadSet = hasHeadSet;
    }

    /**
     * 主线程 handler
     */
    @Override
    public Handler mainHandler() {
        if (null == mainHandler) {
            // Locking on the class makes two threads that both saw null create only one handler.
            synchronized (App.class) {
                if (null == mainHandler) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    /**
     * 抽离的后台线程 handler
     */
    @Override
    public Handler backHandler() {
        if (null == backHandler) {
            synchronized (App.class) {
                if (null == backHandler) {
                    // One named HandlerThread is started and kept for the process lifetime; every
                    // backHandler post runs in order on it.
                    final HandlerThread handlerThread = new HandlerThread("back");
                    handlerThread.start();
                    backHandler = new Handler(handlerThread.getLooper());
                }
            }
        }
        return backHandler;
    }

    @Override
    public boolean isScreenLock() {
        return false;
    }
}
