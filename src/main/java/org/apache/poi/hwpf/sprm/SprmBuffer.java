package org.apache.poi.hwpf.sprm;

import java.io.IOException;

import com.qo.android.multiext.JsonReader;
import com.qo.android.multiext.Persistent;
import com.qo.android.multiext.TagWriter;

/**
 * The property modifiers (sprms) of an object of the binary format, kept as their raw bytes so
 * that the object can be written back as it was read.
 */
public final class SprmBuffer implements Persistent {
    private byte[] buffer;

    public SprmBuffer() {
        this(new byte[0]);
    }

    public SprmBuffer(byte[] buffer) {
        this.buffer = buffer;
    }

    @Override
    public void readFrom(JsonReader reader) throws IOException {
        buffer = reader.readByteArray("buffer");
    }

    @Override
    public void writeTo(TagWriter writer) throws IOException {
        writer.writeByteArray(buffer, "buffer");
    }
}
