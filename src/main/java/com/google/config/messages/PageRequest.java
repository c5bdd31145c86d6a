/*
 * Describes a page request as a nano protocol buffer message with a boxed published flag, three
 * optional strings and a nested header message. mergeFrom decodes tags into these fields. writeTo
 * writes the set ones in ascending field number. getSerializedSize counts the same bytes and
 * caches them.
 */
package com.google.config.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;


/**
 * Fields use null for absence; none has a default, so a freshly built request serializes to no
 * bytes.
 */
public final class PageRequest extends ExtendableMessageNano<PageRequest> {
    private String note;
    public Envelope header;
    private String name;
    private String path;
    private Boolean published;

    /**
     * The header starts absent and is only created when tag 26 arrives during parsing.
     */
    public PageRequest() {
        this.header = null;
    }

    /**
     * Tag 26 is field 3, length-delimited. An existing header is reused so that a second
     * occurrence merges into it instead of replacing it, while the strings and the flag keep only
     * their last value.
     */
    @Override // com.google.protobuf.nano.c
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    break;
                case 8:
                    this.published = input.readBool();
                    continue;
                case 18:
                    this.name = input.readString();
                    continue;
                case 26:
                    if (this.header == null) {
                        this.header = new Envelope();
                    }
                    input.readMessage(this.header);
                    continue;
                case 34:
                    this.path = input.readString();
                    continue;
                case 42:
                    this.note = input.readString();
                    continue;
                default:
                    if (!storeUnknownField(input, tag)) {
                        break;
                    } else {
                        continue;
                    }
            }
            return this;
        }
    }

    /**
     * The header is written with its length prefix under field 3. That prefix is taken from the
     * nested message's own computed size.
     */
    @Override // com.google.protobuf.nano.c
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.published != null) {
            output.writeBool(1, this.published.booleanValue());
        }
        if (this.name != null) {
            output.writeString(2, this.name);
        }
        if (this.header != null) {
            output.writeMessage(3, this.header);
        }
        if (this.path != null) {
            output.writeString(4, this.path);
        }
        if (this.note != null) {
            output.writeString(5, this.note);
        }
        super.writeTo(output);
    }

    /**
     * computeMessageSize counts the tag, the length varint and the nested body. A header whose
     * body is 5 bytes therefore adds 1 + 1 + 5 = 7.
     */
    @Override // com.google.protobuf.nano.c
    public final int getSerializedSize() {
        int size = 0;
        if (this.published != null) {
            size = 0 + CodedOutputByteBufferNano.computeBoolSize(1, this.published.booleanValue());
        }
        if (this.name != null) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
        }
        if (this.header != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.header);
        }
        if (this.path != null) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.path);
        }
        if (this.note != null) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.note);
        }
        this.cachedSize = size + super.computeSerializedSize();
        return this.cachedSize;
    }
}
