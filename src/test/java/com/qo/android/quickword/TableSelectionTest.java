/*
 * Checks how a table selection maps cells to grid column ranges when a cell spans columns, whether
 * a range is rectangular, and whether it covers the whole table or a whole row. It also checks how
 * the selection's start and end turn back into cell positions that lead to the cell's paragraph.
 */
package com.qo.android.quickword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qo.android.quickword.editors.TableSelection;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.e;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Rectangles of table cells and the cell paragraph their end leads to, over a table
 * whose first row has a cell spanning two grid columns.
 */
@RunWith(RobolectricTestRunner.class)
public class TableSelectionTest {

    /**
     * Adds a gridSpan property only for spans above 1, so single cells keep an empty tcPr.
     */
    private static String cell(String text, int span) {
        return "<w:tc><w:tcPr>" + (span > 1 ? "<w:gridSpan w:val=\"" + span + "\"/>" : "") + "</w:tcPr><w:p><w:r><w:t>"
                + text + "</w:t></w:r></w:p></w:tc>";
    }

    /**
     * Three grid columns. Row 0 has "AB" over columns 0 and 1, then "C1" in column 2. Row 1 has
     * one cell per column. An empty paragraph follows the table.
     */
    private static final String TABLE = "<w:tbl><w:tblGrid><w:gridCol w:w=\"1000\"/><w:gridCol w:w=\"1000\"/><w:gridCol w:w=\"1000\"/></w:tblGrid>"
            + "<w:tr>" + cell("AB", 2) + cell("C1", 1) + "</w:tr>"
            + "<w:tr>" + cell("A2", 1) + cell("B2", 1) + cell("C2", 1) + "</w:tr></w:tbl><w:p/>";

    /**
     * Points into the table at block 0, at offset 0 of the first paragraph of the given row and
     * cell.
     */
    private static TextPosition in(int row, int cell) {
        return new TextPosition(0, row, cell, new TextPosition(0, 0));
    }

    @Test
    public void rangesCoverTheGridColumnsOfTheirCells() throws Exception {
        e document = DocxModelTest.open(DocxModelTest.docx(TABLE, null));
        XTable table = (XTable) document.a(0);

        // The spanning cell 0 of row 0 covers grid columns 0 to 1.
        TableSelection merged = TableSelection.fromPosition(in(0, 0), table);
        assertEquals(0, merged.getStartGridIdx());
        assertEquals(1, merged.getEndGridIdx());

        // The range is given end first; the selection still comes out ordered as columns 1 to 2.
        TableSelection lower = TableSelection.fromRange(in(1, 2), in(1, 1), table);
        assertEquals(1, lower.getStartGridIdx());
        assertEquals(2, lower.getEndGridIdx());
        // the spanning cell above crosses the left edge of columns 1 to 2
        assertFalse(TableSelection.isRectangular(new TableSelection(in(0, 0), 0, 1, 1, 2), table));
        // Columns 0 to 1 match the spanning cell's edges exactly.
        assertTrue(TableSelection.isRectangular(new TableSelection(in(0, 0), 0, 1, 0, 1), table));

        TableSelection all = TableSelection.fromRange(in(0, 0), in(1, 2), table);
        assertTrue(TableSelection.coversWholeTable(all, table));
        assertFalse(TableSelection.coversWholeTable(lower, table));
        assertTrue(all.coversRow(table, 1));

        // Grid column 1 in row 1 maps back to cell index 1.
        TextPosition start = lower.getStartPosition(table);
        assertEquals(1, start.getRowIdx(0));
        assertEquals(1, start.getCellIdx(0));
        TextPosition end = lower.getEndPosition(table);
        assertEquals(2, end.getCellIdx(0));
        // The end sits after the last character of "C2", at offset 2.
        assertEquals(2, end.getCursorPos());

        // The end position's last item index selects the paragraph inside the cell.
        assertEquals("C2", ((org.apache.poi.xwpf.usermodel.XParagraph) table.getCell(end.getRowIdx(0), end.getCellIdx(0))
                .a(end.getLastItemIdx())).p());
    }
}
