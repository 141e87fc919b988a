/*
 * Defines the ServiceResponse protobuf-lite message: a signed return code, an opaque response
 * payload, a string-to-string header map and three UTF-8 text fields (return description, service
 * name, method name). Callers build one through ServiceResponseBuilder, whose mutators
 * copy-on-write into a working instance and delegate to the message's private setters. They can
 * also parse one from bytes through the static parseFrom family, which hands the shared
 * DEFAULT_INSTANCE to the protobuf runtime. The runtime then drives the message through
 * dynamicMethod: it creates a mutable instance, fills it from the stream and freezes it. writeTo
 * and getSerializedSize encode the same fields under the same conditions and must be kept in step.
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

public final class BcServerProtos {
    /**
     * Leaves the registry untouched because none of the types below declare extensions, so callers
     * may pass any registry, including an empty one, to the parseFrom overloads.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    /**
     * Read-side interface shared by the message and its builder; it adds nothing to
     * MessageLiteOrBuilder, so the getters are reached through the concrete types.
     */
    public interface ServiceResponseOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Field numbers are retCode 1, responseBuffer 2, headers 3, retDesc 4, serviceName 5 and
     * methodName 6. A field left at its default (0, empty bytes, empty string, empty map) is not
     * written on the wire. Setters are private and reached only through the builder, which copies
     * the instance before each change.
     */
    public static final class ServiceResponse extends GeneratedMessageLite<ServiceResponse, ServiceResponse.ServiceResponseBuilder> implements ServiceResponseOrBuilder {
        /**
         * Created lazily in dynamicMethod GET_PARSER under a class lock; volatile lets the
         * unlocked null test see a fully built parser.
         */
        private static volatile Parser<ServiceResponse> PARSER;
        /**
         * Shared template with all fields at defaults; parsing and newBuilder start from it, and
         * the clear methods for text and bytes fields read their reset values from it.
         */
        private static final ServiceResponse DEFAULT_INSTANCE = new ServiceResponse();
        /**
         * Only touched when merging, where the other message's bits are OR-ed in; none of the
         * setters here change it.
         */
        private int bitField;
        /**
         * Encoded with ZigZag, so small negative codes stay short: -1 becomes 1 and -3 becomes 5,
         * each one byte after the tag.
         */
        private int retCode_;
        /**
         * Starts as the shared empty map field, which is immutable; internalGetMutableHeaders and
         * the stream parser swap in a mutable copy before the first write.
         */
        private MapFieldLite<String, String> headers_;
        private ByteString responseBuffer_;
        private String retDesc_;
        private String serviceName_;
        private String methodName_;

        // Default map entry used to read and write the headers field.
        private static final class HeadersDefaultEntry {
            /**
             * Describes one header entry as a nested record with a string key and a string value,
             * both defaulting to empty; writeTo, getSerializedSize and the stream parser all use
             * it for field 3. Holding it in its own nested class defers building it until a header
             * is first encoded or decoded.
             */
            static final MapEntryLite<String, String> DEFAULT_ENTRY;

            static {
                DEFAULT_ENTRY = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
            }
        }

        /**
         * Wraps a working ServiceResponse in this.instance, starting from DEFAULT_INSTANCE. Each
         * mutator calls copyOnWrite first so the builder owns its instance before changing it, and
         * messages already built from it keep their values. Getters read the working instance
         * directly and never trigger a copy.
         */
        public static final class ServiceResponseBuilder extends Builder<ServiceResponse, ServiceResponseBuilder> implements ServiceResponseOrBuilder {
            private ServiceResponseBuilder() {
                super(ServiceResponse.DEFAULT_INSTANCE);
            }

            public int getRetCode() {
                return ((ServiceResponse) this.instance).getRetCode();
            }

            public ServiceResponseBuilder setRetCode(int value) {
                copyOnWrite();
                ((ServiceResponse) this.instance).setRetCode(value);
                return this;
            }

            public ServiceResponseBuilder clearRetCode() {
                copyOnWrite();
                ((ServiceResponse) this.instance).clearRetCode();
                return this;
            }

            public ByteString getResponseBuffer() {
                return ((ServiceResponse) this.instance).getResponseBuffer();
            }

            public ServiceResponseBuilder setResponseBuffer(ByteString value) {
                copyOnWrite();
                ((ServiceResponse) this.instance).setResponseBuffer(value);
                return this;
            }

            public ServiceResponseBuilder clearResponseBuffer() {
                copyOnWrite();
                ((ServiceResponse) this.instance).clearResponseBuffer();
                return this;
            }

            public int getHeadersCount() {
                // Counts entries of the working instance without copying it.
                return ((ServiceResponse) this.instance).getHeadersMap().size();
            }

            public boolean containsHeaders(String key) {
                // Null keys are rejected up front rather than handed to the map; the same check
                // guards removeHeaders, the lookup getters and putHeaders.
                if (key != null) {
                    return ((ServiceResponse) this.instance).getHeadersMap().containsKey(key);
                }
                throw new NullPointerException();
            }

            public ServiceResponseBuilder clearHeaders() {
                copyOnWrite();
                ((ServiceResponse) this.instance).getMutableHeaders().clear();
                return this;
            }

            public ServiceResponseBuilder removeHeaders(String key) {
                if (key != null) {
                    copyOnWrite();
                    ((ServiceResponse) this.instance).getMutableHeaders().remove(key);
                    return this;
                }
                throw new NullPointerException();
            }

            @Deprecated
            public Map<String, String> getHeaders() {
                return getHeadersMap();
            }

            public Map<String, String> getHeadersMap() {
                // Wrapping in unmodifiableMap keeps callers from editing headers without passing
                // through copyOnWrite.
                return Collections.unmodifiableMap(((ServiceResponse) this.instance).getHeadersMap());
            }

            public String getHeadersOrDefault(String key, String defaultValue) {
                if (key != null) {
                    Map<String, String> map = ((ServiceResponse) this.instance).getHeadersMap();
                    // The containsKey test tells an absent key from a present one, so the default
                    // is returned only when the key is missing. Example: with headers {a=1}, key a
                    // returns 1 and key b returns defaultValue.
                    return map.containsKey(key) ? (String) map.get(key) : defaultValue;
                } else {
                    throw new NullPointerException();
                }
            }

            public String getHeadersOrThrow(String key) {
                if (key != null) {
                    Map<String, String> map = ((ServiceResponse) this.instance).getHeadersMap();
                    if (map.containsKey(key)) {
                        return (String) map.get(key);
                    }
                    // A missing key is reported as IllegalArgumentException, while a null key
                    // fails with NullPointerException below.
                    throw new IllegalArgumentException();
                }
                throw new NullPointerException();
            }

            public ServiceResponseBuilder putHeaders(String key, String value) {
                // Both key and value must be non-null; the checks run before copyOnWrite, so a
                // rejected put does not copy the instance.
                if (key == null) {
                    throw new NullPointerException();
                } else if (value != null) {
                    copyOnWrite();
                    ((ServiceResponse) this.instance).getMutableHeaders().put(key, value);
                    return this;
                } else {
                    throw new NullPointerException();
                }
            }

            public ServiceResponseBuilder putAllHeaders(Map<String, String> values) {
                // Adds each entry of values to the headers; a key already present takes the new
                // value.
                copyOnWrite();
                ((ServiceResponse) this.instance).getMutableHeaders().putAll(values);
                return this;
            }

            public String getRetDesc() {
                return ((ServiceResponse) this.instance).getRetDesc();
            }

            public ByteString getRetDescBytes() {
                return ((ServiceResponse) this.instance).getRetDescBytes();
            }

            public ServiceResponseBuilder setRetDesc(String value) {
                copyOnWrite();
                ((ServiceResponse) this.instance).setRetDesc(value);
                return this;
            }

            public ServiceResponseBuilder clearRetDesc() {
                copyOnWrite();
                ((ServiceResponse) this.instance).clearRetDesc();
                return this;
            }

            /**
             * The message's setRetDescBytes checks the bytes are valid UTF-8 before storing them
             * as text.
             */
            public ServiceResponseBuilder setRetDescBytes(ByteString value) {
                copyOnWrite();
                ((ServiceResponse) this.instance).setRetDescBytes(value);
                return this;
            }

            public String getServiceName() {
                return ((ServiceResponse) this.instance).getServiceName();
            }

            public ByteString getServiceNameBytes() {
                return ((ServiceResponse) this.instance).getServiceNameBytes();
            }

            public ServiceResponseBuilder setServiceName(String value) {
                copyOnWrite();
                ((ServiceResponse) this.instance).setServiceName(value);
                return this;
            }

            public ServiceResponseBuilder clearServiceName() {
                copyOnWrite();
                ((ServiceResponse) this.instance).clearServiceName();
                return this;
            }

            public ServiceResponseBuilder setServiceNameBytes(ByteString value) {
                copyOnWrite();
                ((ServiceResponse) this.instance).setServiceNameBytes(value);
                return this;
            }

            public String getMethodName() {
                return ((ServiceResponse) this.instance).getMethodName();
            }

            public ByteString getMethodNameBytes() {
                return ((ServiceResponse) this.instance).getMethodNameBytes();
            }

            public ServiceResponseBuilder setMethodName(String value) {
                copyOnWrite();
                ((ServiceResponse) this.instance).setMethodName(value);
                return this;
            }

            public ServiceResponseBuilder clearMethodName() {
                copyOnWrite();
                ((ServiceResponse) this.instance).clearMethodName();
                return this;
            }

            public ServiceResponseBuilder setMethodNameBytes(ByteString value) {
                copyOnWrite();
                ((ServiceResponse) this.instance).setMethodNameBytes(value);
                return this;
            }
        }

        /**
         * Sets every field to its default so getters return empty values rather than null; the
         * empty map field is shared and is replaced by a mutable copy on first write.
         */
        private ServiceResponse() {
            this.retDesc_ = "";
            this.serviceName_ = "";
            this.methodName_ = "";
            this.headers_ = MapFieldLite.emptyMapField();
            this.responseBuffer_ = ByteString.EMPTY;
        }

        public int getRetCode() {
            return this.retCode_;
        }

        private void setRetCode(int value) {
            this.retCode_ = value;
        }

        private void clearRetCode() {
            this.retCode_ = 0;
        }

        public ByteString getResponseBuffer() {
            return this.responseBuffer_;
        }

        /**
         * Null payloads are rejected; an empty payload is accepted and, being the default, is left
         * out when writing.
         */
        private void setResponseBuffer(ByteString value) {
            if (value != null) {
                this.responseBuffer_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearResponseBuffer() {
            // Resets to the default instance's payload, which the constructor set to
            // ByteString.EMPTY.
            this.responseBuffer_ = getDefaultInstance().getResponseBuffer();
        }

        private MapFieldLite<String, String> internalGetHeaders() {
            return this.headers_;
        }

        /**
         * Copies the map only when it is found immutable, so repeated writes reuse one mutable
         * map; every header mutation goes through here.
         */
        private MapFieldLite<String, String> internalGetMutableHeaders() {
            if (!this.headers_.isMutable()) {
                this.headers_ = this.headers_.mutableCopy();
            }
            return this.headers_;
        }

        public int getHeadersCount() {
            return internalGetHeaders().size();
        }

        public boolean containsHeaders(String key) {
            if (key != null) {
                return internalGetHeaders().containsKey(key);
            }
            throw new NullPointerException();
        }

        @Deprecated
        public Map<String, String> getHeaders() {
            return getHeadersMap();
        }

        public Map<String, String> getHeadersMap() {
            // Wraps the map so callers can read but not change the stored headers.
            return Collections.unmodifiableMap(internalGetHeaders());
        }

        public String getHeadersOrDefault(String key, String defaultValue) {
            if (key != null) {
                MapFieldLite<String, String> map = internalGetHeaders();
                return map.containsKey(key) ? (String) map.get(key) : defaultValue;
            } else {
                throw new NullPointerException();
            }
        }

        public String getHeadersOrThrow(String key) {
            if (key != null) {
                MapFieldLite<String, String> map = internalGetHeaders();
                if (map.containsKey(key)) {
                    return (String) map.get(key);
                }
                throw new IllegalArgumentException();
            }
            throw new NullPointerException();
        }

        /**
         * Private so that only builder methods, which call copyOnWrite first, can change headers.
         */
        private Map<String, String> getMutableHeaders() {
            return internalGetMutableHeaders();
        }

        public String getRetDesc() {
            return this.retDesc_;
        }

        public ByteString getRetDescBytes() {
            // Encodes the stored String to UTF-8 on each call; a fresh ByteString is built every
            // time rather than cached.
            return ByteString.copyFromUtf8(this.retDesc_);
        }

        private void setRetDesc(String value) {
            if (value != null) {
                this.retDesc_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearRetDesc() {
            this.retDesc_ = getDefaultInstance().getRetDesc();
        }

        private void setRetDescBytes(ByteString value) {
            if (value != null) {
                // Rejects bytes that are not valid UTF-8 before decoding them, the same rule the
                // stream parser applies with readStringRequireUtf8.
                checkByteStringIsUtf8(value);
                this.retDesc_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public String getServiceName() {
            return this.serviceName_;
        }

        public ByteString getServiceNameBytes() {
            return ByteString.copyFromUtf8(this.serviceName_);
        }

        private void setServiceName(String value) {
            if (value != null) {
                this.serviceName_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearServiceName() {
            this.serviceName_ = getDefaultInstance().getServiceName();
        }

        private void setServiceNameBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.serviceName_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        public String getMethodName() {
            return this.methodName_;
        }

        public ByteString getMethodNameBytes() {
            return ByteString.copyFromUtf8(this.methodName_);
        }

        private void setMethodName(String value) {
            if (value != null) {
                this.methodName_ = value;
                return;
            }
            throw new NullPointerException();
        }

        private void clearMethodName() {
            this.methodName_ = getDefaultInstance().getMethodName();
        }

        private void setMethodNameBytes(ByteString value) {
            if (value != null) {
                checkByteStringIsUtf8(value);
                this.methodName_ = value.toStringUtf8();
                return;
            }
            throw new NullPointerException();
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.retCode_ != 0) {
                // writeSInt32 applies ZigZag: a code of -1 goes out as tag byte 8 followed by byte
                // 1.
                output.writeSInt32(1, this.retCode_);
            }
            if (!this.responseBuffer_.isEmpty()) {
                output.writeBytes(2, this.responseBuffer_);
            }
            for (Map.Entry<String, String> entry : internalGetHeaders().entrySet()) {
                // Each entry becomes its own field-3 record in the map's iteration order, so an
                // empty map writes nothing and two entries write two records.
                HeadersDefaultEntry.DEFAULT_ENTRY.serializeTo(output, 3, entry.getKey(), entry.getValue());
            }
            if (!this.retDesc_.isEmpty()) {
                output.writeString(4, getRetDesc());
            }
            if (!this.serviceName_.isEmpty()) {
                output.writeString(5, getServiceName());
            }
            if (!this.methodName_.isEmpty()) {
                output.writeString(6, getMethodName());
            }
        }

        @Override
        public int getSerializedSize() {
            // Returns the cached size when memoizedSerializedSize is not -1; the cache is filled
            // once and not cleared here, so it relies on the fields not changing after the first
            // call.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // Example: retCode -1 and retDesc "ok" cost 2 bytes here (tag plus ZigZag 1) and 4 for
            // field 4 (tag, length 2, two characters), 6 in all.
            if (this.retCode_ != 0) {
                size = 0 + CodedOutputStream.computeSInt32Size(1, this.retCode_);
            }
            if (!this.responseBuffer_.isEmpty()) {
                size += CodedOutputStream.computeBytesSize(2, this.responseBuffer_);
            }
            for (Map.Entry<String, String> entry : internalGetHeaders().entrySet()) {
                // Each entry costs its tag, its length and the encoded key and value, matching the
                // records writeTo emits.
                size += HeadersDefaultEntry.DEFAULT_ENTRY.computeMessageSize(3, entry.getKey(), entry.getValue());
            }
            if (!this.retDesc_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, getRetDesc());
            }
            if (!this.serviceName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, getServiceName());
            }
            if (!this.methodName_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(6, getMethodName());
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        public static ServiceResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            // Parses against DEFAULT_INSTANCE, from which the runtime creates a new mutable
            // message and fills it through dynamicMethod MERGE_FROM_STREAM; malformed input raises
            // InvalidProtocolBufferException.
            return (ServiceResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ServiceResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ServiceResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ServiceResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ServiceResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ServiceResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ServiceResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ServiceResponse parseFrom(InputStream input) throws IOException {
            return (ServiceResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ServiceResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ServiceResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ServiceResponse parseDelimitedFrom(InputStream input) throws IOException {
            // Reads a varint length prefix and then that many bytes as one message, so several
            // messages can share a stream; at end of stream before any byte it returns null.
            return (ServiceResponse) parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ServiceResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ServiceResponse) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ServiceResponse parseFrom(CodedInputStream input) throws IOException {
            return (ServiceResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ServiceResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ServiceResponse) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ServiceResponseBuilder newBuilder() {
            // Starts from a builder over the shared default; the first mutator copies that
            // instance, so the default itself is left unchanged.
            return (ServiceResponseBuilder) DEFAULT_INSTANCE.toBuilder();
        }

        public static ServiceResponseBuilder newBuilder(ServiceResponse prototype) {
            // Merges prototype into a fresh builder: its fields that differ from their defaults
            // replace the builder's, and its headers are added to the builder's map.
            return (ServiceResponseBuilder) ((ServiceResponseBuilder) DEFAULT_INSTANCE.toBuilder()).mergeFrom(prototype);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ServiceResponse();
                case NEW_BUILDER:
                    return new ServiceResponseBuilder();
                // Each scalar field is passed with flags telling whether it differs from its
                // default, and the visitor chooses the result. On a merge, a non-default value in
                // other replaces this one: merging retCode 0 into 7 keeps 7, while merging 5 into
                // 7 gives 5.
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    ServiceResponse other = (ServiceResponse) arg1;
                    boolean thisSet = this.retCode_ != 0;
                    int thisRetCode = this.retCode_;
                    boolean otherSet = other.retCode_ != 0;
                    this.retCode_ = visitor.visitInt(thisSet, thisRetCode, otherSet, other.retCode_);
                    thisSet = this.responseBuffer_ != ByteString.EMPTY;
                    ByteString thisBuffer = this.responseBuffer_;
                    otherSet = other.responseBuffer_ != ByteString.EMPTY;
                    this.responseBuffer_ = visitor.visitByteString(thisSet, thisBuffer, otherSet, other.responseBuffer_);
                    // Headers are merged as maps, so keys from other overwrite equal keys here and
                    // the rest are kept.
                    this.headers_ = visitor.visitMap(this.headers_, other.internalGetHeaders());
                    thisSet = !this.retDesc_.isEmpty();
                    String thisValue = this.retDesc_;
                    otherSet = !other.retDesc_.isEmpty();
                    this.retDesc_ = visitor.visitString(thisSet, thisValue, otherSet, other.retDesc_);
                    thisSet = !this.serviceName_.isEmpty();
                    thisValue = this.serviceName_;
                    otherSet = !other.serviceName_.isEmpty();
                    this.serviceName_ = visitor.visitString(thisSet, thisValue, otherSet, other.serviceName_);
                    thisSet = !this.methodName_.isEmpty();
                    thisValue = this.methodName_;
                    otherSet = !other.methodName_.isEmpty();
                    this.methodName_ = visitor.visitString(thisSet, thisValue, otherSet, other.methodName_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField |= other.bitField;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    // Reads tags until end of input (tag 0) or a tag skipField declines. A tag is
                    // the field number shifted left three bits plus the wire type, so 8 is field 1
                    // as a varint and 18, 26, 34, 42 and 50 are fields 2 to 6 as length-delimited.
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                this.retCode_ = input.readSInt32();
                            } else if (tag == 18) {
                                this.responseBuffer_ = input.readBytes();
                            } else if (tag == 26) {
                                // Each entry record is parsed into the map on its own, so a key
                                // repeated in the input ends with the value from its last record.
                                if (!this.headers_.isMutable()) {
                                    this.headers_ = this.headers_.mutableCopy();
                                }
                                HeadersDefaultEntry.DEFAULT_ENTRY.parseInto(this.headers_, input, extensionRegistry);
                            } else if (tag == 34) {
                                // Strings are checked as UTF-8 while reading; bad bytes raise
                                // InvalidProtocolBufferException, handled below.
                                this.retDesc_ = input.readStringRequireUtf8();
                            } else if (tag == 42) {
                                this.serviceName_ = input.readStringRequireUtf8();
                            } else if (tag == 50) {
                                this.methodName_ = input.readStringRequireUtf8();
                            } else if (!input.skipField(tag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Protocol errors are wrapped in RuntimeException with the partly
                            // filled message attached; the runtime's parse methods unwrap them
                            // back to InvalidProtocolBufferException.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            // Plain I/O errors become InvalidProtocolBufferException with the same
                            // message before wrapping, so callers see one failure type.
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable th) {
                            throw th;
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // The lock is taken only while PARSER is still null, and the second test stops
                    // two threads from each building a parser.
                    if (PARSER == null) {
                        synchronized (ServiceResponse.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<ServiceResponse>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                case IS_INITIALIZED:
                    // A non-null result marks the message as initialized; with no required fields
                    // there is nothing to check.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Freezes the header map so later writes through it fail; the other fields
                    // hold values that are not changed in place.
                    this.headers_.makeImmutable();
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
            // Reached after MERGE_FROM_STREAM and GET_DEFAULT_INSTANCE.
            return DEFAULT_INSTANCE;
        }

        static {
            // Freezes the shared default's header map during class setup, before any caller can
            // reach it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ServiceResponse getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ServiceResponse> parser() {
            // Returns the same lazily built parser as GET_PARSER, reached through the default
            // instance.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
