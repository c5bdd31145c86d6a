/*
 * Loads a word package into the document by finding related parts by relationship type and reading
 * each in a fixed order: font table, theme, numbering, footnotes, endnotes, styles and settings,
 * with the main container stream last. Absent parts are skipped, except that a missing font table
 * falls back to the default table and a missing styles part runs a DefaultStyle instead. An
 * IOException from any step stops the remaining reads and is printed, and the trailing-table check
 * still runs afterwards.
 */
package org.apache.poi.xwpf.filter;

import java.io.IOException;

import org.apache.poi.commonxml.container.ContainerPart;
import org.apache.poi.commonxml.io.BaseFilter;
import org.apache.poi.xwpf.model.DefaultStyle;
import org.apache.poi.xwpf.model.FontTable;
import org.apache.poi.xwpf.model.Theme2;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XTable;

/**
 * Filter that loads the parts of a word document package.
 */
public final class PackageLoadFilter extends BaseFilter<org.apache.poi.xwpf.usermodel.e>
{
    @Override
    public final void apply(final org.apache.poi.xwpf.usermodel.e document)
    {
        // One try covers every part, so a failure while reading, for example, the theme also skips
        // numbering, notes, styles, settings and the body.
        try
        {
            // Parse font table
            ContainerPart part = document.getContainer().getPartByType(
                    "http://schemas.openxmlformats.org/officeDocument/2006/relationships/fontTable");
            // The default table is fetched up front: it is passed to load as the first argument
            // when a font table part exists, and set unchanged when it does not.
            final FontTable fontTable = FontTable.getDefault();
            document.setFontTable(part != null ? FontTable.load(fontTable, part.openStream()) : fontTable);

            // Parse theme
            part = document.getContainer().getPartByType(
                    "http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme");
            if (part != null)
            {
                document.setTheme(Theme2.load(part.openStream()));
            }

            // read the numbering stubs
            part = document.getContainer().getPartByType(
                    "http://schemas.openxmlformats.org/officeDocument/2006/relationships/numbering");
            if (part != null)
            {
                // The numbering part is read with the WordprocessingFilter handler set built on
                // this document, not with the h parser used for notes and body.
                final WordprocessingFilter numberingStubReader = new WordprocessingFilter(document);
                numberingStubReader.parseStubs(part.openStream());
            }

            part = document.getContainer().getPartByType(
                    "http://schemas.openxmlformats.org/officeDocument/2006/relationships/footnotes");
            if (part != null)
            {
                // parse the notes with their part set on the document, then set the container again
                document.setPart(part);

                final h storyParser = new h(document);
                storyParser.parseStubs(part.openStream());
                document.setPart(document.getContainer());
            }

            part =
                    document.getContainer().getPartByType(
                            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/endnotes");
            if (part != null)
            {
                // parse the notes with their part set on the document, then set the container again
                document.setPart(part);

                final h storyParser = new h(document);
                storyParser.parseStubs(part.openStream());
                document.setPart(document.getContainer());
            }

            part = document.getContainer().getPartByType(
                    "http://schemas.openxmlformats.org/officeDocument/2006/relationships/styles");
            if (part != null)
            {
                final StylesFilter stylesFilter = new StylesFilter();
                stylesFilter.parseStubs(part.openStream());
            }
            else
            {
                // Without a styles part, a fresh DefaultStyle has onChildrenRead called on it
                // directly in place of parsing.
                final DefaultStyle ds = new DefaultStyle();
                ds.onChildrenRead();
            }

            part = document.getContainer().getPartByType(
                    "http://schemas.openxmlformats.org/officeDocument/2006/relationships/settings");
            if (part != null)
            {
                final ContextFilter contextFilter = new ContextFilter(document);
                contextFilter.parseStubs(part.openStream());
            }

            // The main document stream is parsed last, after every auxiliary part above has been
            // read.
            final h storyParser = new h(document);
            storyParser.parseStubs(document.getContainer().openStream());
        }
        catch (final IOException e)
        {
            e.printStackTrace();
        }

        // a document ending with a table gets an empty paragraph after it
        if (document.a() == 0 || !(document.a(document.a() - 1) instanceof XTable))
        {
            XParagraph.isLegacy();
        }
        else
        {
            document.addBlock(new XParagraph(document, ""));
        }
    }
}
