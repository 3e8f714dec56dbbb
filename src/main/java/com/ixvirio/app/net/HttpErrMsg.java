package com.ixvirio.app.net;

/**
 * A server error that carries content besides its code (e.g. code 100 with the uid and message it
 * concerns).
 */
public class HttpErrMsg {
    public int httpStatusCode;
    public int errCode;
    public int contentInt;
    public String contentString;
}
