/*
 * Maps ContactDBEntity objects to rows of the CONTACT_DBENTITY table for greenDAO and back. Every
 * column keeps one position across the class: property ordinal i in Properties is column i of
 * createTable, bind index i + 1 in both bindValues methods (statements count from 1) and cursor
 * column offset + i in readKey and both readEntity methods, so a column change has to be made in
 * all of them in the same order. The key is the nullable userId stored in _id; after an insert the
 * row id becomes the entity's userId, and attached entities receive this DAO's session.
 */
package com.ixvirio.app.database.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.ixvirio.app.database.bean.wcchat.ContactDBEntity;

/**
 * DAO for table "CONTACT_DBENTITY".
 */
public class ContactDBEntityDao extends AbstractDao<ContactDBEntity, Long> {

    /**
     * Name of the table; the CREATE and DROP statements below spell it out again in quotes, so a
     * rename must touch those strings too.
     */
    public static final String TABLENAME = "CONTACT_DBENTITY";

    /**
     * Properties of entity ContactDBEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only primary key (fourth argument true), stored in the column _id; it
         * is a boxed Long so that null can mean no key has been assigned yet.
         */
        public final static Property UserId = new Property(0, Long.class, "userId", true, "_id");
        /**
         * String properties map to nullable TEXT columns; a null field is left unbound and so
         * stored as NULL.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(2, String.class, "avatar", false, "AVATAR");
        /**
         * Primitive int and long properties map to INTEGER NOT NULL columns and are always bound.
         */
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property LastTs = new Property(4, long.class, "lastTs", false, "LAST_TS");
        public final static Property LastSeq = new Property(5, long.class, "lastSeq", false, "LAST_SEQ");
        public final static Property UploadReadSeq = new Property(6, long.class, "uploadReadSeq", false, "UPLOAD_READ_SEQ");
        public final static Property GroupId = new Property(7, String.class, "groupId", false, "GROUP_ID");
        public final static Property MId = new Property(8, long.class, "mId", false, "M_ID");
        public final static Property UnReadCount = new Property(9, int.class, "unReadCount", false, "UN_READ_COUNT");
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
        /**
         * Boolean properties are kept as INTEGER NOT NULL columns holding 1 or 0.
         */
        public final static Property HasLoadAllHistory = new Property(11, boolean.class, "hasLoadAllHistory", false, "HAS_LOAD_ALL_HISTORY");
        public final static Property HasEmpty = new Property(12, boolean.class, "hasEmpty", false, "HAS_EMPTY");
        public final static Property Location = new Property(13, String.class, "location", false, "LOCATION");
        public final static Property Intimate = new Property(14, String.class, "intimate", false, "INTIMATE");
        public final static Property Remark = new Property(15, String.class, "remark", false, "REMARK");
        public final static Property Fresh = new Property(16, boolean.class, "fresh", false, "FRESH");
        public final static Property Block = new Property(17, boolean.class, "block", false, "BLOCK");
        public final static Property Chase = new Property(18, boolean.class, "chase", false, "CHASE");
        public final static Property Adore = new Property(19, boolean.class, "adore", false, "ADORE");
        public final static Property IsTop = new Property(20, boolean.class, "isTop", false, "IS_TOP");
        public final static Property IsTrue = new Property(21, boolean.class, "isTrue", false, "IS_TRUE");
        public final static Property IsLoveView = new Property(22, boolean.class, "isLoveView", false, "IS_LOVE_VIEW");
        public final static Property IsLove = new Property(23, boolean.class, "isLove", false, "IS_LOVE");
        public final static Property IsFriend = new Property(24, boolean.class, "isFriend", false, "IS_FRIEND");
        /**
         * Its Java name keeps the underscore, so the accessors are getIs_vip and setIs_vip.
         */
        public final static Property Is_vip = new Property(25, boolean.class, "is_vip", false, "IS_VIP");
        /**
         * Ordinal 26 is the last one, which makes 27 columns and a highest bind index of 27.
         */
        public final static Property AppVer = new Property(26, String.class, "appVer", false, "APP_VER");
    }

    /**
     * Session handed to every entity this DAO attaches, set once in the constructor.
     */
    private DaoSession daoSession;

    /**
     * greenDAO builds the DAO with its config and session; the session is also kept here for
     * attachEntity.
     */
    public ContactDBEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the table name apart from the keyword; with false the statement
        // fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it the table's rowid, so an
        // insert with no userId bound gets a fresh id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_DBENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: userId
                "\"NAME\" TEXT ," + // 1: name
                "\"AVATAR\" TEXT ," + // 2: avatar
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"LAST_TS\" INTEGER NOT NULL ," + // 4: lastTs
                "\"LAST_SEQ\" INTEGER NOT NULL ," + // 5: lastSeq
                "\"UPLOAD_READ_SEQ\" INTEGER NOT NULL ," + // 6: uploadReadSeq
                "\"GROUP_ID\" TEXT ," + // 7: groupId
                "\"M_ID\" INTEGER NOT NULL ," + // 8: mId
                "\"UN_READ_COUNT\" INTEGER NOT NULL ," + // 9: unReadCount
                "\"STATUS\" INTEGER NOT NULL ," + // 10: status
                "\"HAS_LOAD_ALL_HISTORY\" INTEGER NOT NULL ," + // 11: hasLoadAllHistory
                "\"HAS_EMPTY\" INTEGER NOT NULL ," + // 12: hasEmpty
                "\"LOCATION\" TEXT ," + // 13: location
                "\"INTIMATE\" TEXT ," + // 14: intimate
                "\"REMARK\" TEXT ," + // 15: remark
                "\"FRESH\" INTEGER NOT NULL ," + // 16: fresh
                "\"BLOCK\" INTEGER NOT NULL ," + // 17: block
                "\"CHASE\" INTEGER NOT NULL ," + // 18: chase
                "\"ADORE\" INTEGER NOT NULL ," + // 19: adore
                "\"IS_TOP\" INTEGER NOT NULL ," + // 20: isTop
                "\"IS_TRUE\" INTEGER NOT NULL ," + // 21: isTrue
                "\"IS_LOVE_VIEW\" INTEGER NOT NULL ," + // 22: isLoveView
                "\"IS_LOVE\" INTEGER NOT NULL ," + // 23: isLove
                "\"IS_FRIEND\" INTEGER NOT NULL ," + // 24: isFriend
                "\"IS_VIP\" INTEGER NOT NULL ," + // 25: is_vip
                "\"APP_VER\" TEXT);"); // 26: appVer
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_DBENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactDBEntity entity) {
        // Clearing first matters because null fields below are skipped rather than bound to NULL;
        // without it a reused statement would keep the previous entity's value at that index.
        stmt.clearBindings();

        // A null userId leaves index 1 unbound, so the row gets a new rowid from SQLite.
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(1, userId);
        }

        // Nullable strings are bound only when present; index 2 is name, column NAME at ordinal 1.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
        // Primitive fields need no null check; index 4 holds type, column TYPE at ordinal 3.
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getLastTs());
        stmt.bindLong(6, entity.getLastSeq());
        stmt.bindLong(7, entity.getUploadReadSeq());

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(8, groupId);
        }
        // mId goes to index 9, column M_ID at ordinal 8.
        stmt.bindLong(9, entity.getMId());
        stmt.bindLong(10, entity.getUnReadCount());
        stmt.bindLong(11, entity.getStatus());
        // Booleans are written as 1 or 0; for example hasLoadAllHistory true binds 1 at index 12.
        stmt.bindLong(12, entity.getHasLoadAllHistory() ? 1L: 0L);
        stmt.bindLong(13, entity.getHasEmpty() ? 1L: 0L);

        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(14, location);
        }

        String intimate = entity.getIntimate();
        if (intimate != null) {
            stmt.bindString(15, intimate);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(16, remark);
        }
        // Indices 17 to 26 carry the ten trailing booleans, fresh through is_vip, each as 1 or 0.
        stmt.bindLong(17, entity.getFresh() ? 1L: 0L);
        stmt.bindLong(18, entity.getBlock() ? 1L: 0L);
        stmt.bindLong(19, entity.getChase() ? 1L: 0L);
        stmt.bindLong(20, entity.getAdore() ? 1L: 0L);
        stmt.bindLong(21, entity.getIsTop() ? 1L: 0L);
        stmt.bindLong(22, entity.getIsTrue() ? 1L: 0L);
        stmt.bindLong(23, entity.getIsLoveView() ? 1L: 0L);
        stmt.bindLong(24, entity.getIsLove() ? 1L: 0L);
        stmt.bindLong(25, entity.getIsFriend() ? 1L: 0L);
        // Index 26 carries is_vip, which is read back from cursor column offset + 25.
        stmt.bindLong(26, entity.getIs_vip() ? 1L: 0L);

        String appVer = entity.getAppVer();
        if (appVer != null) {
            // Last index, 27, matching the APP_VER column.
            stmt.bindString(27, appVer);
        }
    }

    /**
     * Same binding as the DatabaseStatement version above but for a raw Android SQLiteStatement;
     * greenDAO picks one depending on the underlying database, so the two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactDBEntity entity) {
        stmt.clearBindings();

        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(1, userId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(3, avatar);
        }
        stmt.bindLong(4, entity.getType());
        stmt.bindLong(5, entity.getLastTs());
        stmt.bindLong(6, entity.getLastSeq());
        stmt.bindLong(7, entity.getUploadReadSeq());

        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(8, groupId);
        }
        stmt.bindLong(9, entity.getMId());
        stmt.bindLong(10, entity.getUnReadCount());
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.getHasLoadAllHistory() ? 1L: 0L);
        stmt.bindLong(13, entity.getHasEmpty() ? 1L: 0L);

        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(14, location);
        }

        String intimate = entity.getIntimate();
        if (intimate != null) {
            stmt.bindString(15, intimate);
        }

        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(16, remark);
        }
        stmt.bindLong(17, entity.getFresh() ? 1L: 0L);
        stmt.bindLong(18, entity.getBlock() ? 1L: 0L);
        stmt.bindLong(19, entity.getChase() ? 1L: 0L);
        stmt.bindLong(20, entity.getAdore() ? 1L: 0L);
        stmt.bindLong(21, entity.getIsTop() ? 1L: 0L);
        stmt.bindLong(22, entity.getIsTrue() ? 1L: 0L);
        stmt.bindLong(23, entity.getIsLoveView() ? 1L: 0L);
        stmt.bindLong(24, entity.getIsLove() ? 1L: 0L);
        stmt.bindLong(25, entity.getIsFriend() ? 1L: 0L);
        stmt.bindLong(26, entity.getIs_vip() ? 1L: 0L);

        String appVer = entity.getAppVer();
        if (appVer != null) {
            stmt.bindString(27, appVer);
        }
    }

    @Override
    protected final void attachEntity(ContactDBEntity entity) {
        // The base attach runs first, then the entity receives this DAO's session through
        // __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is cursor column offset + 0; a NULL there gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ContactDBEntity readEntity(Cursor cursor, int offset) {
        // Arguments are passed positionally in ordinal order, so they must line up with the
        // parameter order of the entity's constructor; nullable columns are checked with isNull
        // first, while NOT NULL columns are read directly.
        ContactDBEntity entity = new ContactDBEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // avatar
            cursor.getInt(offset + 3), // type
            cursor.getLong(offset + 4), // lastTs
            cursor.getLong(offset + 5), // lastSeq
            cursor.getLong(offset + 6), // uploadReadSeq
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // groupId
            cursor.getLong(offset + 8), // mId
            cursor.getInt(offset + 9), // unReadCount
            cursor.getInt(offset + 10), // status
            cursor.getShort(offset + 11) != 0, // hasLoadAllHistory
            cursor.getShort(offset + 12) != 0, // hasEmpty
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // location
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // intimate
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // remark
            cursor.getShort(offset + 16) != 0, // fresh
            cursor.getShort(offset + 17) != 0, // block
            cursor.getShort(offset + 18) != 0, // chase
            cursor.getShort(offset + 19) != 0, // adore
            cursor.getShort(offset + 20) != 0, // isTop
            cursor.getShort(offset + 21) != 0, // isTrue
            cursor.getShort(offset + 22) != 0, // isLoveView
            cursor.getShort(offset + 23) != 0, // isLove
            cursor.getShort(offset + 24) != 0, // isFriend
            cursor.getShort(offset + 25) != 0, // is_vip
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26) // appVer
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContactDBEntity entity, int offset) {
        // Refills an existing entity in place from the same column positions as the
        // constructor-based readEntity.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvatar(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setLastTs(cursor.getLong(offset + 4));
        entity.setLastSeq(cursor.getLong(offset + 5));
        entity.setUploadReadSeq(cursor.getLong(offset + 6));
        entity.setGroupId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMId(cursor.getLong(offset + 8));
        entity.setUnReadCount(cursor.getInt(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        // Boolean columns are read as short and compared with zero, so any non-zero stored value
        // reads as true.
        entity.setHasLoadAllHistory(cursor.getShort(offset + 11) != 0);
        entity.setHasEmpty(cursor.getShort(offset + 12) != 0);
        entity.setLocation(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIntimate(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRemark(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setFresh(cursor.getShort(offset + 16) != 0);
        entity.setBlock(cursor.getShort(offset + 17) != 0);
        entity.setChase(cursor.getShort(offset + 18) != 0);
        entity.setAdore(cursor.getShort(offset + 19) != 0);
        entity.setIsTop(cursor.getShort(offset + 20) != 0);
        entity.setIsTrue(cursor.getShort(offset + 21) != 0);
        entity.setIsLoveView(cursor.getShort(offset + 22) != 0);
        entity.setIsLove(cursor.getShort(offset + 23) != 0);
        entity.setIsFriend(cursor.getShort(offset + 24) != 0);
        entity.setIs_vip(cursor.getShort(offset + 25) != 0);
        // appVer comes from the last cursor column, offset + 26.
        entity.setAppVer(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
    }

    @Override
    protected final Long updateKeyAfterInsert(ContactDBEntity entity, long rowId) {
        // rowId is the value SQLite assigned to _id, which aliases the rowid; inserting an entity
        // with userId null that SQLite numbers 42 leaves userId set to 42 and returns 42.
        entity.setUserId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ContactDBEntity entity) {
        // A null entity yields a null key here.
        if(entity != null) {
            return entity.getUserId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ContactDBEntity entity) {
        // Unlike getKey, this dereferences the entity, so it needs a non-null argument; a userId
        // of null means the entity has no key yet.
        return entity.getUserId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to greenDAO that rows of this entity can be updated.
        return true;
    }

}
