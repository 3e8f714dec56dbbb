package com.ixvirio.app.database.base;

import android.database.sqlite.SQLiteOpenHelper;

import org.greenrobot.greendao.database.Database;

/**
 * Lets the app act when a database file is created or upgraded; name is the database's file name.
 */
public interface DatabaseHelperInterceptor {

    boolean onCreate(SQLiteOpenHelper helper, String name, Database db);

    boolean onUpgrade(SQLiteOpenHelper helper, String name, Database db, int oldVersion, int newVersion);
}
