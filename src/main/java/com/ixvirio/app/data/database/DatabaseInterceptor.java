/*
 * Hooks into database creation and upgrade for both stores built by DatabaseFactory. On create it
 * adds the TestDBEntity table only to user databases, recognised by the user file-name suffix; the
 * other cases only log. Both callbacks return true.
 */
package com.ixvirio.app.data.database;

import android.database.sqlite.SQLiteOpenHelper;

import com.dorrotro.lib.log.LogUtil;
import com.ixvirio.app.database.base.DatabaseHelperInterceptor;
import com.ixvirio.app.database.bean.TestDBEntityDao;

import org.greenrobot.greendao.database.Database;

public class DatabaseInterceptor implements DatabaseHelperInterceptor {
    @Override
    public boolean onCreate(SQLiteOpenHelper helper, String name, Database db) {
        LogUtil.d("db name = {}", name);
        // E.g. "42-new-database-encrypt.db" contains the suffix and is not the system name, so the
        // table is created; true asks greenDAO for an if-not-exists create.
        if (name != null && name.contains(DatabaseFactory.USERDATABASENAME) && !DatabaseFactory.SYSTEMDATABASENAME.equals(name)) {
            LogUtil.d("name = {}", name);
            TestDBEntityDao.createTable(db, true);
        } else if (DatabaseFactory.SYSTEMDATABASENAME.equals(name)) {
            LogUtil.d("name = {}", name);
        } else {
            LogUtil.d("name = {}", name);
        }

        return true;
    }

    @Override
    public boolean onUpgrade(SQLiteOpenHelper helper, String name, Database db, int oldVersion, int newVersion) {
        // Upgrades are only logged at error level; no schema change happens here.
        LogUtil.e("onUpgrade name = {} oldVersion = {} newVersion = {}", name, oldVersion, newVersion);
        return true;
    }
}
