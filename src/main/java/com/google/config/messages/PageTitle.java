/*
 * Nano protocol buffer message holding one optional string under field number 1 (tag 10). It reads
 * the string from the input, writes it back, and counts its size; unrecognised fields are kept by
 * the base class and written after the string.
 */
package com.google.config.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;


public final class PageTitle extends ExtendableMessageNano<PageTitle> {
    private String value;

    /**
     * Reads until tag 0, keeping only the last tag-10 value when the field repeats.
     */
    @Override // com.google.protobuf.nano.c
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    break;
                case 10:
                    this.value = input.readString();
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
        if (this.value != null) {
            output.writeString(1, this.value);
        }
        super.writeTo(output);
    }

    /**
     * A set value costs one tag byte, a length varint and its UTF-8 bytes. An unset value costs
     * nothing beyond the unknown fields.
     */
    @Override // com.google.protobuf.nano.c
    public final int getSerializedSize() {
        int size = 0;
        if (this.value != null) {
            size = 0 + CodedOutputByteBufferNano.computeStringSize(1, this.value);
        }
        this.cachedSize = size + super.computeSerializedSize();
        return this.cachedSize;
    }
}
