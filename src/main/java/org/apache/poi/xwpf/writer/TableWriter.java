/*
 * Serialises a table model as WordprocessingML straight to a stream as UTF-8 bytes. writeTable
 * writes tbl, then the table properties, then the grid column widths, then each row with its
 * properties and its cells in model order. The helpers are static and keep no state; they share
 * only the caller's stream, which is not flushed or closed here. Only the style id is escaped with
 * attr; numbers and the width type are written as they are.
 */
package org.apache.poi.xwpf.writer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.apache.poi.xwpf.usermodel.TableRowProperties;
import org.apache.poi.xwpf.usermodel.TypedWidth;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableProperties;
import org.apache.poi.xwpf.usermodel.XTableRow;

/**
 * Writes a table as w:tbl: its properties (style, width, look), its grid, and its rows with their
 * height and their cells with width, span, vertical merge, fill and blocks.
 */
public final class TableWriter {

    private TableWriter() {
    }

    private static void write(final OutputStream out, final String s) throws IOException {
        out.write(s.getBytes("UTF-8"));
    }

    private static String attr(final String value) {
        // Ampersands are replaced first, so the entities added by the later replacements are not
        // escaped again: a"b becomes a&quot;b, not a&amp;quot;b.
        return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    public static void writeTable(final XTable table, final OutputStream out) throws IOException {
        write(out, "<w:tbl>");
        write(table.getTableProperties(), out);
        write(out, "<w:tblGrid>");
        final ArrayList<Integer> grid = table.getGridColWidths();
        // A null grid still writes an empty tblGrid element.
        if (grid != null) {
            for (final Integer width : grid) {
                write(out, "<w:gridCol w:w=\"" + width + "\"/>");
            }
        }
        write(out, "</w:tblGrid>");
        for (final XTableRow row : table.getRows()) {
            write(out, "<w:tr>");
            write(row.getRowProperties(), out);
            for (final XTableCell cell : row.getCells()) {
                writeCell(cell, out);
            }
            write(out, "</w:tr>");
        }
        write(out, "</w:tbl>");
    }

    /** The table properties (tblPr); nothing for null. */
    public static void write(final XTableProperties properties, final OutputStream out) throws IOException {
        if (properties == null) {
            // Null properties still write an empty tblPr, so every table gets one.
            write(out, "<w:tblPr/>");
            return;
        }
        write(out, "<w:tblPr>");
        if (properties.getStyleId() != null) {
            write(out, "<w:tblStyle w:val=\"" + attr(properties.getStyleId()) + "\"/>");
        }
        final TypedWidth width = properties.getTypedWidth();
        // tblW is written only when a width value is present, and a missing type falls back to
        // dxa: a width of 5000 with no type gives w:w="5000" w:type="dxa".
        if (width != null && width.b() != null) {
            write(out, "<w:tblW w:w=\"" + width.b() + "\" w:type=\"" + (width.c() != null ? width.c() : "dxa") + "\"/>");
        }
        // The look is written as four uppercase hex digits: 1184 becomes 04A0.
        write(out, "<w:tblLook w:val=\"" + String.format("%04X", properties.getTableLook()) + "\"/>");
        write(out, "</w:tblPr>");
    }

    /** The row properties (trPr); nothing for null. */
    public static void write(final TableRowProperties properties, final OutputStream out) throws IOException {
        if (properties == null) {
            return;
        }
        write(out, "<w:trPr>");
        // A height of zero or less writes no trHeight and leaves an empty trPr.
        if (properties.getHeight() > 0) {
            write(out, "<w:trHeight w:val=\"" + properties.getHeight() + "\"/>");
        }
        write(out, "</w:trPr>");
    }

    private static void writeCell(final XTableCell cell, final OutputStream out) throws IOException {
        write(out, "<w:tc>");
        final TableCellProperties properties = cell.getProperties();
        if (properties != null) {
            android.support.v4.content.a.b(properties, out);
        }
        BlockWriter.writeBlocks(cell, out);
        // a cell must end with a paragraph
        if (cell.a() == 0 || !(cell.a(cell.a() - 1) instanceof org.apache.poi.xwpf.usermodel.XParagraph)) {
            // The empty paragraph goes after the cell's blocks, only when the test above fails.
            write(out, "<w:p/>");
        }
        write(out, "</w:tc>");
    }
}
