package io.github.evsato.opensdk.ws.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Pong declares no fields of its own, so its wire bytes, size, equality and hash come only from
 * the unknown fields it carries. Fields it does not know about survive a parse and are written
 * back out unchanged.
 */
public final class Pong extends GeneratedMessageV3 implements PongOrBuilder {
    private static final long serialVersionUID = 0L;

    private Pong(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    private Pong() {
    }

    protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
        return new Pong();
    }

    public static final Descriptors.Descriptor getDescriptor() {
        // Reading this field forces OpenControl's static initializer to build the file descriptor
        // first.
        return OpenControl.internal_static_opencontrol_Pong_descriptor;
    }

    protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
        return OpenControl.internal_static_opencontrol_Pong_fieldAccessorTable.ensureFieldAccessorsInitialized(Pong.class, Builder.class);
    }

    /**
     * -1 means not yet computed, 1 means initialized. With no required fields the first call
     * stores 1, and 0 is never stored here.
     */
    private byte memoizedIsInitialized = -1;

    public final boolean isInitialized() {
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized == 1) {
            return true;
        } else if (isInitialized == 0) {
            return false;
        } else {
            this.memoizedIsInitialized = 1;
            return true;
        }
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        this.getUnknownFields().writeTo(output);
    }

    public int getSerializedSize() {
        // -1 means not yet computed. An empty Pong caches a size of 0.
        int size = this.memoizedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            size += this.getUnknownFields().getSerializedSize();
            this.memoizedSize = size;
            return size;
        }
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        } else if (!(obj instanceof Pong)) {
            // Non-Pong objects fall back to the generic comparison in the superclass.
            return super.equals(obj);
        } else {
            Pong other = (Pong) obj;

            if (!this.getUnknownFields().equals(other.getUnknownFields())) {
                return false;
            }
            return true;
        }
    }

    public int hashCode() {
        // 0 means not yet computed. Example: hash = 29 * (19 * 41 + descriptor hash) +
        // unknown-fields hash. If the result happens to be 0, it is recomputed on each call but
        // stays correct.
        if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
        } else {
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 29 * hash + this.getUnknownFields().hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }
    }

    public static Pong parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (Pong) PARSER.parseFrom(data);
    }

    public static Pong parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Pong) PARSER.parseFrom(data, extensionRegistry);
    }

    public static Pong parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (Pong) PARSER.parseFrom(data);
    }

    public static Pong parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Pong) PARSER.parseFrom(data, extensionRegistry);
    }

    public static Pong parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Pong) PARSER.parseFrom(data);
    }

    public static Pong parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Pong) PARSER.parseFrom(data, extensionRegistry);
    }

    public static Pong parseFrom(InputStream input) throws IOException {
        return (Pong) GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static Pong parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Pong) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static Pong parseDelimitedFrom(InputStream input) throws IOException {
        return (Pong) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }

    public static Pong parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Pong) GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static Pong parseFrom(CodedInputStream input) throws IOException {
        return (Pong) GeneratedMessageV3.parseWithIOException(PARSER, input);
    }

    public static Pong parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Pong) GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    public Builder newBuilderForType() {
        return newBuilder();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static Builder newBuilder(Pong prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    public Builder toBuilder() {
        // The default instance has nothing to copy, so it gets a fresh builder instead of a merge.
        return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
    }

    protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements PongOrBuilder {
        public static final Descriptors.Descriptor getDescriptor() {
            return OpenControl.internal_static_opencontrol_Pong_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return OpenControl.internal_static_opencontrol_Pong_fieldAccessorTable.ensureFieldAccessorsInitialized(Pong.class, Builder.class);
        }

        private Builder() {
        }

        private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
        }

        public Builder clear() {
            super.clear();
            return this;
        }

        public Descriptors.Descriptor getDescriptorForType() {
            return OpenControl.internal_static_opencontrol_Pong_descriptor;
        }

        public Pong getDefaultInstanceForType() {
            return Pong.getDefaultInstance();
        }

        public Pong build() {
            Pong result = buildPartial();
            // Because isInitialized always returns true, this never throws for Pong.
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            } else {
                return result;
            }
        }

        public Pong buildPartial() {
            Pong result = new Pong(this);
            this.onBuilt();
            return result;
        }

        public Builder clone() {
            return (Builder) super.clone();
        }

        public Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return (Builder) super.setField(field, value);
        }

        public Builder clearField(Descriptors.FieldDescriptor field) {
            return (Builder) super.clearField(field);
        }

        public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return (Builder) super.clearOneof(oneof);
        }

        public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return (Builder) super.setRepeatedField(field, index, value);
        }

        public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return (Builder) super.addRepeatedField(field, value);
        }

        public Builder mergeFrom(Message other) {
            if (other instanceof Pong) {
                return this.mergeFrom((Pong) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(Pong other) {
            // Merging the shared default instance changes nothing, so onChanged is skipped.
            if (other == Pong.getDefaultInstance()) {
                return this;
            } else {
                this.mergeUnknownFields(other.getUnknownFields());
                this.onChanged();
                return this;
            }
        }

        public final boolean isInitialized() {
            return true;
        }

        public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            // A null registry is rejected before any input is consumed.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            } else {
                try {
                    boolean done = false;

                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            // A tag of 0 means the input has ended.
                            case 0:
                                done = true;
                                break;
                            default:
                                // With no declared fields, every nonzero tag is kept as an unknown
                                // field. A false result, such as at an end-group tag, stops the
                                // loop without throwing.
                                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // If the protobuf exception only wraps an I/O failure, the underlying
                    // IOException is rethrown instead.
                    throw e.unwrapIOException();
                } finally {
                    // This runs in finally so a parent builder is notified even when parsing stops
                    // partway.
                    this.onChanged();
                }

                return this;
            }
        }

        public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return (Builder) super.setUnknownFields(unknownFields);
        }

        public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return (Builder) super.mergeUnknownFields(unknownFields);
        }
    }

    /**
     * This must be initialized before newBuilder or getDefaultInstance is called. Both return or
     * build from it.
     */
    private static final Pong DEFAULT_INSTANCE = new Pong();

    public static Pong getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Every failure path attaches the partially built message, so a caller can still see whatever
     * was read before the error. A plain IOException is wrapped so callers only need to catch
     * InvalidProtocolBufferException.
     */
    private static final Parser<Pong> PARSER = new AbstractParser<Pong>() {
        public Pong parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            Builder builder = Pong.newBuilder();

            try {
                builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
                throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(builder.buildPartial());
            }

            return builder.buildPartial();
        }
    };

    public static Parser<Pong> parser() {
        return PARSER;
    }

    public Parser<Pong> getParserForType() {
        return PARSER;
    }

    public Pong getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }
}
