package org.apache.poi.xwpf.c;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xwpf.writer.DocumentWriter;

/**
 * Writes part of a document, such as the blocks on the clipboard, as a w:document of its own.
 * The blocks keep the style and numbering ids of the document they were taken from.
 */
public final class o extends DocumentWriter<org.apache.poi.xwpf.interfaces.a> {

    /** document is the one the blocks were taken from. */
    public o(final org.apache.poi.xwpf.usermodel.e document) {
    }

    /** Writes the blocks of the container to out. */
    public final void b(final org.apache.poi.xwpf.interfaces.a container, final OutputStream out) throws IOException {
        writeDocument(container, out);
    }
}
