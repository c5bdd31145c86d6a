/*
 * Defines a protocol-buffer nano message with optional string, boolean and integer fields, several
 * repeated string fields, repeated Profile submessages and one nested Resource. Parsing runs
 * through mergeFrom or the static parseFrom methods into readFields, which reads tags until input
 * ends and appends repeated values to any existing arrays. writeTo and getSerializedSize walk the
 * same fields in the same field-number order and both skip unset values, so the reported size
 * matches the bytes written. Tags not handled here are kept by the base class through
 * storeUnknownField and written again by super.writeTo after the known fields.
 */
package com.google.config.messages;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Envelope extends ExtendableMessageNano<Envelope> {
    /**
     * Only url, contentType, language, encoding and entries are public; the private fields are set
     * only by readFields in this class.
     */
    public String url;
    public String contentType;
    public String language;
    public String encoding;
    private String name;
    private String description;
    private String label;
    private String hash;
    /**
     * Boxed types let null mean the field was never set; writeTo and getSerializedSize skip null,
     * so a set false or 0 is still written.
     */
    private Boolean enabled;
    private Boolean visible;
    private Boolean hidden;
    private Integer priority;
    private String extra;
    /**
     * Repeated string fields start as the shared empty array rather than null, so readFields can
     * take their length and copy from them without a null check.
     */
    private String[] tags = WireFormatNano.EMPTY_STRING_ARRAY;
    /**
     * Public, so callers may set it to null; every use checks for null, and null elements are
     * skipped when writing and sizing.
     */
    public Profile[] entries = Profile.EMPTY_ARRAY;
    private String[] aliases = WireFormatNano.EMPTY_STRING_ARRAY;
    /**
     * Integer.MIN_VALUE marks mode as unset; any other value is written as field 18, and after
     * parsing it holds a value from 1 to 5.
     */
    private int mode = Integer.MIN_VALUE;
    private String[] keywords = WireFormatNano.EMPTY_STRING_ARRAY;
    private String[] values = WireFormatNano.EMPTY_STRING_ARRAY;
    /**
     * Created on the first field-22 entry seen by readFields and merged into on later ones.
     */
    private Resource nested = null;

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return readFields(input);
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Field 1 is written only when set. getSerializedSize counts it the same way, and the two
        // must stay matched.
        if (name != null) {
            output.writeString(1, name);
        }
        // Each element of a repeated field gets its own tag; no packed encoding is used.
        if (tags != null) {
            for (String tagValue : tags) {
                output.writeString(2, tagValue);
            }
        }
        if (entries != null) {
            for (Profile profile : entries) {
                if (profile != null) {
                    output.writeMessage(3, profile);
                }
            }
        }
        if (url != null) {
            output.writeString(4, url);
        }
        if (description != null) {
            output.writeString(5, description);
        }
        if (contentType != null) {
            output.writeString(6, contentType);
        }
        if (label != null) {
            output.writeString(9, label);
        }
        if (language != null) {
            output.writeString(10, language);
        }
        if (encoding != null) {
            output.writeString(11, encoding);
        }
        if (hash != null) {
            output.writeString(12, hash);
        }
        if (enabled != null) {
            output.writeBool(13, enabled.booleanValue());
        }
        if (visible != null) {
            output.writeBool(14, visible.booleanValue());
        }
        if (hidden != null) {
            output.writeBool(15, hidden.booleanValue());
        }
        if (aliases != null) {
            for (String alias : aliases) {
                output.writeString(16, alias);
            }
        }
        if (priority != null) {
            output.writeInt32(17, priority.intValue());
        }
        if (mode != Integer.MIN_VALUE) {
            output.writeInt32(18, mode);
        }
        if (keywords != null) {
            for (String keyword : keywords) {
                output.writeString(20, keyword);
            }
        }
        if (values != null) {
            for (String value : values) {
                output.writeString(21, value);
            }
        }
        if (nested != null) {
            output.writeMessage(22, nested);
        }
        if (extra != null) {
            output.writeString(100, extra);
        }
        // Unknown fields kept while parsing are written last, after all known fields.
        super.writeTo(output);
    }

    @Override
    public final int getSerializedSize() {
        // Size is built up in the same order as writeTo; each computeXSize call includes the tag
        // bytes, while the repeated string blocks add their tag bytes by hand.
        int size = name != null ? CodedOutputByteBufferNano.computeStringSize(1, name) : 0;
        if (tags != null && tags.length > 0) {
            int tagsSize = 0;
            for (String tagValue : tags) {
                tagsSize += CodedOutputByteBufferNano.computeStringSizeNoTag(tagValue);
            }
            // Field 2 has a one-byte tag, so each element adds 1 byte to its length-prefixed body;
            // for tags {"a","bc"} that is 2 + 3 + 2 = 7 bytes.
            size = size + tagsSize + tags.length * 1;
        }
        if (entries != null) {
            for (Profile profile : entries) {
                if (profile != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, profile);
                }
            }
        }
        if (url != null) {
            size += CodedOutputByteBufferNano.computeStringSize(4, url);
        }
        if (description != null) {
            size += CodedOutputByteBufferNano.computeStringSize(5, description);
        }
        if (contentType != null) {
            size += CodedOutputByteBufferNano.computeStringSize(6, contentType);
        }
        if (label != null) {
            size += CodedOutputByteBufferNano.computeStringSize(9, label);
        }
        if (language != null) {
            size += CodedOutputByteBufferNano.computeStringSize(10, language);
        }
        if (encoding != null) {
            size += CodedOutputByteBufferNano.computeStringSize(11, encoding);
        }
        if (hash != null) {
            size += CodedOutputByteBufferNano.computeStringSize(12, hash);
        }
        if (enabled != null) {
            size += CodedOutputByteBufferNano.computeBoolSize(13, enabled.booleanValue());
        }
        if (visible != null) {
            size += CodedOutputByteBufferNano.computeBoolSize(14, visible.booleanValue());
        }
        if (hidden != null) {
            size += CodedOutputByteBufferNano.computeBoolSize(15, hidden.booleanValue());
        }
        if (aliases != null && aliases.length > 0) {
            int aliasesSize = 0;
            for (String alias : aliases) {
                aliasesSize += CodedOutputByteBufferNano.computeStringSizeNoTag(alias);
            }
            // field numbers above 15 take a two-byte tag
            size = size + aliasesSize + aliases.length * 2;
        }
        if (priority != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(17, priority.intValue());
        }
        if (mode != Integer.MIN_VALUE) {
            size += CodedOutputByteBufferNano.computeInt32Size(18, mode);
        }
        if (keywords != null && keywords.length > 0) {
            int keywordsSize = 0;
            for (String keyword : keywords) {
                keywordsSize += CodedOutputByteBufferNano.computeStringSizeNoTag(keyword);
            }
            // Fields 20 and 21 also need two tag bytes each, because their tags 162 and 170 exceed
            // 127 and so take two varint bytes.
            size = size + keywordsSize + keywords.length * 2;
        }
        if (values != null && values.length > 0) {
            int valuesSize = 0;
            for (String value : values) {
                valuesSize += CodedOutputByteBufferNano.computeStringSizeNoTag(value);
            }
            size = size + valuesSize + values.length * 2;
        }
        if (nested != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(22, nested);
        }
        // The total is stored in cachedSize for reuse by the nano runtime; field 100 has the
        // two-byte tag 802, and stored unknown fields are added by the base class.
        return cachedSize = (extra != null ? size + CodedOutputByteBufferNano.computeStringSize(100, extra) : size)
                + super.computeSerializedSize();
    }

    /**
     * Dispatches on the raw wire tag, which is the field number shifted left three bits plus the
     * wire type; for example 10 is field 1 with length-delimited type 2, and 104 is field 13 with
     * varint type 0.
     */
    private Envelope readFields(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 means end of input; break leaves the switch and reaches return this.
                case 0:
                    break;
                case 10:
                    name = input.readString();
                    continue;
                case 18:
                    {
                        // getRepeatedFieldArrayLength counts the consecutive tag-18 entries ahead
                        // so the array is grown once; with 2 existing tags and 3 incoming the new
                        // array has 5 slots and filling starts at index 2.
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                        int index = tags.length;
                        String[] newArray = new String[arrayLength + index];
                        System.arraycopy(tags, 0, newArray, 0, index);
                        tags = newArray;
                        // After each non-final element the next tag is read and dropped, since the
                        // count shows it is 18; the last element is read after the loop so the
                        // following unrelated tag is left for readTag at the top of the while
                        // loop.
                        for (; index < tags.length - 1; index++) {
                            tags[index] = input.readString();
                            input.readTag();
                        }
                        tags[index] = input.readString();
                        continue;
                    }
                case 26:
                    {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                        int index;
                        // Unlike the private string arrays, entries is public and may be null, so
                        // both the start index and the copy depend on that check.
                        if (entries == null) {
                            index = 0;
                        } else {
                            index = entries.length;
                        }
                        Profile[] newArray = new Profile[arrayLength + index];
                        if (entries != null) {
                            System.arraycopy(entries, 0, newArray, 0, index);
                        }
                        entries = newArray;
                        for (; index < entries.length - 1; index++) {
                            // A fresh Profile is made for each element and filled by readMessage
                            // from its length-delimited bytes.
                            entries[index] = new Profile();
                            input.readMessage(entries[index]);
                            input.readTag();
                        }
                        entries[index] = new Profile();
                        input.readMessage(entries[index]);
                        continue;
                    }
                case 34:
                    url = input.readString();
                    continue;
                case 42:
                    description = input.readString();
                    continue;
                case 50:
                    contentType = input.readString();
                    continue;
                case 74:
                    label = input.readString();
                    continue;
                case 82:
                    language = input.readString();
                    continue;
                case 90:
                    encoding = input.readString();
                    continue;
                case 98:
                    hash = input.readString();
                    continue;
                case 104:
                    enabled = input.readBool();
                    continue;
                case 112:
                    visible = input.readBool();
                    continue;
                case 120:
                    hidden = input.readBool();
                    continue;
                case 130:
                    {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 130);
                        int index = aliases.length;
                        String[] newArray = new String[arrayLength + index];
                        System.arraycopy(aliases, 0, newArray, 0, index);
                        aliases = newArray;
                        for (; index < aliases.length - 1; index++) {
                            aliases[index] = input.readString();
                            input.readTag();
                        }
                        aliases[index] = input.readString();
                        continue;
                    }
                case 136:
                    priority = input.readInt32();
                    continue;
                case 144:
                    {
                        // unknown enum values fall back to 1
                        int value = input.readInt32();
                        // For example a read value of 7 or 0 stores 1, while 3 stores 3; only
                        // values 1 through 5 are kept as read.
                        if (value != 1 && value != 2 && value != 3 && value != 4 && value != 5) {
                            mode = 1;
                            continue;
                        }
                        mode = value;
                        continue;
                    }
                case 162:
                    {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 162);
                        int index = keywords.length;
                        String[] newArray = new String[arrayLength + index];
                        System.arraycopy(keywords, 0, newArray, 0, index);
                        keywords = newArray;
                        for (; index < keywords.length - 1; index++) {
                            keywords[index] = input.readString();
                            input.readTag();
                        }
                        keywords[index] = input.readString();
                        continue;
                    }
                case 170:
                    {
                        int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 170);
                        int index = values.length;
                        String[] newArray = new String[arrayLength + index];
                        System.arraycopy(values, 0, newArray, 0, index);
                        values = newArray;
                        for (; index < values.length - 1; index++) {
                            values[index] = input.readString();
                            input.readTag();
                        }
                        values[index] = input.readString();
                        continue;
                    }
                case 178:
                    // Repeated occurrences of field 22 merge into the same Resource instead of
                    // replacing it, following protobuf message merge rules.
                    if (nested == null) {
                        nested = new Resource();
                    }
                    input.readMessage(nested);
                    continue;
                // Tag 802 is field 100 with length-delimited wire type.
                case 802:
                    extra = input.readString();
                    continue;
                default:
                    // Unknown tags are saved by the base class so writeTo can emit them again; it
                    // returns false on an end-group tag, which ends this message.
                    if (!storeUnknownField(input, tag)) {
                        break;
                    }
                    continue;
            }
            return this;
        }
    }

    /**
     * Parses a whole byte array into a new Envelope; malformed input is reported as
     * InvalidProtocolBufferNanoException.
     */
    public static Envelope parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Envelope(), data);
    }

    /**
     * Reads fields straight from the given stream into a new Envelope until it ends or meets an
     * end-group tag.
     */
    public static Envelope parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Envelope().readFields(input);
    }
}
