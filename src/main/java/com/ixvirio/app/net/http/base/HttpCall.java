package com.ixvirio.app.net.http.base;

/**
 * A request handed to a client.
 */
public interface HttpCall {
}
