/*
 * Opens the app's greenDAO database and exposes its DaoSession. It uses SQLCipher encryption when
 * the configured name contains "encrypt" and a plain SQLite database otherwise. In the encrypted
 * case, encrypt first copies any plaintext database whose name is the same minus "-encrypt" into
 * an encrypted file and removes the original, and only then is the encrypted database opened. On a
 * version increase, the inner open helper migrates the test, message and contact tables through
 * MigrationHelper.
 */
package com.ixvirio.app.database.impl.greendao;

import android.content.Context;

import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.database.base.BaseHelper;
import com.ixvirio.app.database.base.BaseOperator;
import com.ixvirio.app.database.base.DataBaseConfig;
import com.ixvirio.app.database.base.DatabaseContext;
import com.ixvirio.app.database.base.DatabaseHelperInterceptor;
import com.ixvirio.app.database.bean.ContactDBEntityDao;
import com.ixvirio.app.database.bean.DaoMaster;
import com.ixvirio.app.database.bean.DaoSession;
import com.ixvirio.app.database.bean.MessageDBEntityDao;
import com.ixvirio.app.database.bean.TestDBEntityDao;

import java.io.File;
import java.io.IOException;

import net.sqlcipher.database.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

public class GreenDaoHelper implements BaseHelper {

    private DaoMaster mDaoMaster;
    private DaoSession daoSession;

    public GreenDaoHelper(DataBaseConfig dbConfig) {
        init(dbConfig);
    }

    private void init(DataBaseConfig dbConfig) {
        DatabaseContext context = new DatabaseContext(dbConfig.context, dbConfig.path);
        UpgradeDevOpenHelper helper = new UpgradeDevOpenHelper(context, dbConfig.name, null, mDaoMaster, dbConfig.interceptor);
        // SQLCipher's native libraries must be loaded before any of its databases is opened,
        // including the plaintext one that encrypt opens.
        SQLiteDatabase.loadLibs(context);
        // Example: a name of "chat-encrypt.db" makes encrypt look for "chat.db"; if that file
        // exists, it becomes "chat-encrypt.db" before the helper opens that file with the same
        // password.
        if (dbConfig.name.contains("encrypt")) {
            try {
                encrypt(context, dbConfig.name, dbConfig.dbPassword);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mDaoMaster = new DaoMaster(helper.getEncryptedWritableDb(dbConfig.dbPassword));
        } else {
            Database db = helper.getWritableDb();
            mDaoMaster = new DaoMaster(db);
        }
        // Every operator returned by getOperator shares this one session.
        daoSession = mDaoMaster.newSession();
    }




    private class UpgradeDevOpenHelper extends DaoMaster.OpenHelper {

        private final DaoMaster master;
        private final String mDBName;

        private final DatabaseHelperInterceptor mInterceptor;

        public UpgradeDevOpenHelper(Context context, String name,
                                    android.database.sqlite.SQLiteDatabase.CursorFactory factory, DaoMaster master, DatabaseHelperInterceptor interceptor) {
            super(context, name, factory);
            this.master = master;
            mInterceptor = interceptor;
            mDBName = name;
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            LogUtil.e("greenDAO upgrade db version {} -> {}", oldVersion, newVersion);
            // An equal or lower version skips migration; the log line above still runs.
            if (newVersion > oldVersion) {
                // MigrationHelper receives the three DAO classes, plus callbacks that drop and
                // recreate every table of the schema through DaoMaster.
                MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database db, boolean ifNotExists) {
                        DaoMaster.createAllTables(db, ifNotExists);
                    }

                    @Override
                    public void onDropAllTables(Database db, boolean ifExists) {
                        DaoMaster.dropAllTables(db, ifExists);
                    }
                }, TestDBEntityDao.class,
                        MessageDBEntityDao.class,
                        ContactDBEntityDao.class
                );
            }
        }

        @Override
        public void onCreate(Database db) {
            LogUtil.e("greenDAO Creating tables for schema version {}", 11);
            super.onCreate(db);
        }
    }


    @Override
    public <T> BaseOperator<T> getOperator(Class<T> tClass) {
        // The session resolves each call's DAO from the entity class, so one operator type serves
        // any tClass.
        return new GreenDaoOperator<>(daoSession);
    }

    @Override
    public DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public void closeDatabase() {
        if (daoSession != null) {
            // Closes the underlying database but keeps the session reference, so getDaoSession
            // still returns it afterwards.
            daoSession.getDatabase().close();
        }
    }


    /**
     * 将未加密的数据库导出为加密数据库，并以dbName重命名
     */
    public static void encrypt(Context context, String dbName, String passphrase) throws IOException {
        String unencryptedDbName = dbName.replace("-encrypt", "");
        LogUtil.e("Encrypt dbName {}", dbName);
        LogUtil.e("Unencrypt dbName {}", unencryptedDbName);
        File originalFile = context.getDatabasePath(unencryptedDbName);
        // Checked once without the lock and again inside it, so two callers racing here convert
        // the file only once; the second caller finds it gone and returns.
        if (originalFile.exists()) {
            synchronized (GreenDaoHelper.class) {
                if (!originalFile.exists()) {
                    return;
                }
                File newFile = File.createTempFile("sqlcipherutils", "tmp", context.getCacheDir());
                // Opens the plaintext file with an empty key. ATTACH with the passphrase then
                // creates the encrypted target in the temp file, and sqlcipher_export copies the
                // schema and data into it.
                SQLiteDatabase db = SQLiteDatabase.openDatabase(originalFile.getAbsolutePath(), "", null, SQLiteDatabase.OPEN_READWRITE);

                // 转义单引号，避免路径或密码破坏SQL语句
                db.rawExecSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s';",
                        newFile.getAbsolutePath().replace("'", "''"),
                        passphrase == null ? null : passphrase.replace("'", "''")));

                db.rawExecSQL("SELECT sqlcipher_export('encrypted')");

                db.rawExecSQL("DETACH DATABASE encrypted;");

                // The schema version is read from the source and written to the encrypted copy, so
                // the open helper sees the same version and does not rerun table creation or
                // migration on the copied data.
                int version = db.getVersion();

                db.close();

                db = SQLiteDatabase.openDatabase(newFile.getAbsolutePath(), passphrase, null, SQLiteDatabase.OPEN_READWRITE);
                db.setVersion(version);
                db.close();

                // The temp file is moved to the encrypted database path first, and the plaintext
                // original is removed only after that move succeeds.
                if (!newFile.renameTo(context.getDatabasePath(dbName))) {
                    newFile.delete();
                    throw new IOException("Could not move encrypted database to " + dbName);
                }

                originalFile.delete();
            }
        }
    }

}
