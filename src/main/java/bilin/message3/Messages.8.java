package bilin.message3;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MapFieldLite;

public final class Messages {

    public interface ItemOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
    }
    public interface ExtraInfoOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
    }
    public interface ContentOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface RequestOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface ExtraOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface EventOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
    }

    public interface MatchConditionOrBuilder extends
            com.google.protobuf.MessageLiteOrBuilder {
    }

    /**
     * Request for a random call match. Scalars left at 0 and an empty province are never written
     * to the wire, so a reader cannot tell "unset" from "set to 0 or empty".
     */
    public static final class MatchRandomCallRequest extends
            GeneratedMessageLite<
                    MatchRandomCallRequest, MatchRandomCallRequest.Builder> implements
            MatchConditionOrBuilder {
        /**
         * Fields start at their proto3 defaults. The map starts as the shared empty map and is
         * copied before any first write.
         */
        private MatchRandomCallRequest() {
            province_ = "";
            userTag_ = MapFieldLite.emptyMapField();
        }
        private int bitField;
        private int sex_;

        public int getSex() {
            return sex_;
        }
        private void setSex6(int value) {

            sex_ = value;
        }
        private void clearSex6() {

            sex_ = 0;
        }

        private int matchType_;

        public int getMatchType() {
            return matchType_;
        }
        private void setMatchType3(int value) {

            matchType_ = value;
        }
        private void clearMatchType3() {

            matchType_ = 0;
        }

        private String province_;

        public String getProvince() {
            return province_;
        }

        public com.google.protobuf.ByteString
        getProvinceBytes() {
            return com.google.protobuf.ByteString.copyFromUtf8(province_);
        }
        private void setProvince3(
                String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            province_ = value;
        }
        private void clearProvince3() {

            // Resets to the default instance's value, which its constructor sets.
            province_ = getDefaultInstance().getProvince();
        }
        private void setProvinceBytes3(
                com.google.protobuf.ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Rejects bytes that are not valid UTF-8, so the stored string matches what is later
            // written as field 3.
            checkByteStringIsUtf8(value);
            province_ = value.toStringUtf8();
        }

        private MapFieldLite<
                String, String> userTag_;
        private MapFieldLite<String, String>
        internalGetUserTag() {
            return userTag_;
        }

        /**
         * The map may be the shared empty map or one frozen by MAKE_IMMUTABLE. Mutating it in
         * place would change other instances, so it is copied first.
         */
        private MapFieldLite<String, String>
        internalGetMutableUserTag() {
            if (!userTag_.isMutable()) {
                userTag_ = userTag_.mutableCopy();
            }
            return userTag_;
        }

        public int getUserTagCount() {
            return internalGetUserTag().size();
        }

        public boolean containsUserTag(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            return internalGetUserTag().containsKey(key);
        }
        /**
         * Use {@link #getUserTagMap()} instead.
         */
        @Deprecated
        public java.util.Map<String, String> getUserTag() {
            return getUserTagMap();
        }

        public java.util.Map<String, String> getUserTagMap() {
            return java.util.Collections.unmodifiableMap(
                    internalGetUserTag());
        }

        public String getUserTagOrDefault(
                String key,
                String defaultValue) {
            if (key == null) {
                throw new NullPointerException();
            }
            java.util.Map<String, String> map =
                    internalGetUserTag();
            // containsKey is checked instead of testing get() for null. Values can never be null
            // because putUserTag rejects null values.
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }

        public String getUserTagOrThrow(
                String key) {
            if (key == null) {
                throw new NullPointerException();
            }
            java.util.Map<String, String> map =
                    internalGetUserTag();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        private java.util.Map<String, String>
        getMutableUserTagMap() {
            return internalGetMutableUserTag();
        }

        /**
         * Writes fields in ascending number order and skips default values. Map entries come out
         * as repeated field 4, in the map's iteration order.
         */
        @Override
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            if (sex_ != 0) {
                output.writeInt32(1, sex_);
            }
            if (matchType_ != 0) {
                output.writeInt32(2, matchType_);
            }
            if (!province_.isEmpty()) {
                output.writeString(3, getProvince());
            }
            // Each key/value pair is written as its own nested entry message under field 4.
            for (java.util.Map.Entry<String, String> entry
                    : internalGetUserTag().entrySet()) {
                com.google.protobuf.MapEntryLite<String, String> userTag =
                        UserTagDefaultEntryHolder.defaultEntry;
                userTag.serializeTo(output, 4,
                        entry.getKey(),
                        entry.getValue());
            }
        }

        @Override
        public int getSerializedSize() {
            // -1 means the size has not been computed yet. The result is cached, so this relies on
            // the message not changing after it is built.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (sex_ != 0) {
                // Example: sex_ = 5 takes 1 tag byte plus 1 varint byte, 2 bytes in all. A
                // negative int32 is sign-extended to a 10-byte varint.
                size += com.google.protobuf.CodedOutputStream.computeInt32Size(
                        1, sex_);
            }
            if (matchType_ != 0) {
                size += com.google.protobuf.CodedOutputStream.computeInt32Size(
                        2, matchType_);
            }
            if (!province_.isEmpty()) {
                // Example: "ab" takes 1 tag byte, 1 length byte and 2 data bytes, 4 bytes in all.
                size += com.google.protobuf.CodedOutputStream.computeStringSize(3, getProvince());
            }
            for (java.util.Map.Entry<String, String> entry
                    : internalGetUserTag().entrySet()) {
                com.google.protobuf.MapEntryLite<String, String> userTag =
                        UserTagDefaultEntryHolder.defaultEntry;
                size += userTag.computeMessageSize(4,
                        entry.getKey(),
                        entry.getValue());
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static MatchRandomCallRequest parseFrom(
                com.google.protobuf.ByteString data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.a(
                    DEFAULT_INSTANCE, data);
        }
        public static MatchRandomCallRequest parseFrom(
                com.google.protobuf.ByteString data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.a(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static MatchRandomCallRequest parseFrom(byte[] data)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.a(
                    DEFAULT_INSTANCE, data);
        }
        public static MatchRandomCallRequest parseFrom(
                byte[] data,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws com.google.protobuf.InvalidProtocolBufferException {
            return GeneratedMessageLite.a(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static MatchRandomCallRequest parseFrom(java.io.InputStream input)
                throws java.io.IOException {
            return GeneratedMessageLite.a(
                    DEFAULT_INSTANCE, input);
        }
        public static MatchRandomCallRequest parseFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageLite.a(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static MatchRandomCallRequest parseDelimitedFrom(java.io.InputStream input)
                throws java.io.IOException {
            return b(DEFAULT_INSTANCE, input);
        }
        public static MatchRandomCallRequest parseDelimitedFrom(
                java.io.InputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return b(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static MatchRandomCallRequest parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws java.io.IOException {
            return GeneratedMessageLite.a(
                    DEFAULT_INSTANCE, input);
        }
        public static MatchRandomCallRequest parseFrom(
                com.google.protobuf.CodedInputStream input,
                com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                throws java.io.IOException {
            return GeneratedMessageLite.b(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }
        public static Builder newBuilder(MatchRandomCallRequest prototype) {
            // Starts from an empty builder and merges the prototype in, so the prototype itself is
            // never modified.
            return (Builder) DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        /**
         * Every mutator calls copyOnWrite() before touching instance, so a message already
         * returned by build() is never changed afterwards. Getters only read, so they skip the
         * copy.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        MatchRandomCallRequest, Builder> implements
                MatchConditionOrBuilder {
            // Construct using MatchRandomCallRequest.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            public int getSex() {
                return ((MatchRandomCallRequest) instance).getSex();
            }
            public Builder setSex(int value) {
                // copyOnWrite() must come before the setter. Otherwise the write could reach a
                // message that has already been handed out.
                copyOnWrite();((MatchRandomCallRequest) instance).setSex6(value);
                return this;
            }
            public Builder clearSex() {
                copyOnWrite();((MatchRandomCallRequest) instance).clearSex6();
                return this;
            }

            public int getMatchType() {
                return ((MatchRandomCallRequest) instance).getMatchType();
            }
            public Builder setMatchType(int value) {
                copyOnWrite();((MatchRandomCallRequest) instance).setMatchType3(value);
                return this;
            }
            public Builder clearMatchType() {
                copyOnWrite();((MatchRandomCallRequest) instance).clearMatchType3();
                return this;
            }

            public String getProvince() {
                return ((MatchRandomCallRequest) instance).getProvince();
            }

            public com.google.protobuf.ByteString
            getProvinceBytes() {
                return ((MatchRandomCallRequest) instance).getProvinceBytes();
            }
            public Builder setProvince(
                    String value) {
                copyOnWrite();((MatchRandomCallRequest) instance).setProvince3(value);
                return this;
            }
            public Builder clearProvince() {
                copyOnWrite();((MatchRandomCallRequest) instance).clearProvince3();
                return this;
            }
            public Builder setProvinceBytes(
                    com.google.protobuf.ByteString value) {
                copyOnWrite();((MatchRandomCallRequest) instance)
                        .setProvinceBytes3(value);
                return this;
            }

            public int getUserTagCount() {
                return ((MatchRandomCallRequest) instance).getUserTagMap().size();
            }
            public boolean containsUserTag(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                return ((MatchRandomCallRequest) instance).getUserTagMap().containsKey(key);
            }

            public Builder clearUserTag() {
                // The copied instance may still share the frozen map, so getMutableUserTagMap()
                // copies it before clear().
                copyOnWrite();
                ((MatchRandomCallRequest) instance).getMutableUserTagMap().clear();
                return this;
            }

            public Builder removeUserTag(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                ((MatchRandomCallRequest) instance).getMutableUserTagMap().remove(key);
                return this;
            }
            /**
             * Use {@link #getUserTagMap()} instead.
             */
            @Deprecated
            public java.util.Map<String, String> getUserTag() {
                return getUserTagMap();
            }
            public java.util.Map<String, String> getUserTagMap() {
                return java.util.Collections.unmodifiableMap(
                        ((MatchRandomCallRequest) instance).getUserTagMap());
            }

            public String getUserTagOrDefault(
                    String key,
                    String defaultValue) {
                if (key == null) {
                    throw new NullPointerException();
                }
                java.util.Map<String, String> map =
                        ((MatchRandomCallRequest) instance).getUserTagMap();
                return map.containsKey(key) ? map.get(key) : defaultValue;
            }

            public String getUserTagOrThrow(
                    String key) {
                if (key == null) {
                    throw new NullPointerException();
                }
                java.util.Map<String, String> map =
                        ((MatchRandomCallRequest) instance).getUserTagMap();
                if (!map.containsKey(key)) {
                    throw new IllegalArgumentException();
                }
                return map.get(key);
            }

            public Builder putUserTag(
                    String key,
                    String value) {
                // Both key and value are checked before copyOnWrite(), so a rejected call leaves
                // the builder untouched.
                if (key == null) {
                    throw new NullPointerException();
                }
                if (value == null) {
                    throw new NullPointerException();
                }
                copyOnWrite();
                ((MatchRandomCallRequest) instance).getMutableUserTagMap().put(key, value);
                return this;
            }

            public Builder putAllUserTag(
                    java.util.Map<String, String> values) {
                copyOnWrite();
                ((MatchRandomCallRequest) instance).getMutableUserTagMap()
                        .putAll(values);
                return this;
            }
        }
        @SuppressWarnings("unchecked")
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg1, Object arg2) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new MatchRandomCallRequest();
                }
                case IS_INITIALIZED: {
                    // Any non-null result means "initialized". This message has no required
                    // fields, so the check always passes.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes the map so a built or default message cannot be changed through it.
                    // Later writers must call mutableCopy() first.
                    userTag_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Used for merging. A field from other replaces this one only when other's value
                // is non-default, while visitMap combines the two maps.
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg1;
                    MatchRandomCallRequest other = (MatchRandomCallRequest) arg2;
                    sex_ = visitor.visitInt(sex_ != 0, sex_,
                            other.sex_ != 0, other.sex_);
                    matchType_ = visitor.visitInt(matchType_ != 0, matchType_,
                            other.matchType_ != 0, other.matchType_);
                    province_ = visitor.visitString(!province_.isEmpty(), province_,
                            !other.province_.isEmpty(), other.province_);
                    userTag_ = visitor.visitMap(userTag_, other.internalGetUserTag());
                    // Presence bits are combined only when merging. Other visitors leave bitField
                    // as it is.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg1;
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry =
                            (com.google.protobuf.ExtensionRegistryLite) arg2;
                    boolean done = false;
                    while (!done) {
                        try {
                            // A tag is (field number << 3) | wire type. 0 means end of input.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Field 1 as a varint: 1 << 3 | 0 = 8.
                                case 8: {

                                    sex_ = input.readInt32();
                                    break;
                                }
                                // Field 2 as a varint: 2 << 3 | 0 = 16.
                                case 16: {

                                    matchType_ = input.readInt32();
                                    break;
                                }
                                // Field 3, length-delimited: 3 << 3 | 2 = 26. Invalid UTF-8 is
                                // rejected here.
                                case 26: {
                                    String s = input.readStringRequireUtf8();

                                    province_ = s;
                                    break;
                                }
                                // Field 4, length-delimited: 4 << 3 | 2 = 34. Each occurrence adds
                                // one entry, and a repeated key overwrites the earlier value.
                                case 34: {
                                    // The map may still be the frozen shared map, so it is copied
                                    // before parseInto writes to it.
                                    if (!userTag_.isMutable()) {
                                        userTag_ =
                                                userTag_.mutableCopy();
                                    }
                                    com.google.protobuf.MapEntryLite<String, String>
                                            userTag = UserTagDefaultEntryHolder.defaultEntry;
                                    userTag.parseInto(userTag_,
                                            input, extensionRegistry);
                                    break;
                                }
                                default: {
                                    // Unknown fields are skipped and not kept. skipField returns
                                    // false on an end-group tag, which also ends this message.
                                    if (!input.skipField(tag)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                            // The partly parsed message is attached to the exception, so fields
                            // read before the error stay available.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (java.io.IOException e) {
                            // Plain I/O errors are rewrapped as protocol errors so callers see one
                            // exception type.
                            throw new RuntimeException(
                                    new com.google.protobuf.InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        } finally {
                        }
                    }
                }
                // MERGE_FROM_STREAM falls through to here once parsing ends. The return value is
                // not the merged message, which is this.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking on the volatile PARSER ensures only one parser is
                    // ever created and published.
                    if (PARSER == null) {
                        synchronized (MatchRandomCallRequest.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
            }
            // Any method kind not handled above is unsupported.
            throw new UnsupportedOperationException();
        }


        private static final MatchRandomCallRequest DEFAULT_INSTANCE;

        static {
            // The shared default must be frozen before anything can reach it, because builders and
            // clear methods read from it.
            DEFAULT_INSTANCE = new MatchRandomCallRequest();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static MatchRandomCallRequest getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile com.google.protobuf.Parser<MatchRandomCallRequest> PARSER;

        public static com.google.protobuf.Parser<MatchRandomCallRequest> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        // Default entry used to read and write the userTag map.
        private static final class UserTagDefaultEntryHolder {
            static final com.google.protobuf.MapEntryLite<
                    String, String> defaultEntry =
                    com.google.protobuf.MapEntryLite
                            .<String, String>newDefaultInstance(
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "",
                                    com.google.protobuf.WireFormat.FieldType.STRING,
                                    "");
        }
    }

}
