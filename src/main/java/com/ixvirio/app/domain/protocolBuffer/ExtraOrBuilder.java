package com.ixvirio.app.domain.protocolBuffer;

public interface ExtraOrBuilder extends
        // @@protoc_insertion_point(interface_extends:api.Extra)
        com.google.protobuf.MessageOrBuilder {

    /**
     * <code>string score = 1;</code>
     * @return The score.
     */
    java.lang.String getScore();
    /**
     * <code>string score = 1;</code>
     * @return The bytes for score.
     */
    com.google.protobuf.ByteString
            getScoreBytes();

    /**
     * <code>int64 hide = 2;</code>
     * @return The hide.
     */
    long getHide();

    /**
     * <code>int32 mult = 3;</code>
     * @return The mult.
     */
    int getMult();

    /**
     * <code>int64 expire = 4;</code>
     * @return The expire.
     */
    long getExpire();

    /**
     * <code>int32 bag = 5;</code>
     * @return The bag.
     */
    int getBag();

    /**
     * <code>int32 schema = 6;</code>
     * @return The schema.
     */
    int getSchema();

    /**
     * <code>string hides = 7;</code>
     * @return The hides.
     */
    java.lang.String getHides();
    /**
     * <code>string hides = 7;</code>
     * @return The bytes for hides.
     */
    com.google.protobuf.ByteString
            getHidesBytes();
}
