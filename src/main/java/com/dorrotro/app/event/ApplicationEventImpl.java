/*
 * Runs the app's lifecycle callbacks: startup for each process (main, async main, push, game), the
 * first-page, launcher and home-page hooks, version-change cleanup, environment switching and
 * exit. onMainProcessCreate sets up logging, event-bus subscribers, accounts, the downloader,
 * skins, the image loader, the router and the push SDK. onMainProcessAsyncCreate then sets up
 * uploading, caching, the RxJava error hook, crash and analytics reporting, and push callbacks
 * that store the registration id and token for setPushToken. Many steps check the
 * 'privacy_protocol_show' preference, which defaults to true, so they run only once it has been
 * stored as false.
 */
package com.dorrotro.app.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bumptech.glide.MemoryCategory;
import com.mob.MobSDK;
import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushCallback;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;
import com.dorrotro.app.receiver.AppReceiver;
import com.dorrotro.app.router.ThirdStationHandler;
import com.dorrotro.app.router.IxvirioInterpolator;
import com.dorrotro.app.router.IxvirioUriParamsParserFactory;
import com.dorrotro.app.router.IxvirioUriTransformer;
import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.base.BaseApplication;
import com.dorrotro.common.event.ApplicationEvent;
import com.dorrotro.common.event.PushMessageEvent;
import com.dorrotro.common.executor.net.DefaultSubscriber;
import com.dorrotro.common.glide.GlideApp;
import com.dorrotro.common.router.Router;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.NotificationTools;
import com.dorrotro.common.tools.SPTools;
import com.dorrotro.common.tools.TimeTools;
import com.dorrotro.feature.account.repository.api.LoginApi;
import com.dorrotro.lib.downloader.DownloaderManager;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.log.Logger;
import com.dorrotro.lib.log.Writer.FileWriter;
import com.dorrotro.lib.log.printer.LoggerOptions;
import com.dorrotro.lib.uploader.UploadManager;
import com.dorrotro.lib.utils.AppUtils;
import com.dorrotro.lib.utils.CleanUtils;
import com.dorrotro.lib.utils.FileIOUtils;
import com.dorrotro.lib.utils.FileUtils;
import com.dorrotro.lib.utils.PathUtils;
import com.dorrotro.lib.utils.ProcessUtils;
import com.dorrotro.lib.utils.RomUtils;
import com.dorrotro.lib.utils.SDCardUtils;
import com.dorrotro.lib.utils.ServiceUtils;
import com.dorrotro.lib.utils.StringUtils;
import com.dorrotro.lib.utils.Utils;
import com.dorrotro.lib.xlog.LogfileInfo;
import com.dorrotro.lib.xlog.XLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.ixvirio.app.data.database.DatabaseFactory;
import com.ixvirio.app.data.xtcp.XTcpPush;
import com.ixvirio.app.feature.skinlib.SkinManager;
import com.ixvirio.app.model.ConfigCenter;
import com.ixvirio.app.model.UserConfig;
import com.ixvirio.app.service.DownloadService;
import com.ixvirio.app.utils.AgreementUtils;
import com.ixvirio.app.utils.TimeIntervalUtil;
import com.ixvirio.app.utils.VersionUtils;
import com.ixvirio.app.utils.IxvirioUtils;
import com.ixvirio.app.utils.cachestore.CacheManager;
import com.ixvirio.app.utils.crypto.CryptoUtils;
import com.ixvirio.app.utils.extras.PermissionUtils;
import com.ixvirio.lib.downloader.clients.DefaultDownloadClient;

import java.io.File;
import java.util.Arrays;

import okhttp3.OkHttpClient;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;
import org.dorrotro.socket.SocketJNI;

import rx.exceptions.CompositeException;
import rx.plugins.RxJavaHooks;

public class ApplicationEventImpl implements ApplicationEvent {

    /**
     * Set by the first onLauncherShow call, so onLauncherFirstShow runs once per instance of this
     * class.
     */
    private boolean hasShowLauncher = false;
    /**
     * A single static API client serves both the server time sync in onLauncherFirstShow and the
     * push token upload in setPushToken.
     */
    private static final LoginApi ACCOUNT_API = new LoginApi();

    private void startHook() {
    }

    /**
     * Builds a dump of the current thread's stack with one frame per line, and the frames for
     * getStackTrace and this method are included.
     */
    private String getMethodStack() {
        StringBuilder stringBuffer = new StringBuilder();
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        for (StackTraceElement stackElement : stackElements) {
            stringBuffer.append(stackElement.toString() + "\n");
        }
        return stringBuffer.toString();
    }

    @Override
    public void onMainProcessCreate(BaseApplication application) {
        LogUtil.d("onMainProcessCreate start");
        startHook();

        // This is an exact string match, so every build type other than 'release' counts as
        // non-release and turns on the native, XLog and file logging below.
        boolean isRelease = AppTools.getBuildType().equals("release");   //是否是Release版本

        // The native socket and XLog setup share one try block, so an UnsatisfiedLinkError from a
        // native library that fails to load is printed and startup carries on with the event bus
        // and the later steps.
        try {
            SocketJNI.setSavePidPath(AppTools.getFileCachePath());
            SocketJNI.setExStoragePath(AppTools.getBaseCachePath() + File.separator);
            if (!isRelease) {
                SocketJNI.setLogPath(AppTools.getLogFilePath() + File.separator);
                // The level is 0 when the build is debuggable and 2 otherwise.
                SocketJNI.setLogLevel(AppTools.isDebug() ? 0 : 2, AppTools.isDebug(), true);
            }

            if (!isRelease) {
                XLog.setLogLevel(2);
                XLog.enablePrint();
                LogfileInfo info = new LogfileInfo();
                info.setOutputFilePath(AppTools.getLogFilePath() + File.separator);
                // XLog output goes to the same log directory as the native socket logs, and the
                // files are written encrypted.
                info.enableCrypto();
                XLog.enableLogfile(info);
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        LogUtil.d("onMainProcessCreate init EventBus");
        EventBus.register(new PermissionsEventImpl());
        // The preference defaults to true, which means the privacy prompt has not been accepted,
        // so notification handling is registered only after it has been stored as false.
        if (!SPTools.getAppSP().getBoolean("privacy_protocol_show", true)) {
            EventBus.register(new NotificationEventImpl());
        }
        LogUtil.d("onMainProcessAsyncCreate NotificationTools init");
        NotificationTools.createAllNotificationChannel();
        EventBus.register(new BadgerUpdateEventImpl());
        EventBus.register(new AccountEventImpl());
        EventBus.register(new ExceptionEventImpl());
        EventBus.register(new PushMessageEventImpl());
        EventBus.register(new CacheEventImpl());

        LogUtil.d("onMainProcessCreate init StatusChanged");
        // 应用状态监听事件
        AppUtils.registerAppStatusChangedListener(this, new AppStatusChangedEventImpl());

        // 日志之初始化
        LoggerOptions.Builder loggerBuilder = new LoggerOptions.Builder()
                .logLevel(isRelease ? 6 : 2)
                .addDatabaseWriter(new DatabaseWriterProxyImpl()) // 数据库写入
                .printEnable(!isRelease)
                .writeEnable(!isRelease);
        // Non-release builds also get a text file writer that passes each entry through
        // CryptoUtils.encryptToLocal before it is written; the level and write flag set here
        // repeat the non-release values already given above.
        if (!isRelease) {
            loggerBuilder
                    .logLevel(2) // 日志等级
                    .writeEnable(true) // 写入总开关
                    .addTextWriter(new FileWriter(AppTools.getLogFilePath() + File.separator, CryptoUtils::encryptToLocal));  // File写入，加密后写入本地
        }
        Logger.init(loggerBuilder.build());

        // 调试时输出SQL日志
        QueryBuilder.LOG_SQL = AppTools.isDebug();
        // Both flags are static fields on greenDAO's QueryBuilder, so they apply to every query in
        // the process.
        QueryBuilder.LOG_VALUES = AppTools.isDebug();

        LogUtil.d("onMainProcessCreate init AccountManager");
        //账号系统初始化
        AccountManager.init();
        LogUtil.d("onMainProcessCreate init DownloaderManager");
        //下载器初始化
        DownloaderManager.getInstance().setCacheDiskUtils(AppTools.getAppCache());
        DownloaderManager.getInstance().setOkHttpClient(AppTools.getOkHttpClient());
        DownloaderManager.getInstance().setExecutor(AppTools.getAppExecutors().networkIO());
        LogUtil.d("onMainProcessCreate init skin");
        //皮肤库初始化
        SkinManager.getInstance().load();
        LogUtil.d("onMainProcessCreate init imageloader");
        //图片加载器初始化
        GlideApp
                .get(application)
                .setMemoryCategory(MemoryCategory.NORMAL);
        // The router is built from a URI transformer, a parameter-parser factory, an interpolator
        // and a handler; taps on push notifications later open their jump URI through it.
        LogUtil.d("onMainProcessCreate init router");
        //路由器初始化
        Router.init(new IxvirioUriTransformer(),
                new IxvirioUriParamsParserFactory(),
                new IxvirioInterpolator(),
                new ThirdStationHandler());
        //语言初始化
        IxvirioUtils.setLocalLanguageAndDefaultFontSize(IxvirioUtils.getLanguageLocal());
        LogUtil.d("onMainProcessCreate MobSDK init");
        //MobSDK初始化
        MobSDK.init(application);
        //用户已同意隐私协议时提交授权结果
        if (!SPTools.getAppSP().getBoolean("privacy_protocol_show", true)) {
            // The push SDK is initialized either way, but the grant is submitted only once the
            // privacy prompt has been accepted.
            MobSDK.submitPolicyGrantResult(true);
        }
        LogUtil.d("onMainProcessCreate end");
    }

    /**
     * The cache's clock and user id are supplied as callbacks, so they are read again on each call
     * instead of being fixed when the cache is set up.
     */
    @Override
    public void onMainProcessAsyncCreate(BaseApplication application) {
        LogUtil.d("onMainProcessAsyncCreate start");
        LogUtil.d("onMainProcessAsyncCreate UploadManager init");
        //上传器初始化
        UploadManager.getInstance().setExecutor(AppTools.getAppExecutors().networkIO());
        UploadManager.getInstance().setOkHttpClient(AppTools.getOkHttpClient());

        LogUtil.d("onMainProcessAsyncCreate CacheManager init");
        //缓存初始化
        CacheManager.init(application, new CacheManager.ConfigProvider() {
            @Override
            public long getCurrentTime() {
                // Returns the adjusted current time in milliseconds instead of the raw device
                // clock.
                return TimeTools.getAdjustCurrentMills();
            }

            @Override
            public long getCurrentUserId() {
                return AccountManager.getAccount().getUid();
            }
        }, new CacheManager.DatabaseFileProvider() {
            @Override
            public File getCommonDatabaseFile(Context context) {
                // The shared cache is a single file in the system database directory.
                return new File(DatabaseFactory.getSysDir(context), "common-cache.db");
            }

            @Override
            public File getUserDatabaseFile(Context context, long userId) {
                // Each user's cache lives in that user's directory and is named after the uid,
                // e.g. uid 42 gives 42-cache.db.
                return new File(DatabaseFactory.getUserDir(context, userId), userId + "-cache.db");
            }
        });

        //Rx错误回调初始化
        RxJavaHooks.setOnError(throwable -> {
            // Only RuntimeExceptions are acted on; any other throwable that reaches this hook is
            // dropped without logging.
            if (throwable instanceof RuntimeException) {
                // Debuggable develop builds crash on purpose by rethrowing, while every other
                // build logs the message and sends the throwable to crash reporting.
                if (AppTools.getBuildType().equals("develop") && AppTools.isDebug()) {
                    // A plain runtime exception is wrapped and thrown at once; a
                    // CompositeException goes on to the loop below.
                    if (!(throwable instanceof CompositeException)) {
                        throw new RuntimeException(throwable);
                    }

                    // The composite is rethrown only if at least one inner exception is a
                    // RuntimeException, and it is the whole composite that gets wrapped; otherwise
                    // nothing happens.
                    for (Throwable innerThrowable : ((CompositeException) throwable).getExceptions()) {
                        if (innerThrowable instanceof RuntimeException) {
                            throw new RuntimeException(throwable);
                        }
                    }
                } else {
                    LogUtil.e(true, "throwable:{}", throwable.getMessage());
                    CrashReport.postCatchedException(throwable);
                }
            }
        });

        LogUtil.d("onMainProcessAsyncCreate XTcpManager init");
        //下载客户端初始化
        DefaultDownloadClient.init(new OkHttpClient());
        LogUtil.d("onMainProcessAsyncCreate Bugly init");
        //bugly初始化
        AppTools.getAppExecutors().backThread().execute(new Runnable() {
            @Override
            public void run() {
                initBugly();
            }
        });
        LogUtil.d("onMainProcessAsyncCreate Umeng init");
        //umeng初始化
        initUmeng();
        //广播注册
        IntentFilter filter = new IntentFilter();
        // The receiver is registered for headset plug and unplug broadcasts only.
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        AppReceiver receiver = new AppReceiver();
        AppTools.registerReceiver(true, receiver, filter);
        LogUtil.d("onMainProcessAsyncCreate SoundHelper init");
        LogUtil.d("onMainProcessAsyncCreate NotificationTools init");
        //通知初始化
        NotificationTools.createAllNotificationChannel();


        //获取设备id
        MobPush.getRegistrationId(new MobPushCallback<String>() {
            @Override
            public void onCallback(String rid) {
                LogUtil.d("MobPush RegistrationId:" + rid);

                // The registration id is stored under 'mob_register_id', which setPushToken reads.
                // Each time this callback runs it also adds the 'all_new_topic' tag and asks for
                // the tag list, and the answer comes back through onTagsCallback.
                SPTools.getAppSP().put("mob_register_id", rid);

                //添加tag
                MobPush.addTags(new String[]{"all_new_topic"});
                MobPush.getTags();

            }
        });

        //获取设备token
        MobPush.getDeviceToken(new MobPushCallback<String>() {
            @Override
            public void onCallback(String token) {
                LogUtil.d("MobPush RegistrationId:" + token);
                // The device token is stored under a separate key, and setPushToken sends it along
                // with the registration id.
                SPTools.getAppSP().put("push_register_id", token);
            }
        });

        //注册消息接收器
        MobPush.addPushReceiver(new MobPushReceiver() {
            @Override
            public void onCustomMessageReceive(Context context, MobPushCustomMessage mobPushCustomMessage) {
                // Custom messages and notification messages go to the same PushMessageEvent
                // handler through EventBus.postMain; PushMessageEventImpl was registered for it in
                // onMainProcessCreate.
                EventBus.postMain(PushMessageEvent.class).onMobMessagePush(mobPushCustomMessage);
            }

            @Override
            public void onNotifyMessageReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {
                EventBus.postMain(PushMessageEvent.class).onMobMessagePush(mobPushNotifyMessage);
            }

            @Override
            public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {
                LogUtil.d("MobPush onNotifyMessageOpenedReceive() mobPushNotifyMessage={}", mobPushNotifyMessage);
                //埋点：app启动后_push点击
                MobclickAgent.onEvent(Utils.getApp(), "A0102_Start_Push_Click");

                try {
                    // The 'pushData' extra is parsed as JSON into XTcpPush and its jump URI is
                    // opened from the current activity. If the extra is missing, Gson returns null
                    // and getJumpUri throws, so the catch logs it and nothing opens.
                    String jumpPath = AppTools.getGson().fromJson(mobPushNotifyMessage.getExtrasMap().get("pushData"), XTcpPush.class).getJumpUri();
                    Router.createStationWithUri(jumpPath).start(AppUtils.currentActivity());
                } catch (Exception e) {
                    LogUtil.e(e, "");
                }

            }

            @Override
            public void onTagsCallback(Context context, String[] tags, int operation, int errorCode) {
                LogUtil.d("MobPush onTagsCallback() tags={}, operation={}, errorCode={}", Arrays.toString(tags), operation, errorCode);
            }

            @Override
            public void onAliasCallback(Context context, String alias, int operation, int errorCode) {
                LogUtil.d("MobPush onAliasCallback() alias={} operation={},errorCode={}", alias, operation, errorCode);
            }
        });

        LogUtil.d("onMainProcessAsyncCreate end");
    }

    /**
     * The push process repeats only the XLog file setup, without the native socket logging, and
     * starts crash reporting synchronously.
     */
    @Override
    public void onPushProcessCreate(BaseApplication application) {
        // 日志之初始化
        if (!AppTools.getBuildType().equals("release")) {
            XLog.setLogLevel(2);
            XLog.enablePrint();
            LogfileInfo info = new LogfileInfo();
            info.setOutputFilePath(AppTools.getLogFilePath() + File.separator);
            info.enableCrypto();
            XLog.enableLogfile(info);
        }
        //bugly初始化
        initBugly();
    }

    /**
     * The game process sets up only the account system.
     */
    @Override
    public void onGameProcessCreate(BaseApplication application) {
        //账号系统初始化
        AccountManager.init();
    }

    /**
     * Both calls are sent through EventBus.postMain to ApplicationEvent subscribers instead of
     * calling this object's methods directly.
     */
    @Override
    public void onFirstPageCreate(Activity activity) {
        EventBus.postMain(ApplicationEvent.class).onPreLoad();
        EventBus.postMain(ApplicationEvent.class).onDataUpload();
    }

    @Override
    public void onLauncherShow(Activity activity) {
        LogUtil.d("onLauncherShow: {}", hasShowLauncher);
        if (!hasShowLauncher) {
            hasShowLauncher = true;
            onLauncherFirstShow(activity);
        }
    }

    /**
     * On a background executor this syncs the server time offset, records the startup analytics
     * event and loads the config center.
     */
    public void onLauncherFirstShow(Activity activity) {
        AppTools.getAppExecutors().backThread().execute(() -> {
            //重置adjust时间
            ACCOUNT_API.syncTs().subscribe(new DefaultSubscriber<String>() {
                @Override
                public void onNext(String s) {
                    super.onNext(s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // Saves the server's 'adjust' value and the local time in whole seconds,
                        // e.g. 5,999 ms gives 5. If 'adjust' is missing or not numeric, getLong
                        // throws before either value is stored, so both keys keep their old
                        // values.
                        SPTools.getAppSP().put("app_adjust_ts", jsonObject.getLong("adjust"));
                        SPTools.getAppSP().put("app_last_adjust_time", System.currentTimeMillis() / 1000);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            //埋点：app启动_闪屏
            MobclickAgent.onEvent(Utils.getApp(), "StartUp");

            ConfigCenter.getConfig(Utils.getApp());
        });
    }

    @Override
    public void onHomePageShow(Activity activity) {
        EventBus.postMain(ApplicationEvent.class).onApplicationUpdateCheck();
        // The battery-optimization prompt is skipped on the emui and miui ROMs, and on other ROMs
        // it is checked only while 'flag_ignoring_batter' is still false.
        String rom = RomUtils.getRom().getRomName();
        if (!"emui".equals(rom) && !"miui".equals(rom) && !SPTools.getAppSP().getBoolean("flag_ignoring_batter", false)) {
            if (!PermissionUtils.isIgnoringBatteryOptimizations(activity)) {
                LogUtil.d("isIgnoringBatteryOptimizations = false");
                PermissionUtils.showIgnoringBatteryOptimizationsDialog(activity);
            } else {
                LogUtil.d("isIgnoringBatteryOptimizations = true");
            }
            // The flag is set whether or not the dialog was shown, so the check happens at most
            // once.
            SPTools.getAppSP().put("flag_ignoring_batter", true, true);
        }
    }

    /**
     * Records the exit in analytics, cancels notifications, stops the download service, resets the
     * stored app and daemon ids to 0 and finishes all activities before a task on the main-thread
     * executor ends the process.
     */
    @Override
    public void onExit() {
        MobclickAgent.onEvent(Utils.getApp(), "UserExitApp");
        MobclickAgent.onKillProcess(Utils.getApp());
        //取消所有通知
        NotificationTools.cannelAll();
        ServiceUtils.stopService(DownloadService.class);
        //退出程序重置
        SPTools.getAppSP().put("app_id", 0);
        SPTools.getAppSP().put("daemon_id", 0);
        AppUtils.finishAllActivities();
        AppTools.getAppExecutors().mainThread().execute(() -> {
            ProcessUtils.killAllBackgroundProcesses();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        });
    }

    /**
     * Compares the version code stored in user config with the running one, and any change, up or
     * down, counts. The new code is saved first and the migration runs afterwards on a background
     * thread, so each change is tried once and a failure is only logged. E.g. stored 6060 and
     * running 6072: 6072 is saved, then onApplicationUpdate(6060, 6072) runs. Logged-out users are
     * skipped.
     */
    @Override
    public void onApplicationUpdateCheck() {
        if (AccountManager.isLogin()) {
            int lastVerCode = UserConfig.getInt("cur_version_code", 0);
            if (lastVerCode != AppUtils.getAppVersionCode()) {
                UserConfig.setInt("cur_version_code", AppUtils.getAppVersionCode());
                AppTools.getAppExecutors().backThread().execute(() -> {
                    try {
                        onApplicationUpdate(lastVerCode, AppUtils.getAppVersionCode());
                    } catch (Exception e) {
                        LogUtil.e(e.getMessage());
                    }
                });
            }
        }
    }

    /**
     * The preference resets run only when the version goes up, but the directory deletions below
     * depend only on their own thresholds, so they also run after a downgrade.
     */
    private void onApplicationUpdate(int oldVerCode, int curVerCode) {
        LogUtil.d("版本更新 oldCode = {}, newCode = {}", oldVerCode, curVerCode);
        TimeIntervalUtil.resetLast();

        if (curVerCode > oldVerCode) {
            //只在版本更新后重置
            SPTools.getAppSP().remove("client_server_adjust");
            //重置app id和daemon id
            SPTools.getAppSP().remove("app_id");
            SPTools.getAppSP().remove("daemon_id");

            if (AccountManager.isLogin()) {
                //重置论坛最后更新时间
                SPTools.getUserSP().remove("key_forum_last_update_time");
            }

        }

        // Each threshold except 6072 is tested against the current version only, so the cleanup
        // repeats on every later change. E.g. going from 6060 to 6070 deletes again.
        if (curVerCode >= 6056) {
            String targetPath = SDCardUtils.getSDCardPathByEnvironment();
            if (!StringUtils.isEmpty(targetPath)) {
                FileUtils.deleteDir(targetPath + ".wucai");
            }
        }


        // This one fires only when crossing 6072 from below: 6060 to 6072 deletes the user's uid
        // folder in internal app data, but 6072 to 6080 does not.
        if (oldVerCode < 6072 && curVerCode >= 6072) {
            String targetPath = PathUtils.getInternalAppDataPath() + File.separator + AccountManager.getAccount().getUid();
            if (!StringUtils.isEmpty(targetPath)) {
                FileUtils.deleteDir(targetPath);
            }
        }

        // The test is strictly greater than 6072, so changing to exactly 6072 keeps the
        // 'uil-images' caches, while 6072 to 6073 removes them from both the internal and the
        // external cache directory.
        if (curVerCode > 6072) {
            String targetPath = PathUtils.getInternalAppCachePath() + File.separator + "uil-images";
            FileUtils.deleteDir(targetPath);
            targetPath = PathUtils.getExternalAppCachePath() + File.separator + "uil-images";
            FileUtils.deleteDir(targetPath);
        }
    }

    private void preSyncHideSwitchConfig() {
    }

    /**
     * Crash reporting starts only after the privacy prompt has been accepted. The channel is the
     * build flavor, debug mode follows AppTools.isDebug, and the user id is the account uid, or
     * 'unknown' when logged out.
     */
    private void initBugly() {
        if (!SPTools.getAppSP().getBoolean("privacy_protocol_show", true)) {
            CrashReport.UserStrategy userStrategy = (CrashReport.UserStrategy) new CrashReport.UserStrategy(Utils.getApp()).setAppChannel(AppTools.getFlavor());

            LogUtil.d("userStrategy.isBuglyLogUpload() {}", userStrategy.isBuglyLogUpload());
            CrashReport.initCrashReport(Utils.getApp(), "YOUR_BUGLY_APP_ID", AppTools.isDebug(), userStrategy);
            if (AccountManager.isLogin()) {
                CrashReport.setUserId(String.valueOf(AccountManager.getAccount().getUid()));
                LogUtil.d("上报bugly 用户id{}", CrashReport.getUserId());
            } else {
                CrashReport.setUserId("unknown");//未登录情况下
            }
            LogUtil.d("Bugly init end");
        }

    }

    /**
     * preInit always runs, but the full init runs only after the privacy prompt has been accepted;
     * the session setting and the normal-start event apply either way.
     */
    private void initUmeng() {

        LogUtil.v("initUmeng");
        UMConfigure.setLogEnabled(AppTools.isDebug());
        UMConfigure.preInit(Utils.getApp(), "YOUR_UMENG_APP_KEY", AppTools.getFlavor());

        if (!SPTools.getAppSP().getBoolean("privacy_protocol_show", true)) {
            UMConfigure.init(Utils.getApp(), "YOUR_UMENG_APP_KEY", AppTools.getFlavor(),
                    1, null);
        }

        //友盟统计
        MobclickAgent.setSessionContinueMillis(60000);  //两次APP会话的最小时间间隔，不足记为同一次会话
        UMConfigure.setProcessEvent(true);
        //埋点：app启动_普通启动
        MobclickAgent.onEvent(Utils.getApp(), "A0101_Start_Normal_Click");

    }

    /**
     * Logs out, wipes the app's private files, databases, preferences and caches, deletes every
     * entry under the parent of filesDir, records the new environment and then exits through
     * onExit.
     */
    @Override
    public void onEnvironmentChange(int environment) {
        AccountManager.logout();
        CleanUtils.cleanInternalFiles();
        CleanUtils.cleanInternalDbs();
        CleanUtils.cleanInternalSp();
        CleanUtils.cleanInternalCache();
        CleanUtils.cleanExternalCache();
        // Each entry in the data directory is first emptied and then removed, and both results are
        // logged.
        for (String file : Utils.getApp().getFilesDir().getParentFile().list()) {
            boolean contentsDeleted = FileUtils.deleteAllInDir(Utils.getApp().getFilesDir().getParentFile().getPath() + File.separator + file);
            boolean dirDeleted = FileUtils.deleteDir(Utils.getApp().getFilesDir().getParentFile().getPath() + File.separator + file);
            LogUtil.d("onEnvironmentChange env:{} clear path:{} result:{} {}", environment, file, contentsDeleted, dirDeleted);
        }

        // The environment number is written as decimal text, e.g. 2 becomes the text "2", and it
        // is written after the wipe so the wipe cannot remove it.
        FileIOUtils.writeFileFromBytesByStream(AppTools.getBaseCachePath() + File.separator + "environment", Integer.toString(environment).getBytes());
        onExit();
    }

    @Override
    public void onDataUpload() {
    }

    @Override
    public void onGlobalNoticeCheck(Activity activity) {

    }

    @Override
    public void onPreLoad() {
        preSyncHideSwitchConfig();
    }

    //检查用户协议
    @Override
    public void onAgreementCheck(Activity fragment) {
        AgreementUtils.showAgreement(fragment);
    }

    //检测版本更新
    @Override
    public void onVersionUpgradeCheck(Activity fragment) {
        VersionUtils.whetherCheckUpdateVer(fragment);
    }

    //执行apk安装
    @Override
    public void onInstallApk(int type) {
        // Only type 123 starts the install check; every other value is ignored.
        if (type == 123) {
            VersionUtils.checkInstallApk();
        }
    }

    @Override
    public void setPushToken() {

        // Reads the registration id and device token saved by the push callbacks in
        // onMainProcessAsyncCreate.
        String registerId = SPTools.getAppSP().getString("mob_register_id");
        String token = SPTools.getAppSP().getString("push_register_id");

        if (AccountManager.isLogin()) {
            // Sending needs a logged-in user and a non-empty registration id; the token itself is
            // not checked, and the response goes to a default subscriber.
            if (null != registerId && registerId.length() > 0) {
                ACCOUNT_API.get_V1_Token_Set(registerId, token)
                        .subscribe(new DefaultSubscriber<>());
            }
        }
    }


}
