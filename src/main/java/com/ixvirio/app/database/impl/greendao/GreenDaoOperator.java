/*
 * Adapts the BaseOperator interface to greenDAO over one DaoSession. Single-entity calls go
 * straight to the session, which picks the DAO from the entity's class. List calls take the class
 * of the first element and run that DAO's batch method in one transaction. Queries build a
 * QueryBuilder from the given conditions, ordering and limit and return the rows as a list. The
 * async variants queue work on an AsyncSession opened once in the constructor and return without a
 * result.
 */
package com.ixvirio.app.database.impl.greendao;

import com.ixvirio.app.database.base.BaseOperator;
import com.ixvirio.app.database.bean.DaoSession;

import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.async.AsyncSession;

/**
 * greenDao数据库基本操作封装
 */
public class GreenDaoOperator<T> implements BaseOperator<T> {

    private DaoSession mOperator;
    /**
     * Created once from the session and shared by every async call.
     */
    private AsyncSession mAsyncOperrator;

    public GreenDaoOperator(DaoSession dao) {
        this.mOperator = dao;
        // The session must not be null, since startAsyncSession is called on it here.
        mAsyncOperrator = dao.startAsyncSession();
    }

    /**
     * 插入一条记录，表里面要没有与之相同的记录，否则会出错
     *
     * @param entity
     * @return long id
     */
    @Override
    public long insert(T entity) {
        return mOperator.insert(entity);

    }

    @Override
    public void asyncInsert(T entity) {
        // Returns as soon as the insert is queued, so neither the id nor an insert failure reaches
        // the caller.
        mAsyncOperrator.insert(entity);
    }

    /**
     * 插入多条数据
     *
     * @param entityList
     */
    @Override
    public void insertList(List<T> entityList) {
        if (entityList != null && !entityList.isEmpty()) {
            // Only the first element's class picks the DAO, so every element must be that same
            // entity type; for example, a list of three ContactDBEntity objects goes to the
            // contact DAO.
            Class c = entityList.get(0).getClass();
            // insertInTx runs the whole list in one transaction, so a failing row leaves none of
            // the list inserted.
            mOperator.getDao(c).insertInTx(entityList);
        }
    }

    @Override
    public void asyncInsertList(List<T> entityList) {
        if (entityList != null && !entityList.isEmpty()) {
            Class c = entityList.get(0).getClass();
            // Same class rule as insertList; a null or empty list queues nothing.
            mAsyncOperrator.insertInTx(c, entityList);
        }
    }


    /**
     * 插入或替换一条数据 id存在会替换 id不存在会插入
     *
     * @param entity
     * @return insert or replace
     */
    @Override
    public long insertOrReplace(T entity) {
        return mOperator.insertOrReplace(entity);
    }

    @Override
    public void asyncInsertOrReplace(T entity) {

    }

    /**
     * 插入或替换多条数据
     *
     * @param entityList
     */
    @Override
    public void insertOrReplaceList(List<T> entityList) {
        // A null or empty list does nothing; otherwise the first element's class picks the DAO, as
        // in insertList.
        if (entityList != null && entityList.size() > 0)
            mOperator.getDao((Class) entityList.get(0).getClass()).insertOrReplaceInTx(entityList);
    }

    @Override
    public void asyncInsertOrReplaceList(List<T> entityList) {
        if (entityList != null && !entityList.isEmpty()) {
            Class c = entityList.get(0).getClass();
            mAsyncOperrator.insertOrReplaceInTx(c, entityList);
        }
    }

    /**
     * 更新一条数据
     *
     * @param entity
     */
    @Override
    public void update(T entity) {
        // Matches the row by the entity's key and writes every column of the entity.
        mOperator.update(entity);
    }

    /**
     * 更新多条数据
     *
     * @param entityList
     */
    @Override
    public void updateList(List<T> entityList) {
        if (entityList != null && entityList.size() > 0) {
            // Runs all updates in one transaction, using the first element's class to choose the
            // DAO.
            mOperator.getDao((Class) entityList.get(0).getClass()).updateInTx(entityList);
        }
    }

    /**
     * 删除一条数据
     *
     * @param entity
     */
    @Deprecated
    @Override
    public void delete(T entity) {
        mOperator.delete(entity);
    }

    @Override
    public void asyncDelete(T entity) {
        mAsyncOperrator.delete(entity);
    }


    /**
     * 删除mProperty等于value的数据
     */
    @Override
    public void delete(Class<T> tClass, Object value, Property mProperty) {

        // Issues one SQL DELETE for rows whose property equals value, without loading them.
        // Entities the DAO has already cached stay in its identity scope, so a later load may
        // still return them.
        mOperator.queryBuilder(tClass).where(mProperty.eq(value)).buildDelete().executeDeleteWithoutDetachingEntities();

    }

    /**
     * 删除mProperty等于value的数据，与delete相同，同步执行
     */
    @Deprecated
    @Override
    public void asyncDelete(Class<T> tClass, Object value, Property mProperty) {

        mOperator.queryBuilder(tClass).where(mProperty.eq(value)).buildDelete().executeDeleteWithoutDetachingEntities();

    }

    /**
     * 删除多条数据
     *
     * @param entityList
     */
    @Override
    public void deleteList(List<T> entityList) {
        if (entityList != null && entityList.size() > 0)
            mOperator.getDao((Class) entityList.get(0).getClass()).deleteInTx(entityList);
    }


    /**
     * 删除全部数据
     *
     * @param tClass
     */
    @Override
    public void deleteAll(Class<T> tClass) {
        // Goes through the DAO for tClass, so only that entity's table is emptied.
        mOperator.deleteAll(tClass);
    }


    /**
     * 查询mProperty等于value的数据
     *
     * @param tClass
     * @param value
     * @param mProperty
     * @return
     */
    @Override
    public List<T> query(Class<T> tClass, Object value, Property mProperty) {
        return mOperator.queryBuilder(tClass).where(mProperty.eq(value)).build().list();
    }

    @Override
    public List<T> queryByLimitOrderDesc(Class<T> tClass, int limit, Property desProperty) {
        // The order of the builder calls does not matter, because ORDER BY applies before LIMIT; a
        // limit of 20 returns the 20 rows with the largest desProperty values.
        return mOperator.queryBuilder(tClass).limit(limit).orderDesc(desProperty).build().list();
    }

    @Override
    public List<T> queryOrderDesc(Class<T> tClass, Object value, Property mProperty, Property desProperty) {
        return mOperator.queryBuilder(tClass).where(mProperty.eq(value)).orderDesc(desProperty).build().list();
    }

    @Override
    public List<T> query(Class<T> tClass, Object firstProperty, Object secondProperty, int size, Property property) {
        // SQL BETWEEN includes both bounds, and no order is set. Example: bounds 10 and 20 with
        // size 5 give at most five rows whose value is from 10 to 20, in whatever order the
        // database returns them.
        return mOperator.queryBuilder(tClass).where(property.between(firstProperty, secondProperty)).limit(size).build().list();
    }

    /**
     * 查询所有的数据
     *
     * @param tClass
     * @return
     */
    @Override
    public List<T> queryAll(Class<T> tClass) {
        return mOperator.queryBuilder(tClass).list();
    }

    /**
     * 查找以Property为降序的所有数据
     *
     * @param tClass
     * @param financeProperties
     * @return
     */
    @Override
    public List<T> queryAllOrderDesc(Class<T> tClass, Property... financeProperties) {
        // With several properties, rows sort by the first, then break ties by the next, each
        // descending.
        return mOperator.queryBuilder(tClass).orderDesc(financeProperties).list();
    }

    /**
     * 按mProperty排倒序,取size条
     *
     * @param tClass
     * @param size
     * @param mProperty
     * @return
     */
    @Override
    public List<T> queryOrderDesc(Class<T> tClass, int size, Property[] mProperty) {
        return mOperator.queryBuilder(tClass).orderDesc(mProperty).limit(size).list();
    }

    @Override
    public List<T> queryOrderDescBetween(Class<T> tClass, Object firstId, Object secondId, Property property) {
        // The range property is also the sort key, so results run from the upper bound down to the
        // lower bound, both included.
        return mOperator.queryBuilder(tClass)
                .where(property.between(firstId, secondId))
                .orderDesc(property)
                .list();
    }

    @Override
    public List<T> queryOrderDescBetweenWithEQ(Class<T> tClass, Object eqValue, Property equalProperty, Object firstId, Object secondId, Property property) {
        return mOperator.queryBuilder(tClass)
                .where(equalProperty.eq(eqValue))
                .where(property.between(firstId, secondId))
                .orderDesc(property)
                .list();
    }

    @Override
    public List<T> queryOrderDescWithEQ(Class<T> tClass, Object eqValue, Property property, int size, Property[] mProperty) {
        return mOperator.queryBuilder(tClass).where(property.eq(eqValue)).orderDesc(mProperty).limit(size).list();
    }

    @Override
    public List<T> queryOrderDescWithLE(Class<T> tClass, Object value, Property property, int size, Property[] desProperty) {
        return mOperator.queryBuilder(tClass).where(property.le(value)).orderDesc(desProperty).limit(size).list();
    }

    @Override
    public List<T> queryOrderDescWithEQAndLE(Class<T> tClass, Object eqValue, Property equalProperty, Object lessValue, Property lessEqProperty, int size, Property... desProperty) {
        // Example: eqValue X, lessValue 100 and size 20 give up to 20 rows with equalProperty = X
        // and lessEqProperty ≤ 100, in descending desProperty order.
        return mOperator.queryBuilder(tClass)
                .where(lessEqProperty.le(lessValue))
                .where(equalProperty.eq(eqValue))
                .orderDesc(desProperty)
                .limit(size)
                .list();
    }

    @Override
    public List<T> queryOrderDescWithEQAndLT(Class<T> tClass, Object eqValue, Property equalProperty, Object lessValue, Property lessProperty, int size, Property... desProperty) {
        // Same as the LE variant, but the bound itself is excluded. When lessProperty is also the
        // sort key, passing the smallest value of a previous page starts the next page without
        // repeating that row.
        return mOperator.queryBuilder(tClass)
                .where(lessProperty.lt(lessValue))
                .where(equalProperty.eq(eqValue))
                .orderDesc(desProperty)
                .limit(size)
                .list();
    }

    @Override
    public List<T> queryOrderAsc(Class<T> tClass, int size, Property[] asProperty) {
        return mOperator.queryBuilder(tClass).orderAsc(asProperty).limit(size).list();
    }

    /**
     * 模糊查询
     *
     * @param tClass
     * @param value
     * @param property
     * @return
     */
    @Override
    public List<T> queryLike(Class<T> tClass, String value, Property property) {
        // The value goes to SQL LIKE unchanged, so the caller adds any wildcards, e.g. "%ab%" for
        // a substring match.
        return mOperator.queryBuilder(tClass).where(property.like(value)).list();
    }

    /**
     * 模糊查询另一个属性为equalsValue的数据
     *
     * @param tClass
     * @param value
     * @param property
     * @param equalsValue
     * @param equalsProperty
     * @return
     */
    @Override
    public List<T> queryLikeAndEq(Class<T> tClass, String value, Property property, Object equalsValue, Property equalsProperty) {
        return mOperator.queryBuilder(tClass).where(property.like(value)).where(equalsProperty.eq(equalsValue)).list();
    }

    /**
     * 查询equalsProperty不等于equalsValue的数据
     *
     * @param tClass
     * @param equalsValue
     * @param equalsProperty
     * @return
     */
    @Override
    public List<T> queryNotEQ(Class<T> tClass, String equalsValue, Property equalsProperty) {
        // SQL <> never matches NULL, so rows where equalsProperty is null are left out as well.
        return mOperator.queryBuilder(tClass).where(equalsProperty.notEq(equalsValue)).list();
    }


    /**
     * 统计表的记录数
     *
     * @return
     */
    @Override
    public long getTableCount(Class<T> tClass) {
        // Counts through the DAO for tClass, i.e. one SELECT COUNT over that table.
        return mOperator.getDao(tClass).count();
    }


    /**
     * 删除equalsProperty小于等于equalsValue的数据
     *
     * @param tClass
     * @param equalsValue
     * @param equalsProperty
     */
    @Override
    public void deleteLe(Class<T> tClass, long equalsValue, Property equalsProperty) {
        // One SQL DELETE of rows whose equalsProperty is at or below equalsValue; like the other
        // bulk deletes, it leaves cached entities in the DAO's identity scope.
        mOperator.queryBuilder(tClass).where(equalsProperty.le(equalsValue)).buildDelete().executeDeleteWithoutDetachingEntities();
    }


}
