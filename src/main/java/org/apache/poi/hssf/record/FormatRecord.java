/*
 * Holds one number format string and its index, either read from FORMAT record data or built
 * directly, and writes the index followed by the encoded string back as the record's data.
 */
package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/** FORMAT (0x41E): a number format string of the workbook under its index. */
public final class FormatRecord extends BiffRecord {

    public static final short SID = 0x41E;
    private final int index;
    private final String format;

    public FormatRecord(int index, String format) {
        this.index = index;
        this.format = format;
    }

    public FormatRecord(byte[] data) {
        index = n.b(data, 0);
        // The data is read as a two-byte index, a two-byte character count at offset 2, a flag
        // byte at 4 whose low bit selects two-byte characters, then the characters from offset 5.
        format = StringUtil.chars(data, 5, n.b(data, 2), (data[4] & 1) != 0);
    }

    public int getIndex() {
        return index;
    }

    public String getFormat() {
        return format;
    }

    @Override
    public short getSid() {
        return SID;
    }

    @Override
    public byte[] getData() {
        byte[] text = StringUtil.unicode(format, 2);
        byte[] data = new byte[2 + text.length];
        n.b(data, 0, index);
        System.arraycopy(text, 0, data, 2, text.length);
        return data;
    }
}
