/*
 * Turns a container into plain text by walking its blocks in index order, sending each XParagraph
 * to one shared ParagraphTextWriter and descending into blocks that are themselves containers.
 */
package org.apache.poi.xwpf.text2;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.commonxml.writer.BasePartWriter;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.XParagraph;

public class DocumentTextWriter extends BasePartWriter<org.apache.poi.xwpf.interfaces.a>
{
    private ParagraphTextWriter paragraphWriter = new ParagraphTextWriter();

    @Override
    public void write(org.apache.poi.xwpf.interfaces.a container, OutputStream stream) throws IOException
    {
        writeBlocks(container, stream);
    }

    /**
     * Blocks that are neither XParagraph nor a container are skipped and add no text; the loop
     * bound container.a() is read again on every pass.
     */
    private void writeBlocks(org.apache.poi.xwpf.interfaces.a container, OutputStream stream) throws IOException
    {
        for (int i = 0; i < container.a(); i++)
        {
            XPOIBlock block = container.a(i);

            if (block instanceof XParagraph)
            {
                block.write(paragraphWriter, stream);
            }
            else if (block instanceof org.apache.poi.xwpf.interfaces.a)
            {
                // nested containers are written with this class's own block loop
                writeBlocks((org.apache.poi.xwpf.interfaces.a) block, stream);
            }
        }
    }
}
