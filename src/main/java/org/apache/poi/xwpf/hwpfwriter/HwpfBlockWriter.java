/*
 * Writes a paragraph into the range j in two steps: first each run's text, with any pending text
 * flushed before a footnote mark, then one paragraph mark carrying the paragraph's style index,
 * list instance and level. table feeds each cell's paragraphs through paragraph and closes every
 * row with a row mark that carries the tableDefinition bytes, built from the cell widths. Writing
 * a run can add fonts to the model's font table. sectionProperties and indentation stand apart
 * from the rest, turning section and indentation values into bytes or setter calls.
 */
package org.apache.poi.xwpf.hwpfwriter;

import java.io.ByteArrayOutputStream;

import org.apache.poi.hwpf.usermodel.CharacterProperties;
import org.apache.poi.hwpf.usermodel.g;
import org.apache.poi.hwpf.usermodel.j;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.IndentationProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableRow;

/**
 * Writes paragraphs and tables of the document model into a part of a binary Word document, and
 * the model's section and indentation in the binary format's terms.
 */
public final class HwpfBlockWriter {

    private HwpfBlockWriter() {
    }

    /**
     * Writes a paragraph at the end of range: its runs, then its paragraph mark (the end of a
     * table cell for the last paragraph of a cell). part is 1 for the main text.
     */
    public static void paragraph(XParagraph paragraph, boolean endsCell, org.apache.poi.xwpf.usermodel.e model,
            org.apache.poi.hwpf.a document, j range, int part, Object container) {
        for (XCharacterRun run : paragraph.f()) {
            String text = run.c();
            // Empty runs write nothing at all, not even empty character properties.
            if (text == null || text.length() == 0) {
                continue;
            }
            // properties may be null here, which the clone at the footnote mark and the check in
            // fontsAndHighlight both allow for.
            CharacterProperties properties = android.support.v4.content.a.a(run.e());
            fontsAndHighlight(run.e(), model, properties);
            StringBuilder plain = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                // A character 2 outside the main text (part other than 1) falls to the next
                // branches and is dropped, because it is below space.
                if (ch == 2 && part == 1) {
                    // a footnote reference mark
                    flush(range, plain, properties);
                    if (document.getFootnoteReferences() != null) {
                        document.getFootnoteReferences().a(range.m());
                    }
                    // setSpecial goes on a separate object, so properties, which the rest of the
                    // run's text is flushed with, is left unchanged.
                    CharacterProperties mark = properties != null ? properties.clone() : new CharacterProperties();
                    mark.setSpecial(Boolean.TRUE);
                    range.a(String.valueOf(ch), mark);
                } else if (ch >= ' ' || ch == '\t') {
                    plain.append(ch);
                } else if (ch == '\n') {
                    // A newline inside a run is written as character 0x0B, so the paragraph itself
                    // is not ended.
                    plain.append((char) 0x0B);
                }
            }
            // Writes the text left after the last footnote mark, or the whole run when it has no
            // mark.
            flush(range, plain, properties);
        }
        g properties = android.support.v4.content.a.a(paragraph.c());
        // This applies only to a positive list id that the model's list map holds; any other id
        // leaves the properties without a list.
        if (paragraph.n() != null && paragraph.n().a() > 0 && model.C().containsKey(paragraph.n().a())) {
            // the lists are written in the order of their ids, each taking the next instance number
            properties.b(model.C().headMap(paragraph.n().a()).size() + 1);
            // A negative level is clamped to 0.
            properties.i((byte) Math.max(0, paragraph.n().getLevel()));
        }
        // Every paragraph of a table cell takes this, not only the last one that ends the cell.
        if (endsCell || container instanceof XTableCell) {
            properties.j((byte) 1);
        }
        // The mark is character 7 for a cell end and '\r' for an ordinary paragraph.
        range.a(properties, styleIndex(paragraph.c(), document), endsCell ? (char) 7 : '\r');
    }

    /**
     * Writes the pending text as one piece with the given properties and then empties the buffer.
     * With no pending text it writes nothing, so two footnote marks in a row don't produce an
     * empty piece.
     */
    private static void flush(j range, StringBuilder text, CharacterProperties properties) {
        if (text.length() > 0) {
            range.a(text.toString(), properties);
            text.setLength(0);
        }
    }

    /**
     * The position of a name here is the highlight byte. Index 0, "auto", is never matched, so
     * "red" gives 6 and "auto" leaves the highlight unset.
     */
    private static final String[] HIGHLIGHTS = {"auto", "black", "blue", "cyan", "green", "magenta", "red", "yellow",
            "white", "darkBlue", "darkCyan", "darkGreen", "darkMagenta", "darkRed", "darkYellow", "darkGray", "lightGray"};

    /**
     * Adds the run's fonts, as indexes of the model's font table (which the written document
     * takes over; a font missing from it is added), and its highlight.
     */
    private static void fontsAndHighlight(org.apache.poi.xwpf.usermodel.XCharacterProperties source,
            org.apache.poi.xwpf.usermodel.e model, CharacterProperties target) {
        if (source == null || target == null) {
            return;
        }
        org.apache.poi.xwpf.model.FontTable fonts = model.v();
        if (fonts != null) {
            // The order of these names matches the switch cases below: ascii, East Asian, other,
            // bidi.
            String[] names = {source.getFontName(), source.getFontNameFe(), source.getFontNameOther(), source.getFontNameBi()};
            for (int which = 0; which < names.length; which++) {
                String name = names[which];
                if (name == null || name.length() == 0) {
                    continue;
                }
                // A font the table lacks is added to the model's table itself. Being a
                // LinkedHashMap, the table puts it at the end and keeps the indexes of the earlier
                // fonts.
                if (fonts.a(name) == null) {
                    fonts.a(new org.apache.poi.xwpf.model.FontInfo(name));
                }
                // The name is certain to be present by now, so indexOf is not -1.
                short index = (short) fonts.b().indexOf(name);
                switch (which) {
                    case 0: target.b(index); break;
                    case 1: target.setFontEastAsia(index); break;
                    case 2: target.setFontOther(index); break;
                    default: target.setFontBi(index); break;
                }
            }
        }
        String highlight = source.T();
        // A highlight not in the list leaves the target's highlight unchanged.
        for (int i = 1; highlight != null && i < HIGHLIGHTS.length; i++) {
            if (highlight.equals(HIGHLIGHTS[i])) {
                target.setHighlight((byte) i);
            }
        }
    }

    /** Writes a table: each cell's paragraphs, each row closed by its row end. */
    public static void table(XTable table, org.apache.poi.xwpf.usermodel.e model, org.apache.poi.hwpf.a document,
            j range, int part, Object container) {
        for (XTableRow row : table.getRows()) {
            int cells = row.getCells().size();
            // edges holds running cell widths from 0. For widths 3000 and unset (2000 by default),
            // edges is {0, 3000, 5000}.
            int[] edges = new int[cells + 1];
            for (int c = 0; c < cells; c++) {
                XTableCell cell = row.getCells().get(c);
                int width = cell.getWidthValue() > 0 ? cell.getWidthValue() : 2000;
                edges[c + 1] = edges[c] + width;
                int count = cell.a();
                // wrote is true only when the last block is a paragraph. Blocks other than
                // paragraphs are not written here.
                boolean wrote = false;
                for (int k = 0; k < count; k++) {
                    XPOIBlock block = cell.a(k);
                    if (block instanceof XParagraph) {
                        paragraph((XParagraph) block, k == count - 1, model, document, range, part, cell);
                        wrote = k == count - 1;
                    }
                }
                // An empty cell, or one ending in a non-paragraph block, still gets a bare cell
                // mark with style 0, so the row keeps one mark per cell.
                if (!wrote) {
                    g properties = new g();
                    properties.j((byte) 1);
                    range.a(properties, 0, (char) 7);
                }
            }
            g rowEnd = new g();
            rowEnd.j((byte) 1);
            rowEnd.k((byte) 1);
            // The row mark follows the last cell's mark, and the table definition is passed with
            // it.
            range.a(rowEnd, 0, (char) 7, tableDefinition(edges));
        }
    }

    /** The sprm that gives a row's cells and their edges (sprmTDefTable). */
    private static byte[] tableDefinition(int[] edges) {
        int cells = edges.length - 1;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // One count byte, then a 2-byte edge for each of cells+1 edges, then 20 zero bytes for
        // each cell. For 2 cells that is 1 + 6 + 40 = 47, written as 48.
        int size = 1 + (cells + 1) * 2 + cells * 20;
        // The opcode is written low byte first, like the length that follows.
        out.write(0x08);
        out.write(0xD6);
        out.write(size + 1);
        out.write((size + 1) >>> 8);
        out.write(cells);
        for (int edge : edges) {
            // Each edge is written as its low 16 bits, low byte first, since write(int) keeps only
            // the low byte.
            out.write(edge);
            out.write(edge >>> 8);
        }
        out.write(new byte[cells * 20], 0, cells * 20);
        return out.toByteArray();
    }

    private static int styleIndex(XParagraphProperties properties, org.apache.poi.hwpf.a document) {
        if (properties == null || properties.getStyleId() == null) {
            return 0;
        }
        // Returns the first style whose k() matches the style id, either as it is or with its
        // spaces removed. It returns 0 when nothing matches or the paragraph has no style id, and
        // null entries are skipped.
        for (int istd = 0; istd < document.j().a(); istd++) {
            org.apache.poi.hwpf.model.Q style = document.j().a(istd);
            if (style != null && (properties.getStyleId().equals(style.k())
                    || properties.getStyleId().equals(style.k().replace(" ", "")))) {
                return istd;
            }
        }
        return 0;
    }

    /** The section sprms (SEPX) for the model's section: page size and margins. */
    public static byte[] sectionProperties(org.apache.poi.xwpf.usermodel.XSectionProperties section) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A null section gives an empty array, not null.
        if (section == null) {
            return out.toByteArray();
        }
        // Each entry is four bytes: the opcode and then the value, both low byte first, so only
        // the low 16 bits of a value are kept.
        sprm(out, 0xB01F, section.getPageWidth());
        sprm(out, 0xB020, section.getPageHeight());
        sprm(out, 0xB021, section.getLeftMargin());
        sprm(out, 0xB022, section.getRightMargin());
        sprm(out, 0x9023, section.getTopMargin());
        sprm(out, 0x9024, section.getBottomMargin());
        sprm(out, 0xB017, section.getHeaderDistance());
        sprm(out, 0xB018, section.getFooterDistance());
        // A three-byte entry is added only when the page is wider than it is tall.
        if (section.getPageWidth() > section.getPageHeight()) {
            out.write(0x1D);
            out.write(0x30);
            out.write(2);
        }
        return out.toByteArray();
    }

    /**
     * Writes op and value as two little-endian 16-bit halves, and any higher bits are dropped.
     */
    private static void sprm(ByteArrayOutputStream out, int op, int value) {
        out.write(op);
        out.write(op >>> 8);
        out.write(value);
        out.write(value >>> 8);
    }

    /** Sets the indentation of the paragraph properties. */
    public static void indentation(g target, IndentationProperties indentation) {
        // A null indentation, or a null side within it, leaves the target unchanged.
        if (indentation == null) {
            return;
        }
        if (indentation.getLeft() != null) {
            // Each value goes to two setters with the same number.
            target.d(indentation.getLeft().intValue());
            target.f(indentation.getLeft().intValue());
        }
        if (indentation.getRight() != null) {
            target.c(indentation.getRight().intValue());
            target.h(indentation.getRight().intValue());
        }
        if (indentation.getFirstLine() != null) {
            target.e(indentation.getFirstLine().intValue());
            target.g(indentation.getFirstLine().intValue());
        }
    }
}
