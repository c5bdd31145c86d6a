/*
 * Builds small PDFs with PDFBox in a temporary folder, starts the PDF screen on them with the
 * launcher's view intent and drives it through Robolectric: menu items, dialogs, key and touch
 * events, and drawing the view into bitmaps to count its pixels. Documents load on other threads,
 * so many steps poll with waitFor, which sleeps and drains the main looper until a condition holds
 * or about ten seconds pass. The static helpers (makePdf, start, viewIntent, waitFor, menu, touch,
 * darkPixels) are shared with the other PDF screen tests. ResultScreen captures the pending result
 * the screen creates and lets a test hand activity results back to it by hand.
 */
package com.qo.android.am.pdflib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.support.v4.app.DialogFragment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import com.qo.android.am.pdflib.app.CommentsScreen;
import com.qo.android.am.pdflib.layout.Marker;
import com.qo.android.am.pdflib.render.XYRect;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowApplication;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import com.qo.android.am.pdflib.app.PasswordDialog;
import com.qo.android.am.pdflib.app.RenderScreen;
import com.qo.android.am.pdflib.app.RenderView;
import com.lormelio.android.R;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageFitDestination;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The PDF screen as the launcher starts it (a file uri with the extras of DocumentLauncher), on
 * PDF files made here: three pages of large text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RenderScreenTest {
    /**
     * One text per page in page order; the find tests rely on "zebra" being only on page 3 and
     * "Hello" on pages 1 and 2, and the reading-aloud test compares what was spoken with this
     * array.
     */
    private static final String[] TEXT = {"Hello page 1", "Hello page 2", "Page three has the word zebra"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File makePdf() throws Exception {
        return makePdf(folder, null);
    }

    /** Three pages with an outline item for each; encrypted when a password is given. */
    static File makePdf(TemporaryFolder folder, String password) throws Exception {
        // Large bold text, compressed, and RC4 rather than AES when a password is given.
        return makePdf(folder, password, true, false, true);
    }

    /**
     * The three pages in large bold text or in 12 points, encrypted with AES or RC4 when a password
     * is given, compressed or not.
     */
    public static File makePdf(TemporaryFolder folder, String password, boolean large, boolean aes,
            boolean compress) throws Exception {
        // newFile creates an empty file in the folder that the save at the end overwrites.
        File file = folder.newFile();
        try (PDDocument doc = new PDDocument()) {
            PDDocumentOutline outline = new PDDocumentOutline();
            for (String text : TEXT) {
                PDPage page = new PDPage();
                doc.addPage(page);
                PDOutlineItem item = new PDOutlineItem();
                // The page count right after addPage is that page's number, so the outline titles
                // run Part 1, Part 2, Part 3.
                item.setTitle("Part " + doc.getNumberOfPages());
                PDPageFitDestination dest = new PDPageFitDestination();
                dest.setPage(page);
                item.setDestination(dest);
                outline.addLast(item);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    // A new PDPage is US Letter, 612 by 792 points with the origin at the bottom
                    // left, so text starting at y 680 or 700 sits near the top of the page.
                    if (large) {
                        cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD), 40);
                        cs.newLineAtOffset(40, 680);
                    } else {
                        cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                        cs.newLineAtOffset(72, 700);
                    }
                    cs.showText(text);
                    cs.endText();
                }
            }
            doc.getDocumentCatalog().setDocumentOutline(outline);
            if (password != null) {
                // The owner password is the user password with "owner-" in front, so the user
                // password alone opens the file, as the password test expects.
                StandardProtectionPolicy policy = new StandardProtectionPolicy("owner-" + password, password, new AccessPermission());
                // A 128-bit key; with preferAES false the file is encrypted with RC4.
                policy.setEncryptionKeyLength(128);
                policy.setPreferAES(aes);
                // protect only sets up the encryption, which is applied when the document is saved
                // below.
                doc.protect(policy);
            }
            // Without compression the page content streams are written as plain text.
            doc.save(file, compress ? org.apache.pdfbox.pdfwriter.compress.CompressParameters.DEFAULT_COMPRESSION
                    : org.apache.pdfbox.pdfwriter.compress.CompressParameters.NO_COMPRESSION);
        }
        return file;
    }

    /** Starts the screen with the intent the launcher sends for a PDF on a phone. */
    static RenderScreen start(File file) {
        return start(file, RenderScreen.class);
    }

    private static <T extends RenderScreen> T start(File file, Class<T> screenClass) {
        return start(file, screenClass, false);
    }

    static <T extends RenderScreen> T start(File file, Class<T> screenClass, boolean editing) {
        // setup takes the screen through create, start and resume before it is returned.
        return Robolectric.buildActivity(screenClass, viewIntent(file, editing)).setup().get();
    }

    static Intent viewIntent(File file, boolean editing) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        // The first three flags are always on; only enableEditing varies, and the navigation bar
        // and text box tests pass true.
        intent.putExtra("enableSmartphoneBar", true);
        intent.putExtra("enablePremier", true);
        intent.putExtra("enableSettings", true);
        intent.putExtra("enableEditing", editing);
        return intent;
    }

    /** Runs the main looper until the condition holds (the document is read on other threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 10 ms and drains the main looper, for at most 1000 rounds, about ten
        // seconds.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The final check turns a timeout into a failed assertion rather than a hang.
        assertTrue(condition.getAsBoolean());
    }

    static String pageLabel(RenderScreen screen) {
        // The page label reads "Page n / total", which the tests compare as text.
        return ((TextView) screen.findViewById(R.id.cer_page_num)).getText().toString();
    }

    /** Dark pixels of the view as it draws now. */
    static int darkPixels(RenderView view) {
        return darkPixels(view, new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()));
    }

    /** Dark pixels of a part of the view as it draws now. */
    static int darkPixels(RenderView view, android.graphics.Rect part) {
        // The whole view is drawn even when only part is counted; part must lie inside the bitmap
        // or getPixel throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int dark = 0;
        for (int y = part.top; y < part.bottom; y++) {
            for (int x = part.left; x < part.right; x++) {
                // Dark means a blue byte below 0x60, so black text counts and white paper does
                // not.
                if ((bitmap.getPixel(x, y) & 0xff) < 0x60) {
                    dark++;
                }
            }
        }
        return dark;
    }

    @Test
    public void theFirstPageIsShownWithItsText() throws Exception {
        RenderScreen screen = start(makePdf());
        RenderView view = RenderScreen.getRenderView(screen);
        waitFor(() -> "Page 1 / 3".equals(pageLabel(screen)));
        // More than 50 dark pixels shows that text has been drawn, not just an empty page.
        waitFor(() -> darkPixels(view) > 50);
        assertEquals(1, view.getCurrentPage());
    }
    /** Picks an item of the screen's menu. */
    static void menu(RenderScreen screen, String item) {
        // The item's id is looked up by resource name in the screen's package at run time;
        // draining the looper then runs what the click posted.
        shadowOf(screen).clickMenuItem(screen.getResources().getIdentifier(item, "id", screen.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void findGoesToTheWordOnPageThree() throws Exception {
        RenderScreen screen = start(makePdf());
        RenderView view = RenderScreen.getRenderView(screen);
        waitFor(() -> view.getDocState() != null && view.getDocState().selected);
        menu(screen, "cer_menu_find");
        ((EditText) screen.findViewById(R.id.cer_find_control)).setText("zebra");
        // Next searches forward from the current page, so the match on page 3 is reached from page
        // 1.
        screen.findViewById(R.id.cer_next_control).performClick();
        waitFor(() -> view.getCurrentPage() == 3 && "zebra".equals(view.getSelectedText()));
        assertEquals("Page 3 / 3", pageLabel(screen));
    }

    @Test
    public void theFindBarOfAScreenOpenedLaterSuggestsTheLatestSearchFirst() throws Exception {
        File file = makePdf();
        RenderScreen screen = start(file);
        RenderView view = RenderScreen.getRenderView(screen);
        waitFor(() -> view.getDocState() != null && view.getDocState().selected);
        menu(screen, "cer_menu_find");
        // Two searches in order, so "zebra" is the latest; the screen opened later must list it
        // first.
        for (String word : new String[] {"Hello", "zebra"}) {
            ((EditText) screen.findViewById(R.id.cer_find_control)).setText(word);
            screen.findViewById(R.id.cer_next_control).performClick();
            waitFor(() -> word.equals(view.getSelectedText()));
        }

        // A second screen in the same process, whose find field offers the searches of the first.
        RenderScreen later = start(file);
        ListAdapter suggested = ((android.widget.AutoCompleteTextView) later.findViewById(R.id.cer_find_control)).getAdapter();
        assertEquals(List.of("zebra", "Hello"), List.of(suggested.getItem(0), suggested.getItem(1)));
    }

    @Test
    public void goToPageMovesToTheNumberTyped() throws Exception {
        RenderScreen screen = start(makePdf());
        RenderView view = RenderScreen.getRenderView(screen);
        waitFor(() -> view.getDocState() != null && view.getDocState().selected);
        menu(screen, "cer_menu_go_to_page");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dlg_goto_field)).setText("2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Page 2 / 3".equals(pageLabel(screen)));
        assertEquals(2, view.getCurrentPage());
    }
    @Test
    public void anOutlineItemLeadsToItsPage() throws Exception {
        // ResultScreen is used because the outline's pick comes back through a pending result that
        // has to be delivered by hand.
        ResultScreen screen = start(makePdf(), ResultScreen.class);
        RenderView view = RenderScreen.getRenderView(screen);
        waitFor(() -> view.getDocState() != null && view.getDocState().selected);
        menu(screen, "cer_menu_bookmarks");
        DialogFragment outline = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("bookmarks-dialog");
        ListView list = (ListView) outline.getDialog().findViewById(R.id.bookmarks_list);
        // One outline item per page, three in all.
        assertEquals(3, list.getAdapter().getCount());
        // Position 2 is the third item, Part 3, whose destination is page 3.
        list.performItemClick(null, 2, 2);
        // Hands the captured request code and data to onActivityResult, as the pending result
        // would.
        screen.deliverResult();
        waitFor(() -> view.getCurrentPage() == 3);
        assertEquals("Page 3 / 3", pageLabel(screen));
    }

    @Test
    public void aProtectedFileAsksForItsPasswordAndOpensWithTheRightOne() throws Exception {
        RenderScreen screen = start(makePdf(folder, "secret"));
        RenderView view = RenderScreen.getRenderView(screen);
        // The password prompt comes up once loading finds the file encrypted.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PasswordDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.cer_password_edit)).setText("wrong");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A wrong password brings up a new prompt; comparing with the first dialog object tells
        // the two apart.
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog() instanceof PasswordDialog);
        // No pages are open while the password is still wrong.
        assertEquals(0, view.getTotalPages());

        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.cer_password_edit)).setText("secret");
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Page 1 / 3".equals(pageLabel(screen)));
        assertEquals(3, view.getTotalPages());
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the event is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Draining the looper runs what the view posted for this event before the next one is
        // sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static EditText editTextOf(View view) {
        // Depth-first search that returns the first EditText found in the tree, or null when there
        // is none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = editTextOf(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aNoteAndAHighlightAreSavedAndListedAfterReopening() throws Exception {
        File file = makePdf();
        RenderScreen screen = start(file);
        RenderView view = RenderScreen.getRenderView(screen);
        waitFor(() -> view.getDocState() != null && view.getDocState().selected);

        // A note where the user taps on page 1.
        menu(screen, "cer_menu_add_sticky_note");
        // A tap at (100, 200) places the note there, on the blank part of page 1 below its text.
        touch(view, MotionEvent.ACTION_DOWN, 100, 200);
        touch(view, MotionEvent.ACTION_UP, 100, 200);
        AlertDialog note = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's field is found by walking its views rather than by an id.
        editTextOf(note.getWindow().getDecorView()).setText("Check this page");
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Its icon is drawn there, on the blank part of the page.
        assertTrue(darkPixels(view, new android.graphics.Rect(90, 180, 130, 220)) > 20);

        // The word on page 3 selected by a drag across it, then highlighted from its pop-up bar.
        menu(screen, "cer_menu_go_to_page");
        AlertDialog go = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) go.findViewById(R.id.dlg_goto_field)).setText("3");
        go.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The text of page 3 must be extracted before it can be searched.
        waitFor(() -> view.getDocState().selected && view.getCurrentPage() == 3
                && view.getDocState().pdfDocument.getPageText(3) != null);
        Marker word = view.getDocState().pdfDocument.searchPageText("zebra", false, false, true, 3).get(0);
        XYRect box = word.rects.get(0);
        // The word's first rectangle is turned from page device coordinates into view pixels for
        // the drag.
        android.graphics.Rect onScreen = view.toScreenRect(3, view.deviceToBase(3, box));
        menu(screen, "cer_menu_select_text");
        touch(view, MotionEvent.ACTION_DOWN, onScreen.left + 1, onScreen.centerY());
        touch(view, MotionEvent.ACTION_MOVE, onScreen.centerX(), onScreen.centerY());
        touch(view, MotionEvent.ACTION_UP, onScreen.right - 1, onScreen.centerY());
        assertEquals("zebra", view.getSelectedText());
        View bar = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Two right presses and Enter pick button 1 of the bar, highlight, as selectionBar(1) in
        // PdfViewJobsTest does.
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(view.isModified());

        menu(screen, "cer_menu_save");
        // After the save the view is no longer modified.
        assertTrue(!view.isModified());

        // A new screen reads the saved file, so the listed comments come from disk.
        RenderScreen reopened = start(file);
        RenderView again = RenderScreen.getRenderView(reopened);
        waitFor(() -> again.getDocState() != null && again.getDocState().selected);
        menu(reopened, "cer_menu_comments");
        // The comments item starts the list screen; that intent is used to build it here.
        Intent list = shadowOf(reopened).getNextStartedActivity();
        CommentsScreen comments = Robolectric.buildActivity(CommentsScreen.class, list).setup().get();
        ListAdapter rows = comments.getListAdapter();
        // The list's rows fill in after loading, so the test waits for at least two.
        waitFor(() -> rows.getCount() >= 2);
        List<String> texts = new ArrayList<String>();
        for (int row = 0; row < rows.getCount(); row++) {
            View item = rows.getView(row, null, comments.getListView());
            // Each row is read as "title: details", such as "Page 1: Check this page".
            texts.add(((TextView) item.findViewById(R.id.cer_title)).getText() + ": "
                    + ((TextView) item.findViewById(R.id.cer_details)).getText());
        }
        // The note's text and the highlighted word are expected as details, in page order.
        assertEquals(List.of("Page 1: Check this page", "Page 3: zebra"), texts);
    }

    /** White pixels of a view as it draws now (page thumbnails are white, their stand-ins grey). */
    private static int whitePixels(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int white = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == 0xffffffff) {
                    white++;
                }
            }
        }
        return white;
    }

    @Test
    public void theNavigationBarShowsPageThumbnailsAndGoesToTheOneTouched() throws Exception {
        // Editing on, which the navigation bar is checked under here.
        RenderScreen screen = start(makePdf(), RenderScreen.class, true);
        RenderView view = RenderScreen.getRenderView(screen);
        View bar = screen.findViewById(R.id.cer_nav_bar);
        waitFor(() -> view.getDocState() != null && view.getDocState().selected);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // White pixels on the bar mean at least one page thumbnail has been drawn.
        waitFor(() -> whitePixels(bar) > 20);
        // A touch 2 px from the bar's right edge, half way down, is expected to hit the last
        // thumbnail, page 3.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() - 2, bar.getHeight() / 2);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() - 2, bar.getHeight() / 2);
        waitFor(() -> view.getCurrentPage() == 3);
    }

    /** Two taps in a row at the middle of the view. */
    private static void doubleTap(View view) {
        for (int tap = 0; tap < 2; tap++) {
            touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
            touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
            // Advancing the looper clock 100 ms after each tap keeps the two taps close together
            // in time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        // A further second of looper time lets delayed work posted by the taps run before the zoom
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
    }

    /** Two fingers on a line through x, y, the given distance from it on each side. */
    private static MotionEvent fingers(long down, int action, float x, float y, float apart) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            // Pointer 0 sits at x - apart and pointer 1 at x + apart on the same y, so they are 2
            // * apart pixels apart; apart 20 puts them at x - 20 and x + 20.
            at[i].x = i == 0 ? x - apart : x + apart;
            at[i].y = y;
            at[i].pressure = 1;
            at[i].size = 1;
        }
        // Two pointers with no meta or button state, precision 1 on both axes and no device, edge
        // flags, source or flags.
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void keysZoomTheMenuRotatesAndNightModeDarkensThePage() throws Exception {
        RenderScreen screen = start(makePdf());
        RenderView view = RenderScreen.getRenderView(screen);
        waitFor(() -> view.getDocState() != null && view.getDocState().selected);
        // The zoom right after loading, the base for the key checks below.
        int fit = view.getCurrentZoom();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_I));
        int zoomed = view.getCurrentZoom();
        assertTrue(zoomed > fit);
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_I));
        assertTrue(view.getCurrentZoom() > zoomed);
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_O));
        assertEquals(zoomed, view.getCurrentZoom());
        // A double tap zooms in, the next one back out; two fingers moving apart zoom in.
        doubleTap(view);
        int tapped = view.getCurrentZoom();
        assertTrue(tapped > zoomed);
        doubleTap(view);
        assertTrue(view.getCurrentZoom() < tapped);
        int before = view.getCurrentZoom();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // The first finger goes down at x - 20, where pointer 0 of the next event also is.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x - 20, y, 0));
        // Pointer index 1 is shifted into the action, marking the second finger going down at x +
        // 20.
        view.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 20));
        // Moves with apart 50, 80, 110 and 140 widen the gap from 40 to 280 pixels.
        for (int apart = 50; apart <= 140; apart += 30) {
            view.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_MOVE, x, y, apart));
        }
        // The second finger lifts with the fingers 280 pixels apart, then the first lifts at x -
        // 140.
        view.dispatchTouchEvent(fingers(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 140));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x - 140, y, 0));
        assertTrue(view.getCurrentZoom() > before);

        menu(screen, "cer_menu_rotate_right");
        // One right turn gives the page layout a rotation of 90 degrees.
        assertEquals(90, view.getDocState().pageLayout.getRotation());

        menu(screen, "cer_menu_night_mode");
        // Night mode switches the document's render background to black.
        assertEquals(android.graphics.Color.BLACK, view.getDocState().pdfDocument.getRenderOptions().backgroundColor);
    }

    @Test
    public void accessibilityReadsTheLinesOfThePageShown() throws Exception {
        RenderScreen screen = start(makePdf());
        RenderView view = RenderScreen.getRenderView(screen);
        waitFor(() -> view.getDocState() != null && view.getDocState().selected);
        android.view.accessibility.AccessibilityNodeInfo line =
                view.getAccessibilityNodeProvider().createAccessibilityNodeInfo((1 << 16) | 1);
        assertEquals("Hello page 1", line.getContentDescription().toString());
    }

    @Test
    public void saveAsMakesACopyUnderTheNameThatTheUserPicks() throws Exception {
        // The device's storage is mounted, as the host announces it to the app's storage receiver.
        File storage = android.os.Environment.getExternalStorageDirectory();
        // The mount state is set and the receiver fed the mount intent directly, so the storage is
        // known before the screen starts.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        com.qo.android.filesystem.ExternalStorageHotPlugReceiver.getInstance().onReceive(org.robolectric.RuntimeEnvironment.getApplication(),
                new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(storage)));
        File file = makePdf();
        RenderScreen screen = start(file);
        RenderView view = RenderScreen.getRenderView(screen);
        waitFor(() -> view.getDocState() != null && view.getDocState().selected);
        menu(screen, "cer_menu_save_as");
        // Save as starts the file manager for a result; its request code is checked to be 6.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(6, started.requestCode);
        // The file manager asks for the folder and the name: the storage, then "copy.pdf".
        android.app.Activity files = Robolectric.buildActivity(com.lormelio.mx.single_activity.FileActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) files.findViewById(R.id.file_list)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) files.findViewById(R.id.dlg_saveas_edit_field)).setText("copy.pdf");
        files.findViewById(R.id.save_btn).performClick();
        // The file manager hands the actual write to another activity, started for a result.
        org.robolectric.shadows.ShadowActivity.IntentForResult save = shadowOf(files).getNextStartedActivityForResult();
        android.app.Activity saving = Robolectric.buildActivity(com.lormelio.mx.SaveFileAsActivity.class, save.intent).setup().get();
        // The writing activity finishes once the copy is done.
        waitFor(saving::isFinishing);
        // Results go back by hand: first the writer's result to the file manager, then the file
        // manager's to the screen, each under the intent that started it.
        shadowOf(files).receiveResult(save.intent, shadowOf(saving).getResultCode(), shadowOf(saving).getResultIntent());
        shadowOf(screen).receiveResult(started.intent, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        // Equal lengths show the whole file was copied.
        assertEquals(file.length(), new File(storage, "copy.pdf").length());
        // After save as the screen shows the new name as its title.
        assertEquals("copy.pdf", screen.getTitle().toString());
    }

    @Test
    public void tappingALinkGoesToThePageItPointsTo() throws Exception {
        File file = makePdf();
        try (PDDocument doc = org.apache.pdfbox.Loader.loadPDF(file)) {
            PDPage first = doc.getPage(0);
            // The link covers the whole media box of page 1, so any tap on that page hits it.
            org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink link = new org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink();
            link.setRectangle(first.getMediaBox());
            PDPageFitDestination dest = new PDPageFitDestination();
            // The go-to destination is the second page of the file.
            dest.setPage(doc.getPage(1));
            org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo goTo = new org.apache.pdfbox.pdmodel.interactive.action.PDActionGoTo();
            goTo.setDestination(dest);
            link.setAction(goTo);
            first.getAnnotations().add(link);
            doc.save(file);
        }
        RenderScreen screen = start(file);
        RenderView view = RenderScreen.getRenderView(screen);
        waitFor(() -> view.getDocState() != null && view.getDocState().selected);
        // A third of the way down the view is on page 1, inside the link.
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 3f);
        // 200 ms of looper time passes between down and up.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 3f);
        // Following the link is shown by the page label reaching page 2.
        waitFor(() -> "Page 2 / 3".equals(pageLabel(screen)));
        assertEquals(2, view.getCurrentPage());
    }

    @Test
    public void aDrawnTextBoxIsEditedInPlace() throws Exception {
        // Editing on, with ResultScreen in place of the plain screen.
        RenderScreen screen = start(makePdf(), ResultScreen.class, true);
        RenderView view = RenderScreen.getRenderView(screen);
        waitFor(() -> view.getDocState() != null && view.getDocState().selected);
        menu(screen, "cer_menu_draw_textbox");
        // The drag spans the box from (100, 150) to (300, 300) in view pixels.
        touch(view, MotionEvent.ACTION_DOWN, 100, 150);
        touch(view, MotionEvent.ACTION_MOVE, 200, 250);
        touch(view, MotionEvent.ACTION_MOVE, 300, 300);
        touch(view, MotionEvent.ACTION_UP, 300, 300);
        View box = null;
        // The editor is looked for among the view's siblings by class name; the last match is
        // kept.
        for (int i = 0; i < ((ViewGroup) view.getParent()).getChildCount(); i++) {
            if (((ViewGroup) view.getParent()).getChildAt(i).getClass().getSimpleName().equals("InplaceEditText")) {
                box = ((ViewGroup) view.getParent()).getChildAt(i);
            }
        }
        ((EditText) box).setText("Typed in place");
        // Draining the looper lets the typed text reach the box before the view is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        // The words are drawn in the box.
        assertTrue(darkPixels(view, new android.graphics.Rect(100, 150, 300, 300)) > 0);
        menu(screen, "cer_menu_comments");
        CommentsScreen comments = Robolectric.buildActivity(CommentsScreen.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        ListAdapter rows = comments.getListAdapter();
        waitFor(() -> rows.getCount() >= 1);
        // The text box is the only comment here, so row 0 is it.
        View item = rows.getView(0, null, comments.getListView());
        assertEquals("Page 1: Typed in place", ((TextView) item.findViewById(R.id.cer_title)).getText() + ": " + ((TextView) item.findViewById(R.id.cer_details)).getText());
    }

    @Test
    public void readingAloudGoesOnToTheNextPageOnceAPageIsRead() throws Exception {
        ResultScreen screen = start(makePdf(), ResultScreen.class);
        RenderView view = RenderScreen.getRenderView(screen);
        waitFor(() -> view.getDocState() != null && view.getDocState().selected);
        // Hands the screen the voice-data check as passed under request code 10002.
        screen.deliverResult(10002, android.speech.tts.TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
        // The shadow of the engine the screen created, whose spoken text and state the test reads.
        org.robolectric.shadows.ShadowTextToSpeech tts = shadowOf(org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The engine is ready; the test engine reports each page as read once it is spoken.
        tts.getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        // Reading is done once page 3's text was spoken and the engine stopped.
        waitFor(() -> tts.getSpokenTextList().contains(TEXT[2]) && tts.isStopped());
        // A LinkedHashSet drops repeats but keeps the order of first speaking, so the pages must
        // have been read as page 1, 2, 3 and nothing else.
        assertEquals(java.util.Arrays.asList(TEXT), new java.util.ArrayList<>(new java.util.LinkedHashSet<>(tts.getSpokenTextList())));
        assertEquals("Page 3 / 3", pageLabel(screen));
        assertEquals(3, view.getCurrentPage());
    }

    /**
     * The screen with the device's part of a pending result: what the outline dialog sends back
     * through createPendingResult is handed to onActivityResult.
     */
    public static class ResultScreen extends RenderScreen {
        /**
         * The last request code and data given to createPendingResult; deliverResult() replays
         * them.
         */
        private int requestCode;
        private Intent data;

        @Override
        public android.app.PendingIntent createPendingResult(int requestCode, Intent data, int flags) {
            // Captured before the super call, so they are kept even when that call returns null.
            this.requestCode = requestCode;
            this.data = data;
            android.app.PendingIntent result = super.createPendingResult(requestCode, data, flags);
            // When the platform returns null, an immutable broadcast PendingIntent with the same
            // code and data takes its place, so callers never get null.
            return result != null ? result : android.app.PendingIntent.getBroadcast(this, requestCode, data, android.app.PendingIntent.FLAG_IMMUTABLE);
        }

        void deliverResult() {
            // Replays the captured request as RESULT_OK; before any pending result was created,
            // the code is 0 and the data null.
            onActivityResult(requestCode, RESULT_OK, data);
        }

        void deliverResult(int requestCode, int resultCode) {
            // An empty intent stands for requests that carry no data, such as the voice-data
            // check.
            onActivityResult(requestCode, resultCode, new Intent());
        }
    }
}
