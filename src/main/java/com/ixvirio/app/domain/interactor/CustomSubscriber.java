package com.ixvirio.app.domain.interactor;

import rx.Subscriber;

/**
 * Subscriber that tells the error handling who is waiting (tag, e.g. the activity that asked) and
 * whether an HTTP error may show its own toast or dialog.
 */
public abstract class CustomSubscriber<T> extends Subscriber<T> {
    private final Object mTag;
    private final boolean mShowCustomDialog;

    protected CustomSubscriber(Object tag, boolean showCustomDialog) {
        mTag = tag;
        mShowCustomDialog = showCustomDialog;
    }

    public Object getTag() {
        return mTag;
    }

    public boolean showCustomDialog() {
        return mShowCustomDialog;
    }
}
