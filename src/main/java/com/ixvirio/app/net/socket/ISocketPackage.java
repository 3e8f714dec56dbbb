package com.ixvirio.app.net.socket;

/**
 * Receives what the native socket layer reports back.
 */
public interface ISocketPackage {
    void onMessageCallback(boolean success, String message);
}
