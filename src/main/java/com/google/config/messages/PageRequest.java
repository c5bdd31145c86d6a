package com.google.config.messages;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.a;
import com.google.protobuf.nano.b;
import com.google.protobuf.nano.c;
import com.google.protobuf.nano.e;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Five optional fields: header is a nested Envelope at field 3, and the rest are scalars. A null
 * member means absent.
 */
public final class PageRequest extends b {
    private String note;
    public Envelope header;
    private String name;
    private String path;
    private Boolean published;

    public PageRequest() {
        this.header = null;
    }

    /**
     * Tag 8 is field 1 as a varint. Tags 18, 34 and 42 are strings for fields 2, 4 and 5, and 26
     * is the length-delimited Envelope at field 3.
     */
    @Override // com.google.protobuf.nano.c
    public final c mergeFrom(a input) {
        while (true) {
            int tag = input.a();
            switch (tag) {
                case 0:
                    break;
                case 8:
                    this.published = input.d();
                    continue;
                case 18:
                    this.name = input.e();
                    continue;
                case 26:
                    // A second header field is read into the same Envelope instance rather than a
                    // new one; only a missing header gets a fresh object.
                    if (this.header == null) {
                        this.header = new Envelope();
                    }
                    input.a(this.header);
                    continue;
                case 34:
                    this.path = input.e();
                    continue;
                case 42:
                    this.note = input.e();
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

    /**
     * Fields are written in field-number order, with the header written as a nested message under
     * field 3.
     */
    @Override // com.google.protobuf.nano.c
    public final void writeTo(CodedOutputByteBufferNano output) throws CodedOutputByteBufferNano.OutOfSpaceException,
            UnsupportedEncodingException {
        if (this.published != null) {
            output.a(1, this.published.booleanValue());
        }
        if (this.name != null) {
            output.a(2, this.name);
        }
        if (this.header != null) {
            output.a(3, this.header);
        }
        if (this.path != null) {
            output.a(4, this.path);
        }
        if (this.note != null) {
            output.a(5, this.note);
        }
        e.a(this.unknownFieldData, output);
    }

    @Override // com.google.protobuf.nano.c
    public final int getSerializedSize() {
        int size = 0;
        if (this.published != null) {
            size = 0 + CodedOutputByteBufferNano.b(1, this.published.booleanValue());
        }
        if (this.name != null) {
            size += CodedOutputByteBufferNano.b(2, this.name);
        }
        if (this.header != null) {
            size += CodedOutputByteBufferNano.b(3, this.header);
        }
        if (this.path != null) {
            size += CodedOutputByteBufferNano.b(4, this.path);
        }
        if (this.note != null) {
            size += CodedOutputByteBufferNano.b(5, this.note);
        }
        // Size terms mirror writeTo one for one; keep the two in step so cachedSize matches the
        // bytes written.
        this.cachedSize = size + e.a(this.unknownFieldData);
        return this.cachedSize;
    }
}
