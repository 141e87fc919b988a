package bilin.message3;

import bilin.HeaderOuterClass;

import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holder for the nested message types; the class itself has no state and cannot be subclassed.
 */
public final class AccountManager {
  /**
   * These interfaces declare no accessors of their own, so code typed against them sees only the
   * MessageLiteOrBuilder methods.
   */
  public interface COrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
  }
  public interface RequestOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
  }
  public interface ExtraOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

  }
  public interface EventOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

  }
  public interface ExtraInfoOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

  }
  public interface ItemOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

  }
  /**
   * Immutable message with four fields. Instances change only through the private setters, which
   * only the Builder calls, after copyOnWrite has given it its own copy.
   */
  public  static final class ComfortWordResponse extends
      com.google.protobuf.GeneratedMessageLite<
          ComfortWordResponse, ComfortWordResponse.Builder> implements
      ItemOrBuilder {
    /**
     * Strings start as "" rather than null, so the isEmpty checks in writeTo, getSerializedSize
     * and VISIT never see null.
     */
    private ComfortWordResponse() {
      errorDesc_ = "";
      comforWord_ = "";
    }
    private int result_;
    /**
     * <code>optional int32 result = 1;</code>
     */
    public  int getResult() {
      return result_;
    }
    /**
     * <code>optional int32 result = 1;</code>
     */
    private void setResult(int value) {
      
      result_ = value;
    }
    /**
     * <code>optional int32 result = 1;</code>
     */
    private void clearResult() {
      
      result_ = 0;
    }

    private String errorDesc_;
    /**
     * <pre>
     * 异常描述
     * </pre>
     *
     * <code>optional string error_desc = 2;</code>
     */
    public  String getErrorDesc() {
      return errorDesc_;
    }
    /**
     * <pre>
     * 异常描述
     * </pre>
     *
     * <code>optional string error_desc = 2;</code>
     */
    public  com.google.protobuf.ByteString
        getErrorDescBytes() {
      // A new ByteString is encoded from the String on every call, so callers in a loop should
      // keep the result.
      return com.google.protobuf.ByteString.copyFromUtf8(errorDesc_);
    }
    /**
     * <pre>
     * 异常描述
     * </pre>
     *
     * <code>optional string error_desc = 2;</code>
     */
    private void setErrorDesc(
        String value) {
      // Null is rejected because an unset string is represented by "", not null.
      if (value == null) { throw new NullPointerException(); }
      
      errorDesc_ = value;
    }
    /**
     * <pre>
     * 异常描述
     * </pre>
     *
     * <code>optional string error_desc = 2;</code>
     */
    private void clearErrorDesc() {
      
      // Resets to the default instance's value, which the constructor sets to "".
      errorDesc_ = getDefaultInstance().getErrorDesc();
    }
    /**
     * <pre>
     * 异常描述
     * </pre>
     *
     * <code>optional string error_desc = 2;</code>
     */
    private void setErrorDescBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Bytes that are not valid UTF-8 are rejected here, the same rule the parser applies with
      // readStringRequireUtf8.
      checkByteStringIsUtf8(value);
      
      errorDesc_ = value.toStringUtf8();
    }

    private String comforWord_;
    /**
     * <pre>
     * 安慰语
     * </pre>
     *
     * <code>optional string comfor_word = 3;</code>
     */
    public  String getComforWord() {
      return comforWord_;
    }
    /**
     * <pre>
     * 安慰语
     * </pre>
     *
     * <code>optional string comfor_word = 3;</code>
     */
    public  com.google.protobuf.ByteString
        getComforWordBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(comforWord_);
    }
    /**
     * <pre>
     * 安慰语
     * </pre>
     *
     * <code>optional string comfor_word = 3;</code>
     */
    private void setComforWord(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      
      comforWord_ = value;
    }
    /**
     * <pre>
     * 安慰语
     * </pre>
     *
     * <code>optional string comfor_word = 3;</code>
     */
    private void clearComforWord() {
      
      comforWord_ = getDefaultInstance().getComforWord();
    }
    /**
     * <pre>
     * 安慰语
     * </pre>
     *
     * <code>optional string comfor_word = 3;</code>
     */
    private void setComforWordBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);
      
      comforWord_ = value.toStringUtf8();
    }

    private HeaderOuterClass.CommonRetInfo cret_;
    /**
     * <pre>
     * 系统通用错误情况
     * </pre>
     */
    public  boolean hasCret() {
      // Presence of this field is tracked by null; the scalar and string fields have no presence
      // and count as unset when zero or empty.
      return cret_ != null;
    }
    /**
     * <pre>
     * 系统通用错误情况
     * </pre>
     */
    public  HeaderOuterClass.CommonRetInfo getCret() {
      // Never returns null. An unset field reads as the shared default instance, so use hasCret to
      // tell unset from empty.
      return cret_ == null ? HeaderOuterClass.CommonRetInfo.getDefaultInstance() : cret_;
    }
    /**
     * <pre>
     * 系统通用错误情况
     * </pre>
     */
    private void setCret(HeaderOuterClass.CommonRetInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      cret_ = value;
      
    }
    /**
     * <pre>
     * 系统通用错误情况
     * </pre>
     */
    private void setCret(
        HeaderOuterClass.CommonRetInfo.Builder builderForValue) {
      // The builder is built at call time; later changes to that builder do not reach this
      // message.
      cret_ = builderForValue.build();
      
    }
    /**
     * <pre>
     * 系统通用错误情况
     * </pre>
     */
    private void mergeCret(HeaderOuterClass.CommonRetInfo value) {
      // Only an existing non-default value is merged into. Set fields of the argument overwrite
      // and nested messages combine, and buildPartial skips the initialization check.
      if (cret_ != null &&
          cret_ != HeaderOuterClass.CommonRetInfo.getDefaultInstance()) {
        cret_ =
          HeaderOuterClass.CommonRetInfo.newBuilder(cret_).mergeFrom(value).buildPartial();
      } else {
        // When nothing is set yet, the argument is stored as is, without a copy.
        cret_ = value;
      }
      
    }
    /**
     * <pre>
     * 系统通用错误情况
     * </pre>
     */
    private void clearCret() {  cret_ = null;
      
    }

    /**
     * Fields holding 0 or "" are not written, so a cleared field and one set to its default look
     * the same on the wire. The conditions and field numbers here must match getSerializedSize.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (result_ != 0) {
        // int32 is written sign-extended, so a negative result such as -1 takes 10 bytes after the
        // 1-byte tag.
        output.writeInt32(1, result_);
      }
      if (!errorDesc_.isEmpty()) {
        output.writeString(2, getErrorDesc());
      }
      if (!comforWord_.isEmpty()) {
        output.writeString(3, getComforWord());
      }
      if (cret_ != null) {
        output.writeMessage(4, getCret());
      }
    }

    @Override
    public int getSerializedSize() {
      // -1 means not yet computed. Caching is sound only because a built message's fields no
      // longer change.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (result_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, result_);
      }
      if (!errorDesc_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getErrorDesc());
      }
      if (!comforWord_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getComforWord());
      }
      if (cret_ != null) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(4, getCret());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static ComfortWordResponse parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ComfortWordResponse parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ComfortWordResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ComfortWordResponse parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ComfortWordResponse parseFrom(InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ComfortWordResponse parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first, then exactly that many bytes of message.
     */
    public static ComfortWordResponse parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ComfortWordResponse parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ComfortWordResponse parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ComfortWordResponse parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // Builders start from the immutable default instance; copyOnWrite copies it before the first
      // change.
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(ComfortWordResponse prototype) {
      // The prototype is merged into a fresh builder, so later builder changes leave the prototype
      // untouched.
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Every setter calls copyOnWrite first, so a message already returned by build() is not
     * changed by further edits.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ComfortWordResponse, Builder> implements
        ItemOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional int32 result = 1;</code>
       */
      public  int getResult() {
        return instance.getResult();
      }
      /**
       * <code>optional int32 result = 1;</code>
       */
      public  Builder setResult(int value) {
        copyOnWrite();
        instance.setResult(value);
        return this;
      }
      /**
       * <code>optional int32 result = 1;</code>
       */
      public  Builder clearResult() {
        copyOnWrite();
        instance.clearResult();
        return this;
      }

      /**
       * <pre>
       * 异常描述
       * </pre>
       *
       * <code>optional string error_desc = 2;</code>
       */
      public  String getErrorDesc() {
        return instance.getErrorDesc();
      }
      /**
       * <pre>
       * 异常描述
       * </pre>
       *
       * <code>optional string error_desc = 2;</code>
       */
      public  com.google.protobuf.ByteString
          getErrorDescBytes() {
        return instance.getErrorDescBytes();
      }
      /**
       * <pre>
       * 异常描述
       * </pre>
       *
       * <code>optional string error_desc = 2;</code>
       */
      public  Builder setErrorDesc(
          String value) {
        copyOnWrite();
        instance.setErrorDesc(value);
        return this;
      }
      /**
       * <pre>
       * 异常描述
       * </pre>
       *
       * <code>optional string error_desc = 2;</code>
       */
      public  Builder clearErrorDesc() {
        copyOnWrite();
        instance.clearErrorDesc();
        return this;
      }
      /**
       * <pre>
       * 异常描述
       * </pre>
       *
       * <code>optional string error_desc = 2;</code>
       */
      public  Builder setErrorDescBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setErrorDescBytes(value);
        return this;
      }

      /**
       * <pre>
       * 安慰语
       * </pre>
       *
       * <code>optional string comfor_word = 3;</code>
       */
      public  String getComforWord() {
        return instance.getComforWord();
      }
      /**
       * <pre>
       * 安慰语
       * </pre>
       *
       * <code>optional string comfor_word = 3;</code>
       */
      public  com.google.protobuf.ByteString
          getComforWordBytes() {
        return instance.getComforWordBytes();
      }
      /**
       * <pre>
       * 安慰语
       * </pre>
       *
       * <code>optional string comfor_word = 3;</code>
       */
      public  Builder setComforWord(
          String value) {
        copyOnWrite();
        instance.setComforWord(value);
        return this;
      }
      /**
       * <pre>
       * 安慰语
       * </pre>
       *
       * <code>optional string comfor_word = 3;</code>
       */
      public  Builder clearComforWord() {
        copyOnWrite();
        instance.clearComforWord();
        return this;
      }
      /**
       * <pre>
       * 安慰语
       * </pre>
       *
       * <code>optional string comfor_word = 3;</code>
       */
      public  Builder setComforWordBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setComforWordBytes(value);
        return this;
      }

      /**
       * <pre>
       * 系统通用错误情况
       * </pre>
       */
      public  boolean hasCret() {
        return instance.hasCret();
      }
      /**
       * <pre>
       * 系统通用错误情况
       * </pre>
       */
      public  HeaderOuterClass.CommonRetInfo getCret() {
        return instance.getCret();
      }
      /**
       * <pre>
       * 系统通用错误情况
       * </pre>
       */
      public  Builder setCret(HeaderOuterClass.CommonRetInfo value) {
        copyOnWrite();
        instance.setCret(value);
        return this;
        }
      /**
       * <pre>
       * 系统通用错误情况
       * </pre>
       */
      public  Builder setCret(
          HeaderOuterClass.CommonRetInfo.Builder builderForValue) {
        copyOnWrite();
        instance.setCret(builderForValue);
        return this;
      }
      /**
       * <pre>
       * 系统通用错误情况
       * </pre>
       */
      public  Builder mergeCret(HeaderOuterClass.CommonRetInfo value) {
        copyOnWrite();
        instance.mergeCret(value);
        return this;
      }
      /**
       * <pre>
       * 系统通用错误情况
       * </pre>
       */
      public  Builder clearCret() {  copyOnWrite();

        instance.clearCret();
        return this;
      }

    }
    /**
     * Single entry point the protobuf lite runtime calls for construction, merge, parse and parser
     * lookup. MERGE_FROM_STREAM has no return and falls through into GET_DEFAULT_INSTANCE, hence
     * the suppressed warning.
     */
    @SuppressWarnings({"unchecked", "fallthrough"})
    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ComfortWordResponse();
        }
        case IS_INITIALIZED: {
          // Any non-null result reports the message as initialized; no field here is required.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // There are no repeated or map fields to freeze, so there is nothing to do.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor =
              (GeneratedMessageLite.Visitor) arg0;
          ComfortWordResponse other = (ComfortWordResponse) arg1;
          // A field of other that is 0 or empty leaves this one unchanged; a non-empty value
          // replaces it. Merging result 5 with result 0 keeps 5.
          result_ = visitor.visitInt(result_ != 0, result_,
              other.result_ != 0, other.result_);
          errorDesc_ = visitor.visitString(!errorDesc_.isEmpty(), errorDesc_,
              !other.errorDesc_.isEmpty(), other.errorDesc_);
          comforWord_ = visitor.visitString(!comforWord_.isEmpty(), comforWord_,
              !other.comforWord_.isEmpty(), other.comforWord_);
          // The nested message is handed to the visitor, which may combine both values instead of
          // picking one.
          cret_ = (HeaderOuterClass.CommonRetInfo) visitor.visitMessage(cret_, other.cret_);
          GeneratedMessageLite.MergeFromVisitor mergeFrom = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              // A tag is field number shifted left 3 plus wire type. Tag 0 means the input is
              // exhausted.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown fields are skipped, not kept. skipField returns false on an end-group
                  // tag, which also stops the loop.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // 8 is field 1 with varint wire type: 1 << 3 | 0.
                case 8: {

                  result_ = input.readInt32();
                  break;
                }
                // 18 is field 2, length-delimited: 2 << 3 | 2. 26 and 34 are fields 3 and 4 the
                // same way.
                case 18: {
                  String s = input.readStringRequireUtf8();

                  errorDesc_ = s;
                  break;
                }
                case 26: {
                  String s = input.readStringRequireUtf8();

                  comforWord_ = s;
                  break;
                }
                case 34: {
                  HeaderOuterClass.CommonRetInfo.Builder subBuilder = null;
                  // When field 4 occurs more than once in the input, each later copy is merged
                  // into the earlier one rather than replacing it.
                  if (cret_ != null) {
                    subBuilder = cret_.toBuilder();
                  }
                  cret_ = input.readMessage(HeaderOuterClass.CommonRetInfo.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(cret_);
                    cret_ = subBuilder.buildPartial();
                  }

                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Parse errors leave as unchecked exceptions carrying the partly filled message; the
              // parseFrom entry points expect this wrapping.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              // Other I/O errors are converted to InvalidProtocolBufferException first, so callers
              // see one exception type.
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        case GET_DEFAULT_INSTANCE: {
          // Also reached by fallthrough when the parse loop ends; the merged result is this
          // instance, not the value returned here.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking on the volatile PARSER, so at most one parser is kept even with
          // concurrent first calls.
          if (PARSER == null) {    synchronized (ComfortWordResponse.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<ComfortWordResponse>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final ComfortWordResponse DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ComfortWordResponse();
      // Frozen before any use, so the shared default can be handed out and used as a builder base
      // without copying.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ComfortWordResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ComfortWordResponse> PARSER;

    public static com.google.protobuf.Parser<ComfortWordResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Single-field message. Like the response, it is immutable once built and changed only through
   * its Builder.
   */
  public  static final class ComfortWordRequest extends
      com.google.protobuf.GeneratedMessageLite<
          ComfortWordRequest, ComfortWordRequest.Builder> implements
      ExtraInfoOrBuilder {
    private ComfortWordRequest() {
    }
    /**
     * Holds a uint32 in a Java int. Values above 2147483647 read back negative: 4294967295 is
     * returned as -1.
     */
    private int uid_;
    /**
     * <pre>
     * 用户id
     * </pre>
     *
     * <code>optional uint32 uid = 1;</code>
     */
    public  int getUid() {
      return uid_;
    }
    /**
     * <pre>
     * 用户id
     * </pre>
     *
     * <code>optional uint32 uid = 1;</code>
     */
    private void setUid(int value) {
      
      uid_ = value;
    }
    /**
     * <pre>
     * 用户id
     * </pre>
     *
     * <code>optional uint32 uid = 1;</code>
     */
    private void clearUid() {
      
      uid_ = 0;
    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (uid_ != 0) {
        // Written as unsigned, so -1 here takes 5 bytes after the tag, not 10 as an int32 would.
        output.writeUInt32(1, uid_);
      }
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (uid_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, uid_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static ComfortWordRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ComfortWordRequest parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ComfortWordRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ComfortWordRequest parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ComfortWordRequest parseFrom(InputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ComfortWordRequest parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ComfortWordRequest parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ComfortWordRequest parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ComfortWordRequest parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ComfortWordRequest parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(ComfortWordRequest prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ComfortWordRequest, Builder> implements
        ExtraInfoOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * 用户id
       * </pre>
       *
       * <code>optional uint32 uid = 1;</code>
       */
      public  int getUid() {
        return instance.getUid();
      }
      /**
       * <pre>
       * 用户id
       * </pre>
       *
       * <code>optional uint32 uid = 1;</code>
       */
      public  Builder setUid(int value) {
        copyOnWrite();
        instance.setUid(value);
        return this;
      }
      /**
       * <pre>
       * 用户id
       * </pre>
       *
       * <code>optional uint32 uid = 1;</code>
       */
      public  Builder clearUid() {
        copyOnWrite();
        instance.clearUid();
        return this;
      }

    }
    @SuppressWarnings({"unchecked", "fallthrough"})
    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ComfortWordRequest();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor =
              (GeneratedMessageLite.Visitor) arg0;
          ComfortWordRequest other = (ComfortWordRequest) arg1;
          // A uid of 0 in other leaves this uid unchanged; any other value replaces it.
          uid_ = visitor.visitInt(uid_ != 0, uid_,
              other.uid_ != 0, other.uid_);
          GeneratedMessageLite.MergeFromVisitor mergeFrom = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // 8 is field 1 with varint wire type. A second occurrence overwrites the first.
                case 8: {

                  uid_ = input.readUInt32();
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (ComfortWordRequest.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<ComfortWordRequest>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final ComfortWordRequest DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ComfortWordRequest();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ComfortWordRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ComfortWordRequest> PARSER;

    public static com.google.protobuf.Parser<ComfortWordRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

}
