/*
 * Builds a BIFF record stream in memory for tests. Subclasses call rec to append records to the
 * shared stream, in the order of the calls. bytes and cat turn int literals and text into record
 * data. Each record is a little-endian two-byte id and two-byte length, followed by its data.
 */
package org.apache.poi.hssf;

import java.io.ByteArrayOutputStream;

/** The records of a Workbook stream that an .xls test writes: each with its id and length. */
public abstract class BiffWriter {

    protected final ByteArrayOutputStream stream = new ByteArrayOutputStream();

    protected void rec(int sid, int... bytes) {
        rec(sid, bytes(bytes));
    }

    protected void rec(int sid, byte[] data) {
        // write keeps only the low byte of its argument, so the id and the length each take
        // exactly two bytes. For example, rec(0x0A) with no data writes 0A 00 00 00.
        stream.write(sid & 0xFF);
        stream.write(sid >> 8);
        stream.write(data.length & 0xFF);
        stream.write(data.length >> 8);
        stream.write(data, 0, data.length);
    }

    protected static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int k = 0; k < values.length; k++) {
            out[k] = (byte) values[k];
        }
        return out;
    }

    protected static byte[] cat(int[] head, byte[] tail) {
        byte[] out = new byte[head.length + tail.length];
        for (int k = 0; k < head.length; k++) {
            out[k] = (byte) head[k];
        }
        System.arraycopy(tail, 0, out, head.length, tail.length);
        return out;
    }
}
