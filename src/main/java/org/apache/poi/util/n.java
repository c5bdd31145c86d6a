package org.apache.poi.util;

/**
 * Reads and writes little-endian numbers in byte arrays.
 */
public final class n {

    private n() {
    }

    /** The signed short at offset. */
    public static short a(byte[] data, int offset) {
        return (short) ((data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8);
    }

    /** The unsigned byte at offset. */
    public static int h(byte[] data, int offset) {
        return data[offset] & 0xFF;
    }

    /** Writes value as a short at offset. */
    public static void a(byte[] data, int offset, short value) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >>> 8);
    }

    /** Writes value as a short at the start of data. */
    public static void a(byte[] data, short value) {
        a(data, 0, value);
    }

    /** Writes the low 16 bits of value at offset (an unsigned short). */
    public static void b(byte[] data, int offset, int value) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >>> 8);
    }

    /** Writes value as an int at offset. */
    public static void c(byte[] data, int offset, int value) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >>> 8);
        data[offset + 2] = (byte) (value >>> 16);
        data[offset + 3] = (byte) (value >>> 24);
    }

    /** The signed int at offset. */
    public static int c(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF) << 16
                | (data[offset + 3] & 0xFF) << 24;
    }

    /** The unsigned short at offset. */
    public static int b(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
    }

    /** The signed int at the start of data. */
    public static int c(byte[] data) {
        return c(data, 0);
    }

    /** Reads a little-endian int from the stream. */
    public static int c(java.io.InputStream in) throws java.io.IOException {
        final byte[] data = new byte[4];
        int read = 0;
        while (read < 4) {
            final int count = in.read(data, read, 4 - read);
            if (count < 0) {
                throw new java.io.EOFException("Unexpected end of stream");
            }
            read += count;
        }
        return c(data, 0);
    }
}
