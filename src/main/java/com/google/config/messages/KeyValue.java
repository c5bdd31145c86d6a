/*
 * Holds an optional string key and string value as a nano protobuf message, parsed by mergeFrom
 * and written by writeTo, with getSerializedSize computing the matching byte count.
 */
package com.google.config.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class KeyValue extends ExtendableMessageNano<KeyValue> {
    /**
     * Shared zero-length array for callers that need an empty KeyValue list.
     */
    public static final KeyValue[] EMPTY = new KeyValue[0];
    private String key;
    private String value;

    /**
     * Tag 10 is field 1 (key) and tag 18 is field 2 (value); a second occurrence overwrites the
     * first, and any other tag goes to storeUnknownField.
     */
    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    break;
                case 10:
                    key = input.readString();
                    continue;
                case 18:
                    value = input.readString();
                    continue;
                default:
                    if (!storeUnknownField(input, tag)) {
                        break;
                    }
                    continue;
            }
            return this;
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (key != null) {
            output.writeString(1, key);
        }
        if (value != null) {
            output.writeString(2, value);
        }
        super.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        int size = 0;
        if (key != null) {
            size = CodedOutputByteBufferNano.computeStringSize(1, key);
        }
        // Both fields have one-byte tags; a null field adds nothing, so an empty KeyValue sizes to
        // only its stored unknown fields.
        return cachedSize = (value != null ? size + CodedOutputByteBufferNano.computeStringSize(2, value) : size)
                + super.computeSerializedSize();
    }
}
