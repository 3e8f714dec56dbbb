/*
 * Copies the four download fields one to one into a fresh DownloadResult, leaving the entity
 * unchanged.
 */
package com.ixvirio.app.data.entity.mapper;

import com.ixvirio.app.data.entity.DownloadResultEntity;
import com.ixvirio.app.domain.model.DownloadResult;

import javax.inject.Inject;

/**
 * Maps the data layer's download progress to the domain model.
 */
public class DownloadResultDataMapper {
    /**
     * Has no dependencies, so the graph can build it wherever it is injected.
     */
    @Inject
    public DownloadResultDataMapper() {
    }

    /**
     * A null entity throws NullPointerException at its first getter.
     */
    public DownloadResult transform(DownloadResultEntity entity) {
        DownloadResult result = new DownloadResult();
        result.setResultFile(entity.getResultFile());
        result.setTotalSize(entity.getTotalSize());
        result.setDownloadSize(entity.getDownloadSize());
        result.setPercent(entity.getPercent());
        return result;
    }
}
