/*
 * Builds an in-memory SQLite table in an old layout with two rows, runs MigrationHelper.migrate
 * with a listener whose create statement is the new layout, and then checks the rows and columns
 * that result. In the new layout GONE is absent and SCORE is INTEGER NOT NULL, so the copied rows
 * must get a value for SCORE. The last query checks that no table is left in sqlite_temp_master
 * once the migration returns.
 */
package com.ixvirio.app.database.impl.greendao;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvirio.app.database.bean.TestDBEntityDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * An upgrade rebuilds the tables and keeps the rows: kept columns keep their values, a dropped
 * column goes, a new NOT NULL column gets 0.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MigrationHelperTest {

    @Test
    public void upgradeKeepsRowsInNewSchema() {
        // SQLiteDatabase.create(null) opens an in-memory database, so each run starts with no
        // tables.
        Database db = new StandardDatabase(SQLiteDatabase.create(null));
        db.execSQL("CREATE TABLE \"TEST_DBENTITY\" (\"_id\" INTEGER PRIMARY KEY, \"NAME\" TEXT, \"GONE\" TEXT)");
        db.execSQL("INSERT INTO \"TEST_DBENTITY\" VALUES (?, ?, ?)", new Object[]{1, "读书", "x"});
        db.execSQL("INSERT INTO \"TEST_DBENTITY\" VALUES (?, ?, ?)", new Object[]{2, "跑步", "y"});

        // Only TestDBEntityDao.class is passed, so TEST_DBENTITY is the one table taking part in
        // the migration.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                // ifNotExists decides whether IF NOT EXISTS is added; this statement is the only
                // place the new schema with SCORE appears.
                db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "")
                        + "\"TEST_DBENTITY\" (\"_id\" INTEGER PRIMARY KEY, \"NAME\" TEXT, \"SCORE\" INTEGER NOT NULL)");
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                TestDBEntityDao.dropTable(db, ifExists);
            }
        }, TestDBEntityDao.class);

        Cursor cursor = db.rawQuery("SELECT * FROM \"TEST_DBENTITY\" ORDER BY \"_id\"", null);
        try {
            // getColumnIndex returns -1 for a column the result does not have, so this proves GONE
            // was dropped.
            assertEquals(-1, cursor.getColumnIndex("GONE"));
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(1, cursor.getLong(cursor.getColumnIndex("_id")));
            assertEquals("读书", cursor.getString(cursor.getColumnIndex("NAME")));
            // The old table had no SCORE column, so 0 here is the value the migration has to fill
            // in for the NOT NULL column.
            assertEquals(0, cursor.getInt(cursor.getColumnIndex("SCORE")));
            cursor.moveToNext();
            assertEquals("跑步", cursor.getString(cursor.getColumnIndex("NAME")));
        } finally {
            cursor.close();
        }
        // sqlite_temp_master lists only TEMP tables, and moveToFirst returns false on an empty
        // result.
        Cursor temp = db.rawQuery("SELECT name FROM sqlite_temp_master WHERE type = 'table'", null);
        try {
            assertFalse("temporary copy left behind", temp.moveToFirst());
        } finally {
            temp.close();
        }
    }
}
