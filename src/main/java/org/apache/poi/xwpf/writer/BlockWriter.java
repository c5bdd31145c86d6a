package org.apache.poi.xwpf.writer;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XTable;

/**
 * Writes the blocks of a block collection (a note, a header, a cell) in order: tables through
 * TableWriter, paragraphs through ParagraphWriter; other blocks are skipped.
 */
public final class BlockWriter {

    private BlockWriter() {
    }

    public static void writeBlocks(final org.apache.poi.xwpf.interfaces.a blocks, final OutputStream out) throws IOException {
        for (int i = 0; i < blocks.a(); i++) {
            final XPOIBlock block = blocks.a(i);
            if (block instanceof XTable) {
                TableWriter.writeTable((XTable) block, out);
            } else if (block instanceof XParagraph) {
                ParagraphWriter.writeParagraph((XParagraph) block, out);
            }
        }
    }
}
