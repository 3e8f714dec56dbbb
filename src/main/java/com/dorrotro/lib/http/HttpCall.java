package com.dorrotro.lib.http;

/**
 * One blocking HTTP request. execute() sends it on the calling thread and returns the response body
 * as text; cancel() may be called from another thread to abort it.
 */
public interface HttpCall {

    String execute() throws Exception;

    void cancel();
}
