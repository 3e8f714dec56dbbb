package com.ixvirio.app.domain.protocolBuffer;

public interface SendMsgReplyOrBuilder extends
        // @@protoc_insertion_point(interface_extends:api.SendMsgReply)
        com.google.protobuf.MessageOrBuilder {

    /**
     * <code>int64 msg_seq = 1;</code>
     * @return The msgSeq.
     */
    long getMsgSeq();

    /**
     * <code>int64 created_at = 2;</code>
     * @return The createdAt.
     */
    long getCreatedAt();
}
