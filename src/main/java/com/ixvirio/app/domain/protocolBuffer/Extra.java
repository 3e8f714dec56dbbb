/*
 * Holds an immutable message of two text fields and five integer fields, numbered 1 to 7, and
 * converts it to and from the protobuf wire format. Values are gathered in the nested Builder,
 * whose bit mask records which fields were assigned; buildPartial copies only those fields into a
 * fresh instance. Every parseFrom overload runs through the shared PARSER, which feeds bytes into
 * Builder.mergeFrom and returns buildPartial's result. Text fields hold either a String or a
 * ByteString and cache the other form on first access. Zero and empty values are never written,
 * and the serialized size and hash code are cached on the instance.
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
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * Protobuf type {@code com.ixvirio.app.domain.protocolBuffer.Extra}
 */
public final class Extra extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:com.ixvirio.app.domain.protocolBuffer.Extra)
        ExtraOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use Extra.newBuilder() to construct.
    private Extra(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Used for DEFAULT_INSTANCE and newInstance, so a blank message has both text fields empty and
     * every number at zero.
     */
    private Extra() {
        score_ = "";
        hides_ = "";
    }

    /**
     * Library hook that returns a blank instance through the private constructor; the marker
     * argument is ignored.
     */
    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        return new Extra();
    }

    /**
     * The message and its Builder share this descriptor from MsgOuterClass, and reflective field
     * access and hashCode depend on it.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
        return MsgOuterClass.internal_static_api_Extra_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds the shared accessor table to Extra and Builder on first use, which is what lets
        // the reflective setField, clearField and getField calls find the typed fields.
        return MsgOuterClass.internal_static_api_Extra_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        Extra.class, Builder.class);
    }

    /**
     * Each field number combines with a wire type to form the tags matched in Builder.mergeFrom,
     * as (number << 3) | type: score is 1 << 3 | 2 = 10, and hide is 2 << 3 | 0 = 16.
     */
    public static final int SCORE_FIELD_NUMBER = 1;
    /**
     * Holds a String or a ByteString. It is volatile so that a value swapped in by a lazy
     * conversion is visible to other threads; a race between converters only repeats the same
     * conversion.
     */
    @SuppressWarnings("serial")
    private volatile Object score_ = "";

    /**
     * string score = 1;
     *
     * @return The score.
     */
    @Override
    public String getScore() {
        // Reads the field once into a local, so the type check and the cast act on the same
        // reference even if another accessor swaps the field in between.
        Object ref = score_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            // Decodes once and caches the String in place of the bytes, so later calls skip the
            // decode. Bytes that came from parsing were already checked as UTF-8 by
            // readStringRequireUtf8.
            String s = bs.toStringUtf8();
            score_ = s;
            return s;
        }
    }

    /**
     * string score = 1;
     *
     * @return The bytes for score.
     */
    @Override
    public ByteString
    getScoreBytes() {
        Object ref = score_;
        if (ref instanceof String) {
            // Encodes and caches the ByteString so that repeated byte access reuses it; the field
            // keeps only one form at a time.
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            score_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int HIDE_FIELD_NUMBER = 2;
    private long hide_ = 0L;

    /**
     * int64 hide = 2;
     *
     * @return The hide.
     */
    @Override
    public long getHide() {
        return hide_;
    }

    public static final int MULT_FIELD_NUMBER = 3;
    private int mult_ = 0;

    /**
     * int32 mult = 3;
     *
     * @return The mult.
     */
    @Override
    public int getMult() {
        return mult_;
    }

    public static final int EXPIRE_FIELD_NUMBER = 4;
    private long expire_ = 0L;

    /**
     * int64 expire = 4;
     *
     * @return The expire.
     */
    @Override
    public long getExpire() {
        return expire_;
    }

    public static final int BAG_FIELD_NUMBER = 5;
    private int bag_ = 0;

    /**
     * int32 bag = 5;
     *
     * @return The bag.
     */
    @Override
    public int getBag() {
        return bag_;
    }

    public static final int SCHEMA_FIELD_NUMBER = 6;
    private int schema_ = 0;

    /**
     * int32 schema = 6;
     *
     * @return The schema.
     */
    @Override
    public int getSchema() {
        return schema_;
    }

    public static final int HIDES_FIELD_NUMBER = 7;
    @SuppressWarnings("serial")
    private volatile Object hides_ = "";

    /**
     * string hides = 7;
     *
     * @return The hides.
     */
    @Override
    public String getHides() {
        // Same lazy String caching as getScore, applied to field 7.
        Object ref = hides_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            hides_ = s;
            return s;
        }
    }

    /**
     * string hides = 7;
     *
     * @return The bytes for hides.
     */
    @Override
    public ByteString
    getHidesBytes() {
        // Same lazy byte caching as getScoreBytes, applied to field 7.
        Object ref = hides_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            hides_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Tri-state cache: -1 means not yet checked, 1 means initialized, 0 means not. No field here
     * is required, and this code only ever stores 1.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes the fields in ascending field-number order and skips zero or empty values, so a
     * message holding only mult = 5 serializes to the two bytes 0x18 0x05. Unknown fields kept
     * from parsing are appended last.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // isStringEmpty accepts either held form, so no String/ByteString conversion happens just
        // to test for emptiness.
        if (!GeneratedMessageV3.isStringEmpty(score_)) {
            GeneratedMessageV3.writeString(output, 1, score_);
        }
        if (hide_ != 0L) {
            output.writeInt64(2, hide_);
        }
        if (mult_ != 0) {
            output.writeInt32(3, mult_);
        }
        if (expire_ != 0L) {
            output.writeInt64(4, expire_);
        }
        if (bag_ != 0) {
            output.writeInt32(5, bag_);
        }
        if (schema_ != 0) {
            output.writeInt32(6, schema_);
        }
        if (!GeneratedMessageV3.isStringEmpty(hides_)) {
            GeneratedMessageV3.writeString(output, 7, hides_);
        }
        // Re-emitting unknown fields lets data for field numbers this class does not handle
        // survive a parse-and-write round trip.
        getUnknownFields().writeTo(output);
    }

    /**
     * Must apply exactly the same skip conditions as writeTo, or length prefixes computed from it
     * would not match the bytes written. For example, hide = 300 costs 3 bytes: 1 for the tag and
     * 2 for the varint. A negative int32 or int64 costs 10 varint bytes. Caching in memoizedSize
     * (-1 = not computed) holds because fields never change after build.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (!GeneratedMessageV3.isStringEmpty(score_)) {
            size += GeneratedMessageV3.computeStringSize(1, score_);
        }
        if (hide_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(2, hide_);
        }
        if (mult_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(3, mult_);
        }
        if (expire_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(4, expire_);
        }
        if (bag_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(5, bag_);
        }
        if (schema_ != 0) {
            size += CodedOutputStream
                    .computeInt32Size(6, schema_);
        }
        if (!GeneratedMessageV3.isStringEmpty(hides_)) {
            size += GeneratedMessageV3.computeStringSize(7, hides_);
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSize = size;
        return size;
    }

    /**
     * Compares decoded values rather than set bits or held forms. A message whose score is held as
     * bytes therefore equals one holding the same String, and an explicitly set zero equals an
     * unset field. Objects of other types fall through to the base class comparison.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Extra)) {
            return super.equals(obj);
        }
        Extra other = (Extra) obj;

        if (!getScore()
                .equals(other.getScore())) return false;
        if (getHide()
                != other.getHide()) return false;
        if (getMult()
                != other.getMult()) return false;
        if (getExpire()
                != other.getExpire()) return false;
        if (getBag()
                != other.getBag()) return false;
        if (getSchema()
                != other.getSchema()) return false;
        if (!getHides()
                .equals(other.getHides())) return false;
        if (!getUnknownFields().equals(other.getUnknownFields()))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Zero marks "not yet computed", so a hash that happens to be zero is recomputed on every
        // call, but the result stays the same.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes the descriptor, then each field number and value with fixed multipliers. hashLong
        // folds a 64-bit value into an int. It hashes the same fields that equals compares, so
        // equal messages hash alike.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + SCORE_FIELD_NUMBER;
        hash = (53 * hash) + getScore().hashCode();
        hash = (37 * hash) + HIDE_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getHide());
        hash = (37 * hash) + MULT_FIELD_NUMBER;
        hash = (53 * hash) + getMult();
        hash = (37 * hash) + EXPIRE_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getExpire());
        hash = (37 * hash) + BAG_FIELD_NUMBER;
        hash = (53 * hash) + getBag();
        hash = (37 * hash) + SCHEMA_FIELD_NUMBER;
        hash = (53 * hash) + getSchema();
        hash = (37 * hash) + HIDES_FIELD_NUMBER;
        hash = (53 * hash) + getHides().hashCode();
        hash = (29 * hash) + getUnknownFields().hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * The buffer, ByteString and byte-array overloads report malformed input as
     * InvalidProtocolBufferException straight from PARSER.
     */
    public static Extra parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Extra parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Extra parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Extra parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Extra parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static Extra parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static Extra parseFrom(InputStream input)
            throws IOException {
        // The stream overloads go through parseWithIOException, so a read failure surfaces as an
        // IOException rather than as a parse exception.
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static Extra parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first and then only that many bytes, so several messages can be
     * read in turn from one stream.
     */
    public static Extra parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static Extra parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static Extra parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static Extra parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Starts from DEFAULT_INSTANCE, whose toBuilder returns an empty Builder with no bits set.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Copies only the prototype's non-zero, non-empty fields and its unknown fields, following the
     * rules of Builder.mergeFrom(Extra).
     */
    public static Builder newBuilder(Extra prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so it skips mergeFrom; any other instance is
        // merged field by field into a new Builder.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Creates a Builder attached to a parent builder, so onChanged calls in this builder can reach
     * the parent.
     */
    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Protobuf type {@code com.ixvirio.app.domain.protocolBuffer.Extra}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:com.ixvirio.app.domain.protocolBuffer.Extra)
            ExtraOrBuilder {
        /**
         * Bits 0x01 through 0x40 map to fields 1 through 7 in order. Setters, parsing and merging
         * set a bit; clear methods and clear() remove it. buildPartial copies only fields whose
         * bit is set.
         */
        private int bitField0_;
        private Object score_ = "";
        private long hide_;
        private int mult_;
        private long expire_;
        private int bag_;
        private int schema_;
        private Object hides_ = "";

        /**
         * Returns the same object as build, typed as MessageLite.
         */
        public MessageLite
        build_2() {
            return build();
        }

        /**
         * Returns the same object as buildPartial, typed as MessageLite.
         */
        public MessageLite
        buildPartial_2() {
            return buildPartial();
        }

        /**
         * Returns the default instance typed as MessageLite.
         */
        public MessageLite
        getDefaultInstanceForType_2() {
            return getDefaultInstanceForType();
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return MsgOuterClass.internal_static_api_Extra_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Same accessor table binding as the message's own, so reflection works on the Builder
            // too.
            return MsgOuterClass.internal_static_api_Extra_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            Extra.class, Builder.class);
        }

        // Construct using com.ixvirio.app.domain.protocolBuffer.Extra.newBuilder()
        private Builder() {

        }

        private Builder(
                BuilderParent parent) {
            super(parent);

        }

        /**
         * Resets every value and every bit, so the next buildPartial yields a default-valued
         * message. super.clear also discards any unknown fields gathered so far.
         */
        @Override
        public Builder clear() {
            super.clear();
            bitField0_ = 0;
            score_ = "";
            hide_ = 0L;
            mult_ = 0;
            expire_ = 0L;
            bag_ = 0;
            schema_ = 0;
            hides_ = "";
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return MsgOuterClass.internal_static_api_Extra_descriptor;
        }

        @Override
        public Extra getDefaultInstanceForType() {
            return Extra.getDefaultInstance();
        }

        /**
         * No field is required and the message's isInitialized only returns true, so this check
         * passes and build returns the same result as buildPartial.
         */
        @Override
        public Extra build() {
            Extra result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public Extra buildPartial() {
            // The base constructor takes the builder's unknown fields; the declared fields start
            // at their initializer defaults until buildPartial0 overwrites them.
            Extra result = new Extra(this);
            // When no bit is set, nothing is copied and the result keeps every default.
            if (bitField0_ != 0) {
                buildPartial0(result);
            }
            onBuilt();
            return result;
        }

        /**
         * Copies a field only when its bit is set. For example, bitField0_ = 0x05 (0x01 | 0x04)
         * copies score and mult and leaves the rest at their defaults. Text values are passed by
         * reference in whatever form the builder currently holds.
         */
        private void buildPartial0(Extra result) {
            int from_bitField0_ = bitField0_;
            if (((from_bitField0_ & 0x00000001) != 0)) {
                result.score_ = score_;
            }
            if (((from_bitField0_ & 0x00000002) != 0)) {
                result.hide_ = hide_;
            }
            if (((from_bitField0_ & 0x00000004) != 0)) {
                result.mult_ = mult_;
            }
            if (((from_bitField0_ & 0x00000008) != 0)) {
                result.expire_ = expire_;
            }
            if (((from_bitField0_ & 0x00000010) != 0)) {
                result.bag_ = bag_;
            }
            if (((from_bitField0_ & 0x00000020) != 0)) {
                result.schema_ = schema_;
            }
            if (((from_bitField0_ & 0x00000040) != 0)) {
                result.hides_ = hides_;
            }
        }

        @Override
        public Builder clone() {
            return super.clone();
        }

        /**
         * This override and the ones around it forward to the base class and only narrow the
         * return type to Builder for chaining.
         */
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
         * Takes the typed field-by-field path when the source is an Extra; any other Message is
         * merged reflectively by the base class.
         */
        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof Extra) {
                return mergeFrom((Extra) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(Extra other) {
            // Identity check against the shared default: merging the default instance changes
            // nothing, so it returns at once.
            if (other == Extra.getDefaultInstance()) return this;
            // Only non-empty or non-zero source values overwrite, so a merge can never reset a
            // field back to zero or empty; the clear methods must be used for that. The raw score_
            // is copied in whichever form it is held, which avoids a conversion.
            if (!other.getScore().isEmpty()) {
                score_ = other.score_;
                bitField0_ |= 0x00000001;
                onChanged();
            }
            if (other.getHide() != 0L) {
                setHide(other.getHide());
            }
            if (other.getMult() != 0) {
                setMult(other.getMult());
            }
            if (other.getExpire() != 0L) {
                setExpire(other.getExpire());
            }
            if (other.getBag() != 0) {
                setBag(other.getBag());
            }
            if (other.getSchema() != 0) {
                setSchema(other.getSchema());
            }
            if (!other.getHides().isEmpty()) {
                hides_ = other.hides_;
                bitField0_ |= 0x00000040;
                onChanged();
            }
            // Unknown fields from the source are merged in as well, so they carry over to the
            // built message.
            this.mergeUnknownFields(other.getUnknownFields());
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Reads tags until readTag returns 0 at end of input, or until an end-group tag arrives.
         * Each known tag overwrites its field and sets its bit, so for a scalar repeated in the
         * input the last occurrence wins. Tags are (number << 3) | wire type: 10 and 58 are
         * length-delimited strings, and the others are varints.
         */
        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // Null is rejected up front; it is not left for parseUnknownField to discover partway
            // through parsing.
            Objects.requireNonNull(extensionRegistry);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        case 10: {
                            // readStringRequireUtf8 throws on invalid UTF-8, so the getters' later
                            // toStringUtf8 never sees malformed bytes from the wire.
                            score_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000001;
                            break;
                        } // case 10
                        case 16: {
                            hide_ = input.readInt64();
                            bitField0_ |= 0x00000002;
                            break;
                        } // case 16
                        case 24: {
                            // An int32 is read from a varint; a negative value arrives as a
                            // 10-byte varint and is cut down to 32 bits.
                            mult_ = input.readInt32();
                            bitField0_ |= 0x00000004;
                            break;
                        } // case 24
                        case 32: {
                            expire_ = input.readInt64();
                            bitField0_ |= 0x00000008;
                            break;
                        } // case 32
                        case 40: {
                            bag_ = input.readInt32();
                            bitField0_ |= 0x00000010;
                            break;
                        } // case 40
                        case 48: {
                            schema_ = input.readInt32();
                            bitField0_ |= 0x00000020;
                            break;
                        } // case 48
                        case 58: {
                            hides_ = input.readStringRequireUtf8();
                            bitField0_ |= 0x00000040;
                            break;
                        } // case 58
                        // Any other tag goes to parseUnknownField, including a known field number
                        // with an unexpected wire type such as 11 or 17, and is kept in the
                        // unknown field set. A false return signals an end-group tag, which ends
                        // this message.
                        default: {
                            if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                done = true; // was an endgroup tag
                            }
                            break;
                        } // default:
                    } // switch (tag)
                } // while (!done)
            } catch (InvalidProtocolBufferException e) {
                // If the parse exception wraps an IOException, that IOException is thrown instead,
                // so callers see the underlying stream failure.
                throw e.unwrapIOException();
            } finally {
                // Runs even on failure. Fields read before the error stay in the builder, which
                // PARSER relies on to attach a partial message to the exception.
                onChanged();
            } // finally
            return this;
        }

        /**
         * string score = 1;
         *
         * @return The score.
         */
        public String getScore() {
            // Same lazy String caching as the message getter. It works on the builder's own field,
            // so it does not affect any message already built.
            Object ref = score_;
            if (!(ref instanceof String)) {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                score_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * string score = 1;
         *
         * @return The bytes for score.
         */
        public ByteString
        getScoreBytes() {
            Object ref = score_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                score_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * string score = 1;
         *
         * @param value The score to set.
         * @return This builder for chaining.
         */
        public Builder setScore(
                String value) {
            // Null is rejected, but an empty String is accepted and still sets the bit; writeTo
            // will not emit it.
            if (value == null) {
                throw new NullPointerException();
            }
            score_ = value;
            bitField0_ |= 0x00000001;
            onChanged();
            return this;
        }

        /**
         * string score = 1;
         *
         * @return This builder for chaining.
         */
        public Builder clearScore() {
            // Restores the empty value from the default instance and clears the bit, so
            // buildPartial leaves the field at its default.
            score_ = getDefaultInstance().getScore();
            bitField0_ = (bitField0_ & ~0x00000001);
            onChanged();
            return this;
        }

        /**
         * string score = 1;
         *
         * @param value The bytes for score to set.
         * @return This builder for chaining.
         */
        public Builder setScoreBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects invalid UTF-8 here, at set time, so that a later getScore decode cannot lose
            // data.
            checkByteStringIsUtf8(value);
            score_ = value;
            bitField0_ |= 0x00000001;
            onChanged();
            return this;
        }

        /**
         * int64 hide = 2;
         *
         * @return The hide.
         */
        @Override
        public long getHide() {
            return hide_;
        }

        /**
         * int64 hide = 2;
         *
         * @param value The hide to set.
         * @return This builder for chaining.
         */
        public Builder setHide(long value) {

            // Any value is accepted. Setting 0 still sets the bit, but the built message emits
            // nothing for it, and merging it into another builder does not overwrite.
            hide_ = value;
            bitField0_ |= 0x00000002;
            onChanged();
            return this;
        }

        /**
         * int64 hide = 2;
         *
         * @return This builder for chaining.
         */
        public Builder clearHide() {
            // Clears the bit and zeroes the value; clearMult, clearExpire, clearBag and
            // clearSchema below follow the same pattern for their fields.
            bitField0_ = (bitField0_ & ~0x00000002);
            hide_ = 0L;
            onChanged();
            return this;
        }

        /**
         * int32 mult = 3;
         *
         * @return The mult.
         */
        @Override
        public int getMult() {
            return mult_;
        }

        /**
         * int32 mult = 3;
         *
         * @param value The mult to set.
         * @return This builder for chaining.
         */
        public Builder setMult(int value) {

            // Accepts any int, including negatives, which serialize as 10-byte varints.
            mult_ = value;
            bitField0_ |= 0x00000004;
            onChanged();
            return this;
        }

        /**
         * int32 mult = 3;
         *
         * @return This builder for chaining.
         */
        public Builder clearMult() {
            bitField0_ = (bitField0_ & ~0x00000004);
            mult_ = 0;
            onChanged();
            return this;
        }

        /**
         * int64 expire = 4;
         *
         * @return The expire.
         */
        @Override
        public long getExpire() {
            return expire_;
        }

        /**
         * int64 expire = 4;
         *
         * @param value The expire to set.
         * @return This builder for chaining.
         */
        public Builder setExpire(long value) {

            // Accepts any long; 0 is treated as unset by writeTo, equals and merging alike.
            expire_ = value;
            bitField0_ |= 0x00000008;
            onChanged();
            return this;
        }

        /**
         * int64 expire = 4;
         *
         * @return This builder for chaining.
         */
        public Builder clearExpire() {
            bitField0_ = (bitField0_ & ~0x00000008);
            expire_ = 0L;
            onChanged();
            return this;
        }

        /**
         * int32 bag = 5;
         *
         * @return The bag.
         */
        @Override
        public int getBag() {
            return bag_;
        }

        /**
         * int32 bag = 5;
         *
         * @param value The bag to set.
         * @return This builder for chaining.
         */
        public Builder setBag(int value) {

            // Same setter pattern: store the value, set bit 0x10, then notify through onChanged.
            bag_ = value;
            bitField0_ |= 0x00000010;
            onChanged();
            return this;
        }

        /**
         * int32 bag = 5;
         *
         * @return This builder for chaining.
         */
        public Builder clearBag() {
            bitField0_ = (bitField0_ & ~0x00000010);
            bag_ = 0;
            onChanged();
            return this;
        }

        /**
         * int32 schema = 6;
         *
         * @return The schema.
         */
        @Override
        public int getSchema() {
            return schema_;
        }

        /**
         * int32 schema = 6;
         *
         * @param value The schema to set.
         * @return This builder for chaining.
         */
        public Builder setSchema(int value) {

            // Same setter pattern: store the value, set bit 0x20, then notify through onChanged.
            schema_ = value;
            bitField0_ |= 0x00000020;
            onChanged();
            return this;
        }

        /**
         * int32 schema = 6;
         *
         * @return This builder for chaining.
         */
        public Builder clearSchema() {
            bitField0_ = (bitField0_ & ~0x00000020);
            schema_ = 0;
            onChanged();
            return this;
        }

        /**
         * string hides = 7;
         *
         * @return The hides.
         */
        @Override
        public String getHides() {
            // Same lazy String caching as getScore, applied to field 7.
            Object ref = hides_;
            if (!(ref instanceof String)) {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                hides_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }

        /**
         * string hides = 7;
         *
         * @return The bytes for hides.
         */
        @Override
        public ByteString
        getHidesBytes() {
            Object ref = hides_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                hides_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * string hides = 7;
         *
         * @param value The hides to set.
         * @return This builder for chaining.
         */
        public Builder setHides(
                String value) {
            // Null is rejected; an empty String sets bit 0x40 but is not written.
            if (value == null) {
                throw new NullPointerException();
            }
            hides_ = value;
            bitField0_ |= 0x00000040;
            onChanged();
            return this;
        }

        /**
         * string hides = 7;
         *
         * @return This builder for chaining.
         */
        public Builder clearHides() {
            // Resets to the default's empty value and clears bit 0x40.
            hides_ = getDefaultInstance().getHides();
            bitField0_ = (bitField0_ & ~0x00000040);
            onChanged();
            return this;
        }

        /**
         * string hides = 7;
         *
         * @param value The bytes for hides to set.
         * @return This builder for chaining.
         */
        public Builder setHidesBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // The same eager UTF-8 validation as setScoreBytes.
            checkByteStringIsUtf8(value);
            hides_ = value;
            bitField0_ |= 0x00000040;
            onChanged();
            return this;
        }

        /**
         * Declared final so this builder's unknown-field handling cannot be replaced; it simply
         * forwards to the base class.
         */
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


        // @@protoc_insertion_point(builder_scope:com.ixvirio.app.domain.protocolBuffer.Extra)
    }

    // @@protoc_insertion_point(class_scope:com.ixvirio.app.domain.protocolBuffer.Extra)
    private static final Extra DEFAULT_INSTANCE;

    static {
        // Built once when the class is loaded. getDefaultInstance returns it, newBuilder starts
        // from it, and mergeFrom compares against it by identity.
        DEFAULT_INSTANCE = new Extra();
    }

    public static Extra getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * A single shared parser. The parseFrom overloads above and the library's own parsing paths
     * all go through parsePartialFrom.
     */
    private static final Parser<Extra>
            PARSER = new AbstractParser<Extra>() {
        @Override
        public Extra parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Each call uses a fresh builder, so the shared parser holds no state between calls.
            Builder builder = newBuilder();
            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // Attaches what was parsed before the failure, so a caller can still inspect the
                // partial message through the exception.
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
                // A missing-field failure is converted into the parse exception type, with the
                // partial message attached.
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                // Any other read failure is wrapped in a parse exception, so callers see one
                // exception type carrying the partial message.
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(builder.buildPartial());
            }
            // Uses buildPartial, not build, leaving any initialization check to the calling parse
            // method.
            return builder.buildPartial();
        }
    };

    /**
     * Exposes the shared parser for callers that parse through a Parser reference.
     */
    public static Parser<Extra> parser() {
        return PARSER;
    }

    @Override
    public Parser<Extra> getParserForType() {
        return PARSER;
    }

    @Override
    public Extra getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the default instance, typed as MessageLite.
     */
    public MessageLite
    getDefaultInstanceForType_2() {
        return getDefaultInstanceForType();
    }

    public MessageLite.Builder
    newBuilderForType_2() {
        // Returns a fresh empty Builder, typed as MessageLite.Builder.
        return newBuilderForType();
    }

    public MessageLite.Builder
    toBuilder_2() {
        // Returns a Builder pre-filled from this message, typed as MessageLite.Builder.
        return toBuilder();
    }

}
