/*
 * Builds one greenDAO session over a database: each of the three DAO configs is taken from the
 * shared map, cloned and given an identity scope of the requested type, then a DAO is made on it
 * and registered under its entity class. clear() empties those scopes, so cached entities are
 * dropped while the rows stay in the database.
 */
package com.ixvirio.app.database.bean;

import com.ixvirio.app.database.bean.wcchat.ContactDBEntity;
import com.ixvirio.app.database.bean.wcchat.MessageDBEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig contactDBEntityDaoConfig;
    private final DaoConfig messageDBEntityDaoConfig;
    private final DaoConfig testDBEntityDaoConfig;

    private final ContactDBEntityDao contactDBEntityDao;
    private final MessageDBEntityDao messageDBEntityDao;
    private final TestDBEntityDao testDBEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so the identity scope set up on the next line belongs to this session, not to the
        // map entry that other sessions share; a DAO class missing from the map makes get return
        // null and this call fail.
        contactDBEntityDaoConfig = daoConfigMap.get(ContactDBEntityDao.class).clone();
        contactDBEntityDaoConfig.initIdentityScope(type);

        messageDBEntityDaoConfig = daoConfigMap.get(MessageDBEntityDao.class).clone();
        messageDBEntityDaoConfig.initIdentityScope(type);

        testDBEntityDaoConfig = daoConfigMap.get(TestDBEntityDao.class).clone();
        testDBEntityDaoConfig.initIdentityScope(type);

        contactDBEntityDao = new ContactDBEntityDao(contactDBEntityDaoConfig, this);
        messageDBEntityDao = new MessageDBEntityDao(messageDBEntityDaoConfig, this);
        testDBEntityDao = new TestDBEntityDao(testDBEntityDaoConfig, this);

        // Registering maps each entity class to its DAO, which the base session's generic insert,
        // load and delete calls look up.
        registerDao(ContactDBEntity.class, contactDBEntityDao);
        registerDao(MessageDBEntity.class, messageDBEntityDao);
        registerDao(TestDBEntity.class, testDBEntityDao);
    }

    public void clear() {
        contactDBEntityDaoConfig.clearIdentityScope();
        messageDBEntityDaoConfig.clearIdentityScope();
        testDBEntityDaoConfig.clearIdentityScope();
    }

    public ContactDBEntityDao getContactDBEntityDao() {
        return contactDBEntityDao;
    }

    public MessageDBEntityDao getMessageDBEntityDao() {
        return messageDBEntityDao;
    }

}
