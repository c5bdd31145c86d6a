/*
 * Runs the editing jobs of the spreadsheet editor from start to finish under Robolectric. Each
 * test copies the fixture workbook to a temporary file, opens it, and drives a button, menu item,
 * key or touch. It then waits until the document model shows the change, and often checks undo,
 * save and reopen, or a second editor as well. The private helpers select, weight, drag and first
 * turn a selection, a style read, a gesture or a view search into one call. Rows and columns are
 * zero-based, so (1, 0) is A2. Several tests run the main looper by hand with idle or idleFor, so
 * that posted UI work happens before the next step.
 */
package com.qo.android.quicksheet;

import static com.qo.android.quicksheet.QuicksheetStartTest.shown;
import static com.qo.android.quicksheet.QuicksheetStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lormelio.android.R;
import com.qo.android.quicksheet.actions.ActionsFactory;
import com.qo.android.quicksheet.autofill.instrumentation.Direction;
import com.qo.android.quicksheet.dialogs.borders.BorderInfo;
import com.qo.android.quicksheet.listeners.BordersChangeListener;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.poi.ss.util.b;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The editing jobs of the spreadsheet editor on the workbook of {@link QuicksheetStartTest}, each
 * through the menu, toolbox or action the screen uses.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuicksheetJobsTest {

    /**
     * A new folder for each test, deleted afterwards, so the files each test opens and saves are
     * its own.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Quicksheet start() throws Exception {
        File file = folder.newFile("book.xlsx");
        Files.write(file.toPath(), QuicksheetStartTest.xlsx());
        return QuicksheetStartTest.open(file);
    }

    /**
     * Both corners are inclusive: select(quicksheet, 1, 0, 2, 1) selects A2:B3, as the bold test
     * reads back.
     */
    private static void select(Quicksheet quicksheet, int firstRow, int firstColumn, int lastRow, int lastColumn) {
        quicksheet.documentController.applySelection(new b(firstRow, firstColumn, lastRow, lastColumn, 0));
    }

    private static int weight(Quicksheet quicksheet, int row, int column) {
        // The cell is used without a null check, so weight is only called for cells that exist.
        QSCell2003 cell = quicksheet.documentController.getCell(row, column);
        return cell.getCellStyle().a(QSCell2003.getWorkbook()).k();
    }

    @Test
    public void theBoldButtonBoldsTheSelectedRange() throws Exception {
        Quicksheet quicksheet = start();
        select(quicksheet, 1, 0, 2, 1);
        // The value is 400 before the click and 700 on both corners of A2:B3 after it, while A4,
        // just below the range, keeps 400.
        assertEquals(400, weight(quicksheet, 1, 0));
        quicksheet.findViewById(R.id.button_font_bold).performClick();
        waitFor(() -> weight(quicksheet, 1, 0) == 700 && weight(quicksheet, 2, 1) == 700);
        assertEquals(400, weight(quicksheet, 3, 0));
        // The cell editor the action opens leaves the range selected, for the panel's next action.
        assertEquals("A2:B3", quicksheet.documentController.getSelection().toString());
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp")
    public void onATabletFormatInTheActionBarBoldsTheSelectedCell() throws Exception {
        Quicksheet quicksheet = start();
        select(quicksheet, 1, 0, 1, 0);
        // The sw800dp qualifier gives a tablet-sized screen; Format is found by its content
        // description, and the first match is clicked.
        ArrayList<View> format = new ArrayList<>();
        quicksheet.getWindow().getDecorView().findViewsWithText(format, "Format", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        format.get(0).performClick();
        // Runs the posted tasks of the main looper, so the popup the click opens is attached
        // before the windows are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The Font tab of the popup it opens holds Bold.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            View bold = window.findViewById(R.id.button_font_bold);
            if (bold != null && bold.isShown()) {
                bold.performClick();
            }
        }
        waitFor(() -> weight(quicksheet, 1, 0) == 700);
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp")
    public void theTabTheFormatPopupOpensOnIsLoggedAsUsed() throws Exception {
        Quicksheet quicksheet = start();
        ArrayList<View> format = new ArrayList<>();
        quicksheet.getWindow().getDecorView().findViewsWithText(format, "Format", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        format.get(0).performClick();
        // Idling lets the popup open and select its tab before ShadowLog is read. The pattern then
        // accepts "Font" alone or followed by a space and more text, and anyMatch allows other log
        // lines around it.
        shadowOf(Looper.getMainLooper()).idle();
        // The usage log names the Font tab the popup selects, not a cancelled action.
        assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("Analytics").stream()
                .anyMatch(log -> log.msg.matches("event QUICKSHEET Font( .*)?")));
    }

    @Test
    public void aValueTypedIntoTheCellIsWrittenOnEnter() throws Exception {
        Quicksheet quicksheet = start();
        quicksheet.workbookController.selectCell(2, 1);
        // Typing on the grid opens the cell editor with the key; Enter in the editor writes the cell.
        quicksheet.findViewById(R.id.sheet).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_4));
        View editor = quicksheet.findViewById(R.id.editor);
        // The 4 typed on the grid is already in the editor, so this 2 follows it and gives 42.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_2));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> "42".equals(shown(quicksheet, 2, 1)));
    }

    @Test
    public void aDigitTypedOverTheSelectedOneInTheCellEditorShowsInTheFormulaBarAndIsWritten() throws Exception {
        Quicksheet quicksheet = start();
        quicksheet.workbookController.selectCell(2, 1);
        quicksheet.findViewById(R.id.sheet).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_4));
        EditText editor = quicksheet.findViewById(R.id.editor);
        // The "4" typed is selected and "5" typed over it: one character replaces one, and the
        // formula bar shows what the cell editor holds.
        editor.selectAll();
        // The key lands on a selection covering the 4 and replaces it; without selectAll the
        // editor would hold 45.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_5));
        assertEquals("5", editor.getText().toString());
        // sheet_edit is the formula bar, which already mirrors the editor before Enter is pressed.
        assertEquals("5", ((TextView) quicksheet.findViewById(R.id.sheet_edit)).getText().toString());
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> "5".equals(shown(quicksheet, 2, 1)));
    }

    @Test
    public void aLargeNegativeNumberShowsItsOwnValueInTheCellEditor() throws Exception {
        Quicksheet quicksheet = start();
        // C6 is the target cell.
        select(quicksheet, 5, 2, 5, 2);
        FormulaBarController bar = quicksheet.getFormulaBar();
        bar.setText("-1E20");
        bar.onKey(bar.getFormulaBarView(), KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> quicksheet.documentController.getCell(5, 2).getCell() != null
                && quicksheet.documentController.getCell(5, 2).getCell().o() == -1E20);
        InlineEditor cellEditor = quicksheet.getWorkbookController().getCellEditor();
        cellEditor.open(5, 2);
        // The editor text matches the form Double.toString gives for -1E20, which is -1.0E20.
        assertEquals("-1.0E20", cellEditor.getEditView().getText().toString());
    }

    @Test
    public void aFormulaIsBuiltInTheCellEditorByTappingTheCellsItRefersTo() throws Exception {
        Quicksheet quicksheet = start();
        SheetController2 model = quicksheet.documentController;
        View grid = quicksheet.findViewById(R.id.sheet);
        // Screen coordinates are built from the row header width plus the left edge of column B,
        // plus 5 px to land inside B. The column header height plus 5 px is used the same way for
        // y, and each row's position is added to it.
        float x = quicksheet.workbookController.getRowHeaderWidth() + model.getColumnPosition(1) + 5;
        float y = quicksheet.workbookController.getColumnHeaderHeight() + 5;
        // A double tap on B6 opens the cell editor, where "=SUM(" is typed.
        long t = SystemClock.uptimeMillis();
        // ACTION_DOWN is 0 and ACTION_UP is 1, so i % 2 gives down, up, down, up, 60 ms apart: a
        // double tap on B6.
        for (int i = 0; i < 4; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 60, i % 2, x, y + model.getRowPosition(5), 0));
        }
        // Lets the double tap's posted work open the editor before text is appended to it.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) quicksheet.findViewById(R.id.editor)).append("=SUM(");
        // A tap on B2 puts its reference into the formula, which the bar takes on; "," is typed
        // there, B3 tapped and Enter pressed: the sum goes into B6.
        drag(grid, x, y + model.getRowPosition(1), x, y + model.getRowPosition(1));
        TextView bar = quicksheet.findViewById(R.id.sheet_edit);
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_COMMA));
        drag(grid, x, y + model.getRowPosition(2), x, y + model.getRowPosition(2));
        // The bar holds both references, B2 then B3, joined by the comma typed into it.
        assertEquals("=SUM(B2,B3)", bar.getText().toString());
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // B6 holds 1.5 + 2 = 3.5. B2 still reads 1.5, which shows the taps only referred to it and
        // did not edit it.
        waitFor(() -> "3.5".equals(FormulaEditingJobsTest.shown(quicksheet, 5, 1)));
        assertEquals("1.5", shown(quicksheet, 1, 1));
    }

    @Test
    public void aBorderIsSetOnTheSelectedCell() throws Exception {
        Quicksheet quicksheet = start();
        select(quicksheet, 1, 1, 1, 1);
        // The action is built directly and run through the undoable path: one BorderInfo for the
        // bottom edge with style 1, given the grid's model.
        ActionsFactory.executeUndoableAction(ActionsFactory.getInstance().createBordersChangeAction(
                Collections.singleton(new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.BOTTOM, 1, 0xFF000000)),
                quicksheet.documentController));
        waitFor(() -> quicksheet.documentController.getCell(1, 1).getBorderStyles().getBottomBorderStyle() == 1);
        // The top edge, not named in the set, keeps style 0.
        assertEquals(0, quicksheet.documentController.getCell(1, 1).getBorderStyles().getTopBorderStyle());
        // The grid draws the border in its colour (alpha, red, green and blue).
        quicksheet.findViewById(R.id.sheet).draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void aTapOnAnEdgeOfTheBorderPreviewRedrawsThePreview() throws Exception {
        Quicksheet quicksheet = start();
        select(quicksheet, 1, 1, 1, 1);
        ToolboxController toolbox = quicksheet.getDragToolbox();
        View preview = toolbox.bordersControl.getToolbox().findViewById(R.id.qs_border_chooser_view);
        // The preview laid out 200 px square, and its edges built for that size by the panel.
        int size = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        // EXACTLY makes the view take 200 px whatever size it asks for; measure and layout come
        // before showPanel, so the panel has a size to build the edges for.
        preview.measure(size, size);
        preview.layout(0, 0, 200, 200);
        toolbox.bordersControl.showPanel();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the invalidations caused by showing the panel, so wasInvalidated below can only
        // come from the tap.
        shadowOf(preview).clearWasInvalidated();
        // A tap on the left part of the top edge.
        long t = SystemClock.uptimeMillis();
        preview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(preview).wasInvalidated());
    }

    @Test
    public void centredAlignmentFromTheToolboxIsSavedAndReadOnReopening() throws Exception {
        Quicksheet quicksheet = start();
        select(quicksheet, 1, 0, 1, 0);
        // Centre and then middle, each from the toolbox; the wait needs e() == 2 and g() == 1 on
        // A2's style.
        quicksheet.findViewById(R.id.qs_tbox_align_center).performClick();
        quicksheet.findViewById(R.id.qs_tbox_align_middle).performClick();
        waitFor(() -> quicksheet.documentController.getCell(1, 0).getCellStyle().e() == 2
                && quicksheet.documentController.getCell(1, 0).getCellStyle().g() == 1);
        File saved = folder.newFile("saved.xlsx");
        try (java.io.OutputStream out = new java.io.FileOutputStream(saved)) {
            quicksheet.saveStream(out);
        }
        // The style is read from the reopened file, so both values must have been written and read
        // back, not kept in memory.
        org.apache.poi.ssf.d style = QuicksheetStartTest.open(saved).documentController.getCell(1, 0).getCellStyle();
        assertEquals(2, style.e());
        assertEquals(1, style.g());
    }

    @Test
    public void undoingACentredColumnLeavesTheOtherColumnsAsTheyWere() throws Exception {
        Quicksheet quicksheet = start();
        // The whole of column B centred, then the centring undone.
        quicksheet.documentController.selectColumn(1);
        // With the whole of column B selected, the alignment action is run directly with the
        // values 2 and 1.
        ActionsFactory.executeUndoableAction(ActionsFactory.getInstance().createAlignmentAction((short) 2, (short) 1));
        waitFor(() -> quicksheet.documentController.getCell(3, 1).getCellStyle().e() == 2);
        quicksheet.handleOption(R.id.menu_quicksheet_undo);
        // B4 goes back to 0 after the undo.
        waitFor(() -> quicksheet.documentController.getCell(3, 1).getCellStyle().e() == 0);
        // A4, outside the column, keeps its general alignment.
        assertEquals(0, quicksheet.documentController.getCell(3, 0).getCellStyle().e());
        // A4 lies outside column B, so its values, 0 and 2, must be the ones it had before the
        // action.
        assertEquals(2, quicksheet.documentController.getCell(3, 0).getCellStyle().g());
    }

    @Test
    public void theHighlightButtonShowsTheColourPickerAndFillsTheCell() throws Exception {
        Quicksheet quicksheet = start();
        select(quicksheet, 1, 1, 1, 1);
        quicksheet.findViewById(R.id.button_font_highlight).performClick();
        View base = quicksheet.findViewById(R.id.drag_toolbox_base_id);
        // The drag toolbox base is cast to BaseDragToolbox for its colour picker check, which the
        // wait repeats until it holds.
        waitFor(((com.qo.android.quickcommon.dragtoolbox.ui.BaseDragToolbox) base)::isColorPickerVisible);
        // first searches the toolbox tree for the swatch grid.
        GridView swatches = first(base, com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.SwatchColorPickerView.class);
        // Clicks the swatch at position 17; the wait then only needs a fill colour other than 0.
        swatches.performItemClick(null, 17, 17);
        waitFor(() -> quicksheet.documentController.getCell(1, 1).getFillColor() != 0);
    }

    @Test
    public void theNumberFormatButtonOfTheToolboxOpensTheNumberFormatPage() throws Exception {
        Quicksheet quicksheet = start();
        // The grid scrolled to row 3 and a tap on B3: the page previews B3, not the top left cell A3.
        SheetController controller = quicksheet.workbookController;
        // Scrolls down by the top of row 3 (index 2), so row 3 is the first row under the header
        // and a tap 5 px below the header hits B3.
        controller.getSheetNavigator().scrollBy(0, quicksheet.documentController.getRowPosition(2));
        float x = controller.getRowHeaderWidth() + quicksheet.documentController.getColumnPosition(1) + 5;
        // The drag starts and ends at the same point, so it acts as a tap.
        drag(quicksheet.findViewById(R.id.sheet), x, controller.getColumnHeaderHeight() + 5, x, controller.getColumnHeaderHeight() + 5);
        // The formula bar shows the tapped cell.
        assertEquals("2", String.valueOf(((TextView) quicksheet.findViewById(R.id.sheet_edit)).getText()));
        // A toolbox action leaves the cell editor open, which the format menu refreshes.
        quicksheet.onAction();
        // onAction runs first, as a toolbox action would, with the cell editor still open.
        quicksheet.findViewById(R.id.button_number_format).performClick();
        waitFor(() -> quicksheet.findViewById(R.id.preview_value) != null && quicksheet.findViewById(R.id.preview_value).isShown());
        assertEquals("2", String.valueOf(((TextView) quicksheet.findViewById(R.id.sheet_edit)).getText()));
        // After the page opens, the bar and the page's preview both show B3's 2.
        assertEquals("2", String.valueOf(((TextView) quicksheet.findViewById(R.id.preview_value)).getText()));
        // The format menu it opens is enabled in the panel menu.
        java.util.ArrayList<View> items = new java.util.ArrayList<>();
        quicksheet.getWindow().getDecorView().findViewsWithText(items, "Format", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // contentEquals compares the description as a CharSequence, and the matching view must
        // also be enabled.
        assertTrue(items.stream().anyMatch(v -> "Format".contentEquals(v.getContentDescription()) && v.isEnabled()));
    }

    @Test
    public void undoingAnAutofitFromTheToolboxGivesTheColumnItsWidthBack() throws Exception {
        Quicksheet quicksheet = start();
        SheetController2 model = quicksheet.documentController;
        // The width of column A before the autofit, kept for comparison after the undo.
        int before = model.getColumnWidth(0);
        quicksheet.workbookController.selectCell(1, 0);
        quicksheet.findViewById(R.id.button_autofit).performClick();
        waitFor(() -> model.getColumnWidth(0) != before);
        int fitted = model.getColumnWidth(0);
        // This time the undo goes through the activity's menu item, clicked through its shadow.
        shadowOf(quicksheet).clickMenuItem(R.id.menu_quicksheet_undo);
        waitFor(() -> model.getColumnWidth(0) != fitted);
        // The undo must restore the exact width, not merely a different one.
        assertEquals(before, model.getColumnWidth(0));
    }

    /** The first view of a type in a view and its children. */
    private static <T extends View> T first(View view, Class<T> type) {
        // Depth first, in child order, starting with the view itself; returns null when no view of
        // the type is found.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The loop condition checks instanceof on each pass, so a view that is not a ViewGroup
        // ends the search at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aRowIsInsertedAndDeletedFromTheMenu() throws Exception {
        Quicksheet quicksheet = start();
        select(quicksheet, 1, 0, 1, 0);
        // Inserting at A2 moves Apples down to A3 and leaves A2 empty; deleting that row brings
        // Apples back to A2 and Pears to A3.
        quicksheet.handleOption(R.id.menu_quicksheet_insert_row);
        waitFor(() -> "Apples".equals(shown(quicksheet, 2, 0)) && "".equals(shown(quicksheet, 1, 0)));
        select(quicksheet, 1, 0, 1, 0);
        quicksheet.handleOption(R.id.menu_quicksheet_delete_row);
        waitFor(() -> "Apples".equals(shown(quicksheet, 1, 0)) && "Pears".equals(shown(quicksheet, 2, 0)));
    }

    @Test
    public void autofillContinuesTheSeriesAndIsUndone() throws Exception {
        Quicksheet quicksheet = start();
        // A4 holds 1 and B4 holds 2: filling right continues 3, 4, 5; undo empties C4:E4 again.
        ActionsFactory.executeUndoableAction(ActionsFactory.getInstance().createAutoFillAction(
                new b(3, 0, 3, 1, 0), new b(3, 0, 3, 4, 0), Direction.RIGHT));
        // The source is A4:B4 and the target A4:E4, filled to the right, so the step from 1 to 2
        // goes on as 3, 4 and 5 in C4, D4 and E4.
        waitFor(() -> "5".equals(shown(quicksheet, 3, 4)));
        assertEquals("3", shown(quicksheet, 3, 2));
        assertEquals("4", shown(quicksheet, 3, 3));
        quicksheet.handleOption(R.id.menu_quicksheet_undo);
        // After the undo, C4 and E4 are empty again, while B4, which is part of the source, keeps
        // 2.
        waitFor(() -> "".equals(shown(quicksheet, 3, 4)) && "".equals(shown(quicksheet, 3, 2)));
        assertEquals("2", shown(quicksheet, 3, 1));
    }

    @Test
    public void findAndReplaceAllFromTheSearchBar() throws Exception {
        Quicksheet quicksheet = start();
        // The find menu item opens the search bar, whose fields are looked up by id below.
        quicksheet.handleOption(R.id.menu_quicksheet_find);
        ((EditText) quicksheet.findViewById(R.id.dlg_search_edit_field)).setText("Pears");
        ((EditText) quicksheet.findViewById(R.id.dlg_replace_edit_field)).setText("Plums");
        // Replace all writes Plums over Pears in A3 (row 2).
        quicksheet.findViewById(R.id.dlg_replace_all_ok_button).performClick();
        waitFor(() -> "Plums".equals(shown(quicksheet, 2, 0)));
    }

    @Test
    public void theKeyboardActionKeySearchesAfterTheReplacePanelIsCollapsed() throws Exception {
        Quicksheet quicksheet = start();
        quicksheet.handleOption(R.id.menu_quicksheet_find);
        EditText field = quicksheet.findViewById(R.id.dlg_search_edit_field);
        field.setText("Pears");
        com.qo.android.quickcommon.dialogs.ReplacePanel panel = quicksheet.findViewById(R.id.searchBar).findViewById(R.id.replacePanel);
        // The panel is expanded and then collapsed again, with false as the second argument both
        // times.
        panel.setExpanded(true, false);
        panel.setExpanded(false, false);
        // The action key the keyboard shows for the search field finds A3.
        field.onEditorAction(field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        // IME_MASK_ACTION keeps only the action part of the field's IME options, so the action
        // sent is the one the keyboard would show. A3 is row 2, column 0.
        waitFor(() -> quicksheet.documentController.getSelectedRow() == 2);
        assertEquals(0, quicksheet.documentController.getSelectedColumn());
    }

    @Test
    public void theClosedToolboxIsShownAgainWhenTheSearchKeyEndsASearch() throws Exception {
        Quicksheet quicksheet = start();
        View toolbox = quicksheet.findViewById(R.id.drag_toolbox_base_id);
        // Visible at the start; the same check after the second search key must find the same
        // state.
        assertEquals(View.VISIBLE, toolbox.getVisibility());
        // Search, then back, then search once more.
        quicksheet.onSearchRequested();
        quicksheet.onBackPressed();
        // The search key again ends the search, and the toolbox is put back as it was.
        quicksheet.onSearchRequested();
        assertEquals(View.VISIBLE, toolbox.getVisibility());
    }

    @Test
    public void aSearchForAMalformedExpressionLeavesTheNextSearchWorking() throws Exception {
        Quicksheet quicksheet = start();
        com.qo.android.quicksheet.search.CellSearcher searcher = new com.qo.android.quicksheet.search.CellSearcher(quicksheet.documentController);
        searcher.addListener(quicksheet.workbookController);
        try {
            // "(" is not a valid regular expression, so findNext must throw
            // PatternSyntaxException; fail() is reached only if it does not.
            searcher.findNext("(", false);
            fail();
        } catch (java.util.regex.PatternSyntaxException expected) {
        }
        // After the throw, the same searcher still finds Pears on row 2.
        searcher.findNext("Pears", false);
        waitFor(() -> quicksheet.documentController.getSelectedRow() == 2);
    }

    @Test
    public void replaceAllOfTextWithADotReplacesIt() throws Exception {
        Quicksheet quicksheet = start();
        quicksheet.handleOption(R.id.menu_quicksheet_find);
        ((EditText) quicksheet.findViewById(R.id.dlg_search_edit_field)).setText("1.5");
        ((EditText) quicksheet.findViewById(R.id.dlg_replace_edit_field)).setText("2.5");
        quicksheet.findViewById(R.id.dlg_replace_all_ok_button).performClick();
        // getCellText reads B2 as text, which must become 2.5 after the replace.
        waitFor(() -> "2.5".equals(quicksheet.documentController.getCellText(1, 1)));
    }

    @Test
    public void theTopRowIsFrozenFromTheMenu() throws Exception {
        Quicksheet quicksheet = start();
        quicksheet.handleOption(R.id.menu_quicksheet_freeze_top_row);
        waitFor(() -> quicksheet.documentController.getWorkbook().r().C());
        assertEquals(1, quicksheet.documentController.getWorkbook().r().s().getEnd());
        // The frozen row is shown in a pane of its own over the grid.
        waitFor(() -> quicksheet.findViewById(R.id.freezePaneLayout).isShown());
    }

    @Test
    public void theCursorColumnBehindTheFrozenColumnIsScrolledIntoView() throws Exception {
        Quicksheet quicksheet = start();
        SheetController controller = quicksheet.workbookController;
        quicksheet.handleOption(R.id.menu_quicksheet_freeze_first_column);
        // The frozen width is waited for until it is above 0, then read once and used as a fixed
        // number.
        waitFor(() -> controller.getFreezePaneController().getFrozenWidth() > 0);
        int frozen = controller.getFreezePaneController().getFrozenWidth();
        SheetInputController grid = controller.getSheetNavigator();
        // C is selected and the grid scrolled so that its left edge lies under the frozen column A.
        select(quicksheet, 0, 2, 0, 2);
        // Scrolling to C's left edge minus half the frozen width leaves C starting halfway under
        // the frozen column. With a frozen width of 100 and C at 200, scrollX is 150 and C begins
        // at 50 on screen.
        grid.scrollTo(quicksheet.documentController.getColumnPosition(2) - frozen / 2, 0);
        controller.keepCursorColumnVisible();
        // keepCursorColumnVisible must scroll back until C starts right at the frozen edge: in the
        // example scrollX becomes 100, and 200 - 100 = 100.
        assertEquals(frozen, quicksheet.documentController.getColumnPosition(2) - grid.getScrollX());
    }

    @Test
    public void sheetsAreAddedRenamedAndDeleted() throws Exception {
        Quicksheet quicksheet = start();
        org.apache.poi.ssf.p book = quicksheet.documentController.getWorkbook();
        // The sheets bar: its last tab adds a sheet, a tap on a tab shows that sheet.
        ViewGroup bar = quicksheet.findViewById(R.id.sheets_bar);
        AtomicBoolean switched = new AtomicBoolean();
        // The listener sets switched when the editor reports to it; the tab tap below waits for
        // that.
        quicksheet.addListener(() -> switched.set(true));
        // The last child of the sheets bar is the tab that adds a sheet.
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        waitFor(() -> book.as_() == 3);
        // Advances the main looper clock by 300 ms, so tasks the add has delayed can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The added sheet is active and ready at once, but the add's own switch still runs later;
        // the tap waits until that switch has changed the sheet.
        waitFor(() -> switched.get() && quicksheet.documentController.isReady());
        // A formula typed into the bar and entered, then a tap on another tab.
        select(quicksheet, 5, 1, 5, 1);
        TextView fx = quicksheet.findViewById(R.id.sheet_edit);
        fx.requestFocus();
        fx.setText("=Other!A1");
        // Both the down and the up of Enter go through the view's own key dispatch, with the bar
        // focused.
        fx.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        fx.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Child 1 is the tab of the second sheet, whose A1 holds 7, as the wait checks.
        bar.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> quicksheet.documentController.getActiveSheetIndex() == 1 && "7".equals(shown(quicksheet, 0, 0)));
        // Index 2 is the third sheet; it is renamed, then removed, and Other stays at index 1.
        quicksheet.renameSheet(2, "Totals", null);
        waitFor(() -> "Totals".equals(book.g_(2)));
        quicksheet.removeSheet(2);
        waitFor(() -> book.as_() == 2);
        assertEquals("Other", book.g_(1));
    }

    @Test
    public void aSelectedCellIsCopiedAndPastedFromTheContextToolbar() throws Exception {
        Quicksheet quicksheet = start();
        select(quicksheet, 1, 0, 1, 0);
        View toolbar = quicksheet.findViewById(R.id.floating_toolbar);
        // The floating toolbar appears for the selection; its buttons are found by tag.
        waitFor(toolbar::isShown);
        toolbar.findViewWithTag("context_copy").performClick();
        // The copied cell is marked on the grid.
        quicksheet.findViewById(R.id.sheet).draw(new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888)));
        select(quicksheet, 5, 0, 5, 0);
        toolbar.findViewWithTag("context_paste").performClick();
        // A2's Apples reaches A6.
        waitFor(() -> "Apples".equals(shown(quicksheet, 5, 0)));
    }

    @Test
    public void cellsWithMoreTextThanTheSystemClipboardTakesArePastedWhole() throws Exception {
        Quicksheet quicksheet = start();
        // Two cells of 5000 characters, the most a cell takes: together more than the 10000 the
        // system clipboard is given.
        String text = String.join("", Collections.nCopies(500, "Apples and"));
        TextView bar = quicksheet.findViewById(R.id.sheet_edit);
        // A2 and A3 each get the text: "Apples and" is 10 characters, so 500 copies make 5000.
        for (int row = 1; row <= 2; row++) {
            quicksheet.workbookController.selectCell(row, 0);
            bar.setText(text);
            // The bar's text is committed through the controller's onKey, once for each row.
            quicksheet.getFormulaBar().onKey(bar, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            // A final copy of the loop variable, which the lambda below cannot capture because it
            // changes.
            final int edited = row;
            waitFor(() -> text.equals(shown(quicksheet, edited, 0)));
        }
        select(quicksheet, 1, 0, 2, 0);
        View toolbar = quicksheet.findViewById(R.id.floating_toolbar);
        waitFor(toolbar::isShown);
        toolbar.findViewWithTag("context_copy").performClick();
        select(quicksheet, 5, 0, 5, 0);
        toolbar.findViewWithTag("context_paste").performClick();
        // A7, the second pasted cell, is waited for first; then both A6 and A7 are checked against
        // the full text.
        waitFor(() -> !"".equals(shown(quicksheet, 6, 0)));
        assertEquals(text, shown(quicksheet, 5, 0));
        assertEquals(text, shown(quicksheet, 6, 0));
    }

    /** A drag on the grid view, from one point to another. */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // All event times count from one start: down, a move to the midpoint at 100 ms, a move to
        // the end at 200 ms, and up at 250 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, toX, toY, 0));
        // Moves the main looper clock on by 400 ms, so tasks the gesture has delayed run before
        // the caller goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void columnWidthAndRowHeightFollowTheHeaderBorders() throws Exception {
        Quicksheet quicksheet = start();
        SheetController2 model = quicksheet.documentController;
        View grid = quicksheet.findViewById(R.id.sheet);
        int left = quicksheet.workbookController.getRowHeaderWidth(), top = quicksheet.workbookController.getColumnHeaderHeight();
        // A touch on the header of row 1, whose names are bold.
        drag(grid, left / 2f, top + 5, left / 2f, top + 5);
        // width is column A's width, because column B starts where A ends; height is that of row 2
        // (index 1).
        int width = model.getColumnPosition(1), height = model.getRowPosition(2) - model.getRowPosition(1);
        // Grabs column A's right border 2 px inside it, in the column header, and drags it 60 px
        // to the right.
        drag(grid, left + width - 2, top / 2f, left + width + 58, top / 2f);
        // Grabs the bottom border of row 2 the same way, in the row header, and drags it 30 px
        // down.
        drag(grid, left / 2f, top + model.getRowPosition(2) - 2, left / 2f, top + model.getRowPosition(2) + 28);
        // The thresholds of 40 and 20 stay below the 60 and 30 px dragged, which leaves room for
        // the 2 px start offset.
        waitFor(() -> model.getColumnPosition(1) > width + 40 && model.getRowPosition(2) - model.getRowPosition(1) > height + 20);
    }

    @Test
    public void anEditIsUndoneAndRedone() throws Exception {
        Quicksheet quicksheet = start();
        // Figs is typed into the bar on A2; Enter moves on to A3 (Pears). With the bar focused
        // again, the menu's undo and redo take the edit back and forth, leaving A3 as it is.
        quicksheet.workbookController.selectCell(1, 0);
        TextView bar = quicksheet.findViewById(R.id.sheet_edit);
        bar.requestFocus();
        bar.setText("Figs");
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> "Figs".equals(shown(quicksheet, 1, 0)));
        bar.requestFocus();
        shadowOf(quicksheet).clickMenuItem(R.id.menu_quicksheet_undo);
        waitFor(() -> "Apples".equals(shown(quicksheet, 1, 0)));
        shadowOf(quicksheet).clickMenuItem(R.id.menu_quicksheet_redo);
        waitFor(() -> "Figs".equals(shown(quicksheet, 1, 0)));
        // A3 keeps Pears through the edit, its undo and its redo.
        assertEquals("Pears", shown(quicksheet, 2, 0));
    }

    @Test
    public void afterACrashTheRestoreDialogBringsBackTheUnsavedEdit() throws Exception {
        // The editors of earlier tests are never destroyed, so they would stay registered and hand
        // the shared autosave their own documents on each load; onDestroy clears them in the app.
        QSStateNotifierHolder.instance.clearListeners();
        File file = folder.newFile("book.xlsx");
        Files.write(file.toPath(), QuicksheetStartTest.xlsx());
        // The file's bytes before any edit, so the check below can show that the first editor
        // never wrote to the file.
        byte[] original = Files.readAllBytes(file.toPath());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), QuicksheetStartTest.XLSX);
        // canWrite is passed to the editor as an intent extra set to true.
        intent.putExtra("canWrite", true);
        // Robolectric's setup runs the activity through create, start and resume.
        ActivityController<Quicksheet> crashed = Robolectric.buildActivity(Quicksheet.class, intent).setup();
        Quicksheet quicksheet = crashed.get();
        waitFor(() -> quicksheet.documentController != null && quicksheet.documentController.isReady());
        quicksheet.workbookController.selectCell(2, 1);
        TextView bar = (TextView) quicksheet.findViewById(R.id.sheet_edit);
        bar.setText("42");
        quicksheet.getFormulaBar().onKey(bar, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> "42".equals(shown(quicksheet, 2, 1)));
        // Sent to the background and killed there: never finished, never saved.
        crashed.pause().stop();
        // The file is byte for byte what was written before the edit, so pausing and stopping did
        // not save it.
        assertTrue(Arrays.equals(original, Files.readAllBytes(file.toPath())));

        // The next editor on the file finds the autosave of the edit and asks before it loads.
        Quicksheet again = Robolectric.buildActivity(Quicksheet.class, intent).setup().get();
        // A second activity is built from the same intent; its restore question is waited for
        // before anything else.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title is the restore_dlg_title string filled in with the file name.
        assertEquals(again.getString(R.string.restore_dlg_title, "book.xlsx"), String.valueOf(shadowOf(dialog).getTitle()));
        // Item 0 is the first choice in the dialog's list.
        shadowOf(dialog).clickOnItem(0);
        // The restore thread ends by closing its progress dialog and clearing the history; waiting
        // for both keeps those last steps out of the next test.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        // progress is taken right after the click, so it is the dialog the restore opens; the wait
        // needs it closed and the undo history empty, as well as the value 42.
        waitFor(() -> again.documentController != null && again.documentController.isReady()
                && "42".equals(shown(again, 2, 1)) && !progress.isShowing() && !again.undoRedo.canUndo());
        // A2 is untouched, so the restore brought back only the edit to B3.
        assertEquals("Apples", shown(again, 1, 0));
    }
}
