package com.ixvirio.app.data.entity.mapper;

import com.ixvirio.app.data.entity.ImageEntity;
import com.ixvirio.app.data.entity.ImageResultEntity;
import com.ixvirio.app.domain.ImageModel;
import com.ixvirio.app.domain.ImageResult;

import javax.inject.Inject;

/**
 * Mapping data layer and domain layer model
 */
public class ImageResultDataMapper {
    @Inject
    public ImageResultDataMapper(){}

    /**
     * Transform data entity to business model
     * @param imageResultEntity data entity
     * @return business model
     */
    public ImageResult transform(ImageResultEntity imageResultEntity) {
        // A null imageResultEntity throws here; originPath is copied into OriginImagePath.
        ImageResult imageResult = new ImageResult();
        imageResult.setImagePath(imageResultEntity.getImagePath());
        imageResult.setProgress(imageResultEntity.getProgress());
        imageResult.setOriginImagePath(imageResultEntity.getOriginPath());
        // The image model stays unset when the entity carries no image.
        if(imageResultEntity.getImageEntity() != null) {
            imageResult.setImageModel(transformImageModel(imageResultEntity.getImageEntity()));
        }
        return imageResult;
    }


    /**
     * Convert data layer entity to domain layer model
     * @param imageEntity data entity
     * @return business model
     */
    private ImageModel transformImageModel(ImageEntity imageEntity) {
        // Only base_url, key, height and width are carried over.
        ImageModel imageModel = new ImageModel();
        imageModel.setBase_url(imageEntity.getBase_url());
        imageModel.setKey(imageEntity.getKey());
        imageModel.setHeight(imageEntity.getHeight());
        imageModel.setWidth(imageEntity.getWidth());
        return imageModel;
    }
}
