/*
 * Carries page metadata as a nano protocol buffer message: a boxed active flag, six optional
 * strings and two repeated string lists. mergeFrom maps each tag to its field and appends to the
 * lists. writeTo writes the set fields in field-number order, 1 through 8, and passes base-class
 * unknown fields on last. getSerializedSize adds up the same pieces and caches the total.
 */
package com.google.config.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;


public final class PageInfo extends ExtendableMessageNano<PageInfo> {
    /**
     * Boxed so that null means unset; only a non-null value, true or false, is written under field
     * 1.
     */
    public Boolean active;
    private String author;
    private String[] keywords;
    private String footer;
    private String title;
    private String url;
    private String summary;
    private String[] tags;

    public PageInfo() {
        // Both lists start empty so that mergeFrom can take their length and copy from them before
        // any entry has been read.
        this.tags = WireFormatNano.EMPTY_STRING_ARRAY;
        this.keywords = WireFormatNano.EMPTY_STRING_ARRAY;
    }

    /**
     * Tags decode as field number times eight plus wire type. Here 8 is field 1 as a varint, and
     * 34 through 66 are fields 4 through 8 as length-delimited strings. Lists grow on each
     * occurrence, while strings seen twice keep the later value.
     */
    @Override // com.google.protobuf.nano.c
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    break;
                case 8:
                    this.active = input.readBool();
                    continue;
                case 18:
                    this.title = input.readString();
                    continue;
                case 26:
                    this.url = input.readString();
                    continue;
                case 34:
                    // The run length covers only consecutive tag-34 entries. A later, separate run
                    // re-enters this case and is appended after the ones already held.
                    int length = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                    int i = this.tags.length;
                    String[] newArray = new String[(length + i)];
                    if (i != 0) {
                        System.arraycopy(this.tags, 0, newArray, 0, i);
                    }
                    this.tags = newArray;
                    // The last element is read without the trailing input.readTag() call, which is left
                    // to the top of the outer loop.
                    while (i < newArray.length - 1) {
                        newArray[i] = input.readString();
                        input.readTag();
                        i++;
                    }
                    newArray[i] = input.readString();
                    continue;
                case 42:
                    // Appends keywords under field 5 the same way tags are appended.
                    int length2 = WireFormatNano.getRepeatedFieldArrayLength(input, 42);
                    int i2 = this.keywords.length;
                    String[] newArray2 = new String[(length2 + i2)];
                    if (i2 != 0) {
                        System.arraycopy(this.keywords, 0, newArray2, 0, i2);
                    }
                    this.keywords = newArray2;
                    while (i2 < newArray2.length - 1) {
                        newArray2[i2] = input.readString();
                        input.readTag();
                        i2++;
                    }
                    newArray2[i2] = input.readString();
                    continue;
                // Fields 6 to 8 are single strings read in the order they arrive, not in
                // field-number order.
                case 50:
                    this.author = input.readString();
                    continue;
                case 58:
                    this.summary = input.readString();
                    continue;
                case 66:
                    this.footer = input.readString();
                    continue;
                default:
                    if (!storeUnknownField(input, tag)) {
                        break;
                    } else {
                        continue;
                    }
            }
            // Tag 0 ends the input; an unknown field that cannot be stored ends it too.
            return this;
        }
    }

    /**
     * Writes one tag per list element, so the lists keep their order on the wire. Tags come before
     * keywords because field 4 precedes field 5.
     */
    @Override // com.google.protobuf.nano.c
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.active != null) {
            output.writeBool(1, this.active.booleanValue());
        }
        if (this.title != null) {
            output.writeString(2, this.title);
        }
        if (this.url != null) {
            output.writeString(3, this.url);
        }
        if (this.tags != null) {
            for (String str : this.tags) {
                output.writeString(4, str);
            }
        }
        if (this.keywords != null) {
            for (String str2 : this.keywords) {
                output.writeString(5, str2);
            }
        }
        if (this.author != null) {
            output.writeString(6, this.author);
        }
        if (this.summary != null) {
            output.writeString(7, this.summary);
        }
        if (this.footer != null) {
            output.writeString(8, this.footer);
        }
        super.writeTo(output);
    }

    /**
     * Each list element adds a one-byte tag (34 or 42) plus its length-prefixed data. Three
     * keywords of 4 ASCII characters each give 3 × (1 + 4) + 3 = 18 bytes.
     */
    @Override // com.google.protobuf.nano.c
    public final int getSerializedSize() {
        int size = 0;
        if (this.active != null) {
            size = 0 + CodedOutputByteBufferNano.computeBoolSize(1, this.active.booleanValue());
        }
        if (this.title != null) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.title);
        }
        if (this.url != null) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.url);
        }
        if (this.tags != null && this.tags.length > 0) {
            int dataCount = 0;
            for (String str : this.tags) {
                dataCount += CodedOutputByteBufferNano.computeStringSizeNoTag(str);
            }
            size = size + dataCount + (this.tags.length * 1);
        }
        if (this.keywords != null && this.keywords.length > 0) {
            int dataCount2 = 0;
            for (String str2 : this.keywords) {
                dataCount2 += CodedOutputByteBufferNano.computeStringSizeNoTag(str2);
            }
            size = size + dataCount2 + (this.keywords.length * 1);
        }
        if (this.author != null) {
            size += CodedOutputByteBufferNano.computeStringSize(6, this.author);
        }
        if (this.summary != null) {
            size += CodedOutputByteBufferNano.computeStringSize(7, this.summary);
        }
        if (this.footer != null) {
            size += CodedOutputByteBufferNano.computeStringSize(8, this.footer);
        }
        // The total, including retained unknown fields, is stored in cachedSize for later size
        // lookups to reuse.
        this.cachedSize = size + super.computeSerializedSize();
        return this.cachedSize;
    }
}
