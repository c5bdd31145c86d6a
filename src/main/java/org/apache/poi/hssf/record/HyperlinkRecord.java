/*
 * Holds one HLINK record either as parsed fields or, when parsing cannot place every block, as the
 * bytes read. The byte-array constructor walks the optional blocks in flag order: label, a skipped
 * block, moniker, location. getData writes label, URL moniker and location in that same order,
 * with flags recomputed from which fields are set. The cell constructor splits an address starting
 * with "#" into the location, and getAddress joins the two back, so the "#" form round-trips.
 */
package org.apache.poi.hssf.record;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.apache.poi.util.n;

/**
 * HLINK (0x1B8): a link over a range of cells: its text, and either a web or mail address (a URL
 * moniker) or a place in the workbook ("Sheet1!A1"). A link of another kind (a file moniker) keeps
 * its data as read.
 */
public final class HyperlinkRecord extends BiffRecord {

    public static final short SID = 0x1B8;
    /**
     * Sixteen bytes written at offset 8 of every head that getData builds; the reader does not
     * check them.
     */
    private static final byte[] STD_LINK = {(byte) 0xD0, (byte) 0xC9, (byte) 0xEA, 0x79, (byte) 0xF9, (byte) 0xBA,
        (byte) 0xCE, 0x11, (byte) 0x8C, (byte) 0x82, 0x00, (byte) 0xAA, 0x00, 0x4B, (byte) 0xA9, 0x0B};
    /**
     * After a moniker flag, these 16 bytes mark the one moniker kind the reader parses, and any
     * other 16 bytes keep the record raw; getData writes them before each address.
     */
    private static final byte[] URL_MONIKER = {(byte) 0xE0, (byte) 0xC9, (byte) 0xEA, 0x79, (byte) 0xF9, (byte) 0xBA,
        (byte) 0xCE, 0x11, (byte) 0x8C, (byte) 0x82, 0x00, (byte) 0xAA, 0x00, 0x4B, (byte) 0xA9, 0x0B};
    private static final int HAS_MONIKER = 1;
    private static final int ABSOLUTE = 2;
    private static final int HAS_LOCATION = 8;
    /**
     * Includes bit 0x10, the bit the reader tests for a label.
     */
    private static final int HAS_DISPLAY_NAME = 0x14;

    private final int firstRow;
    private final int lastRow;
    private final int firstColumn;
    private final int lastColumn;
    private String label;
    private String address;
    private String location;
    /**
     * The whole record as read, set when the moniker is of an unparsed kind or parsing throws;
     * while set, getData returns it and ignores the fields.
     */
    private byte[] kept;

    /** A link of the cell to a web or mail address, or to a place in the workbook ("#Sheet1!A1"). */
    public HyperlinkRecord(int row, int column, String address, String label) {
        this.firstRow = row;
        this.lastRow = row;
        this.firstColumn = column;
        this.lastColumn = column;
        this.label = label;
        // A null address sets neither field, so the written record carries no moniker or location
        // flag.
        if (address != null && address.startsWith("#")) {
            this.location = address.substring(1);
        } else {
            this.address = address;
        }
    }

    public HyperlinkRecord(byte[] data) {
        firstRow = n.b(data, 0);
        lastRow = n.b(data, 2);
        firstColumn = n.b(data, 4);
        lastColumn = n.b(data, 6);
        // Optional blocks start after the 32-byte head, each present only when its flag bit is
        // set; pos is moved past each one so the next is found.
        int flags = n.c(data, 28);
        int pos = 32;
        try {
            // The length counts UTF-16 characters, so the block is 4 + 2 * length bytes: the label
            // "Hi", written with its terminator, has length 3 and takes 10 bytes.
            if ((flags & 0x10) != 0) {
                int length = n.c(data, pos);
                label = text(data, pos + 4, length);
                pos += 4 + 2 * length;
            }
            if ((flags & 0x80) != 0) {
                // A block of the same counted form, read over and not kept.
                pos += 4 + 2 * n.c(data, pos);
            }
            if ((flags & HAS_MONIKER) != 0) {
                // This moniker is a counted string with no 16-byte id before it.
                if ((flags & 0x100) != 0) {
                    int length = n.c(data, pos);
                    address = text(data, pos + 4, length);
                    pos += 4 + 2 * length;
                } else if (Arrays.equals(Arrays.copyOfRange(data, pos, pos + 16), URL_MONIKER)) {
                    // This length counts bytes, not characters: the address "ab" is stored as
                    // "ab\0" with length 6, read as 3 characters and cut at the NUL.
                    int length = n.c(data, pos + 16);
                    address = text(data, pos + 20, length / 2);
                    pos += 20 + length;
                } else {
                    // The length of another moniker kind is not known here, so the location after
                    // it cannot be found and the record is kept whole; a label read before stays
                    // set.
                    kept = data;
                    return;
                }
            }
            if ((flags & HAS_LOCATION) != 0) {
                int length = n.c(data, pos);
                location = text(data, pos + 4, length);
            }
        } catch (RuntimeException e) {
            kept = data;
        }
    }

    private static String text(byte[] data, int pos, int chars) {
        // Decodes 2 * chars bytes and cuts at the first NUL, so the stored terminator never
        // reaches the string.
        String value = new String(data, pos, 2 * chars, StandardCharsets.UTF_16LE);
        int end = value.indexOf('\0');
        return end >= 0 ? value.substring(0, end) : value;
    }

    private static void text(ByteArrayOutputStream out, String value, boolean count) {
        // The value is always written with a NUL; count picks the length field: characters
        // including the NUL for label and location, bytes for the URL moniker, the two forms the
        // reader expects.
        byte[] chars = (value + '\0').getBytes(StandardCharsets.UTF_16LE);
        byte[] length = new byte[4];
        n.c(length, 0, count ? value.length() + 1 : chars.length);
        out.write(length, 0, 4);
        out.write(chars, 0, chars.length);
    }

    public int getFirstRow() {
        return firstRow;
    }

    public int getFirstColumn() {
        return firstColumn;
    }

    /** The text shown, or null. */
    public String getLabel() {
        return label;
    }

    /** The web or mail address, or "#" and the place in the workbook; null for a link of another kind. */
    public String getAddress() {
        // A parsed record can hold both; the address then wins and the location is not reported.
        if (address != null) {
            return address;
        }
        return location != null ? "#" + location : null;
    }

    @Override
    public short getSid() {
        return SID;
    }

    @Override
    public byte[] getData() {
        if (kept != null) {
            return kept;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = new byte[32];
        n.b(head, 0, firstRow);
        n.b(head, 2, lastRow);
        n.b(head, 4, firstColumn);
        n.b(head, 6, lastColumn);
        System.arraycopy(STD_LINK, 0, head, 8, 16);
        // The value 2 at offset 24 and the id at offset 8 are fixed; only the range, flags and
        // blocks vary.
        n.c(head, 24, 2);
        int flags = (label != null ? HAS_DISPLAY_NAME : 0) | (address != null ? HAS_MONIKER | ABSOLUTE : 0)
                | (location != null ? HAS_LOCATION : 0);
        n.c(head, 28, flags);
        out.write(head, 0, head.length);
        // Blocks follow in the order the reader consumes them; another order would shift every
        // offset it reads.
        if (label != null) {
            text(out, label, true);
        }
        if (address != null) {
            out.write(URL_MONIKER, 0, 16);
            text(out, address, false);
        }
        if (location != null) {
            text(out, location, true);
        }
        return out.toByteArray();
    }
}
