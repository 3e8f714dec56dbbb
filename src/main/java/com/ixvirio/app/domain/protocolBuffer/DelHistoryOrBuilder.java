package com.ixvirio.app.domain.protocolBuffer;

public interface DelHistoryOrBuilder extends
        // @@protoc_insertion_point(interface_extends:api.DelHistory)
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
     * <code>repeated int64 msg_seqs = 2;</code>
     * @return A list containing the msgSeqs.
     */
    java.util.List<java.lang.Long> getMsgSeqsList();
    /**
     * <code>repeated int64 msg_seqs = 2;</code>
     * @return The count of msgSeqs.
     */
    int getMsgSeqsCount();
    /**
     * <code>repeated int64 msg_seqs = 2;</code>
     * @param index The index of the element to return.
     * @return The msgSeqs at the given index.
     */
    long getMsgSeqs(int index);
}
