package bilin.message3;

import bilin.HeaderOuterClass;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Holds the request and response messages and their builders.
 */
public final class Messages {
  public interface RequestOrBuilder extends MessageLiteOrBuilder {}

  /**
   * A message with four optional numeric fields: three uint32 and one uint64 applyid. Every field
   * defaults to 0, and 0 is never written.
   */
  public  static final class ApplyTalkingRequest extends
      GeneratedMessageLite<
        ApplyTalkingRequest, ApplyTalkingRequest.RequestInfoBuilder> implements
      RequestOrBuilder {
    private ApplyTalkingRequest() {
    }
    private int requestUid_;

    public int getRequestUid() {
      return requestUid_;
    }

    private void setRequestUid2(int value) {
      
      requestUid_ = value;
    }

    private void clearRequestUid2() {
      
      requestUid_ = 0;
    }

    private int unicastUid_;

    public int getUnicastUid() {
      return unicastUid_;
    }

    private void setUnicastUid2(int value) {
      
      unicastUid_ = value;
    }

    private void clearUnicastUid2() {
      
      unicastUid_ = 0;
    }

    private int operation_;

    public int getOperation() {
      return operation_;
    }

    private void setOperation2(int value) {
      
      operation_ = value;
    }

    private void clearOperation2() {
      
      operation_ = 0;
    }

    private long applyid_;

    public long getApplyid() {
      return applyid_;
    }

    private void setApplyid2(long value) {
      
      applyid_ = value;
    }

    private void clearApplyid2() {
      
      applyid_ = 0L;
    }

    @java.lang.Override
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // Zero values are not written, so an unset field and a field set to 0 look the same on the
      // wire. The reader then falls back to 0 for both.
      if (requestUid_ != 0) {
        output.writeUInt32(1, requestUid_);
      }
      if (unicastUid_ != 0) {
        output.writeUInt32(2, unicastUid_);
      }
      if (operation_ != 0) {
        output.writeUInt32(3, operation_);
      }
      if (applyid_ != 0L) {
        output.writeUInt64(4, applyid_);
      }
    }

    @java.lang.Override
    public int getSerializedSize() {
      // A value of -1 means not yet computed. Once the size is stored it is not recomputed here,
      // so fields must not change after the first call.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (requestUid_ != 0) {
        // Each field costs one tag byte plus its varint. For example, requestUid 300 takes 1 + 2 =
        // 3 bytes. A negative int written as uint32 takes 5 value bytes.
        size += CodedOutputStream.computeUInt32Size(1, requestUid_);
      }
      if (unicastUid_ != 0) {
        size += CodedOutputStream.computeUInt32Size(2, unicastUid_);
      }
      if (operation_ != 0) {
        size += CodedOutputStream.computeUInt32Size(3, operation_);
      }
      if (applyid_ != 0L) {
        size += CodedOutputStream.computeUInt64Size(4, applyid_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static ApplyTalkingRequest parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ApplyTalkingRequest parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ApplyTalkingRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ApplyTalkingRequest parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ApplyTalkingRequest parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ApplyTalkingRequest parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ApplyTalkingRequest parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ApplyTalkingRequest parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ApplyTalkingRequest parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ApplyTalkingRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builders start from the immutable default instance and copy it on their first write.
     */
    public static RequestInfoBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Only the nonzero fields of the prototype are carried over, following the VISIT merge rule.
     */
    public static RequestInfoBuilder newBuilder(ApplyTalkingRequest prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * A mutable builder for ApplyTalkingRequest. Setters return the builder so calls can be
     * chained.
     */
    public static final class RequestInfoBuilder extends
        GeneratedMessageLite.Builder<
          ApplyTalkingRequest, RequestInfoBuilder> implements
        RequestOrBuilder {
      private RequestInfoBuilder() {
        super(DEFAULT_INSTANCE);
      }


      public int getRequestUid() {
        return instance.getRequestUid();
      }

      public RequestInfoBuilder setRequestUid(int value) {
        // The instance is copied before every change, so a message already built from this
        // builder, or the shared default, is never altered.
        copyOnWrite();
        ((ApplyTalkingRequest) instance).setRequestUid2(value);
        return this;
      }

      public RequestInfoBuilder clearRequestUid() {
        copyOnWrite();
        ((ApplyTalkingRequest) instance).clearRequestUid2();
        return this;
      }

      public int getUnicastUid() {
        return instance.getUnicastUid();
      }

      public RequestInfoBuilder setUnicastUid(int value) {
        copyOnWrite();
        ((ApplyTalkingRequest) instance).setUnicastUid2(value);
        return this;
      }

      public RequestInfoBuilder clearUnicastUid() {
        copyOnWrite();
        ((ApplyTalkingRequest) instance).clearUnicastUid2();
        return this;
      }

      public int getOperation() {
        return instance.getOperation();
      }

      public RequestInfoBuilder setOperation(int value) {
        copyOnWrite();
        ((ApplyTalkingRequest) instance).setOperation2(value);
        return this;
      }

      public RequestInfoBuilder clearOperation() {
        copyOnWrite();
        ((ApplyTalkingRequest) instance).clearOperation2();
        return this;
      }

      public long getApplyid() {
        return instance.getApplyid();
      }

      public RequestInfoBuilder setApplyid(long value) {
        copyOnWrite();
        ((ApplyTalkingRequest) instance).setApplyid2(value);
        return this;
      }

      public RequestInfoBuilder clearApplyid() {
        copyOnWrite();
        ((ApplyTalkingRequest) instance).clearApplyid2();
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ApplyTalkingRequest();
        }
        // No field is required, so every instance counts as initialized; a non-null result signals
        // that.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new RequestInfoBuilder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          ApplyTalkingRequest other = (ApplyTalkingRequest) arg1;
          // Merging keeps this message's field unless the other message has a nonzero value, so a
          // zero in the other message never overwrites an existing value.
          requestUid_ = visitor.visitInt(requestUid_ != 0, requestUid_,
              other.requestUid_ != 0, other.requestUid_);
          unicastUid_ = visitor.visitInt(unicastUid_ != 0, unicastUid_,
              other.unicastUid_ != 0, other.unicastUid_);
          operation_ = visitor.visitInt(operation_ != 0, operation_,
              other.operation_ != 0, other.operation_);
          applyid_ = visitor.visitLong(applyid_ != 0L, applyid_,
              other.applyid_ != 0L, other.applyid_);
          MergeFromVisitor mergeVisitor = MergeFromVisitor.INSTANCE;
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              // Each tag is the field number shifted left by three, OR'd with the wire type. For
              // example, field 1 as a varint is 8, field 2 is 16, field 3 is 24 and field 4 is 32.
              // A changed field number or type must change the case label.
              int tag = input.readTag();
              switch (tag) {
                // A tag of 0 means the input is used up. The loop ends here and keeps whatever
                // fields were read.
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown fields are skipped, not kept, so re-serializing drops them. skipField
                  // returns false on an end-group tag, which also ends this message.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                case 8: {

                  requestUid_ = input.readUInt32();
                  break;
                }
                case 16: {

                  unicastUid_ = input.readUInt32();
                  break;
                }
                case 24: {

                  operation_ = input.readUInt32();
                  break;
                }
                case 32: {

                  applyid_ = input.readUInt64();
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Parse failures leave this method as unchecked exceptions. The partly filled
              // message is attached so callers can see what was read before the error.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // The stream loop has no return of its own; once it ends, control falls through to this
        // case, so merging from a stream returns the default instance rather than this message.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked creation: PARSER is volatile, so a thread that sees it non-null also
          // sees a fully built parser. At most one parser is kept per class.
          if (PARSER == null) { synchronized (ApplyTalkingRequest.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Shared by getDefaultInstance, the builders and the parsers. It is made immutable before any
     * use, so it must never be mutated.
     */
    private static final ApplyTalkingRequest DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ApplyTalkingRequest();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ApplyTalkingRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ApplyTalkingRequest> PARSER;

    public static Parser<ApplyTalkingRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ResponseOrBuilder extends MessageLiteOrBuilder {}

  /**
   * A message holding an int32 result, a UTF-8 error description and an optional CommonRetInfo
   * sub-message.
   */
  public  static final class ApplyTalkingResponse extends
      GeneratedMessageLite<
        ApplyTalkingResponse, ApplyTalkingResponse.ResultBuilder> implements
      ResponseOrBuilder {
    /**
     * errorDesc_ starts empty so writeTo and getSerializedSize can call isEmpty without a null
     * check.
     */
    private ApplyTalkingResponse() {
      errorDesc_ = "";
    }
    private int result_;

    public int getResult() {
      return result_;
    }

    private void setResult6(int value) {
      
      result_ = value;
    }

    private void clearResult6() {
      
      result_ = 0;
    }

    private String errorDesc_;

    public String getErrorDesc() {
      return errorDesc_;
    }

    /**
     * A new UTF-8 copy is encoded on every call; nothing is cached.
     */
    public ByteString
        getErrorDescBytes() {
      return ByteString.copyFromUtf8(errorDesc_);
    }

    /**
     * Null is refused so errorDesc_ is never null.
     */
    private void setErrorDesc5(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      errorDesc_ = value;
    }

    private void clearErrorDesc5() {

      // The default instance's value is the empty string set in the constructor.
      errorDesc_ = getDefaultInstance().getErrorDesc();
    }

    private void setErrorDescBytes5(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      // This rejects bytes that are not valid UTF-8, so errorDesc_ always holds text that will
      // encode back to the same bytes.
      checkByteStringIsUtf8(value);
      errorDesc_ = value.toStringUtf8();
    }

    private HeaderOuterClass.CommonRetInfo cret_;

    public boolean hasCret() {
      return cret_ != null;
    }

    public HeaderOuterClass.CommonRetInfo getCret() {
      // When unset, the shared default is returned instead of null, so callers must use hasCret to
      // tell unset from empty.
      return cret_ == null ? HeaderOuterClass.CommonRetInfo.getDefaultInstance() : cret_;
    }

    private void setCret13(HeaderOuterClass.CommonRetInfo value) {
      if (value == null) {
    throw new NullPointerException();
  }
  cret_ = value;
      
    }

    /**
     * The builder is built at once, so later changes to that builder do not reach this message. A
     * null builder throws NullPointerException.
     */
    private void setCret12(
        HeaderOuterClass.CommonRetInfo.Builder builderForValue) {
      cret_ = builderForValue.build();
      
    }

    /**
     * A present, non-default value is merged field by field; otherwise the given value simply
     * replaces it.
     */
    private void mergeCret7(HeaderOuterClass.CommonRetInfo value) {
      if (cret_ != null &&
          cret_ != HeaderOuterClass.CommonRetInfo.getDefaultInstance()) {
        cret_ =
          HeaderOuterClass.CommonRetInfo.newBuilder(cret_).mergeFrom(value).buildPartial();
      } else {
        cret_ = value;
      }
      
    }

    /**
     * Null is the only state that makes hasCret false and keeps field 3 off the wire.
     */
    private void clearCret7() {  cret_ = null;
      
    }

    @java.lang.Override
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      if (result_ != 0) {
        // Unlike the request's uint32 fields, this is int32: a negative result is sign-extended to
        // 10 value bytes.
        output.writeInt32(1, result_);
      }
      // An empty error description is not written, so empty and unset cannot be told apart after
      // parsing.
      if (!errorDesc_.isEmpty()) {
        output.writeString(2, getErrorDesc());
      }
      // The sub-message is written whenever it is present, even if all of its own fields are zero,
      // because hasCret depends on null rather than on content.
      if (cret_ != null) {
        output.writeMessage(3, getCret());
      }
    }

    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (result_ != 0) {
        size += CodedOutputStream.computeInt32Size(1, result_);
      }
      if (!errorDesc_.isEmpty()) {
        size += CodedOutputStream.computeStringSize(2, getErrorDesc());
      }
      if (cret_ != null) {
        size += CodedOutputStream.computeMessageSize(3, getCret());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static ApplyTalkingResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ApplyTalkingResponse parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ApplyTalkingResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ApplyTalkingResponse parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ApplyTalkingResponse parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ApplyTalkingResponse parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ApplyTalkingResponse parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ApplyTalkingResponse parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ApplyTalkingResponse parseFrom(
        CodedInputStream input)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ApplyTalkingResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ResultBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static ResultBuilder newBuilder(ApplyTalkingResponse prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class ResultBuilder extends
        GeneratedMessageLite.Builder<
          ApplyTalkingResponse, ResultBuilder> implements
        ResponseOrBuilder {
      private ResultBuilder() {
        super(DEFAULT_INSTANCE);
      }


      public int getResult() {
        return instance.getResult();
      }

      public ResultBuilder setResult(int value) {
        copyOnWrite();
        ((ApplyTalkingResponse) instance).setResult6(value);
        return this;
      }

      public ResultBuilder clearResult() {
        copyOnWrite();
        ((ApplyTalkingResponse) instance).clearResult6();
        return this;
      }

      public String getErrorDesc() {
        return instance.getErrorDesc();
      }

      public ByteString
          getErrorDescBytes() {
        return instance.getErrorDescBytes();
      }

      public ResultBuilder setErrorDesc(
          String value) {
        copyOnWrite();
        ((ApplyTalkingResponse) instance).setErrorDesc5(value);
        return this;
      }

      public ResultBuilder clearErrorDesc() {
        copyOnWrite();
        ((ApplyTalkingResponse) instance).clearErrorDesc5();
        return this;
      }

      public ResultBuilder setErrorDescBytes(
          ByteString value) {
        copyOnWrite();
        ((ApplyTalkingResponse) instance).setErrorDescBytes5(value);
        return this;
      }

      public boolean hasCret() {
        return instance.hasCret();
      }

      public HeaderOuterClass.CommonRetInfo getCret() {
        return instance.getCret();
      }

      public ResultBuilder setCret(HeaderOuterClass.CommonRetInfo value) {
        copyOnWrite();
        ((ApplyTalkingResponse) instance).setCret13(value);
        return this;
      }

      public ResultBuilder setCret(
          HeaderOuterClass.CommonRetInfo.Builder builderForValue) {
        copyOnWrite();
        ((ApplyTalkingResponse) instance).setCret12(builderForValue);
        return this;
      }

      public ResultBuilder mergeCret(HeaderOuterClass.CommonRetInfo value) {
        copyOnWrite();
        ((ApplyTalkingResponse) instance).mergeCret7(value);
        return this;
      }

      public ResultBuilder clearCret() {  copyOnWrite();
        ((ApplyTalkingResponse) instance).clearCret7();
        return this;
      }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ApplyTalkingResponse();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new ResultBuilder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          ApplyTalkingResponse other = (ApplyTalkingResponse) arg1;
          result_ = visitor.visitInt(result_ != 0, result_,
              other.result_ != 0, other.result_);
          errorDesc_ = visitor.visitString(!errorDesc_.isEmpty(), errorDesc_,
              !other.errorDesc_.isEmpty(), other.errorDesc_);
          cret_ = visitor.visitMessage(cret_, other.cret_);
          MergeFromVisitor mergeVisitor = MergeFromVisitor.INSTANCE;
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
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
                case 8: {

                  result_ = input.readInt32();
                  break;
                }
                case 18: {
                  // Invalid UTF-8 in field 2 fails the parse instead of being replaced.
                  String s = input.readStringRequireUtf8();

                  errorDesc_ = s;
                  break;
                }
                // When field 3 occurs more than once, later copies are merged into the earlier one
                // rather than replacing it.
                case 26: {
                  HeaderOuterClass.CommonRetInfo.Builder subBuilder = null;
                  if (cret_ != null) {
                    subBuilder = cret_.toBuilder();
                  }
                  // readMessage returns a new object, so the earlier value has to be captured as a
                  // builder first, or its fields would be lost.
                  cret_ = input.readMessage(HeaderOuterClass.CommonRetInfo.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(cret_);
                    cret_ = subBuilder.buildPartial();
                  }

                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Same lazy, locked creation as the request parser.
          if (PARSER == null) { synchronized (ApplyTalkingResponse.class) {
            if (PARSER == null) {
              PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
            }
          }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final ApplyTalkingResponse DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ApplyTalkingResponse();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ApplyTalkingResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ApplyTalkingResponse> PARSER;

    public static Parser<ApplyTalkingResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface EventOrBuilder extends MessageLiteOrBuilder {}



  public interface ExtraOrBuilder extends MessageLiteOrBuilder {}



  public interface ExtraInfoOrBuilder extends MessageLiteOrBuilder {}

}
