package com.google.config.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.a;
import com.google.protobuf.nano.b;
import com.google.protobuf.nano.c;
import com.google.protobuf.nano.e;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Has one optional string, numbered field 2; no member uses field 1.
 */
public final class PageLink extends b {
    private String text;

    @Override // com.google.protobuf.nano.c
    public final c mergeFrom(a input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    break;
                // Tag 18 is field 2 with the length-delimited wire type (2 << 3 | 2). Field 1 data
                // takes the default branch.
                case 18:
                    this.text = input.e();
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
        // This must stay field 2 to match the tag read in mergeFrom, or a written message will not
        // read back into text.
        if (this.text != null) {
            output.a(2, this.text);
        }
        e.a(this.unknownFieldData, output);
    }

    @Override // com.google.protobuf.nano.c
    public final int getSerializedSize() {
        int size = 0;
        if (this.text != null) {
            size = 0 + CodedOutputByteBufferNano.b(2, this.text);
        }
        this.cachedSize = size + e.a(this.unknownFieldData);
        return this.cachedSize;
    }
}
