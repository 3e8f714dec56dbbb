package com.ixvirio.app.feature.skinlib.listener;

/**
 * Told when the skin in use has changed, so it can re-apply skinned attributes.
 */
public interface SkinObserver {
    void onSkinUpdate();
}
