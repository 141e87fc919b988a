package bilin.message3;

import bilin.HeaderOuterClass;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.io.InputStream;

// Generated protobuf-lite messages with their builders, plus their OrBuilder marker interfaces.
public final class Messages {

    /**
     * Empty marker interfaces. The message and builder types implement them without adding any
     * methods.
     */
    public interface ExtraInfoOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface DetailOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface RequestOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface ExtraOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface EventOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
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
}
