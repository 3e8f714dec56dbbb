/*
 * Holds a protocol buffer message with two int64 fields, msgSeq (field 1) and createdAt (field 2),
 * plus any unknown fields met while parsing. Incoming bytes go to the static PARSER, which takes a
 * fresh Builder from newBuilder. Builder.mergeFrom(CodedInputStream) reads tags into the Builder's
 * fields and records which were set in bitField0_. buildPartial then copies the flagged values
 * into a new SendMsgReply. Output runs the other way through writeTo and getSerializedSize, and
 * both skip any field equal to zero. The size, hash and initialization results are computed once
 * and cached in instance fields.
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
import java.util.Objects;

/**
 * Fields are private and have no setters here; the Builder's buildPartial0 is the only code shown
 * that assigns them, which it does before handing the instance out.
 */
public final class SendMsgReply extends GeneratedMessageV3 implements SendMsgReplyOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * All-zero message returned by getDefaultInstance; toBuilder and Builder.mergeFrom compare
     * against it by identity to skip copying.
     */
    private static final SendMsgReply DEFAULT_INSTANCE;
    /**
     * Assigned in the static block; every parseFrom and parseDelimitedFrom overload delegates to
     * it.
     */
    private static final Parser<SendMsgReply> PARSER;
    public static final int MSG_SEQ_FIELD_NUMBER = 1;
    /**
     * Zero is never written on the wire, so after parsing an explicit 0 and an absent field cannot
     * be told apart.
     */
    private long msgSeq_ = 0L;
    public static final int CREATED_AT_FIELD_NUMBER = 2;
    private long createdAt_ = 0L;
    /**
     * -1 means not yet computed, 1 means true and 0 means false; with no required fields, the
     * first call stores 1.
     */
    private byte memoizedIsInitialized = -1;

    private SendMsgReply(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    private SendMsgReply() {
    }

    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter parameter) {
        return new SendMsgReply();
    }

    public static final Descriptors.Descriptor getDescriptor() {
        return MsgOuterClass.internal_static_api_SendMsgReply_descriptor;
    }

    /**
     * Links descriptor fields to the getters and setters for reflective access; the accessors are
     * set up on first use.
     */
    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return MsgOuterClass.internal_static_api_SendMsgReply_fieldAccessorTable.ensureFieldAccessorsInitialized(SendMsgReply.class, SendMsgReply.Builder.class);
    }

    public long getMsgSeq() {
        return this.msgSeq_;
    }

    public long getCreatedAt() {
        return this.createdAt_;
    }

    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    /**
     * Each nonzero field is written as tag plus varint: with msgSeq_=5 and createdAt_=0 this emits
     * byte 8 (field 1 << 3, wire type 0), then 5, and nothing for field 2, followed by any unknown
     * fields kept from parsing.
     */
    public void writeTo(CodedOutputStream stream) throws IOException {
        if (this.msgSeq_ != 0L) {
            stream.writeInt64(1, this.msgSeq_);
        }

        if (this.createdAt_ != 0L) {
            stream.writeInt64(2, this.createdAt_);
        }

        this.getUnknownFields().writeTo(stream);
    }

    /**
     * Must count exactly the bytes writeTo emits; the inherited memoizedSize holds -1 until the
     * first call. For msgSeq_=5 the result is 1 tag byte + 1 varint byte = 2; a negative int64
     * takes a 10-byte varint, giving 11.
     */
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if (this.msgSeq_ != 0L) {
                size += CodedOutputStream.computeInt64Size(1, this.msgSeq_);
            }

            if (this.createdAt_ != 0L) {
                size += CodedOutputStream.computeInt64Size(2, this.createdAt_);
            }

            size += this.getUnknownFields().getSerializedSize();
            int result = size;
            this.memoizedSize = size;
            return result;
        }
    }

    /**
     * Another message type is passed to super.equals; two SendMsgReply values that match on both
     * longs but differ in unknown fields are not equal.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof SendMsgReply)) {
            return super.equals(obj);
        } else {
            SendMsgReply other = (SendMsgReply) obj;
            if (this.getMsgSeq() != other.getMsgSeq()) {
                return false;
            } else if (this.getCreatedAt() != other.getCreatedAt()) {
                return false;
            } else {
                return this.getUnknownFields().equals(other.getUnknownFields());
            }
        }
    }

    /**
     * Cached in memoizedHashCode, where 0 means not computed, so a hash that happens to equal 0 is
     * recomputed on every call; it mixes the descriptor, each field number and value, and the
     * unknown fields, matching what equals compares.
     */
    public int hashCode() {
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        } else {
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 53 * (37 * hash + 1) + Internal.hashLong(this.getMsgSeq());
            hash = 53 * (37 * hash + 2) + Internal.hashLong(this.getCreatedAt());
            hash = 29 * hash + this.getUnknownFields().hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }
    }

    public static SendMsgReply parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static SendMsgReply parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SendMsgReply parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static SendMsgReply parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static SendMsgReply parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static SendMsgReply parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * The stream-based overloads use parseWithIOException so that read failures surface as
     * IOException rather than as a protocol exception.
     */
    public static SendMsgReply parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static SendMsgReply parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then exactly that many bytes as one message, so several
     * messages can follow each other on one stream.
     */
    public static SendMsgReply parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static SendMsgReply parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static SendMsgReply parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static SendMsgReply parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public SendMsgReply.Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * DEFAULT_INSTANCE.toBuilder returns a new empty Builder, so each caller gets its own.
     */
    public static SendMsgReply.Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies only the prototype's nonzero fields and its unknown fields into a new Builder.
     */
    public static SendMsgReply.Builder newBuilder(SendMsgReply prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public SendMsgReply.Builder toBuilder() {
        return this == DEFAULT_INSTANCE ? new SendMsgReply.Builder() : (new SendMsgReply.Builder()).mergeFrom(this);
    }

    /**
     * Used for nested builders; the parent gets change notifications through onChanged.
     */
    protected SendMsgReply.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        return new SendMsgReply.Builder(parent);
    }

    public static SendMsgReply getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<SendMsgReply> parser() {
        return PARSER;
    }

    public Parser<SendMsgReply> getParserForType() {
        return PARSER;
    }

    public SendMsgReply getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    static {
        // DEFAULT_INSTANCE is assigned before PARSER because parsing calls newBuilder, which reads
        // it.
        DEFAULT_INSTANCE = new SendMsgReply();
        PARSER = new AbstractParser<SendMsgReply>() {
            public SendMsgReply parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                // Every parse works on a new Builder, so concurrent parses share no mutable state.
                SendMsgReply.Builder builder = SendMsgReply.newBuilder();

                try {
                    builder.mergeFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Whatever was decoded before the error is attached with setUnfinishedMessage,
                    // so a caller can still inspect the partial result.
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (UninitializedMessageException e) {
                    throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(builder.buildPartial());
                }

                // buildPartial skips the initialization check; with no required fields that check
                // would always pass anyway.
                return builder.buildPartial();
            }
        };
    }

    /**
     * Mutable counterpart of the message; bit 1 of bitField0_ marks msgSeq_ as set and bit 2 marks
     * createdAt_.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<SendMsgReply.Builder> implements SendMsgReplyOrBuilder {
        private int bitField0_;
        private long msgSeq_;
        private long createdAt_;

        public static final Descriptors.Descriptor getDescriptor() {
            return MsgOuterClass.internal_static_api_SendMsgReply_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return MsgOuterClass.internal_static_api_SendMsgReply_fieldAccessorTable.ensureFieldAccessorsInitialized(SendMsgReply.class, SendMsgReply.Builder.class);
        }

        private Builder() {
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
        }

        /**
         * super.clear also drops unknown fields; the bits are reset so buildPartial copies
         * nothing.
         */
        public SendMsgReply.Builder clear() {
            super.clear();
            this.bitField0_ = 0;
            this.msgSeq_ = 0L;
            this.createdAt_ = 0L;
            return this;
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return MsgOuterClass.internal_static_api_SendMsgReply_descriptor;
        }

        public SendMsgReply getDefaultInstanceForType() {
            return SendMsgReply.getDefaultInstance();
        }

        /**
         * The new result's memoizedIsInitialized starts at -1, so isInitialized stores and returns
         * 1 and this never throws.
         */
        public SendMsgReply build() {
            SendMsgReply result = this.buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            } else {
                return result;
            }
        }

        /**
         * When no bit is set, the copy is skipped and the message keeps its zero defaults.
         */
        public SendMsgReply buildPartial() {
            SendMsgReply result = new SendMsgReply(this);
            if (this.bitField0_ != 0) {
                this.buildPartial0(result);
            }

            this.onBuilt();
            return result;
        }

        /**
         * A field explicitly set to 0 has its bit set and copies 0, which gives the same result as
         * leaving it unset.
         */
        private void buildPartial0(SendMsgReply result) {
            int fromBitField0 = this.bitField0_;
            if ((fromBitField0 & 1) != 0) {
                result.msgSeq_ = this.msgSeq_;
            }

            if ((fromBitField0 & 2) != 0) {
                result.createdAt_ = this.createdAt_;
            }

        }

        public SendMsgReply.Builder clone() {
            return super.clone();
        }

        public SendMsgReply.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return super.setField(field, value);
        }

        public SendMsgReply.Builder clearField(Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        public SendMsgReply.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        public SendMsgReply.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        public SendMsgReply.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return super.addRepeatedField(field, value);
        }

        /**
         * A SendMsgReply takes the typed path; any other Message is merged field by field through
         * descriptors in super.mergeFrom.
         */
        public SendMsgReply.Builder mergeFrom(Message other) {
            if (other instanceof SendMsgReply) {
                return this.mergeFrom((SendMsgReply) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * A zero field in other never overwrites: if this has msgSeq 7 and other has msgSeq 0 and
         * createdAt 9, the result has msgSeq 7 and createdAt 9.
         */
        public SendMsgReply.Builder mergeFrom(SendMsgReply other) {
            if (other == SendMsgReply.getDefaultInstance()) {
                return this;
            } else {
                if (other.getMsgSeq() != 0L) {
                    this.setMsgSeq(other.getMsgSeq());
                }

                if (other.getCreatedAt() != 0L) {
                    this.setCreatedAt(other.getCreatedAt());
                }

                this.mergeUnknownFields(other.getUnknownFields());
                this.onChanged();
                return this;
            }
        }

        public final boolean isInitialized() {
            return true;
        }

        /**
         * A null extensionRegistry fails at once with NullPointerException. Tag 0 marks the end of
         * input, tag 8 is field 1 and tag 16 is field 2, both varints. Any other tag is kept as an
         * unknown field, and the loop stops when parseUnknownField returns false. If a field
         * appears twice, the later value wins.
         */
        public SendMsgReply.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            Objects.requireNonNull(extensionRegistry);
            boolean done = false;

            try {
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.msgSeq_ = input.readInt64();
                            this.bitField0_ |= 1;
                            break;
                        case 16:
                            this.createdAt_ = input.readInt64();
                            this.bitField0_ |= 2;
                            break;
                        default:
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // If the protocol exception wraps an underlying IOException, that cause is
                // rethrown instead.
                throw e.unwrapIOException();
            } finally {
                // Runs in finally so listeners are told of the change even after a partial, failed
                // read.
                this.onChanged();
            }

            return this;
        }

        public long getMsgSeq() {
            return this.msgSeq_;
        }

        public SendMsgReply.Builder setMsgSeq(long value) {
            this.msgSeq_ = value;
            this.bitField0_ |= 1;
            this.onChanged();
            return this;
        }

        public SendMsgReply.Builder clearMsgSeq() {
            // -2 is ~1, so this clears only the msgSeq_ bit.
            this.bitField0_ &= -2;
            this.msgSeq_ = 0L;
            this.onChanged();
            return this;
        }

        public long getCreatedAt() {
            return this.createdAt_;
        }

        public SendMsgReply.Builder setCreatedAt(long value) {
            this.createdAt_ = value;
            this.bitField0_ |= 2;
            this.onChanged();
            return this;
        }

        public SendMsgReply.Builder clearCreatedAt() {
            // -3 is ~2, so this clears only the createdAt_ bit.
            this.bitField0_ &= -3;
            this.createdAt_ = 0L;
            this.onChanged();
            return this;
        }

        public final SendMsgReply.Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        public final SendMsgReply.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }
}
