package com.ixvirio.app.domain.protocolBuffer;

public interface MsgOrBuilder extends
        // @@protoc_insertion_point(interface_extends:api.Msg)
        com.google.protobuf.MessageOrBuilder {

    /**
     * <code>string group_id = 1;</code>
     * @return The groupId.
     */
    java.lang.String getGroupId();
    /**
     * <code>string group_id = 1;</code>
     * @return The bytes for groupId.
     */
    com.google.protobuf.ByteString
            getGroupIdBytes();

    /**
     * <code>int64 seq = 2;</code>
     * @return The seq.
     */
    long getSeq();

    /**
     * <code>int32 type = 3;</code>
     * @return The type.
     */
    int getType();

    /**
     * <code>int32 meta = 4;</code>
     * @return The meta.
     */
    int getMeta();

    /**
     * <code>int64 sender_id = 5;</code>
     * @return The senderId.
     */
    long getSenderId();

    /**
     * <code>string target_uri = 6;</code>
     * @return The targetUri.
     */
    java.lang.String getTargetUri();
    /**
     * <code>string target_uri = 6;</code>
     * @return The bytes for targetUri.
     */
    com.google.protobuf.ByteString
            getTargetUriBytes();

    /**
     * <code>string content = 7;</code>
     * @return The content.
     */
    java.lang.String getContent();
    /**
     * <code>string content = 7;</code>
     * @return The bytes for content.
     */
    com.google.protobuf.ByteString
            getContentBytes();

    /**
     * <code>.api.Extra extra = 8;</code>
     * @return Whether the extra field is set.
     */
    boolean hasExtra();
    /**
     * <code>.api.Extra extra = 8;</code>
     * @return The extra.
     */
    com.ixvirio.app.domain.protocolBuffer.Extra getExtra();
    /**
     * <code>.api.Extra extra = 8;</code>
     */
    com.ixvirio.app.domain.protocolBuffer.ExtraOrBuilder getExtraOrBuilder();

    /**
     * <code>int64 updated_at = 9;</code>
     * @return The updatedAt.
     */
    long getUpdatedAt();

    /**
     * <code>int64 created_at = 10;</code>
     * @return The createdAt.
     */
    long getCreatedAt();

    /**
     * <code>.api.Notice notice = 11;</code>
     * @return Whether the notice field is set.
     */
    boolean hasNotice();
    /**
     * <code>.api.Notice notice = 11;</code>
     * @return The notice.
     */
    com.ixvirio.app.domain.protocolBuffer.Notice getNotice();
    /**
     * <code>.api.Notice notice = 11;</code>
     */
    com.ixvirio.app.domain.protocolBuffer.NoticeOrBuilder getNoticeOrBuilder();
}
