/*
 * Holds the XTcpHeader message: a sequence number, a HeaderType, a uri, a gzip value, a status
 * code and a status text. Decoding runs from the parseFrom and parseDelimitedFrom methods through
 * PARSER into Builder.mergeFrom, which dispatches on each wire tag and marks each field it reads
 * in bitField0_. buildPartial then copies just the marked fields into a new message. Encoding goes
 * through writeTo and getSerializedSize, which both skip fields that hold their default value; the
 * two must keep identical conditions so the computed size matches the written bytes. The two
 * string fields hold either a String or a ByteString, switch form on demand, and cache whichever
 * form was last asked for.
 */
package com.ixvirio.app.domain.protocolBuffer;

/**
 * Protobuf type {@code XTcpHeader}
 */
public final class XTcpHeader extends
        com.google.protobuf.GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:XTcpHeader)
        XTcpHeaderOrBuilder {
private static final long serialVersionUID = 0L;
    // Use XTcpHeader.newBuilder() to construct.
    private XTcpHeader(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
        // Fields start at their declared defaults here. Builder.buildPartial0 then overwrites the
        // fields the builder marked as set.
        super(builder);
    }
    private XTcpHeader() {
        // Used by DEFAULT_INSTANCE and newInstance. The empty strings are the values that writeTo
        // treats as absent.
        type_ = 0;
        uri_ = "";
        status_ = "";
    }

    @java.lang.Override
    @SuppressWarnings({"unused"})
    protected java.lang.Object newInstance(
            UnusedPrivateParameter unused) {
        // Returns a new message with default fields rather than the shared DEFAULT_INSTANCE.
        return new XTcpHeader();
    }

    public static final com.google.protobuf.Descriptors.Descriptor
            getDescriptor() {
        // The descriptor is held in Xtcp. hashCode mixes it in, and reflection uses it to look up
        // fields.
        return com.ixvirio.app.domain.protocolBuffer.Xtcp.internal_static_XTcpHeader_descriptor;
    }

    @java.lang.Override
    protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
        // Binds the reflective accessors to this class and its Builder on first use; later calls
        // get the same table.
        return com.ixvirio.app.domain.protocolBuffer.Xtcp.internal_static_XTcpHeader_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        com.ixvirio.app.domain.protocolBuffer.XTcpHeader.class, com.ixvirio.app.domain.protocolBuffer.XTcpHeader.Builder.class);
    }

    /**
     * Each field number serves as a salt in hashCode and as the upper bits of the field's wire
     * tag. For example, field 1 with the varint wire type 0 gives tag 8.
     */
    public static final int SEQ_FIELD_NUMBER = 1;
    /**
     * The wire type is uint64 but the Java field is a signed long. Values above Long.MAX_VALUE
     * read back as negative; for example, 2^63 appears as Long.MIN_VALUE.
     */
    private long seq_ = 0L;
    /**
     * <code>uint64 seq = 1;</code>
     * @return The seq.
     */
    @java.lang.Override
    public long getSeq() {
        return seq_;
    }

    public static final int TYPE_FIELD_NUMBER = 2;
    /**
     * Stores the raw enum number, so a value with no HeaderType constant survives a parse and a
     * re-encode unchanged.
     */
    private int type_ = 0;
    /**
     * <code>.HeaderType type = 2;</code>
     * @return The enum numeric value on the wire for type.
     */
    @java.lang.Override public int getTypeValue() {
        return type_;
    }
    /**
     * <code>.HeaderType type = 2;</code>
     * @return The type.
     */
    @java.lang.Override public com.ixvirio.app.domain.protocolBuffer.HeaderType getType() {
        // forNumber returns null for a number with no HeaderType constant. Such a number is
        // reported as UNRECOGNIZED, while getTypeValue still gives the raw number.
        com.ixvirio.app.domain.protocolBuffer.HeaderType result = com.ixvirio.app.domain.protocolBuffer.HeaderType.forNumber(type_);
        return result == null ? com.ixvirio.app.domain.protocolBuffer.HeaderType.UNRECOGNIZED : result;
    }

    public static final int URI_FIELD_NUMBER = 3;
    @SuppressWarnings("serial")
    private volatile java.lang.Object uri_ = "";
    /**
     * <code>string uri = 3;</code>
     * @return The uri.
     */
    @java.lang.Override
    public java.lang.String getUri() {
        java.lang.Object ref = uri_;
        // After parsing, the field holds a ByteString. The first getUri decodes it and stores the
        // String in its place, so later calls skip decoding.
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            com.google.protobuf.ByteString bs = 
                    (com.google.protobuf.ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            uri_ = s;
            return s;
        }
    }
    /**
     * <code>string uri = 3;</code>
     * @return The bytes for uri.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
            getUriBytes() {
        java.lang.Object ref = uri_;
        if (ref instanceof java.lang.String) {
            // This is the reverse conversion: a String is encoded once and the ByteString is
            // stored. After that, writeString writes the stored bytes without encoding the text
            // again.
            com.google.protobuf.ByteString b = 
                    com.google.protobuf.ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            uri_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    public static final int GZIP_FIELD_NUMBER = 4;
    /**
     * Written as a plain int32 varint, so a negative value takes 10 bytes on the wire.
     */
    private int gzip_ = 0;
    /**
     * <code>int32 gzip = 4;</code>
     * @return The gzip.
     */
    @java.lang.Override
    public int getGzip() {
        return gzip_;
    }

    public static final int STATUS_CODE_FIELD_NUMBER = 5;
    private int statusCode_ = 0;
    /**
     * <code>int32 status_code = 5;</code>
     * @return The statusCode.
     */
    @java.lang.Override
    public int getStatusCode() {
        return statusCode_;
    }

    public static final int STATUS_FIELD_NUMBER = 6;
    @SuppressWarnings("serial")
    private volatile java.lang.Object status_ = "";
    /**
     * <code>string status = 6;</code>
     * @return The status.
     */
    @java.lang.Override
    public java.lang.String getStatus() {
        java.lang.Object ref = status_;
        // Uses the same lazy String/ByteString switch as uri: decode once, then keep the String.
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            com.google.protobuf.ByteString bs = 
                    (com.google.protobuf.ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            status_ = s;
            return s;
        }
    }
    /**
     * <code>string status = 6;</code>
     * @return The bytes for status.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
            getStatusBytes() {
        java.lang.Object ref = status_;
        // Encodes the String once and keeps the ByteString for later byte access and writing.
        if (ref instanceof java.lang.String) {
            com.google.protobuf.ByteString b = 
                    com.google.protobuf.ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            status_ = b;
            return b;
        } else {
            return (com.google.protobuf.ByteString) ref;
        }
    }

    /**
     * Caches the initialization answer: -1 means unchecked, 1 means initialized and 0 means not
     * initialized.
     */
    private byte memoizedIsInitialized = -1;
    @java.lang.Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // No field is required, so the first call stores 1 and later calls return at the first
        // test.
        memoizedIsInitialized = 1;
        return true;
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                                            throws java.io.IOException {
        // A field that holds its default value (0 or an empty string) is left out entirely, and a
        // reader restores the default when the field is missing.
        if (seq_ != 0L) {
            output.writeUInt64(1, seq_);
        }
        // type_ is left out only when it equals the number of HeaderType.UNDEFINDED. Any other
        // number is written, including one with no constant.
        if (type_ != com.ixvirio.app.domain.protocolBuffer.HeaderType.UNDEFINDED.getNumber()) {
            output.writeEnum(2, type_);
        }
        // isStringEmpty accepts either stored form, so testing for emptiness does not convert the
        // field.
        if (!com.google.protobuf.GeneratedMessageV3.isStringEmpty(uri_)) {
            com.google.protobuf.GeneratedMessageV3.writeString(output, 3, uri_);
        }
        if (gzip_ != 0) {
            output.writeInt32(4, gzip_);
        }
        if (statusCode_ != 0) {
            output.writeInt32(5, statusCode_);
        }
        if (!com.google.protobuf.GeneratedMessageV3.isStringEmpty(status_)) {
            com.google.protobuf.GeneratedMessageV3.writeString(output, 6, status_);
        }
        // Unknown fields from parsing are written last, after the known fields in field-number
        // order.
        getUnknownFields().writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
        int size = memoizedSize;
        // memoizedSize holds -1 until the size is computed. The message is immutable, so the
        // cached value stays valid.
        if (size != -1) return size;

        size = 0;
        if (seq_ != 0L) {
            // Worked example: seq = 1 costs 1 tag byte plus 1 varint byte, 2 bytes in all. seq =
            // 300 needs a 2-byte varint, giving 3 bytes.
            size += com.google.protobuf.CodedOutputStream
                .computeUInt64Size(1, seq_);
        }
        // Each condition here mirrors the matching one in writeTo. If they drifted apart, a length
        // prefix built from this size would not match the bytes actually written.
        if (type_ != com.ixvirio.app.domain.protocolBuffer.HeaderType.UNDEFINDED.getNumber()) {
            size += com.google.protobuf.CodedOutputStream
                .computeEnumSize(2, type_);
        }
        if (!com.google.protobuf.GeneratedMessageV3.isStringEmpty(uri_)) {
            // computeStringSize counts the tag, the length prefix and the UTF-8 bytes. For uri
            // "ab" that is 1 + 1 + 2 = 4 bytes.
            size += com.google.protobuf.GeneratedMessageV3.computeStringSize(3, uri_);
        }
        if (gzip_ != 0) {
            // A negative gzip such as -1 costs 1 tag byte plus 10 varint bytes, because int32
            // values are sign-extended to 64 bits before encoding.
            size += com.google.protobuf.CodedOutputStream
                .computeInt32Size(4, gzip_);
        }
        if (statusCode_ != 0) {
            size += com.google.protobuf.CodedOutputStream
                .computeInt32Size(5, statusCode_);
        }
        if (!com.google.protobuf.GeneratedMessageV3.isStringEmpty(status_)) {
            size += com.google.protobuf.GeneratedMessageV3.computeStringSize(6, status_);
        }
        size += getUnknownFields().getSerializedSize();
        // Safe to cache because the message is immutable.
        memoizedSize = size;
        return size;
    }

    @java.lang.Override
    public boolean equals(final java.lang.Object obj) {
        if (obj == this) {
          return true;
        }
        if (!(obj instanceof com.ixvirio.app.domain.protocolBuffer.XTcpHeader)) {
            return super.equals(obj);
        }
        com.ixvirio.app.domain.protocolBuffer.XTcpHeader other = (com.ixvirio.app.domain.protocolBuffer.XTcpHeader) obj;

        if (getSeq()
                != other.getSeq()) return false;
        // Compares raw numbers rather than getType(). Two headers with different unrecognized
        // numbers are therefore unequal, even though both report UNRECOGNIZED.
        if (type_ != other.type_) return false;
        // getUri decodes a ByteString when needed. A header that stores bytes and one that stores
        // the same text as a String therefore compare equal.
        if (!getUri()
                .equals(other.getUri())) return false;
        if (getGzip()
                != other.getGzip()) return false;
        if (getStatusCode()
                != other.getStatusCode()) return false;
        if (!getStatus()
                .equals(other.getStatus())) return false;
        // Unknown fields take part too, so headers that differ only in bytes the parser did not
        // recognize are unequal.
        if (!getUnknownFields().equals(other.getUnknownFields())) return false;
        return true;
    }

    @java.lang.Override
    public int hashCode() {
        if (memoizedHashCode != 0) {
            // A value of 0 marks an uncomputed hash. A hash that truly comes out as 0 is
            // recomputed on each call, giving the same result.
            return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        // Each field mixes in its number times 37 and then its value times 53. The same value
        // therefore contributes differently in different fields.
        hash = (37 * hash) + SEQ_FIELD_NUMBER;
        hash = (53 * hash) + com.google.protobuf.Internal.hashLong(
                getSeq());
        hash = (37 * hash) + TYPE_FIELD_NUMBER;
        // Uses the raw number, which keeps the hash consistent with equals for unrecognized
        // values.
        hash = (53 * hash) + type_;
        hash = (37 * hash) + URI_FIELD_NUMBER;
        hash = (53 * hash) + getUri().hashCode();
        hash = (37 * hash) + GZIP_FIELD_NUMBER;
        hash = (53 * hash) + getGzip();
        hash = (37 * hash) + STATUS_CODE_FIELD_NUMBER;
        hash = (53 * hash) + getStatusCode();
        hash = (37 * hash) + STATUS_FIELD_NUMBER;
        hash = (53 * hash) + getStatus().hashCode();
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static com.ixvirio.app.domain.protocolBuffer.XTcpHeader parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Every byte-based overload hands off to PARSER, which attaches the partly read header to
        // any InvalidProtocolBufferException it throws.
        return PARSER.parseFrom(data);
    }
    public static com.ixvirio.app.domain.protocolBuffer.XTcpHeader parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.ixvirio.app.domain.protocolBuffer.XTcpHeader parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static com.ixvirio.app.domain.protocolBuffer.XTcpHeader parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.ixvirio.app.domain.protocolBuffer.XTcpHeader parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static com.ixvirio.app.domain.protocolBuffer.XTcpHeader parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.ixvirio.app.domain.protocolBuffer.XTcpHeader parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        // Stream input goes through parseWithIOException, so read failures surface as the
        // underlying IOException.
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static com.ixvirio.app.domain.protocolBuffer.XTcpHeader parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static com.ixvirio.app.domain.protocolBuffer.XTcpHeader parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        // Reads a varint length prefix and then that many bytes. It returns null when the stream
        // is already at its end.
        return com.google.protobuf.GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static com.ixvirio.app.domain.protocolBuffer.XTcpHeader parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static com.ixvirio.app.domain.protocolBuffer.XTcpHeader parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static com.ixvirio.app.domain.protocolBuffer.XTcpHeader parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @java.lang.Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        // toBuilder on the default instance takes the short branch and yields an empty builder
        // with no fields marked.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(com.ixvirio.app.domain.protocolBuffer.XTcpHeader prototype) {
        // Merges prototype into a fresh builder. Only prototype's non-default fields are marked as
        // set.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @java.lang.Override
    public Builder toBuilder() {
        // The default instance has nothing to copy. Any other header is merged, so only its
        // non-default fields are carried over.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @java.lang.Override
    protected Builder newBuilderForType(
            com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
        // The parent is notified through onChanged, which lets an outer builder see changes made
        // to this nested one.
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * Protobuf type {@code XTcpHeader}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:XTcpHeader)
            com.ixvirio.app.domain.protocolBuffer.XTcpHeaderOrBuilder {
        public static final com.google.protobuf.Descriptors.Descriptor
                getDescriptor() {
            return com.ixvirio.app.domain.protocolBuffer.Xtcp.internal_static_XTcpHeader_descriptor;
        }

        @java.lang.Override
        protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
                internalGetFieldAccessorTable() {
            return com.ixvirio.app.domain.protocolBuffer.Xtcp.internal_static_XTcpHeader_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            com.ixvirio.app.domain.protocolBuffer.XTcpHeader.class, com.ixvirio.app.domain.protocolBuffer.XTcpHeader.Builder.class);
        }

        // Construct using com.ixvirio.app.domain.protocolBuffer.XTcpHeader.newBuilder()
        private Builder() {

        }

        private Builder(
                com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
            super(parent);

        }
        @java.lang.Override
        public Builder clear() {
            // super.clear drops the unknown fields. The lines that follow reset every field and
            // every set-flag to the no-arg constructor's values.
            super.clear();
            // With all flags cleared, buildPartial skips buildPartial0, and the built message
            // keeps its own defaults.
            bitField0_ = 0;
            seq_ = 0L;
            type_ = 0;
            uri_ = "";
            gzip_ = 0;
            statusCode_ = 0;
            status_ = "";
            return this;
        }

        @java.lang.Override
        public com.google.protobuf.Descriptors.Descriptor
                getDescriptorForType() {
            return com.ixvirio.app.domain.protocolBuffer.Xtcp.internal_static_XTcpHeader_descriptor;
        }

        @java.lang.Override
        public com.ixvirio.app.domain.protocolBuffer.XTcpHeader getDefaultInstanceForType() {
            return com.ixvirio.app.domain.protocolBuffer.XTcpHeader.getDefaultInstance();
        }

        @java.lang.Override
        public com.ixvirio.app.domain.protocolBuffer.XTcpHeader build() {
            com.ixvirio.app.domain.protocolBuffer.XTcpHeader result = buildPartial();
            if (!result.isInitialized()) {
                // No field is required, so in practice build returns the same header buildPartial
                // does.
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @java.lang.Override
        public com.ixvirio.app.domain.protocolBuffer.XTcpHeader buildPartial() {
            // The new header starts with default field values. buildPartial0 fills in only the
            // fields whose flag bit is set.
            com.ixvirio.app.domain.protocolBuffer.XTcpHeader result = new com.ixvirio.app.domain.protocolBuffer.XTcpHeader(this);
            // With no bit set there is nothing to copy, so the copy pass is skipped.
            if (bitField0_ != 0) { buildPartial0(result); }
            onBuilt();
            return result;
        }

        private void buildPartial0(com.ixvirio.app.domain.protocolBuffer.XTcpHeader result) {
            // Reads the flags once. Bit 0x01 is seq, 0x02 is type, 0x04 is uri, 0x08 is gzip, 0x10
            // is statusCode and 0x20 is status. For example, after setSeq(5) and setUri("x") the
            // flags are 0x05, so only seq_ and uri_ are copied.
            int from_bitField0_ = bitField0_;
            if (((from_bitField0_ & 0x00000001) != 0)) {
                result.seq_ = seq_;
            }
            if (((from_bitField0_ & 0x00000002) != 0)) {
                result.type_ = type_;
            }
            if (((from_bitField0_ & 0x00000004) != 0)) {
                // Copies the reference in whichever form the builder holds, String or ByteString,
                // without converting it.
                result.uri_ = uri_;
            }
            if (((from_bitField0_ & 0x00000008) != 0)) {
                result.gzip_ = gzip_;
            }
            if (((from_bitField0_ & 0x00000010) != 0)) {
                result.statusCode_ = statusCode_;
            }
            if (((from_bitField0_ & 0x00000020) != 0)) {
                result.status_ = status_;
            }
        }

        @java.lang.Override
        public Builder clone() {
            return super.clone();
        }
        @java.lang.Override
        public Builder setField(
                com.google.protobuf.Descriptors.FieldDescriptor field,
                java.lang.Object value) {
            return super.setField(field, value);
        }
        @java.lang.Override
        public Builder clearField(
                com.google.protobuf.Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }
        @java.lang.Override
        public Builder clearOneof(
                com.google.protobuf.Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }
        @java.lang.Override
        public Builder setRepeatedField(
                com.google.protobuf.Descriptors.FieldDescriptor field,
                int index, java.lang.Object value) {
            return super.setRepeatedField(field, index, value);
        }
        @java.lang.Override
        public Builder addRepeatedField(
                com.google.protobuf.Descriptors.FieldDescriptor field,
                java.lang.Object value) {
            return super.addRepeatedField(field, value);
        }
        @java.lang.Override
        public Builder mergeFrom(com.google.protobuf.Message other) {
            // An XTcpHeader argument goes to the typed overload below. Other messages go to the
            // reflective merge in the base class.
            if (other instanceof com.ixvirio.app.domain.protocolBuffer.XTcpHeader) {
                return mergeFrom((com.ixvirio.app.domain.protocolBuffer.XTcpHeader)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(com.ixvirio.app.domain.protocolBuffer.XTcpHeader other) {
            // The default instance holds only defaults, so merging it changes nothing and returns
            // right away.
            if (other == com.ixvirio.app.domain.protocolBuffer.XTcpHeader.getDefaultInstance()) return this;
            // A scalar is taken from other only when it is nonzero. A zero in other therefore
            // never overwrites a value already set here; for example, merging seq 0 onto seq 7
            // leaves 7.
            if (other.getSeq() != 0L) {
                setSeq(other.getSeq());
            }
            // Tests the raw number against 0 and copies it through setTypeValue, which keeps
            // numbers that have no HeaderType constant.
            if (other.type_ != 0) {
                setTypeValue(other.getTypeValue());
            }
            if (!other.getUri().isEmpty()) {
                // Copies the stored form directly instead of calling setUri. This avoids a
                // conversion and the checks the value already passed when it was stored.
                uri_ = other.uri_;
                bitField0_ |= 0x00000004;
                onChanged();
            }
            if (other.getGzip() != 0) {
                setGzip(other.getGzip());
            }
            if (other.getStatusCode() != 0) {
                setStatusCode(other.getStatusCode());
            }
            if (!other.getStatus().isEmpty()) {
                status_ = other.status_;
                bitField0_ |= 0x00000020;
                onChanged();
            }
            // Unknown fields are added to the ones already here, and onChanged is called once more
            // whether or not any field changed.
            this.mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        @java.lang.Override
        public final boolean isInitialized() {
            // No field is required, so a builder is always ready to build.
            return true;
        }

        @java.lang.Override
        public Builder mergeFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            // A null registry is rejected before any input is consumed.
            if (extensionRegistry == null) {
                throw new java.lang.NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    // Each tag is the field number shifted left by 3, OR'd with the wire type. The
                    // cases below match whole tags.
                    int tag = input.readTag();
                    switch (tag) {
                        // readTag returns 0 at the end of the input, which ends the loop normally.
                        case 0:
                            done = true;
                            break;
                        // Tag 8 is field 1 shifted by 3, with wire type 0 (varint).
                        case 8: {
                            seq_ = input.readUInt64();
                            bitField0_ |= 0x00000001;
                            break;
                        } // case 8
                        // Tag 16 is field 2 with varint type. readEnum keeps the number even when
                        // HeaderType has no constant for it.
                        case 16: {
                            type_ = input.readEnum();
                            bitField0_ |= 0x00000002;
                            break;
                        } // case 16
                        // Tag 26 is 3 << 3 | 2, a length-delimited field 3. readStringRequireUtf8
                        // throws InvalidProtocolBufferException when the bytes are not valid
                        // UTF-8.
                        case 26: {
                            uri_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000004;
                            break;
                        } // case 26
                        // Tag 32 is field 4 with varint type. A later occurrence of the field
                        // replaces an earlier one.
                        case 32: {
                            gzip_ = input.readInt32();
                            bitField0_ |= 0x00000008;
                            break;
                        } // case 32
                        // Tag 40 is field 5 with varint type.
                        case 40: {
                            statusCode_ = input.readInt32();
                            bitField0_ |= 0x00000010;
                            break;
                        } // case 40
                        // Tag 50 is 6 << 3 | 2, a length-delimited field 6, held to the same UTF-8
                        // rule as uri.
                        case 50: {
                            status_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000020;
                            break;
                        } // case 50
                        // Any other tag goes here, including a known field number that arrives
                        // with a different wire type. For example, tag 10 is field 1 as
                        // length-delimited, and it is stored as an unknown field.
                        default: {
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        } // default:
                    } // switch (tag)
                } // while (!done)
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Rethrows the underlying IOException when the error came from the stream;
                // otherwise it rethrows the protocol exception.
                throw e.unwrapIOException();
            } finally {
                // Runs even after a failure, so fields read before the error still count as a
                // change to the builder.
                onChanged();
            } // finally
            return this;
        }
        /**
         * Holds one bit per field, marking it as set in this builder. buildPartial0 copies only
         * marked fields, and clear resets every bit.
         */
        private int bitField0_;

        private long seq_ ;
        /**
         * <code>uint64 seq = 1;</code>
         * @return The seq.
         */
        @java.lang.Override
        public long getSeq() {
            return seq_;
        }
        /**
         * <code>uint64 seq = 1;</code>
         * @param value The seq to set.
         * @return This builder for chaining.
         */
        public Builder setSeq(long value) {

            // Sets the bit even for 0. That copies 0 into the header, which gives the same result
            // as leaving the field unset, since 0 is the default.
            seq_ = value;
            bitField0_ |= 0x00000001;
            onChanged();
            return this;
        }
        /**
         * <code>uint64 seq = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearSeq() {
            // Clears both the flag and the value, so the next build leaves seq at the message
            // default of 0.
            bitField0_ = (bitField0_ & ~0x00000001);
            seq_ = 0L;
            onChanged();
            return this;
        }

        private int type_ = 0;
        /**
         * <code>.HeaderType type = 2;</code>
         * @return The enum numeric value on the wire for type.
         */
        @java.lang.Override public int getTypeValue() {
            return type_;
        }
        /**
         * <code>.HeaderType type = 2;</code>
         * @param value The enum numeric value on the wire for type to set.
         * @return This builder for chaining.
         */
        public Builder setTypeValue(int value) {
            // Accepts any int, including numbers with no HeaderType constant; getType then reports
            // UNRECOGNIZED.
            type_ = value;
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
        }
        /**
         * <code>.HeaderType type = 2;</code>
         * @return The type.
         */
        @java.lang.Override
        public com.ixvirio.app.domain.protocolBuffer.HeaderType getType() {
            com.ixvirio.app.domain.protocolBuffer.HeaderType result = com.ixvirio.app.domain.protocolBuffer.HeaderType.forNumber(type_);
            // Maps an unknown number to UNRECOGNIZED rather than returning null.
            return result == null ? com.ixvirio.app.domain.protocolBuffer.HeaderType.UNRECOGNIZED : result;
        }
        /**
         * <code>.HeaderType type = 2;</code>
         * @param value The type to set.
         * @return This builder for chaining.
         */
        public Builder setType(com.ixvirio.app.domain.protocolBuffer.HeaderType value) {
            // A null value is rejected with NullPointerException before the flag or the value is
            // touched.
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            type_ = value.getNumber();
            onChanged();
            return this;
        }
        /**
         * <code>.HeaderType type = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearType() {
            bitField0_ = (bitField0_ & ~0x00000002);
            // Resets the raw number to 0, the same value the message's no-arg constructor uses.
            type_ = 0;
            onChanged();
            return this;
        }

        /**
         * Holds a String or a ByteString, just like the message's own field, and starts as an
         * empty String.
         */
        private java.lang.Object uri_ = "";
        /**
         * <code>string uri = 3;</code>
         * @return The uri.
         */
        public java.lang.String getUri() {
            java.lang.Object ref = uri_;
            // A ByteString that came from parsing is decoded once, and the String replaces it for
            // later calls.
            if (!(ref instanceof java.lang.String)) {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                uri_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }
        /**
         * <code>string uri = 3;</code>
         * @return The bytes for uri.
         */
        public com.google.protobuf.ByteString
                getUriBytes() {
            java.lang.Object ref = uri_;
            // Encodes the String once and keeps the ByteString, which the builder then holds in
            // byte form.
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                uri_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }
        /**
         * <code>string uri = 3;</code>
         * @param value The uri to set.
         * @return This builder for chaining.
         */
        public Builder setUri(
                java.lang.String value) {
            // Null is rejected. An empty string is allowed, but writeTo leaves it off the wire.
            if (value == null) { throw new NullPointerException(); }
            uri_ = value;
            bitField0_ |= 0x00000004;
            onChanged();
            return this;
        }
        /**
         * <code>string uri = 3;</code>
         * @return This builder for chaining.
         */
        public Builder clearUri() {
            // Takes the empty string from the default instance and clears the flag, so build
            // leaves the header's uri empty.
            uri_ = getDefaultInstance().getUri();
            bitField0_ = (bitField0_ & ~0x00000004);
            onChanged();
            return this;
        }
        /**
         * <code>string uri = 3;</code>
         * @param value The bytes for uri to set.
         * @return This builder for chaining.
         */
        public Builder setUriBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // Rejects bytes that are not valid UTF-8, the same rule mergeFrom applies when it
            // reads field 3.
            checkByteStringIsUtf8(value);
            uri_ = value;
            bitField0_ |= 0x00000004;
            onChanged();
            return this;
        }

        /**
         * Starts at 0, the message default, until setGzip, clear or parsing changes it.
         */
        private int gzip_ ;
        /**
         * <code>int32 gzip = 4;</code>
         * @return The gzip.
         */
        @java.lang.Override
        public int getGzip() {
            return gzip_;
        }
        /**
         * <code>int32 gzip = 4;</code>
         * @param value The gzip to set.
         * @return This builder for chaining.
         */
        public Builder setGzip(int value) {

            // Sets the flag even for 0; copying 0 matches the header's default, so the outcome is
            // the same as not setting it.
            gzip_ = value;
            bitField0_ |= 0x00000008;
            onChanged();
            return this;
        }
        /**
         * <code>int32 gzip = 4;</code>
         * @return This builder for chaining.
         */
        public Builder clearGzip() {
            bitField0_ = (bitField0_ & ~0x00000008);
            gzip_ = 0;
            onChanged();
            return this;
        }

        /**
         * Starts at 0 and is marked by bit 0x10 once it is set.
         */
        private int statusCode_ ;
        /**
         * <code>int32 status_code = 5;</code>
         * @return The statusCode.
         */
        @java.lang.Override
        public int getStatusCode() {
            return statusCode_;
        }
        /**
         * <code>int32 status_code = 5;</code>
         * @param value The statusCode to set.
         * @return This builder for chaining.
         */
        public Builder setStatusCode(int value) {

            statusCode_ = value;
            bitField0_ |= 0x00000010;
            onChanged();
            return this;
        }
        /**
         * <code>int32 status_code = 5;</code>
         * @return This builder for chaining.
         */
        public Builder clearStatusCode() {
            bitField0_ = (bitField0_ & ~0x00000010);
            statusCode_ = 0;
            onChanged();
            return this;
        }

        private java.lang.Object status_ = "";
        /**
         * <code>string status = 6;</code>
         * @return The status.
         */
        public java.lang.String getStatus() {
            java.lang.Object ref = status_;
            // A parsed ByteString is decoded once, and the String is cached in its place.
            if (!(ref instanceof java.lang.String)) {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                status_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }
        /**
         * <code>string status = 6;</code>
         * @return The bytes for status.
         */
        public com.google.protobuf.ByteString
                getStatusBytes() {
            java.lang.Object ref = status_;
            // Encodes the String once and keeps the bytes in the field.
            if (ref instanceof String) {
                com.google.protobuf.ByteString b = 
                        com.google.protobuf.ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                status_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }
        /**
         * <code>string status = 6;</code>
         * @param value The status to set.
         * @return This builder for chaining.
         */
        public Builder setStatus(
                java.lang.String value) {
            // Null is rejected; an empty status is allowed but is not written.
            if (value == null) { throw new NullPointerException(); }
            status_ = value;
            bitField0_ |= 0x00000020;
            onChanged();
            return this;
        }
        /**
         * <code>string status = 6;</code>
         * @return This builder for chaining.
         */
        public Builder clearStatus() {
            // Takes the empty string from the default instance and clears bit 0x20.
            status_ = getDefaultInstance().getStatus();
            bitField0_ = (bitField0_ & ~0x00000020);
            onChanged();
            return this;
        }
        /**
         * <code>string status = 6;</code>
         * @param value The bytes for status to set.
         * @return This builder for chaining.
         */
        public Builder setStatusBytes(
                com.google.protobuf.ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // Rejects bytes that are not valid UTF-8, matching the check mergeFrom makes on field
            // 6.
            checkByteStringIsUtf8(value);
            status_ = value;
            bitField0_ |= 0x00000020;
            onChanged();
            return this;
        }
        @java.lang.Override
        public final Builder setUnknownFields(
                final com.google.protobuf.UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @java.lang.Override
        public final Builder mergeUnknownFields(
                final com.google.protobuf.UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }


        // @@protoc_insertion_point(builder_scope:XTcpHeader)
    }

    // @@protoc_insertion_point(class_scope:XTcpHeader)
    private static final com.ixvirio.app.domain.protocolBuffer.XTcpHeader DEFAULT_INSTANCE;
    static {
        // Created once with the no-arg constructor. getDefaultInstance returns it, and toBuilder
        // and mergeFrom compare against it by identity.
        DEFAULT_INSTANCE = new com.ixvirio.app.domain.protocolBuffer.XTcpHeader();
    }

    public static com.ixvirio.app.domain.protocolBuffer.XTcpHeader getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final com.google.protobuf.Parser<XTcpHeader>
            PARSER = new com.google.protobuf.AbstractParser<XTcpHeader>() {
        @java.lang.Override
        public XTcpHeader parsePartialFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Parsing reuses the builder's mergeFrom, so both paths accept the same bytes.
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // Attaches whatever was read before the error, so a caller can still reach it
                // through getUnfinishedMessage.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (com.google.protobuf.UninitializedMessageException e) {
                // An uninitialized header is reported as a protocol error as well, so callers only
                // catch one exception type.
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (java.io.IOException e) {
                // Wraps plain I/O errors the same way; parseWithIOException unwraps them again for
                // stream callers.
                throw new com.google.protobuf.InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(builder.buildPartial());
            }
            // Skips the initialization check here; parseFrom on the parser performs it after this
            // method returns.
            return builder.buildPartial();
        }
    };

    public static com.google.protobuf.Parser<XTcpHeader> parser() {
        return PARSER;
    }

    @java.lang.Override
    public com.google.protobuf.Parser<XTcpHeader> getParserForType() {
        return PARSER;
    }

    @java.lang.Override
    public com.ixvirio.app.domain.protocolBuffer.XTcpHeader getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}

