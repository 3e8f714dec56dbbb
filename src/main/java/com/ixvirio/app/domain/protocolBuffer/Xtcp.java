package com.ixvirio.app.domain.protocolBuffer;

public final class Xtcp {
    private Xtcp() {
    }

    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistry registry) {
        registerAllExtensions((com.google.protobuf.ExtensionRegistryLite) registry);
    }

    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite registry) {
    }

    static final com.google.protobuf.Descriptors.Descriptor
            internal_static_XTcpHeader_descriptor;
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_XTcpHeader_fieldAccessorTable;
    static final com.google.protobuf.Descriptors.Descriptor
            internal_static_BizError_descriptor;
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_BizError_fieldAccessorTable;
    static final com.google.protobuf.Descriptors.Descriptor
            internal_static_ReplyPb_descriptor;
    static final
    com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internal_static_ReplyPb_fieldAccessorTable;

    public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    private static com.google.protobuf.Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {
                "\n\nxtcp.proto\"t\n\nXTcpHeader\u0012\u000b\n\u0003seq\u0018\u0001 " +
                        "\u0001(\u0004\u0012\u0019\n\u0004type\u0018\u0002 \u0001(\u000e" +
                        "2\u000b.HeaderType\u0012\u000b\n\u0003uri\u0018\u0003 \u0001(\t\u0012\f" +
                        "\n\u0004gzip\u0018\u0004 \u0001(\u0005\u0012\u0013\n\u000bstatus_code\u0018\u0005" +
                        " \u0001(\u0005\u0012\u000e\n\u0006status\u0018\u0006 \u0001(\t\"S\n\bBizErro" +
                        "r\u0012\f\n\u0004code\u0018\u0001 \u0001(\u0005\u0012\u000f\n\u0007message\u0018\u0002 " +
                        "\u0001(\t\u0012\f\n\u0004type\u0018\u0003 \u0001(\u0005\u0012\u000b\n\u0003msg\u0018\u0004 " +
                        "\u0001(\t\u0012\r\n\u0005title\u0018\u0005 \u0001(\t\"@\n\u0007ReplyPb\u0012\u000f\n\u0007suc" +
                        "cess\u0018\u0001 \u0001(\b\u0012\n\n\u0002pb\u0018\u0002 \u0001(\f\u0012\u0018\n\u0005" +
                        "error\u0018\u0003 \u0001(\u000b2\t.BizError*;\n\nHeader" +
                        "Type\u0012\u000e\n\nUNDEFINDED\u0010\u0000\u0012\b\n\u0004PULL\u0010\u0001\u0012\t\n\u0005RE" +
                        "PLY\u0010\u0002\u0012\b\n\u0004PUSH\u0010\u0003B*\n&com.xiaoenai.app.doma" +
                        "in.protocolBufferP\u0001b\u0006proto3"
        };
        descriptor = com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.google.protobuf.Descriptors.FileDescriptor[]{
                        });
        internal_static_XTcpHeader_descriptor =
                getDescriptor().getMessageTypes().get(0);
        internal_static_XTcpHeader_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_XTcpHeader_descriptor,
                new String[]{"Seq", "Type", "Uri", "Gzip", "StatusCode", "Status",});
        internal_static_BizError_descriptor =
                getDescriptor().getMessageTypes().get(1);
        internal_static_BizError_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_BizError_descriptor,
                new String[]{"Code", "Message", "Type", "Msg", "Title",});
        internal_static_ReplyPb_descriptor =
                getDescriptor().getMessageTypes().get(2);
        internal_static_ReplyPb_fieldAccessorTable = new
                com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
                internal_static_ReplyPb_descriptor,
                new String[]{"Success", "Pb", "Error",});
    }

// @@protoc_insertion_point(outer_class_scope)
}
