package com.dorrotro.lib.jsbridge;

/**
 * Receives the answer of a JS bridge API: for a web page a "javascript:callback('flag','data')"
 * URL to load, otherwise the JSON itself.
 */
public interface JsBridgeCallback {

    void onResult(String data);
}
