package com.qo.android.filesystem;

import java.io.ByteArrayOutputStream;

/**
 * Exposes {@link ByteArrayOutputStream#buf}s internal byte array, that way when can avoid
 * using {@link ByteArrayOutputStream#toByteArray()}, which creates a copy of the existing array,
 * when quite often you don't need a copy! 
 */
public final class ExposedByteArrayOutputStream extends ByteArrayOutputStream {
    public ExposedByteArrayOutputStream() {}

    /**
     * Always starts with a 32 KB buffer; the requested size is ignored.
     */
    public ExposedByteArrayOutputStream(int size) {
        // 512 << 6 = 32768 bytes.
        super(512 << 6);
    }

    /**
     * Get access to {@link ByteArrayOutputStream#buf} byte[] directly.
     * 
     * @return Exposed {@link ByteArrayOutputStream#buf} field. 
     */
    public byte[] getBuffer() {
        // The array is usually longer than the data written; only the first size() bytes are
        // valid.
        return buf;
    }
}
