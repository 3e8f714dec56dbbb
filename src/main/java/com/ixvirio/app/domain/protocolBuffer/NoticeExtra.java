/*
 * Represents the api.NoticeExtra message, which declares no fields of its own, so an instance
 * carries only the unknown fields it picked up while parsing. Bytes come in through the static
 * parseFrom and parseDelimitedFrom methods, which all lead to PARSER. PARSER fills a Builder
 * through Builder.mergeFrom, which stores each tag it meets as an unknown field. Output goes back
 * out through writeTo and getSerializedSize, which only forward those unknown fields, so a message
 * that is read and written again keeps bytes it did not understand. DEFAULT_INSTANCE is the shared
 * empty message that newBuilder, toBuilder and the typed mergeFrom compare against by identity.
 */
package com.ixvirio.app.domain.protocolBuffer;

/**
 * Protobuf type {@code api.NoticeExtra}
 */
public final class NoticeExtra extends
        com.google.protobuf.GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:api.NoticeExtra)
        NoticeExtraOrBuilder {
private static final long serialVersionUID = 0L;
    // Use NoticeExtra.newBuilder() to construct.
    private NoticeExtra(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
        // Hands the builder to the base class, which keeps the builder's unknown fields. Those
        // fields are the only content this message has.
        super(builder);
    }
    private NoticeExtra() {
    }

    @java.lang.Override
    @SuppressWarnings({"unused"})
    protected java.lang.Object newInstance(
            UnusedPrivateParameter unused) {
        // Returns a new empty message rather than the shared DEFAULT_INSTANCE, so the caller gets
        // an object of its own.
        return new NoticeExtra();
    }

    public static final com.google.protobuf.Descriptors.Descriptor
            getDescriptor() {
        // The descriptor is held in MsgOuterClass. hashCode mixes its hash in, so the hash depends
        // on the message type as well as its content.
        return com.ixvirio.app.domain.protocolBuffer.MsgOuterClass.internal_static_api_NoticeExtra_descriptor;
    }

    @java.lang.Override
    protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
            internalGetFieldAccessorTable() {
        // ensureFieldAccessorsInitialized binds the reflective accessors to this class and its
        // Builder on first use, and returns the same table on later calls.
        return com.ixvirio.app.domain.protocolBuffer.MsgOuterClass.internal_static_api_NoticeExtra_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        com.ixvirio.app.domain.protocolBuffer.NoticeExtra.class, com.ixvirio.app.domain.protocolBuffer.NoticeExtra.Builder.class);
    }

    /**
     * Caches the answer of isInitialized: -1 means not yet checked, 1 means initialized and 0
     * means not initialized.
     */
    private byte memoizedIsInitialized = -1;
    @java.lang.Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // There are no required fields to check, so the first call stores 1 and later calls return
        // at the first test.
        memoizedIsInitialized = 1;
        return true;
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                                            throws java.io.IOException {
        // With no declared fields, the only bytes written are the unknown fields kept from
        // parsing. A message built from scratch writes nothing.
        getUnknownFields().writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
        // memoizedSize holds -1 until the size is first computed. The message is immutable, so the
        // cached value stays correct.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // The size is exactly the unknown fields' size, which matches what writeTo emits. An empty
        // message takes 0 bytes.
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @java.lang.Override
    public boolean equals(final java.lang.Object obj) {
        if (obj == this) {
          return true;
        }
        if (!(obj instanceof com.ixvirio.app.domain.protocolBuffer.NoticeExtra)) {
            // For objects of another class, the base class comparison decides the result.
            return super.equals(obj);
        }
        com.ixvirio.app.domain.protocolBuffer.NoticeExtra other = (com.ixvirio.app.domain.protocolBuffer.NoticeExtra) obj;

        // Two NoticeExtra messages are equal exactly when they carry the same unknown fields, so
        // two freshly built ones compare equal.
        if (!getUnknownFields().equals(other.getUnknownFields())) return false;
        return true;
    }

    @java.lang.Override
    public int hashCode() {
        // A value of 0 marks an uncomputed hash. If the mixed result itself is 0, it is recomputed
        // on each call and gives the same value every time.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Starts from 41, then mixes in the descriptor hash times 19 and the unknown fields times
        // 29. This is the same start and end that XTcpHeader's hash uses.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    public static com.ixvirio.app.domain.protocolBuffer.NoticeExtra parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        // Every parseFrom overload hands off to PARSER. On malformed input it throws
        // InvalidProtocolBufferException, with the partly read message attached.
        return PARSER.parseFrom(data);
    }
    public static com.ixvirio.app.domain.protocolBuffer.NoticeExtra parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.ixvirio.app.domain.protocolBuffer.NoticeExtra parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static com.ixvirio.app.domain.protocolBuffer.NoticeExtra parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.ixvirio.app.domain.protocolBuffer.NoticeExtra parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static com.ixvirio.app.domain.protocolBuffer.NoticeExtra parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.ixvirio.app.domain.protocolBuffer.NoticeExtra parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        // Stream input goes through parseWithIOException, so a failure while reading the stream
        // reaches the caller as the underlying IOException rather than as a protocol error.
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static com.ixvirio.app.domain.protocolBuffer.NoticeExtra parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static com.ixvirio.app.domain.protocolBuffer.NoticeExtra parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        // Reads a varint length prefix and then exactly that many bytes, so several messages can
        // sit back to back on one stream. It returns null if the stream is already at its end.
        return com.google.protobuf.GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static com.ixvirio.app.domain.protocolBuffer.NoticeExtra parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static com.ixvirio.app.domain.protocolBuffer.NoticeExtra parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static com.ixvirio.app.domain.protocolBuffer.NoticeExtra parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @java.lang.Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        // DEFAULT_INSTANCE.toBuilder() takes the short branch in toBuilder and yields an empty
        // Builder.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(com.ixvirio.app.domain.protocolBuffer.NoticeExtra prototype) {
        // Copies prototype into a fresh builder, so the caller can change the builder without
        // touching prototype.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @java.lang.Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so it skips mergeFrom. Any other instance is
        // merged into a new builder.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @java.lang.Override
    protected Builder newBuilderForType(
            com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
        // The parent is notified through onChanged, which lets a builder nested inside another
        // builder mark that outer builder as changed.
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * Protobuf type {@code api.NoticeExtra}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:api.NoticeExtra)
            com.ixvirio.app.domain.protocolBuffer.NoticeExtraOrBuilder {
        public static final com.google.protobuf.Descriptors.Descriptor
                getDescriptor() {
            return com.ixvirio.app.domain.protocolBuffer.MsgOuterClass.internal_static_api_NoticeExtra_descriptor;
        }

        @java.lang.Override
        protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable
                internalGetFieldAccessorTable() {
            return com.ixvirio.app.domain.protocolBuffer.MsgOuterClass.internal_static_api_NoticeExtra_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            com.ixvirio.app.domain.protocolBuffer.NoticeExtra.class, com.ixvirio.app.domain.protocolBuffer.NoticeExtra.Builder.class);
        }

        // Construct using com.ixvirio.app.domain.protocolBuffer.NoticeExtra.newBuilder()
        private Builder() {

        }

        private Builder(
                com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
            super(parent);

        }
        @java.lang.Override
        public Builder clear() {
            // Only unknown fields exist to reset, and the base clear handles them.
            super.clear();
            return this;
        }

        @java.lang.Override
        public com.google.protobuf.Descriptors.Descriptor
                getDescriptorForType() {
            return com.ixvirio.app.domain.protocolBuffer.MsgOuterClass.internal_static_api_NoticeExtra_descriptor;
        }

        @java.lang.Override
        public com.ixvirio.app.domain.protocolBuffer.NoticeExtra getDefaultInstanceForType() {
            return com.ixvirio.app.domain.protocolBuffer.NoticeExtra.getDefaultInstance();
        }

        @java.lang.Override
        public com.ixvirio.app.domain.protocolBuffer.NoticeExtra build() {
            com.ixvirio.app.domain.protocolBuffer.NoticeExtra result = buildPartial();
            if (!result.isInitialized()) {
                // isInitialized has no required fields that could fail, so in practice build
                // returns the same message buildPartial does.
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @java.lang.Override
        public com.ixvirio.app.domain.protocolBuffer.NoticeExtra buildPartial() {
            // The constructor takes the unknown fields from the builder, so no field-by-field copy
            // is needed for this type.
            com.ixvirio.app.domain.protocolBuffer.NoticeExtra result = new com.ixvirio.app.domain.protocolBuffer.NoticeExtra(this);
            onBuilt();
            return result;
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
            if (other instanceof com.ixvirio.app.domain.protocolBuffer.NoticeExtra) {
                // A NoticeExtra argument goes to the typed overload below. Any other message goes
                // to the reflective merge in the base class.
                return mergeFrom((com.ixvirio.app.domain.protocolBuffer.NoticeExtra)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(com.ixvirio.app.domain.protocolBuffer.NoticeExtra other) {
            // The default instance carries no unknown fields, so merging it would change nothing
            // and the builder is returned as it is.
            if (other == com.ixvirio.app.domain.protocolBuffer.NoticeExtra.getDefaultInstance()) return this;
            // Unknown fields are added to the ones already here rather than replacing them, so
            // merging two parsed messages keeps the bytes of both.
            this.mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        @java.lang.Override
        public final boolean isInitialized() {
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
                    // Each tag is the field number shifted left by 3, OR'd with the wire type.
                    // This message declares no fields, so every nonzero tag falls to the default
                    // branch.
                    int tag = input.readTag();
                    switch (tag) {
                        // readTag returns 0 at the end of the input, which ends the loop normally.
                        case 0:
                            done = true;
                            break;
                        default: {
                            // parseUnknownField stores the field in the builder's unknown set. It
                            // returns false only when it reads an end-group tag, which also stops
                            // the loop.
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        } // default:
                    } // switch (tag)
                } // while (!done)
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // unwrapIOException rethrows the underlying IOException when the error came from
                // the stream itself; otherwise it rethrows the protocol exception.
                throw e.unwrapIOException();
            } finally {
                // Runs even after a failure, so fields stored before the error still count as a
                // change to the builder.
                onChanged();
            } // finally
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


        // @@protoc_insertion_point(builder_scope:api.NoticeExtra)
    }

    // @@protoc_insertion_point(class_scope:api.NoticeExtra)
    private static final com.ixvirio.app.domain.protocolBuffer.NoticeExtra DEFAULT_INSTANCE;
    static {
        // Created once with the private no-arg constructor. This is the shared empty message that
        // getDefaultInstance returns and that toBuilder and mergeFrom compare by identity.
        DEFAULT_INSTANCE = new com.ixvirio.app.domain.protocolBuffer.NoticeExtra();
    }

    public static com.ixvirio.app.domain.protocolBuffer.NoticeExtra getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final com.google.protobuf.Parser<NoticeExtra>
            PARSER = new com.google.protobuf.AbstractParser<NoticeExtra>() {
        @java.lang.Override
        public NoticeExtra parsePartialFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            // Parsing reuses the builder's own mergeFrom, so both paths accept the same bytes.
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                // buildPartial wraps whatever was read before the error, so a caller that catches
                // the exception can still reach the partial message through getUnfinishedMessage.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (com.google.protobuf.UninitializedMessageException e) {
                // An uninitialized message is reported as a protocol error too, so parser callers
                // only need to catch one exception type.
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (java.io.IOException e) {
                // Plain I/O errors are wrapped the same way. parseWithIOException unwraps them
                // again for callers that read from streams.
                throw new com.google.protobuf.InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(builder.buildPartial());
            }
            // buildPartial skips the initialization check; parseFrom on the parser performs that
            // check after this method returns.
            return builder.buildPartial();
        }
    };

    public static com.google.protobuf.Parser<NoticeExtra> parser() {
        return PARSER;
    }

    @java.lang.Override
    public com.google.protobuf.Parser<NoticeExtra> getParserForType() {
        return PARSER;
    }

    @java.lang.Override
    public com.ixvirio.app.domain.protocolBuffer.NoticeExtra getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}

