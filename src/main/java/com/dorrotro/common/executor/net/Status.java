package com.dorrotro.common.executor.net;

/**
 * State of a Resource.
 */
public enum Status {
    SUCCESS,
    ERROR,
    LOADING
}
