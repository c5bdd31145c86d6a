package org.apache.poi.xssf.usermodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import com.qo.android.quicksheet.formula.FormulaValidator;

import org.apache.poi.ssf.ReferenceTracker;
import org.apache.poi.ssf.b_2;
import org.apache.poi.ssf.o;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Formulas of an .xlsx workbook the test makes: computed, recomputed, checked, shifted and saved. */
@RunWith(RobolectricTestRunner.class)
public class FormulaJobsTest {
    /** A workbook of two sheets: Sheet1 A1:A3 = 1, 2, 3 and A4 = SUM(A1:A3) (typed "n", as other suites write it); Sheet2 A1 = Sheet1!A4*2. */
    private static byte[] workbook() throws IOException {
        return XlsxFiles.workbook(new String[] {"Sheet1", "Sheet2"}, new String[] {
            XlsxFiles.XML + "<worksheet xmlns=\"" + XlsxFiles.MAIN + "\"><sheetData>"
                + "<row r=\"1\"><c r=\"A1\"><v>1</v></c></row><row r=\"2\"><c r=\"A2\"><v>2</v></c></row>"
                + "<row r=\"3\"><c r=\"A3\"><v>3</v></c></row><row r=\"4\"><c r=\"A4\" t=\"n\"><f>SUM(A1:A3)</f><v>0</v></c></row>"
                + "<row r=\"5\"><c r=\"A5\"><f>A4/0</f><v>0</v></c></row>"
                + "<row r=\"6\"><c r=\"A6\"><f>TODAY()</f><v>0</v></c></row>"
                + "</sheetData></worksheet>",
            XlsxFiles.XML + "<worksheet xmlns=\"" + XlsxFiles.MAIN
                + "\"><sheetData><row r=\"1\"><c r=\"A1\"><f>Sheet1!A4*2</f><v>0</v></c></row></sheetData></worksheet>"},
            XlsxFiles.XML + "<styleSheet xmlns=\"" + XlsxFiles.MAIN + "\">"
                + "<fonts count=\"1\"><font><sz val=\"11\"/><name val=\"Calibri\"/></font></fonts>"
                + "<fills count=\"1\"><fill><patternFill patternType=\"none\"/></fill></fills>"
                + "<borders count=\"1\"><border><left/><right/><top/><bottom/><diagonal/></border></borders>"
                + "<cellStyleXfs count=\"1\"><xf numFmtId=\"0\" fontId=\"0\" fillId=\"0\" borderId=\"0\"/></cellStyleXfs>"
                + "<cellXfs count=\"1\"><xf numFmtId=\"0\" fontId=\"0\" fillId=\"0\" borderId=\"0\" xfId=\"0\"/></cellXfs>"
                + "</styleSheet>", null);
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private WorkbookDocument open(byte[] file) throws IOException {
        WorkbookDocument workbook = new WorkbookDocument(new ByteArrayInputStream(file),
                new org.apache.poi.commonxml.b.a(folder.newFolder().getPath()), null);
        workbook.setProgressListener((org.apache.poi.a.b) null);
        workbook.loadStylesAndTheme();
        workbook.loadSharedStrings();
        return workbook;
    }

    private static b_2 cell(WorkbookDocument workbook, int sheet, int row, int column) {
        o s = workbook.getSheetAt(sheet);
        return s.getRow(row).getCell(column);
    }

    private static void recalculate(WorkbookDocument workbook, b_2 edited) {
        ReferenceTracker tracker = new ReferenceTracker();
        workbook.setFormulaTracker(tracker);
        workbook.getFormulaTracker().a(workbook, edited);
    }

    @Test
    public void sumComputesAndFollowsAnEditedPrecedent() throws IOException {
        WorkbookDocument workbook = open(workbook());
        recalculate(workbook, null);
        assertEquals(6.0, cell(workbook, 0, 3, 0).o(), 0);
        assertEquals("#DIV/0!", cell(workbook, 0, 4, 0).q());

        b_2 a2 = cell(workbook, 0, 1, 0);
        a2.a(10.0);
        recalculate(workbook, a2);
        assertEquals(14.0, cell(workbook, 0, 3, 0).o(), 0);
    }

    @Test
    public void referenceToAnotherSheetComputes() throws IOException {
        WorkbookDocument workbook = open(workbook());
        recalculate(workbook, null);
        assertEquals(12.0, cell(workbook, 1, 0, 0).o(), 0);
    }

    @Test
    public void wrongFormulaIsRefusedByTheValidator() throws IOException {
        WorkbookDocument workbook = open(workbook());
        assertFalse(FormulaValidator.validate("=SUMM(A1:A3)", workbook).isValid());
        assertFalse(FormulaValidator.validate("=SUM(A1:A3", workbook).isValid());
        assertTrue(FormulaValidator.validate("=SUM(Sheet2!A1,A1:A3)", workbook).isValid());
    }

    @Test
    public void cachedValuesAreWrittenOnSaveAndReadBack() throws IOException {
        WorkbookDocument workbook = open(workbook());
        recalculate(workbook, null);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        workbook.write(saved);

        WorkbookDocument reopened = open(saved.toByteArray());
        assertEquals(6.0, cell(reopened, 0, 3, 0).o(), 0);
        assertEquals("SUM(A1:A3)", cell(reopened, 0, 3, 0).m());
        assertEquals(12.0, cell(reopened, 1, 0, 0).o(), 0);
    }

    @Test
    public void insertingARowAboveMovesTheReferences() throws IOException {
        WorkbookDocument workbook = open(workbook());
        workbook.getSheetAt(0).b(0, 0, false);
        assertEquals("SUM(A2:A4)", cell(workbook, 0, 4, 0).m());
        assertEquals("Sheet1!A5*2", cell(workbook, 1, 0, 0).m());
        recalculate(workbook, null);
        assertEquals(12.0, cell(workbook, 1, 0, 0).o(), 0);
    }

    @Test
    public void volatileFormulasAreComputedByThePendingCellRecalculator() throws IOException {
        org.apache.poi.hssf.usermodel.FormulaRecalculator.clearPendingCells();
        WorkbookDocument workbook = open(workbook());
        FormulaRecalculator.getInstance().recalculate(workbook);
        double today = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.of(1899, 12, 30), java.time.LocalDate.now());
        assertEquals(today, cell(workbook, 0, 5, 0).o(), 0);
        assertEquals(0.0, cell(workbook, 0, 3, 0).o(), 0);
    }
}
