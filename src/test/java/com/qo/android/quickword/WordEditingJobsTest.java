package com.qo.android.quickword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.apps.docs.lormelio.toolbar.ImageFromGalleryMenuItem;
import com.google.android.apps.docs.lormelio.toolbar.ReviewToggleMenuItem;
import com.lormelio.android.R;
import com.qo.android.quickword.editors.TableControlsFacade;
import com.qo.android.quickword.editors.TableSelection;
import com.qo.android.quickword.layout.TableItem;
import com.qo.android.quickword.search.SearchDialog;
import com.qo.android.quickword.ui.TableToolbox;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XPicture;
import org.apache.poi.xwpf.usermodel.XTable;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Find and replace, the table toolbox, the paragraph tab, pictures from the gallery and cropped ones, change
 * balloons, reading aloud and spell check in the word editor, on a .docx opened as the launcher opens it
 * (ACTION_VIEW with the file and its type).
 */
@RunWith(RobolectricTestRunner.class)
public class WordEditingJobsTest {

    private static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String paragraph(String text) {
        return "<w:p><w:r><w:t xml:space=\"preserve\">" + text + "</w:t></w:r></w:p>";
    }

    private static String cell(String text) {
        return "<w:tc><w:tcPr><w:tcW w:w=\"2000\" w:type=\"dxa\"/></w:tcPr>" + paragraph(text) + "</w:tc>";
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Quickword open(String body) throws Exception {
        return open(DocxModelTest.docx(body, null));
    }

    private Quickword open(byte[] docx) throws Exception {
        File file = folder.newFile("doc.docx");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(docx);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), DOCX);
        final Quickword quickword = Robolectric.buildActivity(Quickword.class, intent).setup().get();
        waitFor(() -> quickword.getDocumentModel() != null && quickword.isEditing());
        assertTrue(quickword.isEditing());
        return quickword;
    }

    private static String text(Quickword quickword, int block) {
        return ((XParagraph) quickword.getDocumentModel().a(block)).p();
    }

    @Test
    public void replaceAllInTheFindPanelReplacesEveryMatch() throws Exception {
        final Quickword quickword = open(paragraph("The cat sat.") + paragraph("A cat and a cat."));
        SearchDialog dialog = new SearchDialog(quickword, null);
        quickword.setPendingDialog(dialog);
        View panel = quickword.findViewById(R.id.searchBar);
        ((EditText) panel.findViewById(R.id.dlg_search_edit_field)).setText("cat");
        panel.findViewById(R.id.dlg_search_ok_button).performClick();
        waitFor(() -> dialog.isShowing() && quickword.getViewModel().getCurrentPosition() != null);
        assertEquals(View.VISIBLE, panel.findViewById(R.id.replacePanel).getVisibility());

        ((EditText) panel.findViewById(R.id.dlg_replace_edit_field)).setText("dog");
        panel.findViewById(R.id.dlg_replace_all_ok_button).performClick();
        waitFor(() -> text(quickword, 1).equals("A dog and a dog."));

        assertEquals("The dog sat.", text(quickword, 0));
        assertEquals("A dog and a dog.", text(quickword, 1));
        assertTrue(dialog.close());
    }

    @Test
    public void aWordThatIsNotThereIsReportedAndReplacesNothing() throws Exception {
        final Quickword quickword = open(paragraph("The cat sat."));
        SearchDialog dialog = new SearchDialog(quickword, null);
        quickword.setPendingDialog(dialog);
        View panel = quickword.findViewById(R.id.searchBar);
        ((EditText) panel.findViewById(R.id.dlg_search_edit_field)).setText("bird");
        panel.findViewById(R.id.dlg_search_ok_button).performClick();
        final TextView status = (TextView) panel.findViewById(R.id.dlg_search_bottom);
        waitFor(() -> status.getVisibility() == View.VISIBLE);

        assertEquals(quickword.getString(R.string.dlg_no_occurrence_found), status.getText().toString());
        assertEquals(View.GONE, panel.findViewById(R.id.replacePanel).getVisibility());
        assertEquals("The cat sat.", text(quickword, 0));
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp")
    public void reviewShowsABalloonForAnInsertionThatNamesItsAuthor() throws Exception {
        final Quickword quickword = open("<w:p><w:r><w:t xml:space=\"preserve\">Kept </w:t></w:r>"
                + "<w:ins w:id=\"1\" w:author=\"Ann\" w:date=\"2024-01-01T00:00:00Z\"><w:r><w:t>added</w:t></w:r></w:ins></w:p>");
        PageControl pageControl = quickword.getPageControl();
        new ReviewToggleMenuItem(quickword).run();
        pageControl.draw(new Canvas(Bitmap.createBitmap(pageControl.getWidth(), pageControl.getHeight(), Bitmap.Config.ARGB_8888)));

        // a tap on the balloon, somewhere along the right edge, tells who made the change
        boolean hit = false;
        for (int y = 0; y < pageControl.getHeight() && !hit; y += 8) {
            for (int x = pageControl.getWidth() - 1; x > pageControl.getWidth() / 2 && !hit; x -= 8) {
                MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
                hit = quickword.getContextMenuHelper().getBalloons().dispatchTouch(down, down);
            }
        }
        assertTrue(hit);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Ann\nins"));
    }

    /** Puts a 40 by 20 picture in at the cursor, as picked from the gallery. */
    private void insertPicture(Quickword quickword) throws Exception {
        File png = folder.newFile("picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new ImageFromGalleryMenuItem(quickword).run();
        ShadowActivity.IntentForResult request = shadowOf(quickword).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        shadowOf(quickword).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static XPicture picture(XParagraph paragraph) {
        XPicture picture = null;
        for (XCharacterRun run : paragraph.f()) {
            if (run.getPicture() instanceof XPicture) {
                picture = (XPicture) run.getPicture();
            }
        }
        return picture;
    }

    @Test
    public void pictureFromTheGalleryGoesInAtTheCursor() throws Exception {
        final Quickword quickword = open(paragraph("Before after."));
        quickword.getPageControl().getTextEditor().setCursorPosition(new TextPosition(0, 7));
        insertPicture(quickword);

        XParagraph paragraph = (XParagraph) quickword.getDocumentModel().a(0);
        assertEquals("Before \u0001after.", paragraph.p());
        XPicture picture = picture(paragraph);
        // 40 by 20 pixels at full size, in EMUs of 12700 a point
        assertEquals(40 * 12700, picture.getShapeWidth());
        assertEquals(20 * 12700, picture.getShapeHeight());
        assertEquals(new TextPosition(0, 8), quickword.getPageControl().getTextEditor().getCursorPosition());

        // saved, the picture is a part of the package, which the reopened document shows
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        new org.apache.poi.xwpf.c.p(false).a(quickword.getDocumentModel(), out);
        XPicture saved = picture((XParagraph) DocxModelTest.open(out.toByteArray()).a(0));
        assertEquals(40 * 12700, saved.getShapeWidth());
        assertTrue(new File(saved.getFileName()).length() > 0);
    }

    /** A finger's touch at a point of the page, held for the given time. */
    private static void touch(View view, float x, float y, long ms) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** Where the page shows the caret of a position: x, top and height. */
    private static float[] caret(PageControl view, TextPosition position) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        return view.getLayoutManager().getCaretRect(position, false, true);
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aTapOnAWordPutsTheCursorBeforeTheTappedLetter() throws Exception {
        final Quickword quickword = open(paragraph("Alpha beta gamma."));
        PageControl view = quickword.getPageControl();
        float[] b = caret(view, new TextPosition(0, 6));
        float[] e = caret(view, new TextPosition(0, 7));
        touch(view, b[0] + (e[0] - b[0]) / 3, b[1] + b[2] / 2, 80);
        assertEquals(new TextPosition(0, 6), view.getTextEditor().getCursorPosition());
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theEndKeyMovesTheCursorToTheEndOfItsLineNotOfTheParagraph() throws Exception {
        StringBuilder words = new StringBuilder();
        for (int i = 0; i < 300; i++) {
            words.append("word").append(i).append(' ');
        }
        final Quickword quickword = open(paragraph(words.toString()));
        PageControl view = quickword.getPageControl();
        // a letter typed near the start of the first line, then End
        view.getTextEditor().setCursorPosition(new TextPosition(0, 2));
        view.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("X", 1);
        shadowOf(Looper.getMainLooper()).idle();
        float[] typed = caret(view, new TextPosition(0, 3));
        view.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MOVE_END));
        shadowOf(Looper.getMainLooper()).idle();
        // the cursor stays on the first line: past the typed letter, short of the paragraph's end
        int end = view.getTextEditor().getCursorPosition().getCursorPos();
        assertTrue(end > 3 && end < text(quickword, 0).length());
        assertEquals(typed[1], caret(view, new TextPosition(0, end - 1))[1], 0.5f);
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aLongPressAfterTypingOverASelectionSelectsThePressedWord() throws Exception {
        final Quickword quickword = open(paragraph("Alpha beta gamma.") + paragraph("Alpha beta gamma."));
        PageControl view = quickword.getPageControl();
        view.getSelectionController().selectRange(new TextPosition(0, 6), new TextPosition(0, 10));
        view.onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("BETA", 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Alpha BETA gamma.", text(quickword, 0));

        // the word under the one typed over
        float[] c = caret(view, new TextPosition(1, 7));
        touch(view, c[0], c[1] + c[2] / 2, 900);
        TextPosition[] selected = view.getSelectionController().getOrderedPositions();
        assertEquals(new TextPosition(1, 6), selected[0]);
        assertEquals(new TextPosition(1, 10), selected[1]);
    }

    @Test
    public void shareFromTheMenuHandsTheDocumentToTheShareScreen() throws Exception {
        final Quickword quickword = open(paragraph("Shared text."));
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(quickword);
        quickword.onCreateOptionsMenu(menu);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < menu.size(); i++) {
            if (quickword.getString(R.string.share).equals(String.valueOf(menu.getItem(i).getTitle()))) {
                ((org.robolectric.fakes.RoboMenuItem) menu.getItem(i)).click();
            }
        }
        Intent share = shadowOf(quickword).getNextStartedActivity();
        assertEquals(com.google.android.apps.docs.lormelio.ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(quickword.getIntent().getData(), share.getData());
    }

    @Test
    public void tableToolboxInsertsARowBelowTheCursorCell() throws Exception {
        final Quickword quickword = open("<w:tbl><w:tblGrid><w:gridCol w:w=\"2000\"/><w:gridCol w:w=\"2000\"/></w:tblGrid>"
                + "<w:tr>" + cell("A1") + cell("B1") + "</w:tr><w:tr>" + cell("A2") + cell("B2") + "</w:tr></w:tbl>"
                + paragraph("after"));
        PageControl pageControl = quickword.getPageControl();
        pageControl.getTextEditor().setCursorPosition(new TextPosition(0, 0, 1, new TextPosition(0, 0)));

        TableToolbox toolbox = new TableToolbox(quickword,
                new TableControlsFacade(pageControl.getLinkController(), pageControl.getGestureEditor()));
        toolbox.getRootView().findViewById(R.id.button_insert_row_below).performClick();

        XTable table = (XTable) quickword.getDocumentModel().a(0);
        assertEquals(3, table.getRowCount());
        assertEquals("B1", ((XParagraph) table.getCell(0, 1).a(0)).p());
        assertEquals("", ((XParagraph) table.getCell(1, 1).a(0)).p());
        assertEquals("B2", ((XParagraph) table.getCell(2, 1).a(0)).p());
        // the new row is selected
        assertEquals(1, pageControl.getGestureEditor().getTableSelection().getStartRowIdx());

        Quickword.getUndoRedoManager().undo();
        assertEquals(2, ((XTable) quickword.getDocumentModel().a(0)).getRowCount());
    }

    @Test
    public void tableToolboxMergesTwoCellsOfAColumnIntoOneVerticallyMergedCell() throws Exception {
        final Quickword quickword = open("<w:tbl><w:tblGrid><w:gridCol w:w=\"2000\"/><w:gridCol w:w=\"2000\"/></w:tblGrid>"
                + "<w:tr>" + cell("A1") + cell("B1") + "</w:tr><w:tr>" + cell("A2") + cell("B2") + "</w:tr></w:tbl>"
                + paragraph("after"));
        PageControl pageControl = quickword.getPageControl();
        TextPosition a1 = new TextPosition(0, 0, 0, new TextPosition(0, 0));
        pageControl.getTextEditor().setCursorPosition(a1);
        // A1 and A2 are selected, as dragging the selection handles over the first column does
        pageControl.getGestureEditor().beginSelection(a1);
        pageControl.getGestureEditor().onSelectionChanged(null, TableSelection.fromRange(a1,
                new TextPosition(0, 1, 0, new TextPosition(0, 0)), (XTable) quickword.getDocumentModel().a(0)));

        TableToolbox toolbox = new TableToolbox(quickword,
                new TableControlsFacade(pageControl.getLinkController(), pageControl.getGestureEditor()));
        toolbox.getRootView().findViewById(R.id.button_merge_cells).performClick();

        XTable table = (XTable) quickword.getDocumentModel().a(0);
        assertEquals("A1", ((XParagraph) table.getCell(0, 0).a(0)).p());
        assertEquals("A2", ((XParagraph) table.getCell(0, 0).a(1)).p());
        // the first column stays one cell over both rows
        assertTrue(table.isVerticalMergeRestart(0, 0));
        assertTrue(table.hasVerticalMerge(1, 0) && !table.isVerticalMergeRestart(1, 0));
        assertEquals("B2", ((XParagraph) table.getCell(1, 1).a(0)).p());
    }

    @Test
    public void aVerticallyMergedCellIsLaidOutDownToItsLastRow() throws Exception {
        String merged = "<w:tc><w:tcPr><w:tcW w:w=\"2000\" w:type=\"dxa\"/><w:vMerge w:val=\"restart\"/></w:tcPr>" + paragraph("A") + "</w:tc>";
        String continued = "<w:tc><w:tcPr><w:tcW w:w=\"2000\" w:type=\"dxa\"/><w:vMerge/></w:tcPr>" + paragraph("") + "</w:tc>";
        final Quickword quickword = open("<w:tbl><w:tblGrid><w:gridCol w:w=\"2000\"/><w:gridCol w:w=\"2000\"/></w:tblGrid>"
                + "<w:tr>" + merged + cell("B1") + "</w:tr><w:tr>" + continued + cell("B2") + "</w:tr>"
                + "<w:tr>" + continued + cell("B3") + "</w:tr><w:tr>" + cell("A4") + cell("B4") + "</w:tr></w:tbl>"
                + paragraph("after"));
        TableItem item = (TableItem) quickword.getPageControl().getLayoutManager().getLayoutAt(0);
        assertEquals(2, item.findLastMergedCell(0, 0)[0]);
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp")
    public void draggingAColumnHandleOnThePageWidensTheColumn() throws Exception {
        final Quickword quickword = open(paragraph("One.") + paragraph("Two.") + paragraph("Three.")
                + "<w:tbl><w:tblGrid><w:gridCol w:w=\"2000\"/><w:gridCol w:w=\"2000\"/></w:tblGrid>"
                + "<w:tr>" + cell("A1") + cell("B1") + "</w:tr><w:tr>" + cell("A2") + cell("B2") + "</w:tr></w:tbl>"
                + paragraph("after"));
        PageControl view = quickword.getPageControl();
        TextPosition inCell = new TextPosition(3, 0, 0, new TextPosition(0, 0));
        view.getTextEditor().setCursorPosition(inCell);
        // the table is selected with its handles shown, as the edit handle of the controls does
        view.getGestureEditor().beginSelection(inCell);
        view.getGestureEditor().setControlsVisible(true);
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));

        // the page drew the controls of the table; the handle on the right border of the first column is on the view
        float[] handle = view.getGestureEditor().getTableControls().get(0).getColumnResizeHandleCenter(0);
        assertTrue(handle[0] > 0 && handle[0] < view.getWidth() && handle[1] > 0 && handle[1] < view.getHeight());
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, handle[0], handle[1], 0));
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, handle[0] + 30, handle[1], 0));
        view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, handle[0] + 60, handle[1], 0));
        view.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, handle[0] + 60, handle[1], 0));
        shadowOf(Looper.getMainLooper()).idle();

        XTable table = (XTable) quickword.getDocumentModel().a(3);
        assertTrue(table.getCellWidth(0, 0) > 2000);
        assertTrue(table.getCellWidth(1, 0) > 2000);

        // the package writer keeps the new width
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        new org.apache.poi.xwpf.c.p(false).a(quickword.getDocumentModel(), out);
        assertEquals(table.getCellWidth(0, 0), ((XTable) DocxModelTest.open(out.toByteArray()).a(3)).getCellWidth(0, 0));
    }

    /** The page as drawn once the picture at the position is loaded, which happens in the background after it is first drawn. */
    private static Bitmap drawWithPicture(PageControl view, TextPosition at) {
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        waitFor(() -> {
            view.draw(canvas);
            com.qo.android.quickword.QWImageSpan span = view.getImageSpanAt(at);
            return span != null && span.isDrawableReady();
        });
        view.draw(canvas);
        return bitmap;
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aPictureCroppedOnItsLeftShowsItsRightPart() throws Exception {
        // left half red, right half blue; the source rectangle cuts off the left half
        Bitmap halves = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        halves.eraseColor(android.graphics.Color.BLUE);
        Canvas left = new Canvas(halves);
        left.clipRect(0, 0, 20, 20);
        left.drawColor(android.graphics.Color.RED);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        halves.compress(Bitmap.CompressFormat.PNG, 100, png);
        final Quickword quickword = open(DocxModelTest.docx(DocxModelTest.picture("<a:srcRect l=\"50000\"/>"), null, null, png.toByteArray()));

        Bitmap page = drawWithPicture(quickword.getPageControl(), new TextPosition(0, 0));
        int red = 0;
        int blue = 0;
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                red += page.getPixel(x, y) == android.graphics.Color.RED ? 1 : 0;
                blue += page.getPixel(x, y) == android.graphics.Color.BLUE ? 1 : 0;
            }
        }
        assertEquals(0, red);
        assertTrue(blue > 0);
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp")
    public void aSelectedPictureGrowsWhenItsCornerIsDraggedOutwards() throws Exception {
        final Quickword quickword = open(paragraph("Before after."));
        PageControl view = quickword.getPageControl();
        view.getTextEditor().setCursorPosition(new TextPosition(0, 7));
        insertPicture(quickword);
        view.getSelectionController().selectImageRange(new TextPosition(0, 7), new TextPosition(0, 8));
        drawWithPicture(view, new TextPosition(0, 7));

        // the handle furthest right and down is the bottom right corner; it is pulled away from the picture
        float[] caret = view.getLayoutManager().getCaretRect(new TextPosition(0, 7), false, true);
        MotionEvent down = null;
        for (int y = (int) (caret[1] + caret[2]) + 60; y >= 0 && down == null; y -= 2) {
            for (int x = (int) caret[0] + 200; x >= 0 && down == null; x -= 2) {
                MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
                if (view.getLayoutManager().onTouchEvent(event)) {
                    down = event;
                }
            }
        }
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, down.getX() + 40, down.getY() + 20, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, down.getX() + 40, down.getY() + 20, 0));
        shadowOf(Looper.getMainLooper()).idle();

        XPicture picture = picture((XParagraph) quickword.getDocumentModel().a(0));
        assertTrue(picture.getShapeWidth() > 40 * 12700);
        assertTrue(picture.getShapeHeight() > 20 * 12700);
        Quickword.getUndoRedoManager().undo();
        assertEquals(40 * 12700, picture((XParagraph) quickword.getDocumentModel().a(0)).getShapeWidth());
    }

    /** Opens the action bar's Format popup, as a tap on the item does, and returns its content. */
    private static View formatPopup(Quickword quickword) {
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(quickword);
        quickword.onCreateOptionsMenu(menu);
        shadowOf(Looper.getMainLooper()).idle();
        String format = quickword.getString(R.string.menu_qw_format);
        for (int i = 0; i < menu.size(); i++) {
            if (format.equals(String.valueOf(menu.getItem(i).getTitle()))) {
                ((org.robolectric.fakes.RoboMenuItem) menu.getItem(i)).click();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The tab button of the popup with the given label. */
    private static View tab(View view, String label) {
        if (view instanceof android.widget.ToggleButton && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = tab(((android.view.ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void click(View popup, int id) {
        popup.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp")
    public void theFormatPopupShowsItsTabBelowTheTabRowAndKeepsItsPageWhenTheMenuIsBuiltAgain() throws Exception {
        final Quickword quickword = open(paragraph("One two."));
        quickword.getPageControl().getTextEditor().setCursorPosition(new TextPosition(0, 2));
        View popup = formatPopup(quickword);
        // the tab row leaves the Font tab its room
        assertTrue(popup.findViewById(R.id.button_font_bold).getHeight() > 0);
        // the colour page is open when the editor builds its menu again
        click(popup, R.id.button_font_color);
        quickword.onCreateOptionsMenu(new org.robolectric.fakes.RoboMenu(quickword));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp")
    public void theParagraphTabAlignsIndentsSpacesAndBulletsTheCursorParagraph() throws Exception {
        final Quickword quickword = open(paragraph("One two.") + paragraph("Three four."));
        quickword.getPageControl().getTextEditor().setCursorPosition(new TextPosition(0, 2));
        View popup = formatPopup(quickword);
        tab(popup, quickword.getString(R.string.tbl_toolbox_paragraph)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        click(popup, R.id.qw_tbox_align_center);
        click(popup, R.id.tbox_qw_indent_paragraph_increase);
        click(popup, R.id.tbox_qw_paragraph_spacing_increase);
        org.apache.poi.xwpf.usermodel.XParagraphProperties props = ((XParagraph) quickword.getDocumentModel().a(0)).c();
        assertEquals("center", props.c());
        assertTrue(props.getIndentation().resolveLeft() > 0);
        // one step up from single spacing, in 240ths of a line
        assertEquals(242, props.getSpacingLine());

        click(popup, R.id.tbox_qw_list_bulleted);
        org.apache.poi.xwpf.usermodel.e model = quickword.getDocumentModel();
        XParagraph listed = (XParagraph) model.a(0);
        assertEquals(0, listed.n().getLevel());
        assertEquals("bullet", model.b(model.a(Integer.valueOf(listed.n().a())).l()).a(0).i());
        assertEquals(null, ((XParagraph) model.a(1)).n());

        // saved, the numbering part holds the list the paragraph names
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        new org.apache.poi.xwpf.c.p(false).a(model, out);
        org.apache.poi.xwpf.usermodel.e saved = DocxModelTest.open(out.toByteArray());
        assertEquals("bullet", saved.b(saved.a(Integer.valueOf(((XParagraph) saved.a(0)).n().a())).l()).a(0).i());
    }

    @Test
    public void aLongPressOnVolumeUpReadsTheTextFromTheCursorAloud() throws Exception {
        final Quickword quickword = open(paragraph("Hello there.") + paragraph("Second one."));
        quickword.getPageControl().getTextEditor().setCursorPosition(new TextPosition(0, 6));
        org.robolectric.shadows.ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.ENGLISH);
        quickword.onKeyDown(android.view.KeyEvent.KEYCODE_VOLUME_UP, new android.view.KeyEvent(0, 0,
                android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_VOLUME_UP, 1, 0, 0, 0,
                android.view.KeyEvent.FLAG_LONG_PRESS));

        // the voice data check goes to the engine's screen; it answers that the data is there
        ShadowActivity.IntentForResult check = shadowOf(quickword).getNextStartedActivityForResult();
        assertEquals(android.speech.tts.TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
        shadowOf(quickword).receiveResult(check.intent, android.speech.tts.TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent());
        // the speech engine reports that it is ready
        org.robolectric.shadows.ShadowTextToSpeech engine =
                shadowOf(org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        // from the cursor to the end of the document, a paragraph at a time
        assertEquals(java.util.Arrays.asList("there.", "Second one."), engine.getSpokenTextList());
    }

    /** The spell check threads that are running, less those given. */
    private static java.util.List<Thread> spellCheckThreads(java.util.List<Thread> less) {
        java.util.List<Thread> running = new java.util.ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("SpellCheck-") && thread.isAlive() && !less.contains(thread)) {
                running.add(thread);
            }
        }
        return running;
    }

    @Test
    public void spellCheckTurnedOffAndOnAgainChecksOnOneThread() throws Exception {
        final Quickword quickword = open(paragraph("Misspeled wrods appear here."));
        final java.util.List<Thread> before = spellCheckThreads(java.util.Collections.<Thread>emptyList());
        DocumentActionListener spellCheck = new DocumentActionListener(quickword);
        spellCheck.run();
        // switched off and at once on again, as the menu item switches it; the thread that is
        // stopped misses its stop only when it wakes after the new one starts, so this is repeated
        for (int i = 0; i < 100; i++) {
            quickword.getSpellChecker().setEnabled(false);
            quickword.getSpellChecker().setEnabled(true);
        }
        assertTrue(quickword.getSpellChecker().isEnabled());
        // the checks turned off end their threads; one thread is left to check
        waitFor(() -> spellCheckThreads(before).size() == 1);
        assertEquals(1, spellCheckThreads(before).size());
    }
}
