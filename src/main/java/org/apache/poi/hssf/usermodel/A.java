package org.apache.poi.hssf.usermodel;

import org.apache.poi.ddf.EscherBlipRecord;

/**
 * Holds a blip record that may be null; a() then yields an empty array.
 */
public final class A {
    private final EscherBlipRecord a;

    A(EscherBlipRecord blip) {
        this.a = blip;
    }

    /**
     * @return the bytes of the blip record, or an empty array when there is no record
     */
    public final byte[] a() {
        // A new zero-length array is made on each call, so callers never get null.
        return a == null ? new byte[0] : a.getPicturedata();
    }
}
