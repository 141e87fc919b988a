package bilin.message3;

import bilin.HeaderOuterClass;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

public final class Messages {

  public interface COrBuilder extends com.google.protobuf.MessageLiteOrBuilder {}

  public interface RequestOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {}

  public interface ExtraOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {}

  public interface EventOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {}


  /**
   * Heartbeat reply with field 1 result (int32), field 2 errorDesc (string) and field 3 cret (a
   * CommonRetInfo message). Its setters are private, so fields change only through
   * CommonResponseBuilder.
   */
  public static final class TalkingHeartbeatResponse extends
      GeneratedMessageLite<TalkingHeartbeatResponse, TalkingHeartbeatResponse.CommonResponseBuilder> implements
      CommonResponseOrBuilder {

    private static final TalkingHeartbeatResponse defaultInstance;

    static {
      // Every builder and every parse starts from this shared empty message. makeImmutable keeps
      // it from being changed through any of them.
      defaultInstance = new TalkingHeartbeatResponse();
      defaultInstance.makeImmutable();
    }

    private TalkingHeartbeatResponse() {
    }

    private int result_;

    public int getResult() {
      return result_;
    }

    private void setResult(int value) {
      result_ = value;
    }

    private void clearResult() {
      result_ = 0;
    }

    private String errorDesc_ = "";

    public String getErrorDesc() {
      return errorDesc_;
    }

    public ByteString getErrorDescBytes() {
      // Encodes on every call, returning a new ByteString each time.
      return ByteString.copyFromUtf8(errorDesc_);
    }

    private void setErrorDesc(
        String value) {
      if (value == null) {
        throw new NullPointerException();
      }

      errorDesc_ = value;
    }

    private void clearErrorDesc() {
      // Same as assigning the empty string, since the default instance never sets this field.
      errorDesc_ = getDefaultInstance().getErrorDesc();
    }

    private void setErrorDescBytes(
        ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      // Bytes that are not valid UTF-8 are rejected before anything is stored.
      checkByteStringIsUtf8(value);
      errorDesc_ = value.toStringUtf8();
    }

    private HeaderOuterClass.CommonRetInfo cret_;

    public boolean hasCret() {
      return cret_ != null;
    }

    public HeaderOuterClass.CommonRetInfo getCret() {
      // Never returns null. Use hasCret to tell an absent field from one set to an empty message.
      return cret_ == null ? HeaderOuterClass.CommonRetInfo.getDefaultInstance() : cret_;
    }

    private void setCret(HeaderOuterClass.CommonRetInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      cret_ = value;

    }

    private void setCret(
        HeaderOuterClass.CommonRetInfo.Builder builderForValue) {
      // There is no null check here; a null builder fails at build() with a NullPointerException.
      cret_ = builderForValue.build();

    }

    private void mergeCret(HeaderOuterClass.CommonRetInfo value) {
      // The shared default instance counts as unset, so merging onto it adopts value directly
      // instead of building a merged copy.
      if (cret_ != null &&
          cret_ != HeaderOuterClass.CommonRetInfo.getDefaultInstance()) {
        cret_ =
            HeaderOuterClass.CommonRetInfo.newBuilder(cret_).mergeFrom(value).buildPartial();
      } else {
        cret_ = value;
      }
    }

    private void clearCret() {
      cret_ = null;
    }


    @Override
    public void writeTo(CodedOutputStream output)
        throws java.io.IOException {
      // A field equal to its default (0, empty string, absent message) is not written, so a
      // default message serializes to zero bytes. getSerializedSize must test the same conditions,
      // or the size it memoizes will not match what is written.
      if (result_ != 0) {
        output.writeInt32(1, result_);
      }
      if (!errorDesc_.isEmpty()) {
        output.writeString(2, getErrorDesc());
      }
      if (cret_ != null) {
        output.writeMessage(3, getCret());
      }
    }

    @Override
    public int getSerializedSize() {
      // -1 marks the size as not yet computed. The cached value is only valid while no field
      // changes after the first call.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (result_ != 0) {
        // For result_ = 150 this adds 1 tag byte plus 2 varint bytes, 3 in all.
        size += CodedOutputStream
            .computeInt32Size(1, result_);
      }
      if (!errorDesc_.isEmpty()) {
        size += CodedOutputStream
            .computeStringSize(2, getErrorDesc());
      }
      if (cret_ != null) {
        size += CodedOutputStream
            .computeMessageSize(3, getCret());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static TalkingHeartbeatResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(defaultInstance, data);
    }

    public static TalkingHeartbeatResponse parseFrom(
        ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(defaultInstance, data, extensionRegistry);
    }

    public static TalkingHeartbeatResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(defaultInstance, data);
    }

    public static TalkingHeartbeatResponse parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(defaultInstance, data, extensionRegistry);
    }

    public static TalkingHeartbeatResponse parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(defaultInstance, input);
    }

    public static TalkingHeartbeatResponse parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(defaultInstance, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix first, then exactly that many bytes as one message.
     */
    public static TalkingHeartbeatResponse parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(defaultInstance, input);
    }

    public static TalkingHeartbeatResponse parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(defaultInstance, input, extensionRegistry);
    }

    public static TalkingHeartbeatResponse parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(defaultInstance, input);
    }

    public static TalkingHeartbeatResponse parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(defaultInstance, input, extensionRegistry);
    }

    public static CommonResponseBuilder newBuilder() {
      return defaultInstance.toBuilder();
    }
    public static CommonResponseBuilder newBuilder(TalkingHeartbeatResponse prototype) {
      // Starts from the empty default and merges prototype in. Fields left at their defaults in
      // prototype stay at their defaults.
      return defaultInstance.toBuilder().mergeFrom(prototype);
    }


    @Override
    @SuppressWarnings("fallthrough")
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new TalkingHeartbeatResponse();
        }
        // A non-null return reports the message as initialized. No field here is required, so it
        // always is.
        case IS_INITIALIZED: {
          return defaultInstance;
        }
        // There is nothing to freeze, since the message has no repeated or map fields.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new TalkingHeartbeatResponse.CommonResponseBuilder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          TalkingHeartbeatResponse other = (TalkingHeartbeatResponse) arg1;
          // For scalars and strings, a non-default value counts as present. When merging, a zero
          // or empty value in other leaves the current value in place.
          result_ = visitor.visitInt(result_ != 0, result_,
              other.result_ != 0, other.result_);
          errorDesc_ = visitor.visitString(!errorDesc_.isEmpty(), errorDesc_,
              !other.errorDesc_.isEmpty(), other.errorDesc_);
          // When both sides are set, the two submessages are merged field by field.
          cret_ = visitor.visitMessage(cret_, other.cret_);
          GeneratedMessageLite.MergeFromVisitor unused = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                // A tag of 0 means the input is exhausted.
                case 0:
                  done = true;
                  break;
                // Unknown fields are skipped and not kept. skipField returns false on an end-group
                // tag, which also ends this message. The label order inside the switch does not
                // affect matching.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1 with wire type 0 (varint): (1 << 3) | 0 = 8. A repeated
                // occurrence overwrites the earlier value.
                case 8: {
                  result_ = input.readInt32();
                  break;
                }
                // Tag 18 is field 2, length-delimited: (2 << 3) | 2 = 18. Bytes that are not valid
                // UTF-8 make the read throw, which ends the parse.
                case 18: {
                  String s = input.readStringRequireUtf8();

                  errorDesc_ = s;
                  break;
                }
                // Tag 26 is field 3, length-delimited: (3 << 3) | 2 = 26. If the field occurs more
                // than once, each later copy is merged into the one read before rather than
                // replacing it.
                case 26: {
                  HeaderOuterClass.CommonRetInfo.Builder subBuilder = null;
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
            } catch (InvalidProtocolBufferException e) {
              // dynamicMethod cannot throw checked exceptions, so parse errors leave wrapped in a
              // RuntimeException. The wrapped exception carries this partly filled message.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              // Other I/O failures are first recast as InvalidProtocolBufferException, so the
              // wrapped cause is always that one type.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // MERGE_FROM_STREAM has no return of its own. Once its loop ends, control falls through to
        // here and returns defaultInstance, which the fallthrough suppression allows. A case added
        // between the two would change what a finished parse returns.
        case GET_DEFAULT_INSTANCE: {
          return defaultInstance;
        }
        case GET_PARSER: {
          // Double-checked locking. parserCache is volatile, so a thread that skips the lock still
          // sees a fully built parser, and at most one parser is created for this class.
          if (parserCache == null) {
            synchronized (TalkingHeartbeatResponse.class) {
              if (parserCache == null) {
                parserCache = new DefaultInstanceBasedParser<>(defaultInstance);
              }
            }
          }
          return parserCache;
        }
        default:
          throw new UnsupportedOperationException();
      }
    }

    public static TalkingHeartbeatResponse getDefaultInstance() {
      return defaultInstance;
    }


    private static volatile com.google.protobuf.Parser<TalkingHeartbeatResponse> parserCache;
    public static com.google.protobuf.Parser<TalkingHeartbeatResponse> parser() {
      return defaultInstance.getParserForType();
    }

    public static final class CommonResponseBuilder extends
        GeneratedMessageLite.Builder<
            TalkingHeartbeatResponse, CommonResponseBuilder> implements
        CommonResponseOrBuilder {
      private CommonResponseBuilder() {
        super(defaultInstance);
      }


      public int getResult() {
        return instance.getResult();
      }
      public CommonResponseBuilder setResult(int value) {
        // copyOnWrite runs before each change, so a message already returned by build() is not
        // altered by later builder calls.
        copyOnWrite();
        instance.setResult(value);
        return this;
      }
      public CommonResponseBuilder clearResult() {
        copyOnWrite();
        instance.clearResult();
        return this;
      }

      public String getErrorDesc() {
        return instance.getErrorDesc();
      }
      public ByteString getErrorDescBytes() {
        return instance.getErrorDescBytes();
      }
      public CommonResponseBuilder setErrorDesc(
          String value) {
        copyOnWrite();
        instance.setErrorDesc(value);
        return this;
      }
      public CommonResponseBuilder clearErrorDesc() {
        copyOnWrite();
        instance.clearErrorDesc();
        return this;
      }
      public CommonResponseBuilder setErrorDescBytes(
          ByteString value) {
        copyOnWrite();
        instance.setErrorDescBytes(value);
        return this;
      }

      public boolean hasCret() {
        return instance.hasCret();
      }
      public HeaderOuterClass.CommonRetInfo getCret() {
        return instance.getCret();
      }
      public CommonResponseBuilder setCret(HeaderOuterClass.CommonRetInfo value) {
        copyOnWrite();
        instance.setCret(value);
        return this;
      }
      public CommonResponseBuilder setCret(
          HeaderOuterClass.CommonRetInfo.Builder builderForValue) {
        copyOnWrite();
        instance.setCret(builderForValue);
        return this;
      }
      public CommonResponseBuilder mergeCret(HeaderOuterClass.CommonRetInfo value) {
        copyOnWrite();
        instance.mergeCret(value);
        return this;
      }
      public CommonResponseBuilder clearCret() {
        copyOnWrite();
        instance.clearCret();
        return this;
      }


    }
  }

  public  interface CommonResponseOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }

  /**
   * Heartbeat request with a single field, uid, field number 1, encoded as uint32. Its setters are
   * private and reached through UidRequestBuilder.
   */
  public static final class TalkingHeartbeatRequest extends
      GeneratedMessageLite<TalkingHeartbeatRequest, TalkingHeartbeatRequest.UidRequestBuilder> implements
      UidRequestOrBuilder {

    private static final TalkingHeartbeatRequest defaultInstance;

    static {
      // Shared empty request that builders and parsers start from, frozen before any use.
      defaultInstance = new TalkingHeartbeatRequest();
      defaultInstance.makeImmutable();
    }

    private TalkingHeartbeatRequest() {
    }

    private int uid_;

    public int getUid() {
      return uid_;
    }

    private void setUid(int value) {

      uid_ = value;
    }

    private void clearUid() {

      uid_ = 0;
    }


    @Override
    public void writeTo(CodedOutputStream output)
        throws java.io.IOException {
      if (uid_ != 0) {
        // uint32 encodes the int's 32 bits as unsigned, so -1 takes 5 varint bytes here. The int32
        // result field in the response takes 10 bytes for the same -1.
        output.writeUInt32(1, uid_);
      }
    }

    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (uid_ != 0) {
        size += CodedOutputStream
            .computeUInt32Size(1, uid_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static TalkingHeartbeatRequest parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(defaultInstance, data);
    }

    public static TalkingHeartbeatRequest parseFrom(
        ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(defaultInstance, data, extensionRegistry);
    }

    public static TalkingHeartbeatRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(defaultInstance, data);
    }

    public static TalkingHeartbeatRequest parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(defaultInstance, data, extensionRegistry);
    }

    public static TalkingHeartbeatRequest parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(defaultInstance, input);
    }

    public static TalkingHeartbeatRequest parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(defaultInstance, input, extensionRegistry);
    }

    public static TalkingHeartbeatRequest parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(defaultInstance, input);
    }

    public static TalkingHeartbeatRequest parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(defaultInstance, input, extensionRegistry);
    }

    public static TalkingHeartbeatRequest parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(defaultInstance, input);
    }

    public static TalkingHeartbeatRequest parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(defaultInstance, input, extensionRegistry);
    }

    public static UidRequestBuilder newBuilder() {
      return defaultInstance.toBuilder();
    }
    public static UidRequestBuilder newBuilder(TalkingHeartbeatRequest prototype) {
      return defaultInstance.toBuilder().mergeFrom(prototype);
    }

    public static final class UidRequestBuilder extends
        GeneratedMessageLite.Builder<
            TalkingHeartbeatRequest, UidRequestBuilder> implements
        UidRequestOrBuilder {
      private UidRequestBuilder() {
        super(defaultInstance);
      }


      public int getUid() {
        return instance.getUid();
      }
      public UidRequestBuilder setUid(int value) {
        // copyOnWrite runs first so a message already built is not changed by this setter.
        copyOnWrite();
        instance.setUid(value);
        return this;
      }
      public UidRequestBuilder clearUid() {
        copyOnWrite();
        instance.clearUid();
        return this;
      }
    }


    @Override
    @SuppressWarnings("fallthrough")
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new TalkingHeartbeatRequest();
        }
        case IS_INITIALIZED: {
          return defaultInstance;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new UidRequestBuilder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          TalkingHeartbeatRequest other = (TalkingHeartbeatRequest) arg1;
          uid_ = visitor.visitInt(uid_ != 0, uid_,
              other.uid_ != 0, other.uid_);
          GeneratedMessageLite.MergeFromVisitor unused = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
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
                case 8: {

                  // Read as unsigned. A uid above 2^31 - 1 on the wire comes back as a negative
                  // int, e.g. 4294967295 reads as -1.
                  uid_ = input.readUInt32();
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // MERGE_FROM_STREAM falls through to here after its loop and returns defaultInstance. Keep
        // this case directly after it.
        case GET_DEFAULT_INSTANCE: {
          return defaultInstance;
        }
        case GET_PARSER: {
          // Same double-checked locking as the response parser; parserCache is volatile for the
          // unlocked read.
          if (parserCache == null) {
            synchronized (TalkingHeartbeatRequest.class) {
              if (parserCache == null) {
                parserCache = new DefaultInstanceBasedParser<>(defaultInstance);
              }
            }
          }
          return parserCache;
        }
        default:
          throw new UnsupportedOperationException();
      }
    }

    public static TalkingHeartbeatRequest getDefaultInstance() {
      return defaultInstance;
    }

    private static volatile com.google.protobuf.Parser<TalkingHeartbeatRequest> parserCache;
    public static com.google.protobuf.Parser<TalkingHeartbeatRequest> parser() {
      return defaultInstance.getParserForType();
    }
  }
  public  interface UidRequestOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }
}
