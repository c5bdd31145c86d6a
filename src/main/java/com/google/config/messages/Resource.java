/*
 * Defines a nano protobuf message with three optional strings, an optional boolean and a repeated
 * string list. mergeFrom appends incoming option entries to the current array and overwrites the
 * scalars, while writeTo and getSerializedSize cover fields 1 to 5 in the same order and skip
 * unset values, so the computed size equals the bytes written. Tags it does not handle are kept by
 * the base class and written after the known fields.
 */
package com.google.config.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Resource extends ExtendableMessageNano<Resource> {
    private String name;
    private String kind;
    private String path;
    /**
     * Boxed so null means unset; a flag set to false is still written.
     */
    private Boolean flag;
    /**
     * Starts empty rather than null so the tag-42 branch can take its length and copy it.
     */
    private String[] options = WireFormatNano.EMPTY_STRING_ARRAY;

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    break;
                case 10:
                    name = input.readString();
                    continue;
                case 18:
                    kind = input.readString();
                    continue;
                case 26:
                    path = input.readString();
                    continue;
                // Tag 32 is field 4 with varint wire type.
                case 32:
                    flag = input.readBool();
                    continue;
                case 42:
                    {
                        // Grow the array to hold all consecutive entries of this repeated field
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                        int index = options.length;
                        String[] newArray = new String[arrayLength + index];
                        System.arraycopy(options, 0, newArray, 0, index);
                        options = newArray;
                        // Between elements the next tag is read and dropped, since it is known to
                        // be 42; the last string is read after the loop so the following tag stays
                        // for the outer readTag.
                        for (; index < options.length - 1; index++) {
                            options[index] = input.readString();
                            input.readTag();
                        }
                        options[index] = input.readString();
                        continue;
                    }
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
        if (name != null) {
            output.writeString(1, name);
        }
        if (kind != null) {
            output.writeString(2, kind);
        }
        if (path != null) {
            output.writeString(3, path);
        }
        if (flag != null) {
            output.writeBool(4, flag.booleanValue());
        }
        if (options != null) {
            // Each option is written under its own field-5 tag, one entry per element.
            for (String option : options) {
                output.writeString(5, option);
            }
        }
        super.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        int size;
        if (name != null) {
            size = CodedOutputByteBufferNano.computeStringSize(1, name);
        } else {
            size = 0;
        }
        if (kind != null) {
            size += CodedOutputByteBufferNano.computeStringSize(2, kind);
        }
        if (path != null) {
            size += CodedOutputByteBufferNano.computeStringSize(3, path);
        }
        if (flag != null) {
            size += CodedOutputByteBufferNano.computeBoolSize(4, flag.booleanValue());
        }
        if (options != null && options.length > 0) {
            int optionsSize = 0;
            for (String option : options) {
                optionsSize += CodedOutputByteBufferNano.computeStringSizeNoTag(option);
            }
            // one tag byte per element
            size = size + optionsSize + options.length * 1;
        }
        // Caches the total in cachedSize after adding the size of stored unknown fields.
        return cachedSize = size + super.computeSerializedSize();
    }
}
