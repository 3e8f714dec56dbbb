/*
 * Thin download data store: both download overloads pass their arguments unchanged to the
 * PrivacyDownloadApi given at construction and return its Observable of DownloadResultEntity as
 * is.
 */
package com.ixvirio.app.data.repository.datasource.download;

import com.ixvirio.app.data.entity.DownloadResultEntity;
import com.ixvirio.app.data.net.download.PrivacyDownloadApi;

import rx.Observable;

public class CloudDownloadDataStore {
    private final PrivacyDownloadApi mPrivacyDownloadApi;

    public CloudDownloadDataStore(PrivacyDownloadApi privacyDownlaodApi) {
        this.mPrivacyDownloadApi = privacyDownlaodApi;
    }

    public Observable<DownloadResultEntity> download(String url, String dirName) {
        return mPrivacyDownloadApi.download(url, dirName);
    }

    /**
     * Same as the two-argument call but also forwards secret; nothing here checks or changes it.
     */
    public Observable<DownloadResultEntity> download(String url, String dirName, String secret) {
        return mPrivacyDownloadApi.download(url, dirName, secret);
    }
}
