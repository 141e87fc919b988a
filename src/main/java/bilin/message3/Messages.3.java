package bilin.message3;

import bilin.HeaderOuterClass;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

public final class Messages {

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


    public interface EventOrBuilder extends
            MessageLiteOrBuilder {

    }


    public interface RequestOrBuilder extends
            MessageLiteOrBuilder {

    }


    public interface ExtraOrBuilder extends
            MessageLiteOrBuilder {

    }



    public interface PayloadOrBuilder extends
            MessageLiteOrBuilder {

    }


    public interface ExtraInfoOrBuilder extends
            MessageLiteOrBuilder {

    }
}
