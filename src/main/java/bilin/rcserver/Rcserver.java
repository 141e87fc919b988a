/*
 * Defines a protobuf-lite request message holding an optional header, a sex enum and three 64-bit
 * values: max wait seconds, click count and match count. Outside dynamicMethod, fields change only
 * through private setters that the nested Builder calls after copyOnWrite, so messages already
 * built keep their values. Encoding runs through writeTo and the memoized getSerializedSize.
 * Decoding runs through static parseFrom overloads that pass the shared immutable DEFAULT_INSTANCE
 * to the library, which then calls dynamicMethod to create, merge and read instances.
 */
package bilin.rcserver;

import bilin.HeaderOuterClass;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;

public final class Rcserver {

  /**
   * The body is empty, so the registry passed in is left unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  public interface StartRandomCallReqOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
  }
  /**
   * <pre>
   *开始随机通话
   * </pre>
   */
  public static final class StartRandomCallReq extends
      GeneratedMessageLite<
        StartRandomCallReq, StartRandomCallReq.Builder> implements
      StartRandomCallReqOrBuilder {
    /**
     * Private, so instances come only from the static DEFAULT_INSTANCE setup and the
     * NEW_MUTABLE_INSTANCE branch of dynamicMethod; every field starts at null or 0.
     */
    private StartRandomCallReq() {
    }
    /**
     * Null means the header was never set; hasHeader tests exactly this, while getHeader
     * substitutes the default Header so readers never get null.
     */
    private HeaderOuterClass.Header header_;

    public boolean hasHeader() {
      return header_ != null;
    }

    public HeaderOuterClass.Header getHeader() {
      return header_ == null ? HeaderOuterClass.Header.getDefaultInstance() : header_;
    }

    private void setHeader(HeaderOuterClass.Header value) {
      // Null is rejected here; clearHeader is the way back to the unset state.
      if (value == null) {
    throw new NullPointerException();
  }
  header_ = value;
  
    }

    private void setHeader(
        HeaderOuterClass.Header.HeaderBuilder builderForValue) {
      header_ = builderForValue.build();
    }

    @SuppressWarnings("ReferenceEquality")
    private void mergeHeader(HeaderOuterClass.Header value) {
      // Compared by reference: a header that is the shared default has nothing to keep, so value
      // simply replaces it; otherwise fields set in value override those of the existing header
      // and the result is built without an initialization check.
      if (header_ != null &&
          header_ != HeaderOuterClass.Header.getDefaultInstance()) {
        header_ =
          HeaderOuterClass.Header.newBuilder(header_).mergeFrom(value).buildPartial();
      } else {
        header_ = value;
      }
      
    }

    private void clearHeader() { header_ = null;
      
    }

    /**
     * Kept as the raw wire number rather than the enum, so a number outside 0–2 read from a stream
     * is preserved and written back unchanged.
     */
    private int sex_;

    public int getSexValue() {
      return sex_;
    }

    public SEX getSex() {
      // forNumber returns null for any number outside 0–2, for example 7; that becomes
      // UNRECOGNIZED here while getSexValue still returns 7.
      SEX result = SEX.forNumber(sex_);
      return result == null ? SEX.UNRECOGNIZED : result;
    }

    /**
     * Takes any int without a range check, unlike setSex, which accepts only an enum constant.
     */
    private void setSexValue(int value) {
      sex_ = value;
    }

    private void setSex(SEX value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
  sex_ = value.getNumber();
    }

    private void clearSex() {
      
      // 0 is MALE, so after clearing, getSex reports MALE and writeTo omits the field.
      sex_ = 0;
    }

    private long maxWaitSecs_;

    public long getMaxWaitSecs() {
      return maxWaitSecs_;
    }

    private void setMaxWaitSecs(long value) {
      
      maxWaitSecs_ = value;
    }

    private void clearMaxWaitSecs() {
      
      maxWaitSecs_ = 0L;
    }

    private long clickCount_;

    public long getClickCount() {
      return clickCount_;
    }

    private void setClickCount(long value) {
      
      clickCount_ = value;
    }

    private void clearClickCount() {
      
      clickCount_ = 0L;
    }

    private long matchCount_;

    public long getMatchCount() {
      return matchCount_;
    }

    private void setMatchCount(long value) {
      
      matchCount_ = value;
    }

    private void clearMatchCount() {
      
      matchCount_ = 0L;
    }

    /**
     * Writes only fields that differ from their zero default, in field-number order 1, 10, 11, 12,
     * 13; a message with nothing set encodes to zero bytes.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      if (header_ != null) {
        output.writeMessage(1, getHeader());
      }
      // MALE has number 0, so an explicit MALE cannot be told apart on the wire from an unset sex.
      if (sex_ != SEX.MALE.getNumber()) {
        output.writeEnum(10, sex_);
      }
      if (maxWaitSecs_ != 0L) {
        output.writeInt64(11, maxWaitSecs_);
      }
      if (clickCount_ != 0L) {
        output.writeInt64(12, clickCount_);
      }
      if (matchCount_ != 0L) {
        output.writeInt64(13, matchCount_);
      }
    }

    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // -1 means the size has not been computed yet; once stored, later calls reuse it without
      // recounting the fields.
      if (size != -1) return size;

      size = 0;
      // Each branch mirrors the matching condition in writeTo, so the computed size equals the
      // byte count writeTo produces.
      if (header_ != null) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getHeader());
      }
      if (sex_ != SEX.MALE.getNumber()) {
        size += com.google.protobuf.CodedOutputStream
          .computeEnumSize(10, sex_);
      }
      if (maxWaitSecs_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(11, maxWaitSecs_);
      }
      if (clickCount_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(12, clickCount_);
      }
      if (matchCount_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(13, matchCount_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom overload hands DEFAULT_INSTANCE to the library as the prototype; malformed
     * input raises InvalidProtocolBufferException.
     */
    public static StartRandomCallReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static StartRandomCallReq parseFrom(
        com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static StartRandomCallReq parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static StartRandomCallReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static StartRandomCallReq parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static StartRandomCallReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first, then parses exactly that many bytes as one message.
     */
    public static StartRandomCallReq parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input);
    }
    public static StartRandomCallReq parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static StartRandomCallReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static StartRandomCallReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // The builder starts from a copy of the empty default, so every field begins unset.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(StartRandomCallReq prototype) {
      // Fields set in prototype are merged into the fresh builder, which yields a builder that is
      // an editable copy of prototype.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     *开始随机通话
     * </pre>
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          StartRandomCallReq, Builder> implements
        StartRandomCallReqOrBuilder {
      private Builder() {
        // The builder wraps its own instance seeded from DEFAULT_INSTANCE; its getters read that
        // instance directly.
        super(DEFAULT_INSTANCE);
      }


      public boolean hasHeader() {
        return instance.hasHeader();
      }

      public HeaderOuterClass.Header getHeader() {
        return instance.getHeader();
      }

      public Builder setHeader(HeaderOuterClass.Header value) {
        // copyOnWrite gives the builder a private instance before the change, so messages built
        // earlier from this builder keep their values.
        copyOnWrite();
        instance.setHeader(value);
        return this;
      }

      public Builder setHeader(
          HeaderOuterClass.Header.HeaderBuilder builderForValue) {
        copyOnWrite();
        instance.setHeader(builderForValue);
        return this;
      }

      public Builder mergeHeader(HeaderOuterClass.Header value) {
        copyOnWrite();
        instance.mergeHeader(value);
        return this;
      }

      public Builder clearHeader() {
        copyOnWrite();
        instance.clearHeader();
        return this;
      }

      public int getSexValue() {
        return instance.getSexValue();
      }

      public Builder setSexValue(int value) {
        copyOnWrite();
        instance.setSexValue(value);
        return this;
      }

      public SEX getSex() {
        return instance.getSex();
      }

      public Builder setSex(SEX value) {
        copyOnWrite();
        instance.setSex(value);
        return this;
      }

      public Builder clearSex() {
        copyOnWrite();
        instance.clearSex();
        return this;
      }

      public long getMaxWaitSecs() {
        return instance.getMaxWaitSecs();
      }

      public Builder setMaxWaitSecs(long value) {
        copyOnWrite();
        instance.setMaxWaitSecs(value);
        return this;
      }

      public Builder clearMaxWaitSecs() {
        copyOnWrite();
        instance.clearMaxWaitSecs();
        return this;
      }

      public long getClickCount() {
        return instance.getClickCount();
      }

      public Builder setClickCount(long value) {
        copyOnWrite();
        instance.setClickCount(value);
        return this;
      }

      public Builder clearClickCount() {
        copyOnWrite();
        instance.clearClickCount();
        return this;
      }

      public long getMatchCount() {
        return instance.getMatchCount();
      }

      public Builder setMatchCount(long value) {
        copyOnWrite();
        instance.setMatchCount(value);
        return this;
      }

      public Builder clearMatchCount() {
        copyOnWrite();
        instance.clearMatchCount();
        return this;
      }

    }
    /**
     * Single entry point the library uses for creation, merging, parsing and lookups; each case
     * answers one MethodToInvoke request, and any other request throws
     * UnsupportedOperationException.
     */
    @java.lang.Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new StartRandomCallReq();
        }
        case IS_INITIALIZED: {
          // Any non-null reply reports the message as initialized, so this message is always
          // treated as complete.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Used to merge or compare two instances: the visitor decides field by field which value
        // ends up in this instance.
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          StartRandomCallReq other = (StartRandomCallReq) arg1;
          header_ = visitor.visitMessage(header_, other.header_);
          // Each side counts as set when its value is non-zero, so a zero on one side lets the
          // visitor take the other side's value.
          sex_ = visitor.visitInt(sex_ != 0, sex_,
              other.sex_ != 0, other.sex_);
          maxWaitSecs_ = visitor.visitLong(maxWaitSecs_ != 0L, maxWaitSecs_,
              other.maxWaitSecs_ != 0L, other.maxWaitSecs_);
          clickCount_ = visitor.visitLong(clickCount_ != 0L, clickCount_,
              other.clickCount_ != 0L, other.clickCount_);
          matchCount_ = visitor.visitLong(matchCount_ != 0L, matchCount_,
              other.matchCount_ != 0L, other.matchCount_);
          GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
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
              // readTag returns 0 at the end of the input, which ends the loop through case 0.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown fields are skipped rather than kept; skipField returns false on an
                  // end-group tag, which also stops the loop.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2 = 10), a length-delimited
                // embedded message.
                case 10: {
                  HeaderOuterClass.Header.HeaderBuilder subBuilder = null;
                  // If the header appears twice in the stream, the second copy is merged onto the
                  // first instead of replacing it.
                  if (header_ != null) {
                    subBuilder = header_.toBuilder();
                  }
                  header_ = input.readMessage(HeaderOuterClass.Header.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(header_);
                    header_ = subBuilder.buildPartial();
                  }

                  break;
                }
                // Tag 80 is field 10 as a varint (10 << 3 = 80); the number is stored without a
                // range check, so out-of-range values reach getSex as UNRECOGNIZED.
                case 80: {
                  int rawValue = input.readEnum();

                  sex_ = rawValue;
                  break;
                }
                // Tags 88, 96 and 104 are fields 11, 12 and 13 as varints (11 << 3 = 88 and so
                // on); a repeated field keeps its last value.
                case 88: {

                  maxWaitSecs_ = input.readInt64();
                  break;
                }
                case 96: {

                  clickCount_ = input.readInt64();
                  break;
                }
                case 104: {

                  matchCount_ = input.readInt64();
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // The parse error is wrapped in a RuntimeException with the partially filled message
              // attached, so fields read before the failure stay reachable through the exception.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // MERGE_FROM_STREAM has no return of its own, so when its loop ends control falls into
        // this case and returns the default instance.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking: PARSER is volatile and is created at most once, even when
          // several threads ask for it at the same time.
          if (PARSER == null) {    synchronized (StartRandomCallReq.class) {
              if (PARSER == null) {
                PARSER = new DefaultInstanceBasedParser<StartRandomCallReq>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Created and frozen in the static block before any parse or builder call can use it; it is
     * the prototype for every builder and parser of this type.
     */
    private static final StartRandomCallReq DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new StartRandomCallReq();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static StartRandomCallReq getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<StartRandomCallReq> PARSER;

    public static Parser<StartRandomCallReq> parser() {
      // Reaches the GET_PARSER branch of dynamicMethod, which creates PARSER lazily.
      return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Numbers 0, 1 and 2 are the values that can be set; UNRECOGNIZED stands for any other stored
     * number.
     */
    public enum SEX
        implements Internal.EnumLite {
      MALE(0),
      FEMALE(1),
      OTHER(2),
      /**
       * forNumber never returns UNRECOGNIZED; only getSex produces it, when the stored number has
       * no constant.
       */
      UNRECOGNIZED(-1),
      ;

      public static final int MALE_VALUE = 0;
      public static final int FEMALE_VALUE = 1;
      public static final int OTHER_VALUE = 2;

      @java.lang.Override public final int getNumber() {
        return value;
      }

      /**
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @java.lang.Deprecated
      public static SEX valueOf(int value) {
        return forNumber(value);
      }

      /**
       * Maps numbers 0–2 to their constants and returns null for every other number, including -1.
       */
      public static SEX forNumber(int value) {
        switch (value) {
          case 0: return MALE;
          case 1: return FEMALE;
          case 2: return OTHER;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<SEX>
          internalGetValueMap() {
        return internalValueMap;
      }
      /**
       * Lets the library turn wire numbers into constants; it delegates to forNumber, so it also
       * returns null for unknown numbers.
       */
      private static final Internal.EnumLiteMap<
          SEX> internalValueMap =
            new Internal.EnumLiteMap<SEX>() {
              @java.lang.Override
              public SEX findValueByNumber(int number) {
                return SEX.forNumber(number);
              }
            };

      private final int value;

      private SEX(int value) {
        this.value = value;
      }

    }
  }

}
