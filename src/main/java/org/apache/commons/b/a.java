package org.apache.commons.b;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The bytes of one extracted part, kept in memory while the part's file is written (see b).
 */
public final class a {

    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    /** Adds the next bytes of the part. */
    public synchronized void write(byte[] bytes, int offset, int length) {
        data.write(bytes, offset, length);
    }

    /** A stream over the bytes kept so far. */
    public synchronized InputStream openStream() {
        return new ByteArrayInputStream(data.toByteArray());
    }
}
