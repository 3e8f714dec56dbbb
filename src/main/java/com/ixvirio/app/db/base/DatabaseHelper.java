/*
 * Base for SQLite helpers whose database file sits in the account's user directory or in a common
 * path, and is named with the account uid as a prefix. One HandlerThread, shared by all instances,
 * runs posted work in order off the caller's thread.
 */
package com.ixvirio.app.db.base;

import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;

import com.dorrotro.common.account.AccountManager;
import com.dorrotro.common.tools.FileTools;
import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.Ixvirio;
import com.ixvirio.app.utils.extras.DiskUtil;

public abstract class DatabaseHelper extends SQLiteOpenHelper
{
    /**
     * DB_TYPE_USER picks the user directory; any other type picks the common path.
     */
    public static int DB_TYPE_USER   = 1;
    public static int DB_TYPE_SYSTEM = 2;

    private static final int VERSION = 1;

    private static HandlerThread databaseThread = new HandlerThread("ixvirio");
    private static Handler       handler;

    static
    {
        databaseThread.start();
        handler = new Handler(databaseThread.getLooper());
    }

    public DatabaseHelper(String dbName, int DbType)
    {
        // Example: uid 42 and dbName chat give the file 42-chat.
        super(new DatabaseContext(DbType == DB_TYPE_USER ? DiskUtil.getUserDirPath(Ixvirio.getInstance(), AccountManager.getAccount().getUid()) : FileTools.getCommonPath()),
                AccountManager.getAccount().getUid() + "-" + dbName,
                null,
                VERSION);

        LogUtil.d("dbName = {}", dbName);
    }

    /**
     * The version goes to SQLiteOpenHelper, which calls onUpgrade when it exceeds the stored one.
     */
    public DatabaseHelper(String dbName, int DbType, int version)
    {
        super(new DatabaseContext(DbType == DB_TYPE_USER ? DiskUtil.getUserDirPath(Ixvirio.getInstance(), AccountManager.getAccount().getUid()) : FileTools.getCommonPath()),
                AccountManager.getAccount().getUid() + "-" + dbName,
                null,
                version);

        LogUtil.d("dbName = {}", dbName);
    }

    public void postRunable(Runnable r)
    {
        // Runs later on the shared thread, not the caller's.
        handler.post(r);
    }


    public interface QueryListener<Data>
    {
        void onQueryFinished(long id, Data data);
    }

    /**
     * Empty defaults let callers override only the callback they need.
     */
    public static class ExecListener
    {
        public void onSuccess(long id)
        {

        }

        public void onFailed()
        {

        }
    }
}
