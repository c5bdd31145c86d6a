/*
 * Nano protocol buffer message with one optional string, read and written under field number 2
 * (tag 18); any other field, including field 1, is kept by the base class and written back after
 * it.
 */
package com.google.config.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;


public final class PageLink extends ExtendableMessageNano<PageLink> {
    private String text;

    /**
     * Reads until tag 0, overwriting text each time tag 18 appears, so the last occurrence wins.
     */
    @Override // com.google.protobuf.nano.c
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    break;
                case 18:
                    this.text = input.readString();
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

    @Override // com.google.protobuf.nano.c
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.text != null) {
            output.writeString(2, this.text);
        }
        super.writeTo(output);
    }

    /**
     * An unset text contributes nothing. Otherwise it adds one tag byte, a length varint and the
     * UTF-8 bytes, so "ab" costs 4.
     */
    @Override // com.google.protobuf.nano.c
    public final int getSerializedSize() {
        int size = 0;
        if (this.text != null) {
            size = 0 + CodedOutputByteBufferNano.computeStringSize(2, this.text);
        }
        this.cachedSize = size + super.computeSerializedSize();
        return this.cachedSize;
    }
}
