/*
 * Builds the bytes of a summary information property stream holding one section. The code page is
 * written first as property 1. The stored values follow in ascending id order, because the map is
 * a TreeMap. Strings are written as length-prefixed, zero-terminated text in that code page,
 * padded to four bytes. Dates are written as 64-bit counts of 100-nanosecond ticks since 1601.
 */
package org.apache.poi.hwpf.model;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.apache.poi.util.n;

/**
 * The summary information property set of the file ("\005SummaryInformation"): title, subject,
 * author and the other text properties by their ids, and the dates.
 */
public final class P {

    /**
     * The format id written ahead of the section's offset.
     */
    private static final byte[] FMTID = {(byte) 0xE0, (byte) 0x85, (byte) 0x9F, (byte) 0xF2, (byte) 0xF9, 0x4F,
            0x68, 0x10, (byte) 0xAB, (byte) 0x91, 0x08, 0x00, 0x2B, 0x27, (byte) 0xB3, (byte) 0xD9};
    private static final int LAST_SAVED = 13;

    private final Map<Integer, Object> values = new TreeMap<Integer, Object>();
    private final short codePage;

    /**
     * A property set of one section; the code page of its text is given (0 for the platform's
     * ANSI page), the other numbers are those of the set's format.
     */
    public P(int version, boolean ownerIsWindows, short codePage, int osVersion) {
        // A code page of 0 is stored as 1252.
        this.codePage = codePage != 0 ? codePage : 1252;
    }

    /** Sets a text property. */
    public void a(int id, String value) {
        if (value != null) {
            values.put(id, value);
        }
    }

    /** Sets the time of the last save; null removes it. */
    public void a(Date date) {
        if (date == null) {
            values.remove(LAST_SAVED);
        } else {
            values.put(LAST_SAVED, date);
        }
    }

    public byte[] toBytes() {
        Charset charset;
        int page = codePage & 0xFFFF;
        // If no charset named windows-<page> exists, both the text encoding and the written code
        // page fall back to 1252, so the property always matches the bytes.
        try {
            charset = Charset.forName("windows-" + page);
        } catch (RuntimeException e) {
            charset = Charset.forName("windows-1252");
            page = 1252;
        }
        ByteArrayOutputStream props = new ByteArrayOutputStream();
        // One more than the stored values, for the code page property.
        int count = values.size() + 1;
        int[] ids = new int[count];
        int[] offsets = new int[count];
        // Offsets count from the section start: 8 header bytes plus an id and offset pair per
        // property. With three values, count is 4 and base is 40.
        int base = 8 + count * 8;
        int i = 0;
        ids[i] = 1;
        offsets[i++] = base;
        // Type 2 (a 16-bit integer), written in a four-byte slot.
        write32(props, 2);
        write32(props, page);
        for (Map.Entry<Integer, Object> entry : values.entrySet()) {
            ids[i] = entry.getKey();
            offsets[i++] = base + props.size();
            if (entry.getValue() instanceof Date) {
                // Adds the milliseconds from 1601 to 1970, then scales milliseconds to
                // 100-nanosecond units.
                long time = (((Date) entry.getValue()).getTime() + 11644473600000L) * 10000L;
                write32(props, 0x40);
                write32(props, (int) time);
                write32(props, (int) (time >>> 32));
            } else {
                byte[] text = ((String) entry.getValue()).getBytes(charset);
                write32(props, 0x1E);
                // The length includes the terminating zero.
                write32(props, text.length + 1);
                props.write(text, 0, text.length);
                props.write(0);
                while (props.size() % 4 != 0) {
                    props.write(0);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] header = new byte[28];
        n.a(header, 0, (short) 0xFFFE);
        n.c(header, 4, 0x00020005);
        // Writes only the first 24 bytes: the byte-order mark, the value at offset 4 and a zeroed
        // class id.
        out.write(header, 0, 24);
        write32(out, 1);
        out.write(FMTID, 0, 16);
        // The section starts at 48: 24 header bytes, the section count, the 16-byte format id and
        // this offset itself.
        write32(out, 48);
        write32(out, base + props.size());
        write32(out, count);
        for (int k = 0; k < count; k++) {
            write32(out, ids[k]);
            write32(out, offsets[k]);
        }
        byte[] body = props.toByteArray();
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    /**
     * Little-endian; ByteArrayOutputStream.write keeps only the low eight bits of each shifted
     * value.
     */
    private static void write32(ByteArrayOutputStream out, int value) {
        out.write(value);
        out.write(value >>> 8);
        out.write(value >>> 16);
        out.write(value >>> 24);
    }
}
