/*
 * Read-only view shared by NoticeExtra and its Builder; declares no accessors.
 */
package com.ixvirio.app.domain.protocolBuffer;

public interface NoticeExtraOrBuilder extends
        // @@protoc_insertion_point(interface_extends:api.NoticeExtra)
        com.google.protobuf.MessageOrBuilder {
}
