/*
 * Forwarding layer over a greenDAO DaoSession: every method delegates to the session last passed
 * to setDaoSession, so code that holds the proxy always uses whichever session is current. Until a
 * session is set, each forwarding call throws NullPointerException.
 */
package com.ixvirio.app.database;

import com.ixvirio.app.database.bean.ContactDBEntityDao;
import com.ixvirio.app.database.bean.DaoSession;
import com.ixvirio.app.database.bean.MessageDBEntityDao;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.rx.RxTransaction;

public class DaoSessionProxy {

    private DaoSession daoSession;

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Clears the identity-scope caches of all DAOs in the session, so later loads read from the
     * database; stored rows are not touched.
     */
    public void clear() {
        daoSession.clear();
    }

    public MessageDBEntityDao getMessageDBEntityDao() {
        return daoSession.getMessageDBEntityDao();
    }

    public ContactDBEntityDao getContactDBEntityDao() {
        return daoSession.getContactDBEntityDao();
    }


    /**
     * Returns the new row id. The DAO is looked up from the entity's class, and a class not
     * registered in the session throws DaoException.
     */
    public <T> long insert(T entity) {
        return daoSession.insert(entity);
    }

    public <T> long insertOrReplace(T entity) {
        return daoSession.insertOrReplace(entity);
    }

    /**
     * Reloads the entity's fields from its stored row, overwriting any changes made in memory.
     */
    public <T> void refresh(T entity) {
        daoSession.refresh(entity);
    }

    public <T> void update(T entity) {
        daoSession.update(entity);
    }

    public <T> void delete(T entity) {
        daoSession.delete(entity);
    }

    public <T> void deleteAll(Class<T> entityClass) {
        daoSession.deleteAll(entityClass);
    }

    /**
     * Returns null when no row has the given key.
     */
    public <T, K> T load(Class<T> entityClass, K key) {
        return daoSession.load(entityClass, key);
    }

    public <T, K> List<T> loadAll(Class<T> entityClass) {
        return daoSession.loadAll(entityClass);
    }

    /**
     * where is appended as raw SQL after the generated select, with selectionArg bound to its ?
     * placeholders.
     */
    public <T, K> List<T> queryRaw(Class<T> entityClass, String where, String... selectionArg) {
        return daoSession.queryRaw(entityClass, where, selectionArg);
    }

    public <T> QueryBuilder<T> queryBuilder(Class<T> entityClass) {
        return daoSession.queryBuilder(entityClass);
    }

    public AbstractDao<?, ?> getDao(Class<?> entityClass) {
        return daoSession.getDao(entityClass);
    }

    public void runInTx(Runnable runnable) {
        daoSession.runInTx(runnable);
    }

    /**
     * Rolls back and rethrows the callable's checked exception, whereas callInTxNoException wraps
     * that exception in an unchecked DaoException.
     */
    public <V> V callInTx(Callable<V> callable) throws Exception {
        return daoSession.callInTx(callable);
    }

    public <V> V callInTxNoException(Callable<V> callable) {
        return daoSession.callInTxNoException(callable);
    }

    public Database getDatabase() {
        return daoSession.getDatabase();
    }

    public Collection<AbstractDao<?, ?>> getAllDaos() {
        return daoSession.getAllDaos();
    }

    /**
     * Each call returns a new AsyncSession with its own queue of operations.
     */
    public AsyncSession startAsyncSession() {
        return daoSession.startAsyncSession();
    }

    /**
     * rxTxPlain sets no subscribeOn scheduler, while rxTx subscribes on the RxJava io scheduler.
     */
    public RxTransaction rxTxPlain() {
        return daoSession.rxTxPlain();
    }

    public RxTransaction rxTx() {
        return daoSession.rxTx();
    }
}
