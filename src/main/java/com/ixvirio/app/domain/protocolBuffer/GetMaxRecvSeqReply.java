/*
 * Carries a reply holding two signed 64-bit sequence numbers, ackSeq as field 1 and receivedSeq as
 * field 2, and converts it to and from the protobuf wire format. Callers fill a Builder, and its
 * presence bits decide which values buildPartial copies into a new message. Parsing runs the other
 * way: PARSER drives Builder.mergeFrom over a CodedInputStream and then calls buildPartial.
 * Serialized size and hash code are cached in inherited fields after first use, which holds
 * because the message has no setters. Descriptor and reflection tables come from static fields in
 * MsgOuterClass.
 */
package com.ixvirio.app.domain.protocolBuffer;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * 获取最大接收消息的序列号结果
 * Protobuf type {@code com.ixvirio.app.domain.protocolBuffer.GetMaxRecvSeqReply}
 */
public final class GetMaxRecvSeqReply extends
        GeneratedMessageV3 implements
        GetMaxRecvSeqReplyOrBuilder {
    private static final long serialVersionUID = 0L;

    /**
     * Used by buildPartial; the field initializers leave both values at zero until buildPartial0
     * copies in the fields the builder marked as set.
     */
    private GetMaxRecvSeqReply(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Builds the empty message; only DEFAULT_INSTANCE and newInstance call it.
     */
    private GetMaxRecvSeqReply() {
        ackSeq_ = 0L;
        receivedSeq_ = 0L;
    }

    /**
     * Reflective factory hook of the base class; it returns a fresh empty message, not the shared
     * default.
     */
    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(UnusedPrivateParameter unused) {
        return new GetMaxRecvSeqReply();
    }

    public static final Descriptors.Descriptor
    getDescriptor() {
        return MsgOuterClass.internal_static_api_GetMaxRecvSeqReply_descriptor;
    }

    /**
     * ensureFieldAccessorsInitialized binds the shared accessor table to this class and its
     * Builder on first call, so reflective field access works.
     */
    @Override
    protected GeneratedMessageV3.FieldAccessorTable
    internalGetFieldAccessorTable() {
        return MsgOuterClass.internal_static_api_GetMaxRecvSeqReply_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        GetMaxRecvSeqReply.class, GetMaxRecvSeqReply.Builder.class);
    }

    /**
     * Wire field number of ackSeq, also mixed into hashCode.
     */
    public static final int ACK_SEQ_FIELD_NUMBER = 1;
    private long ackSeq_ = 0L;

    /**
     * @return The ackSeq.
     */
    @Override
    public long getAckSeq() {
        return ackSeq_;
    }

    public static final int RECEIVED_SEQ_FIELD_NUMBER = 2;
    private long receivedSeq_ = 0L;

    /**
     * @return The receivedSeq.
     */
    @Override
    public long getReceivedSeq() {
        return receivedSeq_;
    }

    /**
     * -1 means not yet checked, 1 means initialized and 0 means not; with no required fields the
     * check only ever stores 1.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        final byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Zero values are not written, matching proto3 defaults: a reply with ackSeq 0 and
        // receivedSeq 9 emits only field 2, and a reader leaves ackSeq at 0 anyway.
        if (ackSeq_ != 0L) {
            output.writeInt64(1, ackSeq_);
        }
        if (receivedSeq_ != 0L) {
            output.writeInt64(2, receivedSeq_);
        }
        // Unknown fields kept from parsing are written after the known fields, so a
        // parse-and-write round trip does not drop them.
        getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // A memoizedSize of -1 means not computed; the cached value stays valid because the fields
        // are fixed once buildPartial returns the message.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (ackSeq_ != 0L) {
            // Example: ackSeq 5 costs one tag byte plus one varint byte, 2 in total, while a
            // negative value such as -1 takes a ten-byte varint, 11 in total.
            size += CodedOutputStream.computeInt64Size(1, ackSeq_);
        }
        if (receivedSeq_ != 0L) {
            size += CodedOutputStream.computeInt64Size(2, receivedSeq_);
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // Other Message types fall back to the superclass comparison rather than returning false
        // outright.
        if (!(obj instanceof GetMaxRecvSeqReply)) {
            return super.equals(obj);
        }
        GetMaxRecvSeqReply other = (GetMaxRecvSeqReply) obj;

        if (getAckSeq()
                != other.getAckSeq()) return false;
        if (getReceivedSeq()
                != other.getReceivedSeq()) return false;
        // Unknown fields count toward equality, so two replies with the same sequence numbers but
        // different retained unknown data are unequal.
        if (!getUnknownFields().equals(other.getUnknownFields())) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed, so a hash that happens to come out as 0 is recomputed on
        // every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes in the descriptor, then each field number followed by its value, then the unknown
        // fields; equal messages pass the same steps and so hash alike.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + ACK_SEQ_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getAckSeq());
        hash = (37 * hash) + RECEIVED_SEQ_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getReceivedSeq());
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Each byte-based parseFrom overload delegates to PARSER, which throws
     * InvalidProtocolBufferException on malformed input and attaches whatever was read as the
     * unfinished message.
     */
    public static GetMaxRecvSeqReply parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static GetMaxRecvSeqReply parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static GetMaxRecvSeqReply parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static GetMaxRecvSeqReply parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static GetMaxRecvSeqReply parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static GetMaxRecvSeqReply parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * Stream overloads go through parseWithIOException, so real I/O failures surface as
     * IOException instead of being wrapped.
     */
    public static GetMaxRecvSeqReply parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static GetMaxRecvSeqReply parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then parses only that many bytes, which lets several
     * replies share one stream.
     */
    public static GetMaxRecvSeqReply parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static GetMaxRecvSeqReply parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static GetMaxRecvSeqReply parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static GetMaxRecvSeqReply parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Every new builder starts from the default instance, which toBuilder turns into an empty
     * Builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies the non-zero fields and the unknown fields of prototype into a fresh builder.
     */
    public static Builder newBuilder(GetMaxRecvSeqReply prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * The default instance has nothing to merge, so it gets a bare Builder.
     */
    @Override
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * A builder with a parent reports its changes upward through onChanged.
     */
    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * <pre>
     * 获取最大接收消息的序列号结果
     * </pre>
     * <p>
     * Protobuf type {@code com.ixvirio.app.domain.protocolBuffer.GetMaxRecvSeqReply}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            GetMaxRecvSeqReplyOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return MsgOuterClass.internal_static_api_GetMaxRecvSeqReply_descriptor;
        }

        @Override
        protected GeneratedMessageV3.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return MsgOuterClass.internal_static_api_GetMaxRecvSeqReply_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            GetMaxRecvSeqReply.class, GetMaxRecvSeqReply.Builder.class);
        }

        // Construct using com.ixvirio.app.domain.protocolBuffer.GetMaxRecvSeqReply.newBuilder()
        private Builder() {

        }

        /**
         * Parent-linked constructor used by newBuilderForType(BuilderParent).
         */
        private Builder(
                BuilderParent parent) {
            super(parent);

        }

        /**
         * Resets both values and their presence bits, so a following buildPartial yields an empty
         * message.
         */
        @Override
        public Builder clear() {
            super.clear();
            bitField0_ = 0;
            ackSeq_ = 0L;
            receivedSeq_ = 0L;
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return MsgOuterClass.internal_static_api_GetMaxRecvSeqReply_descriptor;
        }

        @Override
        public GetMaxRecvSeqReply getDefaultInstanceForType() {
            return GetMaxRecvSeqReply.getDefaultInstance();
        }

        /**
         * isInitialized always passes here, so build returns the same result as buildPartial.
         */
        @Override
        public GetMaxRecvSeqReply build() {
            GetMaxRecvSeqReply result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public GetMaxRecvSeqReply buildPartial() {
            GetMaxRecvSeqReply result = new GetMaxRecvSeqReply(this);
            // When no setter or parse step has marked a field, copying is skipped and the message
            // keeps its zero defaults.
            if (bitField0_ != 0) {
                buildPartial0(result);
            }
            onBuilt();
            return result;
        }

        private void buildPartial0(GetMaxRecvSeqReply result) {
            // Bit 0x1 guards ackSeq and bit 0x2 guards receivedSeq; setting a field to 0 still
            // sets its bit, and the copied 0 equals the default.
            int bitField0_ = this.bitField0_;
            if (((bitField0_ & 0x00000001) != 0)) {
                result.ackSeq_ = ackSeq_;
            }
            if (((bitField0_ & 0x00000002) != 0)) {
                result.receivedSeq_ = receivedSeq_;
            }
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }

        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }

        /**
         * Routes same-type merges to the typed overload; other messages are merged field by field
         * by the superclass.
         */
        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof GetMaxRecvSeqReply) {
                return mergeFrom((GetMaxRecvSeqReply) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(GetMaxRecvSeqReply other) {
            // Merging the default instance does nothing and skips onChanged.
            if (other == GetMaxRecvSeqReply.getDefaultInstance()) return this;
            // A zero in other never overwrites: merging ackSeq 0 into a builder holding 7 keeps 7,
            // while merging 3 replaces it.
            if (other.getAckSeq() != 0L) {
                setAckSeq(other.getAckSeq());
            }
            if (other.getReceivedSeq() != 0L) {
                setReceivedSeq(other.getReceivedSeq());
            }
            // Unknown fields from other are added to those already in the builder, not swapped in
            // for them.
            this.mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // A registry is required even though this message has no extensions; null fails before
            // any input is read.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at end of input or at a pushed limit, and that ends the
                    // loop below.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // Tag 8 is field 1 with varint wire type (1 << 3 | 0); if field 1 appears
                        // twice, the later read overwrites, so the last value wins.
                        case 8: {
                            ackSeq_ = input.readInt64();
                            bitField0_ |= 0x00000001;
                            break;
                        } // case 8
                        // Tag 16 is field 2 with varint wire type (2 << 3 | 0).
                        case 16: {
                            receivedSeq_ = input.readInt64();
                            bitField0_ |= 0x00000002;
                            break;
                        } // case 16
                        default: {
                            // Unrecognised tags, including field 1 or 2 sent with another wire
                            // type, are stored as unknown fields; false means an end-group tag
                            // closed the enclosing group.
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        } // default:
                    } // switch (tag)
                } // while (!done)
            } catch (InvalidProtocolBufferException e) {
                // Rethrows the underlying IOException when the parse error wraps one, and the
                // protocol error itself otherwise.
                throw e.unwrapIOException();
            } finally {
                // Runs even on failure, so a parent builder learns about the fields read before
                // the error.
                onChanged();
            } // finally
            return this;
        }

        /**
         * Presence bits for the builder, 0x1 for ackSeq and 0x2 for receivedSeq; only
         * buildPartial0 reads them.
         */
        private int bitField0_;

        private long ackSeq_;

        /**
         * @return The ackSeq.
         */
        @Override
        public long getAckSeq() {
            return ackSeq_;
        }

        /**
         * @return This builder for chaining.
         */
        public Builder setAckSeq(long value) {

            // Any value is accepted, including zero and negatives; the bit marks it for copying in
            // buildPartial0.
            ackSeq_ = value;
            bitField0_ |= 0x00000001;
            onChanged();
            return this;
        }

        /**
         * @return This builder for chaining.
         */
        public Builder clearAckSeq() {
            // Clears the presence bit and the value together, so buildPartial0 skips the field.
            bitField0_ = (bitField0_ & ~0x00000001);
            ackSeq_ = 0L;
            onChanged();
            return this;
        }

        private long receivedSeq_;

        /**
         * @return The receivedSeq.
         */
        @Override
        public long getReceivedSeq() {
            return receivedSeq_;
        }

        /**
         * @return This builder for chaining.
         */
        public Builder setReceivedSeq(long value) {

            receivedSeq_ = value;
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
        }

        /**
         * @return This builder for chaining.
         */
        public Builder clearReceivedSeq() {
            bitField0_ = (bitField0_ & ~0x00000002);
            receivedSeq_ = 0L;
            onChanged();
            return this;
        }

        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

    }

    /**
     * Shared empty message with both values at 0; toBuilder and mergeFrom compare against it by
     * identity.
     */
    private static final GetMaxRecvSeqReply DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new GetMaxRecvSeqReply();
    }

    public static GetMaxRecvSeqReply getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<GetMaxRecvSeqReply>
            PARSER = new AbstractParser<GetMaxRecvSeqReply>() {
        // Does not check initialization; each failure path attaches the builder's partial result
        // so callers can inspect what was read before the error.
        @Override
        public GetMaxRecvSeqReply parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
                // Converts an uninitialized-message failure into the parser's single exception
                // type.
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                // Other I/O failures are wrapped, so parsePartialFrom throws only
                // InvalidProtocolBufferException.
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(builder.buildPartial());
            }
            return builder.buildPartial();
        }
    };

    /**
     * Returns the same parser instance that the parseFrom and parseDelimitedFrom overloads use.
     */
    public static Parser<GetMaxRecvSeqReply> parser() {
        return PARSER;
    }

    @Override
    public Parser<GetMaxRecvSeqReply> getParserForType() {
        return PARSER;
    }

    @Override
    public GetMaxRecvSeqReply getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
