package com.google.config.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.a;
import com.google.protobuf.nano.b;
import com.google.protobuf.nano.c;
import com.google.protobuf.nano.e;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Holds repeated int ids at field 1 and an optional string label at field 2.
 */
public final class PageIndex extends b {
    private int[] ids;
    private String label;

    /**
     * mergeFrom reads ids.length without a null check, so the starting array must not be null.
     */
    public PageIndex() {
        this.ids = e.a_3;
    }

    @Override // com.google.protobuf.nano.c
    public final c mergeFrom(a input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    break;
                // Only the unpacked form is handled, with tag 8 carrying field 1 as a single
                // varint. A packed field 1 would arrive as tag 10 and take the default branch. New
                // ids are appended after those already held.
                case 8:
                    int length = e.a(input, 8);
                    int i = this.ids.length;
                    int[] newArray = new int[(length + i)];
                    if (i != 0) {
                        System.arraycopy(this.ids, 0, newArray, 0, i);
                    }
                    this.ids = newArray;
                    while (i < newArray.length - 1) {
                        newArray[i] = input.c();
                        input.a();
                        i++;
                    }
                    newArray[i] = input.c();
                    continue;
                case 18:
                    this.label = input.e();
                    continue;
                default:
                    if (this.unknownFieldData == null) {
                        this.unknownFieldData = new ArrayList<>();
                    }
                    if (!e.a(this.unknownFieldData, input, tag)) {
                        break;
                    } else {
                        continue;
                    }
            }
            return this;
        }
    }

    @Override // com.google.protobuf.nano.c
    public final void writeTo(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException,
            UnsupportedEncodingException {
        if (this.ids != null && this.ids.length > 0) {
            for (int intData : this.ids) {
                output.a(1, intData);
            }
        }
        if (this.label != null) {
            output.a(2, this.label);
        }
        e.a(this.unknownFieldData, output);
    }

    @Override // com.google.protobuf.nano.c
    public final int getSerializedSize() {
        int size = 0;
        if (this.ids != null && this.ids.length > 0) {
            int dataCount = 0;
            for (int intData : this.ids) {
                dataCount += CodedOutputByteBufferNano.b(intData);
            }
            // Tag 8 fits in one byte, so each id costs one tag byte plus its value: three ids add
            // three tag bytes.
            size = 0 + dataCount + (this.ids.length * 1);
        }
        if (this.label != null) {
            size += CodedOutputByteBufferNano.b(2, this.label);
        }
        this.cachedSize = size + e.a(this.unknownFieldData);
        return this.cachedSize;
    }
}
