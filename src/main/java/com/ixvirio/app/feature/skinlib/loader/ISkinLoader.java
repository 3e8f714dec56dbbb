package com.ixvirio.app.feature.skinlib.loader;

import android.os.AsyncTask;

import com.ixvirio.app.feature.skinlib.listener.SkinLoaderListener;
import com.ixvirio.app.feature.skinlib.listener.SkinObserver;

/**
 * Loads skin packages and tells the attached observers when the skin changes.
 */
public interface ISkinLoader {
    void attach(SkinObserver observer);

    void detach(SkinObserver observer);

    void notifySkinUpdate();

    /**
     * Loads the skin package at the given path in the background; the returned task can be
     * cancelled.
     */
    AsyncTask load(String skinPackagePath, SkinLoaderListener callback);
}
