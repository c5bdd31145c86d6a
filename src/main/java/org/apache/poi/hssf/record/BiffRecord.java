package org.apache.poi.hssf.record;

import org.apache.poi.util.n;

/**
 * A BIFF8 record of the Workbook stream: its id and its data. Data longer than 8224 bytes is
 * written on in CONTINUE records.
 */
public abstract class BiffRecord {

    public static final int MAX_DATA = 8224;
    public static final short CONTINUE = 0x3C;

    /** The record id. */
    public abstract short getSid();

    /** The record's data, without its header. */
    public abstract byte[] getData();

    /** The record with its header, as it stands in the stream. */
    public byte[] serialize() {
        return frame(getSid(), getData());
    }

    /** Frames data under sid, cut into CONTINUE records past MAX_DATA bytes. */
    public static byte[] frame(short sid, byte[] data) {
        int parts = Math.max(1, (data.length + MAX_DATA - 1) / MAX_DATA);
        byte[] out = new byte[data.length + 4 * parts];
        int from = 0;
        int pos = 0;
        for (int k = 0; k < parts; k++) {
            int len = Math.min(MAX_DATA, data.length - from);
            n.a(out, pos, k == 0 ? sid : CONTINUE);
            n.b(out, pos + 2, len);
            System.arraycopy(data, from, out, pos + 4, len);
            pos += 4 + len;
            from += len;
        }
        return out;
    }
}
