package org.apache.poi.util;

/**
 * Little-endian numbers in byte arrays (the readable name of n).
 */
public final class LittleEndian {

    private LittleEndian() {
    }

    public static void putShort(byte[] data, short value) {
        n.a(data, value);
    }
}
