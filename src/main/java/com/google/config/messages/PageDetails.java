/*
 * Holds page details as a nano protocol buffer message and converts them to and from the wire
 * format. mergeFrom reads tagged fields into the object, writeTo emits each set field in ascending
 * field number, and getSerializedSize counts the bytes that writeTo produces. The scalar fields
 * use null to mean absent, so only non-null values reach the output. The two repeated string
 * fields start as empty arrays and grow as entries arrive. Fields the switch does not recognise
 * are kept by the base class and written after the known ones.
 */
package com.google.config.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;


public final class PageDetails extends ExtendableMessageNano<PageDetails> {
    private String description;
    /**
     * Boxed so that null marks the field as unset, which keeps an explicit false apart from
     * absence when writing.
     */
    private Boolean hidden;
    private String location;
    private String name;
    public String[] tags;
    private String[] aliases;

    public PageDetails() {
        // Starting both arrays empty lets mergeFrom read their length directly and copy existing
        // entries without a null check.
        this.tags = WireFormatNano.EMPTY_STRING_ARRAY;
        this.aliases = WireFormatNano.EMPTY_STRING_ARRAY;
    }

    /**
     * Each case label is the field number shifted left three bits plus the wire type; for example,
     * 18 = (2 << 3) | 2 is the length-delimited name. A repeated field that appears again is
     * appended to, while a scalar that appears again is overwritten, so the last value wins.
     */
    @Override // com.google.protobuf.nano.c
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    break;
                case 8:
                    this.hidden = input.readBool();
                    continue;
                case 18:
                    this.name = input.readString();
                    continue;
                case 26:
                    this.location = input.readString();
                    continue;
                case 34:
                    this.description = input.readString();
                    continue;
                case 42:
                    // Counts the run of consecutive tag-42 entries starting here so the array
                    // grows only once. Entries from an earlier run are copied to the front: two
                    // held tags plus a run of three give a length-5 array that is filled from
                    // index 2.
                    int length = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                    int i = this.tags.length;
                    String[] newArray = new String[(length + i)];
                    if (i != 0) {
                        System.arraycopy(this.tags, 0, newArray, 0, i);
                    }
                    this.tags = newArray;
                    // The last element skips the trailing input.readTag() call, leaving that call to the
                    // top of the outer loop.
                    while (i < newArray.length - 1) {
                        newArray[i] = input.readString();
                        input.readTag();
                        i++;
                    }
                    newArray[i] = input.readString();
                    continue;
                case 50:
                    // Same append scheme as tags, for field 6 (tag 50 = (6 << 3) | 2).
                    int length2 = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                    int i2 = this.aliases.length;
                    String[] newArray2 = new String[(length2 + i2)];
                    if (i2 != 0) {
                        System.arraycopy(this.aliases, 0, newArray2, 0, i2);
                    }
                    this.aliases = newArray2;
                    while (i2 < newArray2.length - 1) {
                        newArray2[i2] = input.readString();
                        input.readTag();
                        i2++;
                    }
                    newArray2[i2] = input.readString();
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

    /**
     * Emits one tag and value per array element, so an empty array writes nothing. Base-class
     * unknown fields follow last.
     */
    @Override // com.google.protobuf.nano.c
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.hidden != null) {
            output.writeBool(1, this.hidden.booleanValue());
        }
        if (this.name != null) {
            output.writeString(2, this.name);
        }
        if (this.location != null) {
            output.writeString(3, this.location);
        }
        if (this.description != null) {
            output.writeString(4, this.description);
        }
        if (this.tags != null) {
            for (String str : this.tags) {
                output.writeString(5, str);
            }
        }
        if (this.aliases != null) {
            for (String str2 : this.aliases) {
                output.writeString(6, str2);
            }
        }
        super.writeTo(output);
    }

    /**
     * Each repeated entry costs its length-prefixed size plus one byte for its tag, since 42 and
     * 50 each fit in a single varint byte. For tags {"a", "bc"} that is 2 + 3 data bytes plus 2
     * tag bytes, 7 in total.
     */
    @Override // com.google.protobuf.nano.c
    public final int getSerializedSize() {
        int size = 0;
        if (this.hidden != null) {
            size = 0 + CodedOutputByteBufferNano.computeBoolSize(1, this.hidden.booleanValue());
        }
        if (this.name != null) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.name);
        }
        if (this.location != null) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.location);
        }
        if (this.description != null) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.description);
        }
        if (this.tags != null && this.tags.length > 0) {
            int dataCount = 0;
            for (String str : this.tags) {
                dataCount += CodedOutputByteBufferNano.computeStringSizeNoTag(str);
            }
            size = size + dataCount + (this.tags.length * 1);
        }
        if (this.aliases != null && this.aliases.length > 0) {
            int dataCount2 = 0;
            for (String str2 : this.aliases) {
                dataCount2 += CodedOutputByteBufferNano.computeStringSizeNoTag(str2);
            }
            size = size + dataCount2 + (this.aliases.length * 1);
        }
        // The total, including retained unknown fields, is stored in cachedSize so that a later
        // size lookup can reuse it.
        this.cachedSize = size + super.computeSerializedSize();
        return this.cachedSize;
    }
}
