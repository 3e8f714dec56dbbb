/*
 * Builds and caches two database stores: a shared one in the common private directory and an
 * encrypted one per account in a directory named after that account's id. The system store is
 * created once with double-checked locking. The user store is rebuilt whenever the account id
 * reported by AccountManager differs from the cached mUserId, and the old store is closed first.
 * One DaoSessionProxy is handed out and repointed at the current user's session, so holders keep a
 * stable reference across account switches.
 */
package com.ixvirio.app.data.database;

import android.content.Context;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.database.DaoSessionProxy;
import com.ixvirio.app.database.DataBaseHelper;
import com.ixvirio.app.database.base.DataBaseConfig;
import com.ixvirio.app.database.bean.DaoSession;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.dorrotro.db.GetDbPassword;

@Singleton
public final class DatabaseFactory {
    /**
     * Appended to the account id to form the user file name, e.g. id 42 gives
     * "42-new-database-encrypt.db"; DatabaseInterceptor recognises user databases by this suffix.
     */
    public static final String SYSTEMDATABASENAME = "wannengai-app-database.db";
    public static final String USERDATABASENAME = "-new-database-encrypt.db";

    /**
     * Both store fields are volatile so the unlocked first check in the create methods sees a
     * fully published store.
     */
    private volatile DatabaseStore mApp;
    private volatile DatabaseStore mUser;
    /**
     * A single wrapper shared by all callers; only its inner session is swapped when the user
     * store is rebuilt.
     */
    private DaoSessionProxy daoSessionProxy = new DaoSessionProxy();

    /**
     * Account id the current mUser was opened for, compared against the live account id on every
     * createUserDatabase call.
     */
    private volatile long mUserId;
    private Context mContext;

    @Inject
    public DatabaseFactory(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null!!!");
        }
        // Captured at construction, but with mUser still null the first createUserDatabase call
        // builds a store regardless.
        mUserId = AccountManager.getAccount().getUid();
        mContext = context;
    }

    /**
     * Goes through createUserDatabase first, so an account change triggers a rebuild before the
     * session is placed on the proxy.
     */
    public DaoSessionProxy getUserDaoSession() {
        DaoSession daoSession = createUserDatabase().getDaoSession();
        daoSessionProxy.setDaoSession(daoSession);
        return daoSessionProxy;
    }

    /**
     * The mkdir is only a fallback for when getDir did not leave a directory at that path.
     */
    public static File getUserDir(Context context, long userId) {
        File file = context.getApplicationContext().getDir("user-" + userId, Context.MODE_PRIVATE);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdir();
        }
        return file;
    }

    public static File getSysDir(Context context) {
        File file = context.getApplicationContext().getDir("user-common", Context.MODE_PRIVATE);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdir();
        }
        return file;
    }

    /**
     * Zero differs from any nonzero account id, so the next createUserDatabase call reopens the
     * user store and closes the old one.
     */
    public void resetUserDbStore() {
        mUserId = 0L;
    }

    public DatabaseStore createSystemDatabase() {
        if (mApp == null) {
            synchronized (this) {
                if (mApp == null) {
                    DataBaseConfig.Builder builder = new DataBaseConfig.Builder(mContext)
                            .setDatabasePath(getSysDir(mContext).getAbsolutePath())
                            .setDatabaseName(SYSTEMDATABASENAME)
                            .setDatabaseHelperInterceptor(new DatabaseInterceptor());
                    mApp = new DatabaseStore(new DataBaseHelper(builder.build()));
                }
            }
        }
        return mApp;
    }

    public DatabaseStore createUserDatabase() {
        // The unlocked check avoids locking in the common case; it is repeated under the lock
        // because another thread may have rebuilt the store meanwhile.
        if (mUser == null || mUserId != AccountManager.getAccount().getUid()) {
            synchronized (this) {
                if (mUser == null || mUserId != AccountManager.getAccount().getUid()) {
                    LogUtil.d("createUserDB  userId  {}", AccountManager.getAccount().getUid());
                    LogUtil.d("createUserDB  Current userId  {}", mUserId);
                    // Read once so that the file name, password, directory and mUserId all use the
                    // same id.
                    long userId = AccountManager.getAccount().getUid();
                    String dbName = userId + USERDATABASENAME;
                    LogUtil.d("db name={}", dbName);
                    String dbPassword = GetDbPassword.getDbPassword(String.valueOf(userId), mContext);
                    DataBaseConfig.Builder builder = new DataBaseConfig.Builder(mContext)
                            .setDatabasePath(getUserDir(mContext, userId).getAbsolutePath())
                            .setDatabaseHelperInterceptor(new DatabaseInterceptor())
                            .setDbPassword(dbPassword)
                            .setDatabaseName(dbName);
                    // The previous account's store is closed before it is replaced, releasing its
                    // helper.
                    if (mUser != null) {
                        mUser.closeDatabase();
                    }
                    mUser = new DatabaseStore(new DataBaseHelper(builder.build()));
                    mUserId = userId;
                    // Repointing the shared proxy moves every existing holder to the new account's
                    // session.
                    daoSessionProxy.setDaoSession(mUser.getDaoSession());
                }
            }
        }
        return mUser;
    }
}
