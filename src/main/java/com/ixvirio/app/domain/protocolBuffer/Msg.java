/*
 * Holds one immutable message record with eleven fields (group id, seq, type, meta, sender id,
 * target URI, content, two nested messages and two int64 timestamps) and converts it to and from
 * the protobuf wire format. Values are assembled in the nested Builder, whose bitField0_ bits
 * record which fields were set; buildPartial copies only those into a new Msg. PARSER fills a
 * fresh Builder from a CodedInputStream the same way before building, and every parseFrom overload
 * routes through it. writeTo and getSerializedSize both skip fields holding their default, so an
 * all-default message encodes to nothing but its unknown fields. String fields are kept as either
 * String or ByteString and converted lazily, with the converted form cached back into the field.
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

/**
 * Protobuf type {@code com.ixvirio.app.domain.protocolBuffer.Msg}
 */
public final class Msg extends GeneratedMessageV3 implements MsgOrBuilder {
  private static final long serialVersionUID = 0L;

  /**
   * Constructs a new Msg.
   * Use Msg.newBuilder() to construct.
   */
  private Msg(GeneratedMessageV3.Builder<?> builder) {
    // Field values are not read from the builder here; Builder.buildPartial0 assigns them into the
    // new instance afterwards, so any field whose presence bit is unset keeps its initializer
    // default.
    super(builder);
  }

  /**
   * Constructs a new instance with the default instance.
   */
  private Msg() {
    // Called only for DEFAULT_INSTANCE and newInstance; strings start as empty String rather than
    // ByteString, so the first getter call on a default message needs no decoding.
    groupId_ = "";
    targetUri_ = "";
    content_ = "";
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(UnusedPrivateParameter unused) {
    // Gives the base class a fresh default-valued instance of this exact type.
    return new Msg();
  }

  /**
   * Returns the descriptor.
   */
  public static final Descriptors.Descriptor
      getDescriptor() {
    // The same descriptor object is returned by Builder.getDescriptor and
    // Builder.getDescriptorForType, so message and builder always describe one schema.
    return MsgOuterClass.internal_static_api_Msg_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    // ensureFieldAccessorsInitialized binds the reflective accessors to Msg and Builder on first
    // use and returns the same table afterwards; reflective paths such as Builder.setField and
    // clearField rely on it.
    return MsgOuterClass.internal_static_api_Msg_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            Msg.class, Builder.class);
  }

  /**
   * Field numbers feed the wire tags in writeTo and Builder.mergeFrom, where tag = number << 3 |
   * wire type; field 1 as a length-delimited string gives 1 << 3 | 2 = 10.
   */
  public static final int GROUP_ID_FIELD_NUMBER = 1;
  /**
   * Holds either a String or a UTF-8 ByteString; the getters convert between the two and store the
   * converted form back, and volatile makes that stored form visible to other threads reading the
   * same message.
   */
  @SuppressWarnings("serial")
  private volatile Object groupId_ = "";
  /**
   * <code>string group_id = 1;</code>
   * @return The groupId.
   */
  @Override
  public String getGroupId() {
    // Returns the String form directly; a ByteString form is decoded once and replaced by the
    // String so later calls skip decoding.
    Object ref = groupId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      groupId_ = s;
      return s;
    }
  }
  /**
   * <code>string group_id = 1;</code>
   * @return The bytes for groupId.
   */
  @Override
  public ByteString
      getGroupIdBytes() {
    // Encodes the String to UTF-8 once and caches the ByteString. Because the field holds only one
    // form, alternating calls to getGroupId and getGroupIdBytes convert again on every switch.
    Object ref = groupId_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      groupId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int SEQ_FIELD_NUMBER = 2;
  /**
   * Zero is both the default and the absent value: writeTo omits it and Builder.mergeFrom(Msg)
   * does not copy it, so a zero seq cannot be told apart from an unset one.
   */
  private long seq_ = 0L;
  /**
   * <code>int64 seq = 2;</code>
   * @return The seq.
   */
  @Override
  public long getSeq() {
    return seq_;
  }

  public static final int TYPE_FIELD_NUMBER = 3;
  /**
   * Like seq_, a zero type is neither written nor merged.
   */
  private int type_ = 0;
  /**
   * <code>int32 type = 3;</code>
   * @return The type.
   */
  @Override
  public int getType() {
    return type_;
  }

  public static final int META_FIELD_NUMBER = 4;
  private int meta_ = 0;
  /**
   * <code>int32 meta = 4;</code>
   * @return The meta.
   */
  @Override
  public int getMeta() {
    return meta_;
  }

  public static final int SENDER_ID_FIELD_NUMBER = 5;
  private long senderId_ = 0L;
  /**
   * <code>int64 sender_id = 5;</code>
   * @return The senderId.
   */
  @Override
  public long getSenderId() {
    return senderId_;
  }

  /**
   * Same String/ByteString caching scheme as groupId_.
   */
  public static final int TARGET_URI_FIELD_NUMBER = 6;
  @SuppressWarnings("serial")
  private volatile Object targetUri_ = "";
  /**
   * <code>string target_uri = 6;</code>
   * @return The targetUri.
   */
  @Override
  public String getTargetUri() {
    Object ref = targetUri_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      targetUri_ = s;
      return s;
    }
  }
  /**
   * <code>string target_uri = 6;</code>
   * @return The bytes for targetUri.
   */
  @Override
  public ByteString
      getTargetUriBytes() {
    Object ref = targetUri_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      targetUri_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  /**
   * Same String/ByteString caching scheme as groupId_.
   */
  public static final int CONTENT_FIELD_NUMBER = 7;
  @SuppressWarnings("serial")
  private volatile Object content_ = "";
  /**
   * <code>string content = 7;</code>
   * @return The content.
   */
  @Override
  public String getContent() {
    Object ref = content_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs =
          (ByteString) ref;
      String s = bs.toStringUtf8();
      content_ = s;
      return s;
    }
  }
  /**
   * <code>string content = 7;</code>
   * @return The bytes for content.
   */
  @Override
  public ByteString
      getContentBytes() {
    Object ref = content_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      content_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int EXTRA_FIELD_NUMBER = 8;
  /**
   * Null means absent; unlike the scalar fields, presence is tracked, so hasExtra can tell an
   * explicitly set empty Extra from no Extra.
   */
  private Extra extra_;
  /**
   * <code>.api.Extra extra = 8;</code>
   * @return Whether the extra field is set.
   */
  @Override
  public boolean hasExtra() {
    return extra_ != null;
  }
  /**
   * <code>.api.Extra extra = 8;</code>
   * @return The extra.
   */
  @Override
  public Extra getExtra() {
    // Never returns null: absence reads as Extra's shared default instance, so callers needing to
    // know whether the field was sent must use hasExtra.
    return extra_ == null ? Extra.getDefaultInstance() : extra_;
  }
  /**
   * <code>.api.Extra extra = 8;</code>
   */
  @Override
  public ExtraOrBuilder getExtraOrBuilder() {
    return extra_ == null ? Extra.getDefaultInstance() : extra_;
  }

  public static final int UPDATED_AT_FIELD_NUMBER = 9;
  /**
   * Stored and encoded as a plain int64 with no conversion; zero is omitted on the wire like the
   * other scalars.
   */
  private long updatedAt_ = 0L;
  /**
   * <pre>
   * 消息最近更新时间
   * </pre>
   *
   * <code>int64 updated_at = 9;</code>
   * @return The updatedAt.
   */
  @Override
  public long getUpdatedAt() {
    return updatedAt_;
  }

  public static final int CREATED_AT_FIELD_NUMBER = 10;
  private long createdAt_ = 0L;
  /**
   * <pre>
   * 消息发送时间
   * </pre>
   *
   * <code>int64 created_at = 10;</code>
   * @return The createdAt.
   */
  @Override
  public long getCreatedAt() {
    return createdAt_;
  }

  public static final int NOTICE_FIELD_NUMBER = 11;
  /**
   * Null means absent, tracked the same way as extra_.
   */
  private Notice notice_;
  /**
   * <pre>
   * 消息通知
   * </pre>
   *
   * <code>.api.Notice notice = 11;</code>
   * @return Whether the notice field is set.
   */
  @Override
  public boolean hasNotice() {
    return notice_ != null;
  }
  /**
   * <pre>
   * 消息通知
   * </pre>
   *
   * <code>.api.Notice notice = 11;</code>
   * @return The notice.
   */
  @Override
  public Notice getNotice() {
    // Never returns null; use hasNotice to tell absence from an empty Notice.
    return notice_ == null ? Notice.getDefaultInstance() : notice_;
  }
  /**
   * <pre>
   * 消息通知
   * </pre>
   *
   * <code>.api.Notice notice = 11;</code>
   */
  @Override
  public NoticeOrBuilder getNoticeOrBuilder() {
    return notice_ == null ? Notice.getDefaultInstance() : notice_;
  }

  /**
   * -1 means not yet checked and 1 means initialized; this message has no required fields, so the
   * check has nothing to verify.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // No field needs checking, so the first call records 1 and every call returns true.
    memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Writes fields in ascending field-number order, skipping empty strings, zero numbers and null
   * nested messages, then appends unknown fields kept from parsing. The skip rules must match
   * getSerializedSize exactly, since the library sizes its output buffer from that method before
   * calling writeTo.
   */
  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // isStringEmpty accepts either stored form, String or ByteString.
    if (!isStringEmpty(groupId_)) {
      GeneratedMessageV3.writeString(output, 1, groupId_);
    }
    if (seq_ != 0L) {
      output.writeInt64(2, seq_);
    }
    if (type_ != 0) {
      output.writeInt32(3, type_);
    }
    if (meta_ != 0) {
      output.writeInt32(4, meta_);
    }
    if (senderId_ != 0L) {
      output.writeInt64(5, senderId_);
    }
    if (!isStringEmpty(targetUri_)) {
      GeneratedMessageV3.writeString(output, 6, targetUri_);
    }
    if (!isStringEmpty(content_)) {
      GeneratedMessageV3.writeString(output, 7, content_);
    }
    // An explicitly set but empty Extra is still written: tag 8 << 3 | 2 = 66 followed by length
    // 0, two bytes in total.
    if (extra_ != null) {
      output.writeMessage(8, getExtra());
    }
    if (updatedAt_ != 0L) {
      output.writeInt64(9, updatedAt_);
    }
    if (createdAt_ != 0L) {
      output.writeInt64(10, createdAt_);
    }
    if (notice_ != null) {
      output.writeMessage(11, getNotice());
    }
    // Unknown fields captured during parsing are written back, so data from newer field numbers
    // survives a parse-and-reserialize round trip.
    getUnknownFields().writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // memoizedSize starts at -1 and is filled on the first call; caching holds because field
    // values do not change after build, and a string switching between String and ByteString still
    // encodes to the same bytes.
    int size = memoizedSize;
    if (size != -1) return size;

    // Example: with only seq_ = 300 set, computeInt64Size(2, 300) is 1 tag byte plus 2 varint
    // bytes = 3. A negative int32 such as type_ = -1 costs 1 + 10 bytes, because it is
    // sign-extended to 64 bits before varint encoding.
    size = 0;
    if (!isStringEmpty(groupId_)) {
      size += GeneratedMessageV3.computeStringSize(1, groupId_);
    }
    if (seq_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(2, seq_);
    }
    if (type_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(3, type_);
    }
    if (meta_ != 0) {
      size += CodedOutputStream
        .computeInt32Size(4, meta_);
    }
    if (senderId_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(5, senderId_);
    }
    if (!isStringEmpty(targetUri_)) {
      size += GeneratedMessageV3.computeStringSize(6, targetUri_);
    }
    if (!isStringEmpty(content_)) {
      size += GeneratedMessageV3.computeStringSize(7, content_);
    }
    if (extra_ != null) {
      size += CodedOutputStream
        .computeMessageSize(8, getExtra());
    }
    if (updatedAt_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(9, updatedAt_);
    }
    if (createdAt_ != 0L) {
      size += CodedOutputStream
        .computeInt64Size(10, createdAt_);
    }
    if (notice_ != null) {
      size += CodedOutputStream
        .computeMessageSize(11, getNotice());
    }
    // Unknown fields add their own encoded size, matching the final write in writeTo.
    size += getUnknownFields().getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    // An argument that is not a Msg falls back to the base class comparison.
    if (!(obj instanceof Msg)) {
      return super.equals(obj);
    }
    Msg other = (Msg) obj;

    // Strings are compared through the getters, so a String in one message and a ByteString in the
    // other compare by their text.
    if (!getGroupId()
        .equals(other.getGroupId())) return false;
    if (getSeq()
        != other.getSeq()) return false;
    if (getType()
        != other.getType()) return false;
    if (getMeta()
        != other.getMeta()) return false;
    if (getSenderId()
        != other.getSenderId()) return false;
    if (!getTargetUri()
        .equals(other.getTargetUri())) return false;
    if (!getContent()
        .equals(other.getContent())) return false;
    // Presence must match before contents are compared: an absent Extra and a set-but-empty Extra
    // are unequal even though getExtra returns equal values for both.
    if (hasExtra() != other.hasExtra()) return false;
    if (hasExtra()) {
      if (!getExtra()
          .equals(other.getExtra())) return false;
    }
    if (getUpdatedAt()
        != other.getUpdatedAt()) return false;
    if (getCreatedAt()
        != other.getCreatedAt()) return false;
    if (hasNotice() != other.hasNotice()) return false;
    if (hasNotice()) {
      if (!getNotice()
          .equals(other.getNotice())) return false;
    }
    // Two messages with equal known fields but different unknown data are unequal.
    if (!getUnknownFields().equals(other.getUnknownFields())) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Zero marks the hash as not yet computed; a message whose hash happens to be 0 is recomputed
    // on each call but yields the same value.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    // Each field mixes in its field number (factor 37) and then its value (factor 53), so equal
    // values in different fields change the hash differently; the descriptor goes in first so
    // same-shaped messages of other types differ.
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + GROUP_ID_FIELD_NUMBER;
    hash = (53 * hash) + getGroupId().hashCode();
    hash = (37 * hash) + SEQ_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getSeq());
    hash = (37 * hash) + TYPE_FIELD_NUMBER;
    hash = (53 * hash) + getType();
    hash = (37 * hash) + META_FIELD_NUMBER;
    hash = (53 * hash) + getMeta();
    hash = (37 * hash) + SENDER_ID_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getSenderId());
    hash = (37 * hash) + TARGET_URI_FIELD_NUMBER;
    hash = (53 * hash) + getTargetUri().hashCode();
    hash = (37 * hash) + CONTENT_FIELD_NUMBER;
    hash = (53 * hash) + getContent().hashCode();
    // Nested messages join the hash only when present, consistent with equals comparing presence
    // first.
    if (hasExtra()) {
      hash = (37 * hash) + EXTRA_FIELD_NUMBER;
      hash = (53 * hash) + getExtra().hashCode();
    }
    hash = (37 * hash) + UPDATED_AT_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getUpdatedAt());
    hash = (37 * hash) + CREATED_AT_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getCreatedAt());
    if (hasNotice()) {
      hash = (37 * hash) + NOTICE_FIELD_NUMBER;
      hash = (53 * hash) + getNotice().hashCode();
    }
    // Unknown fields are hashed too, consistent with equals comparing them.
    hash = (29 * hash) + getUnknownFields().hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * The byte array, ByteString and ByteBuffer overloads go straight to PARSER, which throws
   * InvalidProtocolBufferException on malformed input.
   */
  public static Msg parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static Msg parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static Msg parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static Msg parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static Msg parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static Msg parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * Reads the stream to its end as one message; parseWithIOException rethrows an underlying
   * IOException instead of leaving it wrapped.
   */
  public static Msg parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static Msg parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  /**
   * Reads a varint length prefix and then exactly that many bytes, so several messages can be read
   * one after another from one stream.
   */
  public static Msg parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }

  public static Msg parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * For callers that already hold a CodedInputStream; parsing stops at its end or at an end-group
   * tag.
   */
  public static Msg parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static Msg parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  /**
   * The default instance's toBuilder returns an empty Builder with no presence bits set.
   */
  public static Builder newBuilder() {
    return DEFAULT_INSTANCE.toBuilder();
  }
  /**
   * Only non-empty strings, non-zero numbers and present nested messages of prototype are copied,
   * which leaves defaulted fields at their defaults anyway.
   */
  public static Builder newBuilder(Msg prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance gets a plain Builder, skipping a merge that would copy nothing.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  /**
   * Used when this message is edited inside a parent builder; the parent is told of changes
   * through onChanged.
   */
  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code com.ixvirio.app.domain.protocolBuffer.Msg}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:com.ixvirio.app.domain.protocolBuffer.Msg)
      MsgOrBuilder {
    /**
     * Returns the descriptor.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return MsgOuterClass.internal_static_api_Msg_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return MsgOuterClass.internal_static_api_Msg_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              Msg.class, Builder.class);
    }

    // Construct using com.ixvirio.app.domain.protocolBuffer.Msg.newBuilder()
    private Builder() {

    }

    private Builder(
        BuilderParent parent) {
      // Registers the parent so edits made here propagate change notices upward.
      super(parent);

    }

    /**
     * Resets every field and every presence bit. Nested field builders are disposed and dropped,
     * so a later getExtraBuilder or getNoticeBuilder starts from the default instead of reviving
     * old content.
     */
    @Override
    public Builder clear() {
      super.clear();
      bitField0_ = 0;
      groupId_ = "";
      seq_ = 0L;
      type_ = 0;
      meta_ = 0;
      senderId_ = 0L;
      targetUri_ = "";
      content_ = "";
      extra_ = null;
      if (extraBuilder_ != null) {
        extraBuilder_.dispose();
        extraBuilder_ = null;
      }
      updatedAt_ = 0L;
      createdAt_ = 0L;
      notice_ = null;
      if (noticeBuilder_ != null) {
        noticeBuilder_.dispose();
        noticeBuilder_ = null;
      }
      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return MsgOuterClass.internal_static_api_Msg_descriptor;
    }

    @Override
    public Msg getDefaultInstanceForType() {
      return Msg.getDefaultInstance();
    }

    @Override
    public Msg build() {
      // Msg.isInitialized always returns true, so build never throws here and returns the same
      // result as buildPartial.
      Msg result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public Msg buildPartial() {
      Msg result = new Msg(this);
      // A builder with no bits set yields an all-default Msg without entering buildPartial0.
      if (bitField0_ != 0) { buildPartial0(result); }
      onBuilt();
      return result;
    }

    /**
     * Bits follow field-number order, bit n-1 for field n: 0x1 for group_id up to 1 << 10 = 0x400
     * for notice. Only fields whose bit is set are copied, so a clearXxx call, which drops the
     * bit, leaves that field at its default in the result.
     */
    private void buildPartial0(Msg result) {
      int from_bitField0_ = bitField0_;
      // String fields pass over in whichever form they hold, String or ByteString, without
      // conversion.
      if (((from_bitField0_ & 0x00000001) != 0)) {
        result.groupId_ = groupId_;
      }
      if (((from_bitField0_ & 0x00000002) != 0)) {
        result.seq_ = seq_;
      }
      if (((from_bitField0_ & 0x00000004) != 0)) {
        result.type_ = type_;
      }
      if (((from_bitField0_ & 0x00000008) != 0)) {
        result.meta_ = meta_;
      }
      if (((from_bitField0_ & 0x00000010) != 0)) {
        result.senderId_ = senderId_;
      }
      if (((from_bitField0_ & 0x00000020) != 0)) {
        result.targetUri_ = targetUri_;
      }
      if (((from_bitField0_ & 0x00000040) != 0)) {
        result.content_ = content_;
      }
      if (((from_bitField0_ & 0x00000080) != 0)) {
        // When a nested builder exists it holds the current value, since extra_ was nulled on its
        // creation, so the value is built from it; otherwise extra_ is used as stored.
        result.extra_ = extraBuilder_ == null
            ? extra_
            : extraBuilder_.build();
      }
      if (((from_bitField0_ & 0x00000100) != 0)) {
        result.updatedAt_ = updatedAt_;
      }
      if (((from_bitField0_ & 0x00000200) != 0)) {
        result.createdAt_ = createdAt_;
      }
      if (((from_bitField0_ & 0x00000400) != 0)) {
        result.notice_ = noticeBuilder_ == null
            ? notice_
            : noticeBuilder_.build();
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
    @Override
    public Builder mergeFrom(Message other) {
      // Another Msg gets the typed merge below; any other message goes through the base class's
      // descriptor-driven merge.
      if (other instanceof Msg) {
        return mergeFrom((Msg)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Non-empty strings and non-zero numbers from other overwrite this builder's values, present
     * nested messages are merged field by field, and unknown fields are appended. A zero or empty
     * value in other never clears a value already set here.
     */
    public Builder mergeFrom(Msg other) {
      // The default instance carries nothing to merge, so it is skipped by reference comparison.
      if (other == Msg.getDefaultInstance()) return this;
      if (!other.getGroupId().isEmpty()) {
        // Copies the stored form, String or ByteString, directly instead of going through
        // setGroupId and its null check.
        groupId_ = other.groupId_;
        bitField0_ |= 0x00000001;
        onChanged();
      }
      if (other.getSeq() != 0L) {
        setSeq(other.getSeq());
      }
      if (other.getType() != 0) {
        setType(other.getType());
      }
      if (other.getMeta() != 0) {
        setMeta(other.getMeta());
      }
      if (other.getSenderId() != 0L) {
        setSenderId(other.getSenderId());
      }
      if (!other.getTargetUri().isEmpty()) {
        targetUri_ = other.targetUri_;
        bitField0_ |= 0x00000020;
        onChanged();
      }
      if (!other.getContent().isEmpty()) {
        content_ = other.content_;
        bitField0_ |= 0x00000040;
        onChanged();
      }
      // Merges rather than replaces, so fields of an existing Extra that other's Extra leaves at
      // default are kept.
      if (other.hasExtra()) {
        mergeExtra(other.getExtra());
      }
      if (other.getUpdatedAt() != 0L) {
        setUpdatedAt(other.getUpdatedAt());
      }
      if (other.getCreatedAt() != 0L) {
        setCreatedAt(other.getCreatedAt());
      }
      if (other.hasNotice()) {
        mergeNotice(other.getNotice());
      }
      // Unknown fields accumulate from every merged message.
      this.mergeUnknownFields(other.getUnknownFields());
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    /**
     * Reads tags until the end of input or an end-group tag, storing each known field and setting
     * its bit. A scalar repeated in the input overwrites the earlier value, while a repeated
     * nested message is merged into the same nested builder.
     */
    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      // A null registry is rejected before any byte is read.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at end of input, handled by case 0 to end the loop.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Tag 10 = field 1, wire type 2 (length-delimited); readStringRequireUtf8 throws
            // InvalidProtocolBufferException on invalid UTF-8.
            case 10: {
              groupId_ = input.readStringRequireUtf8();
              bitField0_ |= 0x00000001;
              break;
            } // case 10
            // Tag 16 = field 2, wire type 0 (varint); fields 3, 4, 5, 9 and 10 follow the same
            // rule, giving 24, 32, 40, 72 and 80.
            case 16: {
              seq_ = input.readInt64();
              bitField0_ |= 0x00000002;
              break;
            } // case 16
            case 24: {
              type_ = input.readInt32();
              bitField0_ |= 0x00000004;
              break;
            } // case 24
            case 32: {
              meta_ = input.readInt32();
              bitField0_ |= 0x00000008;
              break;
            } // case 32
            case 40: {
              senderId_ = input.readInt64();
              bitField0_ |= 0x00000010;
              break;
            } // case 40
            case 50: {
              targetUri_ = input.readStringRequireUtf8();
              bitField0_ |= 0x00000020;
              break;
            } // case 50
            case 58: {
              content_ = input.readStringRequireUtf8();
              bitField0_ |= 0x00000040;
              break;
            } // case 58
            // Tag 66 = 8 << 3 | 2; the bytes are merged into the nested builder, created on first
            // use, so a second occurrence of field 8 merges rather than replaces.
            case 66: {
              input.readMessage(
                  getExtraFieldBuilder().getBuilder(),
                  extensionRegistry);
              bitField0_ |= 0x00000080;
              break;
            } // case 66
            case 72: {
              updatedAt_ = input.readInt64();
              bitField0_ |= 0x00000100;
              break;
            } // case 72
            case 80: {
              createdAt_ = input.readInt64();
              bitField0_ |= 0x00000200;
              break;
            } // case 80
            case 90: {
              input.readMessage(
                  getNoticeFieldBuilder().getBuilder(),
                  extensionRegistry);
              bitField0_ |= 0x00000400;
              break;
            } // case 90
            // An unlisted field number, or a known number sent with another wire type (field 1 as
            // a varint gives tag 8), lands here and is kept among the unknown fields.
            default: {
              // parseUnknownField returns false only for an end-group tag, which ends this
              // message.
              if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                done = true; // was an endgroup tag
              }
              break;
            } // default:
          } // switch (tag)
        } // while (!done)
      } catch (InvalidProtocolBufferException e) {
        // unwrapIOException rethrows the original IOException when the parse error wrapped one,
        // otherwise the same exception.
        throw e.unwrapIOException();
      } finally {
        // Runs on failure too, so a parent builder learns of fields already stored before the
        // error.
        onChanged();
      } // finally
      return this;
    }
    /**
     * Presence bits for the eleven fields; hasExtra and hasNotice read them directly, and
     * buildPartial0 copies only flagged fields.
     */
    private int bitField0_;

    /**
     * Holds a String or a ByteString, converted lazily by the getters below in the same way as the
     * message's field.
     */
    private Object groupId_ = "";
    /**
     * <code>string group_id = 1;</code>
     * @return The groupId.
     */
    public String getGroupId() {
      Object ref = groupId_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        groupId_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string group_id = 1;</code>
     * @return The bytes for groupId.
     */
    public ByteString
        getGroupIdBytes() {
      Object ref = groupId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        groupId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string group_id = 1;</code>
     * @param value The groupId to set.
     * @return This builder for chaining.
     */
    public Builder setGroupId(
        String value) {
      // Null is rejected; clearGroupId is the way to reset the field.
      if (value == null) { throw new NullPointerException(); }
      groupId_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }
    /**
     * <code>string group_id = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearGroupId() {
      // Restores the empty default and drops the bit, so buildPartial leaves the field at its
      // default.
      groupId_ = getDefaultInstance().getGroupId();
      bitField0_ = (bitField0_ & ~0x00000001);
      onChanged();
      return this;
    }
    /**
     * <code>string group_id = 1;</code>
     * @param value The bytes for groupId to set.
     * @return This builder for chaining.
     */
    public Builder setGroupIdBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Rejects bytes that are not valid UTF-8 before storing them, matching the check
      // readStringRequireUtf8 applies when parsing.
      checkByteStringIsUtf8(value);
      groupId_ = value;
      bitField0_ |= 0x00000001;
      onChanged();
      return this;
    }

    private long seq_ ;
    /**
     * <code>int64 seq = 2;</code>
     * @return The seq.
     */
    @Override
    public long getSeq() {
      return seq_;
    }
    /**
     * <code>int64 seq = 2;</code>
     * @param value The seq to set.
     * @return This builder for chaining.
     */
    public Builder setSeq(long value) {

      // Any value, 0 included, sets the bit; a zero still ends up absent on the wire because
      // writeTo skips zeros.
      seq_ = value;
      bitField0_ |= 0x00000002;
      onChanged();
      return this;
    }
    /**
     * <code>int64 seq = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearSeq() {
      // Dropping the bit keeps buildPartial0 from copying the field, so the built message keeps 0.
      bitField0_ = (bitField0_ & ~0x00000002);
      seq_ = 0L;
      onChanged();
      return this;
    }

    private int type_ ;
    /**
     * <code>int32 type = 3;</code>
     * @return The type.
     */
    @Override
    public int getType() {
      return type_;
    }
    /**
     * <code>int32 type = 3;</code>
     * @param value The type to set.
     * @return This builder for chaining.
     */
    public Builder setType(int value) {

      type_ = value;
      bitField0_ |= 0x00000004;
      onChanged();
      return this;
    }
    /**
     * <code>int32 type = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearType() {
      bitField0_ = (bitField0_ & ~0x00000004);
      type_ = 0;
      onChanged();
      return this;
    }

    private int meta_ ;
    /**
     * <code>int32 meta = 4;</code>
     * @return The meta.
     */
    @Override
    public int getMeta() {
      return meta_;
    }
    /**
     * <code>int32 meta = 4;</code>
     * @param value The meta to set.
     * @return This builder for chaining.
     */
    public Builder setMeta(int value) {

      meta_ = value;
      bitField0_ |= 0x00000008;
      onChanged();
      return this;
    }
    /**
     * <code>int32 meta = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearMeta() {
      bitField0_ = (bitField0_ & ~0x00000008);
      meta_ = 0;
      onChanged();
      return this;
    }

    private long senderId_ ;
    /**
     * <code>int64 sender_id = 5;</code>
     * @return The senderId.
     */
    @Override
    public long getSenderId() {
      return senderId_;
    }
    /**
     * <code>int64 sender_id = 5;</code>
     * @param value The senderId to set.
     * @return This builder for chaining.
     */
    public Builder setSenderId(long value) {

      senderId_ = value;
      bitField0_ |= 0x00000010;
      onChanged();
      return this;
    }
    /**
     * <code>int64 sender_id = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearSenderId() {
      bitField0_ = (bitField0_ & ~0x00000010);
      senderId_ = 0L;
      onChanged();
      return this;
    }

    /**
     * Same String/ByteString handling and null and UTF-8 checks as groupId_.
     */
    private Object targetUri_ = "";
    /**
     * <code>string target_uri = 6;</code>
     * @return The targetUri.
     */
    public String getTargetUri() {
      Object ref = targetUri_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        targetUri_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string target_uri = 6;</code>
     * @return The bytes for targetUri.
     */
    public ByteString
        getTargetUriBytes() {
      Object ref = targetUri_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        targetUri_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string target_uri = 6;</code>
     * @param value The targetUri to set.
     * @return This builder for chaining.
     */
    public Builder setTargetUri(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      targetUri_ = value;
      bitField0_ |= 0x00000020;
      onChanged();
      return this;
    }
    /**
     * <code>string target_uri = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearTargetUri() {
      targetUri_ = getDefaultInstance().getTargetUri();
      bitField0_ = (bitField0_ & ~0x00000020);
      onChanged();
      return this;
    }
    /**
     * <code>string target_uri = 6;</code>
     * @param value The bytes for targetUri to set.
     * @return This builder for chaining.
     */
    public Builder setTargetUriBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);
      targetUri_ = value;
      bitField0_ |= 0x00000020;
      onChanged();
      return this;
    }

    /**
     * Same String/ByteString handling and null and UTF-8 checks as groupId_.
     */
    private Object content_ = "";
    /**
     * <code>string content = 7;</code>
     * @return The content.
     */
    public String getContent() {
      Object ref = content_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        content_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string content = 7;</code>
     * @return The bytes for content.
     */
    public ByteString
        getContentBytes() {
      Object ref = content_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        content_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string content = 7;</code>
     * @param value The content to set.
     * @return This builder for chaining.
     */
    public Builder setContent(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      content_ = value;
      bitField0_ |= 0x00000040;
      onChanged();
      return this;
    }
    /**
     * <code>string content = 7;</code>
     * @return This builder for chaining.
     */
    public Builder clearContent() {
      content_ = getDefaultInstance().getContent();
      bitField0_ = (bitField0_ & ~0x00000040);
      onChanged();
      return this;
    }
    /**
     * <code>string content = 7;</code>
     * @param value The bytes for content to set.
     * @return This builder for chaining.
     */
    public Builder setContentBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);
      content_ = value;
      bitField0_ |= 0x00000040;
      onChanged();
      return this;
    }

    private Extra extra_;
    /**
     * At most one of extra_ and extraBuilder_ holds the value: once extraBuilder_ exists, extra_
     * stays null and all reads and writes go through extraBuilder_ until clear or clearExtra
     * disposes it.
     */
    private SingleFieldBuilderV3<
        Extra, Extra.Builder, ExtraOrBuilder> extraBuilder_;
    /**
     * <code>.api.Extra extra = 8;</code>
     * @return Whether the extra field is set.
     */
    public boolean hasExtra() {
      // Presence comes from the bit, not from extra_ being non-null, since extra_ is null whenever
      // the nested builder is in use.
      return ((bitField0_ & 0x00000080) != 0);
    }
    /**
     * <code>.api.Extra extra = 8;</code>
     * @return The extra.
     */
    public Extra getExtra() {
      // Reads from whichever holder is active, falling back to Extra's default instance when
      // nothing was set.
      if (extraBuilder_ == null) {
        return extra_ == null ? Extra.getDefaultInstance() : extra_;
      } else {
        return extraBuilder_.getMessage();
      }
    }
    /**
     * <code>.api.Extra extra = 8;</code>
     */
    public Builder setExtra(Extra value) {
      // Null is rejected directly on this path; with a nested builder present, the value is handed
      // to setMessage instead.
      if (extraBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        extra_ = value;
      } else {
        extraBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000080;
      onChanged();
      return this;
    }
    /**
     * <code>.api.Extra extra = 8;</code>
     */
    public Builder setExtra(
        Extra.Builder builderForValue) {
      // The given builder is built once here, so later edits to builderForValue do not reach this
      // field.
      if (extraBuilder_ == null) {
        extra_ = builderForValue.build();
      } else {
        extraBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000080;
      onChanged();
      return this;
    }
    /**
     * <code>.api.Extra extra = 8;</code>
     */
    public Builder mergeExtra(Extra value) {
      // Merges into the existing value only when one was set and is not the shared default;
      // otherwise value replaces it outright. Example: after setExtra(a), mergeExtra(b) keeps
      // fields of a that b leaves at default and takes b's non-default ones.
      if (extraBuilder_ == null) {
        if (((bitField0_ & 0x00000080) != 0) &&
          extra_ != null &&
          extra_ != Extra.getDefaultInstance()) {
          getExtraBuilder().mergeFrom(value);
        } else {
          extra_ = value;
        }
      } else {
        extraBuilder_.mergeFrom(value);
      }
      bitField0_ |= 0x00000080;
      onChanged();
      return this;
    }
    /**
     * <code>.api.Extra extra = 8;</code>
     */
    public Builder clearExtra() {
      bitField0_ = (bitField0_ & ~0x00000080);
      extra_ = null;
      if (extraBuilder_ != null) {
        extraBuilder_.dispose();
        extraBuilder_ = null;
      }
      onChanged();
      return this;
    }
    /**
     * <code>.api.Extra extra = 8;</code>
     */
    public Extra.Builder getExtraBuilder() {
      // Marks the field present before returning the nested builder, so even an untouched
      // getExtraBuilder call makes hasExtra true and causes an empty field 8 to be written.
      bitField0_ |= 0x00000080;
      onChanged();
      return getExtraFieldBuilder().getBuilder();
    }
    /**
     * <code>.api.Extra extra = 8;</code>
     */
    public ExtraOrBuilder getExtraOrBuilder() {
      // Returns the live nested builder's view when one exists, so callers see edits not yet
      // built.
      if (extraBuilder_ != null) {
        return extraBuilder_.getMessageOrBuilder();
      } else {
        return extra_ == null ?
            Extra.getDefaultInstance() : extra_;
      }
    }
    /**
     * <code>.api.Extra extra = 8;</code>
     */
    private SingleFieldBuilderV3<
        Extra, Extra.Builder, ExtraOrBuilder>
        getExtraFieldBuilder() {
      // Created on first need, seeded with the current value and linked to this builder as parent
      // so nested edits notify it; extra_ is then nulled so only one holder remains.
      if (extraBuilder_ == null) {
        extraBuilder_ = new SingleFieldBuilderV3<>(
                getExtra(),
                getParentForChildren(),
                isClean());
        extra_ = null;
      }
      return extraBuilder_;
    }

    private long updatedAt_ ;
    /**
     * <pre>
     * 消息最近更新时间
     * </pre>
     *
     * <code>int64 updated_at = 9;</code>
     * @return The updatedAt.
     */
    @Override
    public long getUpdatedAt() {
      return updatedAt_;
    }
    /**
     * <pre>
     * 消息最近更新时间
     * </pre>
     *
     * <code>int64 updated_at = 9;</code>
     * @param value The updatedAt to set.
     * @return This builder for chaining.
     */
    public Builder setUpdatedAt(long value) {

      updatedAt_ = value;
      bitField0_ |= 0x00000100;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 消息最近更新时间
     * </pre>
     *
     * <code>int64 updated_at = 9;</code>
     * @return This builder for chaining.
     */
    public Builder clearUpdatedAt() {
      bitField0_ = (bitField0_ & ~0x00000100);
      updatedAt_ = 0L;
      onChanged();
      return this;
    }

    private long createdAt_ ;
    /**
     * <pre>
     * 消息发送时间
     * </pre>
     *
     * <code>int64 created_at = 10;</code>
     * @return The createdAt.
     */
    @Override
    public long getCreatedAt() {
      return createdAt_;
    }
    /**
     * <pre>
     * 消息发送时间
     * </pre>
     *
     * <code>int64 created_at = 10;</code>
     * @param value The createdAt to set.
     * @return This builder for chaining.
     */
    public Builder setCreatedAt(long value) {

      createdAt_ = value;
      bitField0_ |= 0x00000200;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 消息发送时间
     * </pre>
     *
     * <code>int64 created_at = 10;</code>
     * @return This builder for chaining.
     */
    public Builder clearCreatedAt() {
      bitField0_ = (bitField0_ & ~0x00000200);
      createdAt_ = 0L;
      onChanged();
      return this;
    }

    private Notice notice_;
    /**
     * Managed exactly like extra_ and extraBuilder_, with presence bit 0x400.
     */
    private SingleFieldBuilderV3<
        Notice, Notice.Builder, NoticeOrBuilder> noticeBuilder_;
    /**
     * <pre>
     * 消息通知
     * </pre>
     *
     * <code>.api.Notice notice = 11;</code>
     * @return Whether the notice field is set.
     */
    public boolean hasNotice() {
      // Read from the bit for the same reason as hasExtra.
      return ((bitField0_ & 0x00000400) != 0);
    }
    /**
     * <pre>
     * 消息通知
     * </pre>
     *
     * <code>.api.Notice notice = 11;</code>
     * @return The notice.
     */
    public Notice getNotice() {
      if (noticeBuilder_ == null) {
        return notice_ == null ? Notice.getDefaultInstance() : notice_;
      } else {
        return noticeBuilder_.getMessage();
      }
    }
    /**
     * <pre>
     * 消息通知
     * </pre>
     *
     * <code>.api.Notice notice = 11;</code>
     */
    public Builder setNotice(Notice value) {
      if (noticeBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        notice_ = value;
      } else {
        noticeBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000400;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 消息通知
     * </pre>
     *
     * <code>.api.Notice notice = 11;</code>
     */
    public Builder setNotice(
        Notice.Builder builderForValue) {
      if (noticeBuilder_ == null) {
        notice_ = builderForValue.build();
      } else {
        noticeBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000400;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 消息通知
     * </pre>
     *
     * <code>.api.Notice notice = 11;</code>
     */
    public Builder mergeNotice(Notice value) {
      // Merge rule is the same as mergeExtra: fold into a set, non-default Notice, otherwise
      // replace.
      if (noticeBuilder_ == null) {
        if (((bitField0_ & 0x00000400) != 0) &&
          notice_ != null &&
          notice_ != Notice.getDefaultInstance()) {
          getNoticeBuilder().mergeFrom(value);
        } else {
          notice_ = value;
        }
      } else {
        noticeBuilder_.mergeFrom(value);
      }
      bitField0_ |= 0x00000400;
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 消息通知
     * </pre>
     *
     * <code>.api.Notice notice = 11;</code>
     */
    public Builder clearNotice() {
      bitField0_ = (bitField0_ & ~0x00000400);
      notice_ = null;
      if (noticeBuilder_ != null) {
        noticeBuilder_.dispose();
        noticeBuilder_ = null;
      }
      onChanged();
      return this;
    }
    /**
     * <pre>
     * 消息通知
     * </pre>
     *
     * <code>.api.Notice notice = 11;</code>
     */
    public Notice.Builder getNoticeBuilder() {
      // Marks the notice present before handing out the nested builder, as getExtraBuilder does.
      bitField0_ |= 0x00000400;
      onChanged();
      return getNoticeFieldBuilder().getBuilder();
    }
    /**
     * <pre>
     * 消息通知
     * </pre>
     *
     * <code>.api.Notice notice = 11;</code>
     */
    public NoticeOrBuilder getNoticeOrBuilder() {
      if (noticeBuilder_ != null) {
        return noticeBuilder_.getMessageOrBuilder();
      } else {
        return notice_ == null ?
            Notice.getDefaultInstance() : notice_;
      }
    }
    /**
     * <pre>
     * 消息通知
     * </pre>
     *
     * <code>.api.Notice notice = 11;</code>
     */
    private SingleFieldBuilderV3<
        Notice, Notice.Builder, NoticeOrBuilder>
        getNoticeFieldBuilder() {
      // Same lazy creation and handover as getExtraFieldBuilder.
      if (noticeBuilder_ == null) {
        noticeBuilder_ = new SingleFieldBuilderV3<>(
                getNotice(),
                getParentForChildren(),
                isClean());
        notice_ = null;
      }
      return noticeBuilder_;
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

    // @@protoc_insertion_point(builder_scope:com.ixvirio.app.domain.protocolBuffer.Msg)
  }

  // @@protoc_insertion_point(class_scope:com.ixvirio.app.domain.protocolBuffer.Msg)
  private static final Msg DEFAULT_INSTANCE;
  static {
    // Built with the no-arg constructor, so every field holds its default; newBuilder, toBuilder
    // and mergeFrom compare against this exact instance by reference.
    DEFAULT_INSTANCE = new Msg();
  }

  public static Msg getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Shared, stateless parser: every parse call creates its own Builder, so no builder state is
   * shared between calls.
   */
  private static final Parser<Msg>
      PARSER = new AbstractParser<Msg>() {
    @Override
    public Msg parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // parsePartialFrom does not check initialization; that check belongs to the calling parse
      // methods and always passes for this message.
      Builder builder = newBuilder();
      try {
        builder.mergeFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // Attaches whatever was read before the failure, so callers can recover it from the
        // exception as the unfinished message.
        throw e.setUnfinishedMessage(builder.buildPartial());
      } catch (UninitializedMessageException e) {
        // Converted to InvalidProtocolBufferException, the only checked exception this method
        // declares.
        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
      } catch (IOException e) {
        // Other I/O failures are wrapped the same way, keeping the partially read message.
        throw new InvalidProtocolBufferException(e)
            .setUnfinishedMessage(builder.buildPartial());
      }
      return builder.buildPartial();
    }
  };

  /**
   * Gives callers the same PARSER that the static parseFrom methods use.
   */
  public static Parser<Msg> parser() {
    return PARSER;
  }

  @Override
  public Parser<Msg> getParserForType() {
    return PARSER;
  }

  @Override
  public Msg getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
