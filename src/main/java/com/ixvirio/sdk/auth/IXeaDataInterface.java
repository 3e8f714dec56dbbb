package com.ixvirio.sdk.auth;

/**
 * Data the authentication module reads from the app.
 */
public interface IXeaDataInterface {

    String getServiceAddr();

    /**
     * @return the offset between server and local time
     */
    String getServerAjust();

    String getUserToken();

    String getUserSecret();

    String getChannel();
}
