package com.dorrotro.common.executor.net;

/**
 * Common type of the network executors held by NetExecutors (HTTP and TCP).
 */
public abstract class BaseNetExecutor {
}
