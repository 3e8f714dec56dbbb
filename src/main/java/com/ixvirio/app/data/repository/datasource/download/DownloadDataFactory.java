/*
 * Activity-scoped factory that holds one injected PrivacyDownloadApi and hands out
 * CloudDownloadDataStore objects built on it.
 */
package com.ixvirio.app.data.repository.datasource.download;

import com.ixvirio.app.data.net.download.PrivacyDownloadApi;
import com.ixvirio.app.domain.internal.di.PerActivity;

import javax.inject.Inject;

@PerActivity
public class DownloadDataFactory {

    private final PrivacyDownloadApi mPrivacyDownloadApi;

    @Inject
    public DownloadDataFactory(PrivacyDownloadApi privacyDownloadApi) {
        this.mPrivacyDownloadApi = privacyDownloadApi;
    }

    /**
     * Each call returns a new store, but all stores from one factory share the same api instance.
     */
    public CloudDownloadDataStore creator() {
        return new CloudDownloadDataStore(this.mPrivacyDownloadApi);
    }
}
