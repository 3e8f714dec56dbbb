/*
 * Event-bus callbacks for failures: onXTcpThrowException, HTTP exceptions with a flag saying
 * whether to report them, and send failures with a code and message.
 */
package com.ixvirio.app.data.event;

import com.dorrotro.lib.eventbus.IEvent;

public interface ThrowExceptionEvent extends IEvent {
    void onXTcpThrowException(Throwable throwable);
    void onHttpThrowException(boolean isReportEvent,Throwable throwable);
    void onSendFail(int code, String msg);
}
