package org.apache.poi.xwpf.text2;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.commonxml.writer.BasePartWriter;
import org.apache.poi.xwpf.usermodel.XCharacterRun;

public final class RunTextWriter extends BasePartWriter
{

    @Override
    public final void write(Object source, OutputStream stream) throws IOException
    {
        XCharacterRun run = (XCharacterRun) source;

        String text = run.c();
        if (text != null && text.length() > 0)
        {
            // a run holding only the \u0001 character is not written
            boolean imageFound = text.length() == 1 && text.charAt(0) == (char) 1;
            if (!imageFound)
            {
                stream.write(run.c().getBytes("UTF-8"));
            }
        }
    }
}
