package com.google.config.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.a;
import com.google.protobuf.nano.b;
import com.google.protobuf.nano.c;
import com.google.protobuf.nano.e;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Holds one optional string at field 1; when it is null, writeTo emits no field-1 bytes.
 */
public final class PageTitle extends b {
    private String value;

    @Override // com.google.protobuf.nano.c
    public final c mergeFrom(a input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    break;
                // Tag 10 is field 1 with the length-delimited wire type (1 << 3 | 2); any other
                // tag goes to the default branch.
                case 10:
                    this.value = input.e();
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
        if (this.value != null) {
            output.a(1, this.value);
        }
        e.a(this.unknownFieldData, output);
    }

    @Override // com.google.protobuf.nano.c
    public final int getSerializedSize() {
        // The size follows writeTo exactly, so the stored cachedSize matches the bytes written.
        int size = 0;
        if (this.value != null) {
            size = 0 + CodedOutputByteBufferNano.b(1, this.value);
        }
        this.cachedSize = size + e.a(this.unknownFieldData);
        return this.cachedSize;
    }
}
