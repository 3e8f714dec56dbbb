package com.ixvirio.app.domain.protocolBuffer;

public interface XTcpHeaderOrBuilder extends
        // @@protoc_insertion_point(interface_extends:XTcpHeader)
        com.google.protobuf.MessageOrBuilder {

    /**
     * <code>uint64 seq = 1;</code>
     * @return The seq.
     */
    long getSeq();

    /**
     * <code>.HeaderType type = 2;</code>
     * @return The enum numeric value on the wire for type.
     */
    int getTypeValue();
    /**
     * <code>.HeaderType type = 2;</code>
     * @return The type.
     */
    com.ixvirio.app.domain.protocolBuffer.HeaderType getType();

    /**
     * <code>string uri = 3;</code>
     * @return The uri.
     */
    java.lang.String getUri();
    /**
     * <code>string uri = 3;</code>
     * @return The bytes for uri.
     */
    com.google.protobuf.ByteString
            getUriBytes();

    /**
     * <code>int32 gzip = 4;</code>
     * @return The gzip.
     */
    int getGzip();

    /**
     * <code>int32 status_code = 5;</code>
     * @return The statusCode.
     */
    int getStatusCode();

    /**
     * <code>string status = 6;</code>
     * @return The status.
     */
    java.lang.String getStatus();
    /**
     * <code>string status = 6;</code>
     * @return The bytes for status.
     */
    com.google.protobuf.ByteString
            getStatusBytes();
}
