package com.ixvirio.app.utils.cachestore;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the cache database, whose one table Cache holds an entry per key.
 */
class DBHelper extends SQLiteOpenHelper {

    private static final String SQL_CREATE = "create table if not exists Cache ("
            + "key text primary key not null, "
            + "content text, "
            + "expire integer not null, "
            + "saveTime integer not null)";

    DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Cached data can always be fetched again, so a new layout simply starts empty.
        db.execSQL("drop table if exists Cache");
        onCreate(db);
    }
}
