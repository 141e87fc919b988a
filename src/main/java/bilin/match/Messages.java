package bilin.match;

import bilin.HeaderOuterClass;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import com.google.protobuf.MapFieldLite;

public final class Messages {
  /**
   * This file defines no extensions, so there is nothing to register.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public interface EventOrBuilder extends MessageLiteOrBuilder {
  }

  public interface ExtraOrBuilder extends MessageLiteOrBuilder {

  }

  public interface RequestOrBuilder extends MessageLiteOrBuilder {

  }

  public interface COrBuilder extends MessageLiteOrBuilder {

  }


  public interface ExtraInfoOrBuilder extends MessageLiteOrBuilder {

  }

  public interface ItemOrBuilder extends MessageLiteOrBuilder {

  }

  /**
   * Response message with field 1 result (int32), 2 errorDesc (string), 3 avatars (repeated
   * string), 4 cret (message). Instances are immutable once built; changes go through Builder.
   */
  public  static final class RandomAvatarResponse extends
      GeneratedMessageLite<
          RandomAvatarResponse, RandomAvatarResponse.Builder> implements
      ResponseInfoOrBuilder {
    private RandomAvatarResponse() {
      errorDesc_ = "";
      avatars_ = emptyProtobufList();
    }
    private int bitField0_;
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

    private String errorDesc_;
    public String getErrorDesc() {
      return errorDesc_;
    }
    public ByteString
        getErrorDescBytes() {
      // Encodes a fresh copy on every call; cache the result if called in a loop.
      return ByteString.copyFromUtf8(errorDesc_);
    }
    private void setErrorDesc(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      
      errorDesc_ = value;
    }
    private void clearErrorDesc() {
      
      // The default instance holds "", so this resets errorDesc to empty.
      errorDesc_ = getDefaultInstance().getErrorDesc();
    }
    private void setErrorDescBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Rejects bytes that are not valid UTF-8, so errorDesc always holds a string that serializes
      // back to the same bytes.
      checkByteStringIsUtf8(value);
      
      errorDesc_ = value.toStringUtf8();
    }

    private Internal.ProtobufList<String> avatars_;
    public List<String>
        getAvatarsList() {
      return avatars_;
    }
    public int getAvatarsCount() {
      return avatars_.size();
    }
    public String getAvatars(int index) {
      return avatars_.get(index);
    }
    public ByteString
        getAvatarsBytes(int index) {
      return ByteString.copyFromUtf8(
          avatars_.get(index));
    }
    /**
     * The list may be the shared immutable empty list or one frozen by makeImmutable. Copy it
     * before any change.
     */
    private void ensureAvatarsIsMutable() {
      if (!avatars_.isModifiable()) {
        avatars_ =
            GeneratedMessageLite.mutableCopy(avatars_);
       }
    }
    private void setAvatars(
        int index, String value) {
      if (value == null) { throw new NullPointerException(); }
      ensureAvatarsIsMutable();
      avatars_.set(index, value);
    }
    private void addAvatars(
        String value) {
      if (value == null) { throw new NullPointerException(); }
      ensureAvatarsIsMutable();
      avatars_.add(value);
    }
    private void addAllAvatars(
        Iterable<String> values) {
      // Elements are checked as they are added. A null element makes addAll throw, and elements
      // already added before that may stay.
      ensureAvatarsIsMutable();
      AbstractMessageLite.addAll(
          values, avatars_);
    }
    private void clearAvatars() {
      avatars_ = emptyProtobufList();
    }
    private void addAvatarsBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      checkByteStringIsUtf8(value);
      ensureAvatarsIsMutable();
      avatars_.add(value.toStringUtf8());
    }

    private HeaderOuterClass.CommonRetInfo cret_;
    public boolean hasCret() {
      return cret_ != null;
    }
    /**
     * Never returns null; use hasCret to tell an unset cret from one equal to the default.
     */
    public HeaderOuterClass.CommonRetInfo getCret() {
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
      cret_ = builderForValue.build();
      
    }
    /**
     * Merges into an existing non-default cret field by field. When cret is unset or the default
     * instance, value simply replaces it.
     */
    private void mergeCret(HeaderOuterClass.CommonRetInfo value) {
      if (cret_ != null &&
          cret_ != HeaderOuterClass.CommonRetInfo.getDefaultInstance()) {
        cret_ =
          HeaderOuterClass.CommonRetInfo.newBuilder(cret_).mergeFrom(value).buildPartial();
      } else {
        cret_ = value;
      }
      
    }
    private void clearCret() {  cret_ = null;
      
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Zero and empty values are not written, so a zero result or empty errorDesc is
      // indistinguishable from an unset one after a round trip. getSerializedSize must skip
      // exactly the same fields.
      if (result_ != 0) {
        output.writeInt32(1, result_);
      }
      if (!errorDesc_.isEmpty()) {
        output.writeString(2, getErrorDesc());
      }
      for (int i = 0; i < avatars_.size(); i++) {
        output.writeString(3, avatars_.get(i));
      }
      if (cret_ != null) {
        output.writeMessage(4, getCret());
      }
    }

    @Override
    public int getSerializedSize() {
      // -1 marks the size as not yet computed. Caching is sound only because built messages are
      // never changed afterwards; setters reach an instance only through the builder's
      // copyOnWrite.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (result_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(1, result_);
      }
      if (!errorDesc_.isEmpty()) {
        size += CodedOutputStream.computeStringSize(2, getErrorDesc());
      }
      {
        int dataSize = 0;
        for (int i = 0; i < avatars_.size(); i++) {
          dataSize += CodedOutputStream
              .computeStringSizeNoTag(avatars_.get(i));
        }
        size += dataSize;
        // Each avatar entry is written with its own one-byte tag (26 fits in one varint byte), so
        // add one byte per element on top of the length-prefixed payloads. Example: avatars "ab"
        // and "c" give dataSize (1+2)+(1+1)=5, plus 2 tag bytes, 7 in all.
        size += 1 * getAvatarsList().size();
      }
      if (cret_ != null) {
        size += CodedOutputStream
          .computeMessageSize(4, getCret());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static RandomAvatarResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RandomAvatarResponse parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RandomAvatarResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RandomAvatarResponse parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RandomAvatarResponse parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RandomAvatarResponse parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RandomAvatarResponse parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static RandomAvatarResponse parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RandomAvatarResponse parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RandomAvatarResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // Starts from the immutable default; the first setter copies it.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(RandomAvatarResponse prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          RandomAvatarResponse, Builder> implements
        ResponseInfoOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      public int getResult() {
        return instance.getResult();
      }
      public Builder setResult(int value) {
        // copyOnWrite gives the builder its own instance first, so messages already built from it
        // are not changed.
        copyOnWrite();
        ((RandomAvatarResponse) instance).setResult(value);
        return this;
      }
      public Builder clearResult() {
        copyOnWrite();
        ((RandomAvatarResponse) instance).clearResult();
        return this;
      }

      public String getErrorDesc() {
        return instance.getErrorDesc();
      }
      public ByteString
          getErrorDescBytes() {
        return instance.getErrorDescBytes();
      }
      public Builder setErrorDesc(
          String value) {
        copyOnWrite();
        ((RandomAvatarResponse) instance).setErrorDesc(value);
        return this;
      }
      public Builder clearErrorDesc() {
        copyOnWrite();
        ((RandomAvatarResponse) instance).clearErrorDesc();
        return this;
      }
      public Builder setErrorDescBytes(
          ByteString value) {
        copyOnWrite();
        ((RandomAvatarResponse) instance).setErrorDescBytes(value);
        return this;
      }

      /**
       * Wrapped so callers cannot change the builder's list directly and bypass copyOnWrite.
       */
      public List<String>
          getAvatarsList() {
        return Collections.unmodifiableList(
            ((RandomAvatarResponse) instance).getAvatarsList());
      }
      public int getAvatarsCount() {
        return instance.getAvatarsCount();
      }
      public String getAvatars(int index) {
        return instance.getAvatars(index);
      }
      public ByteString
          getAvatarsBytes(int index) {
        return instance.getAvatarsBytes(index);
      }
      public Builder setAvatars(
          int index, String value) {
        copyOnWrite();
        ((RandomAvatarResponse) instance).setAvatars(
            index, value);
        return this;
      }
      public Builder addAvatars(
          String value) {
        copyOnWrite();
        ((RandomAvatarResponse) instance).addAvatars(value);
        return this;
      }
      public Builder addAllAvatars(
          Iterable<String> values) {
        copyOnWrite();
        ((RandomAvatarResponse) instance).addAllAvatars(
            values);
        return this;
      }
      public Builder clearAvatars() {
        copyOnWrite();
        ((RandomAvatarResponse) instance).clearAvatars();
        return this;
      }
      public Builder addAvatarsBytes(
          ByteString value) {
        copyOnWrite();
        ((RandomAvatarResponse) instance).addAvatarsBytes(value);
        return this;
      }

      public boolean hasCret() {
        return instance.hasCret();
      }
      public HeaderOuterClass.CommonRetInfo getCret() {
        return instance.getCret();
      }
      public Builder setCret(HeaderOuterClass.CommonRetInfo value) {
        copyOnWrite();
        ((RandomAvatarResponse) instance).setCret(value);
        return this;
      }
      public Builder setCret(
          HeaderOuterClass.CommonRetInfo.Builder builderForValue) {
        copyOnWrite();
        ((RandomAvatarResponse) instance).setCret(builderForValue);
        return this;
      }
      public Builder mergeCret(HeaderOuterClass.CommonRetInfo value) {
        copyOnWrite();
        ((RandomAvatarResponse) instance).mergeCret(value);
        return this;
      }
      public Builder clearCret() {  copyOnWrite();((RandomAvatarResponse) instance).clearCret();
        return this;
      }

    }
    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new RandomAvatarResponse();
        }
        // A non-null result means initialized. There are no required fields, so every instance
        // qualifies.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Freezes the avatars list so a built message, and the shared DEFAULT_INSTANCE, cannot be
        // changed through it. The other fields are immutable values already.
        case MAKE_IMMUTABLE: {
          avatars_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new RandomAvatarResponse.Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          RandomAvatarResponse other = (RandomAvatarResponse) arg1;
          // With the merge visitor, a non-zero or non-empty value in other overwrites this one. A
          // zero or empty value in other leaves this field unchanged. Lists are appended and cret
          // is merged.
          result_ = visitor.visitInt(result_ != 0, result_,
              other.result_ != 0, other.result_);
          errorDesc_ = visitor.visitString(!errorDesc_.isEmpty(), errorDesc_,
              !other.errorDesc_.isEmpty(), other.errorDesc_);
          avatars_= visitor.visitList(avatars_, other.avatars_);
          cret_ = visitor.visitMessage(cret_, other.cret_);
          // Only the merge visitor ORs presence bits. Other visitors, such as the equality check,
          // leave them alone.
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input =
              (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                // Tag 0 means end of input.
                case 0:
                  done = true;
                  break;
                // Unknown fields are read past and dropped, not kept. skipField returns false on
                // an end-group tag, which also ends this message.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // Tag is field number shifted left three bits plus wire type: 8 is field 1 as a
                // varint. 18, 26 and 34 are fields 2, 3 and 4 as length-delimited (type 2). These
                // must agree with the numbers used in writeTo.
                case 8: {

                  result_ = input.readInt32();
                  break;
                }
                case 18: {
                  // readStringRequireUtf8 fails the parse on invalid UTF-8 instead of substituting
                  // characters.
                  String s = input.readStringRequireUtf8();

                  errorDesc_ = s;
                  break;
                }
                // Each occurrence appends one element. The list may still be the shared immutable
                // empty list, so it is copied before the first add.
                case 26: {
                  String s = input.readStringRequireUtf8();
                  if (!avatars_.isModifiable()) {
                    avatars_ =
                        GeneratedMessageLite.mutableCopy(avatars_);
                  }
                  avatars_.add(s);
                  break;
                }
                // A repeated occurrence of field 4 in the stream is merged into the message read
                // so far rather than replacing it, so split submessages combine field by field.
                case 34: {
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
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // After the read loop the stream case has no break and falls into this case, so it returns
        // the default instance rather than this.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked lazy creation. PARSER is volatile so other threads see a fully built
          // parser.
          if (PARSER == null) {    synchronized (RandomAvatarResponse.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Immutable shared instance: the prototype for builders and parsing, and the value returned
     * for an unset message field.
     */
    private static final RandomAvatarResponse DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new RandomAvatarResponse();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static RandomAvatarResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<RandomAvatarResponse> PARSER;

    public static Parser<RandomAvatarResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ResponseInfoOrBuilder extends
      MessageLiteOrBuilder {
  }

  /**
   * Request message with field 1 uid (uint32) and field 2 sex (int32).
   */
  public  static final class RandomAvatarRequest extends
      GeneratedMessageLite<
          RandomAvatarRequest, RandomAvatarRequest.Builder> implements
      UserProfileOrBuilder {
    private RandomAvatarRequest() {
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

    private int sex_;
    public int getSex() {
      return sex_;
    }
    private void setSex(int value) {

      sex_ = value;
    }
    private void clearSex() {

      sex_ = 0;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // uid is encoded as uint32, so a negative int is sent as its unsigned 32-bit value. For
      // example, -1 takes 5 bytes. This must match readUInt32 on the parsing side.
      if (uid_ != 0) {
        output.writeUInt32(1, uid_);
      }
      // sex is int32: a negative value is sign-extended to 10 bytes on the wire, while 1 takes a
      // single byte.
      if (sex_ != 0) {
        output.writeInt32(2, sex_);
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
      if (sex_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(2, sex_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static RandomAvatarRequest parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RandomAvatarRequest parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RandomAvatarRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static RandomAvatarRequest parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static RandomAvatarRequest parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RandomAvatarRequest parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RandomAvatarRequest parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static RandomAvatarRequest parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static RandomAvatarRequest parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static RandomAvatarRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(RandomAvatarRequest prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          RandomAvatarRequest, Builder> implements
        UserProfileOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      public int getUid() {
        return instance.getUid();
      }
      public Builder setUid(int value) {
        copyOnWrite();
        ((RandomAvatarRequest) instance).setUid(value);
        return this;
      }
      public Builder clearUid() {
        copyOnWrite();
        ((RandomAvatarRequest) instance).clearUid();
        return this;
      }

      public int getSex() {
        return instance.getSex();
      }
      public Builder setSex(int value) {
        copyOnWrite();
        ((RandomAvatarRequest) instance).setSex(value);
        return this;
      }
      public Builder clearSex() {
        copyOnWrite();
        ((RandomAvatarRequest) instance).clearSex();
        return this;
      }

    }
    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new RandomAvatarRequest();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Only int fields, so there is nothing to freeze.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new RandomAvatarRequest.Builder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          RandomAvatarRequest other = (RandomAvatarRequest) arg1;
          uid_ = visitor.visitInt(uid_ != 0, uid_,
              other.uid_ != 0, other.uid_);
          sex_ = visitor.visitInt(sex_ != 0, sex_,
              other.sex_ != 0, other.sex_);
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input =
              (CodedInputStream) arg0;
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

                  uid_ = input.readUInt32();
                  break;
                }
                case 16: {

                  sex_ = input.readInt32();
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (RandomAvatarRequest.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    private static final RandomAvatarRequest DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new RandomAvatarRequest();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static RandomAvatarRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<RandomAvatarRequest> PARSER;

    public static Parser<RandomAvatarRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface UserProfileOrBuilder extends
      MessageLiteOrBuilder {
  }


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

    /**
     * This interface declares no accessors, so code that holds only this type cannot read any
     * field without casting.
     */
    public interface DispatchOrBuilder extends
            MessageLiteOrBuilder {

    }

    /**
     * This is the request message with four uint32 fields. All fields default to 0, and a message
     * with every field 0 serializes to zero bytes.
     */
    public  static final class TalkingRequest extends
            com.google.protobuf.GeneratedMessageLite<
                    TalkingRequest, TalkingRequest.DispatchBuilder> implements
            DispatchOrBuilder {
        private TalkingRequest() {
        }
        /**
         * This is a uint32 on the wire held in a Java int. Values above 2^31-1 read back as
         * negative, so use Integer.toUnsignedLong when comparing or printing.
         */
        private int requestUid_;
        public int getRequestUid() {
            return requestUid_;
        }
        private void setRequestUid3(int value) {

            requestUid_ = value;
        }
        private void clearRequestUid3() {

            requestUid_ = 0;
        }

        private int unicastUid_;
        /**
         * <code>uint32 unicastUid = 2;</code>
         */
        public int getUnicastUid() {
            return unicastUid_;
        }
        /**
         * <code>uint32 unicastUid = 2;</code>
         */
        private void setUnicastUid3(int value) {

            unicastUid_ = value;
        }
        /**
         * <code>uint32 unicastUid = 2;</code>
         */
        private void clearUnicastUid3() {

            unicastUid_ = 0;
        }

        private int operation_;
        /**
         * <pre>
         * 操作
         * </pre>
         *
         * <code>uint32 operation = 3;</code>
         */
        public int getOperation() {
            return operation_;
        }
        /**
         * <pre>
         * 操作
         * </pre>
         *
         * <code>uint32 operation = 3;</code>
         */
        private void setOperation3(int value) {

            operation_ = value;
        }
        /**
         * <pre>
         * 操作
         * </pre>
         *
         * <code>uint32 operation = 3;</code>
         */
        private void clearOperation3() {

            operation_ = 0;
        }

        private int type_;
        /**
         * <code>uint32 type = 4;</code>
         */
        public int getType() {
            return type_;
        }
        /**
         * <code>uint32 type = 4;</code>
         */
        private void setType2(int value) {

            type_ = value;
        }
        /**
         * <code>uint32 type = 4;</code>
         */
        private void clearType2() {

            type_ = 0;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {

            // Zero is the proto3 default and is never written. A reader sees an absent field as 0,
            // so 0 cannot be told apart from unset.
            if (requestUid_ != 0) {
                output.writeUInt32(1, requestUid_);
            }
            if (unicastUid_ != 0) {
                output.writeUInt32(2, unicastUid_);
            }
            if (operation_ != 0) {
                output.writeUInt32(3, operation_);
            }
            if (type_ != 0) {
                output.writeUInt32(4, type_);
            }
        }

        @Override
        public int getSerializedSize() {
            // The size is cached in memoizedSerializedSize, where -1 means not yet computed. The
            // cache holds only because a built message is not changed afterwards. Every condition
            // here must match writeTo, or the length prefixes written around this message will be
            // wrong.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (requestUid_ != 0) {
                // For example, requestUid 1 costs 2 bytes (one tag byte and one value byte) and
                // 300 costs 3. A value that reads as negative, i.e. above 2^31-1 as unsigned,
                // costs 6.
                size += CodedOutputStream
                        .computeUInt32Size(1, requestUid_);
            }
            if (unicastUid_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(2, unicastUid_);
            }
            if (operation_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(3, operation_);
            }
            if (type_ != 0) {
                size += CodedOutputStream
                        .computeUInt32Size(4, type_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parseFrom overload goes through the parser of DEFAULT_INSTANCE. Malformed input
         * throws InvalidProtocolBufferException, and empty input gives a message with every field
         * 0.
         */
        public static TalkingRequest parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static TalkingRequest parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static TalkingRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static TalkingRequest parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static TalkingRequest parseFrom(
                InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static TalkingRequest parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * parseDelimitedFrom reads a varint length prefix first and returns null if the stream is
         * already at its end.
         */
        public static TalkingRequest parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static TalkingRequest parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static TalkingRequest parseFrom(
                CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static TalkingRequest parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DispatchBuilder newBuilder() {
            // The builder starts from the shared default instance and copies it before the first
            // setter changes anything.
            return (DispatchBuilder) DEFAULT_INSTANCE.toBuilder();
        }
        public static DispatchBuilder newBuilder(TalkingRequest prototype) {
            // The non-zero fields of prototype are merged over the defaults, giving a builder with
            // the same values.
            return (DispatchBuilder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static final class DispatchBuilder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        TalkingRequest, DispatchBuilder> implements
                DispatchOrBuilder {
            // Construct using Messages.TalkingRequest.newBuilder()
            private DispatchBuilder() {
                super(DEFAULT_INSTANCE);
            }


            public int getRequestUid() {
                return instance.getRequestUid();
            }
            public DispatchBuilder setRequestUid(int value) {
                // copyOnWrite copies the shared instance before the first change, so messages
                // already built from this builder keep their values.
                copyOnWrite();
                instance.setRequestUid3(value);
                return this;
            }
            public DispatchBuilder clearRequestUid() {
                copyOnWrite();
                instance.clearRequestUid3();
                return this;
            }

            /**
             * <code>uint32 unicastUid = 2;</code>
             */
            public int getUnicastUid() {
                return instance.getUnicastUid();
            }
            /**
             * <code>uint32 unicastUid = 2;</code>
             */
            public DispatchBuilder setUnicastUid(int value) {
                copyOnWrite();
                instance.setUnicastUid3(value);
                return this;
            }
            /**
             * <code>uint32 unicastUid = 2;</code>
             */
            public DispatchBuilder clearUnicastUid() {
                copyOnWrite();
                instance.clearUnicastUid3();
                return this;
            }

            /**
             * <pre>
             * 操作
             * </pre>
             *
             * <code>uint32 operation = 3;</code>
             */
            public int getOperation() {
                return instance.getOperation();
            }
            /**
             * <pre>
             * 操作
             * </pre>
             *
             * <code>uint32 operation = 3;</code>
             */
            public DispatchBuilder setOperation(int value) {
                copyOnWrite();
                instance.setOperation3(value);
                return this;
            }
            /**
             * <pre>
             * 操作
             * </pre>
             *
             * <code>uint32 operation = 3;</code>
             */
            public DispatchBuilder clearOperation() {
                copyOnWrite();
                instance.clearOperation3();
                return this;
            }

            /**
             * <code>uint32 type = 4;</code>
             */
            public int getType() {
                return instance.getType();
            }
            /**
             * <code>uint32 type = 4;</code>
             */
            public DispatchBuilder setType(int value) {
                copyOnWrite();
                instance.setType2(value);
                return this;
            }
            /**
             * <code>uint32 type = 4;</code>
             */
            public DispatchBuilder clearType() {
                copyOnWrite();
                instance.clearType2();
                return this;
            }

        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TalkingRequest();
                }
                case IS_INITIALIZED: {
                    // Any non-null result counts as initialized. No field here is required, so the
                    // message is always initialized.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // There are no repeated or map fields to freeze, so there is nothing to do.
                    return null;
                }
                case NEW_BUILDER: {
                    return new DispatchBuilder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    TalkingRequest other = (TalkingRequest) arg1;
                    // The runtime uses VISIT both to merge and to compare. The boolean flags say
                    // whether each side has the field set, so in a merge a zero in other leaves
                    // this field's value in place.
                    requestUid_ = visitor.visitInt(requestUid_ != 0, requestUid_,
                            other.requestUid_ != 0, other.requestUid_);
                    unicastUid_ = visitor.visitInt(unicastUid_ != 0, unicastUid_,
                            other.unicastUid_ != 0, other.unicastUid_);
                    operation_ = visitor.visitInt(operation_ != 0, operation_,
                            other.operation_ != 0, other.operation_);
                    type_ = visitor.visitInt(type_ != 0, type_,
                            other.type_ != 0, other.type_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                // This case has no return of its own and falls through into GET_DEFAULT_INSTANCE,
                // so a stream merge returns DEFAULT_INSTANCE. That is why "fallthrough" is
                // suppressed, and putting another case between the two would change the result.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // A tag is (field number << 3) | wire type, so 8, 16, 24 and 32 are
                            // fields 1 to 4 as varints. readTag returns 0 at the end of input,
                            // which ends the loop. If a field appears twice, it is overwritten, so
                            // the last value on the wire wins.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Tags with unknown numbers or unexpected wire types are
                                    // skipped and dropped, so writeTo never writes them back out.
                                    // skipField returns false on an end-group tag.
                                    if (!input.skipField(tag)) {
                                        done = true;//无法跳过该字段时结束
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
                                    type_ = input.readUInt32();
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // dynamicMethod cannot throw checked exceptions, so parse errors leave it
                        // wrapped in a RuntimeException. setUnfinishedMessage attaches this partly
                        // filled message, which holds every field read before the failure.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Any other I/O failure becomes an InvalidProtocolBufferException that
                        // carries only the original message text. It is then wrapped the same way,
                        // and the original exception is not kept as a cause.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // This is double-checked locking. Because PARSER is volatile, the parser is
                    // created at most once, and a thread that sees it non-null sees it fully
                    // built.
                    if (PARSER == null) {
                        synchronized (TalkingRequest.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default: {
                    throw new UnsupportedOperationException();
                }
            }
        }


        private static final TalkingRequest DEFAULT_INSTANCE;
        static {
            // The default instance is frozen right after it is built and is shared by newBuilder,
            // parseFrom and getDefaultInstance. Every field in it is zero.
            DEFAULT_INSTANCE = new TalkingRequest();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static TalkingRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<TalkingRequest> PARSER;

        public static Parser<TalkingRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface ResponseOrBuilder extends
            MessageLiteOrBuilder {

    }

    /**
     * This is the response message with an int32 result, a string errorDesc and a nested
     * CommonRetInfo cret that may be unset.
     */
    public  static final class TalkingResponse extends
            com.google.protobuf.GeneratedMessageLite<
                    TalkingResponse, TalkingResponse.ResponseBuilder> implements
            ResponseOrBuilder {
        private TalkingResponse() {
            // errorDesc_ starts as "" and the setters reject null, so it is never null. writeTo
            // and getSerializedSize call isEmpty on it without a check.
            errorDesc_ = "";
        }
        private int result_;
        public int getResult() {
            return result_;
        }
        private void setResult5(int value) {

            result_ = value;
        }
        private void clearResult5() {

            result_ = 0;
        }

        private String errorDesc_;
        /**
         * <pre>
         * 错误描述
         * </pre>
         *
         * <code>string errorDesc = 2;</code>
         */
        public String getErrorDesc() {
            return errorDesc_;
        }
        /**
         * <pre>
         * 错误描述
         * </pre>
         *
         * <code>string errorDesc = 2;</code>
         */
        public ByteString
        getErrorDescBytes() {
            // This encodes a new ByteString on every call, so cache it when calling in a loop.
            return ByteString.copyFromUtf8(errorDesc_);
        }

        /**
         * <pre>
         * 错误描述
         * </pre>
         *
         * <code>string errorDesc = 2;</code>
         */
        private void setErrorDesc4(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            errorDesc_ = value;
        }
        /**
         * <pre>
         * 错误描述
         * </pre>
         *
         * <code>string errorDesc = 2;</code>
         */
        private void clearErrorDesc4() {

            // This resets to the default value, the empty string set in the constructor. An empty
            // errorDesc is not serialized.
            errorDesc_ = getDefaultInstance().getErrorDesc();
        }
        /**
         * <pre>
         * 错误描述
         * </pre>
         *
         * <code>string errorDesc = 2;</code>
         */
        private void setErrorDescBytes4(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Bytes that are not valid UTF-8 are rejected here, so errorDesc_ always holds text
            // that writeString encodes back to the same bytes.
            checkByteStringIsUtf8(value);
            errorDesc_ = value.toStringUtf8();
        }

        private HeaderOuterClass.CommonRetInfo cret_;
        /**
         * <code>.bilin.CommonRetInfo cret = 3;</code>
         */
        public boolean hasCret() {
            return cret_ != null;
        }
        /**
         * <code>.bilin.CommonRetInfo cret = 3;</code>
         */
        public HeaderOuterClass.CommonRetInfo getCret() {
            // This never returns null. When cret is unset it returns the shared default instance,
            // so use hasCret to tell an unset field from an empty one.
            return cret_ == null ? HeaderOuterClass.CommonRetInfo.getDefaultInstance() : cret_;
        }
        /**
         * <code>.bilin.CommonRetInfo cret = 3;</code>
         */
        private void setCret11(HeaderOuterClass.CommonRetInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            cret_ = value;

        }
        /**
         * <code>.bilin.CommonRetInfo cret = 3;</code>
         */
        private void setCret10(
                HeaderOuterClass.CommonRetInfo.Builder builderForValue) {
            // The builder is built once here, so later changes to builderForValue do not reach
            // this message.
            cret_ = builderForValue.build();

        }
        /**
         * <code>.bilin.CommonRetInfo cret = 3;</code>
         */
        private void mergeCret6(HeaderOuterClass.CommonRetInfo value) {
            // If cret is unset or is the default instance, value replaces it outright. Otherwise
            // the set fields of value are merged over the existing ones.
            if (cret_ != null &&
                    cret_ != HeaderOuterClass.CommonRetInfo.getDefaultInstance()) {
                cret_ =
                        HeaderOuterClass.CommonRetInfo.newBuilder(cret_).mergeFrom(value).buildPartial();
            } else {
                cret_ = value;
            }

        }
        /**
         * <code>.bilin.CommonRetInfo cret = 3;</code>
         */
        private void clearCret6() {
            cret_ = null;

        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {

            if (result_ != 0) {
                // result is int32, so a negative value is written sign-extended and takes 11 bytes
                // with its tag, against 2 for the value 1.
                output.writeInt32(1, result_);
            }
            // An empty errorDesc is skipped, the same as an unset string field. getSerializedSize
            // must use the same test.
            if (!errorDesc_.isEmpty()) {
                output.writeString(2, getErrorDesc());
            }
            // Presence goes by reference. A cret that is set but has no fields is still written as
            // an empty message (2 bytes: tag and zero length), while null writes nothing.
            if (cret_ != null) {
                output.writeMessage(3, getCret());
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (result_ != 0) {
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

        /**
         * Empty input gives a response with result 0, errorDesc "" and cret unset. Malformed input
         * throws InvalidProtocolBufferException.
         */
        public static TalkingResponse parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static TalkingResponse parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static TalkingResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static TalkingResponse parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static TalkingResponse parseFrom(InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static TalkingResponse parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static TalkingResponse parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static TalkingResponse parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static TalkingResponse parseFrom(
                CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static TalkingResponse parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ResponseBuilder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        public static ResponseBuilder newBuilder(TalkingResponse prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public static final class ResponseBuilder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        TalkingResponse, ResponseBuilder> implements
                ResponseOrBuilder {
            // Construct using Messages.TalkingResponse.newBuilder()
            private ResponseBuilder() {
                super(DEFAULT_INSTANCE);
            }


            public int getResult() {
                return instance.getResult();
            }
            public ResponseBuilder setResult(int value) {
                copyOnWrite();
                instance.setResult5(value);
                return this;
            }
            public ResponseBuilder clearResult() {
                copyOnWrite();
                instance.clearResult5();
                return this;
            }

            /**
             * <pre>
             * 错误描述
             * </pre>
             *
             * <code>string errorDesc = 2;</code>
             */
            public String getErrorDesc() {
                return instance.getErrorDesc();
            }
            /**
             * <pre>
             * 错误描述
             * </pre>
             *
             * <code>string errorDesc = 2;</code>
             */
            public ByteString
            getErrorDescBytes() {
                return instance.getErrorDescBytes();
            }
            /**
             * <pre>
             * 错误描述
             * </pre>
             *
             * <code>string errorDesc = 2;</code>
             */
            public ResponseBuilder setErrorDesc(
                    String value) {
                copyOnWrite();
                instance.setErrorDesc4(value);
                return this;
            }
            /**
             * <pre>
             * 错误描述
             * </pre>
             *
             * <code>string errorDesc = 2;</code>
             */
            public ResponseBuilder clearErrorDesc() {
                copyOnWrite();
                instance.clearErrorDesc4();
                return this;
            }
            /**
             * <pre>
             * 错误描述
             * </pre>
             *
             * <code>string errorDesc = 2;</code>
             */
            public ResponseBuilder setErrorDescBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setErrorDescBytes4(value);
                return this;
            }

            /**
             * <code>.bilin.CommonRetInfo cret = 3;</code>
             */
            public boolean hasCret() {
                return instance.hasCret();
            }
            /**
             * <code>.bilin.CommonRetInfo cret = 3;</code>
             */
            public HeaderOuterClass.CommonRetInfo getCret() {
                return instance.getCret();
            }
            /**
             * <code>.bilin.CommonRetInfo cret = 3;</code>
             */
            public ResponseBuilder setCret(HeaderOuterClass.CommonRetInfo value) {
                copyOnWrite();
                instance.setCret11(value);
                return this;
            }
            /**
             * <code>.bilin.CommonRetInfo cret = 3;</code>
             */
            public ResponseBuilder setCret(
                    HeaderOuterClass.CommonRetInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setCret10(builderForValue);
                return this;
            }
            /**
             * <code>.bilin.CommonRetInfo cret = 3;</code>
             */
            public ResponseBuilder mergeCret(HeaderOuterClass.CommonRetInfo value) {
                copyOnWrite();
                instance.mergeCret6(value);
                return this;
            }
            /**
             * <code>.bilin.CommonRetInfo cret = 3;</code>
             */
            public ResponseBuilder clearCret() {
                copyOnWrite();
                instance.clearCret6();
                return this;
            }

        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new TalkingResponse();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new ResponseBuilder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    TalkingResponse other = (TalkingResponse) arg1;
                    // As in the request, a zero result or an empty errorDesc in other does not
                    // overwrite this message's value during a merge.
                    result_ = visitor.visitInt(result_ != 0, result_,
                            other.result_ != 0, other.result_);
                    errorDesc_ = visitor.visitString(!errorDesc_.isEmpty(), errorDesc_,
                            !other.errorDesc_.isEmpty(), other.errorDesc_);
                    cret_ = (HeaderOuterClass.CommonRetInfo) visitor.visitMessage(cret_, other.cret_);
                    if (visitor == MergeFromVisitor
                            .INSTANCE) {
                    }
                    return this;
                }
                // Like the request, this case falls through into GET_DEFAULT_INSTANCE. Keep the
                // two cases next to each other.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    try {
                        boolean done = false;
                        while (!done) {
                            // 8 is field 1 as a varint. 18 and 26 are fields 2 and 3 as
                            // length-delimited values (2 << 3 | 2 and 3 << 3 | 2).
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    if (!input.skipField(tag)) {
                                        done = true;//无法跳过该字段时结束
                                    }
                                    break;
                                }
                                case 8: {

                                    result_ = input.readInt32();
                                    break;
                                }
                                case 18: {
                                    // readStringRequireUtf8 rejects invalid UTF-8 with
                                    // InvalidProtocolBufferException instead of replacing the bad
                                    // bytes.
                                    String s = input.readStringRequireUtf8();

                                    errorDesc_ = s;
                                    break;
                                }
                                case 26: {
                                    // If field 3 occurs more than once, or cret is already set,
                                    // the new value is merged into the old one field by field
                                    // instead of replacing it. buildPartial skips the
                                    // initialization check.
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
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    if (PARSER == null) {
                        synchronized (TalkingResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                default: {
                    throw new UnsupportedOperationException();
                }
            }
        }


        private static final TalkingResponse DEFAULT_INSTANCE;
        static {
            // The shared default has result 0, errorDesc "" and cret unset, and is frozen before
            // any use.
            DEFAULT_INSTANCE = new TalkingResponse();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static TalkingResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<TalkingResponse> PARSER;

        public static Parser<TalkingResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface PayloadOrBuilder extends
            MessageLiteOrBuilder {

    }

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

  /**
   * Fields: 1 result (int32), 2 errorDesc (string), 3 cRet (CommonRetInfo). A built message is
   * changed only through Builder, which copies before writing.
   */
  public  static final class SelectMatchingResponse extends
      com.google.protobuf.GeneratedMessageLite<
          SelectMatchingResponse, SelectMatchingResponse.Builder> implements
      ResultResponseOrBuilder {
    private SelectMatchingResponse() {
      // Strings start as "" rather than null, so writeTo, getSerializedSize and the visitor can
      // call isEmpty unguarded.
      errorDesc_ = "";
    }

    private int result_;

    public int getResult() {
      return result_;
    }

    private void setResult3(int value) {

      result_ = value;
    }

    private void clearResult3() {

      result_ = 0;
    }

    private String errorDesc_;

    public String getErrorDesc() {
      return errorDesc_;
    }

    public com.google.protobuf.ByteString
        getErrorDescBytes() {
      // Encodes on every call and returns a new ByteString each time.
      return com.google.protobuf.ByteString.copyFromUtf8(errorDesc_);
    }

    private void setErrorDesc2(
        String value) {
      if (value == null) { throw new NullPointerException(); }


      errorDesc_ = value;
    }

    private void clearErrorDesc2() {

      // The default instance holds "" from its constructor, so this resets the field to the empty
      // string.
      errorDesc_ = getDefaultInstance().getErrorDesc();
    }

    private void setErrorDescBytes2(
        com.google.protobuf.ByteString value) {
      if (value == null) { throw new NullPointerException(); }

      // Throws IllegalArgumentException on invalid UTF-8 before the field changes, so errorDesc_
      // always holds decodable text.
      checkByteStringIsUtf8(value);

      errorDesc_ = value.toStringUtf8();
    }

    private HeaderOuterClass.CommonRetInfo cRet_;

    public boolean hasCret() {
      return cRet_ != null;
    }

    /**
     * Never returns null. An unset field reads as the default CommonRetInfo; use hasCret to tell
     * unset from set-to-default.
     */
    public HeaderOuterClass.CommonRetInfo getCret() {
      return cRet_ == null ? HeaderOuterClass.CommonRetInfo.getDefaultInstance() : cRet_;
    }

    private void setCret7(HeaderOuterClass.CommonRetInfo value) {
      // Null is rejected; clearCret4 is the way to unset the field.
      if (value == null) { throw new NullPointerException(); }
      cRet_ = value;

    }

    private void setCret6(
        HeaderOuterClass.CommonRetInfo.Builder builderForValue) {
      cRet_ = builderForValue.build();

    }

    /**
     * If nothing is held, or only the shared default, value is taken as is. Otherwise value's set
     * fields are merged over a copy of the current message. buildPartial skips the initialization
     * check.
     */
    private void mergeCret4(HeaderOuterClass.CommonRetInfo value) {
      if (cRet_ != null &&
         cRet_ != HeaderOuterClass.CommonRetInfo.getDefaultInstance()) {
        cRet_ =
          HeaderOuterClass.CommonRetInfo.newBuilder(cRet_).mergeFrom(value).buildPartial();
      } else {
        cRet_ = value;
      }

    }

    private void clearCret4() {
      cRet_ = null;

    }

    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // A field equal to its default (0 or "") is not written, so after a round trip it cannot be
      // told apart from unset. Int32 sign-extends negatives: result_ = -1 costs 1 tag byte plus 10
      // value bytes, 11 in all.
      if (result_ != 0) {
        output.writeInt32(1, result_);
      }
      if (!errorDesc_.isEmpty()) {
        output.writeString(2, getErrorDesc());
      }
      // Presence depends on null, not on content. A set but empty CommonRetInfo is still written
      // as tag 26 plus a zero length byte, 2 bytes.
      if (cRet_ != null) {
        output.writeMessage(3, getCret());
      }
    }

    @Override
    public int getSerializedSize() {
      // -1 means not yet computed. After the first call the cached size is returned unchanged, so
      // it must not be computed before the last field change on this instance.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Must match writeTo exactly: same fields, same conditions, same encodings. Otherwise the
      // declared size and the bytes written disagree.
      if (result_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, result_);
      }
      if (!errorDesc_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getErrorDesc());
      }
      if (cRet_ != null) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, getCret());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static SelectMatchingResponse parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static SelectMatchingResponse parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SelectMatchingResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static SelectMatchingResponse parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SelectMatchingResponse parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static SelectMatchingResponse parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SelectMatchingResponse parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input);
    }
    public static SelectMatchingResponse parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SelectMatchingResponse parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static SelectMatchingResponse parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's set fields into a fresh builder; the prototype itself is left
     * unchanged.
     */
    public static Builder newBuilder(SelectMatchingResponse prototype) {
      return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new SelectMatchingResponse();
        }
        // Any non-null result means initialized. There are no required fields, so every instance
        // passes.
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
          SelectMatchingResponse other = (SelectMatchingResponse) arg1;
          // The visitor gets presence flags: a field counts as present only when non-zero or
          // non-empty. So a 0 or "" in other never replaces a value already set.
          result_ = visitor.visitInt(result_ != 0, result_,
              other.result_ != 0, other.result_);
          errorDesc_ = visitor.visitString(!errorDesc_.isEmpty(), errorDesc_,
              !other.errorDesc_.isEmpty(), other.errorDesc_);
          // Unlike the scalar fields, a set sub-message in other is merged into this one's cRet_.
          cRet_ = visitor.visitMessage(cRet_, other.cRet_);
          // No repeated fields, so the merge visitor needs no extra handling.
          GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
          return this;
        }
        // When the loop ends, control falls through into GET_DEFAULT_INSTANCE, so this case
        // returns DEFAULT_INSTANCE rather than this. The loop stops on tag 0 (end of input) or
        // when skipField refuses a tag.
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
                // Unlisted tags are skipped, so unknown fields do not stop parsing. skipField
                // returns false for an end-group tag, which ends the loop. Case order is
                // irrelevant here: default is taken only when no case matches.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is field 1 as a varint (1 << 3 | 0). A repeated occurrence overwrites the
                // earlier one, so the last value read wins.
                case 8: {

                  result_ = input.readInt32();
                  break;
                }
                // Tag 18 is field 2, length-delimited (2 << 3 | 2). readStringRequireUtf8 fails
                // the parse on bytes that are not valid UTF-8.
                case 18: {
                  String s = input.readStringRequireUtf8();

                  errorDesc_ = s;
                  break;
                }
                // Tag 26 is field 3, length-delimited (3 << 3 | 2). If field 3 appears more than
                // once, the new message is merged over the earlier one instead of replacing it.
                case 26: {
                  HeaderOuterClass.CommonRetInfo.Builder subBuilder = null;
                  if (cRet_ != null) {
                    subBuilder = cRet_.toBuilder();
                  }
                  cRet_ = input.readMessage(HeaderOuterClass.CommonRetInfo.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(cRet_);
                    cRet_ = subBuilder.buildPartial();
                  }

                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // dynamicMethod cannot throw checked exceptions, so parse errors are wrapped. The
              // unfinished message carries whatever fields were read before the failure.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              // Plain I/O failures are turned into the same wrapped protocol exception, with the
              // partial message attached.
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
          // Double-checked creation. PARSER is volatile, so a parser published by one thread is
          // seen fully built by others.
          if (PARSER == null) {              synchronized (SelectMatchingResponse.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<SelectMatchingResponse>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static final SelectMatchingResponse DEFAULT_INSTANCE;
    static {
      // This shared default is immutable. newBuilder starts from it and clearErrorDesc2 reads from
      // it, so it must never be changed in place.
      DEFAULT_INSTANCE = new SelectMatchingResponse();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static SelectMatchingResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<SelectMatchingResponse> PARSER;

    public static com.google.protobuf.Parser<SelectMatchingResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          SelectMatchingResponse, Builder> implements
        ResultResponseOrBuilder {
      // Construct using SelectMatchingResponse.newBuilder()
      private Builder() {
        // The builder starts on DEFAULT_INSTANCE. copyOnWrite makes a private copy before the
        // first change, so the shared default is never modified.
        super(DEFAULT_INSTANCE);
      }


      public int getResult() {
        return instance.getResult();
      }

      public Builder setResult(int value) {
        // copyOnWrite must come before every mutation. Otherwise the change would land in a
        // message that may already have been built and handed out.
        copyOnWrite();
        ((SelectMatchingResponse) instance).setResult3(value);
        return this;
      }

      public Builder clearResult() {
        copyOnWrite();
        ((SelectMatchingResponse) instance).clearResult3();
        return this;
      }

      public String getErrorDesc() {
        return instance.getErrorDesc();
      }

      public com.google.protobuf.ByteString
          getErrorDescBytes() {
        return instance.getErrorDescBytes();
      }

      public Builder setErrorDesc(
          String value) {
        copyOnWrite();
        ((SelectMatchingResponse) instance).setErrorDesc2(value);
        return this;
      }

      public Builder clearErrorDesc() {
        copyOnWrite();
        ((SelectMatchingResponse) instance).clearErrorDesc2();
        return this;
      }

      public Builder setErrorDescBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((SelectMatchingResponse) instance).setErrorDescBytes2(value);
        return this;
      }

      public boolean hasCret() {
        return instance.hasCret();
      }

      public HeaderOuterClass.CommonRetInfo getCret() {
        return instance.getCret();
      }

      public Builder setCret(HeaderOuterClass.CommonRetInfo value) {
        copyOnWrite();
        ((SelectMatchingResponse) instance).setCret7(value);
        return this;
        }

      public Builder setCret(
          HeaderOuterClass.CommonRetInfo.Builder builderForValue) {
        copyOnWrite();
        ((SelectMatchingResponse) instance).setCret6(builderForValue);
        return this;
      }

      public Builder mergeCret(HeaderOuterClass.CommonRetInfo value) {
        copyOnWrite();
        ((SelectMatchingResponse) instance).mergeCret4(value);
        return this;
      }

      public Builder clearCret() {
        copyOnWrite();
        ((SelectMatchingResponse) instance).clearCret4();
        return this;
      }
    }
  }

  public interface ResultResponseOrBuilder extends
          com.google.protobuf.MessageLiteOrBuilder {
  }

  public interface MatchInfoOrBuilder extends
          com.google.protobuf.MessageLiteOrBuilder {
  }

  /**
   * Fields: 1 matchid (string), 2 uid (uint32 held in an int). A built message is changed only
   * through Builder.
   */
  public  static final class SelectMatchingRequest extends
        com.google.protobuf.GeneratedMessageLite<
              SelectMatchingRequest, SelectMatchingRequest.Builder> implements
        MatchInfoOrBuilder {
      private SelectMatchingRequest() {
              // Starts as "" so isEmpty checks never meet null.
              matchid_ = "";
            }

      private String matchid_;

          public String getMatchid() {
              return matchid_;
            }

          public com.google.protobuf.ByteString
                    getMatchidBytes() {
              return com.google.protobuf.ByteString.copyFromUtf8(matchid_);
            }

      private void setMatchid3(
              String value) {
              // Null is rejected; clearMatchid resets the field to "".
              if (value == null) { throw new NullPointerException(); }


              matchid_ = value;
            }

      private void clearMatchid3() {

              matchid_ = getDefaultInstance().getMatchid();
            }

      private void setMatchidBytes3(
              com.google.protobuf.ByteString value) {
              if (value == null) { throw new NullPointerException(); }

              // Invalid UTF-8 throws IllegalArgumentException before matchid_ changes.
              checkByteStringIsUtf8(value);

              matchid_ = value.toStringUtf8();
            }

      private int uid_;

          public int getUid() {
              return uid_;
            }

      private void setUid7(int value) {

              uid_ = value;
            }

      private void clearUid7() {

              uid_ = 0;
            }

          @Override
          public void writeTo(com.google.protobuf.CodedOutputStream output)
                            throws java.io.IOException {
              // An empty matchid_ is not sent, so an empty id and an absent one read the same
              // after parsing.
              if (!matchid_.isEmpty()) {
                  output.writeString(1, getMatchid());
                }
              // uid_ goes out as uint32, so a negative int is sent as its unsigned value. For
              // example, -1 becomes tag 16 plus 0xFF 0xFF 0xFF 0xFF 0x0F, 6 bytes in all.
              if (uid_ != 0) {
                  output.writeUInt32(2, uid_);
                }
            }

          @Override
          public int getSerializedSize() {
              int size = memoizedSerializedSize;
              if (size != -1) return size;

              size = 0;
              // Must match writeTo field for field. For example, uid_ = -1 adds 6 bytes here.
              if (!matchid_.isEmpty()) {
                  size += com.google.protobuf.CodedOutputStream
                      .computeStringSize(1, getMatchid());
                }
              if (uid_ != 0) {
                  size += com.google.protobuf.CodedOutputStream
                      .computeUInt32Size(2, uid_);
                }
              memoizedSerializedSize = size;
              return size;
            }

      public static SelectMatchingRequest parseFrom(
              com.google.protobuf.ByteString data)
                  throws com.google.protobuf.InvalidProtocolBufferException {
              return GeneratedMessageLite.parseFrom(
                  DEFAULT_INSTANCE, data);
            }
      public static SelectMatchingRequest parseFrom(
              com.google.protobuf.ByteString data,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                  throws com.google.protobuf.InvalidProtocolBufferException {
              return GeneratedMessageLite.parseFrom(
                  DEFAULT_INSTANCE, data, extensionRegistry);
            }
      public static SelectMatchingRequest parseFrom(byte[] data)
                  throws com.google.protobuf.InvalidProtocolBufferException {
              return GeneratedMessageLite.parseFrom(
                  DEFAULT_INSTANCE, data);
            }
      public static SelectMatchingRequest parseFrom(
              byte[] data,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                  throws com.google.protobuf.InvalidProtocolBufferException {
              return GeneratedMessageLite.parseFrom(
                  DEFAULT_INSTANCE, data, extensionRegistry);
            }
      public static SelectMatchingRequest parseFrom(java.io.InputStream input)
                throws java.io.IOException {
              return GeneratedMessageLite.parseFrom(
                  DEFAULT_INSTANCE, input);
            }
      public static SelectMatchingRequest parseFrom(
              java.io.InputStream input,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                  throws java.io.IOException {
              return GeneratedMessageLite.parseFrom(
                  DEFAULT_INSTANCE, input, extensionRegistry);
          }
      public static SelectMatchingRequest parseDelimitedFrom(java.io.InputStream input)
                  throws java.io.IOException {
              return parseDelimitedFrom(
                  DEFAULT_INSTANCE, input);
            }
      public static SelectMatchingRequest parseDelimitedFrom(
              java.io.InputStream input,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                  throws java.io.IOException {
              return parseDelimitedFrom(
                  DEFAULT_INSTANCE, input, extensionRegistry);
            }
      public static SelectMatchingRequest parseFrom(
              com.google.protobuf.CodedInputStream input)
                  throws java.io.IOException {
              return GeneratedMessageLite.parseFrom(
                  DEFAULT_INSTANCE, input);
        }
      public static SelectMatchingRequest parseFrom(
              com.google.protobuf.CodedInputStream input,
              com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                  throws java.io.IOException {
              return GeneratedMessageLite.parseFrom(
                  DEFAULT_INSTANCE, input, extensionRegistry);
            }

      public static Builder newBuilder() {
          return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
      public static Builder newBuilder(SelectMatchingRequest prototype) {
          return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

          @Override
          protected final Object dynamicMethod(
              MethodToInvoke method,
              Object arg0, Object arg1) {
              switch (method) {
              case NEW_MUTABLE_INSTANCE: {
                      return new SelectMatchingRequest();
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
                      SelectMatchingRequest other = (SelectMatchingRequest) arg1;
                      // Same presence rule: an empty matchid or a zero uid in other leaves this
                      // message's value in place.
                      matchid_ = visitor.visitString(!matchid_.isEmpty(), matchid_,
                              !other.matchid_.isEmpty(), other.matchid_);
                      uid_ = visitor.visitInt(uid_ != 0, uid_,
                              other.uid_ != 0, other.uid_);
                      // No repeated fields, so the merge visitor needs no extra handling.
                      GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                      return this;
                    }
              // When the loop ends, control falls through into GET_DEFAULT_INSTANCE, so this case
              // returns DEFAULT_INSTANCE. The loop stops on tag 0 or when skipField refuses a tag.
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
                              // Tag 10 is field 1, length-delimited (1 << 3 | 2). Invalid UTF-8
                              // fails the parse.
                              case 10: {
                                      String s = input.readStringRequireUtf8();

                                      matchid_ = s;
                                      break;
                                    }
                              // Tag 16 is field 2 as a varint (2 << 3 | 0). It is read as unsigned
                              // 32 bits into a signed int, so values above 2147483647 come back
                              // negative.
                              case 16: {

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
                      // Double-checked creation on the volatile PARSER, so at most one parser is
                      // kept once published.
                      if (PARSER == null) {              synchronized (SelectMatchingRequest.class) {
                                      if (PARSER == null) {
                                              PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<SelectMatchingRequest>(
                                                      DEFAULT_INSTANCE);
                                            }
                                      }
                                  }
                              return PARSER;
                            }
              }
              throw new UnsupportedOperationException();
            }

      private static final SelectMatchingRequest DEFAULT_INSTANCE;
      static {
              DEFAULT_INSTANCE = new SelectMatchingRequest();
              DEFAULT_INSTANCE.makeImmutable();
            }

      public static SelectMatchingRequest getDefaultInstance() {
              return DEFAULT_INSTANCE;
            }

      private static volatile com.google.protobuf.Parser<SelectMatchingRequest> PARSER;

      public static com.google.protobuf.Parser<SelectMatchingRequest> parser() {
              return DEFAULT_INSTANCE.getParserForType();
            }

      public static final class Builder extends
              com.google.protobuf.GeneratedMessageLite.Builder<
                      SelectMatchingRequest, Builder> implements
              MatchInfoOrBuilder {
          // Construct using SelectMatchingRequest.newBuilder()
          private Builder() {
                      super(DEFAULT_INSTANCE);
                    }


          public String getMatchid() {
                      return instance.getMatchid();
                    }

          public com.google.protobuf.ByteString
                  getMatchidBytes() {
                      return instance.getMatchidBytes();
                    }

              public Builder setMatchid(
                      String value) {
                      copyOnWrite();
                      ((SelectMatchingRequest) instance).setMatchid3(value);
                      return this;
                    }

              public Builder clearMatchid() {
                      copyOnWrite();
                      ((SelectMatchingRequest) instance).clearMatchid3();
                      return this;
                    }

              public Builder setMatchidBytes(
                      com.google.protobuf.ByteString value) {
                      copyOnWrite();
                      ((SelectMatchingRequest) instance).setMatchidBytes3(value);
                      return this;
                    }

                    public int getUid() {
                      return instance.getUid();
                    }

              public Builder setUid(int value) {
                      copyOnWrite();
                      ((SelectMatchingRequest) instance).setUid7(value);
                      return this;
                    }

              public Builder clearUid() {
                      copyOnWrite();
                      ((SelectMatchingRequest) instance).clearUid7();
                      return this;
                    }
        }
    }

    public interface DetailOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Request message with four proto3 fields: sex (1), matchType (2), province (3) and matchid
     * (4). Zero and "" mean unset, and fields can only be set through the builder.
     */
    public static final class CancelMatchRequest extends
            GeneratedMessageLite<CancelMatchRequest, CancelMatchRequest.MatchInfoBuilder> implements
            EventOrBuilder {
        private static final CancelMatchRequest defaultInstance = new CancelMatchRequest();

        public static com.google.protobuf.Parser<CancelMatchRequest> parser() {
            return defaultInstance.getParserForType();
        }

        private int sex;
        private int matchType;
        private String province = "";
        private String matchid = "";

        private CancelMatchRequest() {
        }

        public int getSex() {
            return sex;
        }

        private void setSex(int value) {

            sex = value;
        }

        private void clearSex() {

            sex = 0;
        }

        public int getMatchType() {
            return matchType;
        }

        private void setMatchType(int value) {

            matchType = value;
        }

        private void clearMatchType() {

            matchType = 0;
        }

        public String getProvince() {
            return province;
        }

        public ByteString getProvinceBytes() {
            // Encodes a new ByteString on every call, so callers needing the bytes repeatedly
            // should keep the result.
            return ByteString.copyFromUtf8(province);
        }

        private void setProvince(
                String value) {
            // Null is refused. An empty string is allowed and means the field is not written.
            if (value == null) {
                throw new NullPointerException();
            }

            province = value;
        }

        private void clearProvince() {

            // Resets to the default instance's value, which is the same as setting the empty
            // string.
            province = getDefaultInstance().getProvince();
        }

        private void setProvinceBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 is rejected before assignment, so province keeps its previous value on
            // failure.
            checkByteStringIsUtf8(value);
            province = value.toStringUtf8();

        }

        public String getMatchid() {
            return matchid;
        }

        public ByteString getMatchidBytes() {
            return ByteString.copyFromUtf8(matchid);
        }

        private void setMatchid(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            matchid = value;
        }

        private void clearMatchid() {

            matchid = getDefaultInstance().getMatchid();
        }

        private void setMatchidBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 is rejected before assignment, so matchid keeps its previous value on
            // failure.
            checkByteStringIsUtf8(value);
            matchid = value.toStringUtf8();

        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Zero and empty values are the proto3 defaults and are left off the wire. The reader
            // restores them because fields start at 0 and "". This must skip exactly the fields
            // getSerializedSize skips, or the precomputed length will not match the bytes written.
            if (sex != 0) {
                output.writeInt32(1, sex);
            }
            if (matchType != 0) {
                output.writeInt32(2, matchType);
            }
            if (!province.isEmpty()) {
                output.writeString(3, getProvince());
            }
            if (!matchid.isEmpty()) {
                output.writeString(4, getMatchid());
            }
        }

        @Override
        public int getSerializedSize() {
            // -1 means the size has not been computed yet. The cached value stays correct only
            // because a built message is not mutated: the setters are private and reached only
            // through the builder's copyOnWrite.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Example: sex = 1 costs 2 bytes, the tag byte 8 plus one varint byte. A negative
            // int32 is sign-extended to a 10-byte varint, so it costs 11. Province "ab" costs 4:
            // tag, length 2, and two bytes.
            if (sex != 0) {
                size += CodedOutputStream
                        .computeInt32Size(1, sex);
            }
            if (matchType != 0) {
                size += CodedOutputStream
                        .computeInt32Size(2, matchType);
            }
            if (!province.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(3, getProvince());
            }
            if (!matchid.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(4, getMatchid());
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static CancelMatchRequest parseFrom(
                ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(defaultInstance, data);
        }

        public static CancelMatchRequest parseFrom(
                ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(defaultInstance, data, extensionRegistry);
        }

        public static CancelMatchRequest parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(defaultInstance, data);
        }

        public static CancelMatchRequest parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(defaultInstance, data, extensionRegistry);
        }

        public static CancelMatchRequest parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(defaultInstance, input);
        }

        public static CancelMatchRequest parseFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(defaultInstance, input, extensionRegistry);
        }

        public static CancelMatchRequest parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(defaultInstance, input);
        }

        public static CancelMatchRequest parseDelimitedFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(defaultInstance, input, extensionRegistry);
        }

        public static CancelMatchRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(defaultInstance, input);
        }

        public static CancelMatchRequest parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(defaultInstance, input, extensionRegistry);
        }

        public static CancelMatchRequest.MatchInfoBuilder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static CancelMatchRequest.MatchInfoBuilder newBuilder(CancelMatchRequest prototype) {
            // Starts from the default and merges prototype in, so the builder ends up holding the
            // same field values as prototype.
            return ((MatchInfoBuilder) defaultInstance.toBuilder()).mergeFrom(prototype);
        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new CancelMatchRequest();
                }
                case IS_INITIALIZED: {
                    return defaultInstance;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new MatchInfoBuilder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor =
                            (GeneratedMessageLite.Visitor) arg0;
                    CancelMatchRequest other = (CancelMatchRequest) arg1;
                    // Combines this message with other field by field. Each call receives whether
                    // each side holds a non-default value, so a merging visitor can keep this
                    // side's value when other's is the default.
                    sex = visitor.visitInt(sex != 0, sex, other.sex != 0, other.sex);
                    matchType = visitor.visitInt(matchType != 0, matchType, other.matchType != 0, other.matchType);
                    province = visitor.visitString(!province.isEmpty(), province,
                            !other.province.isEmpty(), other.province);
                    matchid = visitor.visitString(!matchid.isEmpty(), matchid,
                            !other.matchid.isEmpty(), other.matchid);
                    MergeFromVisitor unused = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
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
                            // Tags are (field number << 3) | wire type: 8 is field 1 as a varint,
                            // 16 field 2 as a varint, 26 field 3 length-delimited, 34 field 4
                            // length-delimited. Java matches case labels by value, so default
                            // coming first does not catch the known tags.
                            switch (tag) {
                                // readTag returns 0 at end of input, which ends the loop.
                                case 0:
                                    done = true;
                                    break;
                                default: {
                                    // Unknown fields are skipped and not kept, so re-serializing
                                    // drops them. skipField returns false on an end-group tag,
                                    // which also ends this message.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                                case 8: {

                                    // If a tag repeats, the later value overwrites the earlier
                                    // one, so the last occurrence wins.
                                    sex = input.readInt32();
                                    break;
                                }
                                case 16: {

                                    matchType = input.readInt32();
                                    break;
                                }
                                case 26: {
                                    // readStringRequireUtf8 rejects malformed UTF-8 with an
                                    // InvalidProtocolBufferException, which the catch below wraps.
                                    String s = input.readStringRequireUtf8();

                                    province = s;
                                    break;
                                }
                                case 34: {
                                    String s = input.readStringRequireUtf8();

                                    matchid = s;
                                    break;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so parse errors leave
                            // wrapped in a RuntimeException. setUnfinishedMessage attaches this
                            // partly filled message.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Any other I/O error is first turned into an
                            // InvalidProtocolBufferException, keeping only its message text.
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        } finally {
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE: {
                    break;
                }
                case GET_PARSER: {
                    // Double-checked lazy creation. Because parser is volatile, a thread that sees
                    // it non-null also sees a fully constructed parser.
                    if (parser == null) {
                        synchronized (CancelMatchRequest.class) {
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                            }
                        }
                    }
                    return parser;
                }
                default:
                    throw new UnsupportedOperationException();
            }
            // GET_DEFAULT_INSTANCE and a finished MERGE_FROM_STREAM both fall through to here and
            // return the default instance.
            return defaultInstance;
        }

        private static volatile com.google.protobuf.Parser<CancelMatchRequest> parser;

        public static CancelMatchRequest getDefaultInstance() {
            return defaultInstance;
        }

        static {
            // Freezes the shared default instance. Builders start from it and copy before writing,
            // so it must never change.
            defaultInstance.makeImmutable();
        }

        /**
         * Holds a mutable copy in instance. Every setter and clear copies first, then returns this
         * for chaining.
         */
        public static final class MatchInfoBuilder extends GeneratedMessageLite.Builder<CancelMatchRequest, CancelMatchRequest.MatchInfoBuilder> implements
                EventOrBuilder {

            private MatchInfoBuilder() {
                super(CancelMatchRequest.defaultInstance);
            }

            public int getSex() {
                return instance.getSex();
            }

            public MatchInfoBuilder setSex(int value) {
                // copyOnWrite must run before every mutation, so a message already returned by
                // build() keeps its values.
                copyOnWrite();
                ((CancelMatchRequest) instance).setSex(value);
                return this;
            }

            public MatchInfoBuilder clearSex() {
                copyOnWrite();
                ((CancelMatchRequest) instance).clearSex();
                return this;
            }

            public int getMatchType() {
                return instance.getMatchType();
            }

            public MatchInfoBuilder setMatchType(int value) {
                copyOnWrite();
                ((CancelMatchRequest) instance).setMatchType(value);
                return this;
            }

            public MatchInfoBuilder clearMatchType() {
                copyOnWrite();
                ((CancelMatchRequest) instance).clearMatchType();
                return this;
            }

            public String getProvince() {
                return instance.getProvince();
            }

            public ByteString getProvinceBytes() {
                return instance.getProvinceBytes();
            }

            public MatchInfoBuilder setProvince(
                    String value) {
                copyOnWrite();
                ((CancelMatchRequest) instance).setProvince(value);
                return this;
            }

            public MatchInfoBuilder clearProvince() {
                copyOnWrite();
                ((CancelMatchRequest) instance).clearProvince();
                return this;
            }

            public MatchInfoBuilder setProvinceBytes(
                    ByteString value) {
                copyOnWrite();
                ((CancelMatchRequest) instance).setProvinceBytes(value);
                return this;
            }

            public String getMatchid() {
                return instance.getMatchid();
            }

            public ByteString getMatchidBytes() {
                return instance.getMatchidBytes();
            }

            public MatchInfoBuilder setMatchid(
                    String value) {
                copyOnWrite();
                ((CancelMatchRequest) instance).setMatchid(value);
                return this;
            }

            public MatchInfoBuilder clearMatchid() {
                copyOnWrite();
                ((CancelMatchRequest) instance).clearMatchid();
                return this;
            }

            public MatchInfoBuilder setMatchidBytes(
                    ByteString value) {
                copyOnWrite();
                ((CancelMatchRequest) instance).setMatchidBytes(value);
                return this;
            }
        }
    }

    /**
     * Response message with result (1), errorDesc (2) and the message field cret (3). Unlike the
     * scalars, cret tracks presence by being null or not.
     */
    public static final class CancelMatchResponse extends
            GeneratedMessageLite<CancelMatchResponse, CancelMatchResponse.ResultResponseBuilder> implements
            ExtraOrBuilder {
        private static final CancelMatchResponse defaultInstance = new CancelMatchResponse();

        public static com.google.protobuf.Parser<CancelMatchResponse> parser() {
            return defaultInstance.getParserForType();
        }

        private int result;
        private HeaderOuterClass.CommonRetInfo cret;
        private String errorDesc = "";

        private CancelMatchResponse() {
        }

        public int getResult() {
            return result;
        }

        private void setResult(int value) {

            result = value;
        }

        private void clearResult() {

            result = 0;
        }

        public String getErrorDesc() {
            return errorDesc;
        }

        public ByteString getErrorDescBytes() {
            return ByteString.copyFromUtf8(errorDesc);
        }

        private void setErrorDesc(
                String value) {
            // Null is refused. An empty string is allowed and means the field is not written.
            if (value == null) {
                throw new NullPointerException();
            }

            errorDesc = value;
        }

        private void clearErrorDesc() {

            errorDesc = getDefaultInstance().getErrorDesc();
        }

        private void setErrorDescBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Invalid UTF-8 is rejected before assignment, so errorDesc keeps its previous value
            // on failure.
            checkByteStringIsUtf8(value);
            errorDesc = value.toStringUtf8();

        }

        public boolean hasCret() {
            return cret != null;
        }

        public HeaderOuterClass.CommonRetInfo getCret() {
            // Never returns null. An absent cret reads as the shared default instance, so only
            // hasCret tells absence apart from an empty value.
            return cret == null ? HeaderOuterClass.CommonRetInfo.getDefaultInstance() : cret;
        }

        private void setCret(HeaderOuterClass.CommonRetInfo value) {
            if (value == null) {
                throw new NullPointerException();
            }
            cret = value;

        }

        private void setCret(
                HeaderOuterClass.CommonRetInfo.Builder builderForValue) {
            // A null builder fails with NullPointerException when build is called.
            cret = builderForValue.build();

        }

        private void mergeCret(HeaderOuterClass.CommonRetInfo value) {
            // An absent or default cret is simply replaced by value. Otherwise value's fields are
            // merged onto a builder started from the current cret.
            if (cret != null &&
                    cret != HeaderOuterClass.CommonRetInfo.getDefaultInstance()) {
                cret =
                        HeaderOuterClass.CommonRetInfo.newBuilder(cret).mergeFrom(value).buildPartial();
            } else {
                cret = value;
            }

        }

        private void clearCret() {
            cret = null;

        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (result != 0) {
                output.writeInt32(1, result);
            }
            if (!errorDesc.isEmpty()) {
                output.writeString(2, getErrorDesc());
            }
            // cret is written whenever it is non-null, even if it has no fields set, so its
            // presence survives a round trip. hasCret reports that presence.
            if (cret != null) {
                output.writeMessage(3, getCret());
            }
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (result != 0) {
                size += CodedOutputStream
                        .computeInt32Size(1, result);
            }
            if (!errorDesc.isEmpty()) {
                size += CodedOutputStream
                        .computeStringSize(2, getErrorDesc());
            }
            // computeMessageSize counts the tag and the length prefix as well as the nested
            // message bytes.
            if (cret != null) {
                size += CodedOutputStream
                        .computeMessageSize(3, getCret());
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static CancelMatchResponse parseFrom(
                ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(defaultInstance, data);
        }

        public static CancelMatchResponse parseFrom(
                ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(defaultInstance, data, extensionRegistry);
        }

        public static CancelMatchResponse parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(defaultInstance, data);
        }

        public static CancelMatchResponse parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(defaultInstance, data, extensionRegistry);
        }

        public static CancelMatchResponse parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(defaultInstance, input);
        }

        public static CancelMatchResponse parseFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(defaultInstance, input, extensionRegistry);
        }

        public static CancelMatchResponse parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(defaultInstance, input);
        }

        public static CancelMatchResponse parseDelimitedFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(defaultInstance, input, extensionRegistry);
        }

        public static CancelMatchResponse parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(defaultInstance, input);
        }

        public static CancelMatchResponse parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(defaultInstance, input, extensionRegistry);
        }

        public static CancelMatchResponse.ResultResponseBuilder newBuilder() {
            return defaultInstance.toBuilder();
        }

        public static CancelMatchResponse.ResultResponseBuilder newBuilder(CancelMatchResponse prototype) {
            return ((ResultResponseBuilder) defaultInstance.toBuilder()).mergeFrom(prototype);
        }

        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new CancelMatchResponse();
                }
                case IS_INITIALIZED: {
                    return defaultInstance;
                }
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new ResultResponseBuilder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor =
                            (GeneratedMessageLite.Visitor) arg0;
                    CancelMatchResponse other = (CancelMatchResponse) arg1;
                    result = visitor.visitInt(result != 0, result, other.result != 0, other.result);
                    errorDesc = visitor.visitString(!errorDesc.isEmpty(), errorDesc,
                            !other.errorDesc.isEmpty(), other.errorDesc);
                    // For a merge, the two cret messages are combined rather than one replacing
                    // the other.
                    cret = visitor.visitMessage(cret, other.cret);
                    MergeFromVisitor unused = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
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
                            // Tags are (field number << 3) | wire type: 8 is field 1 as a varint,
                            // 18 field 2 length-delimited, 26 field 3 length-delimited.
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

                                    result = input.readInt32();
                                    break;
                                }
                                case 18: {
                                    // readStringRequireUtf8 rejects malformed UTF-8 with an
                                    // InvalidProtocolBufferException, which the catch below wraps.
                                    String s = input.readStringRequireUtf8();

                                    errorDesc = s;
                                    break;
                                }
                                case 26: {
                                    // A repeated field 3 on the wire is merged into the cret
                                    // already read rather than replacing it. buildPartial skips
                                    // the initialization check.
                                    HeaderOuterClass.CommonRetInfo.Builder subBuilder = null;
                                    if (cret != null) {
                                        subBuilder = cret.toBuilder();
                                    }
                                    cret = input.readMessage(HeaderOuterClass.CommonRetInfo.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(cret);
                                        cret = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        } finally {
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE: {
                    break;
                }
                case GET_PARSER: {
                    if (parser == null) {
                        synchronized (CancelMatchResponse.class) {
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                            }
                        }
                    }
                    return parser;
                }
                default:
                    throw new UnsupportedOperationException();
            }
            return defaultInstance;
        }

        private static volatile com.google.protobuf.Parser<CancelMatchResponse> parser;

        public static CancelMatchResponse getDefaultInstance() {
            return defaultInstance;
        }

        static {
            defaultInstance.makeImmutable();
        }

        /**
         * Holds a mutable copy in instance. Every setter and clear copies first, then returns this
         * for chaining.
         */
        public static final class ResultResponseBuilder extends GeneratedMessageLite.Builder<CancelMatchResponse, CancelMatchResponse.ResultResponseBuilder> implements
                ExtraOrBuilder {

            private ResultResponseBuilder() {
                super(CancelMatchResponse.defaultInstance);
            }

            public int getResult() {
                return instance.getResult();
            }

            public ResultResponseBuilder setResult(int value) {
                copyOnWrite();
                ((CancelMatchResponse) instance).setResult(value);
                return this;
            }

            public ResultResponseBuilder clearResult() {
                copyOnWrite();
                ((CancelMatchResponse) instance).clearResult();
                return this;
            }

            public String getErrorDesc() {
                return instance.getErrorDesc();
            }

            public ByteString getErrorDescBytes() {
                return instance.getErrorDescBytes();
            }

            public ResultResponseBuilder setErrorDesc(
                    String value) {
                copyOnWrite();
                ((CancelMatchResponse) instance).setErrorDesc(value);
                return this;
            }

            public ResultResponseBuilder clearErrorDesc() {
                copyOnWrite();
                ((CancelMatchResponse) instance).clearErrorDesc();
                return this;
            }

            public ResultResponseBuilder setErrorDescBytes(
                    ByteString value) {
                copyOnWrite();
                ((CancelMatchResponse) instance).setErrorDescBytes(value);
                return this;
            }

            public boolean hasCret() {
                return instance.hasCret();
            }

            public HeaderOuterClass.CommonRetInfo getCret() {
                return instance.getCret();
            }

            public ResultResponseBuilder setCret(HeaderOuterClass.CommonRetInfo value) {
                copyOnWrite();
                ((CancelMatchResponse) instance).setCret(value);
                return this;
            }

            public ResultResponseBuilder setCret(
                    HeaderOuterClass.CommonRetInfo.Builder builderForValue) {
                copyOnWrite();
                ((CancelMatchResponse) instance).setCret(builderForValue);
                return this;
            }

            public ResultResponseBuilder mergeCret(HeaderOuterClass.CommonRetInfo value) {
                copyOnWrite();
                ((CancelMatchResponse) instance).mergeCret(value);
                return this;
            }

            public ResultResponseBuilder clearCret() {
                copyOnWrite();
                ((CancelMatchResponse) instance).clearCret();
                return this;
            }
        }
    }

  public interface OnlineStatsRspOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
  }

  /**
   * <pre>
   *统计总在线人数,总的男女生人数
   * </pre>
   */
  public  static final class OnlineStatsRsp extends
      com.google.protobuf.GeneratedMessageLite<
          OnlineStatsRsp, OnlineStatsRsp.Builder> implements OnlineStatsRspOrBuilder {
    /**
     * Only the static block and the NEW_MUTABLE_INSTANCE case create instances. Every field starts
     * at its proto3 default: zero, an empty string, or no cret.
     */
    private OnlineStatsRsp() {
    }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
            OnlineStatsRsp, OnlineStatsRsp.Builder> implements OnlineStatsRspOrBuilder {
      // Construct using Messages.OnlineStatsRsp.newBuilder()
      private Builder() {
        // The builder starts from the immutable default instance. copyOnWrite() in each setter
        // swaps in a private copy before the first change, so a message already returned by
        // build() is never changed afterwards.
        super(DEFAULT_INSTANCE);
      }


      public int getResult() {
        return instance.getResult();
      }

      public Builder setResult(int value) {
        copyOnWrite();
        ((OnlineStatsRsp)this.instance).setResult10(value);
        return this;
      }

      public Builder clearResult() {
        copyOnWrite();
        ((OnlineStatsRsp)this.instance).clearResult10();
        return this;
      }

      public String getErrorDesc() {
        return instance.getErrorDesc();
      }
      public com.google.protobuf.ByteString
          getErrorDescBytes() {
        return instance.getErrorDescBytes();
      }

      public Builder setErrorDesc(
          String value) {
        copyOnWrite();
        ((OnlineStatsRsp)this.instance).setErrorDesc9(value);
        return this;
      }
      public Builder clearErrorDesc() {
        copyOnWrite();
        ((OnlineStatsRsp)this.instance).clearErrorDesc9();
        return this;
      }

      public Builder setErrorDescBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((OnlineStatsRsp)this.instance).setErrorDescBytes9(value);
        return this;
      }

      /**
       * Nothing here ties this count to maleCount plus femaleCount. Each of the three is set and
       * encoded on its own.
       */
      public int getOnlineUserCount() {
        return instance.getOnlineUserCount();
      }

      public Builder setOnlineUserCount(int value) {
        copyOnWrite();
        ((OnlineStatsRsp)this.instance).setOnlineUserCount2(value);
        return this;
      }
      public Builder clearOnlineUserCount() {
        copyOnWrite();
        ((OnlineStatsRsp)this.instance).clearOnlineUserCount2();
        return this;
      }

      public int getMaleCount() {
        return instance.getMaleCount();
      }

      public Builder setMaleCount(int value) {
        copyOnWrite();
        ((OnlineStatsRsp)this.instance).setMaleCount2(value);
        return this;
      }
      public Builder clearMaleCount() {
        copyOnWrite();
        ((OnlineStatsRsp)this.instance).clearMaleCount2();
        return this;
      }

      public int getFemaleCount() {
        return instance.getFemaleCount();
      }

      public Builder setFemaleCount(int value) {
        copyOnWrite();
        ((OnlineStatsRsp)this.instance).setFemaleCount2(value);
        return this;
      }
      public Builder clearFemaleCount() {
        copyOnWrite();
        ((OnlineStatsRsp)this.instance).clearFemaleCount2();
        return this;
      }

      public boolean hasCret() {
        return instance.hasCret();
      }
      public HeaderOuterClass.CommonRetInfo getCret() {
        return instance.getCret();
      }
      public Builder setCret(HeaderOuterClass.CommonRetInfo value) {
        copyOnWrite();
        ((OnlineStatsRsp)this.instance).setCret21(value);
        return this;
      }
      public Builder setCret(
          HeaderOuterClass.CommonRetInfo.Builder builderForValue) {
        copyOnWrite();
        ((OnlineStatsRsp)this.instance).setCret20(builderForValue);
        return this;
      }
      public Builder mergeCret(HeaderOuterClass.CommonRetInfo value) {
        copyOnWrite();
        ((OnlineStatsRsp)this.instance).mergeCret11(value);
        return this;
      }
      public Builder clearCret() {
        copyOnWrite();
        ((OnlineStatsRsp)this.instance).clearCret11();
        return this;
      }
    }

    /**
     * The three count fields are encoded as uint32 but held in a Java int. A wire value above
     * 2147483647 therefore reads back as a negative int. It is written back with the same bits, so
     * a round trip does not change it.
     */
    private int result_;
    private int onlineUserCount_;
    private int maleCount_;
    private int femaleCount_;
    /**
     * <pre>
     *返回码
     * </pre>
     */
    private HeaderOuterClass.CommonRetInfo cret_;
    private String errorDesc_ = "";

    public int getResult() {
      return result_;
    }

    private void setResult10(int value) {
      result_ = value;
    }

    private void clearResult10() {
      result_ = 0;
    }

    public String getErrorDesc() {
      return errorDesc_;
    }

    public ByteString getErrorDescBytes() {
      return ByteString.copyFromUtf8(errorDesc_);
    }

    private void setErrorDesc9(String value) {
      if (value == null) {
        throw new NullPointerException();
      }
      errorDesc_ = value;
    }

    private void clearErrorDesc9() {
      errorDesc_ = getDefaultInstance().getErrorDesc();
    }

    /**
     * The UTF-8 check runs before the assignment. Bytes that fail it throw, and errorDesc_ keeps
     * its old value.
     */
    private void setErrorDescBytes9(ByteString value) {
      if (value == null) {
        throw new NullPointerException();
      }
      checkByteStringIsUtf8(value);
      errorDesc_ = value.toStringUtf8();
    }

    public int getOnlineUserCount() {
      return onlineUserCount_;
    }

    private void setOnlineUserCount2(int value) {
      onlineUserCount_ = value;
    }

    private void clearOnlineUserCount2() {
      onlineUserCount_ = 0;
    }

    public int getMaleCount() {
      return maleCount_;
    }

    private void setMaleCount2(int value) {
      maleCount_ = value;
    }

    private void clearMaleCount2() {
      maleCount_ = 0;
    }

    public int getFemaleCount() {
      return femaleCount_;
    }

    private void setFemaleCount2(int value) {
      femaleCount_ = value;
    }

    private void clearFemaleCount2() {
      femaleCount_ = 0;
    }

    /**
     * Only the message field tracks presence. For the scalar and string fields an explicit zero or
     * "" cannot be told apart from unset, and neither is ever written.
     */
    public boolean hasCret() {
      return cret_ != null;
    }

    public HeaderOuterClass.CommonRetInfo getCret() {
      return cret_ == null ? HeaderOuterClass.CommonRetInfo.getDefaultInstance() : cret_;
    }

    private void setCret21(HeaderOuterClass.CommonRetInfo value) {
      if (value == null) {
        throw new NullPointerException();
      }
      cret_ = value;
    }

    private void setCret20(HeaderOuterClass.CommonRetInfo.Builder builderForValue) {
      cret_ = builderForValue.build();
    }

    /**
     * A cret that is absent or is the shared default instance is replaced outright. Otherwise the
     * fields of value are merged over the existing ones into a new object, and the old cret_ is
     * not modified.
     */
    private void mergeCret11(HeaderOuterClass.CommonRetInfo value) {
      if (cret_ != null && cret_ != HeaderOuterClass.CommonRetInfo.getDefaultInstance()) {
        cret_ = HeaderOuterClass.CommonRetInfo.newBuilder(cret_).mergeFrom(value).buildPartial();
      } else {
        cret_ = value;
      }
    }

    private void clearCret11() {
      cret_ = null;
    }

    /**
     * Zero and empty fields are skipped, so the default message serializes to zero bytes. The
     * conditions and field order must stay in step with getSerializedSize(). Otherwise the size
     * measured in advance will not match the bytes written.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (result_ != 0) {
        output.writeInt32(1, result_);
      }
      if (!errorDesc_.isEmpty()) {
        output.writeString(2, getErrorDesc());
      }
      if (onlineUserCount_ != 0) {
        output.writeUInt32(3, onlineUserCount_);
      }
      if (maleCount_ != 0) {
        output.writeUInt32(4, maleCount_);
      }
      if (femaleCount_ != 0) {
        output.writeUInt32(5, femaleCount_);
      }
      if (cret_ != null) {
        output.writeMessage(6, getCret());
      }
    }

    @Override
    public int getSerializedSize() {
      // -1 means no size is cached yet. The first computed size is stored and returned on every
      // later call.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (result_ != 0) {
        // int32 sign-extends negative values. A result_ of -1 costs 11 bytes: 1 tag byte and a
        // 10-byte varint. A uint32 count never needs more than 5 varint bytes.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, result_);
      }
      if (!errorDesc_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getErrorDesc());
      }
      if (onlineUserCount_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(3, onlineUserCount_);
      }
      if (maleCount_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(4, maleCount_);
      }
      if (femaleCount_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(5, femaleCount_);
      }
      if (cret_ != null) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(6, getCret());
      }


      memoizedSerializedSize = size;
      return size;
    }

    public static OnlineStatsRsp parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static OnlineStatsRsp parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static OnlineStatsRsp parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static OnlineStatsRsp parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static OnlineStatsRsp parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }

    public static OnlineStatsRsp parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static OnlineStatsRsp parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static OnlineStatsRsp parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static OnlineStatsRsp parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static OnlineStatsRsp parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merging a prototype into a fresh builder copies every non-default field of it. The prototype
     * itself is left as it was.
     */
    public static Builder newBuilder(OnlineStatsRsp prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new OnlineStatsRsp();
        }
        // This message has no required fields, so any instance counts as initialized.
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
          // The same visitor pass serves both equality and merging. Each scalar is passed with a
          // non-default flag, so a zero or empty value in other does not overwrite a set value
          // here.
          Visitor visitor = (Visitor) arg0;
          OnlineStatsRsp other = (OnlineStatsRsp) arg1;
          result_ = visitor.visitInt(result_ != 0, result_,
              other.result_ != 0, other.result_);
          errorDesc_ = visitor.visitString(!errorDesc_.isEmpty(), errorDesc_,
              !other.errorDesc_.isEmpty(), other.errorDesc_);
          onlineUserCount_ = visitor.visitInt(onlineUserCount_ != 0, onlineUserCount_,
              other.onlineUserCount_ != 0, other.onlineUserCount_);
          maleCount_ = visitor.visitInt(maleCount_ != 0, maleCount_,
              other.maleCount_ != 0, other.maleCount_);
          femaleCount_ = visitor.visitInt(femaleCount_ != 0, femaleCount_,
              other.femaleCount_ != 0, other.femaleCount_);
          cret_ = (HeaderOuterClass.CommonRetInfo)visitor.visitMessage(
              cret_, other.cret_);
          com.google.protobuf.GeneratedMessageLite.MergeFromVisitor mergeVisitor =
              com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE;
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream)arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite)arg1;
          boolean done = false;
          while (!done) {
            try {
              // A tag is (field number << 3) | wire type. So 8 is field 1 as a varint, 18 is field
              // 2 length-delimited, 24/32/40 are fields 3/4/5 as varints, and 50 is field 6
              // length-delimited. 0 marks the end of input.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown tags are skipped and their data is dropped, so they are not kept for
                  // re-serialization. skipField returns false on an end-group tag, and that ends
                  // this message.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                case 8: {
                  // When a scalar field appears more than once in the stream, the last value wins.
                  result_ = input.readInt32();
                  break;
                }
                case 18: {
                  String s = input.readStringRequireUtf8();

                  errorDesc_ = s;
                  break;
                }
                case 24: {
                  onlineUserCount_ = input.readUInt32();
                  break;
                }
                case 32: {
                  maleCount_ = input.readUInt32();
                  break;
                }
                case 40: {
                  femaleCount_ = input.readUInt32();
                  break;
                }
                case 50: {
                  // When field 6 appears more than once, the later copy is merged into the earlier
                  // one instead of replacing it, as protobuf requires for singular message fields.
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
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // dynamicMethod cannot throw checked exceptions, so parse errors are wrapped in
              // RuntimeException. The partly filled message is attached to the error.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // A completed MERGE_FROM_STREAM falls through to here and returns the default instance.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking on the volatile PARSER creates at most one parser, even with
          // concurrent first calls.
          if (PARSER == null) {
            synchronized (OnlineStatsRsp.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        default:
          throw new UnsupportedOperationException();
      }
    }

    private static final OnlineStatsRsp DEFAULT_INSTANCE;
    static {
      // The default instance is frozen before any other use. Builders, parsers and getCret() all
      // share it, so it must never be changed.
      DEFAULT_INSTANCE = new OnlineStatsRsp();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static OnlineStatsRsp getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<OnlineStatsRsp> PARSER;

    public static com.google.protobuf.Parser<OnlineStatsRsp> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

    public interface ContentOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface MatchConditionOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Request for a random call match. Scalars left at 0 and an empty province are never written
     * to the wire, so a reader cannot tell "unset" from "set to 0 or empty".
     */
    public static final class MatchRandomCallRequest extends
            GeneratedMessageLite<
                    MatchRandomCallRequest, MatchRandomCallRequest.Builder> implements
            MatchConditionOrBuilder {
        /**
         * Fields start at their proto3 defaults. The map starts as the shared empty map and is
         * copied before any first write.
         */
        private MatchRandomCallRequest() {
            province_ = "";
            userTag_ = MapFieldLite.emptyMapField();
        }
        private int bitField;
        private int sex_;

        public int getSex() {
            return sex_;
        }
        private void setSex6(int value) {

            sex_ = value;
        }
        private void clearSex6() {

            sex_ = 0;
        }

        private int matchType_;

        public int getMatchType() {
            return matchType_;
        }
        private void setMatchType3(int value) {

            matchType_ = value;
        }
        private void clearMatchType3() {

            matchType_ = 0;
        }

        private String province_;

        public String getProvince() {
            return province_;
        }

        public com.google.protobuf.ByteString
        getProvinceBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(province_);
        }
        private void setProvince3(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            province_ = value;
        }
        private void clearProvince3() {

            // Resets to the default instance's value, which its constructor sets.
            province_ = getDefaultInstance().getProvince();
        }
        private void setProvinceBytes3(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8, so the stored string matches what is later
            // written as field 3.
            checkByteStringIsUtf8(value);
            province_ = value.toStringUtf8();
        }

        private MapFieldLite<
                String, String> userTag_;
        private MapFieldLite<String, String>
        internalGetUserTag() {
            return userTag_;
        }

        /**
         * The map may be the shared empty map or one frozen by MAKE_IMMUTABLE. Mutating it in
         * place would change other instances, so it is copied first.
         */
        private MapFieldLite<String, String>
        internalGetMutableUserTag() {
            if (!userTag_.isMutable()) {
                userTag_ = userTag_.mutableCopy();
            }
            return userTag_;
        }

        public int getUserTagCount() {
            return internalGetUserTag().size();
        }

        public boolean containsUserTag(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            return internalGetUserTag().containsKey(key);
        }
        /**
         * Use {@link #getUserTagMap()} instead.
         */
        @Deprecated
        public java.util.Map<String, String> getUserTag() {
            return getUserTagMap();
        }

        public java.util.Map<String, String> getUserTagMap() {
            return java.util.Collections.unmodifiableMap(
                    internalGetUserTag());
        }

        public String getUserTagOrDefault(
                String key,
                String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }
            java.util.Map<String, String> map =
                    internalGetUserTag();
            // containsKey is checked instead of testing get() for null. Values can never be null
            // because putUserTag rejects null values.
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        public String getUserTagOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            java.util.Map<String, String> map =
                    internalGetUserTag();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        private java.util.Map<String, String>
        getMutableUserTagMap() {
            return internalGetMutableUserTag();
        }

        /**
         * Writes fields in ascending number order and skips default values. Map entries come out
         * as repeated field 4, in the map's iteration order.
         */
        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            if (sex_ != 0) {
                output.writeInt32(1, sex_);
            }
            if (matchType_ != 0) {
                output.writeInt32(2, matchType_);
            }
            if (!province_.isEmpty()) {
                output.writeString(3, getProvince());
            }
            // Each key/value pair is written as its own nested entry message under field 4.
            for (java.util.Map.Entry<String, String> entry
                    : internalGetUserTag().entrySet()) {
                com.google.protobuf.MapEntryLite<String, String> userTag =
                        UserTagDefaultEntryHolder.defaultEntry;
                userTag.serializeTo(output, 4,
                        entry.getKey(),
                        entry.getValue());
            }
        }

        @Override
        public int getSerializedSize() {
            // -1 means the size has not been computed yet. The result is cached, so this relies on
            // the message not changing after it is built.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (sex_ != 0) {
                // Example: sex_ = 5 takes 1 tag byte plus 1 varint byte, 2 bytes in all. A
                // negative int32 is sign-extended to a 10-byte varint.
                size += com.google.protobuf.CodedOutputStream.computeInt32Size(
                        1, sex_);
            }
            if (matchType_ != 0) {
                size += com.google.protobuf.CodedOutputStream.computeInt32Size(
                        2, matchType_);
            }
            if (!province_.isEmpty()) {
                // Example: "ab" takes 1 tag byte, 1 length byte and 2 data bytes, 4 bytes in all.
                size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getProvince());
            }
            for (java.util.Map.Entry<String, String> entry
                    : internalGetUserTag().entrySet()) {
                com.google.protobuf.MapEntryLite<String, String> userTag =
                        UserTagDefaultEntryHolder.defaultEntry;
                size += userTag.computeMessageSize(4,
                        entry.getKey(),
                        entry.getValue());
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static MatchRandomCallRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static MatchRandomCallRequest parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static MatchRandomCallRequest parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static MatchRandomCallRequest parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static MatchRandomCallRequest parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static MatchRandomCallRequest parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static MatchRandomCallRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static MatchRandomCallRequest parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static MatchRandomCallRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static MatchRandomCallRequest parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(MatchRandomCallRequest prototype) {
            // Starts from an empty builder and merges the prototype in, so the prototype itself is
            // never modified.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Every mutator calls copyOnWrite() before touching instance, so a message already
         * returned by build() is never changed afterwards. Getters only read, so they skip the
         * copy.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        MatchRandomCallRequest, Builder> implements
                MatchConditionOrBuilder {
            // Construct using MatchRandomCallRequest.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public int getSex() {
                return ((MatchRandomCallRequest) instance).getSex();
            }
            public Builder setSex(int value) {
                // copyOnWrite() must come before the setter. Otherwise the write could reach a
                // message that has already been handed out.
                copyOnWrite();((MatchRandomCallRequest) instance).setSex6(value);
                return this;
            }
            public Builder clearSex() {
                copyOnWrite();((MatchRandomCallRequest) instance).clearSex6();
                return this;
            }

            public int getMatchType() {
                return ((MatchRandomCallRequest) instance).getMatchType();
            }
            public Builder setMatchType(int value) {
                copyOnWrite();((MatchRandomCallRequest) instance).setMatchType3(value);
                return this;
            }
            public Builder clearMatchType() {
                copyOnWrite();((MatchRandomCallRequest) instance).clearMatchType3();
                return this;
            }

            public String getProvince() {
                return ((MatchRandomCallRequest) instance).getProvince();
            }

            public com.google.protobuf.ByteString
            getProvinceBytes() {
                return ((MatchRandomCallRequest) instance).getProvinceBytes();
            }
            public Builder setProvince(
                    String value) {
                copyOnWrite();((MatchRandomCallRequest) instance).setProvince3(value);
                return this;
            }
            public Builder clearProvince() {
                copyOnWrite();((MatchRandomCallRequest) instance).clearProvince3();
                return this;
            }
            public Builder setProvinceBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();((MatchRandomCallRequest) instance)
                        .setProvinceBytes3(value);
                return this;
            }

            public int getUserTagCount() {
                return ((MatchRandomCallRequest) instance).getUserTagMap().size();
            }
            public boolean containsUserTag(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                return ((MatchRandomCallRequest) instance).getUserTagMap().containsKey(key);
            }

            public Builder clearUserTag() {
                // The copied instance may still share the frozen map, so getMutableUserTagMap()
                // copies it before clear().
                copyOnWrite();
                ((MatchRandomCallRequest) instance).getMutableUserTagMap().clear();
                return this;
            }

            public Builder removeUserTag(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                ((MatchRandomCallRequest) instance).getMutableUserTagMap().remove(key);
                return this;
            }
            /**
             * Use {@link #getUserTagMap()} instead.
             */
            @Deprecated
            public java.util.Map<String, String> getUserTag() {
                return getUserTagMap();
            }
            public java.util.Map<String, String> getUserTagMap() {
                return java.util.Collections.unmodifiableMap(
                        ((MatchRandomCallRequest) instance).getUserTagMap());
            }

            public String getUserTagOrDefault(
                    String key,
                    String defaultValue) {
                if (key == null) {
                    throw new NullPointerException();
                }
                java.util.Map<String, String> map =
                        ((MatchRandomCallRequest) instance).getUserTagMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            public String getUserTagOrThrow(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                java.util.Map<String, String> map =
                        ((MatchRandomCallRequest) instance).getUserTagMap();
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            public Builder putUserTag(
                    String key,
                    String value) {
                // Both key and value are checked before copyOnWrite(), so a rejected call leaves
                // the builder untouched.
                if (key == null) {
                    throw new NullPointerException();
                }
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                ((MatchRandomCallRequest) instance).getMutableUserTagMap().put(key, value);
                return this;
            }

            public Builder putAllUserTag(
                    java.util.Map<String, String> values) {
                copyOnWrite();
                ((MatchRandomCallRequest) instance).getMutableUserTagMap()
                        .putAll(values);
                return this;
            }
        }
        @SuppressWarnings("unchecked")
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg1, Object arg2) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new MatchRandomCallRequest();
                }
                case IS_INITIALIZED: {
                    // Any non-null result means "initialized". This message has no required
                    // fields, so the check always passes.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the map so a built or default message cannot be changed through it.
                    // Later writers must call mutableCopy() first.
                    userTag_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Used for merging. A field from other replaces this one only when other's value
                // is non-default, while visitMap combines the two maps.
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg1;
                    MatchRandomCallRequest other = (MatchRandomCallRequest) arg2;
                    sex_ = visitor.visitInt(sex_ != 0, sex_,
                            other.sex_ != 0, other.sex_);
                    matchType_ = visitor.visitInt(matchType_ != 0, matchType_,
                            other.matchType_ != 0, other.matchType_);
                    province_ = visitor.visitString(!province_.isEmpty(), province_,
                            !other.province_.isEmpty(), other.province_);
                    userTag_ = visitor.visitMap(userTag_, other.internalGetUserTag());
                    // Presence bits are combined only when merging. Other visitors leave bitField
                    // as it is.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg1;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg2;
                    boolean done = false;
                    while (!done) {
                        try {
                            // A tag is (field number << 3) | wire type. 0 means end of input.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Field 1 as a varint: 1 << 3 | 0 = 8.
                                case 8: {

                                    sex_ = input.readInt32();
                                    break;
                                }
                                // Field 2 as a varint: 2 << 3 | 0 = 16.
                                case 16: {

                                    matchType_ = input.readInt32();
                                    break;
                                }
                                // Field 3, length-delimited: 3 << 3 | 2 = 26. Invalid UTF-8 is
                                // rejected here.
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    province_ = s;
                                    break;
                                }
                                // Field 4, length-delimited: 4 << 3 | 2 = 34. Each occurrence adds
                                // one entry, and a repeated key overwrites the earlier value.
                                case 34: {
                                    // The map may still be the frozen shared map, so it is copied
                                    // before parseInto writes to it.
                                    if (!userTag_.isMutable()) {
                                        userTag_ =
                                                userTag_.mutableCopy();
                                    }
                                    com.google.protobuf.MapEntryLite<String, String>
                                            userTag = UserTagDefaultEntryHolder.defaultEntry;
                                    userTag.parseInto(userTag_,
                                            input, extensionRegistry);
                                    break;
                                }
                                default: {
                                    // Unknown fields are skipped and not kept. skipField returns
                                    // false on an end-group tag, which also ends this message.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            // The partly parsed message is attached to the exception, so fields
                            // read before the error stay available.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (java.io.IOException e) {
                            // Plain I/O errors are rewrapped as protocol errors so callers see one
                            // exception type.
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        } finally {
                        }
                    }
                }
                // MERGE_FROM_STREAM falls through to here once parsing ends. The return value is
                // not the merged message, which is this.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking on the volatile PARSER ensures only one parser is
                    // ever created and published.
                    if (PARSER == null) {
                        synchronized (MatchRandomCallRequest.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Any method kind not handled above is unsupported.
            throw new UnsupportedOperationException();
        }


        private static final MatchRandomCallRequest DEFAULT_INSTANCE;

        static {
            // The shared default must be frozen before anything can reach it, because builders and
            // clear methods read from it.
            DEFAULT_INSTANCE = new MatchRandomCallRequest();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static MatchRandomCallRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<MatchRandomCallRequest> PARSER;

        public static com.google.protobuf.Parser<MatchRandomCallRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        // Default entry used to read and write the userTag map.
        private static final class UserTagDefaultEntryHolder {
            static final com.google.protobuf.MapEntryLite<
                    String, String> defaultEntry =
                    com.google.protobuf.MapEntryLite
                            .<String, String>newDefaultInstance(
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "",
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "");
        }
    }

  public interface MatchRandomCallResponseOrBuilder extends
      // @@protoc_insertion_point(interface_extends:bilin.match.MatchRandomCallResponse)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional int32 result = 1;</code>
     */
    int getResult();

    /**
     * <code>optional int32 onlineUserCount = 2;</code>
     */
    int getOnlineUserCount();

    /**
     * <code>optional int32 maleCount = 3;</code>
     */
    int getMaleCount();

    /**
     * <code>optional int32 femaleCount = 4;</code>
     */
    int getFemaleCount();
  }

  /**
   * Protobuf type {@code bilin.match.MatchRandomCallResponse}
   */
  public  static final class MatchRandomCallResponse extends
      com.google.protobuf.GeneratedMessageLite<
          MatchRandomCallResponse, MatchRandomCallResponse.Builder> implements
      // @@protoc_insertion_point(message_implements:bilin.match.MatchRandomCallResponse)
      MatchRandomCallResponseOrBuilder {
    private MatchRandomCallResponse() {
    }
    public static final int RESULT_FIELD_NUMBER = 1;
    private int result_;
    /**
     * <code>optional int32 result = 1;</code>
     */
    public int getResult() {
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

    public static final int ONLINEUSERCOUNT_FIELD_NUMBER = 2;
    private int onlineUserCount_;
    /**
     * <code>optional int32 onlineUserCount = 2;</code>
     */
    public int getOnlineUserCount() {
      return onlineUserCount_;
    }
    /**
     * <code>optional int32 onlineUserCount = 2;</code>
     */
    private void setOnlineUserCount(int value) {
      
      onlineUserCount_ = value;
    }
    /**
     * <code>optional int32 onlineUserCount = 2;</code>
     */
    private void clearOnlineUserCount() {
      
      onlineUserCount_ = 0;
    }

    public static final int MALECOUNT_FIELD_NUMBER = 3;
    private int maleCount_;
    /**
     * <code>optional int32 maleCount = 3;</code>
     */
    public int getMaleCount() {
      return maleCount_;
    }
    /**
     * <code>optional int32 maleCount = 3;</code>
     */
    private void setMaleCount(int value) {
      
      maleCount_ = value;
    }
    /**
     * <code>optional int32 maleCount = 3;</code>
     */
    private void clearMaleCount() {
      
      maleCount_ = 0;
    }

    public static final int FEMALECOUNT_FIELD_NUMBER = 4;
    private int femaleCount_;
    /**
     * <code>optional int32 femaleCount = 4;</code>
     */
    public int getFemaleCount() {
      return femaleCount_;
    }
    /**
     * <code>optional int32 femaleCount = 4;</code>
     */
    private void setFemaleCount(int value) {
      
      femaleCount_ = value;
    }
    /**
     * <code>optional int32 femaleCount = 4;</code>
     */
    private void clearFemaleCount() {
      
      femaleCount_ = 0;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (result_ != 0) {
        output.writeInt32(1, result_);
      }
      if (onlineUserCount_ != 0) {
        output.writeInt32(2, onlineUserCount_);
      }
      if (maleCount_ != 0) {
        output.writeInt32(3, maleCount_);
      }
      if (femaleCount_ != 0) {
        output.writeInt32(4, femaleCount_);
      }
    }

    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (result_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, result_);
      }
      if (onlineUserCount_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, onlineUserCount_);
      }
      if (maleCount_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, maleCount_);
      }
      if (femaleCount_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(4, femaleCount_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static bilin.match.Messages.MatchRandomCallResponse parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static bilin.match.Messages.MatchRandomCallResponse parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static bilin.match.Messages.MatchRandomCallResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static bilin.match.Messages.MatchRandomCallResponse parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static bilin.match.Messages.MatchRandomCallResponse parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static bilin.match.Messages.MatchRandomCallResponse parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static bilin.match.Messages.MatchRandomCallResponse parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static bilin.match.Messages.MatchRandomCallResponse parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static bilin.match.Messages.MatchRandomCallResponse parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static bilin.match.Messages.MatchRandomCallResponse parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(bilin.match.Messages.MatchRandomCallResponse prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code bilin.match.MatchRandomCallResponse}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          bilin.match.Messages.MatchRandomCallResponse, Builder> implements
        // @@protoc_insertion_point(builder_implements:bilin.match.MatchRandomCallResponse)
        bilin.match.Messages.MatchRandomCallResponseOrBuilder {
      // Construct using bilin.match.Messages.MatchRandomCallResponse.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional int32 result = 1;</code>
       */
      public int getResult() {
        return instance.getResult();
      }
      /**
       * <code>optional int32 result = 1;</code>
       */
      public Builder setResult(int value) {
        copyOnWrite();
        instance.setResult(value);
        return this;
      }
      /**
       * <code>optional int32 result = 1;</code>
       */
      public Builder clearResult() {
        copyOnWrite();
        instance.clearResult();
        return this;
      }

      /**
       * <code>optional int32 onlineUserCount = 2;</code>
       */
      public int getOnlineUserCount() {
        return instance.getOnlineUserCount();
      }
      /**
       * <code>optional int32 onlineUserCount = 2;</code>
       */
      public Builder setOnlineUserCount(int value) {
        copyOnWrite();
        instance.setOnlineUserCount(value);
        return this;
      }
      /**
       * <code>optional int32 onlineUserCount = 2;</code>
       */
      public Builder clearOnlineUserCount() {
        copyOnWrite();
        instance.clearOnlineUserCount();
        return this;
      }

      /**
       * <code>optional int32 maleCount = 3;</code>
       */
      public int getMaleCount() {
        return instance.getMaleCount();
      }
      /**
       * <code>optional int32 maleCount = 3;</code>
       */
      public Builder setMaleCount(int value) {
        copyOnWrite();
        instance.setMaleCount(value);
        return this;
      }
      /**
       * <code>optional int32 maleCount = 3;</code>
       */
      public Builder clearMaleCount() {
        copyOnWrite();
        instance.clearMaleCount();
        return this;
      }

      /**
       * <code>optional int32 femaleCount = 4;</code>
       */
      public int getFemaleCount() {
        return instance.getFemaleCount();
      }
      /**
       * <code>optional int32 femaleCount = 4;</code>
       */
      public Builder setFemaleCount(int value) {
        copyOnWrite();
        instance.setFemaleCount(value);
        return this;
      }
      /**
       * <code>optional int32 femaleCount = 4;</code>
       */
      public Builder clearFemaleCount() {
        copyOnWrite();
        instance.clearFemaleCount();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:bilin.match.MatchRandomCallResponse)
    }
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new bilin.match.Messages.MatchRandomCallResponse();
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
          Visitor visitor = (Visitor) arg0;
          bilin.match.Messages.MatchRandomCallResponse other = (bilin.match.Messages.MatchRandomCallResponse) arg1;
          result_ = visitor.visitInt(result_ != 0, result_,
              other.result_ != 0, other.result_);
          onlineUserCount_ = visitor.visitInt(onlineUserCount_ != 0, onlineUserCount_,
              other.onlineUserCount_ != 0, other.onlineUserCount_);
          maleCount_ = visitor.visitInt(maleCount_ != 0, maleCount_,
              other.maleCount_ != 0, other.maleCount_);
          femaleCount_ = visitor.visitInt(femaleCount_ != 0, femaleCount_,
              other.femaleCount_ != 0, other.femaleCount_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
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
                case 16: {

                  onlineUserCount_ = input.readInt32();
                  break;
                }
                case 24: {

                  maleCount_ = input.readInt32();
                  break;
                }
                case 32: {

                  femaleCount_ = input.readInt32();
                  break;
                }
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
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (bilin.match.Messages.MatchRandomCallResponse.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:bilin.match.MatchRandomCallResponse)
    private static final bilin.match.Messages.MatchRandomCallResponse DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new MatchRandomCallResponse();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static bilin.match.Messages.MatchRandomCallResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<MatchRandomCallResponse> PARSER;

    public static com.google.protobuf.Parser<MatchRandomCallResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ReportTalkingRequestOrBuilder extends
      // @@protoc_insertion_point(interface_extends:bilin.match.ReportTalkingRequest)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional uint32 requestUid = 1;</code>
     */
    int getRequestUid();

    /**
     * <code>optional uint32 unicastUid = 2;</code>
     */
    int getUnicastUid();

    /**
     * <code>optional int32 status = 3;</code>
     */
    int getStatus();

    /**
     * <code>optional int64 reportid = 4;</code>
     */
    long getReportid();
  }

  /**
   * Protobuf type {@code bilin.match.ReportTalkingRequest}
   */
  public  static final class ReportTalkingRequest extends
      com.google.protobuf.GeneratedMessageLite<
          ReportTalkingRequest, ReportTalkingRequest.Builder> implements
      // @@protoc_insertion_point(message_implements:bilin.match.ReportTalkingRequest)
      ReportTalkingRequestOrBuilder {
    private ReportTalkingRequest() {
    }
    public static final int REQUESTUID_FIELD_NUMBER = 1;
    private int requestUid_;
    /**
     * <code>optional uint32 requestUid = 1;</code>
     */
    public int getRequestUid() {
      return requestUid_;
    }
    /**
     * <code>optional uint32 requestUid = 1;</code>
     */
    private void setRequestUid(int value) {
      
      requestUid_ = value;
    }
    /**
     * <code>optional uint32 requestUid = 1;</code>
     */
    private void clearRequestUid() {
      
      requestUid_ = 0;
    }

    public static final int UNICASTUID_FIELD_NUMBER = 2;
    private int unicastUid_;
    /**
     * <code>optional uint32 unicastUid = 2;</code>
     */
    public int getUnicastUid() {
      return unicastUid_;
    }
    /**
     * <code>optional uint32 unicastUid = 2;</code>
     */
    private void setUnicastUid(int value) {
      
      unicastUid_ = value;
    }
    /**
     * <code>optional uint32 unicastUid = 2;</code>
     */
    private void clearUnicastUid() {
      
      unicastUid_ = 0;
    }

    public static final int STATUS_FIELD_NUMBER = 3;
    private int status_;
    /**
     * <code>optional int32 status = 3;</code>
     */
    public int getStatus() {
      return status_;
    }
    /**
     * <code>optional int32 status = 3;</code>
     */
    private void setStatus(int value) {
      
      status_ = value;
    }
    /**
     * <code>optional int32 status = 3;</code>
     */
    private void clearStatus() {
      
      status_ = 0;
    }

    public static final int REPORTID_FIELD_NUMBER = 4;
    private long reportid_;
    /**
     * <code>optional int64 reportid = 4;</code>
     */
    public long getReportid() {
      return reportid_;
    }
    /**
     * <code>optional int64 reportid = 4;</code>
     */
    private void setReportid(long value) {
      
      reportid_ = value;
    }
    /**
     * <code>optional int64 reportid = 4;</code>
     */
    private void clearReportid() {
      
      reportid_ = 0L;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (requestUid_ != 0) {
        output.writeUInt32(1, requestUid_);
      }
      if (unicastUid_ != 0) {
        output.writeUInt32(2, unicastUid_);
      }
      if (status_ != 0) {
        output.writeInt32(3, status_);
      }
      if (reportid_ != 0L) {
        output.writeInt64(4, reportid_);
      }
    }

    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (requestUid_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, requestUid_);
      }
      if (unicastUid_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(2, unicastUid_);
      }
      if (status_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, status_);
      }
      if (reportid_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(4, reportid_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static bilin.match.Messages.ReportTalkingRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static bilin.match.Messages.ReportTalkingRequest parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static bilin.match.Messages.ReportTalkingRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static bilin.match.Messages.ReportTalkingRequest parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static bilin.match.Messages.ReportTalkingRequest parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static bilin.match.Messages.ReportTalkingRequest parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static bilin.match.Messages.ReportTalkingRequest parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static bilin.match.Messages.ReportTalkingRequest parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static bilin.match.Messages.ReportTalkingRequest parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static bilin.match.Messages.ReportTalkingRequest parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(bilin.match.Messages.ReportTalkingRequest prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code bilin.match.ReportTalkingRequest}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          bilin.match.Messages.ReportTalkingRequest, Builder> implements
        // @@protoc_insertion_point(builder_implements:bilin.match.ReportTalkingRequest)
        bilin.match.Messages.ReportTalkingRequestOrBuilder {
      // Construct using bilin.match.Messages.ReportTalkingRequest.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional uint32 requestUid = 1;</code>
       */
      public int getRequestUid() {
        return instance.getRequestUid();
      }
      /**
       * <code>optional uint32 requestUid = 1;</code>
       */
      public Builder setRequestUid(int value) {
        copyOnWrite();
        instance.setRequestUid(value);
        return this;
      }
      /**
       * <code>optional uint32 requestUid = 1;</code>
       */
      public Builder clearRequestUid() {
        copyOnWrite();
        instance.clearRequestUid();
        return this;
      }

      /**
       * <code>optional uint32 unicastUid = 2;</code>
       */
      public int getUnicastUid() {
        return instance.getUnicastUid();
      }
      /**
       * <code>optional uint32 unicastUid = 2;</code>
       */
      public Builder setUnicastUid(int value) {
        copyOnWrite();
        instance.setUnicastUid(value);
        return this;
      }
      /**
       * <code>optional uint32 unicastUid = 2;</code>
       */
      public Builder clearUnicastUid() {
        copyOnWrite();
        instance.clearUnicastUid();
        return this;
      }

      /**
       * <code>optional int32 status = 3;</code>
       */
      public int getStatus() {
        return instance.getStatus();
      }
      /**
       * <code>optional int32 status = 3;</code>
       */
      public Builder setStatus(int value) {
        copyOnWrite();
        instance.setStatus(value);
        return this;
      }
      /**
       * <code>optional int32 status = 3;</code>
       */
      public Builder clearStatus() {
        copyOnWrite();
        instance.clearStatus();
        return this;
      }

      /**
       * <code>optional int64 reportid = 4;</code>
       */
      public long getReportid() {
        return instance.getReportid();
      }
      /**
       * <code>optional int64 reportid = 4;</code>
       */
      public Builder setReportid(long value) {
        copyOnWrite();
        instance.setReportid(value);
        return this;
      }
      /**
       * <code>optional int64 reportid = 4;</code>
       */
      public Builder clearReportid() {
        copyOnWrite();
        instance.clearReportid();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:bilin.match.ReportTalkingRequest)
    }
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new bilin.match.Messages.ReportTalkingRequest();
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
          Visitor visitor = (Visitor) arg0;
          bilin.match.Messages.ReportTalkingRequest other = (bilin.match.Messages.ReportTalkingRequest) arg1;
          requestUid_ = visitor.visitInt(requestUid_ != 0, requestUid_,
              other.requestUid_ != 0, other.requestUid_);
          unicastUid_ = visitor.visitInt(unicastUid_ != 0, unicastUid_,
              other.unicastUid_ != 0, other.unicastUid_);
          status_ = visitor.visitInt(status_ != 0, status_,
              other.status_ != 0, other.status_);
          reportid_ = visitor.visitLong(reportid_ != 0L, reportid_,
              other.reportid_ != 0L, other.reportid_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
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

                  requestUid_ = input.readUInt32();
                  break;
                }
                case 16: {

                  unicastUid_ = input.readUInt32();
                  break;
                }
                case 24: {

                  status_ = input.readInt32();
                  break;
                }
                case 32: {

                  reportid_ = input.readInt64();
                  break;
                }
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
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (bilin.match.Messages.ReportTalkingRequest.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:bilin.match.ReportTalkingRequest)
    private static final bilin.match.Messages.ReportTalkingRequest DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ReportTalkingRequest();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static bilin.match.Messages.ReportTalkingRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ReportTalkingRequest> PARSER;

    public static com.google.protobuf.Parser<ReportTalkingRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface ReportTalkingResponseOrBuilder extends
      // @@protoc_insertion_point(interface_extends:bilin.match.ReportTalkingResponse)
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>optional int32 result = 1;</code>
     */
    int getResult();
  }

  /**
   * Protobuf type {@code bilin.match.ReportTalkingResponse}
   */
  public  static final class ReportTalkingResponse extends
      com.google.protobuf.GeneratedMessageLite<
          ReportTalkingResponse, ReportTalkingResponse.Builder> implements
      // @@protoc_insertion_point(message_implements:bilin.match.ReportTalkingResponse)
      ReportTalkingResponseOrBuilder {
    private ReportTalkingResponse() {
    }
    public static final int RESULT_FIELD_NUMBER = 1;
    private int result_;
    /**
     * <code>optional int32 result = 1;</code>
     */
    public int getResult() {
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

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (result_ != 0) {
        output.writeInt32(1, result_);
      }
    }

    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (result_ != 0) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, result_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static bilin.match.Messages.ReportTalkingResponse parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static bilin.match.Messages.ReportTalkingResponse parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static bilin.match.Messages.ReportTalkingResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static bilin.match.Messages.ReportTalkingResponse parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static bilin.match.Messages.ReportTalkingResponse parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static bilin.match.Messages.ReportTalkingResponse parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static bilin.match.Messages.ReportTalkingResponse parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static bilin.match.Messages.ReportTalkingResponse parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static bilin.match.Messages.ReportTalkingResponse parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static bilin.match.Messages.ReportTalkingResponse parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(bilin.match.Messages.ReportTalkingResponse prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Protobuf type {@code bilin.match.ReportTalkingResponse}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          bilin.match.Messages.ReportTalkingResponse, Builder> implements
        // @@protoc_insertion_point(builder_implements:bilin.match.ReportTalkingResponse)
        bilin.match.Messages.ReportTalkingResponseOrBuilder {
      // Construct using bilin.match.Messages.ReportTalkingResponse.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional int32 result = 1;</code>
       */
      public int getResult() {
        return instance.getResult();
      }
      /**
       * <code>optional int32 result = 1;</code>
       */
      public Builder setResult(int value) {
        copyOnWrite();
        instance.setResult(value);
        return this;
      }
      /**
       * <code>optional int32 result = 1;</code>
       */
      public Builder clearResult() {
        copyOnWrite();
        instance.clearResult();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:bilin.match.ReportTalkingResponse)
    }
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new bilin.match.Messages.ReportTalkingResponse();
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
          Visitor visitor = (Visitor) arg0;
          bilin.match.Messages.ReportTalkingResponse other = (bilin.match.Messages.ReportTalkingResponse) arg1;
          result_ = visitor.visitInt(result_ != 0, result_,
              other.result_ != 0, other.result_);
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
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
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (bilin.match.Messages.ReportTalkingResponse.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:bilin.match.ReportTalkingResponse)
    private static final bilin.match.Messages.ReportTalkingResponse DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ReportTalkingResponse();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static bilin.match.Messages.ReportTalkingResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ReportTalkingResponse> PARSER;

    public static com.google.protobuf.Parser<ReportTalkingResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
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
