/*
 * Tests formula entry in the spreadsheet editor. Each test copies the fixture workbook to a
 * temporary file and opens it through QuicksheetStartTest.open. It then types into the formula bar
 * or the cell editor and waits for the cell values to follow. QuicksheetJobsTest also uses the
 * static helper shown. Rows and columns are zero-based, so row 5, column 1 is B6.
 */
package com.qo.android.quicksheet;

import static com.qo.android.quicksheet.QuicksheetStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lormelio.android.R;
import com.qo.android.quicksheet.utils.FunctionInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.apache.poi.ss.util.b;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Formulas typed into the formula bar of the spreadsheet editor, on the workbook of
 * {@link QuicksheetStartTest} (sheet "Data": B2 1.5, B3 2, B4 2; sheet "Other": A1 7).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormulaEditingJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A fresh copy for each test, inside the rule's folder, so the edits and saves of one test
     * never reach another.
     */
    private Quicksheet start() throws Exception {
        File file = folder.newFile("book.xlsx");
        Files.write(file.toPath(), QuicksheetStartTest.xlsx());
        return QuicksheetStartTest.open(file);
    }

    /** The text the grid draws for a cell of the active sheet: a formula cell's value. */
    static String shown(Quicksheet quicksheet, int row, int column) {
        QSCell2003 cell = quicksheet.documentController.getCell(row, column);
        // Either the cell wrapper or its inner cell may be null for a cell never written; both
        // cases give "", which the tests compare against for empty cells.
        return cell == null || cell.getCell() == null ? "" : cell.getCell().A();
    }

    /** Selects the cell, types the text into the formula bar and presses Enter. */
    static void type(Quicksheet quicksheet, int row, int column, String text) {
        // A one-cell range from (row, column) to itself, so the bar edits exactly that cell.
        quicksheet.documentController.applySelection(new b(row, column, row, column, 0));
        FormulaBarController bar = quicksheet.getFormulaBar();
        bar.setText(text);
        // Only the key-down Enter is sent, straight to the bar's key handler, which commits the
        // text to the selected cell.
        bar.onKey(bar.getFormulaBarView(), KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void aSumShowsAndFollowsAnEditedCell() throws Exception {
        Quicksheet quicksheet = start();
        type(quicksheet, 5, 1, "=SUM(B2:B4)");
        // B2:B4 sum to 1.5 + 2 + 2 = 5.5. Once B3 becomes 10 the sum is 1.5 + 10 + 2 = 13.5, so
        // the formula must follow the edit without being typed again.
        waitFor(() -> "5.5".equals(shown(quicksheet, 5, 1)));
        type(quicksheet, 2, 1, "10");
        waitFor(() -> "13.5".equals(shown(quicksheet, 5, 1)));
    }

    @Test
    public void aReferenceToAnotherSheetComputes() throws Exception {
        Quicksheet quicksheet = start();
        // A formula the file holds without a cached value is computed once the workbook is loaded.
        waitFor(() -> "21".equals(quicksheet.documentController.getCell(0, 1, 1, false).getCell().A()));
        type(quicksheet, 5, 3, "=Other!A1*2");
        // Other!A1 holds 7, so D6 shows 7 * 2 = 14.
        waitFor(() -> "14".equals(shown(quicksheet, 5, 3)));
    }

    @Test
    public void aWrongFormulaShowsTheValidatorsMessage() throws Exception {
        Quicksheet quicksheet = start();
        // SUMM is not a function name, so the dialog's message must be the incorrect_fn_name
        // string and B6 must stay empty.
        type(quicksheet, 5, 1, "=SUMM(B2:B4)");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(quicksheet.getString(R.string.incorrect_fn_name), message.getText().toString());
        assertEquals("", shown(quicksheet, 5, 1));
        // The formula stays open for mending; a touch on the grid meanwhile is taken as usual.
        View grid = quicksheet.findViewById(R.id.sheet);
        // A down and an up 40 ms apart at (100, 100) while the formula is still pending. There is
        // no assertion after them, so the test passes as long as the grid handles the touch
        // without throwing.
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void anArrowKeyAfterAWrongFormulaInTheCellLeavesTheCellAsItWas() throws Exception {
        Quicksheet quicksheet = start();
        InlineEditor cellEditor = quicksheet.getWorkbookController().getCellEditor();
        cellEditor.open(5, 1);
        cellEditor.getEditView().setText("=SUMM(B2:B4)");
        // Moving down from the inline editor first tries to commit the text in it.
        cellEditor.onKey(cellEditor.getEditView(), KeyEvent.KEYCODE_DPAD_DOWN,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The move is refused with the validator's message and the wrong formula is not written.
        assertEquals("", quicksheet.documentController.getCellText(5, 1));
        // The selection stays on row 5 (B6) instead of moving down to row 6.
        assertEquals(5, quicksheet.documentController.getSelectedRow());
    }

    @Test
    public void theFunctionBuilderListsFunctionsAndInsertsOne() throws Exception {
        Quicksheet quicksheet = start();
        quicksheet.documentController.applySelection(new b(5, 1, 5, 1, 0));
        quicksheet.findViewById(R.id.sheet_fx_label).performClick();
        waitFor(() -> quicksheet.getFxBuilderPanel().isShowing());
        Dialog panel = ShadowDialog.getLatestDialog();
        ListView list = panel.findViewById(R.id.listViewSelected);
        // The first click, on position 0, comes before the adapter is scanned; the assertion below
        // needs more than 50 entries after it.
        list.performItemClick(null, 0, 0);
        int sum = -1;
        // The scan keeps the last entry named SUM, or -1 if there is none, which the assertion
        // rejects.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("SUM".equals(((FunctionInfo) list.getAdapter().getItem(i)).getName())) {
                sum = i;
            }
        }
        assertTrue(list.getAdapter().getCount() > 50 && sum >= 0);
        final int position = sum;
        list.performItemClick(null, position, position);
        panel.findViewById(R.id.button_ok).performClick();
        // OK puts the chosen function into the formula bar with empty arguments and closes the
        // panel.
        waitFor(() -> "=SUM()".equals(quicksheet.getFormulaBar().getText()));
        assertTrue(!quicksheet.getFxBuilderPanel().isShowing());
        // The user completes the arguments and presses Enter: the sum goes into the selected cell.
        FormulaBarController bar = quicksheet.getFormulaBar();
        bar.setText("=SUM(B2:B4)");
        bar.onKey(bar.getFormulaBarView(), KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> "5.5".equals(shown(quicksheet, 5, 1)));
    }

    @Test
    public void insertingARowAboveShiftsTheReferences() throws Exception {
        Quicksheet quicksheet = start();
        type(quicksheet, 5, 1, "=SUM(B2:B4)");
        waitFor(() -> "5.5".equals(shown(quicksheet, 5, 1)));
        // Inserting a row at A2 moves B6 down to B7 (row 6) and shifts both ends of its range down
        // by one, from B2:B4 to B3:B5, so the sum stays 5.5.
        quicksheet.documentController.applySelection(new b(1, 0, 1, 0, 0));
        quicksheet.handleOption(R.id.menu_quicksheet_insert_row);
        waitFor(() -> "5.5".equals(shown(quicksheet, 6, 1)));
        assertEquals("SUM(B3:B5)", quicksheet.documentController.getCell(6, 1).getCell().m());
    }

    @Test
    public void cachedValuesAreWrittenOnSaveAndReadBack() throws Exception {
        Quicksheet quicksheet = start();
        type(quicksheet, 5, 1, "=SUM(B2:B4)");
        waitFor(() -> "5.5".equals(shown(quicksheet, 5, 1)));
        File saved = folder.newFile("saved.xlsx");
        try (OutputStream out = new FileOutputStream(saved)) {
            quicksheet.saveStream(out);
        }
        try (ZipFile zip = new ZipFile(saved)) {
            String sheet = new String(zip.getInputStream(zip.getEntry("xl/worksheets/sheet1.xml")).readAllBytes(),
                    StandardCharsets.UTF_8);
            // (?s) lets . match across line breaks, so the whole XML text can be matched; the
            // formula and its value must sit side by side in the saved cell.
            assertTrue(sheet, sheet.matches("(?s).*<f>SUM\\(B2:B4\\)</f><v>5.5</v>.*"));
        }
        Quicksheet reopened = QuicksheetStartTest.open(saved);
        // The reopened book is checked at once, with no waitFor, right after open returns.
        assertEquals("5.5", shown(reopened, 5, 1));
    }
}
