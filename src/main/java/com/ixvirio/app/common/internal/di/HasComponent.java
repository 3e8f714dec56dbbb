package com.ixvirio.app.common.internal.di;

/**
 * Implemented by the application, activities and fragments that own an injection component, so
 * that what they host can reach it.
 */
public interface HasComponent<C> {
    C getComponent();
}
