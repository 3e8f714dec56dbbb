package com.ixvirio.app.common.presenter;

/**
 * A presenter that reports to a view; the screen hands itself over with setView.
 */
public interface HasView<V> {
    void setView(V view);
}
