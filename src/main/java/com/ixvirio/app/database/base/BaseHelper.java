package com.ixvirio.app.database.base;

import com.ixvirio.app.database.bean.DaoSession;

/**
 * One opened database: operators for its entity classes, its session, and closing it.
 */
public interface BaseHelper {

    <T> BaseOperator<T> getOperator(Class<T> tClass);

    DaoSession getDaoSession();

    void closeDatabase();
}
