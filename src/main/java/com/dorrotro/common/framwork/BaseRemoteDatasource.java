/*
 * Keeps the API object that subclasses call, set once at construction.
 */
package com.dorrotro.common.framwork;

/**
 * 描述：远程数据源基类，数据来自服务端接口
 */
public abstract class BaseRemoteDatasource {

    protected final BaseApi api;

    protected BaseRemoteDatasource(BaseApi api) {
        this.api = api;
    }
}
