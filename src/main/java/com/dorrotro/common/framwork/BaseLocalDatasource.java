package com.dorrotro.common.framwork;

/**
 * 描述：本地数据源基类，数据来自本地（SDK、缓存等）
 */
public abstract class BaseLocalDatasource {
}
