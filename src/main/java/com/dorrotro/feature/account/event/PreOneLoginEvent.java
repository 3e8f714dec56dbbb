/*
 * Event interface with loading, success and failure callbacks, none taking arguments.
 */
package com.dorrotro.feature.account.event;

import com.dorrotro.lib.eventbus.IEvent;

public interface PreOneLoginEvent extends IEvent {
    void onLoading();

    void onSuccess();

    void onFailed();
}
