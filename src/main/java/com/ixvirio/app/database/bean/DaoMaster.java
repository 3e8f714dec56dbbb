/*
 * Ties the three DAO classes together for greenDAO: the constructor registers each with the
 * database, newSession builds sessions from the collected DAO configs, and the static helpers
 * create or drop all three tables at once. The abstract OpenHelper creates the tables for a new
 * database file and leaves upgrades to its subclasses.
 */
package com.ixvirio.app.database.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 11): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version; a file whose stored version is lower is
     * handed to onUpgrade when opened.
     */
    public static final int SCHEMA_VERSION = 11;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ContactDBEntityDao.createTable(db, ifNotExists);
        MessageDBEntityDao.createTable(db, ifNotExists);
        TestDBEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        ContactDBEntityDao.dropTable(db, ifExists);
        MessageDBEntityDao.dropTable(db, ifExists);
        TestDBEntityDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ContactDBEntityDao.class);
        registerDaoClass(MessageDBEntityDao.class);
        registerDaoClass(TestDBEntityDao.class);
    }

    /**
     * Session-scoped identity means loading the same key twice within one session gives back the
     * same object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false omits IF NOT EXISTS, which holds up because onCreate only runs for a newly
            // created database file.
            createAllTables(db, false);
        }
    }

}
