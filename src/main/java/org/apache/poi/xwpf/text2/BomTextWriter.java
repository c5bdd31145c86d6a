/*
 * Writes the UTF-8 byte order mark and then the plain text of the blocks through
 * DocumentTextWriter, but only when container.a() is positive, and closes the stream whenever it
 * returns normally, including when nothing was written.
 */
package org.apache.poi.xwpf.text2;

import java.io.IOException;
import java.io.OutputStream;


public final class BomTextWriter extends DocumentTextWriter
{
    @Override
    public final void write(org.apache.poi.xwpf.interfaces.a container, OutputStream stream) throws IOException
    {
        if (container.a() > 0)
        {
            // UTF-8 byte order mark
            stream.write(0xef);
            stream.write(0xbb);
            stream.write(0xbf);
            super.write(container, stream);
        }
        stream.close();
    }
}
