package org.apache.poi.xwpf.c;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.commonxml.writer.BasePartWriter;

/**
 * Base of the property writers: a node hands itself to the writer, which writes it as XML.
 */
public abstract class d extends BasePartWriter<Object> {

    public abstract void a(Object node, OutputStream out) throws IOException;

    @Override
    public void write(Object node, OutputStream out) throws IOException {
        a(node, out);
    }

    /** @return true when the value is not to be written: null or empty. */
    protected static boolean a(String value) {
        return value == null || value.length() == 0;
    }
}
