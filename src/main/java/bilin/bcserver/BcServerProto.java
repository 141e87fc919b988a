/*
 * Defines a protobuf-lite message RpcRequest and its builder. The message carries a service name,
 * a method name, an opaque request payload and a string-to-string header map. Built messages are
 * read-only: the builder edits a private instance through copy-on-write and the private setters.
 * writeTo and getSerializedSize encode the four fields as numbers 1 to 4, skipping empty ones, and
 * the stream-merge case of dynamicMethod decodes the same tags. HeadersHolder supplies one
 * map-entry format shared by encoding, sizing and parsing, so headers are handled alike in all
 * three.
 */
package bilin.bcserver;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

public final class BcServerProto {
    /**
     * Has an empty body, so registering adds nothing to the registry.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public interface RpcRequestOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * The constructor is private, so instances come from parseFrom, the builder or
     * getDefaultInstance.
     */
    public static final class RpcRequest extends GeneratedMessageLite<RpcRequest, RpcRequest.RpcRequestBuilder> implements RpcRequestOrBuilder {
        /**
         * Shared empty prototype, made immutable in the static initializer; every parse and
         * builder starts from it.
         */
        private static final RpcRequest defaultInstance;
        /**
         * Volatile so the double-checked creation in GET_PARSER publishes a fully built parser to
         * other threads.
         */
        private static volatile Parser<RpcRequest> parserCache;
        /**
         * Written only by the merge visit, which ORs in the other message's value.
         */
        private int bitField;
        private String serviceName_;
        private String methodName_;
        private ByteString requestBuffer_;
        /**
         * Starts as the library's shared empty map and is replaced by a mutable copy before the
         * first change.
         */
        private MapFieldLite<String, String> headers_;

        /**
         * Every field gets a non-null empty value, which lets writeTo, getSerializedSize and the
         * merge visit call isEmpty without null checks.
         */
        private RpcRequest() {
            this.headers_ = MapFieldLite.emptyMapField();
            this.serviceName_ = "";
            this.methodName_ = "";
            this.requestBuffer_ = ByteString.EMPTY;
        }

        public String getServiceName() {
            return this.serviceName_;
        }

        /**
         * Encodes the string to UTF-8 afresh on each call; nothing is cached.
         */
        public ByteString getServiceNameBytes() {
            return ByteString.copyFromUtf8(this.serviceName_);
        }

        /**
         * Rejects null because an unset field holds an empty string, not null.
         */
        private void setServiceName2(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.serviceName_ = value;
            }
        }

        private void clearServiceName2() {
            // Resets to the default instance's value, the empty string, so writeTo then omits the
            // field.
            this.serviceName_ = getDefaultInstance().getServiceName();
        }

        private void setServiceNameBytes2(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                // Bytes that are not valid UTF-8 are rejected before decoding, so the stored
                // string encodes back to the same bytes.
                checkByteStringIsUtf8(value);
                this.serviceName_ = value.toStringUtf8();
            }
        }

        public String getMethodName() {
            return this.methodName_;
        }

        public ByteString getMethodNameBytes() {
            return ByteString.copyFromUtf8(this.methodName_);
        }

        private void setMethodName2(String value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.methodName_ = value;
            }
        }

        private void clearMethodName2() {
            this.methodName_ = getDefaultInstance().getMethodName();
        }

        private void setMethodNameBytes2(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                checkByteStringIsUtf8(value);
                this.methodName_ = value.toStringUtf8();
            }
        }

        public ByteString getRequestBuffer() {
            return this.requestBuffer_;
        }

        /**
         * ByteString is immutable, so keeping the caller's reference cannot expose the field to
         * later outside changes.
         */
        private void setRequestBuffer2(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            } else {
                this.requestBuffer_ = value;
            }
        }

        private void clearRequestBuffer2() {
            this.requestBuffer_ = getDefaultInstance().getRequestBuffer();
        }

        private MapFieldLite<String, String> internalGetHeaders() {
            return this.headers_;
        }

        /**
         * Copies on first write because the default instance's map has been made immutable, and
         * changing it in place would alter the shared default.
         */
        private MapFieldLite<String, String> internalGetMutableHeaders() {
            if (!this.headers_.isMutable()) {
                this.headers_ = this.headers_.mutableCopy();
            }

            return this.headers_;
        }

        public int getHeadersCount() {
            return this.internalGetHeaders().size();
        }

        /**
         * Null keys are rejected up front rather than looked up.
         */
        public boolean containsHeaders(String key) {
            if (key == null) {
                throw new NullPointerException();
            } else {
                return this.internalGetHeaders().containsKey(key);
            }
        }

        @Deprecated
        public Map<String, String> getHeaders() {
            return this.getHeadersMap();
        }

        /**
         * Read-only view; headers can only be changed through the builder.
         */
        public Map<String, String> getHeadersMap() {
            return Collections.unmodifiableMap(this.internalGetHeaders());
        }

        public String getHeadersOrDefault(String key, String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            } else {
                MapFieldLite<String, String> map = this.internalGetHeaders();
                // Checking containsKey first lets a missing key return defaultValue instead of
                // null.
                return map.containsKey(key) ? (String) map.get(key) : defaultValue;
            }
        }

        public String getHeadersOrThrow(String key) {
            if (key == null) {
                throw new NullPointerException();
            } else {
                MapFieldLite<String, String> map = this.internalGetHeaders();
                if (map.containsKey(key)) {
                    return (String) map.get(key);
                } else {
                    // A missing key gives IllegalArgumentException, distinct from the
                    // NullPointerException for a null key.
                    throw new IllegalArgumentException();
                }
            }
        }

        /**
         * Used only by the builder's mutators, which call copyOnWrite before it.
         */
        private Map<String, String> getMutableHeadersMap() {
            return this.internalGetMutableHeaders();
        }

        /**
         * Writes fields in number order and leaves out empty strings and empty bytes, so a message
         * holding only defaults encodes to zero bytes. Each header becomes its own field-4 entry,
         * in the map's iteration order.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (!this.serviceName_.isEmpty()) {
                output.writeString(1, this.getServiceName());
            }

            if (!this.methodName_.isEmpty()) {
                output.writeString(2, this.getMethodName());
            }

            if (!this.requestBuffer_.isEmpty()) {
                output.writeBytes(3, this.requestBuffer_);
            }

            for (Map.Entry<String, String> entry : this.internalGetHeaders().entrySet()) {
                HeadersHolder.defaultEntry.serializeTo(output, 4, entry.getKey(), entry.getValue());
            }
        }

        /**
         * Must match writeTo field by field, or length-prefixed framing will be wrong. For
         * example, a lone serviceName of "ab" counts one tag byte, one length byte and two data
         * bytes, giving 4.
         */
        @Override
        public int getSerializedSize() {
            // A memoized value of -1 means not yet computed; later calls reuse the cached size.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (!this.serviceName_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(1, this.getServiceName());
                }

                if (!this.methodName_.isEmpty()) {
                    size += CodedOutputStream.computeStringSize(2, this.getMethodName());
                }

                if (!this.requestBuffer_.isEmpty()) {
                    size += CodedOutputStream.computeBytesSize(3, this.requestBuffer_);
                }

                for (Map.Entry<String, String> entry : this.internalGetHeaders().entrySet()) {
                    size += HeadersHolder.defaultEntry.computeMessageSize(4, entry.getKey(), entry.getValue());
                }

                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Each parseFrom overload passes the immutable default instance as prototype; the library
         * builds a new message from it and throws InvalidProtocolBufferException on malformed
         * input.
         */
        public static RpcRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(defaultInstance, data);
        }

        public static RpcRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(defaultInstance, data, extensionRegistry);
        }

        public static RpcRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(defaultInstance, data);
        }

        public static RpcRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(defaultInstance, data, extensionRegistry);
        }

        public static RpcRequest parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(defaultInstance, input);
        }

        public static RpcRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(defaultInstance, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first, so several messages written with delimited framing
         * can be read back one by one from a stream.
         */
        public static RpcRequest parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(defaultInstance, input);
        }

        public static RpcRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(defaultInstance, input, extensionRegistry);
        }

        public static RpcRequest parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(defaultInstance, input);
        }

        public static RpcRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(defaultInstance, input, extensionRegistry);
        }

        /**
         * Starts from the default instance, so every field begins empty.
         */
        public static RpcRequestBuilder newBuilder() {
            return (RpcRequestBuilder) defaultInstance.toBuilder();
        }

        /**
         * Merges the prototype's fields over the defaults; the prototype itself is not changed.
         */
        public static RpcRequestBuilder newBuilder(RpcRequest prototype) {
            return (RpcRequestBuilder) defaultInstance.toBuilder().mergeFrom(prototype);
        }

        /**
         * Single dispatch point that the GeneratedMessageLite runtime calls for creation, merging,
         * parsing and parser lookup. arg0 and arg1 mean different things in each case.
         */
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            methodSwitch:
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new RpcRequest();
                // Returns a non-null value for every message, so none is reported as
                // uninitialized.
                case IS_INITIALIZED:
                    return defaultInstance;
                case MAKE_IMMUTABLE:
                    // Only the header map needs freezing; the other fields are already immutable
                    // strings and ByteString.
                    this.headers_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new RpcRequestBuilder();
                // arg0 is the visitor and arg1 the other message. A string counts as present when
                // non-empty, so in a merge a non-empty value from other replaces this one, while
                // an empty one leaves it.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    RpcRequest other = (RpcRequest) arg1;
                    this.serviceName_ = visitor.visitString(!this.serviceName_.isEmpty(), this.serviceName_, !other.serviceName_.isEmpty(), other.serviceName_);
                    this.methodName_ = visitor.visitString(!this.methodName_.isEmpty(), this.methodName_, !other.methodName_.isEmpty(), other.methodName_);
                    // Payload presence is tested by reference against ByteString.EMPTY rather than
                    // by length.
                    this.requestBuffer_ = visitor.visitByteString(this.requestBuffer_ != ByteString.EMPTY, this.requestBuffer_, other.requestBuffer_ != ByteString.EMPTY, other.requestBuffer_);
                    this.headers_ = visitor.visitMap(this.headers_, other.internalGetHeaders());
                    // bitField is combined only when the visitor is the merge visitor, not for
                    // other visitors.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField |= other.bitField;
                    }

                    return this;
                // arg0 is the input stream and arg1 the extension registry; fields are read into
                // this instance until the input ends.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;

                    while (true) {
                        while (true) {
                            if (done) {
                                break methodSwitch;
                            }

                            try {
                                int tag = input.readTag();
                                // Each tag is the field number shifted left three bits, plus wire
                                // type 2 for length-delimited data: 1<<3|2 = 10, 2<<3|2 = 18,
                                // 3<<3|2 = 26, 4<<3|2 = 34.
                                switch (tag) {
                                    // Tag 0 means the input has run out.
                                    case 0:
                                        done = true;
                                        break;
                                    case 10:
                                        this.serviceName_ = input.readStringRequireUtf8();
                                        break;
                                    case 18:
                                        this.methodName_ = input.readStringRequireUtf8();
                                        break;
                                    case 26:
                                        this.requestBuffer_ = input.readBytes();
                                        break;
                                    case 34:
                                        // Same copy-on-write as internalGetMutableHeaders, since
                                        // the map may still be the shared immutable empty one.
                                        if (!this.headers_.isMutable()) {
                                            this.headers_ = this.headers_.mutableCopy();
                                        }

                                        // Reads one key/value entry and puts it into the map, so a
                                        // repeated key keeps the later value.
                                        HeadersHolder.defaultEntry.parseInto(this.headers_, input, extensionRegistry);
                                        break;
                                    default:
                                        // Unknown fields are skipped rather than rejected.
                                        // skipField returns false on an end-group tag, which also
                                        // stops the loop.
                                        if (!input.skipField(tag)) {
                                            done = true;
                                        }
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // dynamicMethod declares no checked exceptions, so parse errors
                                // leave as a RuntimeException wrapping them, with the partly
                                // filled message attached.
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e) {
                                throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                            }
                        }
                    }
                case GET_DEFAULT_INSTANCE:
                    return defaultInstance;
                case GET_PARSER:
                    // The lock is taken only while the cache is empty, and the second null test
                    // stops two threads from each creating a parser.
                    if (parserCache == null) {
                        synchronized (RpcRequest.class) {
                            if (parserCache == null) {
                                parserCache = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                            }
                        }
                    }

                    return parserCache;
                // Any other method kind is unsupported by this message.
                default:
                    throw new UnsupportedOperationException();
            }

            // Reached after the stream-merge loop breaks out of the switch.
            return defaultInstance;
        }

        public static RpcRequest getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * getParserForType goes back through the GET_PARSER case, so the same cached parser is
         * returned.
         */
        public static Parser<RpcRequest> parser() {
            return defaultInstance.getParserForType();
        }

        static {
            (defaultInstance = new RpcRequest()).makeImmutable();
        }

        /**
         * Each mutator calls copyOnWrite first, so a message already returned by build is not
         * changed, and then delegates to the instance's private setter. Read methods query the
         * instance directly, without copying.
         */
        public static final class RpcRequestBuilder extends GeneratedMessageLite.Builder<RpcRequest, RpcRequestBuilder> implements RpcRequestOrBuilder {
            private RpcRequestBuilder() {
                super(RpcRequest.defaultInstance);
            }

            public String getServiceName() {
                return ((RpcRequest) this.instance).getServiceName();
            }

            public ByteString getServiceNameBytes() {
                return ((RpcRequest) this.instance).getServiceNameBytes();
            }

            /**
             * A null value throws from the instance setter after copyOnWrite has run.
             */
            public RpcRequestBuilder setServiceName(String value) {
                this.copyOnWrite();
                ((RpcRequest) this.instance).setServiceName2(value);
                return this;
            }

            public RpcRequestBuilder clearServiceName() {
                this.copyOnWrite();
                ((RpcRequest) this.instance).clearServiceName2();
                return this;
            }

            /**
             * Invalid UTF-8 makes the instance setter throw.
             */
            public RpcRequestBuilder setServiceNameBytes(ByteString value) {
                this.copyOnWrite();
                ((RpcRequest) this.instance).setServiceNameBytes2(value);
                return this;
            }

            public String getMethodName() {
                return ((RpcRequest) this.instance).getMethodName();
            }

            public ByteString getMethodNameBytes() {
                return ((RpcRequest) this.instance).getMethodNameBytes();
            }

            public RpcRequestBuilder setMethodName(String value) {
                this.copyOnWrite();
                ((RpcRequest) this.instance).setMethodName2(value);
                return this;
            }

            public RpcRequestBuilder clearMethodName() {
                this.copyOnWrite();
                ((RpcRequest) this.instance).clearMethodName2();
                return this;
            }

            public RpcRequestBuilder setMethodNameBytes(ByteString value) {
                this.copyOnWrite();
                ((RpcRequest) this.instance).setMethodNameBytes2(value);
                return this;
            }

            public ByteString getRequestBuffer() {
                return ((RpcRequest) this.instance).getRequestBuffer();
            }

            public RpcRequestBuilder setRequestBuffer(ByteString value) {
                this.copyOnWrite();
                ((RpcRequest) this.instance).setRequestBuffer2(value);
                return this;
            }

            public RpcRequestBuilder clearRequestBuffer() {
                this.copyOnWrite();
                ((RpcRequest) this.instance).clearRequestBuffer2();
                return this;
            }

            /**
             * Counts through the instance's read-only map view.
             */
            public int getHeadersCount() {
                return ((RpcRequest) this.instance).getHeadersMap().size();
            }

            public boolean containsHeaders(String key) {
                if (key == null) {
                    throw new NullPointerException();
                } else {
                    return ((RpcRequest) this.instance).getHeadersMap().containsKey(key);
                }
            }

            /**
             * Copies first, so the clear affects only this builder's instance.
             */
            public RpcRequestBuilder clearHeaders() {
                this.copyOnWrite();
                ((RpcRequest) this.instance).getMutableHeadersMap().clear();
                return this;
            }

            /**
             * Removing a key that is absent leaves the map unchanged.
             */
            public RpcRequestBuilder removeHeaders(String key) {
                if (key == null) {
                    throw new NullPointerException();
                } else {
                    this.copyOnWrite();
                    ((RpcRequest) this.instance).getMutableHeadersMap().remove(key);
                    return this;
                }
            }

            @Deprecated
            public Map<String, String> getHeaders() {
                return this.getHeadersMap();
            }

            public Map<String, String> getHeadersMap() {
                // Wraps the instance's map, itself already a read-only view, so callers cannot
                // change headers without copyOnWrite.
                return Collections.unmodifiableMap(((RpcRequest) this.instance).getHeadersMap());
            }

            public String getHeadersOrDefault(String key, String defaultValue) {
                if (key == null) {
                    throw new NullPointerException();
                } else {
                    Map<String, String> map = ((RpcRequest) this.instance).getHeadersMap();
                    return map.containsKey(key) ? (String) map.get(key) : defaultValue;
                }
            }

            public String getHeadersOrThrow(String key) {
                if (key == null) {
                    throw new NullPointerException();
                } else {
                    Map<String, String> map = ((RpcRequest) this.instance).getHeadersMap();
                    if (map.containsKey(key)) {
                        return (String) map.get(key);
                    } else {
                        throw new IllegalArgumentException();
                    }
                }
            }

            /**
             * Key and value must both be non-null; an existing key has its value replaced.
             */
            public RpcRequestBuilder putHeaders(String key, String value) {
                if (key == null) {
                    throw new NullPointerException();
                } else if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.copyOnWrite();
                    ((RpcRequest) this.instance).getMutableHeadersMap().put(key, value);
                    return this;
                }
            }

            /**
             * Adds each entry in turn, and keys already present take the new values.
             */
            public RpcRequestBuilder putAllHeaders(Map<String, String> values) {
                this.copyOnWrite();
                ((RpcRequest) this.instance).getMutableHeadersMap().putAll(values);
                return this;
            }
        }

        /**
         * Holder class, so the entry format is created on first use of defaultEntry; writeTo,
         * getSerializedSize and parsing share it.
         */
        private static final class HeadersHolder {
            static final MapEntryLite<String, String> defaultEntry;

            static {
                // Key and value are both strings with empty-string defaults, so an entry missing
                // either part decodes to "".
                defaultEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
            }
        }
    }
}
