/*
 * Defines a protocol buffer message that carries one group id string and a repeated list of signed
 * 64-bit sequence numbers, together with its mutable Builder and a static PARSER. Incoming bytes
 * flow through PARSER into Builder.mergeFrom(CodedInputStream), and buildPartial then hands the
 * builder's fields to a new immutable message. Outgoing bytes come from writeTo, which must call
 * getSerializedSize first because that call caches the packed list length written ahead of the
 * values. The group id is stored as either a String or a UTF-8 ByteString and converted lazily in
 * both directions. In the Builder, bit 0x1 of bitField0_ marks a set group id and bit 0x2 marks
 * that msgSeqs_ is a private mutable copy.
 */
package com.ixvirio.app.domain.protocolBuffer;

import com.google.protobuf.AbstractMessageLite;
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
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Immutable once built. The getters never change visible content; they only cache an alternate
 * representation of the group id.
 */
public final class DelHistory extends GeneratedMessageV3 implements DelHistoryOrBuilder {

    private static final long serialVersionUID = 0L;
    /**
     * Wire tags follow (field << 3) | wireType: field 1 as a length-delimited string gives tag 10,
     * field 2 packed gives 18, and field 2 unpacked gives 16.
     */
    public static final int GROUP_ID_FIELD_NUMBER = 1;
    public static final int MSG_SEQS_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString of the same text, and each getter swaps in the form it
     * last produced.
     */
    private volatile Object groupId_  = "";
    /**
     * Byte length of the packed sequence payload, without tag or length prefix. It is set by
     * getSerializedSize and read by writeTo, and stays -1 until first computed.
     */
    private int  msgSeqsMemoizedSerializedSize = -1;
    /**
     * After a build this list is the one frozen by the builder, or the shared empty list, so
     * callers cannot modify it.
     */
    private Internal.LongList msgSeqs_;

    /**
     * Fields are left at their initializers here and filled in afterwards by Builder.buildPartial.
     */
    private DelHistory(GeneratedMessageV3.Builder builder) { super(builder); }

    /**
     * Used for DEFAULT_INSTANCE and by newInstance, giving an empty group id and an empty sequence
     * list.
     */
    private DelHistory() {
        this.groupId_ = "";
        this.msgSeqs_ = GeneratedMessageV3.emptyLongList();
    }

    protected Object newInstance(UnusedPrivateParameter unusedPrivateParameter) {
        return new com.ixvirio.app.domain.protocolBuffer.DelHistory();
    }

    /**
     * Tri-state cache: -1 means not yet checked, 0 means false and 1 means true.
     */
    private byte memoizedIsInitialized = -1;

    public static final Descriptors.Descriptor getDescriptor() {
        return MsgOuterClass.internal_static_api_DelHistory_descriptor;
    }

    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return MsgOuterClass.internal_static_api_DelHistory_fieldAccessorTable.ensureFieldAccessorsInitialized(com.ixvirio.app.domain.protocolBuffer.DelHistory.class, com.ixvirio.app.domain.protocolBuffer.DelHistory.Builder.class);
    }

    /**
     * On first use, decodes a parsed ByteString to a String and stores it so later calls skip the
     * decoding.
     */
    public String getGroupId() { Object ref = this.groupId_; if (ref instanceof String) return (String)ref;  ByteString bs = (ByteString)ref; String s = bs.toStringUtf8(); this.groupId_ = s; return s; }

    /**
     * Inverse of getGroupId: encodes the String once and caches the bytes for serialization.
     */
    public ByteString getGroupIdBytes() {
        Object ref = this.groupId_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.groupId_ = b;
            return b;
        }
        return (ByteString)ref;
    }

    /**
     * Returns the internal list itself; it is immutable, so no defensive copy is made.
     */
    public List<Long> getMsgSeqsList() { return this.msgSeqs_; }
    
    public int getMsgSeqsCount() { return this.msgSeqs_.size(); }

    public long getMsgSeqs(int index) { return this.msgSeqs_.getLong(index); }

    /**
     * The message has no required fields, so the first call stores 1 and every later call returns
     * from the cache.
     */
    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;
        this.memoizedIsInitialized = 1;
        return true;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // Called only for its side effect of filling msgSeqsMemoizedSerializedSize, which the
        // packed header below needs.
        getSerializedSize();
        // An empty group id is the default value and is omitted from the output entirely.
        if (!GeneratedMessageV3.isStringEmpty(this.groupId_))
            GeneratedMessageV3.writeString(output, 1, this.groupId_);
        // The packed header is written only for a non-empty list: tag 18, then the payload byte
        // length.
        if (getMsgSeqsList().size() > 0) {
            output.writeUInt32NoTag(18);
            output.writeUInt32NoTag(this.msgSeqsMemoizedSerializedSize);
        }
        // Each value is a varint, so small non-negative numbers take one byte and any negative
        // long takes ten.
        for (int i = 0; i < this.msgSeqs_.size(); i++) output.writeInt64NoTag(this.msgSeqs_.getLong(i));
        // Fields not recognised during parsing are written back unchanged.
        getUnknownFields().writeTo(output);
    }

    /**
     * Result is memoized in memoizedSize. Example: groupId "ab" costs 1 tag + 1 length + 2 = 4
     * bytes, and msgSeqs [1, 300] costs payload 1 + 2 = 3 plus 1 tag + 1 length = 5, giving 9.
     */
    public int getSerializedSize() {
        int size = this.memoizedSize;
        if (size != -1) return size;
        size = 0;
        if (!GeneratedMessageV3.isStringEmpty(this.groupId_))
            size += GeneratedMessageV3.computeStringSize(1, this.groupId_);
        int dataSize = 0;
        for (int i = 0; i < this.msgSeqs_.size(); i++)
            dataSize += CodedOutputStream.computeInt64SizeNoTag(this.msgSeqs_.getLong(i)); 
        size += dataSize;
        if (!getMsgSeqsList().isEmpty()) {
            // Tag 18 fits in a single varint byte.
            size++;
            size += CodedOutputStream.computeInt32SizeNoTag(dataSize);
        } 
        // Stored even when the list is empty (0), because writeTo skips the header in that case
        // anyway.
        this.msgSeqsMemoizedSerializedSize = dataSize;
        size += getUnknownFields().getSerializedSize();
        this.memoizedSize = size;
        return size;
    }

    /**
     * Compares the decoded group id strings, the sequence lists element by element, and unknown
     * fields. Objects of other types go to the superclass comparison.
     */
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof com.ixvirio.app.domain.protocolBuffer.DelHistory))
            return super.equals(obj); 
        com.ixvirio.app.domain.protocolBuffer.DelHistory other = (com.ixvirio.app.domain.protocolBuffer.DelHistory)obj;
        if (!getGroupId().equals(other.getGroupId())) return false;
        if (!getMsgSeqsList().equals(other.getMsgSeqsList())) return false;
        if (!getUnknownFields().equals(other.getUnknownFields())) return false;
        return true;
    }

    /**
     * Zero doubles as "not yet computed", so a hash that happens to be 0 is recomputed on each
     * call.
     */
    public int hashCode() {
        if (this.memoizedHashCode != 0) return this.memoizedHashCode;
        int hash = 41;
        hash = 19 * hash + getDescriptor().hashCode();
        hash = 37 * hash + 1;
        // The group id is always mixed in, even when empty, while the list contributes only when
        // non-empty.
        hash = 53 * hash + getGroupId().hashCode();
        if (getMsgSeqsCount() > 0) {
            hash = 37 * hash + 2;
            hash = 53 * hash + getMsgSeqsList().hashCode();
        } 
        hash = 29 * hash + getUnknownFields().hashCode();
        this.memoizedHashCode = hash;
        return hash;
    }

    /**
     * Every parseFrom overload delegates to PARSER, so all of them share its partial-message error
     * handling.
     */
    public static com.ixvirio.app.domain.protocolBuffer.DelHistory parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static com.ixvirio.app.domain.protocolBuffer.DelHistory parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static com.ixvirio.app.domain.protocolBuffer.DelHistory parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static com.ixvirio.app.domain.protocolBuffer.DelHistory parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static com.ixvirio.app.domain.protocolBuffer.DelHistory parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static com.ixvirio.app.domain.protocolBuffer.DelHistory parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    /**
     * The stream overloads read until the stream ends and pass underlying IOExceptions through
     * instead of wrapping them.
     */
    public static com.ixvirio.app.domain.protocolBuffer.DelHistory parseFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static com.ixvirio.app.domain.protocolBuffer.DelHistory parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first, so several messages can be read one after another from
     * one stream.
     */
    public static com.ixvirio.app.domain.protocolBuffer.DelHistory parseDelimitedFrom(InputStream input) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static com.ixvirio.app.domain.protocolBuffer.DelHistory parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static com.ixvirio.app.domain.protocolBuffer.DelHistory parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static com.ixvirio.app.domain.protocolBuffer.DelHistory parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() { return newBuilder(); }

    /**
     * Starting from DEFAULT_INSTANCE, toBuilder returns a fresh empty Builder without merging
     * anything.
     */
    public static Builder newBuilder() { return DEFAULT_INSTANCE.toBuilder(); }

    public static Builder newBuilder(com.ixvirio.app.domain.protocolBuffer.DelHistory prototype) { return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype); }

    /**
     * For any other instance, the builder is filled through mergeFrom, which may share the
     * immutable list until the first write.
     */
    public Builder toBuilder() { return (this == DEFAULT_INSTANCE) ? new Builder() : (new Builder()).mergeFrom(this); }

    /**
     * A parent builder is notified of changes made through this nested builder.
     */
    protected Builder newBuilderForType(BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    public static com.ixvirio.app.domain.protocolBuffer.DelHistory getDefaultInstance() { return DEFAULT_INSTANCE; }

    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements com.ixvirio.app.domain.protocolBuffer.DelHistoryOrBuilder {
        /**
         * Bit 0x1 means groupId_ was set. Bit 0x2 means msgSeqs_ is a mutable copy owned solely by
         * this builder.
         */
        private int bitField0_;
        private Object groupId_ = "";
        /**
         * Starts as the shared immutable empty list and is copied on the first write via
         * ensureMsgSeqsIsMutable.
         */
        private Internal.LongList msgSeqs_ = GeneratedMessageV3.emptyLongList();

        public static final Descriptors.Descriptor getDescriptor() {
            return MsgOuterClass.internal_static_api_DelHistory_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return MsgOuterClass.internal_static_api_DelHistory_fieldAccessorTable.ensureFieldAccessorsInitialized(com.ixvirio.app.domain.protocolBuffer.DelHistory.class, com.ixvirio.app.domain.protocolBuffer.DelHistory.Builder.class);
        }

        private Builder() {}

        private Builder(GeneratedMessageV3.BuilderParent parent) { super(parent); }

        /**
         * Returns the list to the shared empty instance and drops both bits, so no earlier list is
         * modified.
         */
        public Builder clear() {
            super.clear();
            this.bitField0_ = 0;
            this.groupId_ = "";
            this.msgSeqs_ = GeneratedMessageV3.emptyLongList();
            return this;
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return MsgOuterClass.internal_static_api_DelHistory_descriptor;
        }

        public com.ixvirio.app.domain.protocolBuffer.DelHistory getDefaultInstanceForType() { return com.ixvirio.app.domain.protocolBuffer.DelHistory.getDefaultInstance(); }

        /**
         * build checks isInitialized on the result; buildPartial performs no such check.
         */
        public com.ixvirio.app.domain.protocolBuffer.DelHistory build() {
            com.ixvirio.app.domain.protocolBuffer.DelHistory result = buildPartial();
            if (!result.isInitialized()) throw Builder.newUninitializedMessageException(result);
            return result;
        }

        /**
         * Repeated fields are handed over first. Singular fields are copied only when some bit is
         * set; otherwise the message keeps its "" default.
         */
        public com.ixvirio.app.domain.protocolBuffer.DelHistory buildPartial() {
            com.ixvirio.app.domain.protocolBuffer.DelHistory result = new com.ixvirio.app.domain.protocolBuffer.DelHistory(this);
            buildPartialRepeatedFields(result);
            if (this.bitField0_ != 0) buildPartial0(result); 
            onBuilt();
            return result;
        }

        /**
         * Freezes the owned list and clears bit 0x2 so the built message can share it safely; any
         * later builder write copies it first.
         */
        private void buildPartialRepeatedFields(com.ixvirio.app.domain.protocolBuffer.DelHistory result) {
            if ((this.bitField0_ & 0x2) != 0) {
                this.msgSeqs_.makeImmutable();
                this.bitField0_ &= 0xFFFFFFFD;
            } 
            result.msgSeqs_ = this.msgSeqs_;
        }

        /**
         * The group id is copied only if it was set (bit 0x1), leaving the message's empty default
         * otherwise.
         */
        private void buildPartial0(com.ixvirio.app.domain.protocolBuffer.DelHistory result) {
            int from_bitField0_ = this.bitField0_;
            if ((from_bitField0_ & 0x1) != 0)
                result.groupId_ = this.groupId_;
        }

        public Builder clone() { return super.clone(); }

        public Builder setField(Descriptors.FieldDescriptor field, Object value) { return super.setField(field, value); }

        public Builder clearField(Descriptors.FieldDescriptor field) { return super.clearField(field); }

        public Builder clearOneof(Descriptors.OneofDescriptor oneof) { return super.clearOneof(oneof); }

        public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) { return super.setRepeatedField(field, index, value); }

        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) { return super.addRepeatedField(field, value); }

        /**
         * A DelHistory goes to the typed merge below; any other Message uses the descriptor-based
         * merge.
         */
        public Builder mergeFrom(Message other) {
            if (other instanceof com.ixvirio.app.domain.protocolBuffer.DelHistory)
                return mergeFrom((com.ixvirio.app.domain.protocolBuffer.DelHistory)other);
            super.mergeFrom(other);
            return this;
        }

        /**
         * An empty group id in other leaves this one untouched. Sequences are appended, so this
         * [1, 2] merged with other [3] gives [1, 2, 3].
         */
        public Builder mergeFrom(com.ixvirio.app.domain.protocolBuffer.DelHistory other) {
            if (other == com.ixvirio.app.domain.protocolBuffer.DelHistory.getDefaultInstance()) return this;
            if (!other.getGroupId().isEmpty()) {
                this.groupId_ = other.groupId_;
                this.bitField0_ |= 0x1;
                onChanged();
            } 
            if (!other.msgSeqs_.isEmpty()) {
                // When this list is empty it adopts other's immutable list without copying, and
                // clears bit 0x2 so the next write copies it.
                if (this.msgSeqs_.isEmpty()) {
                    this.msgSeqs_ = other.msgSeqs_;
                    this.bitField0_ &= 0xFFFFFFFD;
                } else {
                    ensureMsgSeqsIsMutable();
                    this.msgSeqs_.addAll(other.msgSeqs_);
                } 
                onChanged();
            } 
            mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        public final boolean isInitialized() { return true; }

        /**
         * Reads tags until end of input (tag 0) or an end-group tag. Values are appended to the
         * current builder state, not replacing it.
         */
        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            Objects.requireNonNull(extensionRegistry);
            try {
                boolean done = false;
                while (!done) {
                    int tmpRaw;
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10:
                            // Rejects bytes that are not valid UTF-8 with an
                            // InvalidProtocolBufferException.
                            this.groupId_ = input.readStringRequireUtf8();
                            this.bitField0_ |= 0x1;
                            break;
                        // Unpacked form: a single varint value per tag.
                        case 16:
                            long v = input.readInt64();
                            ensureMsgSeqsIsMutable();
                            this.msgSeqs_.addLong(v);
                            break;
                        case 18:
                            // Packed form: the length prefix limits reading to the payload, and
                            // popLimit restores the outer limit. Packed and unpacked entries may
                            // be mixed and all are appended.
                            tmpRaw = input.pushLimit(input.readRawVarint32());
                            ensureMsgSeqsIsMutable();
                            while (input.getBytesUntilLimit() > 0)
                                this.msgSeqs_.addLong(input.readInt64()); 
                            input.popLimit(tmpRaw);
                            break;
                        default:
                            // parseUnknownField keeps unrecognised fields and returns false on an
                            // end-group tag, which ends the loop.
                            if (!super.parseUnknownField(input, extensionRegistry, tag))
                                done = true;
                            break;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Unwraps the exception so an underlying IOException propagates as itself.
                throw e.unwrapIOException();
            } finally {
                // Runs on success and failure alike, so listeners see any fields read before an
                // error.
                onChanged();
            }
            return this;
        }

        public String getGroupId() {
            Object ref = this.groupId_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.groupId_ = s;
                return s;
            }
            return (String)ref;
        }

        public ByteString getGroupIdBytes() {
            Object ref = this.groupId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.groupId_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        /**
         * A null value is rejected with NullPointerException before any state changes.
         */
        public Builder setGroupId(String value) {
            if (value == null) throw new NullPointerException();
            this.groupId_ = value;
            this.bitField0_ |= 0x1;
            onChanged();
            return this;
        }

        public Builder clearGroupId() {
            // Resets to the default instance's value, which is the empty string.
            this.groupId_ = com.ixvirio.app.domain.protocolBuffer.DelHistory.getDefaultInstance().getGroupId();
            this.bitField0_ &= 0xFFFFFFFE;
            onChanged();
            return this;
        }

        public Builder setGroupIdBytes(ByteString value) {
            if (value == null) throw new NullPointerException();
            // Throws if the bytes are not valid UTF-8, so the builder never holds undecodable
            // text.
            com.ixvirio.app.domain.protocolBuffer.DelHistory.checkByteStringIsUtf8(value);
            this.groupId_ = value;
            this.bitField0_ |= 0x1;
            onChanged();
            return this;
        }

        /**
         * Copies the list at most once per ownership period; bit 0x2 records that the copy now
         * belongs to this builder.
         */
        private void ensureMsgSeqsIsMutable() {
            if ((this.bitField0_ & 0x2) == 0) {
                this.msgSeqs_ = com.ixvirio.app.domain.protocolBuffer.DelHistory.mutableCopy(this.msgSeqs_);
                this.bitField0_ |= 0x2;
            }

        }

        /**
         * While the list is owned and mutable, callers get a read-only view; otherwise the list is
         * already immutable and returned directly.
         */
        public List<Long> getMsgSeqsList() { return ((this.bitField0_ & 0x2) != 0) ? Collections.unmodifiableList(this.msgSeqs_) : this.msgSeqs_; }

        public int getMsgSeqsCount() { return this.msgSeqs_.size(); }

        public long getMsgSeqs(int index) { return this.msgSeqs_.getLong(index); }

        /**
         * An index outside 0..count-1 makes the list throw, but only after the copy-on-write has
         * happened.
         */
        public Builder setMsgSeqs(int index, long value) {
            ensureMsgSeqsIsMutable();
            this.msgSeqs_.setLong(index, value);
            onChanged();
            return this;
        }

        public Builder addMsgSeqs(long value) {
            ensureMsgSeqsIsMutable();
            this.msgSeqs_.addLong(value);
            onChanged();
            return this;
        }

        public Builder addAllMsgSeqs(Iterable<? extends Long> values) {
            ensureMsgSeqsIsMutable();
            AbstractMessageLite.Builder.addAll(values, this.msgSeqs_);
            onChanged();
            return this;
        }

        /**
         * Drops the owned copy rather than emptying it, so a list already shared with a built
         * message is left intact.
         */
        public Builder clearMsgSeqs() {
            this.msgSeqs_ = GeneratedMessageV3.emptyLongList();
            this.bitField0_ &= 0xFFFFFFFD;
            onChanged();
            return this;
        }

        public final Builder setUnknownFields(UnknownFieldSet unknownFields) { return super.setUnknownFields(unknownFields); }

        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) { return super.mergeUnknownFields(unknownFields); }
    }

    /**
     * Empty message used by newBuilder and getDefaultInstance, and as the short-circuit case in
     * mergeFrom.
     */
    private static final com.ixvirio.app.domain.protocolBuffer.DelHistory DEFAULT_INSTANCE = new com.ixvirio.app.domain.protocolBuffer.DelHistory();

    /**
     * On any parse failure, the builder's partial contents are attached to the thrown exception as
     * the unfinished message.
     */
    private static final Parser<DelHistory> PARSER = new AbstractParser<DelHistory>() {
        public com.ixvirio.app.domain.protocolBuffer.DelHistory parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            Builder builder = com.ixvirio.app.domain.protocolBuffer.DelHistory.newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e))
                        .setUnfinishedMessage(builder.buildPartial());
            }
            // buildPartial is used because the message has no required fields to check.
            return builder.buildPartial();
        }
    };

    public static Parser<DelHistory> parser() { return PARSER; }

    public Parser<DelHistory> getParserForType() { return PARSER; }

    public com.ixvirio.app.domain.protocolBuffer.DelHistory getDefaultInstanceForType() { return DEFAULT_INSTANCE; }
}
