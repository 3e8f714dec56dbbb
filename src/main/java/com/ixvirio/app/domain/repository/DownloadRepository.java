/*
 * Declares downloads that each return an rx Observable of DownloadResult; downloadPrivacy takes an
 * extra encrypt argument.
 */
package com.ixvirio.app.domain.repository;

import com.ixvirio.app.domain.model.DownloadResult;

import rx.Observable;

public interface DownloadRepository {

    Observable<DownloadResult> downloadPrivacy(String url, String fileName, String encrypt);

    Observable<DownloadResult> downloadPublic(String url, String fileName);
}
