package com.ixvirio.app.domain.protocolBuffer;

public interface NoticeOrBuilder extends
        // @@protoc_insertion_point(interface_extends:api.Notice)
        com.google.protobuf.MessageOrBuilder {

    /**
     * <code>string title = 1;</code>
     * @return The title.
     */
    java.lang.String getTitle();
    /**
     * <code>string title = 1;</code>
     * @return The bytes for title.
     */
    com.google.protobuf.ByteString
            getTitleBytes();

    /**
     * <code>string content = 2;</code>
     * @return The content.
     */
    java.lang.String getContent();
    /**
     * <code>string content = 2;</code>
     * @return The bytes for content.
     */
    com.google.protobuf.ByteString
            getContentBytes();

    /**
     * <code>string image = 3;</code>
     * @return The image.
     */
    java.lang.String getImage();
    /**
     * <code>string image = 3;</code>
     * @return The bytes for image.
     */
    com.google.protobuf.ByteString
            getImageBytes();

    /**
     * <code>bool sound = 4;</code>
     * @return The sound.
     */
    boolean getSound();

    /**
     * <code>bool vibration = 5;</code>
     * @return The vibration.
     */
    boolean getVibration();

    /**
     * <code>int32 badge = 6;</code>
     * @return The badge.
     */
    int getBadge();

    /**
     * <code>.api.NoticeExtra extra = 7;</code>
     * @return Whether the extra field is set.
     */
    boolean hasExtra();
    /**
     * <code>.api.NoticeExtra extra = 7;</code>
     * @return The extra.
     */
    com.ixvirio.app.domain.protocolBuffer.NoticeExtra getExtra();
    /**
     * <code>.api.NoticeExtra extra = 7;</code>
     */
    com.ixvirio.app.domain.protocolBuffer.NoticeExtraOrBuilder getExtraOrBuilder();
}
