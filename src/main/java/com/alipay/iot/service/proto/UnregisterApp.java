/*
 * Defines two proto3 message types for the protobuf Java runtime: XDeviceManagerUnRegisterAppRep,
 * holding one string field appid numbered 1, and XDeviceManagerUnRegisterAppResp, holding one
 * int32 field rv numbered 1. Each has an immutable message class, a mutable Builder and an
 * OrBuilder interface that both implement for reading. Messages come either from a Builder's
 * buildPartial, which copies the builder's field, or from a private stream-reading constructor
 * that the static PARSER calls; every parseFrom overload goes through PARSER. The outer class's
 * static block builds a file descriptor from serialized data and derives one descriptor and one
 * field accessor table per message, which the reflective methods read. Writing skips a field that
 * holds its default value, and unknown fields met while parsing are kept and written back after
 * the known field.
 */
package com.alipay.iot.service.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class UnregisterApp {

    /**
     * Private and empty, so the outer class is never instantiated and only groups the nested types
     * and the shared static descriptor state.
     */
    private UnregisterApp() {
    }

    /**
     * Protobuf type {@code XDeviceManagerUnRegisterAppRep}
     */
    public static final class XDeviceManagerUnRegisterAppRep extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:XDeviceManagerUnRegisterAppRep)
            XDeviceManagerUnRegisterAppRepOrBuilder {

        /**
         * Returns the same stateless PARSER instance that getParserForType returns, so both give
         * identical parsing behavior.
         */
        public static Parser<XDeviceManagerUnRegisterAppRep> parser() {
            return PARSER;
        }

        // Use XDeviceManagerUnRegisterAppRep.newBuilder() to construct.
        private XDeviceManagerUnRegisterAppRep(GeneratedMessageV3.Builder<?> builder) {
            // The base constructor takes the builder's unknown fields; buildPartial then assigns
            // appid_ itself right after this call.
            super(builder);
        }

        // Use XDeviceManagerUnRegisterAppRep.newBuilder() to construct.
        private XDeviceManagerUnRegisterAppRep() {
            // Starts appid at the empty string, the proto3 default; DEFAULT_INSTANCE and the
            // parsing constructor both begin here, so a stream without field 1 leaves appid empty.
            appid_ = "";
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            // Returns the unknown fields kept during parsing or copied from the builder; known
            // fields are never in this set.
            return this.unknownFields;
        }

        /**
         * Reads tag/value pairs until the stream ends, filling appid_ and the unknown field set;
         * the parser calls it once per parse and each call yields a new message.
         */
        private XDeviceManagerUnRegisterAppRep(CodedInputStream input,
                                               ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Runs the no-argument constructor first so every field has its default before any
            // bytes are read.
            this();
            // A null registry is refused before the stream is touched, so nothing is consumed on
            // this failure.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // readTag returns 0 at the end of the input; any other value packs the field
                    // number and wire type as (number << 3) | type.
                    int tag = input.readTag();
                    switch (tag) {
                        // A zero tag, including the one returned at end of input, ends the loop
                        // normally.
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Any tag other than 10 goes to the proto3 unknown-field handling; it
                            // returns false on an end-group tag, which also stops the loop.
                            if (!parseUnknownFieldProto3(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3) | 2 = 8
                        // + 2 = 10; field 1 with any other wire type falls to the default branch.
                        case 10: {
                            // readStringRequireUtf8 throws InvalidProtocolBufferException on
                            // malformed UTF-8; if field 1 appears twice, the later value
                            // overwrites the earlier one.
                            String s = input.readStringRequireUtf8();

                            appid_ = s;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message to the exception, so a caller such as
                // Builder.mergeFrom can keep what was read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Any other I/O failure is wrapped, so this constructor only throws
                // InvalidProtocolBufferException, again carrying the unfinished message.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and failure alike, so even the unfinished message attached to an
                // exception has a built, usable unknown field set.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            // Returns the descriptor that the outer class's static block assigns; touching this
            // class triggers that block first.
            return UnregisterApp.internal_static_XDeviceManagerUnRegisterAppRep_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Binds the accessor table built in the outer static block to this class and its
            // Builder on first use; reflective get/set calls by field descriptor go through it.
            return UnregisterApp.internal_static_XDeviceManagerUnRegisterAppRep_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            UnregisterApp.XDeviceManagerUnRegisterAppRep.class, UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder.class);
        }

        /**
         * Field number 1 is the same number used in the tag 10 check, writeTo, getSerializedSize
         * and hashCode.
         */
        public static final int APPID_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a ByteString; the two getters swap the stored form on demand,
         * and volatile makes a swapped value written by one thread visible to others.
         */
        private volatile Object appid_;

        /**
         * <code>string appid = 1;</code>
         */
        public String getAppid() {
            // Reads the field once into a local, so the type check and cast work on the same
            // object even if another thread swaps the form meanwhile.
            Object ref = appid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                // Decodes once and stores the String, so later getAppid calls return it with no
                // decoding until getAppidBytes swaps the form back.
                String s = bs.toStringUtf8();
                appid_ = s;
                return s;
            }
        }

        /**
         * <code>string appid = 1;</code>
         */
        public ByteString
        getAppidBytes() {
            Object ref = appid_;
            if (ref instanceof String) {
                // Encodes the String to UTF-8 and stores the bytes; writeTo and getSerializedSize
                // call this, so after serializing once the bytes are reused.
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                appid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Caches the check result: -1 means not yet computed, 1 true, 0 false.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            // The message has no required fields, so nothing is checked and the result is cached
            // as true on the first call.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Proto3 omits a field holding its default, so an empty appid writes no bytes; the
            // call also stores the encoded form that writeString then uses.
            if (!getAppidBytes().isEmpty()) {
                // writeString accepts appid_ in either its String or ByteString form.
                GeneratedMessageV3.writeString(output, 1, appid_);
            }
            // Unknown fields kept from parsing are written after the known field, so a round trip
            // keeps them.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // memoizedSize is -1 until computed; the message cannot change, so the cached size
            // stays valid.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (!getAppidBytes().isEmpty()) {
                // For appid "abc": one tag byte, one length byte (3) and three data bytes, so
                // computeStringSize(1, "abc") is 5.
                size += GeneratedMessageV3.computeStringSize(1, appid_);
            }
            // Unknown fields count too, matching what writeTo emits, so the size equals the bytes
            // written.
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            // Any other type is handed to the base class comparison, which is not limited to this
            // class.
            if (!(obj instanceof UnregisterApp.XDeviceManagerUnRegisterAppRep)) {
                return super.equals(obj);
            }
            UnregisterApp.XDeviceManagerUnRegisterAppRep other = (UnregisterApp.XDeviceManagerUnRegisterAppRep) obj;

            boolean result = true;
            // Compares decoded Strings, so two messages whose appid is stored as String in one and
            // ByteString in the other still compare equal.
            result = result && getAppid()
                    .equals(other.getAppid());
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        @Override
        public int hashCode() {
            // A cached value of 0 counts as not computed; a hash that really is 0 is recomputed
            // each call, with the same result.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Mixes the descriptor, the field number and the value with separate multipliers;
            // appid is included even when empty, matching equals.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + APPID_FIELD_NUMBER;
            hash = (53 * hash) + getAppid().hashCode();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Each parseFrom on in-memory data hands the bytes to PARSER, which throws
         * InvalidProtocolBufferException on malformed input.
         */
        public static UnregisterApp.XDeviceManagerUnRegisterAppRep parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UnregisterApp.XDeviceManagerUnRegisterAppRep parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UnregisterApp.XDeviceManagerUnRegisterAppRep parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UnregisterApp.XDeviceManagerUnRegisterAppRep parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UnregisterApp.XDeviceManagerUnRegisterAppRep parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UnregisterApp.XDeviceManagerUnRegisterAppRep parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Stream variants use parseWithIOException, which lets a read failure reach the caller as
         * IOException instead of wrapping it.
         */
        public static UnregisterApp.XDeviceManagerUnRegisterAppRep parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static UnregisterApp.XDeviceManagerUnRegisterAppRep parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * follow each other on one stream; at end of stream it returns null.
         */
        public static UnregisterApp.XDeviceManagerUnRegisterAppRep parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static UnregisterApp.XDeviceManagerUnRegisterAppRep parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads from the coded stream until its end or a zero tag, through the same parsing
         * constructor as the other overloads.
         */
        public static UnregisterApp.XDeviceManagerUnRegisterAppRep parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static UnregisterApp.XDeviceManagerUnRegisterAppRep parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder newBuilderForType() {
            // Gives a fresh empty Builder, not a copy of this message's values.
            return newBuilder();
        }

        public static UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder newBuilder() {
            // DEFAULT_INSTANCE matches the identity check in toBuilder, so this returns an empty
            // Builder without a merge.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder newBuilder(
                UnregisterApp.XDeviceManagerUnRegisterAppRep prototype) {
            // Merges the prototype into an empty builder; an empty appid in the prototype is
            // skipped, leaving the builder's empty default, so the result holds the prototype's
            // values.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder toBuilder() {
            // The default instance has nothing to copy, so it gets a plain new Builder; any other
            // instance is merged in, copying appid and unknown fields.
            return this == DEFAULT_INSTANCE
                    ? new UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder() : new UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder().mergeFrom(this);
        }

        @Override
        protected UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder newBuilderForType(
                BuilderParent parent) {
            // Builds a Builder tied to a parent, so changes made through it reach the parent
            // through onChanged.
            UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder builder = new UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code XDeviceManagerUnRegisterAppRep}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder> implements
                // @@protoc_insertion_point(builder_implements:XDeviceManagerUnRegisterAppRep)
                UnregisterApp.XDeviceManagerUnRegisterAppRepOrBuilder {
            /**
             * Same descriptor as the message class, reached through the outer class's static
             * state.
             */
            public static final Descriptors.Descriptor
            getDescriptor() {
                return UnregisterApp.internal_static_XDeviceManagerUnRegisterAppRep_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                // Uses the same shared accessor table as the message class.
                return UnregisterApp.internal_static_XDeviceManagerUnRegisterAppRep_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                UnregisterApp.XDeviceManagerUnRegisterAppRep.class, UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder.class);
            }

            // Construct using UnregisterApp.XDeviceManagerUnRegisterAppRep.newBuilder()
            private Builder() {
                // Builders start with appid empty and no unknown fields, from the field
                // initializer and the base class.
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * The if has an empty body because the message has no nested message fields that would
             * need field builders.
             */
            private void maybeForceBuilderInitialization() {
                if (alwaysUseFieldBuilders) {
                }
            }

            @Override
            public UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder clear() {
                // super.clear resets the unknown fields; appid is set back to its default empty
                // string here.
                super.clear();
                appid_ = "";

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return UnregisterApp.internal_static_XDeviceManagerUnRegisterAppRep_descriptor;
            }

            @Override
            public UnregisterApp.XDeviceManagerUnRegisterAppRep getDefaultInstanceForType() {
                return UnregisterApp.XDeviceManagerUnRegisterAppRep.getDefaultInstance();
            }

            @Override
            public UnregisterApp.XDeviceManagerUnRegisterAppRep build() {
                // With no required fields the check always passes, so build returns the same
                // result as buildPartial.
                UnregisterApp.XDeviceManagerUnRegisterAppRep result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public UnregisterApp.XDeviceManagerUnRegisterAppRep buildPartial() {
                // The builder-taking constructor copies the unknown fields; appid_ is then copied
                // in whatever form it is stored, String or ByteString, with no conversion.
                UnregisterApp.XDeviceManagerUnRegisterAppRep result = new UnregisterApp.XDeviceManagerUnRegisterAppRep(this);
                result.appid_ = appid_;
                // Tells the base class a message was built from the current state; the builder
                // stays usable afterward.
                onBuilt();
                return result;
            }

            @Override
            public UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder clone() {
                return (UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder) super.clone();
            }

            @Override
            public UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                // This and the following reflective methods only narrow the return type to this
                // Builder; the base class does the work by field descriptor.
                return (UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder) super.setField(field, value);
            }

            @Override
            public UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return (UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder) super.clearField(field);
            }

            @Override
            public UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return (UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder) super.clearOneof(oneof);
            }

            @Override
            public UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return (UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder) super.setRepeatedField(field, index, value);
            }

            @Override
            public UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder) super.addRepeatedField(field, value);
            }

            @Override
            public UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder mergeFrom(Message other) {
                // Same-type messages take the typed merge below; any other Message goes to the
                // base class's descriptor-driven merge.
                if (other instanceof UnregisterApp.XDeviceManagerUnRegisterAppRep) {
                    return mergeFrom((UnregisterApp.XDeviceManagerUnRegisterAppRep) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder mergeFrom(UnregisterApp.XDeviceManagerUnRegisterAppRep other) {
                // Merging the default instance changes nothing, so it returns at once.
                if (other == UnregisterApp.XDeviceManagerUnRegisterAppRep.getDefaultInstance()) return this;
                // Proto3 merge: a non-empty appid in other overwrites this one, an empty one
                // leaves it; with this "a", other "" keeps "a", other "b" gives "b".
                if (!other.getAppid().isEmpty()) {
                    // Copies other's stored form directly, with no setter call, so no null check
                    // or UTF-8 check runs here.
                    appid_ = other.appid_;
                    onChanged();
                }
                // Unknown fields from other are added to this builder's set, not put in place of
                // it.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // No required fields, so the builder always counts as initialized.
                return true;
            }

            @Override
            public UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                UnregisterApp.XDeviceManagerUnRegisterAppRep parsedMessage = null;
                try {
                    // Parses a whole new message from the stream first and merges it only
                    // afterward, in the finally block.
                    parsedMessage = UnregisterApp.XDeviceManagerUnRegisterAppRep.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // On a parse error the message read so far is taken from the exception, so the
                    // finally block still merges those fields before the error is rethrown.
                    parsedMessage = (UnregisterApp.XDeviceManagerUnRegisterAppRep) e.getUnfinishedMessage();
                    // unwrapIOException rethrows the underlying IOException when the parse error
                    // wraps one, otherwise the same exception.
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        // Runs on both success and failure; parsedMessage stays null only if the
                        // parser failed without an unfinished message.
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Starts empty like the message field and also holds either a String or a ByteString,
             * but it is not volatile here.
             */
            private Object appid_ = "";

            /**
             * <code>string appid = 1;</code>
             */
            public String getAppid() {
                Object ref = appid_;
                // Same swap as in the message: ByteString input is decoded once and the String
                // stored for later calls.
                if (!(ref instanceof String)) {
                    ByteString bs =
                            (ByteString) ref;
                    String s = bs.toStringUtf8();
                    appid_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string appid = 1;</code>
             */
            public ByteString
            getAppidBytes() {
                Object ref = appid_;
                // Encodes and stores the bytes, so a later buildPartial hands the message the
                // ByteString form.
                if (ref instanceof String) {
                    ByteString b =
                            ByteString.copyFromUtf8(
                                    (String) ref);
                    appid_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string appid = 1;</code>
             */
            public UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder setAppid(
                    String value) {
                // Null is refused with NullPointerException; an empty string is allowed and acts
                // as unset, so it is not serialized.
                if (value == null) {
                    throw new NullPointerException();
                }

                appid_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string appid = 1;</code>
             */
            public UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder clearAppid() {

                // The default instance's appid is the empty string, so this resets the field to
                // its default.
                appid_ = getDefaultInstance().getAppid();
                onChanged();
                return this;
            }

            /**
             * <code>string appid = 1;</code>
             */
            public UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder setAppidBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // checkByteStringIsUtf8 throws IllegalArgumentException on malformed UTF-8, so
                // stored bytes always decode in getAppid.
                checkByteStringIsUtf8(value);

                // Stores the bytes as given; getAppid decodes them lazily on its first call.
                appid_ = value;
                onChanged();
                return this;
            }

            @Override
            public final UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Uses the proto3 form of the base class setter to set the builder's unknown
                // fields.
                return super.setUnknownFieldsProto3(unknownFields);
            }

            @Override
            public final UnregisterApp.XDeviceManagerUnRegisterAppRep.Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Adds the given fields to those already held instead of putting them in their
                // place.
                return super.mergeUnknownFields(unknownFields);
            }


            // @@protoc_insertion_point(builder_scope:XDeviceManagerUnRegisterAppRep)
        }

        // @@protoc_insertion_point(class_scope:XDeviceManagerUnRegisterAppRep)
        private static final UnregisterApp.XDeviceManagerUnRegisterAppRep DEFAULT_INSTANCE;

        static {
            // Built once by the no-argument constructor, so its appid is empty; toBuilder and
            // mergeFrom compare against it by identity.
            DEFAULT_INSTANCE = new UnregisterApp.XDeviceManagerUnRegisterAppRep();
        }

        public static UnregisterApp.XDeviceManagerUnRegisterAppRep getDefaultInstance() {
            // Returns the one shared default message; it is never changed after creation.
            return DEFAULT_INSTANCE;
        }

        private static final Parser<UnregisterApp.XDeviceManagerUnRegisterAppRep>
                PARSER = new AbstractParser<UnregisterApp.XDeviceManagerUnRegisterAppRep>() {
            @Override
            public UnregisterApp.XDeviceManagerUnRegisterAppRep parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // Each parse makes a new message through the stream-reading constructor; the
                // parser itself keeps no state, so one instance serves all callers.
                return new UnregisterApp.XDeviceManagerUnRegisterAppRep(input, extensionRegistry);
            }
        };

        @Override
        public Parser<UnregisterApp.XDeviceManagerUnRegisterAppRep> getParserForType() {
            // Same PARSER instance as parser().
            return PARSER;
        }

        @Override
        public UnregisterApp.XDeviceManagerUnRegisterAppRep getDefaultInstanceForType() {
            // Returns the shared default message.
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Read-only view implemented by both the message and its Builder, so code can read appid from
     * either.
     */
    public interface XDeviceManagerUnRegisterAppRepOrBuilder extends
            // @@protoc_insertion_point(interface_extends:XDeviceManagerUnRegisterAppRep)
            MessageOrBuilder {

        /**
         * <code>string appid = 1;</code>
         */
        String getAppid();

        /**
         * <code>string appid = 1;</code>
         */
        ByteString
        getAppidBytes();
    }

    /**
     * Protobuf type {@code XDeviceManagerUnRegisterAppResp}
     */
    public static final class XDeviceManagerUnRegisterAppResp extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:XDeviceManagerUnRegisterAppResp)
            XDeviceManagerUnRegisterAppRespOrBuilder {

        /**
         * Returns the shared PARSER for the XDeviceManagerUnRegisterAppResp message, the same one
         * getParserForType returns.
         */
        public static Parser<XDeviceManagerUnRegisterAppResp> parser() {
            return PARSER;
        }

        // Use XDeviceManagerUnRegisterAppResp.newBuilder() to construct.
        private XDeviceManagerUnRegisterAppResp(GeneratedMessageV3.Builder<?> builder) {
            // The base class takes the builder's unknown fields; buildPartial then copies rv_.
            super(builder);
        }

        // Use XDeviceManagerUnRegisterAppResp.newBuilder() to construct.
        private XDeviceManagerUnRegisterAppResp() {
            // rv starts at 0, the proto3 default, for DEFAULT_INSTANCE and for every parse.
            rv_ = 0;
        }

        @Override
        public final UnknownFieldSet getUnknownFields() {
            // Returns the unknown fields kept from parsing or copied from a builder.
            return this.unknownFields;
        }

        /**
         * Reads tag/value pairs until end of input, filling rv_ and the unknown field set; same
         * loop shape as the appid message's parsing constructor.
         */
        private XDeviceManagerUnRegisterAppResp(CodedInputStream input,
                                                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults are set first, so a stream without field 1 leaves rv at 0.
            this();
            // A null registry is rejected before any byte is read.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // A zero tag marks end of input; others pack (field number << 3) | wire type.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Tags other than 8 go to proto3 unknown-field handling; an end-group
                            // tag makes it return false and ends the loop.
                            if (!parseUnknownFieldProto3(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8 is field 1 with wire type 0 (varint): (1 << 3) | 0 = 8.
                        case 8: {
                            // Reads a varint as int32; if field 1 appears more than once, the last
                            // value wins.
                            rv_ = input.readInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly read message so callers can recover fields read before the
                // error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Wraps other I/O failures so only InvalidProtocolBufferException leaves this
                // constructor.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Builds the unknown field set even on failure, so the unfinished message is
                // usable.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            // Descriptor assigned by the outer class's static block.
            return UnregisterApp.internal_static_XDeviceManagerUnRegisterAppResp_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            // Binds the shared accessor table, which maps the name "Rv" to this class's and its
            // Builder's methods, on first use.
            return UnregisterApp.internal_static_XDeviceManagerUnRegisterAppResp_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            UnregisterApp.XDeviceManagerUnRegisterAppResp.class, UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder.class);
        }

        /**
         * Field number 1, matching tag 8 above and the writes below.
         */
        public static final int RV_FIELD_NUMBER = 1;
        /**
         * A plain int with no cached alternate form, unlike appid.
         */
        private int rv_;

        /**
         * <code>int32 rv = 1;</code>
         */
        public int getRv() {
            // Returns the stored value, 0 if the field was never set or parsed.
            return rv_;
        }

        /**
         * Caches the result: -1 not computed, 1 true, 0 false.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            // No required fields, so the result is always true and cached as 1.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Proto3 omits the default, so with rv 0 and no unknown fields the message serializes
            // to zero bytes.
            if (rv_ != 0) {
                output.writeInt32(1, rv_);
            }
            // Unknown fields follow the known field, so a round trip keeps them.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // -1 means not yet computed; the immutable message keeps the cached size valid.
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (rv_ != 0) {
                // One tag byte plus a varint: rv 5 gives 1 + 1 = 2 bytes, while rv -1 gives 1 + 10
                // = 11 because a negative int32 is written as a 10-byte varint.
                size += CodedOutputStream
                        .computeInt32Size(1, rv_);
            }
            // Adds the unknown fields so the size equals what writeTo writes.
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            // Other types go to the base class comparison.
            if (!(obj instanceof UnregisterApp.XDeviceManagerUnRegisterAppResp)) {
                return super.equals(obj);
            }
            UnregisterApp.XDeviceManagerUnRegisterAppResp other = (UnregisterApp.XDeviceManagerUnRegisterAppResp) obj;

            boolean result = true;
            // Plain int comparison; together with the unknown fields it decides equality.
            result = result && (getRv()
                    == other.getRv());
            result = result && unknownFields.equals(other.unknownFields);
            return result;
        }

        @Override
        public int hashCode() {
            // 0 means not cached; a real hash of 0 is recomputed each call with the same result.
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Mixes descriptor, field number and the raw rv value, so equal messages hash alike,
            // as equals requires.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + RV_FIELD_NUMBER;
            hash = (53 * hash) + getRv();
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Hands the bytes to PARSER, which throws InvalidProtocolBufferException on malformed
         * input.
         */
        public static UnregisterApp.XDeviceManagerUnRegisterAppResp parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UnregisterApp.XDeviceManagerUnRegisterAppResp parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UnregisterApp.XDeviceManagerUnRegisterAppResp parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UnregisterApp.XDeviceManagerUnRegisterAppResp parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UnregisterApp.XDeviceManagerUnRegisterAppResp parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UnregisterApp.XDeviceManagerUnRegisterAppResp parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * parseWithIOException lets stream read failures reach the caller as IOException.
         */
        public static UnregisterApp.XDeviceManagerUnRegisterAppResp parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static UnregisterApp.XDeviceManagerUnRegisterAppResp parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix, then that many bytes; returns null when the stream is
         * already at its end.
         */
        public static UnregisterApp.XDeviceManagerUnRegisterAppResp parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input);
        }

        public static UnregisterApp.XDeviceManagerUnRegisterAppResp parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads until end of the coded stream or a zero tag.
         */
        public static UnregisterApp.XDeviceManagerUnRegisterAppResp parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input);
        }

        public static UnregisterApp.XDeviceManagerUnRegisterAppResp parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3
                    .parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder newBuilderForType() {
            // Returns a new empty Builder, not a copy of this message.
            return newBuilder();
        }

        public static UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder newBuilder() {
            // Identity with DEFAULT_INSTANCE gives an empty Builder with no merge.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder newBuilder(
                UnregisterApp.XDeviceManagerUnRegisterAppResp prototype) {
            // Merges the prototype into an empty builder; an rv of 0 is skipped and the builder
            // keeps its own 0.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder toBuilder() {
            // Only non-default instances are merged into the new Builder.
            return this == DEFAULT_INSTANCE
                    ? new UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder() : new UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder().mergeFrom(this);
        }

        @Override
        protected UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder newBuilderForType(
                BuilderParent parent) {
            // Builder tied to a parent that onChanged notifies.
            UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder builder = new UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code XDeviceManagerUnRegisterAppResp}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder> implements
                // @@protoc_insertion_point(builder_implements:XDeviceManagerUnRegisterAppResp)
                UnregisterApp.XDeviceManagerUnRegisterAppRespOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                // Same descriptor as the message class.
                return UnregisterApp.internal_static_XDeviceManagerUnRegisterAppResp_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                // Same shared accessor table as the message class.
                return UnregisterApp.internal_static_XDeviceManagerUnRegisterAppResp_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                UnregisterApp.XDeviceManagerUnRegisterAppResp.class, UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder.class);
            }

            // Construct using UnregisterApp.XDeviceManagerUnRegisterAppResp.newBuilder()
            private Builder() {
                // Builders start with rv 0 from the field default and no unknown fields.
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * The empty if body reflects that there are no nested message fields needing field
             * builders.
             */
            private void maybeForceBuilderInitialization() {
                if (alwaysUseFieldBuilders) {
                }
            }

            @Override
            public UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder clear() {
                // super.clear resets the unknown fields; rv goes back to 0 here.
                super.clear();
                rv_ = 0;

                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return UnregisterApp.internal_static_XDeviceManagerUnRegisterAppResp_descriptor;
            }

            @Override
            public UnregisterApp.XDeviceManagerUnRegisterAppResp getDefaultInstanceForType() {
                return UnregisterApp.XDeviceManagerUnRegisterAppResp.getDefaultInstance();
            }

            @Override
            public UnregisterApp.XDeviceManagerUnRegisterAppResp build() {
                // No required fields, so build never throws here and matches buildPartial.
                UnregisterApp.XDeviceManagerUnRegisterAppResp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public UnregisterApp.XDeviceManagerUnRegisterAppResp buildPartial() {
                // The builder-taking constructor copies unknown fields; rv is copied next.
                UnregisterApp.XDeviceManagerUnRegisterAppResp result = new UnregisterApp.XDeviceManagerUnRegisterAppResp(this);
                result.rv_ = rv_;
                // Tells the base class a message was built; the builder can still be changed and
                // built again.
                onBuilt();
                return result;
            }

            @Override
            public UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder clone() {
                return (UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder) super.clone();
            }

            @Override
            public UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                // Reflective methods here only narrow the return type; the base class works by
                // field descriptor.
                return (UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder) super.setField(field, value);
            }

            @Override
            public UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return (UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder) super.clearField(field);
            }

            @Override
            public UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return (UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder) super.clearOneof(oneof);
            }

            @Override
            public UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return (UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder) super.setRepeatedField(field, index, value);
            }

            @Override
            public UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return (UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder) super.addRepeatedField(field, value);
            }

            @Override
            public UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder mergeFrom(Message other) {
                // Same-type messages take the typed merge; other Message types use the base
                // class's descriptor-driven merge.
                if (other instanceof UnregisterApp.XDeviceManagerUnRegisterAppResp) {
                    return mergeFrom((UnregisterApp.XDeviceManagerUnRegisterAppResp) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder mergeFrom(UnregisterApp.XDeviceManagerUnRegisterAppResp other) {
                // Merging the default instance is a no-op.
                if (other == UnregisterApp.XDeviceManagerUnRegisterAppResp.getDefaultInstance()) return this;
                // Proto3 merge: a nonzero rv overwrites this one, while 0 counts as unset; with
                // this 3, other 0 keeps 3, other 7 gives 7.
                if (other.getRv() != 0) {
                    setRv(other.getRv());
                }
                // Other's unknown fields are added to this builder's set.
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // No required fields, so always true.
                return true;
            }

            @Override
            public UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                UnregisterApp.XDeviceManagerUnRegisterAppResp parsedMessage = null;
                try {
                    // Parses a whole message first; merging happens in the finally block.
                    parsedMessage = UnregisterApp.XDeviceManagerUnRegisterAppResp.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Recovers the partly read message so its fields are merged before the error
                    // propagates.
                    parsedMessage = (UnregisterApp.XDeviceManagerUnRegisterAppResp) e.getUnfinishedMessage();
                    // Rethrows the wrapped IOException if there is one, otherwise the parse error
                    // itself.
                    throw e.unwrapIOException();
                } finally {
                    // parsedMessage stays null only when parsing failed without an unfinished
                    // message.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Starts at 0, the proto3 default.
             */
            private int rv_;

            /**
             * <code>int32 rv = 1;</code>
             */
            public int getRv() {
                return rv_;
            }

            /**
             * <code>int32 rv = 1;</code>
             */
            public UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder setRv(int value) {

                // Any int is accepted; setting 0 is the same as clearing, since 0 is not
                // serialized.
                rv_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>int32 rv = 1;</code>
             */
            public UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder clearRv() {

                // Resets to 0, the default value, and notifies as setRv does.
                rv_ = 0;
                onChanged();
                return this;
            }

            @Override
            public final UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Uses the proto3 form of the base class setter for unknown fields.
                return super.setUnknownFieldsProto3(unknownFields);
            }

            @Override
            public final UnregisterApp.XDeviceManagerUnRegisterAppResp.Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Adds to the builder's unknown fields rather than taking the place of them.
                return super.mergeUnknownFields(unknownFields);
            }


            // @@protoc_insertion_point(builder_scope:XDeviceManagerUnRegisterAppResp)
        }

        // @@protoc_insertion_point(class_scope:XDeviceManagerUnRegisterAppResp)
        private static final UnregisterApp.XDeviceManagerUnRegisterAppResp DEFAULT_INSTANCE;

        static {
            // Built once by the no-argument constructor, so rv is 0; used for identity checks in
            // toBuilder and mergeFrom.
            DEFAULT_INSTANCE = new UnregisterApp.XDeviceManagerUnRegisterAppResp();
        }

        public static UnregisterApp.XDeviceManagerUnRegisterAppResp getDefaultInstance() {
            // Returns the one shared default message.
            return DEFAULT_INSTANCE;
        }

        private static final Parser<UnregisterApp.XDeviceManagerUnRegisterAppResp>
                PARSER = new AbstractParser<UnregisterApp.XDeviceManagerUnRegisterAppResp>() {
            @Override
            public UnregisterApp.XDeviceManagerUnRegisterAppResp parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // Each parse builds a new message; the parser keeps no state between calls.
                return new UnregisterApp.XDeviceManagerUnRegisterAppResp(input, extensionRegistry);
            }
        };

        @Override
        public Parser<UnregisterApp.XDeviceManagerUnRegisterAppResp> getParserForType() {
            // Same PARSER as parser().
            return PARSER;
        }

        @Override
        public UnregisterApp.XDeviceManagerUnRegisterAppResp getDefaultInstanceForType() {
            // Returns the shared default message.
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Read-only view shared by the message and its Builder.
     */
    public interface XDeviceManagerUnRegisterAppRespOrBuilder extends
            // @@protoc_insertion_point(interface_extends:XDeviceManagerUnRegisterAppResp)
            MessageOrBuilder {

        /**
         * <code>int32 rv = 1;</code>
         */
        int getRv();
    }

    /**
     * Set exactly once in the static block below and final afterward; both nested classes read
     * these to answer descriptor and reflection calls.
     */
    private static final Descriptors.Descriptor
            internal_static_XDeviceManagerUnRegisterAppRep_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_XDeviceManagerUnRegisterAppRep_fieldAccessorTable;
    private static final Descriptors.Descriptor
            internal_static_XDeviceManagerUnRegisterAppResp_descriptor;
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_XDeviceManagerUnRegisterAppResp_fieldAccessorTable;

    /**
     * Returns the file descriptor built in the static block; the nested message descriptors come
     * from it.
     */
    public static Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    /**
     * Not final because it is assigned from inside the assigner callback while the static block
     * runs.
     */
    private static Descriptors.FileDescriptor
            descriptor;

    static {
        // Serialized descriptor data for both message types, split into string pieces joined by
        // concatenation; it is only handed to the protobuf runtime to build the file descriptor.
        String[] descriptorData = {
                "\n\024unregister_app.proto\"/\n\036XDeviceManage" +
                        "rUnRegisterAppRep\022\r\n\005appid\030\001 \001(\t\"-\n\037XDev" +
                        "iceManagerUnRegisterAppResp\022\n\n\002rv\030\001 \001(\005B" +
                        "-\n\034com.alipay.iot.service.protoB\rUnregis" +
                        "terAppb\006proto3"
        };
        // The runtime calls back with the built file descriptor, stored in descriptor; returning
        // null means no extensions need registering.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        // Builds the file descriptor with an empty dependency array, so it relies on no other
        // descriptor file.
        Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                        }, assigner);
        // The code takes message type index 0 as XDeviceManagerUnRegisterAppRep and index 1 as
        // XDeviceManagerUnRegisterAppResp; this order must match the serialized data.
        internal_static_XDeviceManagerUnRegisterAppRep_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // "Appid" is the camel-case name the accessor table uses to find getAppid, setAppid and
        // related methods by reflection.
        internal_static_XDeviceManagerUnRegisterAppRep_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_XDeviceManagerUnRegisterAppRep_descriptor,
                new String[]{"Appid",});
        internal_static_XDeviceManagerUnRegisterAppResp_descriptor =
                getDescriptor().getMessageTypes().get(1);
        // "Rv" likewise maps to getRv, setRv and clearRv on the message and Builder.
        internal_static_XDeviceManagerUnRegisterAppResp_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_XDeviceManagerUnRegisterAppResp_descriptor,
                new String[]{"Rv",});
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        // Forwards to the lite overload through a cast.
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }

    /**
     * Its body is empty, so this registers nothing into the given registry.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    // @@protoc_insertion_point(outer_class_scope)
}
