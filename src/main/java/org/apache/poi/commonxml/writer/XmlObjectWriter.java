package org.apache.poi.commonxml.writer;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A part writer for the nodes of a word processing model; nodes hand themselves to it through
 * XPOIStubObject.write.
 */
public abstract class XmlObjectWriter extends BasePartWriter<Object> {

    @Override
    public abstract void write(Object node, OutputStream out) throws IOException;
}
