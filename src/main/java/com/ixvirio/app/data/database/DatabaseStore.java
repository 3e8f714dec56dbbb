/*
 * Wraps one DataBaseHelper and exposes typed operators, its DaoSession and a close call.
 * DatabaseFactory creates one per database and closes the user one on account change.
 */
package com.ixvirio.app.data.database;

import com.ixvirio.app.database.DataBaseHelper;
import com.ixvirio.app.database.DataBaseOperator;
import com.ixvirio.app.database.bean.DaoSession;

public class DatabaseStore {

    private DataBaseHelper mDataBaseHelper;

    public DatabaseStore(DataBaseHelper dataBaseManager) {
        mDataBaseHelper = dataBaseManager;
    }

    /**
     * A new operator is built on every call, but all of them share the same helper.
     */
    public <T> DataBaseOperator<T> getDbo(Class<T> entityClass) {
        return new DataBaseOperator<>(entityClass, mDataBaseHelper);
    }

    public void closeDatabase(){
        mDataBaseHelper.closeDatabase();
    }

    public DaoSession getDaoSession() {
        return mDataBaseHelper.getDaoSession();
    }
}
