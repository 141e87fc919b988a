/*
 * Defines protobuf-lite message classes for a wire protocol. The requests carry query text, paging
 * numbers (rows, start), a user id and a type number. The responses carry a status header, maps
 * from string keys to groups of result strings, and string lists, along with a shared
 * CommonRetInfo from HeaderOuterClass. Each message keeps its fields in private slots behind
 * public getters, and only its nested builder changes them: the builder first calls copyOnWrite,
 * then forwards to the message's private setter. Output goes through writeTo, with
 * getSerializedSize measuring the same fields under the same conditions. Input goes through the
 * static parseFrom overloads, which hand DEFAULT_INSTANCE to the lite runtime; the runtime drives
 * dynamicMethod's MERGE_FROM_STREAM loop to decode one tag at a time. Every class owns one frozen
 * DEFAULT_INSTANCE that seeds builders and parsers, and one lazily created PARSER that all threads
 * share.
 */
package bilin.searchserver;

import bilin.HeaderOuterClass;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;

/**
 * Container for the nested message and enum types; it holds no state of its own. Compatibility
 * between messages depends only on the field numbers and wire types in their tags, never on which
 * nested class wrote them.
 */
public final class Searchserver {

  /**
   * Does nothing, because none of the messages below declares an extension; a registry passed in
   * comes back unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
  /**
   * Adds no accessors to MessageLiteOrBuilder, since the message it describes has no fields.
   */
  public interface EmptyMessageOrBuilder extends
      MessageLiteOrBuilder {
  }
  /**
   * A message with no fields. writeTo emits nothing and parsing discards every tag it meets, so
   * any well-formed input decodes to an instance holding nothing, and re-serializing it yields
   * zero bytes.
   */
  public  static final class EmptyMessage extends
      GeneratedMessageLite<
          EmptyMessage, EmptyMessage.EmptyMessageBuilder> implements
      EmptyMessageOrBuilder {
    /**
     * Private, so instances come only from the static DEFAULT_INSTANCE, from NEW_MUTABLE_INSTANCE
     * in dynamicMethod, or through the builder.
     */
    private EmptyMessage() {
    }

    /**
     * Emits no bytes, which agrees with the size of 0 that getSerializedSize reports; the two
     * methods must always agree, because buffers are sized from the size before writeTo runs.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
    }
    @java.lang.Override
    public int getSerializedSize() {
      // Any value in memoizedSerializedSize other than -1 is returned as is. Otherwise the size is computed and
      // stored there, so the computation runs once per instance.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each parseFrom overload gives DEFAULT_INSTANCE to the runtime. The runtime builds a fresh
     * mutable instance through NEW_MUTABLE_INSTANCE, fills it through MERGE_FROM_STREAM and
     * freezes it. Malformed input surfaces as InvalidProtocolBufferException.
     */
    public static EmptyMessage parseFrom(
        com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static EmptyMessage parseFrom(
        com.google.protobuf.ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static EmptyMessage parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static EmptyMessage parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream until it ends and treats all of it as one message; several messages on one
     * stream need parseDelimitedFrom instead.
     */
    public static EmptyMessage parseFrom(java.io.InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static EmptyMessage parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then exactly that many bytes, so messages written one
     * after another with writeDelimitedTo can be read back one at a time. It returns null when the
     * stream is already at its end.
     */
    public static EmptyMessage parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static EmptyMessage parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from the stream's current position up to a zero tag or the stream's current limit, so
     * a caller can bound what is consumed by pushing a limit first.
     */
    public static EmptyMessage parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static EmptyMessage parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * toBuilder on the frozen default makes a new builder and merges the default into it, so the
     * builder starts with every field at its default and the shared instance is left as it is.
     */
    public static EmptyMessageBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merges prototype into a fresh builder instead of wrapping it, so later builder calls do not
     * alter prototype.
     */
    public static EmptyMessageBuilder newBuilder(EmptyMessage prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Has no setters because the message has no fields; build() produces an empty message.
     */
    public static final class EmptyMessageBuilder extends
        GeneratedMessageLite.Builder<
          EmptyMessage, EmptyMessageBuilder>
        implements
        EmptyMessageOrBuilder {
      /**
       * Passing DEFAULT_INSTANCE lets the base Builder create its first working instance through
       * NEW_MUTABLE_INSTANCE and know which default it belongs to.
       */
      private EmptyMessageBuilder() {
        super(DEFAULT_INSTANCE);
      }
    }
    /**
     * The single dispatch point the lite runtime uses for construction, freezing, merging, parsing
     * and parser lookup. Each case returns the kind of object its MethodToInvoke expects. A kind
     * with no case leaves the switch and reaches the UnsupportedOperationException at the end.
     */
    @java.lang.Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        // Returns a blank, modifiable instance for the runtime to fill by parsing or merging, or
        // to use as a builder's working copy.
        case NEW_MUTABLE_INSTANCE: {
          return new EmptyMessage();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Nothing to freeze, because there is no list or map field; returning null is all this
        // step needs.
        case MAKE_IMMUTABLE: {
          return null;
        }
        // Reached from toBuilder and newBuilder; each call gets its own builder.
        case NEW_BUILDER: {
          return new EmptyMessageBuilder();
        }
        // With no fields there is nothing to compare or merge, so the visit leaves this instance
        // as it is and returns it.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          EmptyMessage other = (EmptyMessage) arg1;
          GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
          return this;
        }
        // Consumes input one tag at a time until the end or an end-group tag. No field number is
        // known here, so every tag goes to skipField, which discards its payload; unknown data is
        // not kept and is lost on re-serialization.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                // readTag returns 0 at the end of the input or of the current length limit, which
                // is the normal way the loop stops.
                case 0:
                  done = true;
                  break;
                default: {
                  // skipField returns false only when it meets an end-group tag, which ends this
                  // message when it was embedded as a group.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // The runtime calls this method without a checked-exception clause, so the parse
              // error travels as the cause of a RuntimeException, with this partly filled instance
              // attached. The parseFrom path unwraps it back into InvalidProtocolBufferException.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              // A plain I/O failure is first turned into an InvalidProtocolBufferException
              // carrying the same message, so callers deal with one exception type.
              throw new RuntimeException(new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // MERGE_FROM_STREAM has no return of its own and falls through into this case once its
        // loop finishes, so a merge returns DEFAULT_INSTANCE.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Builds the parser on first request only. The volatile read avoids locking once it
          // exists, and the second null check under the class lock stops two racing threads from
          // each installing a parser.
          if (PARSER == null) {    synchronized (EmptyMessage.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
    }
    // Reached only for a MethodToInvoke value without a case above; every case shown returns, and
    // the merge case returns through its fall-through.
    throw new UnsupportedOperationException();
    }


    /**
     * The one shared, frozen, empty message of this type; getDefaultInstance, newBuilder and the
     * parser all start from it.
     */
    private static final EmptyMessage DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new EmptyMessage();
      // Frozen inside the static initializer, before any other code can reach it, so the shared
      // default never gains contents.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static EmptyMessage getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Written once under the lock in GET_PARSER; volatile so other threads see the fully built
     * parser, never a partly built one.
     */
    private static volatile Parser<EmptyMessage> PARSER;

    /**
     * getParserForType asks dynamicMethod for GET_PARSER, so every call returns the same lazily
     * built parser.
     */
    public static Parser<EmptyMessage> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Declares no accessors; the message and its builder each expose the same getters directly.
   */
  public interface SearchRequestOrBuilder extends
      MessageLiteOrBuilder {
  }
  /**
   * Carries q (field 1), rows (2), start (3), typ (4, a SearchType number) and uid (5).
   * SearchQuery uses the same numbers and wire types, so bytes written by one parse as the
   * other.
   */
  public  static final class SearchRequest extends
      GeneratedMessageLite<
          SearchRequest, SearchRequest.SearchRequestBuilder> implements
      SearchRequestOrBuilder {
    /**
     * Both string fields start as the empty string, never null. The isEmpty checks in writeTo,
     * getSerializedSize and VISIT rely on that and would throw on null.
     */
    private SearchRequest() {
      q_ = "";
      uid_ = "";
    }
    /**
     * Text for field 1; the empty string means absent and is not written.
     */
    private String q_;
    public java.lang.String getQ() {
      return q_;
    }
    /**
     * Encodes q_ to UTF-8 on every call and returns a new ByteString; for example "ab" gives 2
     * bytes and "é" also gives 2.
     */
    public com.google.protobuf.ByteString
        getQBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(q_);
    }
    /**
     * Private, so only the builder changes the field, after its copyOnWrite. A null value is
     * refused, keeping q_ non-null for the isEmpty checks.
     */
    private void setQ(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      q_ = value;
    }
    private void clearQ() {

      // Resets to the default instance's value, the empty string from the constructor, which
      // writeTo then leaves out.
      q_ = getDefaultInstance().getQ();
    }
    /**
     * Checks that the bytes are valid UTF-8 before decoding them, so what is stored encodes back
     * to the same bytes.
     */
    private void setQBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      checkByteStringIsUtf8(value);
      q_ = value.toStringUtf8();
    }

    /**
     * Field 2, a signed 32-bit number; 0 counts as unset and is not written.
     */
    private int rows_;
    public int getRows() {
      return rows_;
    }
    /**
     * Accepts any int with no range check; a negative number still encodes, as a 10-byte varint.
     */
    private void setRows(int value) {
      
      rows_ = value;
    }
    private void clearRows() {
      
      rows_ = 0;
    }

    /**
     * Field 3, with the same rules as rows_: 0 is left out and any int is accepted.
     */
    private int start_;
    public int getStart() {
      return start_;
    }
    private void setStart(int value) {
      
      start_ = value;
    }
    private void clearStart() {
      
      start_ = 0;
    }

    /**
     * The raw enum number for field 4. It is kept as an int so that numbers with no SearchType
     * constant survive parsing and re-serialization unchanged.
     */
    private int typ_;
    public int getTypValue() {
      return typ_;
    }
    /**
     * Looks the stored number up through forNumber. For example, 2 gives ROOM, -1 gives USER_ROOM,
     * and 7 has no case, so forNumber returns null and this returns UNRECOGNIZED.
     */
    public SearchType getTyp() {
      SearchType result = SearchType.forNumber(typ_);
      return result == null ? SearchType.UNRECOGNIZED : result;
    }
    /**
     * Stores any int without checking it; getTypValue then returns it exactly, while getTyp may
     * report UNRECOGNIZED.
     */
    private void setTypValue(int value) {
      typ_ = value;
    }
    /**
     * Stores the constant's number; a null constant is refused before anything changes.
     */
    private void setTyp(SearchType value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      typ_ = value.getNumber();
    }
    /**
     * 0 is UNKNOWN's number, the one value writeTo leaves out.
     */
    private void clearTyp() {
      
      typ_ = 0;
    }

    /**
     * Field 5 text; the empty string means absent and is not written.
     */
    private String uid_;
    public java.lang.String getUid() {
      return uid_;
    }
    public com.google.protobuf.ByteString
        getUidBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(uid_);
    }
    /**
     * Same null rule as setQ, so uid_ is never null when writeTo calls isEmpty on it.
     */
    private void setUid(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      this.uid_ = value;
    }
    private void clearUid() {

      uid_ = getDefaultInstance().getUid();
    }
    /**
     * Validates UTF-8 before decoding, as setQBytes does.
     */
    private void setUidBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      checkByteStringIsUtf8(value);
      uid_ = value.toStringUtf8();
    }

    /**
     * Writes fields in ascending number order, each only when it differs from its default. Any new
     * field must get the same skip condition here and in getSerializedSize, or the byte count
     * written stops matching the size reported.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // An empty query is skipped, so after a round trip an empty q and a never-set q look the
      // same.
      if (!q_.isEmpty()) {
        output.writeString(1, getQ());
      }
      if (rows_ != 0) {
        output.writeInt32(2, rows_);
      }
      if (start_ != 0) {
        output.writeInt32(3, start_);
      }
      // The comparison is with UNKNOWN's number, 0, so USER_ROOM's -1 is written: one tag byte
      // plus a 10-byte varint, 11 bytes in all.
      if (typ_ != SearchType.UNKNOWN.getNumber()) {
        output.writeEnum(4, typ_);
      }
      if (!uid_.isEmpty()) {
        output.writeString(5, getUid());
      }
    }
    /**
     * Example: with q = "abc", rows = 10 and the rest at defaults, the size is (1 tag + 1 length +
     * 3 text) + (1 tag + 1 varint) = 7 bytes.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!q_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(1, getQ());
      }
      if (rows_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(2, rows_);
      }
      if (start_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(3, start_);
      }
      if (typ_ != SearchType.UNKNOWN.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(4, typ_);
      }
      if (!uid_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(5, getUid());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses with this class's own DEFAULT_INSTANCE, so the fields land in SearchRequest even when
     * the bytes were written by another message type that uses the same tags.
     */
    public static SearchRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SearchRequest parseFrom(
        com.google.protobuf.ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SearchRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SearchRequest parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SearchRequest parseFrom(java.io.InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static SearchRequest parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SearchRequest parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static SearchRequest parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SearchRequest parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static SearchRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the frozen default; the first setter's copyOnWrite gives the builder its own
     * instance to change.
     */
    public static SearchRequestBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies prototype's non-default fields into a fresh builder; prototype itself stays as it is.
     */
    public static SearchRequestBuilder newBuilder(SearchRequest prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * The builder's mutators are public, while the message's own setters are private. Every
     * mutator calls a() before writing to instance, and new mutators should keep that order.
     */
    public static final class SearchRequestBuilder extends
        GeneratedMessageLite.Builder<
          SearchRequest, SearchRequestBuilder>
        implements
        SearchRequestOrBuilder {
      /**
       * The base class keeps DEFAULT_INSTANCE as the template for new working instances.
       */
      private SearchRequestBuilder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * Reads go straight to instance without calling a().
       */
      public java.lang.String getQ() {
        // No copy is made for a read, so reading after build() returns exactly what the built
        // message holds.
        return instance.getQ();
      }
      public com.google.protobuf.ByteString
          getQBytes() {
        return instance.getQBytes();
      }
      public SearchRequestBuilder setQ(
          java.lang.String value) {
        // a() comes before the cast-and-set on instance; the same pattern repeats in every builder
        // mutator below.
        copyOnWrite();
        ((SearchRequest) instance).setQ(
            value);
        return this;
      }
      /**
       * Goes through copyOnWrite first, so a message already returned by build() keeps its q.
       */
      public SearchRequestBuilder clearQ() {
        copyOnWrite();
        ((SearchRequest) instance).clearQ();
        return this;
      }
      /**
       * The UTF-8 check runs inside the message setter, after copyOnWrite; an invalid value fails
       * there without changing the field.
       */
      public SearchRequestBuilder setQBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((SearchRequest) instance).setQBytes(value);
        return this;
      }

      public int getRows() {
        return instance.getRows();
      }
      /**
       * Any int is stored, including negatives and 0; 0 makes the field vanish from the output.
       */
      public SearchRequestBuilder setRows(int value) {
        copyOnWrite();
        ((SearchRequest) instance).setRows(value);
        return this;
      }
      public SearchRequestBuilder clearRows() {
        copyOnWrite();
        ((SearchRequest) instance).clearRows();
        return this;
      }

      public int getStart() {
        return instance.getStart();
      }
      public SearchRequestBuilder setStart(int value) {
        copyOnWrite();
        ((SearchRequest) instance).setStart(value);
        return this;
      }
      public SearchRequestBuilder clearStart() {
        copyOnWrite();
        ((SearchRequest) instance).clearStart();
        return this;
      }

      public int getTypValue() {
        return instance.getTypValue();
      }
      /**
       * Lets a caller send numbers SearchType has no constant for; nothing on this path checks the
       * value.
       */
      public SearchRequestBuilder setTypValue(int value) {
        copyOnWrite();
        ((SearchRequest) instance).setTypValue(value);
        return this;
      }
      public SearchType getTyp() {
        return instance.getTyp();
      }
      /**
       * A null value reaches the message's setTyp after copyOnWrite and throws there, leaving the
       * field unchanged.
       */
      public SearchRequestBuilder setTyp(SearchType value) {
        copyOnWrite();
        ((SearchRequest) instance).setTyp(value);
        return this;
      }
      public SearchRequestBuilder clearTyp() {
        copyOnWrite();
        ((SearchRequest) instance).clearTyp();
        return this;
      }

      public java.lang.String getUid() {
        return instance.getUid();
      }
      public com.google.protobuf.ByteString
          getUidBytes() {
        return instance.getUidBytes();
      }
      /**
       * Null is refused in the message setter after copyOnWrite, leaving uid unchanged.
       */
      public SearchRequestBuilder setUid(
          java.lang.String value) {
        copyOnWrite();
        ((SearchRequest) instance).setUid(
            value);
        return this;
      }
      public SearchRequestBuilder clearUid() {
        copyOnWrite();
        ((SearchRequest) instance).clearUid();
        return this;
      }
      /**
       * Bytes that are not valid UTF-8 are rejected in the message setter before uid changes.
       */
      public SearchRequestBuilder setUidBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((SearchRequest) instance).setUidBytes(value);
        return this;
      }
    }
    /**
     * Adds field-by-field merging and decoding of the five fields to the same dispatch shape used
     * by EmptyMessage.
     */
    @java.lang.Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        // Returns a blank instance whose strings are already "" through the private constructor.
        case NEW_MUTABLE_INSTANCE: {
          return new SearchRequest();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Only scalar and string fields here, which are immutable values, so there is nothing to
        // freeze.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new SearchRequestBuilder();
        }
        // Every field is passed with a presence flag for each side: non-empty for strings,
        // non-zero for ints. Under the merge visitor, a present value in other replaces this one
        // and an absent one keeps it. For example, {q = "a", rows = 5} merged with {rows = 0,
        // start = 3} gives {q = "a", rows = 5, start = 3}.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          SearchRequest other = (SearchRequest) arg1;
          q_ = visitor.visitString(
              !q_.isEmpty(), q_,
              !other.q_.isEmpty(), other.q_);
          rows_ = visitor.visitInt(rows_ != 0, rows_,
              other.rows_ != 0, other.rows_);
          start_ = visitor.visitInt(start_ != 0, start_,
              other.start_ != 0, other.start_);
          // Presence for typ is typ_ != 0, so merging in an other whose typ is UNKNOWN never
          // overwrites a type that is already set.
          typ_ = visitor.visitInt(typ_ != 0, typ_,
              other.typ_ != 0, other.typ_);
          uid_ = visitor.visitString(
              !uid_.isEmpty(), uid_,
              !other.uid_.isEmpty(), other.uid_);
          GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
          return this;
        }
        // A tag is (field number << 3) | wire type: 10 is field 1 length-delimited, 16, 24 and 32
        // are fields 2 to 4 as varints, and 42 is field 5 length-delimited.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          boolean done = false;
          while (!done) {
            try {
              // Reads the next tag; 0 means there is no more input for this message.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Java matches switch cases by value, so this default, though placed first, runs
                // only for tags with no case below. That includes a known field number arriving
                // with a different wire type, such as tag 18 for field 2, which is skipped.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                case 10: {
                  // readStringRequireUtf8 throws InvalidProtocolBufferException on invalid UTF-8
                  // instead of replacing the bad bytes.
                  String s = input.readStringRequireUtf8();

                  // A later occurrence of field 1 overwrites an earlier one, so the last value in
                  // the input wins.
                  q_ = s;
                  break;
                }
                case 16: {

                  // Reads a varint and keeps its low 32 bits, so the 10-byte encoding written for
                  // -1 reads back as -1.
                  rows_ = input.readInt32();
                  break;
                }
                case 24: {

                  start_ = input.readInt32();
                  break;
                }
                case 32: {
                  int rawValue = input.readEnum();

                  // Stored as read, without a forNumber check, so an unknown number such as 7
                  // survives and is written back out unchanged.
                  typ_ = rawValue;
                  break;
                }
                // Field 5 follows the same last-wins rule as field 1.
                case 42: {
                  String s = input.readStringRequireUtf8();

                  uid_ = s;
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Same lazy, double-checked creation as in EmptyMessage, locked on this class.
          if (PARSER == null) {    synchronized (SearchRequest.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
    }
    throw new UnsupportedOperationException();
    }


    /**
     * The frozen default with q and uid empty and all numbers 0; clearQ and clearUid read their
     * reset values from it.
     */
    private static final SearchRequest DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new SearchRequest();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static SearchRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Set once by GET_PARSER and then shared by every caller of parser().
     */
    private static volatile Parser<SearchRequest> PARSER;

    public static Parser<SearchRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface PageRequestOrBuilder extends
      MessageLiteOrBuilder {
  }
  /**
   * Carries rows (2), start (3) and uid (5) with the same numbers and wire types as SearchRequest.
   * A SearchRequest's bytes therefore parse here with q and typ skipped, and these bytes parse as
   * a SearchRequest whose q is empty and whose typ is UNKNOWN.
   */
  public  static final class PageRequest extends
      GeneratedMessageLite<
          PageRequest, PageRequest.PageRequestBuilder> implements
      PageRequestOrBuilder {
    /**
     * Only uid_ needs setting, to the empty string; the int fields already start at 0.
     */
    private PageRequest() {
      uid_ = "";
    }
    /**
     * Field 2; 0 is left out of the output.
     */
    private int rows_;
    public int getRows() {
      return rows_;
    }
    private void setRows(int value) {
      
      rows_ = value;
    }
    private void clearRows() {
      
      rows_ = 0;
    }

    /**
     * Field 3; the same omission rule as rows_.
     */
    private int start_;
    public int getStart() {
      return start_;
    }
    private void setStart(int value) {
      
      start_ = value;
    }
    private void clearStart() {
      
      start_ = 0;
    }

    /**
     * Field 5 text; empty means absent and is not written.
     */
    private String uid_;
    public java.lang.String getUid() {
      return uid_;
    }
    public com.google.protobuf.ByteString
        getUidBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(uid_);
    }
    /**
     * Null is refused, so uid_ stays non-null for the isEmpty checks in writeTo and VISIT.
     */
    private void setUid(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      this.uid_ = value;
    }
    private void clearUid() {

      uid_ = getDefaultInstance().getUid();
    }
    /**
     * Validates UTF-8 before decoding, so the stored text re-encodes to the given bytes.
     */
    private void setUidBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      checkByteStringIsUtf8(value);
      uid_ = value.toStringUtf8();
    }

    /**
     * Writes fields 2, 3 and 5 in ascending order; numbers 1 and 4 have no field in this message.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (rows_ != 0) {
        output.writeInt32(2, rows_);
      }
      if (start_ != 0) {
        output.writeInt32(3, start_);
      }
      if (!uid_.isEmpty()) {
        output.writeString(5, getUid());
      }
    }
    /**
     * Example: rows = 20, start = 40 and an empty uid give (1 + 1) + (1 + 1) = 4 bytes. start =
     * 200 would need a 2-byte varint, for 5 bytes in all.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (rows_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(2, rows_);
      }
      if (start_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(3, start_);
      }
      if (!uid_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(5, getUid());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static PageRequest parseFrom(
        com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static PageRequest parseFrom(
        com.google.protobuf.ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PageRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static PageRequest parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PageRequest parseFrom(java.io.InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static PageRequest parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PageRequest parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static PageRequest parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PageRequest parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static PageRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the frozen default; the first change copies it.
     */
    public static PageRequestBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static PageRequestBuilder newBuilder(PageRequest prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class PageRequestBuilder extends
        GeneratedMessageLite.Builder<
          PageRequest, PageRequestBuilder>
        implements
        PageRequestOrBuilder {
      private PageRequestBuilder() {
        super(DEFAULT_INSTANCE);
      }

      public int getRows() {
        return instance.getRows();
      }
      public PageRequestBuilder setRows(int value) {
        // copyOnWrite comes before the write so that earlier build() results keep their rows.
        copyOnWrite();
        ((PageRequest) instance).setRows(value);
        return this;
      }
      public PageRequestBuilder clearRows() {
        copyOnWrite();
        ((PageRequest) instance).clearRows();
        return this;
      }

      public int getStart() {
        return instance.getStart();
      }
      public PageRequestBuilder setStart(int value) {
        copyOnWrite();
        ((PageRequest) instance).setStart(value);
        return this;
      }
      public PageRequestBuilder clearStart() {
        copyOnWrite();
        ((PageRequest) instance).clearStart();
        return this;
      }

      public java.lang.String getUid() {
        return instance.getUid();
      }
      public com.google.protobuf.ByteString
          getUidBytes() {
        return instance.getUidBytes();
      }
      public PageRequestBuilder setUid(
          java.lang.String value) {
        // A null value throws in the message setter after the copy, leaving uid unchanged.
        copyOnWrite();
        ((PageRequest) instance).setUid(
            value);
        return this;
      }
      public PageRequestBuilder clearUid() {
        copyOnWrite();
        ((PageRequest) instance).clearUid();
        return this;
      }
      public PageRequestBuilder setUidBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((PageRequest) instance).setUidBytes(value);
        return this;
      }
    }
    @java.lang.Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new PageRequest();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new PageRequestBuilder();
        }
        // Same presence rule as SearchRequest: a zero int or an empty uid in other never
        // overwrites a value here.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          PageRequest other = (PageRequest) arg1;
          rows_ = visitor.visitInt(rows_ != 0, rows_,
              other.rows_ != 0, other.rows_);
          start_ = visitor.visitInt(start_ != 0, start_,
              other.start_ != 0, other.start_);
          uid_ = visitor.visitString(
              !uid_.isEmpty(), uid_,
              !other.uid_.isEmpty(), other.uid_);
          GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
          return this;
        }
        // Tags 16, 24 and 42 are fields 2, 3 and 5. Tags 10 and 32, which a SearchRequest would
        // also send, fall to default and are skipped.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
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
                case 16: {

                  // A repeated field 2 overwrites the earlier value; the last one read wins.
                  rows_ = input.readInt32();
                  break;
                }
                case 24: {

                  start_ = input.readInt32();
                  break;
                }
                case 42: {
                  // Invalid UTF-8 ends the parse with an InvalidProtocolBufferException.
                  String s = input.readStringRequireUtf8();

                  uid_ = s;
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Built once and cached in the volatile PARSER field.
          if (PARSER == null) {    synchronized (PageRequest.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
    }
    throw new UnsupportedOperationException();
    }


    /**
     * The frozen empty default shared by builders, parsers and getDefaultInstance.
     */
    private static final PageRequest DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new PageRequest();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static PageRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<PageRequest> PARSER;

    public static Parser<PageRequest> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface SearchStatusOrBuilder extends
      MessageLiteOrBuilder {
  }
  /**
   * Header message: status (1), qtime (2), errDesc (3). It appears as head in SingleSearchResponse and
   * MultiSearchResponse.
   */
  public  static final class SearchStatus extends
      GeneratedMessageLite<
          SearchStatus, SearchStatus.SearchStatusBuilder> implements
      SearchStatusOrBuilder {
    /**
     * errDesc_ starts empty; status_ and qtime_ rely on Java's default of 0.
     */
    private SearchStatus() {
      errDesc_ = "";
    }
    /**
     * Field 1, any int. 0 is not written, so a status of 0 and a status never set read back the
     * same.
     */
    private int status_;
    public int getStatus() {
      return status_;
    }
    private void setStatus(int value) {
      
      status_ = value;
    }
    private void clearStatus() {
      
      status_ = 0;
    }

    /**
     * Field 2; the same omission rule as status_.
     */
    private int qtime_;
    public int getQtime() {
      return qtime_;
    }
    private void setQtime(int value) {
      
      qtime_ = value;
    }
    private void clearQtime() {
      
      qtime_ = 0;
    }

    /**
     * Field 3 text; empty means absent.
     */
    private String errDesc_;
    public java.lang.String getErrDesc() {
      return errDesc_;
    }
    public com.google.protobuf.ByteString
        getErrDescBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(errDesc_);
    }
    /**
     * Null is refused so errDesc_ never breaks the isEmpty checks.
     */
    private void setErrDesc(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      errDesc_ = value;
    }
    private void clearErrDesc() {

      errDesc_ = getDefaultInstance().getErrDesc();
    }
    /**
     * Checks UTF-8 before decoding, so a bad value changes nothing.
     */
    private void setErrDescBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      checkByteStringIsUtf8(value);
      errDesc_ = value.toStringUtf8();
    }

    /**
     * Writes fields 1, 2 and 3 in order, under exactly the conditions getSerializedSize uses.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (status_ != 0) {
        output.writeInt32(1, status_);
      }
      if (qtime_ != 0) {
        output.writeInt32(2, qtime_);
      }
      if (!errDesc_.isEmpty()) {
        output.writeString(3, getErrDesc());
      }
    }
    /**
     * Example: status = 0, qtime = 12 and errDesc = "timeout" give 0 + (1 + 1) + (1 + 1 + 7) = 11
     * bytes.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (status_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(1, status_);
      }
      if (qtime_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(2, qtime_);
      }
      if (!errDesc_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(3, getErrDesc());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static SearchStatus parseFrom(
        com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SearchStatus parseFrom(
        com.google.protobuf.ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SearchStatus parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SearchStatus parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SearchStatus parseFrom(java.io.InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static SearchStatus parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SearchStatus parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static SearchStatus parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SearchStatus parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static SearchStatus parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * A new builder whose working copy starts from the frozen default.
     */
    public static SearchStatusBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static SearchStatusBuilder newBuilder(SearchStatus prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class SearchStatusBuilder extends
        GeneratedMessageLite.Builder<
          SearchStatus, SearchStatusBuilder>
        implements
        SearchStatusOrBuilder {
      private SearchStatusBuilder() {
        super(DEFAULT_INSTANCE);
      }

      public int getStatus() {
        return instance.getStatus();
      }
      /**
       * Writes only after copyOnWrite, so previously built SearchStatus values are not altered.
       */
      public SearchStatusBuilder setStatus(int value) {
        copyOnWrite();
        ((SearchStatus) instance).setStatus(value);
        return this;
      }
      public SearchStatusBuilder clearStatus() {
        copyOnWrite();
        ((SearchStatus) instance).clearStatus();
        return this;
      }

      public int getQtime() {
        return instance.getQtime();
      }
      public SearchStatusBuilder setQtime(int value) {
        copyOnWrite();
        ((SearchStatus) instance).setQtime(value);
        return this;
      }
      public SearchStatusBuilder clearQtime() {
        copyOnWrite();
        ((SearchStatus) instance).clearQtime();
        return this;
      }

      public java.lang.String getErrDesc() {
        return instance.getErrDesc();
      }
      public com.google.protobuf.ByteString
          getErrDescBytes() {
        return instance.getErrDescBytes();
      }
      /**
       * Null throws in the message setter, after the copy but before any field changes.
       */
      public SearchStatusBuilder setErrDesc(
          java.lang.String value) {
        copyOnWrite();
        ((SearchStatus) instance).setErrDesc(
            value);
        return this;
      }
      public SearchStatusBuilder clearErrDesc() {
        copyOnWrite();
        ((SearchStatus) instance).clearErrDesc();
        return this;
      }
      public SearchStatusBuilder setErrDescBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((SearchStatus) instance).setErrDescBytes(value);
        return this;
      }
    }
    @java.lang.Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new SearchStatus();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new SearchStatusBuilder();
        }
        // Zero ints and an empty errDesc in other count as absent and keep this message's values
        // during a merge.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          SearchStatus other = (SearchStatus) arg1;
          status_ = visitor.visitInt(status_ != 0, status_,
              other.status_ != 0, other.status_);
          qtime_ = visitor.visitInt(qtime_ != 0, qtime_,
              other.qtime_ != 0, other.qtime_);
          errDesc_ = visitor.visitString(
              !errDesc_.isEmpty(), errDesc_,
              !other.errDesc_.isEmpty(), other.errDesc_);
          GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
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
                // Tag 8 is field 1 as a varint, tag 16 is field 2 as a varint, and tag 26 is field
                // 3 length-delimited.
                case 8: {

                  status_ = input.readInt32();
                  break;
                }
                case 16: {

                  qtime_ = input.readInt32();
                  break;
                }
                // A repeated field 3 replaces the earlier text; the last one wins.
                case 26: {
                  String s = input.readStringRequireUtf8();

                  errDesc_ = s;
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily created, with the class as the lock object.
          if (PARSER == null) {    synchronized (SearchStatus.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
    }
    throw new UnsupportedOperationException();
    }


    /**
     * Frozen at class load; getHead in the response types returns this object when no head is set.
     */
    private static final SearchStatus DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new SearchStatus();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static SearchStatus getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<SearchStatus> PARSER;

    public static Parser<SearchStatus> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface SearchResultOrBuilder extends
      MessageLiteOrBuilder {
  }
  /**
   * One group of results: numFound (1), start (2), repeated docs (3), error (4) and more (5). It
   * is the map value in SingleSearchResponse and MultiSearchResponse.
   */
  public  static final class SearchResult extends
      GeneratedMessageLite<
          SearchResult, SearchResult.SearchResultBuilder> implements
      SearchResultOrBuilder {
    /**
     * docs_ begins as the shared immutable empty list; the first append makes a modifiable copy,
     * through ensureDocsIsMutable or in the parse loop.
     */
    private SearchResult() {
      docs_ = GeneratedMessageLite.emptyProtobufList();
      error_ = "";
    }
    private int bitField;
    /**
     * Field 1; left out of the output when 0.
     */
    private int numFound_;
    public int getNumFound() {
      return numFound_;
    }
    private void setNumFound(int value) {
      
      numFound_ = value;
    }
    private void clearNumFound() {
      
      numFound_ = 0;
    }

    /**
     * Field 2 here, while start is field 3 in the request messages, so this message's bytes do not
     * line up with theirs.
     */
    private int start_;
    public int getStart() {
      return start_;
    }
    private void setStart(int value) {
      
      start_ = value;
    }
    private void clearStart() {
      
      start_ = 0;
    }

    /**
     * Repeated field 3. Order is kept, and each element is written as its own tag-and-length
     * record.
     */
    private Internal.ProtobufList<String> docs_;
    public java.util.List<java.lang.String>
        getDocsList() {
      // Returns the list itself, without a copy; in a built message MAKE_IMMUTABLE has frozen it,
      // so a caller cannot change it.
      return docs_;
    }
    public int getDocsCount() {
      return docs_.size();
    }
    public java.lang.String getDocs(int index) {
      // An index outside 0 to getDocsCount() - 1 throws IndexOutOfBoundsException from the list.
      return docs_.get(index);
    }
    /**
     * Re-encodes the stored string to UTF-8 on every call, returning a new ByteString.
     */
    public com.google.protobuf.ByteString
        getDocsBytes(int index) {
      return com.google.protobuf.ByteString.copyFromUtf8(
          docs_.get(index));
    }
    /**
     * Copy-on-write guard: a frozen or shared list is replaced by a modifiable copy before any
     * change, so the original list keeps its contents.
     */
    private void ensureDocsIsMutable() {
      if (!docs_.isModifiable()) {
        docs_ = GeneratedMessageLite.mutableCopy(docs_);
       }
    }

    /**
     * Replaces an existing element only and cannot append, so index must be below getDocsCount.
     * Null is refused before the list is copied.
     */
    private void setDocs(
        int index, java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureDocsIsMutable();
      docs_.set(index, value);
    }
    /**
     * Appends at the end; null is refused, so the list holds only real strings.
     */
    private void addDocs(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureDocsIsMutable();
      docs_.add(value);
    }
    /**
     * Appends values in their iteration order through AbstractMessageLite.addAll, after making the
     * list modifiable.
     */
    private void addAllDocs(
        java.lang.Iterable<java.lang.String> values) {
      ensureDocsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, docs_);
    }
    /**
     * Swaps in the shared empty list instead of clearing the current one, so a list handed out
     * earlier by getDocsList keeps its elements.
     */
    private void clearDocs() {
      docs_ = GeneratedMessageLite.emptyProtobufList();
    }
    /**
     * The UTF-8 check runs before the mutability copy, so an invalid value leaves the list exactly
     * as it was.
     */
    private void addDocsBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
  ensureDocsIsMutable();
      docs_.add(value.toStringUtf8());
    }

    /**
     * Field 4 text; empty means absent and is not written.
     */
    private String error_;
    public java.lang.String getError() {
      return error_;
    }
    public com.google.protobuf.ByteString
        getErrorBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(error_);
    }
    private void setError(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      this.error_ = value;
    }
    private void clearError() {

      error_ = getDefaultInstance().getError();
    }
    /**
     * Rejects invalid UTF-8 before assigning, so error_ changes only on valid input.
     */
    private void setErrorBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      checkByteStringIsUtf8(value);
      error_ = value.toStringUtf8();
    }

    /**
     * Field 5 bool. Only true is written, so false and never set look the same on the wire.
     */
    private boolean more_;
    public boolean getMore() {
      return more_;
    }
    private void setMore(boolean value) {
      
      more_ = value;
    }
    private void clearMore() {
      
      more_ = false;
    }

    /**
     * Fields go out in number order 1 to 5, with docs in list order between start and error.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (numFound_ != 0) {
        output.writeInt32(1, numFound_);
      }
      if (start_ != 0) {
        output.writeInt32(2, start_);
      }
      // Unlike scalar fields, list elements are written whatever their value, so an empty string
      // in docs still produces a record: tag 26 and length 0.
      for (int i = 0; i < docs_.size(); i++) {
        output.writeString(3, docs_.get(i));
      }
      if (!error_.isEmpty()) {
        output.writeString(4, getError());
      }
      // A true value costs 2 bytes: tag 40 and the varint 1.
      if (more_ != false) {
        output.writeBool(5, more_);
      }
    }
    /**
     * Mirrors writeTo field for field. Any change to the conditions or the docs loop there must be
     * copied here, or the cached size will not match the bytes written.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (numFound_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(1, numFound_);
      }
      if (start_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(2, start_);
      }
      {
        // Strings are measured without tags first, and one tag byte per element is added after.
        // Example: docs ["ab", "cde"] give (1 + 2) + (1 + 3) = 7, plus 2 tag bytes, for 9.
        int dataSize = 0;
        for (int i = 0; i < docs_.size(); i++) {
          dataSize += CodedOutputStream
            .computeStringSizeNoTag(docs_.get(i));
        }
        size += dataSize;
        // One byte per element because field 3's tag, 26, fits in a single varint byte; tags for
        // field numbers above 15 need two bytes, so this factor would have to change with the
        // field number.
        size += 1 * getDocsList().size();
      }
      if (!error_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(4, getError());
      }
      // A true value adds computeBoolSize(5, true) = 2 bytes; false adds nothing.
      if (more_ != false) {
        size += CodedOutputStream
          .computeBoolSize(5, more_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static SearchResult parseFrom(
        com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SearchResult parseFrom(
        com.google.protobuf.ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SearchResult parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SearchResult parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SearchResult parseFrom(java.io.InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static SearchResult parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SearchResult parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static SearchResult parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SearchResult parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static SearchResult parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Returns a builder whose docs start as the frozen empty list; the first addDocs makes a
     * modifiable copy.
     */
    public static SearchResultBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static SearchResultBuilder newBuilder(SearchResult prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class SearchResultBuilder extends
        GeneratedMessageLite.Builder<
          SearchResult, SearchResultBuilder>
        implements
        SearchResultOrBuilder {
      private SearchResultBuilder() {
        super(DEFAULT_INSTANCE);
      }

      public int getNumFound() {
        return instance.getNumFound();
      }
      public SearchResultBuilder setNumFound(int value) {
        copyOnWrite();
        ((SearchResult) instance).setNumFound(value);
        return this;
      }
      public SearchResultBuilder clearNumFound() {
        copyOnWrite();
        ((SearchResult) instance).clearNumFound();
        return this;
      }

      public int getStart() {
        return instance.getStart();
      }
      public SearchResultBuilder setStart(int value) {
        copyOnWrite();
        ((SearchResult) instance).setStart(value);
        return this;
      }
      public SearchResultBuilder clearStart() {
        copyOnWrite();
        ((SearchResult) instance).clearStart();
        return this;
      }

      public java.util.List<java.lang.String>
          getDocsList() {
        // Wrapped as unmodifiable because the builder's working list may still be modifiable;
        // changes must go through addDocs, setDocs and clearDocs.
        return java.util.Collections.unmodifiableList(
            ((SearchResult) instance).getDocsList());
      }
      public int getDocsCount() {
        return instance.getDocsCount();
      }
      public java.lang.String getDocs(int index) {
        return instance.getDocs(index);
      }
      public com.google.protobuf.ByteString
          getDocsBytes(int index) {
        return instance.getDocsBytes(index);
      }
      public SearchResultBuilder setDocs(
          int index, java.lang.String value) {
        // copyOnWrite first, then the element at index is replaced; an index that is out of range
        // throws from the list after the copy.
        copyOnWrite();
        ((SearchResult) instance).setDocs(
            index, value);
        return this;
      }
      public SearchResultBuilder addDocs(
          java.lang.String value) {
        copyOnWrite();
        ((SearchResult) instance).addDocs(value);
        return this;
      }
      public SearchResultBuilder addAllDocs(
          java.lang.Iterable<java.lang.String> values) {
        // Appends to whatever is already there; call clearDocs first to replace the whole list.
        copyOnWrite();
        ((SearchResult) instance).addAllDocs(values);
        return this;
      }
      public SearchResultBuilder clearDocs() {
        copyOnWrite();
        ((SearchResult) instance).clearDocs();
        return this;
      }
      public SearchResultBuilder addDocsBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((SearchResult) instance).addDocsBytes(value);
        return this;
      }

      public java.lang.String getError() {
        return instance.getError();
      }
      public com.google.protobuf.ByteString
          getErrorBytes() {
        return instance.getErrorBytes();
      }
      public SearchResultBuilder setError(
          java.lang.String value) {
        copyOnWrite();
        ((SearchResult) instance).setError(
            value);
        return this;
      }
      public SearchResultBuilder clearError() {
        copyOnWrite();
        ((SearchResult) instance).clearError();
        return this;
      }
      public SearchResultBuilder setErrorBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((SearchResult) instance).setErrorBytes(value);
        return this;
      }

      public boolean getMore() {
        return instance.getMore();
      }
      /**
       * Setting false makes the field disappear from the output, just as clearMore does.
       */
      public SearchResultBuilder setMore(boolean value) {
        copyOnWrite();
        ((SearchResult) instance).setMore(value);
        return this;
      }
      public SearchResultBuilder clearMore() {
        copyOnWrite();
        ((SearchResult) instance).clearMore();
        return this;
      }
    }
    @java.lang.Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new SearchResult();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Freezes docs_, so any attempt to change a built message's list fails; the scalars need
        // no freezing.
        case MAKE_IMMUTABLE: {
          docs_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new SearchResultBuilder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          SearchResult other = (SearchResult) arg1;
          // numFound and start use non-zero as presence, so a merge keeps this value when other's
          // is 0.
          numFound_ = visitor.visitInt(numFound_ != 0, numFound_,
              other.numFound_ != 0, other.numFound_);
          start_ = visitor.visitInt(start_ != 0, start_,
              other.start_ != 0, other.start_);
          // In a merge, other's docs are appended after this message's docs, not substituted:
          // ["a"] merged with ["b", "c"] gives ["a", "b", "c"].
          docs_= visitor.visitList(docs_, other.docs_);
          // An empty error in other leaves this message's error in place.
          error_ = visitor.visitString(
              !error_.isEmpty(), error_,
              !other.error_.isEmpty(), other.error_);
          // The value doubles as its own presence flag, so a false in other never clears a true
          // here: true merged with false stays true.
          more_ = visitor.visitBoolean(more_, more_,
              other.more_, other.more_);
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField |= other.bitField;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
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
                // Tag 8 is field 1 and tag 16 is field 2, both varints; a repeat overwrites the
                // earlier value.
                case 8: {

                  numFound_ = input.readInt32();
                  break;
                }
                case 16: {

                  start_ = input.readInt32();
                  break;
                }
                // Tag 26 is field 3. Each occurrence appends one string, so ["x", "y"] arrives as
                // two separate records, in that order.
                case 26: {
                  String s = input.readStringRequireUtf8();
                  // Parsing starts from the immutable empty list, so the first doc triggers a copy
                  // and later ones reuse it.
                  if (!docs_.isModifiable()) {
                    docs_ = GeneratedMessageLite.mutableCopy(docs_);
                  }
                  docs_.add(s);
                  break;
                }
                // Tag 34 is field 4; the last error read wins.
                case 34: {
                  String s = input.readStringRequireUtf8();

                  error_ = s;
                  break;
                }
                // Tag 40 is field 5 as a varint; readBool treats any non-zero varint as true.
                case 40: {

                  more_ = input.readBool();
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily built the first time any caller asks for this class's parser.
          if (PARSER == null) {    synchronized (SearchResult.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
    }
    throw new UnsupportedOperationException();
    }


    /**
     * Its frozen empty docs list and default values make up the value default of the map entries
     * in both response types.
     */
    private static final SearchResult DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new SearchResult();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static SearchResult getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<SearchResult> PARSER;

    public static Parser<SearchResult> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface SingleSearchResponseOrBuilder extends
      MessageLiteOrBuilder {
  }
  /**
   * Holds head (1, SearchStatus), data (2, a map from string to SearchResult) and cret (3,
   * HeaderOuterClass.CommonRetInfo). MultiSearchResponse has the same layout, so their bytes are
   * interchangeable.
   */
  public  static final class SingleSearchResponse extends
      GeneratedMessageLite<
          SingleSearchResponse, SingleSearchResponse.SingleSearchResponseBuilder> implements
      SingleSearchResponseOrBuilder {
    /**
     * Nothing to set: head_ and cret_ start as null, meaning unset, and data_ starts as the shared
     * empty map.
     */
    private SingleSearchResponse() {
    }
    private int bitField;
    /**
     * Field 1. Null means unset, and presence is tracked apart from the contents, so a set but
     * empty SearchStatus is still written.
     */
    private SearchStatus head_;
    public boolean hasHead() {
      return head_ != null;
    }
    /**
     * Never returns null: an unset head reads as SearchStatus's default instance, so only hasHead
     * tells unset apart from empty.
     */
    public SearchStatus getHead() {
      return head_ == null ? SearchStatus.getDefaultInstance() : head_;
    }
    /**
     * Null is refused; clearHead is the way to unset.
     */
    private void setHead(SearchStatus value) {
      if (value == null) {
    throw new NullPointerException();
  }
  head_ = value;
      
      }
    /**
     * Builds the given builder now, so changes made to that builder afterwards do not reach head_.
     */
    private void setHead(
        SearchStatus.SearchStatusBuilder builderForValue) {
      head_ = builderForValue.build();
      
    }
    /**
     * Merges field by field when a real head is present, and otherwise just takes value. Example:
     * head {status = 1} merged with {qtime = 5} gives {status = 1, qtime = 5}; a status of 0 in
     * value never overwrites status 1.
     */
    private void mergeHead(SearchStatus value) {
      if (head_ != null &&
          head_ != SearchStatus.getDefaultInstance()) {
        head_ =
          SearchStatus.newBuilder(head_).mergeFrom(value).buildPartial();
      } else {
        head_ = value;
      }
      
    }
    /**
     * Back to null, so hasHead becomes false and writeTo drops field 1.
     */
    private void clearHead() {  head_ = null;
      
    }

    /**
     * Holder class: DEFAULT_ENTRY is built the first time this class is used. Its key default is
     * "" and its value default is SearchResult's default instance; these describe map entries
     * on the wire.
     */
    private static final class SingleSearchResponseDataEntryDefaults {
      static final MapEntryLite<
          String, SearchResult> DEFAULT_ENTRY =
                MapEntryLite.newDefaultInstance(
                    WireFormat.FieldType.STRING,
                    "",
                    WireFormat.FieldType.MESSAGE,
                    SearchResult.getDefaultInstance());
    }
    /**
     * Map field 2 from string keys to SearchResult values. It starts as the shared frozen empty
     * map and is copied before its first change.
     */
    private MapFieldLite<
        String, SearchResult> data_ = MapFieldLite.emptyMapField();
    private MapFieldLite<String, SearchResult>
    internalGetData() {
      return data_;
    }
    /**
     * Copies a frozen map before handing it out for changes, so the default instance and built
     * messages keep their entries.
     */
    private MapFieldLite<String, SearchResult>
        internalGetMutableData() {
      if (!data_.isMutable()) {
        data_ = data_.mutableCopy();
       }
      return data_;
    }

    /**
     * Counts entries in the current map, frozen or not; no copy is made.
     */
    public int getDataCount() {
      return internalGetData().size();
    }

    /**
     * A null key throws NullPointerException before the lookup.
     */
    public boolean containsData(
        java.lang.String key) {
      if (key == null) {
        throw new NullPointerException();
      }
      return internalGetData().containsKey(key);
    }
    /**
     * Use {@link #getDataMap()} instead.
     */
    @java.lang.Deprecated
    public java.util.Map<java.lang.String, SearchResult> getData() {
      return getDataMap();
    }

    /**
     * An unmodifiable view over the live map: it reflects later changes to this instance but
     * refuses changes made through it.
     */
    public java.util.Map<java.lang.String, SearchResult> getDataMap() {
      return java.util.Collections.unmodifiableMap(
          internalGetData());
    }

    /**
     * Tests containsKey before get, so a present key always returns its stored value, and
     * defaultValue, which may be null, comes back only for a missing key.
     */
    public SearchResult getDataOrDefault(
        java.lang.String key,
        SearchResult defaultValue) {
      if (key == null) {
        throw new NullPointerException();
      }
      java.util.Map<java.lang.String, SearchResult> map =
          internalGetData();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    /**
     * A missing key throws IllegalArgumentException; NullPointerException is kept for a null key.
     */
    public SearchResult getDataOrThrow(
        java.lang.String key) {
      if (key == null) {
        throw new NullPointerException();
      }
      java.util.Map<java.lang.String, SearchResult> map =
          internalGetData();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }

    /**
     * The private route the builder uses for put, remove and clear; the builder calls copyOnWrite
     * first, so the change lands in its own instance.
     */
    private java.util.Map<java.lang.String, SearchResult>
    internalGetMutableDataMap() {
      return internalGetMutableData();
    }

    /**
     * Field 3, a CommonRetInfo from HeaderOuterClass; null means unset, and getCret then returns
     * that type's default instance.
     */
    private HeaderOuterClass.CommonRetInfo cret_;
    public boolean hasCret() {
      return cret_ != null;
    }
    public HeaderOuterClass.CommonRetInfo getCret() {
      return cret_ == null ? HeaderOuterClass.CommonRetInfo.getDefaultInstance() : cret_;
    }
    private void setCret(HeaderOuterClass.CommonRetInfo value) {
      if (value == null) {
    throw new NullPointerException();
  }
  cret_ = value;
      
      }
    /**
     * Builds the builder at call time; later changes to it are not seen here.
     */
    private void setCret(
        HeaderOuterClass.CommonRetInfo.Builder builderForValue) {
      cret_ = builderForValue.build();
      
    }
    /**
     * Same rule as mergeHead: it merges into a real existing cret and otherwise takes value as
     * given.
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
    /**
     * Unsets the field so writeTo leaves out field 3.
     */
    private void clearCret() {  cret_ = null;
      
    }

    /**
     * Writes head, then one nested record per map entry, then cret. A head or cret that is set but
     * empty still costs two bytes: its tag and a zero length.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (head_ != null) {
        output.writeMessage(1, getHead());
      }
      // Each entry becomes a separate field-2 record holding the key as field 1 and the value as
      // field 2, written in the map's iteration order.
      for (java.util.Map.Entry<java.lang.String, SearchResult> entry
           : internalGetData().entrySet()) {
        ((MapEntryLite<java.lang.String, SearchResult>)
         SingleSearchResponseDataEntryDefaults.DEFAULT_ENTRY)
            .serializeTo(
                output,
                2,
                entry.getKey(),
                entry.getValue());
      }
      if (cret_ != null) {
        output.writeMessage(3, getCret());
      }
    }
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Example: an empty but set head adds computeMessageSize(1, empty) = 1 tag + 1 length + 0 =
      // 2 bytes.
      if (head_ != null) {
        size += CodedOutputStream
          .computeMessageSize(1, getHead());
      }
      for (java.util.Map.Entry<java.lang.String, SearchResult> entry
           : internalGetData().entrySet()) {
        // Adds each entry's full record size, tag and length prefix included, measured the way
        // serializeTo writes it; these two calls must stay paired.
        size += ((MapEntryLite<java.lang.String, SearchResult>)
         SingleSearchResponseDataEntryDefaults.DEFAULT_ENTRY)
            .computeMessageSize(
                2, entry.getKey(), entry.getValue());
      }
      if (cret_ != null) {
        size += CodedOutputStream
          .computeMessageSize(3, getCret());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static SingleSearchResponse parseFrom(
        com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SingleSearchResponse parseFrom(
        com.google.protobuf.ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SingleSearchResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SingleSearchResponse parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SingleSearchResponse parseFrom(java.io.InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static SingleSearchResponse parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SingleSearchResponse parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static SingleSearchResponse parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SingleSearchResponse parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static SingleSearchResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * The builder's map starts as the frozen empty one; the first put copies it.
     */
    public static SingleSearchResponseBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merges prototype's head, map entries and cret into a fresh builder.
     */
    public static SingleSearchResponseBuilder newBuilder(SingleSearchResponse prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class SingleSearchResponseBuilder extends
        GeneratedMessageLite.Builder<
          SingleSearchResponse, SingleSearchResponseBuilder>
        implements
        SingleSearchResponseOrBuilder {
      private SingleSearchResponseBuilder() {
        super(DEFAULT_INSTANCE);
      }

      public boolean hasHead() {
        return instance.hasHead();
      }
      public SearchStatus getHead() {
        return instance.getHead();
      }
      public SingleSearchResponseBuilder setHead(SearchStatus value) {
        copyOnWrite();
        ((SingleSearchResponse) instance).setHead(value);
        // Replaces head outright; use mergeHead to keep fields that are already set.
        return this;
      }
      public SingleSearchResponseBuilder setHead(
          SearchStatus.SearchStatusBuilder builderForValue) {
        copyOnWrite();
        ((SingleSearchResponse) instance).setHead(builderForValue);
        return this;
      }
      /**
       * copyOnWrite runs before the merge, so a built message keeps its old head.
       */
      public SingleSearchResponseBuilder mergeHead(SearchStatus value) {
        copyOnWrite();
        ((SingleSearchResponse) instance).mergeHead(value);
        return this;
      }
      public SingleSearchResponseBuilder clearHead() {
        copyOnWrite();
        ((SingleSearchResponse) instance).clearHead();
        return this;
      }

      /**
       * Counts through getDataMap on instance instead of touching data_ directly.
       */
      public int getDataCount() {
        return instance.getDataMap().size();
      }

      public boolean containsData(
          java.lang.String key) {
        if (key == null) {
          throw new NullPointerException();
        }
        // Checks the live map through the message's read-only view; no copy is made for a lookup.
        return instance.getDataMap().containsKey(key);
      }
      /**
       * copyOnWrite runs first; the mutable-map accessor then copies a frozen map, so clearing
       * never touches the default instance or a built message.
       */
      public SingleSearchResponseBuilder clearData() {
        copyOnWrite();
        ((SingleSearchResponse) instance).internalGetMutableDataMap().clear();
        return this;
      }

      /**
       * A null key fails before copyOnWrite, so a rejected call makes no copy; removing a key that
       * is absent changes nothing.
       */
      public SingleSearchResponseBuilder removeData(
          java.lang.String key) {
        if (key == null) {
          throw new NullPointerException();
        }
        copyOnWrite();
        ((SingleSearchResponse) instance).internalGetMutableDataMap().remove(key);
        return this;
      }
      /**
       * Use {@link #getDataMap()} instead.
       */
      @java.lang.Deprecated
      public java.util.Map<java.lang.String, SearchResult> getData() {
        return getDataMap();
      }

      /**
       * Wraps the message's read-only view once more; changes go only through putData, removeData
       * and clearData.
       */
      public java.util.Map<java.lang.String, SearchResult> getDataMap() {
        return java.util.Collections.unmodifiableMap(
            instance.getDataMap());
      }

      public SearchResult getDataOrDefault(
          java.lang.String key,
          SearchResult defaultValue) {
        if (key == null) {
          throw new NullPointerException();
        }
        java.util.Map<java.lang.String, SearchResult> map = instance.getDataMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
      }

      public SearchResult getDataOrThrow(
          java.lang.String key) {
        if (key == null) {
          throw new NullPointerException();
        }
        java.util.Map<java.lang.String, SearchResult> map = instance.getDataMap();
        if (!map.containsKey(key)) {
          throw new IllegalArgumentException();
        }
        return map.get(key);
      }
      /**
       * Null keys and values are refused before any copy is made; putting an existing key replaces
       * its value.
       */
      public SingleSearchResponseBuilder putData(
          java.lang.String key,
          SearchResult value) {
        if (key == null) { throw new NullPointerException(); }
        if (value == null) { throw new NullPointerException(); }
        copyOnWrite();
        ((SingleSearchResponse) instance).internalGetMutableDataMap().put(key, value);
        return this;
      }
      /**
       * Adds every entry from values, replacing the values of keys already present.
       */
      public SingleSearchResponseBuilder putAllData(
          java.util.Map<java.lang.String, SearchResult> values) {
        copyOnWrite();
        ((SingleSearchResponse) instance).internalGetMutableDataMap().putAll(values);
        return this;
      }

      public boolean hasCret() {
        return instance.hasCret();
      }
      public HeaderOuterClass.CommonRetInfo getCret() {
        return instance.getCret();
      }
      public SingleSearchResponseBuilder setCret(HeaderOuterClass.CommonRetInfo value) {
        copyOnWrite();
        ((SingleSearchResponse) instance).setCret(value);
        return this;
      }
      public SingleSearchResponseBuilder setCret(
          HeaderOuterClass.CommonRetInfo.Builder builderForValue) {
        copyOnWrite();
        ((SingleSearchResponse) instance).setCret(builderForValue);
        return this;
      }
      public SingleSearchResponseBuilder mergeCret(HeaderOuterClass.CommonRetInfo value) {
        copyOnWrite();
        ((SingleSearchResponse) instance).mergeCret(value);
        return this;
      }
      public SingleSearchResponseBuilder clearCret() {
        copyOnWrite();
        ((SingleSearchResponse) instance).clearCret();
        return this;
      }
    }
    @java.lang.Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new SingleSearchResponse();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Freezes data_ so a built message's map rejects changes; head_ and cret_ are not touched
        // here.
        case MAKE_IMMUTABLE: {
          data_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new SingleSearchResponseBuilder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          SingleSearchResponse other = (SingleSearchResponse) arg1;
          // In a merge, when both sides hold a head they are merged field by field; when only one
          // does, that one is kept.
          head_ = visitor.visitMessage(head_, other.head_);
          // Merging copies other's entries into this map; for a key present in both, other's whole
          // SearchResult replaces this one instead of being merged into it.
          data_= visitor.visitMap(
              data_, other.internalGetData());
          cret_ = visitor.visitMessage(cret_, other.cret_);
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField |= other.bitField;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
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
                // A second field 1 in the same input merges into the head read earlier instead of
                // replacing it: {status = 1} followed by {qtime = 9} yields {status = 1, qtime =
                // 9}.
                case 10: {
                   SearchStatus.SearchStatusBuilder subBuilder = null;
                  if (head_ != null) {
                    subBuilder = head_.toBuilder();
                  }
                  head_ = input.readMessage(SearchStatus.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(head_);
                    head_ = subBuilder.buildPartial();
                  }

                  break;
                }
                // Each tag-18 record holds one entry. parseInto reads its key and value and puts
                // them, so a key that appears again keeps the last value read.
                case 18: {
                  // The map is copied on first use because data_ may still be the frozen shared
                  // empty map.
                  if (!data_.isMutable()) {
                    data_ = data_.mutableCopy();
                  }
                  SingleSearchResponseDataEntryDefaults.DEFAULT_ENTRY.parseInto(
                      data_, input, extensionRegistry);
                  break;
                }
                // Tag 26 is field 3; a repeated cret merges into the one already read, as field 1
                // does.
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
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked creation, locked on SingleSearchResponse.class.
          if (PARSER == null) {    synchronized (SingleSearchResponse.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
    }
    throw new UnsupportedOperationException();
    }


    /**
     * Frozen default with no head, no cret and an empty map.
     */
    private static final SingleSearchResponse DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new SingleSearchResponse();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static SingleSearchResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<SingleSearchResponse> PARSER;

    public static Parser<SingleSearchResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface HotSearchResponseOrBuilder extends
      MessageLiteOrBuilder {
  }
  /**
   * Holds hotSearches (1, repeated string) and cret (2). HotSearchReply has the identical
   * layout, so bytes of one parse as the other.
   */
  public  static final class HotSearchResponse extends
      GeneratedMessageLite<
          HotSearchResponse, HotSearchResponse.HotSearchResponseBuilder> implements
      HotSearchResponseOrBuilder {
    /**
     * hotSearches_ starts as the frozen empty list that is shared between instances.
     */
    private HotSearchResponse() {
      hotSearches_ = GeneratedMessageLite.emptyProtobufList();
    }
    private int bitField;
    /**
     * Repeated field 1 of strings, kept in insertion order.
     */
    private Internal.ProtobufList<String> hotSearches_;
    public java.util.List<java.lang.String>
        getHotSearchesList() {
      // Returns the list without a copy; in a built message it is frozen.
      return hotSearches_;
    }
    public int getHotSearchesCount() {
      return hotSearches_.size();
    }
    public java.lang.String getHotSearches(int index) {
      return hotSearches_.get(index);
    }
    /**
     * Encodes the element to UTF-8 on each call; an index out of range throws from the list.
     */
    public com.google.protobuf.ByteString
        getHotSearchesBytes(int index) {
      return com.google.protobuf.ByteString.copyFromUtf8(
          hotSearches_.get(index));
    }
    /**
     * Copies before the first change, since the default and built messages hold frozen lists.
     */
    private void ensureHotSearchesIsMutable() {
      if (!hotSearches_.isModifiable()) {
        hotSearches_ = GeneratedMessageLite.mutableCopy(hotSearches_);
       }
    }

    /**
     * Replaces an existing element; index must be below getHotSearchesCount.
     */
    private void setHotSearches(
        int index, java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureHotSearchesIsMutable();
      hotSearches_.set(index, value);
    }
    /**
     * Appends at the end; null is refused before the list is copied.
     */
    private void addHotSearches(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureHotSearchesIsMutable();
      hotSearches_.add(value);
    }
    private void addAllHotSearches(
        java.lang.Iterable<java.lang.String> values) {
      ensureHotSearchesIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, hotSearches_);
    }
    /**
     * Replaces the list reference, so lists already handed out are not emptied.
     */
    private void clearHotSearches() {
      hotSearches_ = GeneratedMessageLite.emptyProtobufList();
    }
    /**
     * The UTF-8 check comes before the copy, so a rejected value changes nothing.
     */
    private void addHotSearchesBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
  ensureHotSearchesIsMutable();
      hotSearches_.add(value.toStringUtf8());
    }

    /**
     * Field 2; null means unset, and getCret returns CommonRetInfo's default in that case.
     */
    private HeaderOuterClass.CommonRetInfo cret_;
    public boolean hasCret() {
      return cret_ != null;
    }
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
     * Merges into a real existing cret, or takes value as given when cret_ is null or the default.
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

    /**
     * Strings go out first as separate field-1 records, even empty ones, then cret if it is set.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      for (int i = 0; i < hotSearches_.size(); i++) {
        output.writeString(1, hotSearches_.get(i));
      }
      if (cret_ != null) {
        output.writeMessage(2, getCret());
      }
    }
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      {
        // Example: ["news", ""] measures (1 + 4) + (1 + 0) = 6 without tags, plus 2 tag bytes, for
        // 8.
        int dataSize = 0;
        for (int i = 0; i < hotSearches_.size(); i++) {
          dataSize += CodedOutputStream
            .computeStringSizeNoTag(hotSearches_.get(i));
        }
        size += dataSize;
        // One tag byte each, since field 1's tag, 10, fits in a single byte.
        size += 1 * getHotSearchesList().size();
      }
      // A set cret adds its tag, its length varint and its own serialized size.
      if (cret_ != null) {
        size += CodedOutputStream
          .computeMessageSize(2, getCret());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static HotSearchResponse parseFrom(
        com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HotSearchResponse parseFrom(
        com.google.protobuf.ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HotSearchResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HotSearchResponse parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HotSearchResponse parseFrom(java.io.InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static HotSearchResponse parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static HotSearchResponse parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static HotSearchResponse parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static HotSearchResponse parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static HotSearchResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static HotSearchResponseBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static HotSearchResponseBuilder newBuilder(HotSearchResponse prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class HotSearchResponseBuilder extends
        GeneratedMessageLite.Builder<
          HotSearchResponse, HotSearchResponseBuilder>
        implements
        HotSearchResponseOrBuilder {
      private HotSearchResponseBuilder() {
        super(DEFAULT_INSTANCE);
      }

      public java.util.List<java.lang.String>
          getHotSearchesList() {
        // Unmodifiable because the builder's working list may still be modifiable; change it only
        // through the add, set and clear methods.
        return java.util.Collections.unmodifiableList(
            ((HotSearchResponse) instance).getHotSearchesList());
      }
      public int getHotSearchesCount() {
        return instance.getHotSearchesCount();
      }
      public java.lang.String getHotSearches(int index) {
        return instance.getHotSearches(index);
      }
      public com.google.protobuf.ByteString
          getHotSearchesBytes(int index) {
        return instance.getHotSearchesBytes(index);
      }
      public HotSearchResponseBuilder setHotSearches(
          int index, java.lang.String value) {
        copyOnWrite();
        ((HotSearchResponse) instance).setHotSearches(
            index, value);
        return this;
      }
      public HotSearchResponseBuilder addHotSearches(
          java.lang.String value) {
        copyOnWrite();
        ((HotSearchResponse) instance).addHotSearches(value);
        return this;
      }
      public HotSearchResponseBuilder addAllHotSearches(
          java.lang.Iterable<java.lang.String> values) {
        // Appends after any strings already present instead of replacing them.
        copyOnWrite();
        ((HotSearchResponse) instance).addAllHotSearches(values);
        return this;
      }
      public HotSearchResponseBuilder clearHotSearches() {
        copyOnWrite();
        ((HotSearchResponse) instance).clearHotSearches();
        return this;
      }
      public HotSearchResponseBuilder addHotSearchesBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((HotSearchResponse) instance).addHotSearchesBytes(value);
        return this;
      }

      public boolean hasCret() {
        return instance.hasCret();
      }
      public HeaderOuterClass.CommonRetInfo getCret() {
        return instance.getCret();
      }
      public HotSearchResponseBuilder setCret(HeaderOuterClass.CommonRetInfo value) {
        copyOnWrite();
        ((HotSearchResponse) instance).setCret(value);
        return this;
      }
      public HotSearchResponseBuilder setCret(
          HeaderOuterClass.CommonRetInfo.Builder builderForValue) {
        copyOnWrite();
        ((HotSearchResponse) instance).setCret(builderForValue);
        return this;
      }
      public HotSearchResponseBuilder mergeCret(HeaderOuterClass.CommonRetInfo value) {
        copyOnWrite();
        ((HotSearchResponse) instance).mergeCret(value);
        return this;
      }
      public HotSearchResponseBuilder clearCret() {
        copyOnWrite();
        ((HotSearchResponse) instance).clearCret();
        return this;
      }
    }
    @java.lang.Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new HotSearchResponse();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the list so it can be returned from getHotSearchesList without a copy.
          hotSearches_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new HotSearchResponseBuilder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          HotSearchResponse other = (HotSearchResponse) arg1;
          // During a merge, other's strings are appended after these: ["a"] merged with ["b"]
          // gives ["a", "b"].
          hotSearches_= visitor.visitList(hotSearches_, other.hotSearches_);
          // Both crets present are merged field by field; otherwise whichever is non-null is kept.
          cret_ = visitor.visitMessage(cret_, other.cret_);
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField |= other.bitField;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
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
                // Tag 10 is field 1 length-delimited; each record appends one string, with invalid
                // UTF-8 rejected.
                case 10: {
                  String s = input.readStringRequireUtf8();
                  // The first string read forces a copy of the frozen empty list.
                  if (!hotSearches_.isModifiable()) {
                    hotSearches_ = GeneratedMessageLite.mutableCopy(hotSearches_);
                  }
                  hotSearches_.add(s);
                  break;
                }
                // Tag 18 is field 2; a repeated cret merges into the one already read.
                case 18: {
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
            } catch (java.io.IOException e) {
              throw new RuntimeException(new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (HotSearchResponse.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
    }
    throw new UnsupportedOperationException();
    }


    /**
     * Frozen default with no strings and no cret.
     */
    private static final HotSearchResponse DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new HotSearchResponse();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static HotSearchResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<HotSearchResponse> PARSER;

    public static Parser<HotSearchResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface HotSearchReplyOrBuilder extends
      MessageLiteOrBuilder {
  }
  /**
   * A separate Java type from HotSearchResponse, so a value of one cannot be assigned to the
   * other. Converting means serializing one and parsing the bytes as the other, which works
   * because their tags match.
   */
  public  static final class HotSearchReply extends
      GeneratedMessageLite<
          HotSearchReply, HotSearchReply.HotSearchReplyBuilder> implements
      HotSearchReplyOrBuilder {
    private HotSearchReply() {
      // Starts with the frozen shared empty list; it is copied on the first change.
      hotSearches_ = GeneratedMessageLite.emptyProtobufList();
    }
    private int bitField;
    private Internal.ProtobufList<String> hotSearches_;
    public java.util.List<java.lang.String>
        getHotSearchesList() {
      return hotSearches_;
    }
    public int getHotSearchesCount() {
      return hotSearches_.size();
    }
    public java.lang.String getHotSearches(int index) {
      return hotSearches_.get(index);
    }
    public com.google.protobuf.ByteString
        getHotSearchesBytes(int index) {
      return com.google.protobuf.ByteString.copyFromUtf8(
          hotSearches_.get(index));
    }
    /**
     * Copies a frozen list before any change, leaving built messages and the default untouched.
     */
    private void ensureHotSearchesIsMutable() {
      if (!hotSearches_.isModifiable()) {
        hotSearches_ = GeneratedMessageLite.mutableCopy(hotSearches_);
       }
    }

    private void setHotSearches(
        int index, java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureHotSearchesIsMutable();
      hotSearches_.set(index, value);
    }
    private void addHotSearches(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  ensureHotSearchesIsMutable();
      hotSearches_.add(value);
    }
    /**
     * Makes the list modifiable first, then appends in iteration order.
     */
    private void addAllHotSearches(
        java.lang.Iterable<java.lang.String> values) {
      ensureHotSearchesIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, hotSearches_);
    }
    private void clearHotSearches() {
      hotSearches_ = GeneratedMessageLite.emptyProtobufList();
    }
    /**
     * Validates UTF-8 before the copy, so invalid bytes leave the list as it was.
     */
    private void addHotSearchesBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  checkByteStringIsUtf8(value);
  ensureHotSearchesIsMutable();
      hotSearches_.add(value.toStringUtf8());
    }

    private HeaderOuterClass.CommonRetInfo cret_;
    public boolean hasCret() {
      return cret_ != null;
    }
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
     * A real existing cret is merged into; a null or default one is simply replaced by value.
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

    /**
     * Field 1 records are written before field 2, so the same data gives the same bytes as
     * HotSearchResponse.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      for (int i = 0; i < hotSearches_.size(); i++) {
        output.writeString(1, hotSearches_.get(i));
      }
      if (cret_ != null) {
        output.writeMessage(2, getCret());
      }
    }
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      {
        int dataSize = 0;
        for (int i = 0; i < hotSearches_.size(); i++) {
          dataSize += CodedOutputStream
            .computeStringSizeNoTag(hotSearches_.get(i));
        }
        size += dataSize;
        // One byte per tag, because field 1's tag, 10, fits in a single byte.
        size += 1 * getHotSearchesList().size();
      }
      if (cret_ != null) {
        size += CodedOutputStream
          .computeMessageSize(2, getCret());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static HotSearchReply parseFrom(
        com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HotSearchReply parseFrom(
        com.google.protobuf.ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HotSearchReply parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static HotSearchReply parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static HotSearchReply parseFrom(java.io.InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static HotSearchReply parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static HotSearchReply parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static HotSearchReply parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static HotSearchReply parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static HotSearchReply parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static HotSearchReplyBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static HotSearchReplyBuilder newBuilder(HotSearchReply prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Changes go to its own working copy after copyOnWrite; reads go straight to that copy.
     */
    public static final class HotSearchReplyBuilder extends
        GeneratedMessageLite.Builder<
          HotSearchReply, HotSearchReplyBuilder>
        implements
        HotSearchReplyOrBuilder {
      private HotSearchReplyBuilder() {
        super(DEFAULT_INSTANCE);
      }

      public java.util.List<java.lang.String>
          getHotSearchesList() {
        // Read-only view over the builder's working list.
        return java.util.Collections.unmodifiableList(
            ((HotSearchReply) instance).getHotSearchesList());
      }
      public int getHotSearchesCount() {
        return instance.getHotSearchesCount();
      }
      public java.lang.String getHotSearches(int index) {
        return instance.getHotSearches(index);
      }
      public com.google.protobuf.ByteString
          getHotSearchesBytes(int index) {
        return instance.getHotSearchesBytes(index);
      }
      public HotSearchReplyBuilder setHotSearches(
          int index, java.lang.String value) {
        copyOnWrite();
        ((HotSearchReply) instance).setHotSearches(
            index, value);
        return this;
      }
      public HotSearchReplyBuilder addHotSearches(
          java.lang.String value) {
        copyOnWrite();
        ((HotSearchReply) instance).addHotSearches(value);
        return this;
      }
      public HotSearchReplyBuilder addAllHotSearches(
          java.lang.Iterable<java.lang.String> values) {
        copyOnWrite();
        ((HotSearchReply) instance).addAllHotSearches(values);
        return this;
      }
      public HotSearchReplyBuilder clearHotSearches() {
        copyOnWrite();
        ((HotSearchReply) instance).clearHotSearches();
        return this;
      }
      public HotSearchReplyBuilder addHotSearchesBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((HotSearchReply) instance).addHotSearchesBytes(value);
        return this;
      }

      public boolean hasCret() {
        return instance.hasCret();
      }
      public HeaderOuterClass.CommonRetInfo getCret() {
        return instance.getCret();
      }
      public HotSearchReplyBuilder setCret(HeaderOuterClass.CommonRetInfo value) {
        copyOnWrite();
        ((HotSearchReply) instance).setCret(value);
        return this;
      }
      public HotSearchReplyBuilder setCret(
          HeaderOuterClass.CommonRetInfo.Builder builderForValue) {
        copyOnWrite();
        ((HotSearchReply) instance).setCret(builderForValue);
        return this;
      }
      public HotSearchReplyBuilder mergeCret(HeaderOuterClass.CommonRetInfo value) {
        copyOnWrite();
        ((HotSearchReply) instance).mergeCret(value);
        return this;
      }
      public HotSearchReplyBuilder clearCret() {
        copyOnWrite();
        ((HotSearchReply) instance).clearCret();
        return this;
      }
    }
    @java.lang.Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new HotSearchReply();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the list of a default or built message.
          hotSearches_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new HotSearchReplyBuilder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          HotSearchReply other = (HotSearchReply) arg1;
          // Appends other's strings after these during a merge.
          hotSearches_= visitor.visitList(hotSearches_, other.hotSearches_);
          cret_ = visitor.visitMessage(cret_, other.cret_);
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField |= other.bitField;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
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
                // Each tag-10 record adds one string at the end of the list.
                case 10: {
                  String s = input.readStringRequireUtf8();
                  if (!hotSearches_.isModifiable()) {
                    hotSearches_ = GeneratedMessageLite.mutableCopy(hotSearches_);
                  }
                  hotSearches_.add(s);
                  break;
                }
                // A second cret merges into the first instead of replacing it.
                case 18: {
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
            } catch (java.io.IOException e) {
              throw new RuntimeException(new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily created, locked on HotSearchReply.class.
          if (PARSER == null) {    synchronized (HotSearchReply.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
    }
    throw new UnsupportedOperationException();
    }


    private static final HotSearchReply DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new HotSearchReply();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static HotSearchReply getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<HotSearchReply> PARSER;

    public static Parser<HotSearchReply> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface MultiSearchResponseOrBuilder extends
      MessageLiteOrBuilder {
  }
  /**
   * Same layout as SingleSearchResponse: head (1), data map (2) and cret (3). Bytes of either parse as
   * the other.
   */
  public  static final class MultiSearchResponse extends
      GeneratedMessageLite<
          MultiSearchResponse, MultiSearchResponse.MultiSearchResponseBuilder> implements
      MultiSearchResponseOrBuilder {
    /**
     * head_ and cret_ start as null and data_ as the shared empty map, as in SingleSearchResponse.
     */
    private MultiSearchResponse() {
    }
    private int bitField;
    /**
     * Field 1; null means unset, and getHead then returns SearchStatus's default.
     */
    private SearchStatus head_;
    public boolean hasHead() {
      return head_ != null;
    }
    public SearchStatus getHead() {
      return head_ == null ? SearchStatus.getDefaultInstance() : head_;
    }
    private void setHead(SearchStatus value) {
      if (value == null) {
    throw new NullPointerException();
  }
  head_ = value;
      
      }
    /**
     * Takes the builder's state at the time of the call.
     */
    private void setHead(
        SearchStatus.SearchStatusBuilder builderForValue) {
      head_ = builderForValue.build();
      
    }
    /**
     * Replaces outright when head_ is null or the shared default; otherwise it merges value's
     * non-default fields over the existing ones.
     */
    private void mergeHead(SearchStatus value) {
      if (head_ != null &&
          head_ != SearchStatus.getDefaultInstance()) {
        head_ =
          SearchStatus.newBuilder(head_).mergeFrom(value).buildPartial();
      } else {
        head_ = value;
      }
      
    }
    private void clearHead() {  head_ = null;
      
    }

    /**
     * Separate holder with the same defaults as SingleSearchResponse's, built the first time this class
     * is used.
     */
    private static final class MultiDataEntryDefaults {
      static final MapEntryLite<
          String, SearchResult> DEFAULT_ENTRY =
                MapEntryLite.newDefaultInstance(
                    WireFormat.FieldType.STRING,
                    "",
                    WireFormat.FieldType.MESSAGE,
                    SearchResult.getDefaultInstance());
    }
    /**
     * Field 2 map from string keys to SearchResult values; frozen and shared until the first
     * change copies it.
     */
    private MapFieldLite<
        String, SearchResult> data_ = MapFieldLite.emptyMapField();
    private MapFieldLite<String, SearchResult>
    internalGetData() {
      return data_;
    }
    /**
     * Copies a frozen map before returning it for changes.
     */
    private MapFieldLite<String, SearchResult>
        internalGetMutableData() {
      if (!data_.isMutable()) {
        data_ = data_.mutableCopy();
       }
      return data_;
    }

    public int getDataCount() {
      return internalGetData().size();
    }

    /**
     * A null key throws before the lookup.
     */
    public boolean containsData(
        java.lang.String key) {
      if (key == null) {
        throw new NullPointerException();
      }
      return internalGetData().containsKey(key);
    }
    /**
     * Use {@link #getDataMap()} instead.
     */
    @java.lang.Deprecated
    public java.util.Map<java.lang.String, SearchResult> getData() {
      return getDataMap();
    }

    public java.util.Map<java.lang.String, SearchResult> getDataMap() {
      return java.util.Collections.unmodifiableMap(
          internalGetData());
    }

    /**
     * Returns defaultValue only when the key is absent; a present key's value is always returned.
     */
    public SearchResult getDataOrDefault(
        java.lang.String key,
        SearchResult defaultValue) {
      if (key == null) {
        throw new NullPointerException();
      }
      java.util.Map<java.lang.String, SearchResult> map =
          internalGetData();
      return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    /**
     * A missing key throws IllegalArgumentException.
     */
    public SearchResult getDataOrThrow(
        java.lang.String key) {
      if (key == null) {
        throw new NullPointerException();
      }
      java.util.Map<java.lang.String, SearchResult> map =
          internalGetData();
      if (!map.containsKey(key)) {
        throw new IllegalArgumentException();
      }
      return map.get(key);
    }

    /**
     * Used by the builder only after copyOnWrite.
     */
    private java.util.Map<java.lang.String, SearchResult>
    internalGetMutableDataMap() {
      return internalGetMutableData();
    }

    /**
     * Field 3; null means unset.
     */
    private HeaderOuterClass.CommonRetInfo cret_;
    public boolean hasCret() {
      return cret_ != null;
    }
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
     * Merges into a real existing cret; otherwise takes value as given.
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

    /**
     * The map records use MultiDataEntryDefaults, whose defaults equal SingleSearchResponse's, so
     * both classes write the same bytes for the same contents.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (head_ != null) {
        output.writeMessage(1, getHead());
      }
      // One field-2 record per entry, with the key in field 1 and the value in field 2 of the
      // nested record.
      for (java.util.Map.Entry<java.lang.String, SearchResult> entry
           : internalGetData().entrySet()) {
        ((MapEntryLite<java.lang.String, SearchResult>)
         MultiDataEntryDefaults.DEFAULT_ENTRY)
            .serializeTo(
                output,
                2,
                entry.getKey(),
                entry.getValue());
      }
      if (cret_ != null) {
        output.writeMessage(3, getCret());
      }
    }
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (head_ != null) {
        size += CodedOutputStream
          .computeMessageSize(1, getHead());
      }
      for (java.util.Map.Entry<java.lang.String, SearchResult> entry
           : internalGetData().entrySet()) {
        // Each entry's full record size, tag and length included, matching what serializeTo
        // writes.
        size += ((MapEntryLite<java.lang.String, SearchResult>)
         MultiDataEntryDefaults.DEFAULT_ENTRY)
            .computeMessageSize(
                2, entry.getKey(), entry.getValue());
      }
      if (cret_ != null) {
        size += CodedOutputStream
          .computeMessageSize(3, getCret());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static MultiSearchResponse parseFrom(
        com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static MultiSearchResponse parseFrom(
        com.google.protobuf.ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MultiSearchResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static MultiSearchResponse parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static MultiSearchResponse parseFrom(java.io.InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static MultiSearchResponse parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static MultiSearchResponse parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static MultiSearchResponse parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static MultiSearchResponse parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static MultiSearchResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static MultiSearchResponseBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static MultiSearchResponseBuilder newBuilder(MultiSearchResponse prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class MultiSearchResponseBuilder extends
        GeneratedMessageLite.Builder<
          MultiSearchResponse, MultiSearchResponseBuilder>
        implements
        MultiSearchResponseOrBuilder {
      private MultiSearchResponseBuilder() {
        super(DEFAULT_INSTANCE);
      }

      public boolean hasHead() {
        return instance.hasHead();
      }
      public SearchStatus getHead() {
        return instance.getHead();
      }
      public MultiSearchResponseBuilder setHead(SearchStatus value) {
        copyOnWrite();
        ((MultiSearchResponse) instance).setHead(value);
        return this;
      }
      public MultiSearchResponseBuilder setHead(
          SearchStatus.SearchStatusBuilder builderForValue) {
        copyOnWrite();
        ((MultiSearchResponse) instance).setHead(builderForValue);
        return this;
      }
      public MultiSearchResponseBuilder mergeHead(SearchStatus value) {
        copyOnWrite();
        ((MultiSearchResponse) instance).mergeHead(value);
        return this;
      }
      public MultiSearchResponseBuilder clearHead() {
        copyOnWrite();
        ((MultiSearchResponse) instance).clearHead();
        return this;
      }

      public int getDataCount() {
        return instance.getDataMap().size();
      }

      public boolean containsData(
          java.lang.String key) {
        if (key == null) {
          throw new NullPointerException();
        }
        return instance.getDataMap().containsKey(key);
      }
      /**
       * The copy is made before clearing, so only this builder's working map is emptied.
       */
      public MultiSearchResponseBuilder clearData() {
        copyOnWrite();
        ((MultiSearchResponse) instance).internalGetMutableDataMap().clear();
        return this;
      }

      /**
       * A null key fails before any copy; a key that is absent leaves the map unchanged.
       */
      public MultiSearchResponseBuilder removeData(
          java.lang.String key) {
        if (key == null) {
          throw new NullPointerException();
        }
        copyOnWrite();
        ((MultiSearchResponse) instance).internalGetMutableDataMap().remove(key);
        return this;
      }
      /**
       * Use {@link #getDataMap()} instead.
       */
      @java.lang.Deprecated
      public java.util.Map<java.lang.String, SearchResult> getData() {
        return getDataMap();
      }

      public java.util.Map<java.lang.String, SearchResult> getDataMap() {
        return java.util.Collections.unmodifiableMap(
            instance.getDataMap());
      }

      public SearchResult getDataOrDefault(
          java.lang.String key,
          SearchResult defaultValue) {
        if (key == null) {
          throw new NullPointerException();
        }
        java.util.Map<java.lang.String, SearchResult> map = instance.getDataMap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
      }

      public SearchResult getDataOrThrow(
          java.lang.String key) {
        if (key == null) {
          throw new NullPointerException();
        }
        java.util.Map<java.lang.String, SearchResult> map = instance.getDataMap();
        if (!map.containsKey(key)) {
          throw new IllegalArgumentException();
        }
        return map.get(key);
      }
      /**
       * Refuses null keys and values before copying; an existing key gets the new value.
       */
      public MultiSearchResponseBuilder putData(
          java.lang.String key,
          SearchResult value) {
        if (key == null) { throw new NullPointerException(); }
        if (value == null) { throw new NullPointerException(); }
        copyOnWrite();
        ((MultiSearchResponse) instance).internalGetMutableDataMap().put(key, value);
        return this;
      }
      /**
       * Copies each entry in, replacing values of keys already present.
       */
      public MultiSearchResponseBuilder putAllData(
          java.util.Map<java.lang.String, SearchResult> values) {
        copyOnWrite();
        ((MultiSearchResponse) instance).internalGetMutableDataMap().putAll(values);
        return this;
      }

      public boolean hasCret() {
        return instance.hasCret();
      }
      public HeaderOuterClass.CommonRetInfo getCret() {
        return instance.getCret();
      }
      public MultiSearchResponseBuilder setCret(HeaderOuterClass.CommonRetInfo value) {
        copyOnWrite();
        ((MultiSearchResponse) instance).setCret(value);
        return this;
      }
      public MultiSearchResponseBuilder setCret(
          HeaderOuterClass.CommonRetInfo.Builder builderForValue) {
        copyOnWrite();
        ((MultiSearchResponse) instance).setCret(builderForValue);
        return this;
      }
      public MultiSearchResponseBuilder mergeCret(HeaderOuterClass.CommonRetInfo value) {
        copyOnWrite();
        ((MultiSearchResponse) instance).mergeCret(value);
        return this;
      }
      public MultiSearchResponseBuilder clearCret() {
        copyOnWrite();
        ((MultiSearchResponse) instance).clearCret();
        return this;
      }
    }
    @java.lang.Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new MultiSearchResponse();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the map of the default or of a built message.
          data_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new MultiSearchResponseBuilder();
        }
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          MultiSearchResponse other = (MultiSearchResponse) arg1;
          // Merges two present heads field by field; otherwise keeps the one that is present.
          head_ = visitor.visitMessage(head_, other.head_);
          // Adds other's entries, with other's value winning on a shared key.
          data_= visitor.visitMap(
              data_, other.internalGetData());
          cret_ = visitor.visitMessage(cret_, other.cret_);
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField |= other.bitField;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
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
                // As in SingleSearchResponse, a second field 1 merges into the existing head.
                case 10: {
                   SearchStatus.SearchStatusBuilder subBuilder = null;
                  if (head_ != null) {
                    subBuilder = head_.toBuilder();
                  }
                  head_ = input.readMessage(SearchStatus.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(head_);
                    head_ = subBuilder.buildPartial();
                  }

                  break;
                }
                // One map entry per tag-18 record; a key read again replaces the earlier value.
                case 18: {
                  if (!data_.isMutable()) {
                    data_ = data_.mutableCopy();
                  }
                  MultiDataEntryDefaults.DEFAULT_ENTRY.parseInto(
                      data_, input, extensionRegistry);
                  break;
                }
                // Tag 26 is field 3; a repeated cret merges into the one already read.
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
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked lazy creation, locked on MultiSearchResponse.class.
          if (PARSER == null) {    synchronized (MultiSearchResponse.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
    }
    throw new UnsupportedOperationException();
    }


    private static final MultiSearchResponse DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new MultiSearchResponse();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static MultiSearchResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<MultiSearchResponse> PARSER;

    public static Parser<MultiSearchResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  public interface SearchQueryOrBuilder extends
      MessageLiteOrBuilder {
  }
  /**
   * Its field numbers, wire types and default rules match SearchRequest field for field; changing
   * either class without the other breaks parsing one's bytes as the other.
   */
  public  static final class SearchQuery extends
      GeneratedMessageLite<
          SearchQuery, SearchQuery.SearchQueryBuilder> implements
      SearchQueryOrBuilder {
    /**
     * Strings start empty, never null, so the isEmpty checks in writeTo and VISIT hold.
     */
    private SearchQuery() {
      q_ = "";
      uid_ = "";
    }
    /**
     * Field 1 text; empty means absent.
     */
    private String q_;
    public java.lang.String getQ() {
      return q_;
    }
    public com.google.protobuf.ByteString
        getQBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(q_);
    }
    private void setQ(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      q_ = value;
    }
    private void clearQ() {

      q_ = getDefaultInstance().getQ();
    }
    private void setQBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      checkByteStringIsUtf8(value);
      q_ = value.toStringUtf8();
    }

    /**
     * Field 2; 0 is not written.
     */
    private int rows_;
    public int getRows() {
      return rows_;
    }
    private void setRows(int value) {
      
      rows_ = value;
    }
    private void clearRows() {
      
      rows_ = 0;
    }

    /**
     * Field 3; 0 is not written.
     */
    private int start_;
    public int getStart() {
      return start_;
    }
    private void setStart(int value) {
      
      start_ = value;
    }
    private void clearStart() {
      
      start_ = 0;
    }

    /**
     * Field 4 as a raw number, so values with no SearchType constant survive a round trip.
     */
    private int typ_;
    public int getTypValue() {
      return typ_;
    }
    /**
     * forNumber gives null for numbers with no case, which comes back as UNRECOGNIZED; getTypValue
     * still returns the stored number.
     */
    public SearchType getTyp() {
      SearchType result = SearchType.forNumber(typ_);
      return result == null ? SearchType.UNRECOGNIZED : result;
    }
    /**
     * No check on value; any int is stored and written back out as given.
     */
    private void setTypValue(int value) {
      typ_ = value;
    }
    private void setTyp(SearchType value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      typ_ = value.getNumber();
    }
    private void clearTyp() {
      
      typ_ = 0;
    }

    /**
     * Field 5 text; empty means absent.
     */
    private String uid_;
    public java.lang.String getUid() {
      return uid_;
    }
    public com.google.protobuf.ByteString
        getUidBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(uid_);
    }
    private void setUid(
        java.lang.String value) {
      if (value == null) {
    throw new NullPointerException();
  }

      this.uid_ = value;
    }
    private void clearUid() {

      uid_ = getDefaultInstance().getUid();
    }
    private void setUidBytes(
        com.google.protobuf.ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
      checkByteStringIsUtf8(value);
      uid_ = value.toStringUtf8();
    }

    /**
     * Example: typ = SONG and uid = "u1" give (1 tag + 1 varint for 3) + (1 + 1 + 2) = 6 bytes.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (!q_.isEmpty()) {
        output.writeString(1, getQ());
      }
      if (rows_ != 0) {
        output.writeInt32(2, rows_);
      }
      if (start_ != 0) {
        output.writeInt32(3, start_);
      }
      // Only UNKNOWN, number 0, is left out; every other stored number is written, including
      // unknown ones.
      if (typ_ != SearchType.UNKNOWN.getNumber()) {
        output.writeEnum(4, typ_);
      }
      if (!uid_.isEmpty()) {
        output.writeString(5, getUid());
      }
    }
    /**
     * Must test the same conditions as writeTo, field for field.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!q_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(1, getQ());
      }
      if (rows_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(2, rows_);
      }
      if (start_ != 0) {
        size += CodedOutputStream
          .computeInt32Size(3, start_);
      }
      if (typ_ != SearchType.UNKNOWN.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(4, typ_);
      }
      if (!uid_.isEmpty()) {
        size += CodedOutputStream
          .computeStringSize(5, getUid());
      }
      memoizedSerializedSize = size;
      return size;
    }

    public static SearchQuery parseFrom(
        com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SearchQuery parseFrom(
        com.google.protobuf.ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SearchQuery parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SearchQuery parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SearchQuery parseFrom(java.io.InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static SearchQuery parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SearchQuery parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static SearchQuery parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static SearchQuery parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static SearchQuery parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from the frozen default; the first setter copies it.
     */
    public static SearchQueryBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static SearchQueryBuilder newBuilder(SearchQuery prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public static final class SearchQueryBuilder extends
        GeneratedMessageLite.Builder<
          SearchQuery, SearchQueryBuilder>
        implements
        SearchQueryOrBuilder {
      private SearchQueryBuilder() {
        super(DEFAULT_INSTANCE);
      }

      public java.lang.String getQ() {
        return instance.getQ();
      }
      public com.google.protobuf.ByteString
          getQBytes() {
        return instance.getQBytes();
      }
      public SearchQueryBuilder setQ(
          java.lang.String value) {
        copyOnWrite();
        ((SearchQuery) instance).setQ(
            value);
        return this;
      }
      public SearchQueryBuilder clearQ() {
        copyOnWrite();
        ((SearchQuery) instance).clearQ();
        return this;
      }
      public SearchQueryBuilder setQBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((SearchQuery) instance).setQBytes(value);
        return this;
      }

      public int getRows() {
        return instance.getRows();
      }
      public SearchQueryBuilder setRows(int value) {
        copyOnWrite();
        ((SearchQuery) instance).setRows(value);
        return this;
      }
      public SearchQueryBuilder clearRows() {
        copyOnWrite();
        ((SearchQuery) instance).clearRows();
        return this;
      }

      public int getStart() {
        return instance.getStart();
      }
      public SearchQueryBuilder setStart(int value) {
        copyOnWrite();
        ((SearchQuery) instance).setStart(value);
        return this;
      }
      public SearchQueryBuilder clearStart() {
        copyOnWrite();
        ((SearchQuery) instance).clearStart();
        return this;
      }

      public int getTypValue() {
        return instance.getTypValue();
      }
      /**
       * Stores any number without validation, including numbers SearchType does not list.
       */
      public SearchQueryBuilder setTypValue(int value) {
        copyOnWrite();
        ((SearchQuery) instance).setTypValue(value);
        return this;
      }
      public SearchType getTyp() {
        return instance.getTyp();
      }
      public SearchQueryBuilder setTyp(SearchType value) {
        copyOnWrite();
        ((SearchQuery) instance).setTyp(value);
        return this;
      }
      public SearchQueryBuilder clearTyp() {
        copyOnWrite();
        ((SearchQuery) instance).clearTyp();
        return this;
      }

      public java.lang.String getUid() {
        return instance.getUid();
      }
      public com.google.protobuf.ByteString
          getUidBytes() {
        return instance.getUidBytes();
      }
      public SearchQueryBuilder setUid(
          java.lang.String value) {
        copyOnWrite();
        ((SearchQuery) instance).setUid(
            value);
        return this;
      }
      public SearchQueryBuilder clearUid() {
        copyOnWrite();
        ((SearchQuery) instance).clearUid();
        return this;
      }
      public SearchQueryBuilder setUidBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((SearchQuery) instance).setUidBytes(value);
        return this;
      }
    }
    @java.lang.Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new SearchQuery();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new SearchQueryBuilder();
        }
        // Zero ints and empty strings in other count as absent and keep this message's values
        // during a merge.
        case VISIT: {
          Visitor visitor = (Visitor) arg0;
          SearchQuery other = (SearchQuery) arg1;
          q_ = visitor.visitString(
              !q_.isEmpty(), q_,
              !other.q_.isEmpty(), other.q_);
          rows_ = visitor.visitInt(rows_ != 0, rows_,
              other.rows_ != 0, other.rows_);
          start_ = visitor.visitInt(start_ != 0, start_,
              other.start_ != 0, other.start_);
          typ_ = visitor.visitInt(typ_ != 0, typ_,
              other.typ_ != 0, other.typ_);
          uid_ = visitor.visitString(
              !uid_.isEmpty(), uid_,
              !other.uid_.isEmpty(), other.uid_);
          GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
          return this;
        }
        // Tags 10, 16, 24, 32 and 42 are fields 1 to 5; any other tag is skipped and not kept.
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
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
                case 10: {
                  String s = input.readStringRequireUtf8();

                  q_ = s;
                  break;
                }
                case 16: {

                  rows_ = input.readInt32();
                  break;
                }
                case 24: {

                  start_ = input.readInt32();
                  break;
                }
                // The enum number is stored as read, so an unknown value such as 7 is kept.
                case 32: {
                  int rawValue = input.readEnum();

                  typ_ = rawValue;
                  break;
                }
                case 42: {
                  String s = input.readStringRequireUtf8();

                  uid_ = s;
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (java.io.IOException e) {
              throw new RuntimeException(new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily created, locked on SearchQuery.class.
          if (PARSER == null) {    synchronized (SearchQuery.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
    }
    throw new UnsupportedOperationException();
    }


    private static final SearchQuery DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new SearchQuery();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static SearchQuery getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<SearchQuery> PARSER;

    public static Parser<SearchQuery> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  /**
   * Numbers for the kinds of search carried in the typ field of SearchRequest and
   * SearchQuery. USER_ROOM and UNRECOGNIZED both report -1 from getNumber, and
   * forNumber(-1) gives USER_ROOM. So UNRECOGNIZED comes back only from getTyp, when the stored
   * number has no case in forNumber.
   */
  public enum SearchType
      implements Internal.EnumLite {
    /**
     * 0 is the default; a typ field holding it is never written.
     */
    UNKNOWN(0),
    USER(1),
    ROOM(2),
    SONG(3),
    /**
     * A negative number, so writing it takes a 10-byte varint after the tag.
     */
    USER_ROOM(-1),
    UNRECOGNIZED(-1),
    ;

    /**
     * Compile-time constants, usable as switch labels, which getNumber() calls cannot be.
     */
    public static final int UNKNOWN_VALUE = 0;
    public static final int USER_VALUE = 1;
    public static final int ROOM_VALUE = 2;
    public static final int SONG_VALUE = 3;
    public static final int USER_ROOM_VALUE = -1;


    /**
     * Returns the number given in the constant's declaration, with no special case for any
     * constant.
     */
    public final int getNumber() {
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static SearchType valueOf(int value) {
      // An alias of forNumber, with the same null result for numbers that have no case.
      return forNumber(value);
    }

    /**
     * Returns null for any number without a case, such as 4 or -2; getTyp turns that null into
     * UNRECOGNIZED.
     */
    public static SearchType forNumber(int value) {
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return USER;
        case 2: return ROOM;
        case 3: return SONG;
        case -1: return USER_ROOM;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<SearchType>
        internalGetValueMap() {
      // Gives the runtime a lookup from wire number to constant.
      return internalValueMap;
    }
    private static final Internal.EnumLiteMap<
        SearchType> internalValueMap =
          new Internal.EnumLiteMap<SearchType>() {
            // Delegates to forNumber, so numbers with no case give null here as well.
            public SearchType findValueByNumber(int number) {
              return SearchType.forNumber(number);
            }
          };


    /**
     * The wire number passed to each constant's constructor and returned by getNumber.
     */
    private final int value;

    private SearchType(int value) {
      this.value = value;
    }
  }
}
