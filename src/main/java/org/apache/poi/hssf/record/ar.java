package org.apache.poi.hssf.record;

import java.util.Arrays;

import org.apache.poi.util.n;

/**
 * XF (0xE0): a cell or style format: its font index, number format index, protection,
 * alignment, borders and fill, in 20 bytes.
 */
public final class ar extends bM {

    public static final short SID = 0xE0;
    private byte[] data;

    public ar(byte[] data) {
        this.data = data.length >= 20 ? data : Arrays.copyOf(data, 20);
    }

    /** The font index. */
    public short b() {
        return n.a(data, 0);
    }

    /** The number format index. */
    public short e() {
        return n.a(data, 2);
    }

    /** Sets the number format index. */
    public void e(short format) {
        n.a(data, 2, format);
    }

    /** Takes over all the format of the other record. */
    public void a(ar other) {
        data = other.data.clone();
    }

    @Override
    public short getSid() {
        return SID;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ar && Arrays.equals(data, ((ar) obj).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
