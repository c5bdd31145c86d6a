/*
 * Part writers share a chain of three steps: write hands on to marshal, and marshal hands on to
 * writeContent, so a subclass can override the step it needs while callers still start at write.
 * The base writeContent throws, so a subclass that overrides none of the three fails on first use.
 * The class also keeps the word processing namespace table and writes it as the tail of a root
 * start tag.
 */
package org.apache.poi.commonxml.writer;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes one kind of content as the XML of a package part. Subclasses override write, marshal or
 * writeContent: write hands on to marshal, and marshal to writeContent.
 */
public abstract class BasePartWriter<T> {

    /**
     * Prefix and URI pairs in one flat array: each even index holds a prefix and the next index
     * holds its URI. writeNamespaces steps by two, so entries must be added in pairs.
     */
    private static final String[] WORD_NAMESPACES = {
        "wpc", "http://schemas.microsoft.com/office/word/2010/wordprocessingCanvas",
        "mc", "http://schemas.openxmlformats.org/markup-compatibility/2006",
        "o", "urn:schemas-microsoft-com:office:office",
        "r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships",
        "m", "http://schemas.openxmlformats.org/officeDocument/2006/math",
        "v", "urn:schemas-microsoft-com:vml",
        "wp14", "http://schemas.microsoft.com/office/word/2010/wordprocessingDrawing",
        "wp", "http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing",
        "w10", "urn:schemas-microsoft-com:office:word",
        "w", "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
        "w14", "http://schemas.microsoft.com/office/word/2010/wordml",
        "wpg", "http://schemas.microsoft.com/office/word/2010/wordprocessingGroup",
        "wpi", "http://schemas.microsoft.com/office/word/2010/wordprocessingInk",
        "wne", "http://schemas.microsoft.com/office/word/2006/wordml",
        "wps", "http://schemas.microsoft.com/office/word/2010/wordprocessingShape",
        "a", "http://schemas.openxmlformats.org/drawingml/2006/main",
        "pic", "http://schemas.openxmlformats.org/drawingml/2006/picture",
    };

    public void write(T content, OutputStream out) throws IOException {
        marshal(content, out);
    }

    public void marshal(T content, OutputStream out) throws IOException {
        writeContent(content, out);
    }

    /**
     * End of the chain: a subclass that keeps the default write and marshal must override this, or
     * the call throws an exception naming the concrete class.
     */
    public void writeContent(T content, OutputStream out) throws IOException {
        throw new UnsupportedOperationException(getClass().getName() + " writes no content of its own");
    }

    /**
     * Ends an open word processing root tag with the namespace declarations its parts use and the
     * closing '>'.
     */
    protected void writeNamespaces(OutputStream out) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < WORD_NAMESPACES.length; i += 2) {
            sb.append("xmlns:").append(WORD_NAMESPACES[i]).append("=\"").append(WORD_NAMESPACES[i + 1]).append("\" ");
        }
        // The caller must already have written the tag name and its other attributes without the
        // '>'. The prefixes listed here are both declared in the table, and the '>' appended here
        // closes the tag.
        sb.append("mc:Ignorable=\"w14 wp14\">");
        // Written as UTF-8 in one call; out is neither flushed nor closed here.
        out.write(sb.toString().getBytes("UTF-8"));
    }
}
