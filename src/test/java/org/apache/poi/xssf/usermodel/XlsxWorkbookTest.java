package org.apache.poi.xssf.usermodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.poi.ssf.b_2;
import org.apache.poi.ssf.o;
import org.apache.poi.ssf.util.MergedRegionManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.qo.android.filesystem.TempFileStorage;
import com.qo.android.quicksheet.XssfWorkbookLoader;

/**
 * An .xlsx workbook opens with its sheets, shows its cells with their number formats, takes an
 * edited cell and is saved and opened again with the new value.
 */
@RunWith(RobolectricTestRunner.class)
public class XlsxWorkbookTest {

    /**
     * Two sheets; the first has a number, a percentage (indented, with borders of no colour, as
     * other suites write them), a shared string and an inline string.
     */
    private static byte[] workbook() throws Exception {
        return XlsxFiles.workbook(new String[] {"Data", "Notes"}, new String[] {
            XlsxFiles.XML + "<worksheet xmlns=\"" + XlsxFiles.MAIN + "\" xmlns:r=\"" + XlsxFiles.REL + "\">"
                + "<dimension ref=\"A1:C2\"/><sheetData>"
                + "<row r=\"1\"><c r=\"A1\"><v>12</v></c><c r=\"B1\" s=\"1\"><v>0.25</v></c><c r=\"C1\" t=\"s\"><v>0</v></c></row>"
                + "<row r=\"2\"><c r=\"A2\" t=\"inlineStr\"><is><t>note</t></is></c></row>"
                + "</sheetData><mergeCells count=\"1\"><mergeCell ref=\"A3:B4\"/></mergeCells></worksheet>",
            XlsxFiles.XML + "<worksheet xmlns=\"" + XlsxFiles.MAIN + "\"><sheetData/></worksheet>"},
            XlsxFiles.XML + "<styleSheet xmlns=\"" + XlsxFiles.MAIN + "\">"
                + "<fonts count=\"2\"><font><sz val=\"11\"/><name val=\"Calibri\"/></font><font><b/><sz val=\"11\"/><name val=\"Calibri\"/></font></fonts>"
                + "<fills count=\"1\"><fill><patternFill patternType=\"none\"/></fill></fills>"
                + "<borders count=\"1\"><border><left/><right/><top/><bottom/><diagonal/></border></borders>"
                + "<cellStyleXfs count=\"1\"><xf numFmtId=\"0\" fontId=\"0\" fillId=\"0\" borderId=\"0\"/></cellStyleXfs>"
                + "<cellXfs count=\"2\"><xf numFmtId=\"0\" fontId=\"0\" fillId=\"0\" borderId=\"0\" xfId=\"0\"/>"
                + "<xf numFmtId=\"10\" fontId=\"1\" fillId=\"0\" borderId=\"0\" xfId=\"0\" applyNumberFormat=\"1\" applyFont=\"1\">"
                + "<alignment horizontal=\"general\" indent=\"2\"/></xf></cellXfs>"
                + "</styleSheet>",
            XlsxFiles.XML + "<sst xmlns=\"" + XlsxFiles.MAIN + "\" count=\"1\" uniqueCount=\"1\"><si><t>Total</t></si></sst>");
    }

    @Before
    public void storage() {
        TempFileStorage.cleanup();
        TempFileStorage.initStorage(RuntimeEnvironment.getApplication(), "qo");
    }

    /** Opens the bytes as the editor does: the .xlsx loader, the load, then the prepare steps. */
    private WorkbookDocument open(byte[] bytes) throws Exception {
        WorkbookDocument book = (WorkbookDocument) new XssfWorkbookLoader().load(new ByteArrayInputStream(bytes), null);
        book.setProgressListener((org.apache.poi.a.b) null);
        book.loadStylesAndTheme();
        book.loadSharedStrings();
        book.distributeDrawings();
        book.loadSheetFormulas();
        return book;
    }

    /**
     * The cellStyle elements of the styles part saved from a workbook of three cell style formats
     * and the named cell styles given, read back as another reader reads the part.
     */
    private org.w3c.dom.NodeList savedCellStyles(String cellStyles) throws Exception {
        WorkbookDocument book = open(XlsxFiles.workbook(new String[] {"Data"}, new String[] {
            XlsxFiles.XML + "<worksheet xmlns=\"" + XlsxFiles.MAIN + "\"><sheetData/></worksheet>"},
            XlsxFiles.XML + "<styleSheet xmlns=\"" + XlsxFiles.MAIN + "\">"
                + "<fonts count=\"1\"><font><sz val=\"11\"/><name val=\"Calibri\"/></font></fonts>"
                + "<fills count=\"1\"><fill><patternFill patternType=\"none\"/></fill></fills>"
                + "<borders count=\"1\"><border><left/><right/><top/><bottom/><diagonal/></border></borders>"
                + "<cellStyleXfs count=\"3\"><xf numFmtId=\"0\" fontId=\"0\" fillId=\"0\" borderId=\"0\"/>"
                + "<xf numFmtId=\"10\" fontId=\"0\" fillId=\"0\" borderId=\"0\"/><xf numFmtId=\"3\" fontId=\"0\" fillId=\"0\" borderId=\"0\"/></cellStyleXfs>"
                + "<cellXfs count=\"1\"><xf numFmtId=\"0\" fontId=\"0\" fillId=\"0\" borderId=\"0\" xfId=\"0\"/></cellXfs>"
                + cellStyles + "</styleSheet>", null));
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        book.write(saved);
        java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new ByteArrayInputStream(saved.toByteArray()));
        java.util.zip.ZipEntry entry = zip.getNextEntry();
        while (!entry.getName().equals("xl/styles.xml")) {
            entry = zip.getNextEntry();
        }
        return javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(zip)
                .getElementsByTagName("cellStyle");
    }

    private static b_2 cell(o sheet, int row, int column) {
        return sheet.getRow(row).getCell(column);
    }

    @Test
    public void opensShowsEditsSavesAndReopens() throws Exception {
        WorkbookDocument book = open(workbook());
        assertEquals(2, book.as_());
        assertEquals("Data", book.g_(0));
        assertEquals("Notes", book.g_(1));

        o sheet = book.getSheetAt(0);
        assertEquals("12", cell(sheet, 0, 0).A());
        assertEquals("25.00%", cell(sheet, 0, 1).A());
        assertEquals("Total", cell(sheet, 0, 2).q());
        assertEquals("note", cell(sheet, 1, 0).q());

        cell(sheet, 0, 0).a("42");
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        book.write(saved);

        WorkbookDocument again = open(saved.toByteArray());
        assertEquals("42", cell(again.getSheetAt(0), 0, 0).A());
        assertEquals("Total", cell(again.getSheetAt(0), 0, 2).q());
        assertEquals(2, cell(again.getSheetAt(0), 0, 1).D().h());
    }

    @Test
    public void mergedRegionsOfASheetCoverTheirCells() throws Exception {
        MergedRegionManager merged = new MergedRegionManager(open(workbook()).getSheetAt(0));
        assertTrue(merged.hasRegions());
        // Rows and columns counted from 1, as cell names count them.
        assertTrue(merged.isMergedCell(4, 2));
        assertTrue(merged.isMainCell(3, 1));
        assertFalse(merged.isMainCell(4, 2));
        assertFalse(merged.isMergedCell(5, 1));
        assertEquals(2, merged.getMergedRowSpan(3, 1));
        assertEquals(2, merged.getMergedColumnSpan(3, 1));
        assertEquals(3, merged.getMergedTopRow(4, 2));
        assertEquals("A3:B4", MergedRegionManager.formatRegion(MergedRegionManager.parseRegion("A3:B4", 0), false));
    }

    @Test
    public void sheetsAreAddedRenamedAndDeletedAndFrozenPanesKept() throws Exception {
        WorkbookDocument book = open(workbook());
        // The editor names new sheets with its sheet tab text.
        book.setSheetNamePrefix("Sheet");
        book.createSheet();
        assertEquals(3, book.as_());
        assertEquals("Sheet3", book.g_(2));
        book.setSheetName(2, "Totals");
        book.removeSheet(Integer.valueOf(1));
        assertEquals(2, book.as_());
        assertEquals("Totals", book.g_(1));
        // Freeze the top row of the first sheet.
        book.getSheetAt(0).freezePane(0, 1);
        assertTrue(book.getSheetAt(0).C());

        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        book.write(saved);
        WorkbookDocument again = open(saved.toByteArray());
        assertEquals(2, again.as_());
        assertEquals("Data", again.g_(0));
        assertEquals("Totals", again.g_(1));
        assertTrue(again.getSheetAt(0).C());
        assertEquals(1, again.getSheetAt(0).s().getEnd());
        assertEquals("12", cell(again.getSheetAt(0), 0, 0).A());
    }

    @Test
    public void insertedAndDeletedRowsMoveTheCellsBelow() throws Exception {
        WorkbookDocument book = open(workbook());
        o sheet = book.getSheetAt(0);
        // One row in front of the first: its cells move down a row.
        sheet.b(0, 0, false);
        assertEquals("12", cell(sheet, 1, 0).A());
        assertEquals("note", cell(sheet, 2, 0).q());
        // Deleting that row brings them back.
        sheet.g(0, 0);
        assertEquals("12", cell(sheet, 0, 0).A());
        assertEquals("note", cell(sheet, 1, 0).q());

        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        sheet.b(1, 0, false);
        book.write(saved);
        o again = open(saved.toByteArray()).getSheetAt(0);
        assertEquals("12", cell(again, 0, 0).A());
        assertEquals("note", cell(again, 2, 0).q());
    }

    @Test
    public void deletingAColumnLeavesTheColumnBeforeItItsOwnWidth() throws Exception {
        // Columns B and C are 20 wide.
        o sheet = open(XlsxFiles.workbook(new String[] {"Data"}, new String[] {
            XlsxFiles.XML + "<worksheet xmlns=\"" + XlsxFiles.MAIN + "\">"
                + "<cols><col min=\"2\" max=\"3\" width=\"20\" customWidth=\"1\"/></cols>"
                + "<sheetData><row r=\"1\"><c r=\"A1\"><v>1</v></c></row></sheetData></worksheet>"},
            XlsxFiles.XML + "<styleSheet xmlns=\"" + XlsxFiles.MAIN + "\">"
                + "<fonts count=\"1\"><font><sz val=\"11\"/><name val=\"Calibri\"/></font></fonts>"
                + "<fills count=\"1\"><fill><patternFill patternType=\"none\"/></fill></fills>"
                + "<borders count=\"1\"><border><left/><right/><top/><bottom/><diagonal/></border></borders>"
                + "<cellXfs count=\"1\"><xf numFmtId=\"0\" fontId=\"0\" fillId=\"0\" borderId=\"0\"/></cellXfs>"
                + "</styleSheet>", null)).getSheetAt(0);
        int plain = sheet.getColumnWidth(0);
        assertEquals(20 << 8, sheet.getColumnWidth(1));
        // Deleting column B: C, still 20 wide, comes in its place and A keeps its own width.
        sheet.f(1, 0);
        assertEquals(plain, sheet.getColumnWidth(0));
        assertEquals(20 << 8, sheet.getColumnWidth(1));
        assertEquals(plain, sheet.getColumnWidth(2));
    }

    @Test
    public void aBoldedCellKeepsItsOwnStyleThroughASave() throws Exception {
        WorkbookDocument book = open(workbook());
        b_2 a1 = cell(book.getSheetAt(0), 0, 0);
        // As the editor bolds a cell: a copy of its style, given to the cell, with a bold font.
        XPOIFont font = new XPOIFont((XPOIFont) a1.D().a(book));
        int style = book.addCellStyle(book.createCellStyle(a1.D()));
        a1.b(style);
        font.a(true);
        a1.D().a(font);
        assertEquals(700, a1.D().a(book).k());
        assertEquals(400, cell(book.getSheetAt(0), 1, 0).D().a(book).k());

        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        book.write(saved);
        WorkbookDocument again = open(saved.toByteArray());
        assertEquals(700, cell(again.getSheetAt(0), 0, 0).D().a(again).k());
        assertEquals(400, cell(again.getSheetAt(0), 1, 0).D().a(again).k());
        assertEquals("12", cell(again.getSheetAt(0), 0, 0).A());
    }

    @Test
    public void aBorderSetOnACellIsSavedWithIt() throws Exception {
        WorkbookDocument book = open(workbook());
        b_2 a1 = cell(book.getSheetAt(0), 0, 0);
        // As the border editor does: a copy of the style with borders of its own.
        org.apache.poi.ssf.d style = book.createCellStyle(a1.D());
        style.a(a1.D());
        a1.b(book.addCellStyle(style));
        a1.D().h((short) org.apache.poi.ssf.d.BORDER_THIN);
        a1.D().c(255, 0, 0, 255);
        assertEquals(org.apache.poi.ssf.d.BORDER_THIN, a1.D().l());
        assertEquals(org.apache.poi.ssf.d.BORDER_NONE, cell(book.getSheetAt(0), 1, 0).D().l());

        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        book.write(saved);
        WorkbookDocument again = open(saved.toByteArray());
        assertEquals(org.apache.poi.ssf.d.BORDER_THIN, cell(again.getSheetAt(0), 0, 0).D().l());
        assertEquals(org.apache.poi.ssf.d.BORDER_NONE, cell(again.getSheetAt(0), 1, 0).D().l());
    }

    @Test
    public void aStyleNameWithAnAmpersandAndQuotesIsSavedAsItsText() throws Exception {
        org.w3c.dom.NodeList styles = savedCellStyles("<cellStyles count=\"2\"><cellStyle name=\"Normal\" xfId=\"0\" builtinId=\"0\"/>"
                + "<cellStyle name=\"Profit &amp; &quot;Loss&quot; &lt;Q1&gt;\" xfId=\"1\"/></cellStyles>");
        assertEquals(2, styles.getLength());
        assertEquals("Profit & \"Loss\" <Q1>", ((org.w3c.dom.Element) styles.item(1)).getAttribute("name"));
    }

    @Test
    public void namedStylesOfAnyCellStyleFormatAreAllSaved() throws Exception {
        // Total names the third cell style format, not the second.
        org.w3c.dom.NodeList styles = savedCellStyles("<cellStyles count=\"2\"><cellStyle name=\"Normal\" xfId=\"0\" builtinId=\"0\"/>"
                + "<cellStyle name=\"Total\" xfId=\"2\" builtinId=\"25\"/></cellStyles>");
        assertEquals(2, styles.getLength());
        assertEquals("2", ((org.w3c.dom.Element) styles.item(0).getParentNode()).getAttribute("count"));
        assertEquals("Total", ((org.w3c.dom.Element) styles.item(1)).getAttribute("name"));
        assertEquals("2", ((org.w3c.dom.Element) styles.item(1)).getAttribute("xfId"));
    }
}
