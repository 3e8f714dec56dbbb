/*
 * Contract for handing a parsed XTcpPush to a handler, which reports a boolean result.
 */
package com.ixvirio.app.data.xtcp;

public interface PushDispatcher {

    boolean dispatchXTcpPush(XTcpPush xTcpPush);
}
