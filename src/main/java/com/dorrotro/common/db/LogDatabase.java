/*
 * Creates the log table on first open and exposes it through one LogDao bound to the helper. The
 * DAO writes batches of lines, reports the highest row id and deletes every row up to a given id.
 * A caller can read the highest id first and then delete up to it, which removes only rows that
 * already existed at that moment.
 */
package com.dorrotro.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorrotro.common.db.entity.LogData;
import com.dorrotro.lib.utils.Utils;

import java.util.List;

/**
 * 日志数据库
 * <p>
 * One table of log lines, numbered by an autoincrement id so the oldest lines can be trimmed by
 * id. Opened once per process.
 */
public final class LogDatabase extends SQLiteOpenHelper {

    private static final String DB_NAME = "app-log.db";
    private static final int DB_VERSION = 1;

    static final String TABLE = "log";
    static final String COLUMN_ID = "id";
    static final String COLUMN_LEVEL = "level";
    static final String COLUMN_MESSAGE = "message";
    static final String COLUMN_TIMESTAMP = "timestamp";

    /**
     * Volatile so that the double-checked lock in getInstance never hands another thread a helper
     * that is only half built.
     */
    private static volatile LogDatabase instance;

    private final LogDao logDao;

    private LogDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        logDao = new LogDao(this);
    }

    public static LogDatabase getInstance() {
        if (instance == null) {
            synchronized (LogDatabase.class) {
                if (instance == null) {
                    // Built with Utils.getApp() instead of a caller's context, so getInstance
                    // needs no argument.
                    instance = new LogDatabase(Utils.getApp());
                }
            }
        }
        return instance;
    }

    public LogDao logDao() {
        return logDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. AUTOINCREMENT stops SQLite from
        // reusing ids of deleted rows, so new lines always get higher ids than trimmed ones.
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_LEVEL + " INTEGER NOT NULL, "
                + COLUMN_MESSAGE + " TEXT, "
                + COLUMN_TIMESTAMP + " INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists so far.
    }

    /**
     * Access to the log table.
     */
    public static final class LogDao {

        private final SQLiteOpenHelper helper;

        LogDao(SQLiteOpenHelper helper) {
            this.helper = helper;
        }

        /**
         * Inserts all lines in one transaction: either all are stored or none.
         */
        public void insert(List<LogData> logs) {
            // Opening for write may create the file, which runs onCreate first.
            SQLiteDatabase db = helper.getWritableDatabase();
            db.beginTransaction();
            try {
                for (LogData log : logs) {
                    ContentValues values = new ContentValues();
                    values.put(COLUMN_LEVEL, log.getLevel());
                    values.put(COLUMN_MESSAGE, log.getMessage());
                    values.put(COLUMN_TIMESTAMP, log.getTimestamp());
                    // If an insert throws, endTransaction runs without setTransactionSuccessful
                    // and the whole batch is rolled back. An empty list commits nothing.
                    db.insertOrThrow(TABLE, null, values);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        /**
         * @return the highest id stored, 0 when the table is empty
         */
        public long queryMaxId() {
            SQLiteDatabase db = helper.getReadableDatabase();
            try (Cursor cursor = db.rawQuery("SELECT MAX(" + COLUMN_ID + ") FROM " + TABLE, null)) {
                // MAX over an empty table still returns one row holding NULL, so isNull is what
                // turns it into 0.
                if (cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getLong(0);
                }
                return 0;
            }
        }

        /**
         * Deletes every line whose id is at most maxId.
         */
        public void delete(long maxId) {
            // For example, maxId 120 removes ids 1 to 120. A line inserted after that maxId was
            // read gets an id above 120 and is kept.
            helper.getWritableDatabase().delete(TABLE, COLUMN_ID + " <= ?", new String[]{String.valueOf(maxId)});
        }
    }
}
