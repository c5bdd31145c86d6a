/*
 * Encodes a list of int32 ids and an optional label as a nano protocol buffer message. mergeFrom
 * appends ids from tag-8 entries and sets the label from tag 18. writeTo emits each id under field
 * 1, then the label. getSerializedSize mirrors that output byte for byte.
 */
package com.google.config.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;


public final class PageIndex extends ExtendableMessageNano<PageIndex> {
    private int[] ids;
    private String label;

    public PageIndex() {
        this.ids = WireFormatNano.EMPTY_INT_ARRAY;
    }

    @Override // com.google.protobuf.nano.c
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    break;
                case 8:
                    // Counts the consecutive tag-8 entries that start here and appends them after
                    // any ids already held from an earlier run, growing the array once.
                    int length = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
                    int i = this.ids.length;
                    int[] newArray = new int[(length + i)];
                    if (i != 0) {
                        System.arraycopy(this.ids, 0, newArray, 0, i);
                    }
                    this.ids = newArray;
                    // Each pass reads one value and then consumes the next tag 8. The final value
                    // skips that read so the outer loop's readTag sees the following field.
                    while (i < newArray.length - 1) {
                        newArray[i] = input.readInt32();
                        input.readTag();
                        i++;
                    }
                    newArray[i] = input.readInt32();
                    continue;
                case 18:
                    this.label = input.readString();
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
        if (this.ids != null && this.ids.length > 0) {
            for (int intData : this.ids) {
                output.writeInt32(1, intData);
            }
        }
        if (this.label != null) {
            output.writeString(2, this.label);
        }
        super.writeTo(output);
    }

    @Override // com.google.protobuf.nano.c
    public final int getSerializedSize() {
        int size = 0;
        // Each id costs its varint size plus one tag byte. Ids {1, 300} give 1 + 2 data bytes and
        // 2 tag bytes, 5 in total, and any negative id takes ten data bytes.
        if (this.ids != null && this.ids.length > 0) {
            int dataCount = 0;
            for (int intData : this.ids) {
                dataCount += CodedOutputByteBufferNano.computeInt32SizeNoTag(intData);
            }
            size = 0 + dataCount + (this.ids.length * 1);
        }
        if (this.label != null) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.label);
        }
        // Caches the total, including unknown fields kept by the base class.
        this.cachedSize = size + super.computeSerializedSize();
        return this.cachedSize;
    }
}
