/*
 * Implements the domain DownloadRepository by asking the data factory's creator for a download
 * stream and mapping each emitted item to a domain DownloadResult through the mapper.
 */
package com.ixvirio.app.data.repository;

import com.ixvirio.app.data.entity.mapper.DownloadResultDataMapper;
import com.ixvirio.app.data.repository.datasource.download.DownloadDataFactory;
import com.ixvirio.app.domain.internal.di.PerActivity;
import com.ixvirio.app.domain.model.DownloadResult;
import com.ixvirio.app.domain.repository.DownloadRepository;

import javax.inject.Inject;

import rx.Observable;

@PerActivity
public class DownloadDataRepository implements DownloadRepository {
    private final DownloadDataFactory mDownloadDataFactory;
    private final DownloadResultDataMapper mDownloadResultMapper;

    @Inject
    public DownloadDataRepository(DownloadDataFactory downloadDataFactory, DownloadResultDataMapper downloadResultDataMapper) {
        mDownloadDataFactory = downloadDataFactory;
        mDownloadResultMapper = downloadResultDataMapper;
    }

    @Override
    public Observable<DownloadResult> downloadPrivacy(String url, String fileName, String encrypt) {
        // creator() is called again on every request. The encrypt argument exists only in this
        // variant and goes to the three-argument download.
        return mDownloadDataFactory.creator().download(url, fileName, encrypt).map(mDownloadResultMapper::transform);
    }

    @Override
    public Observable<DownloadResult> downloadPublic(String url, String fileName) {
        // Same path as downloadPrivacy but through the two-argument download, with no encrypt
        // value.
        return mDownloadDataFactory.creator().download(url, fileName).map(mDownloadResultMapper::transform);
    }
}
