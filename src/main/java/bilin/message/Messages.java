/*
 * Defines four protocol-buffer lite message types for two request and response pairs.
 * SendMessageRequest carries an optional header, a list of 64-bit user IDs and a byte payload.
 * SendMessageResponse carries optional return info, CallNumberRequest carries an optional header,
 * and CallNumberResponse carries return info plus a 64-bit count. Callers change a message only
 * through its Builder, which calls copyOnWrite and then the message's private setters on a working
 * instance. Parsing goes through the static parseFrom overloads into GeneratedMessageLite, which
 * drives each class's dynamicMethod. Each class shares a frozen DEFAULT_INSTANCE and a lazily
 * created PARSER.
 */
package bilin.message;

import bilin.HeaderOuterClass;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

/**
 * Groups the message classes as static nested types and declares no fields of its own.
 */
public final class Messages {
    /**
     * Adds nothing to the registry because the body is empty, so callers may pass any registry.
     */
    public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite registry) {
    }

/**
 * Declares no accessors, so code that needs the fields must use SendMessageRequest or its Builder
 * directly.
 */
public interface SendMessageRequestOrBuilder extends MessageLiteOrBuilder {
}

/**
 * Carries an optional header, a list of 64-bit user IDs and a byte payload. Once a caller holds a
 * built or parsed instance, its fields are not changed. All writes go through Builder, which
 * changes a private working copy via the private setters below.
 */
public static final class SendMessageRequest extends
        GeneratedMessageLite<
                SendMessageRequest, SendMessageRequest.Builder> implements
        SendMessageRequestOrBuilder {
    /**
     * Sets data_ to the shared empty ByteString and toUserID_ to an empty long list so their
     * getters never return null. header stays null, which means absent.
     */
    private SendMessageRequest() {
        data_ = ByteString.EMPTY;
        toUserID_ = emptyLongList();
    }
    // Only merged in VISIT, never set by this message itself.
    private int bitField0_;
    /**
     * Null means the field is unset. In that case getHeader returns Header's default instance and
     * writeTo skips field 1.
     */
    private HeaderOuterClass.Header header;
    /**
     * <code>.bilin.Header header = 1;</code>
     */
    public boolean hasHeader() {
        // Presence is tracked only by null, so a header set to Header's default instance still
        // counts as present and is still written.
        return header != null;
    }
    /**
     * <code>.bilin.Header header = 1;</code>
     */
    public HeaderOuterClass.Header getHeader() {
        return header == null ? HeaderOuterClass.Header.getDefaultInstance() : header;
    }
    /**
     * <code>.bilin.Header header = 1;</code>
     */
    private void setHeader(HeaderOuterClass.Header value) {
        // Rejects null so that clearHeader is the only way to unset, which keeps null as the
        // single unset marker.
        if (value == null) {
            throw new NullPointerException();
        }
        header = value;
    }
    /**
     * <code>.bilin.Header header = 1;</code>
     */
    private void setHeader(
            HeaderOuterClass.Header.HeaderBuilder builderForValue) {
        // Builds the header from the given builder at call time; a null builder throws
        // NullPointerException from the build call.
        header = builderForValue.build();
    }
    /**
     * <code>.bilin.Header header = 1;</code>
     */
    private void mergeHeader(HeaderOuterClass.Header value) {
        // Combines field by field only when a real header is already held; an unset header or the
        // shared default instance is simply replaced by value. For example, if a non-default
        // header is held, value is merged into a copy of it through Header's builder, and the
        // result carries the fields of both.
        if (header != null &&
                header != HeaderOuterClass.Header.getDefaultInstance()) {
            // buildPartial does not check for required fields, so the merge does not fail on an
            // incomplete header.
            header =
                    HeaderOuterClass.Header.newBuilder(header).mergeFrom(value).buildPartial();
        } else {
            header = value;
        }
    }
    /**
     * <code>.bilin.Header header = 1;</code>
     */
    private void clearHeader() {  header = null;
    }

    /**
     * May be an immutable list, either the shared empty list or one frozen by MAKE_IMMUTABLE.
     * Every writer therefore first calls ensureToUserIDIsMutable, or runs the equivalent check
     * during parsing.
     */
    private Internal.LongList toUserID_;
    /**
     * <code>repeated int64 toUserID = 2;</code>
     */
    public java.util.List<Long>
        getToUserIDList() {
        // Returns the internal list itself, not a copy.
        return toUserID_;
    }
    /**
     * <code>repeated int64 toUserID = 2;</code>
     */
    public int getToUserIDCount() {
        return toUserID_.size();
    }
    /**
     * <code>repeated int64 toUserID = 2;</code>
     */
    public long getToUserID(int index) {
        // The index must lie in 0..getToUserIDCount()-1.
        return toUserID_.getLong(index);
    }
    /**
     * Swaps in a modifiable copy the first time a frozen list is about to change. The frozen list,
     * which may be shared with the default instance or an earlier message, therefore stays
     * untouched.
     */
    private void ensureToUserIDIsMutable() {
        if (!toUserID_.isModifiable()) {
            toUserID_ =
                    GeneratedMessageLite.mutableCopy(toUserID_);
        }
    }
    /**
     * <code>repeated int64 toUserID = 2;</code>
     */
    private void setToUserID(
            int index, long value) {
        ensureToUserIDIsMutable();
        // Replaces a value at an existing position only and does not grow the list.
        toUserID_.setLong(index, value);
    }
    /**
     * <code>repeated int64 toUserID = 2;</code>
     */
    private void addToUserID(long value) {
        ensureToUserIDIsMutable();
        toUserID_.addLong(value);
    }
    /**
     * <code>repeated int64 toUserID = 2;</code>
     */
    private void addAllToUserID(
            Iterable<? extends Long> values) {
        ensureToUserIDIsMutable();
        // Appends each value in iteration order. Duplicates are kept because the list has no
        // uniqueness rule.
        com.google.protobuf.AbstractMessageLite.addAll(
                values, toUserID_);
    }
    /**
     * <code>repeated int64 toUserID = 2;</code>
     */
    private void clearToUserID() {
        // Assigns the shared empty list rather than clearing in place, so a list reference handed
        // out earlier keeps its contents.
        toUserID_ = emptyLongList();
    }

    /**
     * Never null. An empty value means unset and is not written.
     */
    private ByteString data_;
    /**
     * <code>bytes data = 3;</code>
     */
    public ByteString getData() {
        return data_;
    }
    /**
     * <code>bytes data = 3;</code>
     */
    private void setData(ByteString value) {
        // Null is rejected; to unset the field, call clearData.
        if (value == null) {
            throw new NullPointerException();
        }

        data_ = value;
    }
    /**
     * <code>bytes data = 3;</code>
     */
    private void clearData() {

        // The default instance's data_ is ByteString.EMPTY from the private constructor. This
        // resets the field to the same shared empty value that VISIT compares against.
        data_ = getDefaultInstance().getData();
    }

    /**
     * Writes the fields in field-number order: the header, then each user ID, then the payload.
     * Unset fields produce no bytes.
     */
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fills the cached size in memoizedSerializedSize before any field is written. The returned value is not
        // used.
        getSerializedSize();
        if (header != null) {
            output.writeMessage(1, getHeader());
        }
        // Writes each ID with its own tag 16 (field 2, varint), which is the unpacked form. The
        // parser accepts both this form and the packed form.
        for (int i = 0; i < toUserID_.size(); i++) {
            output.writeInt64(2, toUserID_.getLong(i));
        }
        // An empty payload is skipped, which matches the size computed in getSerializedSize.
        if (!data_.isEmpty()) {
            output.writeBytes(3, data_);
        }
    }

    /**
     * Must count exactly the bytes that writeTo emits, so each branch below mirrors a branch of
     * writeTo.
     */
    public int getSerializedSize() {
        // memoizedSerializedSize caches the size, with -1 meaning not yet computed. Once set, it is returned as is.
        // Fields must not change after the first call, or the cached size and the written bytes
        // will disagree.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (header != null) {
            size += CodedOutputStream
                    .computeMessageSize(1, getHeader());
        }
        {
            // Example: IDs 5 and 300 take 1 and 2 varint bytes, so dataSize is 3. Adding one tag
            // byte per element gives 5 bytes for field 2. A negative ID takes 10 bytes as an int64
            // varint.
            int dataSize = 0;
            for (int i = 0; i < toUserID_.size(); i++) {
                dataSize += CodedOutputStream
                        .computeInt64SizeNoTag(toUserID_.getLong(i));
            }
            size += dataSize;
            // Adds one tag byte per element because tag 16 fits in a single varint byte. This
            // matches the per-element tags written by writeTo.
            size += 1 * getToUserIDList().size();
        }
        if (!data_.isEmpty()) {
            size += CodedOutputStream
                    .computeBytesSize(3, data_);
        }
        // Stores the sum so later calls return it without recomputing, including the call at the
        // start of writeTo.
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Every static parse overload delegates to GeneratedMessageLite with DEFAULT_INSTANCE as the
     * type template. Malformed input surfaces as InvalidProtocolBufferException.
     */
    public static SendMessageRequest parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    /**
     * The registry is passed through to the nested header parse in MERGE_FROM_STREAM.
     */
    public static SendMessageRequest parseFrom(
            ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static SendMessageRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static SendMessageRequest parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end as a single message; use parseDelimitedFrom when several
     * messages share one stream.
     */
    public static SendMessageRequest parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static SendMessageRequest parseFrom(
            InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Expects a varint length prefix before the message body, so several messages can be read one
     * after another from the same stream.
     */
    public static SendMessageRequest parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static SendMessageRequest parseDelimitedFrom(
            InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads from an existing CodedInputStream at its current position.
     */
    public static SendMessageRequest parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static SendMessageRequest parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Each call returns a new, independent builder whose fields all start at their defaults.
     */
    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's set fields into a fresh builder by merging; the prototype itself is
     * not changed.
     */
    public static Builder newBuilder(SendMessageRequest prototype) {
        return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Wraps a private instance of the message. Getters read that instance directly, and every
     * mutator calls copyOnWrite before changing it, so a message already returned by build keeps
     * its values.
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    SendMessageRequest, Builder> implements
            SendMessageRequestOrBuilder {
        private Builder() {
            // Hands the default instance to the base builder, which uses it to obtain mutable
            // instances through dynamicMethod.
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>.bilin.Header header = 1;</code>
         */
        public boolean hasHeader() {
            return instance.hasHeader();
        }
        /**
         * <code>.bilin.Header header = 1;</code>
         */
        public HeaderOuterClass.Header getHeader() {
            return instance.getHeader();
        }
        /**
         * <code>.bilin.Header header = 1;</code>
         */
        public Builder setHeader(HeaderOuterClass.Header value) {
            // a() runs before every change to instance in this builder. Keep that order in any new
            // setter.
            copyOnWrite();
            // Throws NullPointerException for a null value after the copy has been taken, so the
            // builder's header is left as it was.
            instance.setHeader(value);
            return this;
        }
        /**
         * <code>.bilin.Header header = 1;</code>
         */
        public Builder setHeader(
                HeaderOuterClass.Header.HeaderBuilder builderForValue) {
            copyOnWrite();
            // A null builder throws NullPointerException when the instance calls build on it.
            instance.setHeader(builderForValue);
            return this;
        }
        /**
         * <code>.bilin.Header header = 1;</code>
         */
        public Builder mergeHeader(HeaderOuterClass.Header value) {
            copyOnWrite();
            // Follows the instance's mergeHeader: the header is replaced when unset or default,
            // and merged otherwise.
            instance.mergeHeader(value);
            return this;
        }
        /**
         * <code>.bilin.Header header = 1;</code>
         */
        public Builder clearHeader() {  copyOnWrite();
            // Sets the header back to null, so hasHeader becomes false and the built message omits
            // field 1.
            instance.clearHeader();
            return this;
        }

        /**
         * <code>repeated int64 toUserID = 2;</code>
         */
        public java.util.List<Long>
            getToUserIDList() {
            // Read-only view, so callers cannot change instance's list except through the setters
            // below.
            return java.util.Collections.unmodifiableList(
                    instance.getToUserIDList());
        }
        /**
         * <code>repeated int64 toUserID = 2;</code>
         */
        public int getToUserIDCount() {
            return instance.getToUserIDCount();
        }
        /**
         * <code>repeated int64 toUserID = 2;</code>
         */
        public long getToUserID(int index) {
            return instance.getToUserID(index);
        }
        /**
         * <code>repeated int64 toUserID = 2;</code>
         */
        public Builder setToUserID(
                int index, long value) {
            copyOnWrite();
            // The index must already exist in the list; use addToUserID to grow it.
            instance.setToUserID(index, value);
            return this;
        }
        /**
         * <code>repeated int64 toUserID = 2;</code>
         */
        public Builder addToUserID(long value) {
            copyOnWrite();
            instance.addToUserID(value);
            return this;
        }
        /**
         * <code>repeated int64 toUserID = 2;</code>
         */
        public Builder addAllToUserID(
                Iterable<? extends Long> values) {
            copyOnWrite();
            // Iterates values once and appends them in order after any IDs already present.
            instance.addAllToUserID(values);
            return this;
        }
        /**
         * <code>repeated int64 toUserID = 2;</code>
         */
        public Builder clearToUserID() {  copyOnWrite();
            // Afterwards getToUserIDCount is 0 and field 2 is not written.
            instance.clearToUserID();
            return this;
        }

        /**
         * <code>bytes data = 3;</code>
         */
        public ByteString getData() {
            return instance.getData();
        }
        /**
         * <code>bytes data = 3;</code>
         */
        public Builder setData(ByteString value) {
            copyOnWrite();
            // Null throws NullPointerException; to unset the payload, call clearData instead.
            instance.setData(value);
            return this;
        }
        /**
         * <code>bytes data = 3;</code>
         */
        public Builder clearData() {  copyOnWrite();
            // Restores the shared empty ByteString, so the built message writes no field 3.
            instance.clearData();
            return this;
        }

    }
    /**
     * Single entry point that GeneratedMessageLite uses for instance creation, initialization
     * checks, freezing, merging, parsing and parser lookup. Each case answers one MethodToInvoke
     * value.
     */
    protected final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                // Returns a new instance with default fields, used as a working copy by builders
                // and by parsing.
                return new SendMessageRequest();
            }
            case IS_INITIALIZED: {
                // Any non-null answer reports the message as initialized, and no field is checked
                // here.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // The list is the only field that needs freezing: ByteString is immutable, and
                // header is only ever replaced, never changed in place.
                toUserID_.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                // arg0 is the visitor and arg1 is another message of the same type. With
                // MergeFromVisitor, the header is merged when both sides have one, IDs [1,2]
                // merged with other's [3] become [1,2,3], and a non-empty payload in other
                // replaces this one.
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                SendMessageRequest other = (SendMessageRequest) arg1;
                header= visitor.visitMessage(this.header, other.header);
                toUserID_= visitor.visitLongList(this.toUserID_, other.toUserID_);
                // Presence of the payload is judged by identity with the shared ByteString.EMPTY,
                // which is the value set by the constructor and by clearData.
                data_= visitor.visitByteString(data_ != ByteString.EMPTY,data_,
                        other.data_ != ByteString.EMPTY,other.data_);
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    bitField0_ |= other.bitField0_;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                // Reads tag by tag, where each tag is the field number times 8 plus the wire type.
                // The loop stops at the end of input (tag 0) or at an end-group tag reported by
                // skipField.
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            // Tag 0 means the input has ended, so parsing stops normally.
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown fields are skipped and not kept. skipField returns false
                                // for an end-group tag, which ends this message.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            // Tag 10 is field 1 with wire type 2 (1*8+2), a length-prefixed
                            // header.
                            case 10: {
                                HeaderOuterClass.Header.HeaderBuilder subBuilder = null;
                                // If a header has already been read, the new one is merged into
                                // it, so several field-1 records combine into one header instead
                                // of the last one winning.
                                if (header != null) {
                                    subBuilder = header.toBuilder();
                                }
                                header = input.readMessage(HeaderOuterClass.Header.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(header);
                                    header = subBuilder.buildPartial();
                                }
                                break;
                            }
                            // Tag 16 is field 2 as a single varint (2*8+0), which is the unpacked
                            // form that writeTo produces.
                            case 16: {
                                if (!toUserID_.isModifiable()) {
                                    toUserID_ = GeneratedMessageLite.mutableCopy(toUserID_);
                                }
                                toUserID_.addLong(input.readInt64());
                                break;
                            }
                            // Tag 18 is field 2 with wire type 2 (2*8+2), the packed form: a byte
                            // length followed by back-to-back varints. Example: the bytes 03 05 AC
                            // 02 after the tag give length 3 and the IDs 5 and 300.
                            case 18: {
                                int length = input.readRawVarint32();
                                // Limits reads to this run so the loop below stops at its end.
                                // popLimit later restores the outer limit returned here.
                                int limit = input.pushLimit(length);
                                // Copies a frozen list only when the run is non-empty, so a
                                // zero-length run allocates nothing.
                                if (!toUserID_.isModifiable() && input.getBytesUntilLimit() > 0) {
                                    toUserID_ = GeneratedMessageLite.mutableCopy(toUserID_);
                                }
                                while (input.getBytesUntilLimit() > 0) {
                                    toUserID_.addLong(input.readInt64());
                                }
                                input.popLimit(limit);
                                break;
                            }
                            case 26: {

                                // A later field-3 record replaces an earlier one rather than being
                                // appended.
                                data_ = input.readBytes();
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wraps the parse error in a RuntimeException with this partly filled
                        // message attached. GeneratedMessageLite's parse methods unwrap it back
                        // into an InvalidProtocolBufferException.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Any other I/O failure is first turned into an
                        // InvalidProtocolBufferException with the same message, then wrapped the
                        // same way.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // Also reached by falling through from MERGE_FROM_STREAM once its loop ends.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the volatile PARSER lets threads skip the lock once it
                // is set. The second check inside the lock stops two threads from each creating a
                // parser.
                if (PARSER == null) {    synchronized (SendMessageRequest.class) {
                    if (PARSER == null) {
                        // The parser builds each instance from DEFAULT_INSTANCE, so every parse
                        // starts from default field values.
                        PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                    }
                }
                }
                return PARSER;
            }
        }
        // Reached for any MethodToInvoke value that no case above handles.
        throw new UnsupportedOperationException();
    }


    /**
     * Shared, frozen instance used as the template for builders and parsing; it is built in the
     * static block below.
     */
    private static final SendMessageRequest DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new SendMessageRequest();
        // Freezing it through MAKE_IMMUTABLE means any builder or merge that would change its list
        // first takes a copy.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static SendMessageRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created lazily under a lock in GET_PARSER, and volatile so that other threads see the fully
     * built parser.
     */
    private static volatile Parser<SendMessageRequest> PARSER;

    public static Parser<SendMessageRequest> parser() {
        // Calls getParserForType, which asks dynamicMethod for GET_PARSER, so the same lazily
        // created parser is returned every time.
        return DEFAULT_INSTANCE.getParserForType();
    }
}

    /**
     * Declares no accessors; SendMessageResponse and its Builder expose hasCret and getCret
     * directly.
     */
    public interface SendMessageResponseOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Message with a single optional return-info field. Because it holds no list, MAKE_IMMUTABLE
     * has nothing to freeze, and writeTo does not compute the size first.
     */
    public  static final class SendMessageResponse extends
            GeneratedMessageLite<
                    SendMessageResponse, SendMessageResponse.Builder> implements
            SendMessageResponseOrBuilder {
        /**
         * Leaves cret null, which is the unset state.
         */
        private SendMessageResponse() {
        }
        /**
         * Null means unset. getCret then falls back to CommonRetInfo's default instance, and field
         * 1 is not written.
         */
        private HeaderOuterClass.CommonRetInfo cret;
        /**
         * <code>.bilin.CommonRetInfo cret = 1;</code>
         */
        public boolean hasCret() {
            return cret != null;
        }
        /**
         * <code>.bilin.CommonRetInfo cret = 1;</code>
         */
        public HeaderOuterClass.CommonRetInfo getCret() {
            return cret == null ? HeaderOuterClass.CommonRetInfo.getDefaultInstance() : cret;
        }
        /**
         * <code>.bilin.CommonRetInfo cret = 1;</code>
         */
        private void setCret(HeaderOuterClass.CommonRetInfo value) {
            // Null is rejected so that only clearCret can unset the field.
            if (value == null) {
                throw new NullPointerException();
            }
            cret = value;

        }
        /**
         * <code>.bilin.CommonRetInfo cret = 1;</code>
         */
        private void setCret(
                HeaderOuterClass.CommonRetInfo.Builder builderForValue) {
            // Builds from the given builder right away; a null builder throws
            // NullPointerException.
            cret = builderForValue.build();

        }
        /**
         * <code>.bilin.CommonRetInfo cret = 1;</code>
         */
        private void mergeCret(HeaderOuterClass.CommonRetInfo value) {
            // If cret holds a non-default value, value is merged into a copy of it through
            // CommonRetInfo's builder. If cret is null or the default instance, value is stored as
            // is.
            if (cret != null &&
                    cret != HeaderOuterClass.CommonRetInfo.getDefaultInstance()) {
                // buildPartial skips the required-field check, so the merge does not fail on
                // missing fields.
                cret =
                        HeaderOuterClass.CommonRetInfo.newBuilder(cret).mergeFrom(value).buildPartial();
            } else {
                cret = value;
            }

        }
        /**
         * <code>.bilin.CommonRetInfo cret = 1;</code>
         */
        private void clearCret() {  cret = null;
        }

        /**
         * Writes at most one field, so the output is empty when cret is null.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (cret != null) {
                output.writeMessage(1, getCret());
            }
        }

        /**
         * Returns 0 when cret is null, otherwise the size of field 1 including its tag and length
         * prefix. The result is cached in memoizedSerializedSize after the first call.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (cret != null) {
                size += CodedOutputStream
                        .computeMessageSize(1, getCret());
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Each parse overload uses DEFAULT_INSTANCE as the template and reports bad input as
         * InvalidProtocolBufferException.
         */
        public static SendMessageResponse parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static SendMessageResponse parseFrom(
                ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SendMessageResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static SendMessageResponse parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static SendMessageResponse parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static SendMessageResponse parseFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads a varint length first, then exactly that many bytes as the message.
         */
        public static SendMessageResponse parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static SendMessageResponse parseDelimitedFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static SendMessageResponse parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static SendMessageResponse parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Returns a new builder with cret unset.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Starts from the default instance and merges the prototype in, so the prototype's cret is
         * copied into the builder.
         */
        public static Builder newBuilder(SendMessageResponse prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Every mutator calls copyOnWrite before touching the instance, so messages already
         * produced by build keep their values.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        SendMessageResponse, Builder> implements
                SendMessageResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>.bilin.CommonRetInfo cret = 1;</code>
             */
            public boolean hasCret() {
                return instance.hasCret();
            }
            /**
             * <code>.bilin.CommonRetInfo cret = 1;</code>
             */
            public HeaderOuterClass.CommonRetInfo getCret() {
                return instance.getCret();
            }
            /**
             * <code>.bilin.CommonRetInfo cret = 1;</code>
             */
            public Builder setCret(HeaderOuterClass.CommonRetInfo value) {
                copyOnWrite();
                // Null throws NullPointerException after the copy is taken, and the builder's cret
                // is left as it was.
                instance.setCret(value);
                return this;
            }
            /**
             * <code>.bilin.CommonRetInfo cret = 1;</code>
             */
            public Builder setCret(
                    HeaderOuterClass.CommonRetInfo.Builder builderForValue) {
                copyOnWrite();
                // A null builder throws NullPointerException when the instance builds from it.
                instance.setCret(builderForValue);
                return this;
            }
            /**
             * <code>.bilin.CommonRetInfo cret = 1;</code>
             */
            public Builder mergeCret(HeaderOuterClass.CommonRetInfo value) {
                copyOnWrite();
                // Combines value with any held cret using the rules in the instance's mergeCret.
                instance.mergeCret(value);
                return this;
            }
            /**
             * <code>.bilin.CommonRetInfo cret = 1;</code>
             */
            public Builder clearCret() {  copyOnWrite();
                // Makes hasCret false, so the built response serializes to zero bytes.
                instance.clearCret();
                return this;
            }

        }
        /**
         * Handles the same operations as SendMessageRequest's dispatch, with only the cret field
         * to process.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new SendMessageResponse();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // There are no mutable containers, so freezing needs no work.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    SendMessageResponse other = (SendMessageResponse) arg1;
                    // With MergeFromVisitor, a cret on both sides is merged, a cret only on other
                    // is taken, and a cret only on this is kept.
                    cret = visitor.visitMessage(this.cret, other.cret);
                    GeneratedMessageLite.MergeFromVisitor var = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Uses the same tag loop as the request. Only tag 10 (field 1, wire
                            // type 2) is recognised, and any other field is skipped.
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
                                    HeaderOuterClass.CommonRetInfo.Builder subBuilder = null;
                                    // A second field-1 record is merged into the first rather than
                                    // replacing it.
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
                        } catch (InvalidProtocolBufferException e) {
                            // Attaches the partly parsed message so the exception raised to the
                            // caller can carry it.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Converts any other I/O failure into InvalidProtocolBufferException
                            // before wrapping it.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        } finally {
                        }
                    }
                }
                // Also reached by falling through from MERGE_FROM_STREAM when parsing finishes.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Creates one parser lazily, using double-checked locking on the class.
                    if (PARSER == null) {
                        synchronized (SendMessageResponse.class) {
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


        /**
         * Frozen, all-default instance shared by getDefaultInstance, builders and the parser.
         */
        private static final SendMessageResponse DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new SendMessageResponse();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static SendMessageResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Set once under a lock in GET_PARSER, and volatile so the parser is published safely to
         * other threads.
         */
        private static volatile Parser<SendMessageResponse> PARSER;

        public static Parser<SendMessageResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Declares no accessors; use CallNumberRequest or its Builder.
     */
    public interface CallNumberRequestOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Message with one optional header field and nothing else. Its parsing, merging and size rules
     * match the header handling in SendMessageRequest.
     */
    public  static final class CallNumberRequest extends
            GeneratedMessageLite<
                    CallNumberRequest, CallNumberRequest.Builder> implements
            CallNumberRequestOrBuilder {
        /**
         * header starts null, which means unset.
         */
        private CallNumberRequest() {
        }
        /**
         * Null means unset: getHeader returns Header's default instance and writeTo emits nothing.
         */
        private HeaderOuterClass.Header header;
        /**
         * <code>.bilin.Header header = 1;</code>
         */
        public boolean hasHeader() {
            return header != null;
        }
        /**
         * <code>.bilin.Header header = 1;</code>
         */
        public HeaderOuterClass.Header getHeader() {
            return header == null ? HeaderOuterClass.Header.getDefaultInstance() : header;
        }
        /**
         * <code>.bilin.Header header = 1;</code>
         */
        private void setHeader(HeaderOuterClass.Header value) {
            // Null is rejected, so clearHeader is the only way back to unset.
            if (value == null) {
                throw new NullPointerException();
            }
            header = value;

        }
        /**
         * <code>.bilin.Header header = 1;</code>
         */
        private void setHeader(
                HeaderOuterClass.Header.HeaderBuilder builderForValue) {
            // A null builder throws NullPointerException from the build call.
            header = builderForValue.build();

        }
        /**
         * <code>.bilin.Header header = 1;</code>
         */
        private void mergeHeader(HeaderOuterClass.Header value) {
            // Replaces a null or default header outright. Otherwise it merges value into a copy of
            // the held header and finishes with buildPartial.
            if (header != null &&
                    header != HeaderOuterClass.Header.getDefaultInstance()) {
                header =
                        HeaderOuterClass.Header.newBuilder(header).mergeFrom(value).buildPartial();
            } else {
                header = value;
            }

        }
        /**
         * <code>.bilin.Header header = 1;</code>
         */
        private void clearHeader() {  header = null;
        }

        /**
         * With no header, the written output is zero bytes.
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (header != null) {
                output.writeMessage(1, getHeader());
            }
        }

        /**
         * Returns either 0 or the field-1 size including its tag and length prefix, and caches it
         * after the first call.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (header != null) {
                size += CodedOutputStream
                        .computeMessageSize(1, getHeader());
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parsing starts from DEFAULT_INSTANCE; malformed bytes raise
         * InvalidProtocolBufferException.
         */
        public static CallNumberRequest parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static CallNumberRequest parseFrom(
                ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CallNumberRequest parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static CallNumberRequest parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CallNumberRequest parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static CallNumberRequest parseFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Expects a varint length prefix before the message body.
         */
        public static CallNumberRequest parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static CallNumberRequest parseDelimitedFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static CallNumberRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static CallNumberRequest parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Returns a fresh builder with no header.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Merges the prototype into a builder based on the default instance; the prototype itself
         * is unchanged.
         */
        public static Builder newBuilder(CallNumberRequest prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Thin wrapper over a private instance. copyOnWrite comes before every change, so built
         * messages stay as they were.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        CallNumberRequest, Builder> implements
                CallNumberRequestOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>.bilin.Header header = 1;</code>
             */
            public boolean hasHeader() {
                return instance.hasHeader();
            }
            /**
             * <code>.bilin.Header header = 1;</code>
             */
            public HeaderOuterClass.Header getHeader() {
                return instance.getHeader();
            }
            /**
             * <code>.bilin.Header header = 1;</code>
             */
            public Builder setHeader(HeaderOuterClass.Header value) {
                copyOnWrite();
                // Null throws NullPointerException, and the builder keeps its previous header.
                instance.setHeader(value);
                return this;
            }
            /**
             * <code>.bilin.Header header = 1;</code>
             */
            public Builder setHeader(
                    HeaderOuterClass.Header.HeaderBuilder builderForValue) {
                copyOnWrite();
                instance.setHeader(builderForValue);
                return this;
            }
            /**
             * <code>.bilin.Header header = 1;</code>
             */
            public Builder mergeHeader(HeaderOuterClass.Header value) {
                copyOnWrite();
                // Merges using the instance's mergeHeader rules.
                instance.mergeHeader(value);
                return this;
            }
            /**
             * <code>.bilin.Header header = 1;</code>
             */
            public Builder clearHeader() {  copyOnWrite();
                // Sets the header back to null, so hasHeader is false and nothing is written.
                instance.clearHeader();
                return this;
            }

        }
        /**
         * Same dispatch as the other messages, covering only field 1.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new CallNumberRequest();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // There is no list or other mutable container to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    CallNumberRequest other = (CallNumberRequest) arg1;
                    // A merge combines both headers when each side has one, and otherwise keeps
                    // whichever side is set.
                    header = visitor.visitMessage(this.header, other.header);
                    GeneratedMessageLite.MergeFromVisitor var = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Reads tags until tag 0 or an end-group tag. Only tag 10 is kept, and
                            // any other field is dropped.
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
                                    HeaderOuterClass.Header.HeaderBuilder subBuilder = null;
                                    // Merges a repeated field-1 record into the header already
                                    // read.
                                    if (header != null) {
                                        subBuilder = header.toBuilder();
                                    }
                                    header = input.readMessage(HeaderOuterClass.Header.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(header);
                                        header = subBuilder.buildPartial();
                                    }

                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wraps parse failures with the partial message attached. Other
                            // IOExceptions become InvalidProtocolBufferException first.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        } finally {
                        }
                    }
                }
                // Also reached by falling through from MERGE_FROM_STREAM after its loop.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Creates the parser lazily with a locked second check, so only one is ever
                    // stored.
                    if (PARSER == null) {
                        synchronized (CallNumberRequest.class) {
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


        /**
         * Frozen, all-default instance used as the template for builders and parsing.
         */
        private static final CallNumberRequest DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new CallNumberRequest();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static CallNumberRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Volatile so the parser written under the lock in GET_PARSER is visible to every thread.
         */
        private static volatile Parser<CallNumberRequest> PARSER;

        public static Parser<CallNumberRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Declares no accessors; use CallNumberResponse or its Builder.
     */
    public interface CallNumberResponseOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Message with optional return info and a 64-bit count in field 2. A zero count means unset
     * and is not written.
     */
    public  static final class CallNumberResponse extends
            GeneratedMessageLite<
                    CallNumberResponse, CallNumberResponse.Builder> implements
            CallNumberResponseOrBuilder {
        /**
         * cret starts null and numberOfClient_ starts at 0, which are both the unset state.
         */
        private CallNumberResponse() {
        }
        /**
         * Null means unset. getCret then returns CommonRetInfo's default instance, and field 1 is
         * skipped.
         */
        private HeaderOuterClass.CommonRetInfo cret;
        /**
         * <code>.bilin.CommonRetInfo cret = 1;</code>
         */
        public boolean hasCret() {
            return cret != null;
        }
        /**
         * <code>.bilin.CommonRetInfo cret = 1;</code>
         */
        public HeaderOuterClass.CommonRetInfo getCret() {
            return cret == null ? HeaderOuterClass.CommonRetInfo.getDefaultInstance() : cret;
        }
        /**
         * <code>.bilin.CommonRetInfo cret = 1;</code>
         */
        private void setCret(HeaderOuterClass.CommonRetInfo value) {
            // Null is rejected; clearCret is the way to unset.
            if (value == null) {
                throw new NullPointerException();
            }
            cret = value;

        }
        /**
         * <code>.bilin.CommonRetInfo cret = 1;</code>
         */
        private void setCret(
                HeaderOuterClass.CommonRetInfo.Builder builderForValue) {
            // A null builder throws NullPointerException from the build call.
            cret = builderForValue.build();

        }
        /**
         * <code>.bilin.CommonRetInfo cret = 1;</code>
         */
        private void mergeCret(HeaderOuterClass.CommonRetInfo value) {
            // Merges into a copy of a held, non-default cret; otherwise stores value directly.
            if (cret != null &&
                    cret != HeaderOuterClass.CommonRetInfo.getDefaultInstance()) {
                cret =
                        HeaderOuterClass.CommonRetInfo.newBuilder(cret).mergeFrom(value).buildPartial();
            } else {
                cret = value;
            }

        }
        /**
         * <code>.bilin.CommonRetInfo cret = 1;</code>
         */
        private void clearCret() {  cret = null;
        }

        /**
         * Zero doubles as unset: a count of 0 is never written and parses back as 0, so 0 and
         * absent cannot be told apart.
         */
        private long numberOfClient_;
        /**
         * <code>int64 numberOfClient = 2;</code>
         */
        public long getNumberOfClient() {
            return numberOfClient_;
        }
        /**
         * <code>int64 numberOfClient = 2;</code>
         */
        private void setNumberOfClient(long value) {

            // Accepts any long, including negative values, which take 10 bytes on the wire.
            numberOfClient_ = value;
        }
        /**
         * <code>int64 numberOfClient = 2;</code>
         */
        private void clearNumberOfClient() {

            // Resets to 0, which is the same value as unset.
            numberOfClient_ = 0L;
        }

        /**
         * Writes cret and then the count, skipping each one when it is unset (null or 0).
         */
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (cret != null) {
                output.writeMessage(1, getCret());
            }
            if (numberOfClient_ != 0L) {
                output.writeInt64(2, numberOfClient_);
            }
        }

        /**
         * Example: a null cret with numberOfClient_ at 150 gives one tag byte (16) plus two varint
         * bytes, so 3. The size is cached after the first call.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (cret != null) {
                size += CodedOutputStream
                        .computeMessageSize(1, getCret());
            }
            if (numberOfClient_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(2, numberOfClient_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Every parse overload uses DEFAULT_INSTANCE as the template and throws
         * InvalidProtocolBufferException on malformed input.
         */
        public static CallNumberResponse parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static CallNumberResponse parseFrom(
                ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CallNumberResponse parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static CallNumberResponse parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static CallNumberResponse parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static CallNumberResponse parseFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Expects a varint length prefix before the body, so several responses can be read from
         * one stream.
         */
        public static CallNumberResponse parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static CallNumberResponse parseDelimitedFrom(
                InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static CallNumberResponse parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static CallNumberResponse parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Returns a new builder with cret unset and a count of 0.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Merges the prototype into a default-based builder; a zero count in the prototype leaves
         * the builder's count at 0.
         */
        public static Builder newBuilder(CallNumberResponse prototype) {
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Every mutator calls copyOnWrite first, so responses already built are not changed by
         * later calls.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        CallNumberResponse, Builder> implements
                CallNumberResponseOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>.bilin.CommonRetInfo cret = 1;</code>
             */
            public boolean hasCret() {
                return instance.hasCret();
            }
            /**
             * <code>.bilin.CommonRetInfo cret = 1;</code>
             */
            public HeaderOuterClass.CommonRetInfo getCret() {
                return instance.getCret();
            }
            /**
             * <code>.bilin.CommonRetInfo cret = 1;</code>
             */
            public Builder setCret(HeaderOuterClass.CommonRetInfo value) {
                copyOnWrite();
                // Null throws NullPointerException after the copy is taken, leaving the builder's
                // cret unchanged.
                instance.setCret(value);
                return this;
            }
            /**
             * <code>.bilin.CommonRetInfo cret = 1;</code>
             */
            public Builder setCret(
                    HeaderOuterClass.CommonRetInfo.Builder builderForValue) {
                copyOnWrite();
                instance.setCret(builderForValue);
                return this;
            }
            /**
             * <code>.bilin.CommonRetInfo cret = 1;</code>
             */
            public Builder mergeCret(HeaderOuterClass.CommonRetInfo value) {
                copyOnWrite();
                // Follows the instance's mergeCret rules for combining with a held cret.
                instance.mergeCret(value);
                return this;
            }
            /**
             * <code>.bilin.CommonRetInfo cret = 1;</code>
             */
            public Builder clearCret() {  copyOnWrite();
                // Makes hasCret false, so field 1 is omitted.
                instance.clearCret();
                return this;
            }

            /**
             * <code>int64 numberOfClient = 2;</code>
             */
            public long getNumberOfClient() {
                return instance.getNumberOfClient();
            }
            /**
             * <code>int64 numberOfClient = 2;</code>
             */
            public Builder setNumberOfClient(long value) {
                // Setting 0 has the same effect as clearing: the built message writes no field 2.
                copyOnWrite();
                instance.setNumberOfClient(value);
                return this;
            }
            /**
             * <code>int64 numberOfClient = 2;</code>
             */
            public Builder clearNumberOfClient() {  copyOnWrite();
                // Resets the count to 0, so field 2 is omitted.
                instance.clearNumberOfClient();
                return this;
            }

        }
        /**
         * Same dispatch as the other messages, handling cret and the count.
         */
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new CallNumberResponse();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Both fields are replaced rather than changed in place, so there is nothing
                    // to freeze.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    CallNumberResponse other = (CallNumberResponse) arg1;
                    // With MergeFromVisitor, the two crets are merged when both are set, and
                    // otherwise whichever is set is kept.
                    cret = visitor.visitMessage(this.cret, other.cret);
                    // A count is present when it is non-zero. With MergeFromVisitor, a non-zero
                    // count in other replaces this one, and a zero in other leaves this one.
                    numberOfClient_ = visitor.visitLong(numberOfClient_ != 0L
                            , numberOfClient_, other.numberOfClient_ != 0L, other.numberOfClient_);
                    GeneratedMessageLite.MergeFromVisitor var = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            // Reads tags until tag 0 or an end-group tag; tags other than 10 and
                            // 16 are skipped and dropped.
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
                                    HeaderOuterClass.CommonRetInfo.Builder subBuilder = null;
                                    // A repeated field-1 record is merged into the cret already
                                    // read.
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
                                // Tag 16 is field 2 as a varint (2*8+0). A later occurrence
                                // overwrites an earlier one.
                                case 16: {

                                    numberOfClient_ = input.readInt64();
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wraps the error with the partial message attached;
                            // GeneratedMessageLite's parse methods unwrap it.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        } finally {
                        }
                    }
                }
                // Also reached by falling through from MERGE_FROM_STREAM when its loop ends.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking on the class, so at most one parser is stored.
                    if (PARSER == null) {
                        synchronized (CallNumberResponse.class) {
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


        /**
         * Frozen, all-default instance returned by getDefaultInstance and used as the template for
         * builders and parsing.
         */
        private static final CallNumberResponse DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new CallNumberResponse();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static CallNumberResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Volatile so the parser stored in GET_PARSER is seen by all threads without locking.
         */
        private static volatile Parser<CallNumberResponse> PARSER;

        public static Parser<CallNumberResponse> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

}
