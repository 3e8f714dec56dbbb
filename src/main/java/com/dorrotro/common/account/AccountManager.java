/*
 * Keeps one process-wide Account in memory and persists it as encrypted JSON in a named
 * preferences store, built lazily on the first static call through init. The constructor migrates
 * the two older storage formats through TransformTools. After that it reads the current format.
 * login, update and logout copy fields into the held Account with TransformTools.copy, then call
 * save() and post an event on the main thread. save() also mirrors the access token to a file on
 * external storage, encrypted with a device-derived key. getLastLoginInfo reads that file back,
 * and logout deletes it.
 */
package com.dorrotro.common.account;

import android.Manifest;

import com.google.gson.Gson;
import com.dorrotro.common.event.account.AccountLoginEvent;
import com.dorrotro.common.event.account.AccountLogoutEvent;
import com.dorrotro.common.event.account.AccountUpdateEvent;
import com.dorrotro.common.tools.AppTools;
import com.dorrotro.common.tools.FileTools;
import com.dorrotro.lib.crypto.XCrypto;
import com.dorrotro.lib.eventbus.EventBus;
import com.dorrotro.lib.log.LogUtil;
import com.dorrotro.lib.utils.DeviceUtils;
import com.dorrotro.lib.utils.FileIOUtils;
import com.dorrotro.lib.utils.FileUtils;
import com.dorrotro.lib.utils.Md5Utils;
import com.dorrotro.lib.utils.PathUtils;
import com.dorrotro.lib.utils.RomUtils;
import com.dorrotro.lib.utils.SPUtils;
import com.dorrotro.lib.utils.StringUtils;
import com.dorrotro.lib.utils.Utils;

import java.io.File;

import permissions.dispatcher.PermissionUtils;

/**
 * 账户管理类
 **/
public class AccountManager {

    /**
     * Written under VERSION whenever data is stored; a missing key reads as -1 in the constructor
     * and sends it down the migration branch.
     */
    private static final int CUR_VERSION = 1;
    private static final String VERSION = "version";
    private static final String FILE_NAME = "account";
    private static final String KEY_ACCOUNT_NAME = "data";
    private static final int USER_ROLE_ADMIN = 1;
    private static final int USER_ROLE_NORMAL = 2;
    private final Gson gson;
    private final SPUtils sharedPreferences;
    private static final String KEY_HISTORY_FILE_NAME = ".a";
    /**
     * The single Account handed out by getAccount; login, update and logout overwrite its fields
     * instead of replacing it, so references callers already hold keep seeing the current state.
     */
    private Account account;


    /**
     * Created once by init(); every static method reaches it through getInstance(), which calls
     * init() first.
     */
    private static AccountManager accountManager;


    private AccountManager() {
        gson = AppTools.getGson();
        sharedPreferences = SPUtils.getInstance(FILE_NAME);
        int version = sharedPreferences.getInt(VERSION, -1);
        LogUtil.d("AccountManager version:{}", version);
        // A negative version means no versioned data was ever written, so the account must come
        // from a legacy source or start blank.
        if (version < 0) {
            String old = sharedPreferences.getString("account");

            // The legacy "account" preference takes priority; only when it is empty is the older
            // app.dat file tried, and with neither present a blank Account is used.
            if (StringUtils.isEmpty(old)) {
                final File oldOldFile = FileTools.getCommonFile("app.dat");
                if (FileUtils.isFileExists(oldOldFile)) {
                    String content = FileIOUtils.readFile2String(oldOldFile);
                    account = TransformTools.fromOldV1(content);
                } else {
                    account = new Account();
                }
            } else {
                account = TransformTools.fromOldV2(old);
            }
            // Persisting in the new format and deleting the legacy files and preference keys runs
            // on the disk executor, so construction does not wait on file I/O.
            AppTools.getAppExecutors().diskIO().execute(() -> {
                save();
                //删除老版本数据
                FileUtils.deleteFile(FileTools.getCommonFile("app.dat"));
                FileUtils.deleteFile(FileTools.getUserPath("user.dat"));
                // The per-user preferences file is named from the uid of the account just
                // migrated, so this path depends on the migration result.
                FileUtils.deleteFile(PathUtils.getDataPath()
                        + File.separator + "shared_prefs"
                        + File.separator + "share_user_" + account.getUid());
                sharedPreferences.remove("account");
                sharedPreferences.remove("lastTimeLoginUserName");
                sharedPreferences.remove("loginMethod", true);
            });
            // The version is marked on the calling thread, so a later construction takes the
            // normal branch without waiting for the background save.
            sharedPreferences.put(VERSION, CUR_VERSION);
            LogUtil.d("AccountManager account:{}", account);
        } else {
            // An older nonzero version is only restamped; the stored data is parsed in the current
            // format regardless.
            if (CUR_VERSION != version) {
                sharedPreferences.put(VERSION, CUR_VERSION);
            }
            String data = sharedPreferences.getString(KEY_ACCOUNT_NAME, "");
            account = parse(data);
            LogUtil.d("AccountManager account:{}", account);
            // parse returns a blank Account for empty data, but the Gson result can still be null,
            // so this keeps account non-null for the static getters.
            if (account == null) {
                account = new Account();
            }
        }
    }

    /**
     * Stores the account only while it has a non-empty access token; otherwise it removes both the
     * stored data and the version key, which is how logout clears persisted state.
     */
    private void save() {
        LogUtil.d("save account:{}", account);
        if (this.account != null && !StringUtils.isEmpty(account.getAccessToken())) {

            LogUtil.d("save account111:{}", XCrypto.encrypt2local("11111"));
            LogUtil.d("save account222:{}", XCrypto.encrypt2local(gson.toJson(account)));

            sharedPreferences.put(VERSION, CUR_VERSION);
            sharedPreferences.put( KEY_ACCOUNT_NAME, XCrypto.encrypt2local(gson.toJson(account)), true);
            // Each successful save also rewrites the external-storage token file, subject to the
            // permission check inside saveAccessToken.
            saveAccessToken(this.account.getAccessToken());

        } else {
            sharedPreferences.remove(KEY_ACCOUNT_NAME, true);
            sharedPreferences.remove(VERSION);
        }
    }

    /**
     * Double-checked locking, so concurrent first callers build only one instance.
     */
    public static void init() {
        if (accountManager == null) {
            synchronized (AccountManager.class) {
                if (accountManager == null) {
                    accountManager = new AccountManager();
                }
            }
        }
    }

    private static AccountManager getInstance() {
        init();
        return accountManager;
    }

    /**
     * Expects the encrypted JSON form produced by save(); empty input yields a blank Account,
     * otherwise the text is decrypted and then deserialized with Gson.
     */
    private Account parse(String data) {
        LogUtil.d("data before: {}", data);
        if (StringUtils.isEmpty(data)) {
            return new Account();
        }
        data = XCrypto.decrypt(data);
        LogUtil.d("data after decrypt");
        return gson.fromJson(data, Account.class);
    }

    public static void login(String data) {
        LogUtil.d("login: {}", data);
        Account account = getInstance().parse(data);
        login(account);
    }

    /**
     * data must be non-null because equals is called on it. When it differs from the held account,
     * its fields are copied in. The account is saved and a login event is posted either way.
     */
    public static void login(Account data) {
        LogUtil.d("login: {}", data);
        //避免重复赋值
        LogUtil.d("equals:{}",getAccount()==null);
        if (!data.equals(getAccount())) {
            TransformTools.copy(data, getAccount());
        }
        LogUtil.d("save:{}");
        getInstance().save();
        EventBus.postMain(AccountLoginEvent.class).onLogin();
    }

    public static void update(String data) {
        LogUtil.d("update: {}", data);
        Account account = getInstance().parse(data);
        update(account);
    }

    public static void update(Account data) {
        LogUtil.d("update: {}", data);
        // Compares by reference, so only passing the held instance itself skips the copy; the save
        // and the update event always follow.
        if (getAccount() != data) {
            TransformTools.copy(data, getAccount());
        }
        getInstance().save();
        EventBus.postMain(AccountUpdateEvent.class).onUpdate();
    }

    public static void logout() {
        try {
            String string= null;
            string.equals("");
        }catch (Exception e){
            e.printStackTrace();
        }
        LogUtil.d("logout");
        // The logout event is posted before the fields are blanked and before save() removes the
        // stored entry.
        EventBus.postMain(AccountLogoutEvent.class).onLogout();
        // Copying a fresh Account resets every field TransformTools.copy handles; with an empty
        // token, save() then takes its removal branch.
        TransformTools.copy(new Account(), getAccount());
        getInstance().save();
        delSdcardAccessToken();
    }

    public static Account getAccount() {
        return getInstance().account;
    }

    /**
     * Logged in means the held account has a non-empty access token; role and other fields are not
     * checked.
     */
    public static boolean isLogin() {
        LogUtil.d("isNUll:{}",(getAccount() != null));
                return getAccount() != null && !StringUtils.isEmpty(getAccount().getAccessToken());
    }

    /**
     * Only role 1 counts as admin.
     */
    public static boolean isAdmin(){
        return  getAccount()!=null && getAccount().getRole() == USER_ROLE_ADMIN;
    }


    /**
     * Writes nothing without WRITE_EXTERNAL_STORAGE, so the token file may be missing even after a
     * successful login.
     */
    public static void saveAccessToken(final String accessToken){
        LogUtil.d("saveAccessToken");
        boolean isGranted= PermissionUtils.hasSelfPermissions(Utils.getApp(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (isGranted) {
            // The key is an MD5 of the locally encrypted device model, ROM name and application
            // id; getLastLoginInfo rebuilds it from the same inputs and must stay identical to
            // read the file.
            String key=Md5Utils.encrypt(XCrypto.encrypt2local(DeviceUtils.getModel()+ RomUtils.getRom().getRomName()+ AppTools.getApplicationId()));
            String value= XCrypto.customEncrypt(key,accessToken);
            FileIOUtils.writeFileFromString(new File(AppTools.getExtStoragePath(), KEY_HISTORY_FILE_NAME),value);
        }

    }


    /**
     * Returns null when the file is absent or empty; no permission check is made before reading.
     */
    public static String getLastLoginInfo(){
        LogUtil.d("getLastLoginInfo");
            File file=new File(AppTools.getExtStoragePath(),KEY_HISTORY_FILE_NAME);
            String accessToken=null;
            if (file.exists()){
                String result=FileIOUtils.readFile2String(file);
                if (!StringUtils.isEmpty(result)){
                    String key=Md5Utils.encrypt(XCrypto.encrypt2local(DeviceUtils.getModel()+ RomUtils.getRom().getRomName()+ AppTools.getApplicationId()));
                    accessToken=XCrypto.customDecrypt(key,result);
                }
            }
            LogUtil.d("getSdcardAccessToken accessToken found:{}" ,accessToken != null);
            return  accessToken;

    }

    /**
     * Deletion is skipped without write permission, so the file can outlive logout.
     */
    private static void delSdcardAccessToken(){
        LogUtil.d("delSdcardAccessToken");
        boolean isGranted= PermissionUtils.hasSelfPermissions(Utils.getApp(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (isGranted) {
            FileUtils.deleteFile(new File(AppTools.getExtStoragePath(), KEY_HISTORY_FILE_NAME));
            LogUtil.d("delSdcardAccessToken");
        }
    }
}
