/*
 * Streams a document body as XML. writeDocument writes the XML declaration and the w:document root
 * with its namespaces, then walks the container's blocks by index. Tables go to TableWriter and
 * paragraphs go to writeBlock, which subclasses may override. After the blocks, if the container
 * is a document whose N() value is non-null, that value is written before the body and root close.
 * Any failure, checked or not, is rethrown unchanged.
 */
package org.apache.poi.xwpf.writer;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.commonxml.writer.BasePartWriter;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XTable;

public abstract class DocumentWriter<T> extends BasePartWriter<T> {
    protected final void writeDocument(final org.apache.poi.xwpf.interfaces.a container, final OutputStream ioStream) {
        try {
            // One paragraph writer is created per call and shared by every paragraph in the body.
            final ParagraphWriter paragraphWriter = new ParagraphWriter();

            ioStream.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>".getBytes());
            ioStream.write("<w:document ".getBytes());
            writeNamespaces(ioStream);
            ioStream.write("<w:body>".getBytes());

            int i = 0;

            // container.a() is read again on each pass as the loop bound; null blocks and blocks
            // that are neither tables nor paragraphs are skipped without output.
            while (i < container.a()) {
                final XPOIBlock nextBlock = container.a(i);

                if (nextBlock != null) {
                    if (nextBlock instanceof XTable) {
                        TableWriter.writeTable((XTable) nextBlock, ioStream);
                    } else if (nextBlock instanceof XParagraph) {
                        writeBlock(ioStream, paragraphWriter, nextBlock);
                    }
                }

                i++;
            }

            // This check runs only after every block has been written, so its output lands just
            // before the closing body tag.
            if (container instanceof org.apache.poi.xwpf.usermodel.e && ((org.apache.poi.xwpf.usermodel.e) container).N() != null) {
                android.support.v4.content.a.a(((org.apache.poi.xwpf.usermodel.e) container).N(), ioStream);
            }

            ioStream.write("</w:body>".getBytes());
            ioStream.write("</w:document>".getBytes());
        } catch (Throwable e) {
            // The throw keyword here only satisfies the compiler, because sneakyThrow throws
            // before returning.
            throw sneakyThrow(e);
        }
    }

    /**
     * Default hook: the block writes itself with the shared paragraph writer.
     */
    protected void writeBlock(final OutputStream ioStream, final ParagraphWriter paragraphWriter, final XPOIBlock nextBlock) throws IOException {
        nextBlock.write(paragraphWriter, ioStream);
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws E {
        throw (E) thrown;
    }
}
