package com.qo.android.filesystem;

import java.io.ByteArrayInputStream;

/**
 * Exposes {@link ByteArrayInputStream#buf}s internal byte array, so it can be read
 * without making a copy.
 */
public final class ExposedByteArrayInputStream extends ByteArrayInputStream {
    public ExposedByteArrayInputStream(byte[] byteArray) {
        super(byteArray);
    }

    /**
     * Get access to {@link ByteArrayInputStream#buf} byte[] directly.
     * 
     * @return Exposed {@link ByteArrayInputStream#buf} field. 
     */
    public byte[] getBuffer() {
        // Returns the whole array however much has been read; the read position is kept separately
        // in pos.
        return buf;
    }
}
