package bilin.message3;

import bilin.HeaderOuterClass;

import com.google.protobuf.ByteString;

public final class Messages {

  public interface RequestOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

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

  public interface ExtraOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
  }

  public interface EventOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
  }

  public interface COrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
  }

  public interface ItemOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
  }

  public interface ExtraInfoOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
  }
}
