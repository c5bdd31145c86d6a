package org.apache.poi.poifsmapped.filesystem;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * A large document file mapped into memory for reading, held open until it is released.
 */
public final class m {

    private RandomAccessFile file;
    private MappedByteBuffer buffer;

    public m(File source) throws IOException {
        file = new RandomAccessFile(source, "r");
        try {
            buffer = file.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
        } catch (Throwable t) {
            try {
                file.close();
            } catch (IOException ex) {
                t.addSuppressed(ex);
            }
            file = null;
            throw t;
        }
    }

    /** The mapped bytes of the file. */
    public MappedByteBuffer getBuffer() {
        return buffer;
    }

    /** Releases the file. */
    public void release() {
        buffer = null;
        if (file != null) {
            try {
                file.close();
            } catch (IOException ex) {
                // the file was only read
            }
            file = null;
        }
    }
}
