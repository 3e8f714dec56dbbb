/*
 * Holds one lazily created shared instance that forwards every accessor to an implementation
 * supplied through setDataInterface, returning an empty string from each while none is set. The
 * instance is created under double-checked locking.
 */
package com.ixvirio.sdk.auth;

/**
 * @desc 认证模块的封装
 */
public final class XeaDataWrapper implements IXeaDataInterface {

    private static XeaDataWrapper sInstance;

    private IXeaDataInterface mDataInterface;

    public static XeaDataWrapper getInstance() {
        if (sInstance == null) {
            synchronized (XeaDataWrapper.class) {
                if (sInstance == null) {
                    sInstance = new XeaDataWrapper();
                }
            }
        }
        return sInstance;
    }

    private XeaDataWrapper() {

    }

    /**
     * Replaces any earlier delegate; passing null makes every getter fall back to an empty string
     * again.
     */
    public void setDataInterface(IXeaDataInterface dataInterface) {
        this.mDataInterface = dataInterface;
    }

    @Override
    public String getServiceAddr() {
        return mDataInterface != null ? mDataInterface.getServiceAddr() : "";
    }

    @Override
    public String getServerAjust() {
        return mDataInterface != null ? mDataInterface.getServerAjust() : "";
    }

    @Override
    public String getUserToken() {
        return mDataInterface != null ? mDataInterface.getUserToken() : "";
    }

    @Override
    public String getUserSecret() {
        return mDataInterface != null ? mDataInterface.getUserSecret() : "";
    }

    @Override
    public String getChannel() {
        return mDataInterface != null ? mDataInterface.getChannel() : "";
    }
}
