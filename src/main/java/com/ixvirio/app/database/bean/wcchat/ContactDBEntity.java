/*
 * Persists one chat contact row for greenDAO: a flat set of contact fields plus a to-one link to a
 * MessageDBEntity, whose key is held in mId and which is loaded lazily. Once a DaoSession attaches
 * itself through __setDaoSession, the methods delete, refresh and update forward to the contact
 * DAO, and getMessageDBEntity loads the linked message through the message DAO. The cached message
 * and messageDBEntity__resolvedKey are kept as a pair, so a load happens only when mId differs
 * from the key last resolved. A detached instance keeps its getters and setters working, but the
 * DAO-backed calls throw DaoException.
 */
package com.ixvirio.app.database.bean.wcchat;

import com.ixvirio.app.database.bean.ContactDBEntityDao;
import com.ixvirio.app.database.bean.DaoSession;
import com.ixvirio.app.database.bean.MessageDBEntityDao;

import org.greenrobot.greendao.DaoException;

public class ContactDBEntity {

    /**
     * Boxed Long, unlike the other numeric fields, so it can hold null; the full constructor and
     * setUserId store whatever they are given.
     */
    private Long userId;

    private String name;

    private String avatar;

    private int type;

    private long lastTs;

    private long lastSeq;

    private long uploadReadSeq;

    private String groupId;

    /**
     * Key of the linked MessageDBEntity; getMessageDBEntity loads by this value and
     * setMessageDBEntity overwrites it with the target's id. A fresh no-arg instance holds 0 here.
     */
    private long mId;

    private int unReadCount;

    private int status;

    private boolean hasLoadAllHistory;

    private boolean hasEmpty;

    private String location;

    private String intimate;

    private String remark;

    private boolean fresh;

    private boolean block;

    private boolean chase;

    private boolean adore;

    private boolean isTop;

    private boolean isTrue;

    private boolean isLoveView;

    private boolean isLove;

    private boolean isFriend;

    private boolean is_vip;

    private String appVer;

    /**
     * Cache of the last loaded or set message; this class never writes it to the database, and it
     * is only current while messageDBEntity__resolvedKey equals mId.
     */
    private MessageDBEntity messageDBEntity;


    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient ContactDBEntityDao myDao;

    /**
     * Key of the currently resolved messageDBEntity.
     */
    private transient Long messageDBEntity__resolvedKey;



    /**
     * Takes every stored column in declaration order but not the message link or the transient DAO
     * fields, so an instance built here starts detached and can resolve its message only after a
     * session is attached.
     */
    public ContactDBEntity(Long userId, String name, String avatar, int type,
            long lastTs, long lastSeq, long uploadReadSeq, String groupId,
            long mId, int unReadCount, int status, boolean hasLoadAllHistory,
            boolean hasEmpty, String location, String intimate, String remark,
            boolean fresh, boolean block, boolean chase, boolean adore,
            boolean isTop, boolean isTrue, boolean isLoveView, boolean isLove,
            boolean isFriend, boolean is_vip, String appVer) {
        this.userId = userId;
        this.name = name;
        this.avatar = avatar;
        this.type = type;
        this.lastTs = lastTs;
        this.lastSeq = lastSeq;
        this.uploadReadSeq = uploadReadSeq;
        this.groupId = groupId;
        this.mId = mId;
        this.unReadCount = unReadCount;
        this.status = status;
        this.hasLoadAllHistory = hasLoadAllHistory;
        this.hasEmpty = hasEmpty;
        this.location = location;
        this.intimate = intimate;
        this.remark = remark;
        this.fresh = fresh;
        this.block = block;
        this.chase = chase;
        this.adore = adore;
        this.isTop = isTop;
        this.isTrue = isTrue;
        this.isLoveView = isLoveView;
        this.isLove = isLove;
        this.isFriend = isFriend;
        this.is_vip = is_vip;
        this.appVer = appVer;
    }

    /**
     * Leaves every field at its Java default (null, 0 or false), so mId is 0 until set.
     */
    public ContactDBEntity() {
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getLastTs() {
        return this.lastTs;
    }

    public void setLastTs(long lastTs) {
        this.lastTs = lastTs;
    }

    public long getLastSeq() {
        return lastSeq;
    }

    public void setLastSeq(long lastSeq) {
        this.lastSeq = lastSeq;
    }

    public long getUploadReadSeq() {
        return uploadReadSeq;
    }

    public void setUploadReadSeq(long uploadReadSeq) {
        this.uploadReadSeq = uploadReadSeq;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public long getMId() {
        return this.mId;
    }

    /**
     * Changing mId here does not clear the cached message; the next getMessageDBEntity call sees
     * the key mismatch and reloads. Example: resolved key 5, setMId(7), and the next get loads key
     * 7.
     */
    public void setMId(long mId) {
        this.mId = mId;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean getHasLoadAllHistory() {
        return hasLoadAllHistory;
    }

    public void setHasLoadAllHistory(boolean hasLoadAllHistory) {
        this.hasLoadAllHistory = hasLoadAllHistory;
    }

    public boolean getHasEmpty() {
        return hasEmpty;
    }

    public void setHasEmpty(boolean hasEmpty) {
        this.hasEmpty = hasEmpty;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getIntimate() {
        return intimate;
    }

    public void setIntimate(String intimate) {
        this.intimate = intimate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean getFresh() {
        return fresh;
    }

    public void setFresh(boolean fresh) {
        this.fresh = fresh;
    }

    public boolean getBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public boolean getChase() {
        return chase;
    }

    public void setChase(boolean chase) {
        this.chase = chase;
    }

    public boolean getAdore() {
        return adore;
    }

    public void setAdore(boolean adore) {
        this.adore = adore;
    }

    public boolean getIsTop() {
        return this.isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public boolean getIsTrue() {
        return this.isTrue;
    }

    public void setIsTrue(boolean isTrue) {
        this.isTrue = isTrue;
    }

    public boolean getIsLoveView() {
        return this.isLoveView;
    }

    public void setIsLoveView(boolean isLoveView) {
        this.isLoveView = isLoveView;
    }

    public boolean getIsLove() {
        return this.isLove;
    }

    public void setIsLove(boolean isLove) {
        this.isLove = isLove;
    }

    public boolean getIsFriend() {
        return this.isFriend;
    }

    public void setIsFriend(boolean isFriend) {
        this.isFriend = isFriend;
    }

    public boolean getIs_vip() {
        return this.is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public String getAppVer() {
        return this.appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public MessageDBEntity getMessageDBEntity() {
        // Primitive copy of the key; equals below autoboxes it to Long, so 5L matches a resolved
        // key of 5, while a null resolved key always forces a load.
        long __key = this.mId;
        if (messageDBEntity__resolvedKey == null || !messageDBEntity__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // Reached only on a cache miss, so a detached entity can still return a message that
            // was cached before it was detached.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MessageDBEntityDao targetDao = daoSession.getMessageDBEntityDao();
            // load returns null when no message row has this key; that null is cached with the
            // key, so repeated calls for the same missing key do not query the DAO again.
            MessageDBEntity messageDBEntityNew = targetDao.load(__key);
            // Writes the result and its key under the object's lock, the same lock
            // setMessageDBEntity takes, so the pair is updated together.
            synchronized (this) {
                messageDBEntity = messageDBEntityNew;
            	messageDBEntity__resolvedKey = __key;
            }
        }
        return messageDBEntity;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setMessageDBEntity(MessageDBEntity messageDBEntity) {
        // mId is a primitive long with no empty value, so the link cannot be cleared this way;
        // passing null throws before any field changes.
        if (messageDBEntity == null) {
            throw new DaoException(
                    "To-one property 'mId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.messageDBEntity = messageDBEntity;
            // Copying the target's id into mId and marking it resolved means the next
            // getMessageDBEntity returns this object without a DAO load.
            mId = messageDBEntity.getId();
            messageDBEntity__resolvedKey = mId;
        }
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only when __setDaoSession receives a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the columns of this entity's row into this object, replacing any field changes
        // that have not been saved.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes every column of this object back to its row; changes made only through setters
        // are not stored until this or an equivalent DAO call runs.
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: both daoSession and myDao become null, and the
        // DAO-backed methods throw until a session is attached again.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getContactDBEntityDao() : null;
    }

    @Override
    public String toString() {
        // Prints the cached messageDBEntity field rather than calling getMessageDBEntity, so
        // logging never triggers a database load; it also prints the session, the DAO and the
        // resolved key.
        return "ContactDBEntity{" +
                "userId=" + userId +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", type=" + type +
                ", lastTs=" + lastTs +
                ", lastSeq=" + lastSeq +
                ", uploadReadSeq=" + uploadReadSeq +
                ", groupId='" + groupId + '\'' +
                ", mId=" + mId +
                ", unReadCount=" + unReadCount +
                ", status=" + status +
                ", hasLoadAllHistory=" + hasLoadAllHistory +
                ", hasEmpty=" + hasEmpty +
                ", location='" + location + '\'' +
                ", intimate='" + intimate + '\'' +
                ", remark='" + remark + '\'' +
                ", fresh=" + fresh +
                ", block=" + block +
                ", chase=" + chase +
                ", adore=" + adore +
                ", isTop=" + isTop +
                ", isTrue=" + isTrue +
                ", isLoveView=" + isLoveView +
                ", isLove=" + isLove +
                ", isFriend=" + isFriend +
                ", is_vip=" + is_vip +
                ", appVer='" + appVer + '\'' +
                ", messageDBEntity=" + messageDBEntity +
                ", daoSession=" + daoSession +
                ", myDao=" + myDao +
                ", messageDBEntity__resolvedKey=" + messageDBEntity__resolvedKey +
                '}';
    }
}
