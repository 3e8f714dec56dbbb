/*
 * Chooses the database implementation: the constructor builds a GreenDaoHelper from the config,
 * and getOperator, getDaoSession and closeDatabase pass straight through to it, so callers deal
 * only with BaseHelper.
 */
package com.ixvirio.app.database;

import com.ixvirio.app.database.base.BaseHelper;
import com.ixvirio.app.database.base.BaseOperator;
import com.ixvirio.app.database.base.DataBaseConfig;
import com.ixvirio.app.database.bean.DaoSession;
import com.ixvirio.app.database.impl.greendao.GreenDaoHelper;

public class DataBaseHelper {

    private BaseHelper mHelper;

    public DataBaseHelper(DataBaseConfig config) {
        //若想要使用greendao,直接使用此GreenDaoHelper类
        mHelper = new GreenDaoHelper(config);
    }

    public <T> BaseOperator<T> getOperator(Class<T> bean) {
        return mHelper.getOperator(bean);
    }

    public DaoSession getDaoSession() {
        return mHelper.getDaoSession();
    }

    /**
     * 关闭数据库
     */
    public void closeDatabase() {


        mHelper.closeDatabase();

    }

}
