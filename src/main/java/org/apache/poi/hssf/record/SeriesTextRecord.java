/*
 * Reads a series text from record bytes and writes it back in the same layout: a two-byte id, a
 * one-byte character count, an option byte whose bit 0 marks two-byte characters, then the
 * characters.
 */
package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * SERIESTEXT (0x100D): a text of a series, a title or an axis title.
 */
public final class SeriesTextRecord extends BiffRecord {

    public static final short SID = 0x100D;
    private final short id;
    private String text;

    public SeriesTextRecord(byte[] data) {
        id = data.length >= 2 ? n.a(data, 0) : 0;
        // With count byte 3 and option byte 0, three one-byte characters are read from offset 4.
        text = data.length >= 4 ? StringUtil.chars(data, 4, data[2] & 0xFF, (data[3] & 1) != 0) : "";
    }

    /** The text. */
    public String b() {
        return text;
    }

    public void a(String value) {
        text = value == null ? "" : value;
    }

    @Override
    public short getSid() {
        return SID;
    }

    @Override
    public byte[] getData() {
        // A one-byte count keeps the option byte at offset 3 and the characters at offset 4, where
        // the constructor reads them.
        byte[] chars = StringUtil.unicode(text, 1);
        byte[] data = new byte[2 + chars.length];
        n.a(data, 0, id);
        System.arraycopy(chars, 0, data, 2, chars.length);
        return data;
    }
}
