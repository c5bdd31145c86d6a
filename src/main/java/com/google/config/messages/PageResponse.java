/*
 * Bundles a page response as a nano protocol buffer message that nests several other messages
 * alongside an int32 total and two strings. Parsing goes through mergeFields, which both mergeFrom
 * and parseFrom call, so they share one decoder. writeTo and getSerializedSize walk fields 1 to 10
 * in the same order, so the size they report matches the bytes written. Unknown fields are kept by
 * the base class and appended after the known ones.
 */
package com.google.config.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;


public final class PageResponse extends ExtendableMessageNano<PageResponse> {
    private String caption;
    public PageInfo info;
    public PageRequest primary;
    private Flag body;
    private PageLink link;
    public PageDetails secondary;
    private PageTitle meta;
    private String description;
    private PageIndex index;
    /**
     * Boxed so that null means no total; zero is still written when set.
     */
    public Integer total;

    /**
     * Every nested message starts absent and is created only when its tag is first read.
     */
    public PageResponse() {
        this.primary = null;
        this.secondary = null;
        this.body = null;
        this.info = null;
        this.link = null;
        this.meta = null;
        this.index = null;
    }

    /**
     * Delegates to mergeFields, which returns the concrete type; that return type lets parseFrom
     * hand back a PageResponse directly.
     */
    @Override // com.google.protobuf.nano.c
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return mergeFields(input);
    }

    /**
     * Each nested message is written under its field number with a length prefix. total is written
     * as a plain varint under field 6.
     */
    @Override // com.google.protobuf.nano.c
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.primary != null) {
            output.writeMessage(1, this.primary);
        }
        if (this.secondary != null) {
            output.writeMessage(2, this.secondary);
        }
        if (this.body != null) {
            output.writeMessage(3, this.body);
        }
        if (this.info != null) {
            output.writeMessage(4, this.info);
        }
        if (this.link != null) {
            output.writeMessage(5, this.link);
        }
        if (this.total != null) {
            output.writeInt32(6, this.total.intValue());
        }
        if (this.meta != null) {
            output.writeMessage(7, this.meta);
        }
        if (this.caption != null) {
            output.writeString(8, this.caption);
        }
        if (this.description != null) {
            output.writeString(9, this.description);
        }
        if (this.index != null) {
            output.writeMessage(10, this.index);
        }
        super.writeTo(output);
    }

    /**
     * A negative total costs eleven bytes: one for tag 48 and ten for the varint. Every other
     * field tag here, up to 82 for field 10, also fits in one byte.
     */
    @Override // com.google.protobuf.nano.c
    public final int getSerializedSize() {
        int size = 0;
        if (this.primary != null) {
            size = 0 + CodedOutputByteBufferNano.computeMessageSize(1, this.primary);
        }
        if (this.secondary != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, this.secondary);
        }
        if (this.body != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.body);
        }
        if (this.info != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.info);
        }
        if (this.link != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(5, this.link);
        }
        if (this.total != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, this.total.intValue());
        }
        if (this.meta != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(7, this.meta);
        }
        if (this.caption != null) {
            size += CodedOutputByteBufferNano.computeStringSize(8, this.caption);
        }
        if (this.description != null) {
            size += CodedOutputByteBufferNano.computeStringSize(9, this.description);
        }
        if (this.index != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(10, this.index);
        }
        // Caches the total, including base-class unknown fields, in cachedSize.
        this.cachedSize = size + super.computeSerializedSize();
        return this.cachedSize;
    }

    /**
     * Nested fields merge into an existing instance when their tag repeats, so two tag-10 entries
     * combine into one request. Scalar fields are overwritten, so the last value wins. Tag 48 is
     * field 6 with wire type 0, the only varint here.
     */
    private PageResponse mergeFields(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    break;
                case 10:
                    if (this.primary == null) {
                        this.primary = new PageRequest();
                    }
                    input.readMessage(this.primary);
                    continue;
                case 18:
                    if (this.secondary == null) {
                        this.secondary = new PageDetails();
                    }
                    input.readMessage(this.secondary);
                    continue;
                // Field 3 is decoded into a Flag instance.
                case 26:
                    if (this.body == null) {
                        this.body = new Flag();
                    }
                    input.readMessage(this.body);
                    continue;
                case 34:
                    if (this.info == null) {
                        this.info = new PageInfo();
                    }
                    input.readMessage(this.info);
                    continue;
                case 42:
                    if (this.link == null) {
                        this.link = new PageLink();
                    }
                    input.readMessage(this.link);
                    continue;
                case 48:
                    this.total = input.readInt32();
                    continue;
                // Field 7 is decoded into a PageTitle, whose own field 1 holds its string.
                case 58:
                    if (this.meta == null) {
                        this.meta = new PageTitle();
                    }
                    input.readMessage(this.meta);
                    continue;
                case 66:
                    this.caption = input.readString();
                    continue;
                case 74:
                    this.description = input.readString();
                    continue;
                case 82:
                    if (this.index == null) {
                        this.index = new PageIndex();
                    }
                    input.readMessage(this.index);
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

    // Reads a new message from the input.
    public static PageResponse parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PageResponse().mergeFields(input);
    }
}
