package com.ixvirio.app.domain.protocolBuffer;

public interface GetMaxRecvSeqReplyOrBuilder extends
        // @@protoc_insertion_point(interface_extends:api.GetMaxRecvSeqReply)
        com.google.protobuf.MessageOrBuilder {

    /**
     * <code>int64 ack_seq = 1;</code>
     * @return The ackSeq.
     */
    long getAckSeq();

    /**
     * <code>int64 received_seq = 2;</code>
     * @return The receivedSeq.
     */
    long getReceivedSeq();
}
