package bilin.message3;

import bilin.HeaderOuterClass;

import com.google.protobuf.GeneratedMessageLite;

/**
 * Protobuf-lite message classes. Within each message, writeTo, getSerializedSize and the tag cases
 * in MERGE_FROM_STREAM must agree field by field.
 */
public final class Messages {

  public interface COrBuilder
      extends
      com.google.protobuf.MessageLiteOrBuilder {
  }

  public interface RequestOrBuilder
      extends
      com.google.protobuf.MessageLiteOrBuilder {

  }

  public interface ExtraOrBuilder
      extends
      com.google.protobuf.MessageLiteOrBuilder {

}

  public interface EventOrBuilder
      extends
      com.google.protobuf.MessageLiteOrBuilder {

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
}
