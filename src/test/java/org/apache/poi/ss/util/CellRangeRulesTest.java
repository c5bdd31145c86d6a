package org.apache.poi.ss.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.apache.poi.hssf.util.CellReference;
import org.junit.Test;

/** Rules of cell ranges and cell references that selections and merged regions rest on. */
public class CellRangeRulesTest {

    @Test
    public void rangeNormalisesAndTestsCells() {
        b range = new b(4, 3, 1, 1, 0);
        b n = range.a();
        assertEquals(1, n.d());
        assertEquals(1, n.e());
        assertEquals(4, n.f());
        assertEquals(3, n.i());
        assertEquals("B2:D5", n.s());
        assertEquals(4, n.g());
        assertEquals(3, n.h());
        assertTrue(n.a(new a(2, 2, 0)));
        assertFalse(n.a(new a(5, 2, 0)));
        assertTrue(n.b(new b(4, 3, 9, 9, 0)));
        assertFalse(n.b(new b(5, 0, 9, 9, 0)));
        assertTrue(n.a(new b(2, 2, 3, 3, 0)));
        assertFalse(n.a(new b(2, 2, 3, 4, 0)));
        List<a> cells = new b(0, 0, 1, 1, 0).q();
        assertEquals(4, cells.size());
        assertEquals("B2", cells.get(3).d());
        assertEquals("A1", new b(0, 0, 0).s());
    }

    @Test
    public void formatSetsTheWholeRowAndColumnLimits() {
        SpreadSheetFormat.a().a(SpreadSheetFormat.SSFormat.XLS);
        assertEquals(65535, b.b_3);
        assertEquals(255, b.a_3);
        assertTrue(new b(0, 2, b.b_3, 2, 0).u());
        assertTrue(b.g(7, 0).t());
        SpreadSheetFormat.a().a(SpreadSheetFormat.SSFormat.XLSX);
        assertEquals(1048575, b.b_3);
        assertEquals(16383, b.a_3);
        assertFalse(new b(0, 2, 65535, 2, 0).u());
    }

    @Test
    public void cellReferencesParseSheetAndAbsoluteMarks() {
        CellReference ref = new CellReference("'My sheet'!$AB$12");
        assertEquals("My sheet", ref.getSheetName());
        assertEquals(11, ref.getRow());
        assertEquals(27, ref.getCol());
        assertTrue(ref.isRowAbsolute());
        assertEquals("C3", new CellReference("C3").formatAsString());
        try {
            new CellReference("3C");
            throw new AssertionError("bad reference accepted");
        } catch (CellReference.NotSupportCellReferenceException expected) {
        }
    }
}
