/*
 * Builds and hands out the process-wide cache stores: a common store backed by one database file,
 * and a per-user store whose file is chosen from the current user id. Each is stacked as
 * TypeCacheStore over MemoryCacheStore over DBCacheStore, and security variants add
 * SecurityCacheStore encryption on top. init must run before any getter, because the getters use
 * the context, providers and executor it sets. Stores are created lazily under the class lock, and
 * the user stores are rebuilt whenever the provider reports a different user id.
 */
package com.ixvirio.app.utils.cachestore;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CacheManager {

    static boolean DEBUG;

    private static volatile TypeCacheStore userCacheStore;
    private static volatile TypeCacheStore userSecurityCacheStore;
    private static volatile TypeCacheStore commonCacheStore;
    private static volatile TypeCacheStore securityCommonCacheStore;

    private static volatile long currentUserId;

    private static DatabaseFileProvider staticDatabaseFileProvider;
    private static ConfigProvider staticConfigProvider;
    private static Context staticContext;

    /**
     * The executor has a single thread, so DBCacheStore writes run one at a time in the order they
     * were submitted.
     */
    static ExecutorService EXECUTOR;

    public static void init(Context context,
                            ConfigProvider configProvider,
                            DatabaseFileProvider databaseFileProvider) {
        staticContext = context;
        staticConfigProvider = configProvider;
        staticDatabaseFileProvider = databaseFileProvider;
        EXECUTOR = Executors.newSingleThreadExecutor();
    }

    public static void setDebug(boolean debug) {
        DEBUG = debug;
    }

    public static TypeCacheStore getUserCacheStore() {
        // The provider is asked for the current user on every call, so a user change swaps the
        // returned store on the next call.
        checkAndSwitchUserCacheStore(staticConfigProvider.getCurrentUserId());
        return userCacheStore;
    }

    public static TypeCacheStore getCommonCacheStore() {
        if (commonCacheStore == null) {
            synchronized (CacheManager.class) {
                if (commonCacheStore == null) {
                    File commonDatabaseFile = staticDatabaseFileProvider.getCommonDatabaseFile(staticContext);
                    // DBContext points database lookups at the directory that holds the provider's
                    // file, and the file's name becomes the database name.
                    CacheStore cacheStore = new DBCacheStore(new DBContext(staticContext, commonDatabaseFile.getParent()), commonDatabaseFile.getName(), getTimeProvider());
                    cacheStore = new MemoryCacheStore(cacheStore);
                    commonCacheStore = new TypeCacheStore(cacheStore, getTimeProvider());
                }
            }
        }
        return commonCacheStore;
    }

    public static TypeCacheStore getUserSecurityCacheStore() {
        checkAndSwitchUserCacheStore(staticConfigProvider.getCurrentUserId());
        return userSecurityCacheStore;
    }

    public static TypeCacheStore getCommonSecurityCacheStore() {
        if (securityCommonCacheStore == null) {
            synchronized (CacheManager.class) {
                if (securityCommonCacheStore == null) {
                    // Wraps the whole common TypeCacheStore, so encrypted entries share the common
                    // database and memory cache with plain entries under the same keys.
                    CacheStore cacheStore = new SecurityCacheStore(getCommonCacheStore());
                    securityCommonCacheStore = new TypeCacheStore(cacheStore, getTimeProvider());
                }
            }
        }
        return securityCommonCacheStore;
    }

    private static void checkAndSwitchUserCacheStore(long userId){
        // The user stores are built only when the id differs from currentUserId, which starts at
        // 0. The check is repeated inside the lock so that two threads switching together build
        // the stores once.
        if(currentUserId != userId){
            synchronized (CacheManager.class){
                if(currentUserId != userId){
                    File userDatabaseFile = staticDatabaseFileProvider.getUserDatabaseFile(staticContext, userId);
                    CacheStore cacheStore = new DBCacheStore(new DBContext(staticContext, userDatabaseFile.getParent()), userDatabaseFile.getName(), getTimeProvider());
                    cacheStore = new MemoryCacheStore(cacheStore);
                    userCacheStore = new TypeCacheStore(cacheStore, getTimeProvider());

                    // Wraps the same MemoryCacheStore as userCacheStore, so plain and encrypted
                    // user entries share one memory cache and one database file.
                    cacheStore = new SecurityCacheStore(cacheStore);
                    userSecurityCacheStore = new TypeCacheStore(cacheStore, getTimeProvider());
                    // Written last, after both stores, so a thread that sees the new id through
                    // the volatile read outside the lock also sees the new stores.
                    currentUserId = userId;
                }
            }
        }
    }

    static ConfigProvider getTimeProvider() {
        return staticConfigProvider;
    }

    public interface ConfigProvider {
        public long getCurrentTime();
        public long getCurrentUserId();
    }

    public interface DatabaseFileProvider {
        public File getCommonDatabaseFile(Context context);
        public File getUserDatabaseFile(Context context, long userId);
    }

    /**
     * Redirects getDatabasePath and both openOrCreateDatabase overloads to a file under the given
     * directory, so databases opened by name through this context are created there.
     */
    private static class DBContext extends ContextWrapper {

        private String path;

        public DBContext(Context base, String path) {
            super(base);
            this.path = path;
        }

        @Override
        public File getDatabasePath(String name) {
            return new File(path, name);
        }

        @Override
        public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
            return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
        }

        @Override
        public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
            return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
        }
    }
}
