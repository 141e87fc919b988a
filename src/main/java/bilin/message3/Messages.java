package bilin.message3;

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

}
