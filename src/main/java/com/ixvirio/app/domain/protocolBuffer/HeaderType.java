package com.ixvirio.app.domain.protocolBuffer;

/**
 * Protobuf enum {@code HeaderType}
 */
public enum HeaderType
        implements com.google.protobuf.ProtocolMessageEnum {
    /**
     * <code>UNDEFINDED = 0;</code>
     */
    UNDEFINDED(0),
    /**
     * <code>PULL = 1;</code>
     */
    PULL(1),
    /**
     * <code>REPLY = 2;</code>
     */
    REPLY(2),
    /**
     * <code>PUSH = 3;</code>
     */
    PUSH(3),
    UNRECOGNIZED(-1),
    ;

    /**
     * <code>UNDEFINDED = 0;</code>
     */
    public static final int UNDEFINDED_VALUE = 0;
    /**
     * <code>PULL = 1;</code>
     */
    public static final int PULL_VALUE = 1;
    /**
     * <code>REPLY = 2;</code>
     */
    public static final int REPLY_VALUE = 2;
    /**
     * <code>PUSH = 3;</code>
     */
    public static final int PUSH_VALUE = 3;


    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new java.lang.IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
        }
        return value;
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static HeaderType valueOf(int value) {
        return forNumber(value);
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     */
    public static HeaderType forNumber(int value) {
        switch (value) {
            case 0: return UNDEFINDED;
            case 1: return PULL;
            case 2: return REPLY;
            case 3: return PUSH;
            default: return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<HeaderType>
            internalGetValueMap() {
        return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
            HeaderType> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<HeaderType>() {
                    public HeaderType findValueByNumber(int number) {
                        return HeaderType.forNumber(number);
                    }
                };

    public final com.google.protobuf.Descriptors.EnumValueDescriptor
            getValueDescriptor() {
        if (this == UNRECOGNIZED) {
            throw new java.lang.IllegalStateException(
                    "Can't get the descriptor of an unrecognized enum value.");
        }
        return getDescriptor().getValues().get(ordinal());
    }
    public final com.google.protobuf.Descriptors.EnumDescriptor
            getDescriptorForType() {
        return getDescriptor();
    }
    public static final com.google.protobuf.Descriptors.EnumDescriptor
            getDescriptor() {
        return com.ixvirio.app.domain.protocolBuffer.Xtcp.getDescriptor().getEnumTypes().get(0);
    }

    private static final HeaderType[] VALUES = values();

    public static HeaderType valueOf(
            com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
            throw new java.lang.IllegalArgumentException(
                "EnumValueDescriptor is not for this type.");
        }
        if (desc.getIndex() == -1) {
            return UNRECOGNIZED;
        }
        return VALUES[desc.getIndex()];
    }

    private final int value;

    private HeaderType(int value) {
        this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:HeaderType)
}

