package com.dorrotro.common.glide.listener;

import android.widget.AbsListView;

/**
 * Caller's own scroll listener, passed to PauseOnScrollListener and called after it has paused or
 * resumed image loading.
 */
public interface OnScrollListener extends AbsListView.OnScrollListener {
}
