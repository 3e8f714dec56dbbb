/*
 * Contract for reading and writing the rows of one greenDAO entity class T through its Property
 * columns. Writes come in single and list forms, several with an async twin that returns before
 * the write completes. Reads filter by equality, ranges, LIKE patterns or inequality, optionally
 * sorted and capped by a size.
 */
package com.ixvirio.app.database.base;

import java.util.List;

import org.greenrobot.greendao.Property;

/**
 * Operations on the rows of one entity class T. The async variants return before the write is
 * done.
 */
public interface BaseOperator<T> {

    long insert(T entity);

    void asyncInsert(T entity);

    void insertList(List<T> entityList);

    void asyncInsertList(List<T> entityList);

    long insertOrReplace(T entity);

    void asyncInsertOrReplace(T entity);

    void insertOrReplaceList(List<T> entityList);

    void asyncInsertOrReplaceList(List<T> entityList);

    void update(T entity);

    void updateList(List<T> entityList);

    void delete(T entity);

    void asyncDelete(T entity);

    /**
     * Deletes the rows whose property equals value.
     */
    void delete(Class<T> tClass, Object value, Property property);

    void asyncDelete(Class<T> tClass, Object value, Property property);

    void deleteList(List<T> entityList);

    void deleteAll(Class<T> tClass);

    /**
     * Deletes the rows whose property is at most value.
     */
    void deleteLe(Class<T> tClass, long value, Property property);

    List<T> query(Class<T> tClass, Object value, Property property);

    /**
     * Rows whose property lies between the two values, both included.
     */
    List<T> query(Class<T> tClass, Object firstValue, Object secondValue, int size, Property property);

    List<T> queryByLimitOrderDesc(Class<T> tClass, int limit, Property descProperty);

    List<T> queryOrderDesc(Class<T> tClass, Object value, Property property, Property descProperty);

    List<T> queryAll(Class<T> tClass);

    List<T> queryAllOrderDesc(Class<T> tClass, Property... descProperties);

    /**
     * size caps the row count; descProperties is a plain array here, whereas queryAllOrderDesc
     * takes its ordering as varargs, so callers of this form pass new Property[]{...}.
     */
    List<T> queryOrderDesc(Class<T> tClass, int size, Property[] descProperties);

    List<T> queryOrderAsc(Class<T> tClass, int size, Property[] ascProperties);

    List<T> queryOrderDescBetween(Class<T> tClass, Object firstValue, Object secondValue, Property property);

    /**
     * Combines an equality test on eqProperty with a between range on property, then sorts
     * descending.
     */
    List<T> queryOrderDescBetweenWithEQ(Class<T> tClass, Object eqValue, Property eqProperty,
                                        Object firstValue, Object secondValue, Property property);

    List<T> queryOrderDescWithEQ(Class<T> tClass, Object eqValue, Property eqProperty, int size,
                                 Property[] descProperties);

    List<T> queryOrderDescWithLE(Class<T> tClass, Object value, Property leProperty, int size,
                                 Property[] descProperties);

    /**
     * The EQ/LE and EQ/LT forms differ only in whether the bound given by leValue or ltValue is
     * inclusive; the sort keys come last as varargs, so size must be passed before them.
     */
    List<T> queryOrderDescWithEQAndLE(Class<T> tClass, Object eqValue, Property eqProperty, Object leValue,
                                      Property leProperty, int size, Property... descProperties);

    List<T> queryOrderDescWithEQAndLT(Class<T> tClass, Object eqValue, Property eqProperty, Object ltValue,
                                      Property ltProperty, int size, Property... descProperties);

    /**
     * Rows whose property matches the LIKE pattern (the caller supplies the wildcards).
     */
    List<T> queryLike(Class<T> tClass, String pattern, Property property);

    List<T> queryLikeAndEq(Class<T> tClass, String pattern, Property likeProperty, Object eqValue,
                           Property eqProperty);

    /**
     * Unlike the other filters, the value compared here is typed String.
     */
    List<T> queryNotEQ(Class<T> tClass, String value, Property property);

    /**
     * Row count of the table behind tClass, as a long.
     */
    long getTableCount(Class<T> tClass);
}
