/*
 * Parses the stream held since construction into the given container with an h built on that
 * container, then appends an empty XParagraph when the container's last block is an XTable; an
 * empty container gets nothing added.
 */
package org.apache.poi.xwpf.filter;

import java.io.InputStream;

import org.apache.poi.commonxml.io.BaseFilter;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XTable;

public final class DocumentFilter extends BaseFilter<org.apache.poi.xwpf.interfaces.a>
{
    private final InputStream input;

    public DocumentFilter(final InputStream input)
    {
        this.input = input;
    }

    @Override
    public final void apply(final org.apache.poi.xwpf.interfaces.a container)
    {
        final h storyParser = new h(container);
        storyParser.parseStubs(this.input);
        // The check on a() keeps the index a() - 1 used below from ever being -1.
        if (container.a() != 0)
        {
            // a document ending with a table gets an empty paragraph after it
            if (!(container.a(container.a() - 1) instanceof XTable))
            {
                XParagraph.isLegacy();
            }
            else
            {
                container.addBlock(new XParagraph(container, ""));
            }
        }
    }
}
