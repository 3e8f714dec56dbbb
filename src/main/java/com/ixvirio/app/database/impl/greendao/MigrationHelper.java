/*
 * Upgrades the schema while keeping rows. migrate first copies each given DAO's existing table
 * into a temporary table. The listener then drops and recreates all tables, and restore copies
 * each saved table back column by column before its copy is dropped. Tables absent before the
 * upgrade are just created empty.
 */
package com.ixvirio.app.database.impl.greendao;

import android.database.Cursor;

import com.dorrotro.lib.log.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Schema upgrade that keeps the rows: the tables of the given DAOs are copied aside, every table
 * is dropped and created again in the new schema, then the rows are copied back. Columns that
 * still exist keep their values; new NOT NULL columns without a default get 0 or '' so the old
 * rows fit.
 */
public final class MigrationHelper {
    /**
     * Appended to the table name to name its copy, e.g. USER becomes USER_MIGRATION_TEMP.
     */
    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";

    private MigrationHelper() {
    }

    /**
     * Drops and creates the app's tables (normally DaoMaster.dropAllTables / createAllTables).
     */
    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> kept = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (tableExists(db, table)) {
                String temp = table + TEMP_SUFFIX;
                // A copy left from an earlier run on this connection is dropped first, so CREATE
                // TEMPORARY TABLE does not fail on the name.
                db.execSQL("DROP TABLE IF EXISTS " + quote(temp));
                // Being TEMPORARY, the copy lives in the temp schema, so the listener's drop of
                // the app tables leaves it in place; only names and rows are copied, not
                // constraints.
                db.execSQL("CREATE TEMPORARY TABLE " + quote(temp) + " AS SELECT * FROM " + quote(table));
                kept.add(table);
            }
        }

        // The copies must exist before this drop, because afterwards the old rows are gone.
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, true);

        for (String table : kept) {
            String temp = table + TEMP_SUFFIX;
            restore(db, table, temp);
            db.execSQL("DROP TABLE IF EXISTS " + quote(temp));
        }
        LogUtil.d("greenDAO migrated tables {}", kept);
    }

    /**
     * Pairs each column of the new table with a source: a same-named old column, or a 0 or ''
     * filler. Example: old (_id, NAME), and the new table adds AGE INTEGER NOT NULL, giving INSERT
     * INTO table ("_id", "NAME", "AGE") SELECT "_id", "NAME", 0 FROM temp. Old columns missing
     * from the new table are not selected.
     */
    private static void restore(Database db, String table, String temp) {
        Set<String> oldColumns = new HashSet<>();
        for (Column column : columns(db, temp)) {
            oldColumns.add(column.name);
        }
        StringBuilder into = new StringBuilder();
        StringBuilder select = new StringBuilder();
        for (Column column : columns(db, table)) {
            String value;
            if (oldColumns.contains(column.name)) {
                value = quote(column.name);
            } else if (column.notNull && column.defaultValue == null && !column.primaryKey) {
                value = column.isText() ? "''" : "0";
            } else {
                // Nullable, defaulted or primary key columns are left out, so SQLite fills in
                // NULL, the default or a rowid.
                continue;
            }
            if (into.length() > 0) {
                into.append(", ");
                select.append(", ");
            }
            into.append(quote(column.name));
            select.append(value);
        }
        // With no column in common and none to fill, there is nothing to copy.
        if (into.length() == 0) {
            return;
        }
        db.execSQL("INSERT INTO " + quote(table) + " (" + into + ") SELECT " + select + " FROM " + quote(temp));
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<Column> columns(Database db, String table) {
        List<Column> result = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            int typeIndex = cursor.getColumnIndex("type");
            int notNullIndex = cursor.getColumnIndex("notnull");
            int defaultIndex = cursor.getColumnIndex("dflt_value");
            int pkIndex = cursor.getColumnIndex("pk");
            while (cursor.moveToNext()) {
                Column column = new Column();
                column.name = cursor.getString(nameIndex);
                column.type = cursor.getString(typeIndex);
                column.notNull = cursor.getInt(notNullIndex) != 0;
                column.defaultValue = cursor.isNull(defaultIndex) ? null : cursor.getString(defaultIndex);
                column.primaryKey = cursor.getInt(pkIndex) != 0;
                result.add(column);
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    private static String quote(String identifier) {
        // Wraps an SQL identifier in double quotes and doubles any quotes inside, so a"b becomes
        // "a""b".
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }

    private static class Column {
        String name;
        String type;
        boolean notNull;
        String defaultValue;
        boolean primaryKey;

        boolean isText() {
            // Case-insensitive: a declared type of text or TEXT matches; any other type, or none,
            // gets the 0 filler.
            return type != null && type.toUpperCase().contains("TEXT");
        }
    }
}
