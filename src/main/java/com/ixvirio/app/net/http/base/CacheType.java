package com.ixvirio.app.net.http.base;

/**
 * How a request may use the HTTP cache.
 */
public enum CacheType {
}
