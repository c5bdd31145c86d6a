/*
 * Writes each Writable from paragraph.f() through one RunTextWriter, then ends the paragraph with
 * CR LF.
 */
package org.apache.poi.xwpf.text2;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.commonxml.writer.BasePartWriter;
import org.apache.poi.commonxml.model.Writable;
import org.apache.poi.xwpf.usermodel.XParagraph;

public final class ParagraphTextWriter extends BasePartWriter
{
    private final RunTextWriter runWriter = new RunTextWriter();

    @Override
    public final void write(Object source, OutputStream stream) throws IOException
    {
        XParagraph paragraph = (XParagraph) source;

        for (Writable run : paragraph.f())
        {
            run.write(runWriter, stream);
        }

        // The line end is written even for a paragraph with no runs, so an empty paragraph yields
        // exactly the two bytes \r\n.
        stream.write('\r');
        stream.write('\n');
    }
}
