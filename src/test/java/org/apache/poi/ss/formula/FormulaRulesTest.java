package org.apache.poi.ss.formula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.record.formula.J;
import org.apache.poi.hssf.record.formula.K;
import org.apache.poi.hssf.record.formula.S;
import org.apache.poi.hssf.record.formula.eval.C;
import org.apache.poi.hssf.record.formula.eval.I;
import org.apache.poi.hssf.record.formula.eval.d;
import org.apache.poi.hssf.record.formula.eval.h;
import org.apache.poi.hssf.record.formula.eval.u;
import org.apache.poi.hssf.record.formula.j;
import org.apache.poi.hssf.record.formula.v;
import org.junit.Test;

/** Rules of the formula parser, evaluator and reference shifter, on a small workbook of the test. */
public class FormulaRulesTest {

    /** Sheets of cells given as numbers, texts, booleans or formulas starting with '='. */
    private static final class Book implements n {
        final List<String> names = new ArrayList<String>();
        final List<Map<Long, Object>> sheets = new ArrayList<Map<Long, Object>>();

        Book(String... sheetNames) {
            for (String name : sheetNames) {
                names.add(name);
                sheets.add(new HashMap<Long, Object>());
            }
        }

        Book put(int sheet, String cell, Object value) {
            j area = FormulaParser.parseArea(cell);
            sheets.get(sheet).put(((long) area.f() << 20) | area.a(), value);
            return this;
        }

        I eval(int sheet, String cell) {
            j area = FormulaParser.parseArea(cell);
            return new WorkbookEvaluator(this).a(b(sheet).a(area.f(), area.a()));
        }

        public int c(int externSheetIndex) { return externSheetIndex; }
        public int a(String sheetName) { return c(sheetName); }
        public org.apache.poi.ss.formula.h b(String name) { return null; }
        public int a(i sheet) { return ((Sheet) sheet).index; }
        public String a(int sheetIndex) { return names.get(sheetIndex); }
        public K d(String name) { return null; }
        public i b(int sheetIndex) { return sheetIndex < 0 || sheetIndex >= names.size() ? null : new Sheet(this, sheetIndex); }
        public k d(int externSheetIndex) { return null; }
        public int a(String workbookName, String sheetName) { return -1; }
        public int c(String sheetName) {
            for (int x = 0; x < names.size(); x++) {
                if (names.get(x).equalsIgnoreCase(sheetName)) {
                    return x;
                }
            }
            return -1;
        }
        public String a(K name) { return ""; }
        public String e(int definedNameIndex) { return ""; }
        public String a(J name) { return ""; }
        public org.apache.poi.ss.formula.h b(J name) { return null; }
        public S[] a(g cell) { return FormulaParser.a(((String) ((Cell) cell).value), this); }
        public boolean a() { return false; }
    }

    private static final class Sheet implements i {
        final Book book;
        final int index;

        Sheet(Book book, int index) {
            this.book = book;
            this.index = index;
        }

        public g a(int row, int column) {
            Object value = book.sheets.get(index).get(((long) row << 20) | column);
            return value == null ? null : new Cell(this, row, column, value);
        }
    }

    private static final class Cell implements g {
        final Sheet sheet;
        final int row;
        final int column;
        final Object value;

        Cell(Sheet sheet, int row, int column, Object value) {
            this.sheet = sheet;
            this.row = row;
            this.column = column;
            this.value = value;
        }

        public boolean b() { return (Boolean) value; }
        public int c() {
            if (value instanceof Double) {
                return 0;
            }
            if (value instanceof Boolean) {
                return 4;
            }
            return ((String) value).startsWith("=") ? 2 : 1;
        }
        public int d() { return column; }
        public int e() { return 0; }
        public double f() { return (Double) value; }
        public int g() { return row; }
        public i h() { return sheet; }
        public String i() { return (String) value; }
        public Object j() { return this; }
    }

    private static Object value(I v) {
        if (v instanceof u) {
            return ((u) v).b();
        }
        if (v instanceof C) {
            return ((C) v).c();
        }
        if (v instanceof d) {
            return ((d) v).a();
        }
        return h.b(((h) v).a());
    }

    private static Object calc(String formula) {
        Book book = new Book("Sheet1").put(0, "Z1", formula);
        return value(book.eval(0, "Z1"));
    }

    @Test
    public void operatorsBindByPrecedence() {
        assertEquals(7.0, calc("=1+2*3"));
        assertEquals(9.0, calc("=(1+2)*3"));
        assertEquals(5.0, calc("=10-2-3"));
        assertEquals(4.0, calc("=-2^2"));
        assertEquals(64.0, calc("=2^3^2"));
        assertEquals(0.1, calc("=5%*2"));
        assertEquals(Boolean.TRUE, calc("=1&2=\"12\""));
        assertEquals("a3", calc("=\"a\"&1+2"));
        assertEquals(Boolean.TRUE, calc("=\"abc\"<\"ABD\""));
        assertEquals(Boolean.TRUE, calc("=1<\"a\""));
    }

    @Test
    public void errorsAreValuesThatPassOn() {
        assertEquals("#DIV/0!", calc("=1/0"));
        assertEquals("#VALUE!", calc("=\"x\"+1"));
        assertEquals("#NUM!", calc("=SQRT(-1)"));
        assertEquals("#N/A", calc("=VLOOKUP(9,A1:B2,2,FALSE)"));
        Book book = new Book("Sheet1").put(0, "A1", 1.0).put(0, "A2", "=1/0").put(0, "A3", "=SUM(A1:A2)")
                .put(0, "A4", "=IF(ISERROR(A2),-1,A2)").put(0, "A5", "=A5+1");
        assertEquals("#DIV/0!", value(book.eval(0, "A3")));
        assertEquals(-1.0, value(book.eval(0, "A4")));
        assertEquals("#REF!", value(book.eval(0, "A5")));
    }

    @Test
    public void wrongFormulasAreRefused() {
        Book book = new Book("Sheet1");
        for (String wrong : new String[] {"=1+", "=SUM(1,2", "=\"open", "=)", "=Nosheet!A1"}) {
            try {
                FormulaParser.a(wrong, book);
                fail(wrong);
            } catch (FormulaParser.FormulaParseException expected) {
                assertFalse(wrong, expected instanceof FormulaParser.FormulaNameParseException);
            }
        }
        try {
            FormulaParser.a("=SUMM(A1)", book);
            fail();
        } catch (FormulaParser.FormulaNameParseException expected) {
            // an unknown function is a name error
        }
    }

    @Test
    public void rangesAndOtherSheets() {
        Book book = new Book("Sheet1", "My data").put(0, "A1", 1.0).put(0, "A2", 2.0).put(0, "A3", "three")
                .put(0, "A4", "=SUM(A1:A3)").put(1, "B2", 10.0).put(1, "B3", "=Sheet1!A4*2")
                .put(0, "C1", "=SUM('My data'!B2:B3)+COUNT(A1:A3)+COUNTA(A1:A3)")
                .put(0, "C2", "=VLOOKUP(2,A1:A3,1)").put(0, "C3", "=INDEX(A1:A3,2)+MATCH(2,A1:A3,0)");
        assertEquals(3.0, value(book.eval(0, "A4")));
        assertEquals(6.0, value(book.eval(1, "B3")));
        assertEquals(16.0 + 2 + 3, value(book.eval(0, "C1")));
        assertEquals(2.0, value(book.eval(0, "C2")));
        assertEquals(4.0, value(book.eval(0, "C3")));
        assertEquals("SUM('My data'!B2:B3)+COUNT(A1:A3)",
                FormulaRenderer.toFormulaString(book, FormulaParser.a("=sum( 'My data'!B2:B3 )+count(A1:A3)", book)));
    }

    @Test
    public void functionsOfTheListWork() {
        assertEquals(3.0, calc("=ROUND(2.5,0)"));
        assertEquals(-3.0, calc("=ROUND(-2.5,0)"));
        assertEquals("Hello World", calc("=PROPER(TRIM(\"  hello   world \"))"));
        assertEquals(2.0, calc("=FIND(\"b\",\"abc\")"));
        assertEquals(40179.0, calc("=DATE(2010,1,1)"));
        assertEquals(2010.0, calc("=YEAR(40179)"));
        assertEquals(60.0, calc("=DATE(1900,2,29)"));
        assertEquals(-1000.0, calc("=PMT(0,10,10000)"));
        assertEquals("$1,234.57", calc("=DOLLAR(1234.567)"));
        assertEquals(Boolean.TRUE, calc("=AND(TRUE,NOT(FALSE),OR(FALSE,1))"));
        assertEquals("$C$2", calc("=ADDRESS(2,3)"));
        assertEquals(1.0, calc("=MOD(-3,2)"));
    }

    @Test
    public void insertedAndDeletedRowsMoveReferences() {
        Book book = new Book("Sheet1", "Sheet2");
        S[] sum = FormulaParser.a("=SUM(A1:A3)+A3+$B$5", book);
        assertTrue(v.a(0, 1, 65535, 1).a(sum, 0));
        assertEquals("SUM(A1:A4)+A4+$B$6", FormulaRenderer.toFormulaString(book, sum));

        S[] other = FormulaParser.a("=Sheet1!A2+A2", book);
        assertTrue(v.a(0, 2, 65535, -1).a(other, 1));
        assertEquals("#REF!+A2", FormulaRenderer.toFormulaString(book, other));

        S[] columns = FormulaParser.a("=SUM(B1:D1)+C1", book);
        assertTrue(v.b(0, 2, 65535, -1).c(columns, 0));
        assertEquals("SUM(B1:C1)+#REF!", FormulaRenderer.toFormulaString(book, columns));
        assertTrue(v.b(0, 1, 65535, -1).d(FormulaParser.a("=B7", book), 0));
        assertFalse(v.b(0, 1, 65535, -1).d(FormulaParser.a("=C7", book), 0));
    }

    @Test
    public void sharedFormulasAndSheetRenamesRewriteReferences() {
        Book book = new Book("Sheet1", "Old name");
        org.apache.poi.hssf.record.formula.Ptg[] master = FormulaParser.a("=A1+$B$1+'Old name'!C3", book);
        assertEquals("A3+$B$1+'Old name'!C5",
                FormulaRenderer.toFormulaString(book, org.apache.poi.hssf.record.SharedFormulaShifter.a(master, 2, 0)));
        assertEquals("A1+$B$1+'Old name'!C3", FormulaRenderer.toFormulaString(book, master));
        assertEquals("SUM(New!A1:A2)&\"'Old name'!A1\"",
                org.apache.poi.ss.util.c.a("Old name", "New", "SUM('Old name'!A1:A2)&\"'Old name'!A1\""));
    }

    @Test
    public void pastedFormulasMoveTheirRelativeReferences() {
        Book book = new Book("Sheet1", "Sheet2");
        S[] copied = FormulaParser.a("=A1+$B$1+SUM(A1:B2)", book);
        v.a(copied, 2, 1, null);
        assertEquals("B3+$B$1+SUM(B3:C4)", FormulaRenderer.toFormulaString(book, copied));

        S[] refs = FormulaParser.a("=C3*2", book);
        org.apache.poi.ss.util.b cut = new org.apache.poi.ss.util.b(2, 2, 3, 3, 0);
        assertTrue(v.a(refs, 0, cut.d(), cut.e(), cut.f(), cut.i()));
        assertFalse(v.a(refs, 0, 5, 5, 6, 6));
        refs[0] = v.a(refs[0], 4, 0, cut);
        assertEquals("C7*2", FormulaRenderer.toFormulaString(book, refs));

        S[] moved = FormulaParser.a("=A1+Sheet2!B1", book);
        v.e(moved, 0);
        assertEquals("Sheet1!A1+Sheet2!B1", FormulaRenderer.toFormulaString(book, moved));
    }
}
