/*
 * Defines an immutable message with seven fields (three strings, two booleans, an int and a nested
 * NoticeExtra), plus a mutable Builder that assembles it and reads it from the protocol buffer
 * wire format. Bytes passed to any parseFrom overload reach PARSER. PARSER takes an empty Builder
 * from the default instance, lets mergeFrom(CodedInputStream, ...) fill fields by tag, then calls
 * buildPartial to copy every field marked in bitField0_ into a new Notice. writeTo and
 * getSerializedSize walk the same field numbers in ascending order and skip any field still
 * holding its default. String fields hold either a String or a ByteString and convert lazily,
 * caching the converted form in place. DEFAULT_INSTANCE and PARSER are created once in the static
 * initializer and shared by all callers.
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
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * Notice and its Builder both implement NoticeOrBuilder, so code that only reads fields can accept
 * either a finished message or one still being built.
 */
public final class Notice extends GeneratedMessageV3 implements NoticeOrBuilder {

    private static final long serialVersionUID = 0L;

    /**
     * All-default message returned by getDefaultInstance. Every fresh builder is derived from it,
     * and toBuilder, mergeFrom and the clear methods compare against it by identity.
     */
    private static final Notice DEFAULT_INSTANCE;

    /**
     * Shared parser behind every parseFrom and parseDelimitedFrom overload below.
     */
    private static final Parser<Notice> PARSER;

    /**
     * Field numbers as they appear on the wire. A tag is number << 3 | wire type, so badge (6,
     * varint type 0) is tag 48 and extra (7, length-delimited type 2) is tag 58. These are the
     * values mergeFrom switches on.
     */
    public static final int BADGE_FIELD_NUMBER = 6;

    public static final int CONTENT_FIELD_NUMBER = 2;

    public static final int EXTRA_FIELD_NUMBER = 7;

    public static final int IMAGE_FIELD_NUMBER = 3;

    public static final int SOUND_FIELD_NUMBER = 4;

    public static final int TITLE_FIELD_NUMBER = 1;

    public static final int VIBRATION_FIELD_NUMBER = 5;

    private int badge_;

    /**
     * Cache for isInitialized: -1 means not yet computed, 1 means true and 0 means false.
     */
    private byte memoizedIsInitialized;

    /**
     * Holds either a String or a UTF-8 ByteString. getContent and getContentBytes replace it with
     * whichever form was last requested.
     */
    private volatile Object content_;

    /**
     * A null value means the field is absent. hasExtra tests exactly this, while getExtra
     * substitutes the NoticeExtra default instance.
     */
    private NoticeExtra extra_;

    private volatile Object image_;

    private boolean sound_;

    private volatile Object title_;

    private boolean vibration_;

    /**
     * Starts every field at its default. buildPartial0 then overwrites only the fields whose bit
     * is set in the builder, so unset fields keep these values. extra_ stays null, meaning absent.
     */
    private Notice(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
        this.title_ = "";
        this.content_ = "";
        this.image_ = "";
        this.sound_ = false;
        this.vibration_ = false;
        this.badge_ = 0;
        this.memoizedIsInitialized = -1;
    }

    /**
     * Used for DEFAULT_INSTANCE and newInstance. It produces a message with empty strings, false
     * flags, a zero badge and no extra.
     */
    private Notice() {
        this.title_ = "";
        this.content_ = "";
        this.image_ = "";
        this.sound_ = false;
        this.vibration_ = false;
        this.badge_ = 0;
        this.memoizedIsInitialized = -1;
        this.title_ = "";
        this.content_ = "";
        this.image_ = "";
    }

    /**
     * The descriptor is read from MsgOuterClass. It also feeds hashCode and the reflective field
     * accessor table.
     */
    public static final Descriptors.Descriptor getDescriptor() {
        return MsgOuterClass.internal_static_api_Notice_descriptor;
    }

    public static Notice getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * DEFAULT_INSTANCE.toBuilder sees that it is the default instance and returns a fresh empty
     * Builder without merging anything.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Parser<Notice> parser() {
        return PARSER;
    }

    public Notice getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

    public Parser<Notice> getParserForType() {
        return PARSER;
    }

    /**
     * Returns a new all-default Notice; the parameter is ignored.
     */
    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new Notice();
    }

    /**
     * Binds the shared accessor table to Notice and Builder on first use, so reflective get and
     * set calls by field descriptor work.
     */
    protected FieldAccessorTable internalGetFieldAccessorTable() {
        return MsgOuterClass.internal_static_api_Notice_fieldAccessorTable.ensureFieldAccessorsInitialized(Notice.class, Builder.class);
    }

    public int getBadge() {
        return this.badge_;
    }

    /**
     * When the value arrived as bytes, it is decoded from UTF-8 once and the String is stored
     * back. Example: bytes 48 69 become "Hi", and later calls return that String without decoding
     * again.
     */
    public String getContent() {
        Object obj = this.content_;
        if (obj instanceof String) {
            return (String) obj;
        }
        String stringUtf8 = ((ByteString) obj).toStringUtf8();
        this.content_ = stringUtf8;
        return stringUtf8;
    }

    /**
     * Mirror of getContent: a String is encoded to UTF-8 once and the ByteString replaces it in
     * the field.
     */
    public ByteString getContentBytes() {
        Object obj = this.content_;
        if (obj instanceof String) {
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.content_ = copyFromUtf8;
            return copyFromUtf8;
        }
        return (ByteString) obj;
    }

    /**
     * Never returns null. An absent extra reads as the NoticeExtra default, so use hasExtra to
     * tell absent from present-but-empty.
     */
    public NoticeExtra getExtra() {
        NoticeExtra noticeExtra = this.extra_;
        return noticeExtra == null ? NoticeExtra.getDefaultInstance() : noticeExtra;
    }

    /**
     * Same fallback as getExtra. Once built, the message itself serves as the read-only view.
     */
    public NoticeExtraOrBuilder getExtraOrBuilder() {
        NoticeExtra noticeExtra = this.extra_;
        return noticeExtra == null ? NoticeExtra.getDefaultInstance() : noticeExtra;
    }

    public String getImage() {
        Object obj = this.image_;
        if (obj instanceof String) {
            return (String) obj;
        }
        String stringUtf8 = ((ByteString) obj).toStringUtf8();
        this.image_ = stringUtf8;
        return stringUtf8;
    }

    public ByteString getImageBytes() {
        Object obj = this.image_;
        if (obj instanceof String) {
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.image_ = copyFromUtf8;
            return copyFromUtf8;
        }
        return (ByteString) obj;
    }

    public boolean getSound() {
        return this.sound_;
    }

    public String getTitle() {
        Object obj = this.title_;
        if (obj instanceof String) {
            return (String) obj;
        }
        String stringUtf8 = ((ByteString) obj).toStringUtf8();
        this.title_ = stringUtf8;
        return stringUtf8;
    }

    public ByteString getTitleBytes() {
        Object obj = this.title_;
        if (obj instanceof String) {
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.title_ = copyFromUtf8;
            return copyFromUtf8;
        }
        return (ByteString) obj;
    }

    public boolean getVibration() {
        return this.vibration_;
    }

    /**
     * Only extra has presence. Scalars and strings have none, so a badge of 0 cannot be told apart
     * from a badge never set.
     */
    public boolean hasExtra() {
        return this.extra_ != null;
    }

    /**
     * No field is checked. From the starting state of -1 the result is stored as 1 and true is
     * returned, so later calls hit the first branch.
     */
    public final boolean isInitialized() {
        byte initialized = this.memoizedIsInitialized;
        if (initialized == 1) {
            return true;
        }
        if (initialized == 0) {
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Fields are written in ascending field number order, and each is skipped when it holds its
     * default. Example: title "Hi" and badge 3, everything else default, produce the bytes 0A 02
     * 48 69 30 03. These are tag 10, length 2, the two characters, then tag 48 and value 3.
     */
    public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
        if (!GeneratedMessageV3.isStringEmpty(this.title_)) {
            GeneratedMessageV3.writeString(codedOutputStream, 1, this.title_);
        }
        if (!GeneratedMessageV3.isStringEmpty(this.content_)) {
            GeneratedMessageV3.writeString(codedOutputStream, 2, this.content_);
        }
        if (!GeneratedMessageV3.isStringEmpty(this.image_)) {
            GeneratedMessageV3.writeString(codedOutputStream, 3, this.image_);
        }
        // A boolean is written only when true, because false is the default and is left off the
        // wire.
        boolean sound = this.sound_;
        if (sound) {
            codedOutputStream.writeBool(4, sound);
        }
        boolean vibration = this.vibration_;
        if (vibration) {
            codedOutputStream.writeBool(5, vibration);
        }
        // int32 is written as a varint. A negative badge therefore takes ten bytes, while 3 takes
        // one.
        int badge = this.badge_;
        if (badge != 0) {
            codedOutputStream.writeInt32(6, badge);
        }
        if (this.extra_ != null) {
            // The nested message is written as tag 58, then its length, then its bytes. Its length
            // comes from its own getSerializedSize.
            codedOutputStream.writeMessage(7, getExtra());
        }
        // Fields read during parsing whose tag was not recognised are appended last, so they
        // survive a parse and re-serialise round trip.
        getUnknownFields().writeTo(codedOutputStream);
    }

    /**
     * Starts from an empty builder and merges the given message. Only its non-default fields are
     * copied, along with its unknown fields.
     */
    public static Builder newBuilder(Notice notice) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(notice);
    }

    public static Notice parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer);
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Merging is skipped for the default instance, because it would copy nothing.
     */
    public Builder toBuilder() {
        Notice notice = DEFAULT_INSTANCE;
        return this == notice ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * The result is cached in memoizedSize, where -1 means not computed. The conditions here must
     * match writeTo exactly; otherwise the length prefix written for this message when it is
     * nested or delimited would not match the bytes that follow.
     */
    public int getSerializedSize() {
        int cachedSize = this.memoizedSize;
        if (cachedSize != -1) {
            return cachedSize;
        }
        // Starts from the title's size, or 0 when the title is empty. Title "Hi" costs 1 tag byte,
        // 1 length byte and 2 data bytes, which is 4.
        int computeStringSize = !GeneratedMessageV3.isStringEmpty(this.title_) ? 0 + GeneratedMessageV3.computeStringSize(1, this.title_) : 0;
        if (!GeneratedMessageV3.isStringEmpty(this.content_)) {
            computeStringSize += GeneratedMessageV3.computeStringSize(2, this.content_);
        }
        if (!GeneratedMessageV3.isStringEmpty(this.image_)) {
            computeStringSize += GeneratedMessageV3.computeStringSize(3, this.image_);
        }
        boolean sound = this.sound_;
        if (sound) {
            computeStringSize += CodedOutputStream.computeBoolSize(4, sound);
        }
        boolean vibration = this.vibration_;
        if (vibration) {
            computeStringSize += CodedOutputStream.computeBoolSize(5, vibration);
        }
        int badge = this.badge_;
        if (badge != 0) {
            // A badge of 3 adds 2 bytes (tag plus one-byte varint), giving 6 in the example
            // together with title "Hi".
            computeStringSize += CodedOutputStream.computeInt32Size(6, badge);
        }
        if (this.extra_ != null) {
            computeStringSize += CodedOutputStream.computeMessageSize(7, getExtra());
        }
        // Unknown fields count too, because writeTo emits them.
        int serializedSize = computeStringSize + getUnknownFields().getSerializedSize();
        this.memoizedSize = serializedSize;
        return serializedSize;
    }

    /**
     * Creates a builder tied to a parent builder, which onChanged notifies when this builder is
     * edited.
     */
    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent builderParent) {
        return new Builder(builderParent);
    }

    static {
        // DEFAULT_INSTANCE must be assigned before PARSER can be used, because parsePartialFrom
        // starts from Notice.newBuilder, which dereferences it.
        DEFAULT_INSTANCE = new Notice();
        PARSER = new AbstractParser<Notice>() {

            // Whatever was read before a failure is attached to the exception as the unfinished
            // message. Every failure type is rethrown as InvalidProtocolBufferException.
            public Notice parsePartialFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
                Builder newBuilder = Notice.newBuilder();
                try {
                    newBuilder.mergeFrom(codedInputStream, extensionRegistryLite);
                    return newBuilder.buildPartial();
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(newBuilder.buildPartial());
                } catch (UninitializedMessageException e2) {
                    // Cannot arise from Notice itself, since its builder reports every state as
                    // initialized. It is still converted so callers see one exception type.
                    throw e2.asInvalidProtocolBufferException().setUnfinishedMessage(newBuilder.buildPartial());
                } catch (IOException e3) {
                    // A plain I/O failure is wrapped here so that callers see only
                    // InvalidProtocolBufferException.
                    throw new InvalidProtocolBufferException(e3).setUnfinishedMessage(newBuilder.buildPartial());
                }
            }
        };
    }

    /**
     * Compares through the getters, so a String title equals a ByteString title holding the same
     * UTF-8 text. Extra is compared only when both sides have it; one side present and the other
     * absent is unequal even if the present value is the default. Unknown fields also take part.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Notice)) {
            // For an object that is not a Notice, the decision is left to the superclass.
            return super.equals(obj);
        }
        Notice notice = (Notice) obj;
        return getTitle().equals(notice.getTitle()) && getContent().equals(notice.getContent()) && getImage().equals(notice.getImage()) && getSound() == notice.getSound() && getVibration() == notice.getVibration() && getBadge() == notice.getBadge() && hasExtra() == notice.hasExtra() && (!hasExtra() || getExtra().equals(notice.getExtra())) && getUnknownFields().equals(notice.getUnknownFields());
    }

    /**
     * The hash is cached in memoizedHashCode, where 0 means not computed. A hash that really is 0
     * is recomputed on every call.
     */
    public int hashCode() {
        int cachedHash = this.memoizedHashCode;
        if (cachedHash != 0) {
            return cachedHash;
        }
        // Starts from 779 plus the descriptor's hash. Each field then mixes in as (hash * 37 +
        // fieldNumber) * 53 + valueHash, in field number order, so the same value in different
        // fields gives different hashes.
        int hash = ((((((((((((((((((((((((779 + getDescriptor().hashCode()) * 37) + 1) * 53) + getTitle().hashCode()) * 37) + 2) * 53) + getContent().hashCode()) * 37) + 3) * 53) + getImage().hashCode()) * 37) + 4) * 53) + Internal.hashBoolean(getSound())) * 37) + 5) * 53) + Internal.hashBoolean(getVibration())) * 37) + 6) * 53) + getBadge();
        // Extra is mixed in only when present, in line with equals, which also distinguishes
        // absent from present.
        if (hasExtra()) {
            hash = (((hash * 37) + 7) * 53) + getExtra().hashCode();
        }
        // Unknown fields are folded in last with multiplier 29, because equals compares them as
        // well.
        int hashCode = (hash * 29) + getUnknownFields().hashCode();
        this.memoizedHashCode = hashCode;
        return hashCode;
    }

    public static Notice parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteBuffer, extensionRegistryLite);
    }

    public static Notice parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString);
    }

    public static Notice parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(byteString, extensionRegistryLite);
    }

    public static Notice parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(bytes);
    }

    public static Notice parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return PARSER.parseFrom(bytes, extensionRegistryLite);
    }

    /**
     * Reads the whole stream as one message. I/O failures surface as IOException.
     */
    public static Notice parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream);
    }

    public static Notice parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, inputStream, extensionRegistryLite);
    }

    /**
     * Reads a varint length prefix first and then exactly that many bytes. This lets several
     * messages be read one after another from one stream.
     */
    public static Notice parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream);
    }

    public static Notice parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, inputStream, extensionRegistryLite);
    }

    /**
     * Used when a CodedInputStream is already open, for example mid-way through a larger message.
     */
    public static Notice parseFrom(CodedInputStream codedInputStream) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream);
    }

    public static Notice parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, codedInputStream, extensionRegistryLite);
    }

    /**
     * Mutable counterpart of Notice. Each setter marks its field in bitField0_, which tells
     * buildPartial which values to copy.
     */
    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements NoticeOrBuilder {

        private int badge_;

        /**
         * One bit per field in field order: 1 title, 2 content, 4 image, 8 sound, 16 vibration, 32
         * badge, 64 extra. Example: 65 means title and extra were set.
         */
        private int bitField0_;

        private Object content_;

        /**
         * Created lazily by getExtraFieldBuilder. While it exists it owns the nested value and
         * extra_ is null, so the two fields never both hold the value.
         */
        private SingleFieldBuilderV3<NoticeExtra, NoticeExtra.Builder, NoticeExtraOrBuilder> extraBuilder_;

        private NoticeExtra extra_;

        private Object image_;

        private boolean sound_;

        private Object title_;

        private boolean vibration_;

        /**
         * Strings start empty and bitField0_ starts at 0, so building at once yields a message
         * equal to the default.
         */
        private Builder() {
            this.title_ = "";
            this.content_ = "";
            this.image_ = "";
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return MsgOuterClass.internal_static_api_Notice_descriptor;
        }

        public Builder addRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return super.addRepeatedField(fieldDescriptor, obj);
        }

        /**
         * isInitialized returns true for every Notice, so build returns the buildPartial result as
         * it is.
         */
        public Notice build() {
            Notice notice = buildPartial();
            if (notice.isInitialized()) {
                return notice;
            }
            throw newUninitializedMessageException(notice);
        }

        public Builder clearField(Descriptors.FieldDescriptor fieldDescriptor) {
            return super.clearField(fieldDescriptor);
        }

        public Builder clearOneof(Descriptors.OneofDescriptor oneofDescriptor) {
            return super.clearOneof(oneofDescriptor);
        }

        public Builder clone() {
            return super.clone();
        }

        public Notice getDefaultInstanceForType() {
            return Notice.getDefaultInstance();
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return MsgOuterClass.internal_static_api_Notice_descriptor;
        }

        public Builder setField(Descriptors.FieldDescriptor fieldDescriptor, Object obj) {
            return super.setField(fieldDescriptor, obj);
        }

        public Builder setRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int index, Object obj) {
            return super.setRepeatedField(fieldDescriptor, index, obj);
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return MsgOuterClass.internal_static_api_Notice_fieldAccessorTable.ensureFieldAccessorsInitialized(Notice.class, Builder.class);
        }

        public final Builder setUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.setUnknownFields(unknownFieldSet);
        }

        public final Builder mergeUnknownFields(UnknownFieldSet unknownFieldSet) {
            return super.mergeUnknownFields(unknownFieldSet);
        }

        /**
         * Variant used for a builder nested in a parent builder. Changes made here are reported
         * upward through onChanged.
         */
        private Builder(GeneratedMessageV3.BuilderParent builderParent) {
            super(builderParent);
            this.title_ = "";
            this.content_ = "";
            this.image_ = "";
        }

        public int getBadge() {
            return this.badge_;
        }

        public String getContent() {
            Object obj = this.content_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.content_ = stringUtf8;
            return stringUtf8;
        }

        public ByteString getContentBytes() {
            Object obj = this.content_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.content_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        /**
         * The field builder is preferred when it exists, because extra_ is null from the moment it
         * takes over.
         */
        public NoticeExtra getExtra() {
            SingleFieldBuilderV3<NoticeExtra, NoticeExtra.Builder, NoticeExtraOrBuilder> singleFieldBuilderV3 = this.extraBuilder_;
            if (singleFieldBuilderV3 == null) {
                NoticeExtra noticeExtra = this.extra_;
                return noticeExtra == null ? NoticeExtra.getDefaultInstance() : noticeExtra;
            }
            return singleFieldBuilderV3.getMessage();
        }

        /**
         * With a field builder present, this returns its live view without building a new
         * NoticeExtra.
         */
        public NoticeExtraOrBuilder getExtraOrBuilder() {
            SingleFieldBuilderV3<NoticeExtra, NoticeExtra.Builder, NoticeExtraOrBuilder> singleFieldBuilderV3 = this.extraBuilder_;
            if (singleFieldBuilderV3 != null) {
                return singleFieldBuilderV3.getMessageOrBuilder();
            }
            NoticeExtra noticeExtra = this.extra_;
            return noticeExtra == null ? NoticeExtra.getDefaultInstance() : noticeExtra;
        }

        public String getImage() {
            Object obj = this.image_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.image_ = stringUtf8;
            return stringUtf8;
        }

        public ByteString getImageBytes() {
            Object obj = this.image_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.image_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public boolean getSound() {
            return this.sound_;
        }

        public String getTitle() {
            Object obj = this.title_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String stringUtf8 = ((ByteString) obj).toStringUtf8();
            this.title_ = stringUtf8;
            return stringUtf8;
        }

        public ByteString getTitleBytes() {
            Object obj = this.title_;
            if (obj instanceof String) {
                ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
                this.title_ = copyFromUtf8;
                return copyFromUtf8;
            }
            return (ByteString) obj;
        }

        public boolean getVibration() {
            return this.vibration_;
        }

        /**
         * Presence is tracked by bit 64 rather than a null test, since extra_ may be null while
         * extraBuilder_ holds the value.
         */
        public boolean hasExtra() {
            int bits = this.bitField0_;
            return (bits & 64) != 0;
        }

        /**
         * No field is required, so any builder state can be built.
         */
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Copies only fields whose bit is set. For bits 65, only title_ and extra_ are copied and
         * every other field keeps the constructor's default. Strings are copied in their current
         * form, String or ByteString.
         */
        private void buildPartial0(Notice notice) {
            int bits = this.bitField0_;
            if ((bits & 1) != 0) {
                notice.title_ = this.title_;
            }
            if ((bits & 2) != 0) {
                notice.content_ = this.content_;
            }
            if ((bits & 4) != 0) {
                notice.image_ = this.image_;
            }
            if ((bits & 8) != 0) {
                notice.sound_ = this.sound_;
            }
            if ((bits & 16) != 0) {
                notice.vibration_ = this.vibration_;
            }
            if ((bits & 32) != 0) {
                notice.badge_ = this.badge_;
            }
            if ((bits & 64) != 0) {
                SingleFieldBuilderV3<NoticeExtra, NoticeExtra.Builder, NoticeExtraOrBuilder> singleFieldBuilderV3 = this.extraBuilder_;
                NoticeExtra extra;
                if (singleFieldBuilderV3 == null) {
                    extra = this.extra_;
                } else {
                    // Building the field builder gives the message a finished NoticeExtra,
                    // separate from later edits made through getExtraBuilder.
                    extra = singleFieldBuilderV3.build();
                }
                notice.extra_ = extra;
            }
        }

        /**
         * Resets every field and bit. An existing field builder is disposed and dropped, so a
         * later getExtraBuilder starts from the default NoticeExtra.
         */
        public Builder clear() {
            super.clear();
            this.bitField0_ = 0;
            this.title_ = "";
            this.content_ = "";
            this.image_ = "";
            this.sound_ = false;
            this.vibration_ = false;
            this.badge_ = 0;
            this.extra_ = null;
            SingleFieldBuilderV3<NoticeExtra, NoticeExtra.Builder, NoticeExtraOrBuilder> singleFieldBuilderV3 = this.extraBuilder_;
            if (singleFieldBuilderV3 != null) {
                singleFieldBuilderV3.dispose();
                this.extraBuilder_ = null;
            }
            return this;
        }

        /**
         * Lazily creates the field builder, seeded with the current extra (the default when
         * unset). extra_ is then set to null so that only one place holds the value. isClean lets
         * the new builder know whether this builder has unsaved edits.
         */
        private SingleFieldBuilderV3<NoticeExtra, NoticeExtra.Builder, NoticeExtraOrBuilder> getExtraFieldBuilder() {
            if (this.extraBuilder_ == null) {
                this.extraBuilder_ = new SingleFieldBuilderV3<NoticeExtra, NoticeExtra.Builder, NoticeExtraOrBuilder>(getExtra(), getParentForChildren(), isClean());
                this.extra_ = null;
            }
            return this.extraBuilder_;
        }

        /**
         * When no bit is set, the copy is skipped, because the constructor already leaves every
         * field at its default.
         */
        public Notice buildPartial() {
            Notice notice = new Notice(this);
            if (this.bitField0_ != 0) {
                buildPartial0(notice);
            }
            onBuilt();
            return notice;
        }

        /**
         * A Notice takes the typed path. Any other Message goes through the superclass's
         * descriptor-driven merge.
         */
        public Builder mergeFrom(Message message) {
            if (message instanceof Notice) {
                return mergeFrom((Notice) message);
            }
            super.mergeFrom(message);
            return this;
        }

        public Builder clearBadge() {
            // -33 is ~32, which clears only the badge bit.
            this.bitField0_ &= -33;
            this.badge_ = 0;
            onChanged();
            return this;
        }

        public Builder clearContent() {
            // Restores the default instance's empty content. -3 is ~2, which clears the content
            // bit.
            this.content_ = Notice.getDefaultInstance().getContent();
            this.bitField0_ &= -3;
            onChanged();
            return this;
        }

        /**
         * -65 is ~64. extra_ and the field builder are both dropped, so hasExtra becomes false.
         */
        public Builder clearExtra() {
            this.bitField0_ &= -65;
            this.extra_ = null;
            SingleFieldBuilderV3<NoticeExtra, NoticeExtra.Builder, NoticeExtraOrBuilder> singleFieldBuilderV3 = this.extraBuilder_;
            if (singleFieldBuilderV3 != null) {
                singleFieldBuilderV3.dispose();
                this.extraBuilder_ = null;
            }
            onChanged();
            return this;
        }

        /**
         * -5 is ~4, which clears the image bit.
         */
        public Builder clearImage() {
            this.image_ = Notice.getDefaultInstance().getImage();
            this.bitField0_ &= -5;
            onChanged();
            return this;
        }

        /**
         * -9 is ~8, which clears the sound bit.
         */
        public Builder clearSound() {
            this.bitField0_ &= -9;
            this.sound_ = false;
            onChanged();
            return this;
        }

        /**
         * -2 is ~1, which clears the title bit.
         */
        public Builder clearTitle() {
            this.title_ = Notice.getDefaultInstance().getTitle();
            this.bitField0_ &= -2;
            onChanged();
            return this;
        }

        /**
         * -17 is ~16, which clears the vibration bit.
         */
        public Builder clearVibration() {
            this.bitField0_ &= -17;
            this.vibration_ = false;
            onChanged();
            return this;
        }

        /**
         * Bit 64 is set before the builder is handed out. Even if the caller changes nothing, the
         * built message then has extra present as the default NoticeExtra.
         */
        public NoticeExtra.Builder getExtraBuilder() {
            this.bitField0_ |= 64;
            onChanged();
            return (NoticeExtra.Builder) getExtraFieldBuilder().getBuilder();
        }

        /**
         * Reads tag after tag until readTag returns 0 at end of input, or until parseUnknownField
         * reports it should stop. For scalar and string fields a later occurrence overwrites an
         * earlier one, while repeated extra fields merge.
         */
        public Builder mergeFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            Objects.requireNonNull(extensionRegistryLite);
            boolean done = false;
            while (!done) {
                try {
                    try {
                        // The tag combines field number and wire type. Title is 1 << 3 | 2 = 10,
                        // and sound is 4 << 3 | 0 = 32.
                        int readTag = codedInputStream.readTag();
                        if (readTag != 0) {
                            if (readTag != 10) {
                                if (readTag != 18) {
                                    if (readTag != 26) {
                                        if (readTag != 32) {
                                            if (readTag != 40) {
                                                if (readTag != 48) {
                                                    if (readTag != 58) {
                                                        // Unrecognised tags are kept as unknown fields. This
                                                        // includes a known field number with an unexpected
                                                        // wire type, such as field 6 sent as
                                                        // length-delimited (tag 50 rather than 48).
                                                        if (!super.parseUnknownField(codedInputStream, extensionRegistryLite, readTag)) {
                                                            done = true;
                                                        }
                                                    } else {
                                                        // Reads into the existing extra builder, so two
                                                        // occurrences of field 7 combine instead of the
                                                        // second replacing the first.
                                                        codedInputStream.readMessage(getExtraFieldBuilder().getBuilder(), extensionRegistryLite);
                                                        this.bitField0_ |= 64;
                                                    }
                                                } else {
                                                    this.badge_ = codedInputStream.readInt32();
                                                    this.bitField0_ |= 32;
                                                }
                                            } else {
                                                this.vibration_ = codedInputStream.readBool();
                                                this.bitField0_ |= 16;
                                            }
                                        } else {
                                            this.sound_ = codedInputStream.readBool();
                                            this.bitField0_ |= 8;
                                        }
                                    } else {
                                        // readStringRequireUtf8 rejects bytes that are not valid
                                        // UTF-8 instead of storing them.
                                        this.image_ = codedInputStream.readStringRequireUtf8();
                                        this.bitField0_ |= 4;
                                    }
                                } else {
                                    this.content_ = codedInputStream.readStringRequireUtf8();
                                    this.bitField0_ |= 2;
                                }
                            } else {
                                this.title_ = codedInputStream.readStringRequireUtf8();
                                this.bitField0_ |= 1;
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // If the exception wraps an underlying IOException, that exception is
                        // rethrown instead.
                        throw e.unwrapIOException();
                    }
                } catch (Throwable th) {
                    // onChanged runs even on failure, because fields read before the error have
                    // already been stored in this builder.
                    onChanged();
                    throw th;
                }
            }
            onChanged();
            return this;
        }

        /**
         * Merging the default instance is skipped, since every field would be ignored. Only
         * non-default values overwrite, so a source with an empty title or a false sound never
         * clears a value already set here.
         */
        public Builder mergeFrom(Notice notice) {
            if (notice == Notice.getDefaultInstance()) {
                return this;
            }
            if (!notice.getTitle().isEmpty()) {
                // getTitle has just decoded and cached the source's title, so the String form is
                // shared here rather than the raw bytes.
                this.title_ = notice.title_;
                this.bitField0_ |= 1;
                onChanged();
            }
            if (!notice.getContent().isEmpty()) {
                this.content_ = notice.content_;
                this.bitField0_ |= 2;
                onChanged();
            }
            if (!notice.getImage().isEmpty()) {
                this.image_ = notice.image_;
                this.bitField0_ |= 4;
                onChanged();
            }
            if (notice.getSound()) {
                setSound(notice.getSound());
            }
            if (notice.getVibration()) {
                setVibration(notice.getVibration());
            }
            if (notice.getBadge() != 0) {
                setBadge(notice.getBadge());
            }
            if (notice.hasExtra()) {
                // Extra is merged rather than replaced, so fields already set in this builder's
                // extra survive unless the source sets them.
                mergeExtra(notice.getExtra());
            }
            mergeUnknownFields(notice.getUnknownFields());
            onChanged();
            return this;
        }

        /**
         * With no field builder and a non-default extra already set, the value is merged field by
         * field through getExtraBuilder. Otherwise the given message simply replaces the current
         * one. An existing field builder merges directly.
         */
        public Builder mergeExtra(NoticeExtra noticeExtra) {
            SingleFieldBuilderV3<NoticeExtra, NoticeExtra.Builder, NoticeExtraOrBuilder> singleFieldBuilderV3 = this.extraBuilder_;
            if (singleFieldBuilderV3 == null) {
                if ((this.bitField0_ & 64) != 0) {
                    NoticeExtra noticeExtra2 = this.extra_;
                    if (noticeExtra2 != null && noticeExtra2 != NoticeExtra.getDefaultInstance()) {
                        getExtraBuilder().mergeFrom(noticeExtra);
                    } else {
                        this.extra_ = noticeExtra;
                    }
                } else {
                    this.extra_ = noticeExtra;
                }
            } else {
                singleFieldBuilderV3.mergeFrom(noticeExtra);
            }
            this.bitField0_ |= 64;
            onChanged();
            return this;
        }

        /**
         * The bit is set even for 0, so buildPartial copies it. The built value matches the
         * default either way.
         */
        public Builder setBadge(int badge) {
            this.badge_ = badge;
            this.bitField0_ |= 32;
            onChanged();
            return this;
        }

        /**
         * Rejects null. The value is stored as a String and encoded to bytes only when
         * getContentBytes is called.
         */
        public Builder setContent(String str) {
            Objects.requireNonNull(str);
            this.content_ = str;
            this.bitField0_ |= 2;
            onChanged();
            return this;
        }

        /**
         * The bytes are checked as UTF-8 here, so an invalid value fails at the call instead of
         * later during serialisation.
         */
        public Builder setContentBytes(ByteString byteString) {
            Objects.requireNonNull(byteString);
            Notice.checkByteStringIsUtf8(byteString);
            this.content_ = byteString;
            this.bitField0_ |= 2;
            onChanged();
            return this;
        }

        /**
         * Builds the given builder immediately. Later edits to that builder do not reach this one.
         */
        public Builder setExtra(NoticeExtra.Builder builder) {
            SingleFieldBuilderV3<NoticeExtra, NoticeExtra.Builder, NoticeExtraOrBuilder> singleFieldBuilderV3 = this.extraBuilder_;
            if (singleFieldBuilderV3 == null) {
                this.extra_ = builder.build();
            } else {
                singleFieldBuilderV3.setMessage(builder.build());
            }
            this.bitField0_ |= 64;
            onChanged();
            return this;
        }

        /**
         * Rejects null. The value is stored as a String until getImageBytes asks for bytes.
         */
        public Builder setImage(String str) {
            Objects.requireNonNull(str);
            this.image_ = str;
            this.bitField0_ |= 4;
            onChanged();
            return this;
        }

        /**
         * Validated as UTF-8 before it is stored, as in setContentBytes.
         */
        public Builder setImageBytes(ByteString byteString) {
            Objects.requireNonNull(byteString);
            Notice.checkByteStringIsUtf8(byteString);
            this.image_ = byteString;
            this.bitField0_ |= 4;
            onChanged();
            return this;
        }

        /**
         * The bit is set even for false. writeTo still omits false, so the wire output matches an
         * unset sound.
         */
        public Builder setSound(boolean sound) {
            this.sound_ = sound;
            this.bitField0_ |= 8;
            onChanged();
            return this;
        }

        /**
         * Rejects null. The value is stored as a String until getTitleBytes converts it.
         */
        public Builder setTitle(String str) {
            Objects.requireNonNull(str);
            this.title_ = str;
            this.bitField0_ |= 1;
            onChanged();
            return this;
        }

        /**
         * Validated as UTF-8 here, before it is stored.
         */
        public Builder setTitleBytes(ByteString byteString) {
            Objects.requireNonNull(byteString);
            Notice.checkByteStringIsUtf8(byteString);
            this.title_ = byteString;
            this.bitField0_ |= 1;
            onChanged();
            return this;
        }

        /**
         * As with setSound, the bit is recorded regardless of the value.
         */
        public Builder setVibration(boolean vibration) {
            this.vibration_ = vibration;
            this.bitField0_ |= 16;
            onChanged();
            return this;
        }

        /**
         * Without a field builder the value is checked for null and stored directly. Otherwise it
         * replaces the field builder's current message.
         */
        public Builder setExtra(NoticeExtra noticeExtra) {
            SingleFieldBuilderV3<NoticeExtra, NoticeExtra.Builder, NoticeExtraOrBuilder> singleFieldBuilderV3 = this.extraBuilder_;
            if (singleFieldBuilderV3 == null) {
                Objects.requireNonNull(noticeExtra);
                this.extra_ = noticeExtra;
            } else {
                singleFieldBuilderV3.setMessage(noticeExtra);
            }
            this.bitField0_ |= 64;
            onChanged();
            return this;
        }
    }
}
