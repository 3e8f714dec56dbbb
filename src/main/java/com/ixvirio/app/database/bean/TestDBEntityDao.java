/*
 * Maps TestDBEntity to the TEST_DBENTITY table, whose only column _id is an INTEGER PRIMARY KEY
 * and so stands for the rowid. Creating and dropping the table are static and need only a
 * Database. The instance methods move the id between entity, statement and cursor for greenDAO.
 */
package com.ixvirio.app.database.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "TEST_DBENTITY".
 */
public class TestDBEntityDao extends AbstractDao<TestDBEntity, Long> {

    public static final String TABLENAME = "TEST_DBENTITY";

    /**
     * Properties of entity TestDBEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public TestDBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ifNotExists true yields CREATE TABLE IF NOT EXISTS "TEST_DBENTITY", so calling it on a
        // database that already has the table does nothing.
        db.execSQL("CREATE TABLE " + constraint + "\"TEST_DBENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY);"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEST_DBENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TestDBEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TestDBEntity entity) {
        // Same binding as above for a plain SQLiteStatement: position 1 gets the id only when it
        // is set.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TestDBEntity readEntity(Cursor cursor, int offset) {
        // Reads column offset+0: offset is 0 for a plain query of this table, and larger when the
        // row also holds other columns first.
        TestDBEntity entity = new TestDBEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0) // id
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TestDBEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    }

    @Override
    protected final Long updateKeyAfterInsert(TestDBEntity entity, long rowId) {
        // rowId is the value SQLite generated or accepted for _id; writing it back keeps the
        // entity and its row linked, and the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TestDBEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TestDBEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO update and refresh entities of this type in place.
        return true;
    }

}
