/*
 * Drives the PDF screen's copy, reading view, print, send and help commands under Robolectric, and
 * holds the open, selectWord and selectionBar helpers that PdfAnnotationJobsTest imports. A shadow
 * of the print manager records each print call instead of printing, so the print test can check
 * the job that the print screen starts. The other tests read the clipboard, the intents the screen
 * starts or the pixels the view draws. Each test builds its file with RenderScreenTest.makePdf and
 * starts the screen with RenderScreenTest.start.
 */
package com.qo.android.am.pdflib;

import static com.qo.android.am.pdflib.RenderScreenTest.makePdf;
import static com.qo.android.am.pdflib.RenderScreenTest.menu;
import static com.qo.android.am.pdflib.RenderScreenTest.start;
import static com.qo.android.am.pdflib.RenderScreenTest.touch;
import static com.qo.android.am.pdflib.RenderScreenTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.apps.docs.lormelio.printing.klp.PrintActivity;
import com.lormelio.android.R;
import com.qo.android.am.pdflib.app.RenderScreen;
import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.layout.Marker;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Copy, reading view, print and send of the PDF screen, on the three-page PDF of RenderScreenTest. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PdfViewJobsTest.PrintJobs.class)
public class PdfViewJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The device's print manager: it keeps the name and adapter of each job. */
    @Implements(PrintManager.class)
    public static class PrintJobs {
        /**
         * Static, so jobs from every test of the run pile up here; the print test clears it before
         * use. Each entry holds the job name at index 0 and the adapter at index 1.
         */
        static final List<Object[]> jobs = new ArrayList<Object[]>();

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter adapter, android.print.PrintAttributes attributes) {
            jobs.add(new Object[] {name, adapter});
            // No PrintJob object is built; the test only counts the recorded calls.
            return null;
        }
    }

    /**
     * The document counts as ready once the view has a state whose selected flag is set; waitFor
     * gives up after about ten seconds.
     */
    static RenderView open(RenderScreen screen) throws Exception {
        RenderView view = RenderScreen.getRenderView(screen);
        waitFor(() -> view.getDocState() != null && view.getDocState().selected);
        return view;
    }

    /** Selects a word of a page by a drag across it, after "select text" of the menu. */
    static void selectWord(RenderScreen screen, RenderView view, String word, int page) throws Exception {
        // Page text is extracted on other threads, so the search waits until the page's text
        // exists.
        waitFor(() -> view.getDocState().pdfDocument.getPageText(page) != null);
        // The first match's first rectangle is in the page's device coordinates; deviceToBase and
        // then toScreenRect turn it into view pixels for the touches.
        Marker found = view.getDocState().pdfDocument.searchPageText(word, false, false, true, page).get(0);
        android.graphics.Rect box = view.toScreenRect(page, view.deviceToBase(page, found.rects.get(0)));
        menu(screen, "cer_menu_select_text");
        // The drag runs along the word's vertical middle from 1 px inside its left edge to 1 px
        // inside its right edge, so the selection should cover that word alone, as the assert
        // checks.
        touch(view, MotionEvent.ACTION_DOWN, box.left + 1, box.centerY());
        touch(view, MotionEvent.ACTION_MOVE, box.centerX(), box.centerY());
        touch(view, MotionEvent.ACTION_UP, box.right - 1, box.centerY());
        assertEquals(word, view.getSelectedText());
    }

    /** Picks a button of the selection's pop-up bar (0 copy, 1 highlight, 2 more, 3 note, 4 search). */
    static void selectionBar(int button) {
        View bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The loop sends button + 1 right presses (one for button 0, three for button 2), and the
        // Enter release then acts on the focused button.
        for (int i = 0; i <= button; i++) {
            bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Draining the looper lets the button's action and any dialog it opens complete before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void selectedTextIsCopiedToTheClipboard() throws Exception {
        RenderScreen screen = start(makePdf(folder, null));
        RenderView view = open(screen);
        selectWord(screen, view, "Hello", 1);
        selectionBar(0);
        // The copy is expected to be on the clipboard as the first item of the primary clip.
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("Hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Rows of the view (inside the page's frame) with text drawn on them. */
    private static int textRows(View view) {
        // The view is drawn into a fresh bitmap of its own size, so only what it draws now is
        // counted.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        int rows = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            int dark = 0;
            // Columns within 12 px of either side are skipped, which keeps the page's frame out of
            // the count.
            for (int x = 12; x < bitmap.getWidth() - 12; x++) {
                // A pixel counts as dark when its low byte, the blue channel, is below 0x60.
                dark += (bitmap.getPixel(x, y) & 0xff) < 0x60 ? 1 : 0;
            }
            rows += dark > 2 ? 1 : 0;
        }
        return rows;
    }

    @Test
    public void theReadingViewWrapsTheTextOfThePagesInTheViewWidth() throws Exception {
        RenderScreen screen = start(makePdf(folder, null));
        RenderView view = open(screen);
        // Page 3 holds the longest of the three texts, so it gives the reading view the most to
        // wrap.
        screen.setPage(3);
        waitFor(() -> view.getCurrentPage() == 3 && textRows(view) > 5);
        int pageRows = textRows(view);
        // The line of 40 pt text at 100 % takes several lines of the view.
        menu(screen, "cer_menu_reading_view");
        assertTrue(view.isReflowMode());
        // More than three times the rows counted in page view means the line now breaks over
        // several view lines.
        waitFor(() -> textRows(view) > 3 * pageRows);
        // P goes to the page before, still in the reading view.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_P));
        waitFor(() -> view.getCurrentPage() == 2 && textRows(view) > 3 * pageRows);
        menu(screen, "cer_menu_reading_view");
        assertTrue(!view.isReflowMode());
        // The page reached inside the reading view is kept after leaving it.
        assertEquals(2, view.getCurrentPage());
    }

    @Test
    public void printHandsACopyOfTheDocumentToThePrintScreen() throws Exception {
        // The job list is static and shared by every test, so it is emptied before this one
        // counts.
        PrintJobs.jobs.clear();
        File file = makePdf(folder, null);
        RenderScreen screen = start(file);
        open(screen);
        menu(screen, "cer_menu_print");
        Intent print = shadowOf(screen).getNextStartedActivity();
        assertEquals(PrintActivity.class.getName(), print.getComponent().getClassName());
        // The extra holds a file uri of the copy; its path is read back as a file.
        File copy = new File(Uri.parse(print.getStringExtra("com.google.android.apps.docs.lormelio.printing.EXTRA_PRINT_FILE_URI")).getPath());
        // Byte-for-byte equal content shows the print copy matches the document on disk.
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(copy.toPath()));
        // Starting the print screen from that intent is what makes it call the print manager,
        // which the shadow records.
        Robolectric.buildActivity(PrintActivity.class, print).setup();
        assertEquals(1, PrintJobs.jobs.size());
        // The job is named after the screen's title.
        assertEquals(screen.getTitle().toString(), PrintJobs.jobs.get(0)[0]);
    }

    @Test
    public void sendHandsTheDocumentToTheAppPicked() throws Exception {
        // An app that takes PDFs sent to it.
        android.content.ComponentName mail = new android.content.ComponentName("org.example.mail", "org.example.mail.Compose");
        // The filter makes the package manager resolve ACTION_SEND with type application/pdf to
        // this one activity.
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("application/pdf");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, filter);
        File file = makePdf(folder, null);
        RenderScreen screen = start(file);
        open(screen);

        // The share item of the phone's menu lists the app; it is picked.
        Menu options = shadowOf(screen).getOptionsMenu();
        android.view.MenuItem share = options.findItem(R.id.cer_menu_share_see_all_2);
        // Opening the share item fills its submenu with the apps that resolved.
        options.performIdentifierAction(share.getItemId(), 0);
        Menu apps = share.getSubMenu();
        // The mail activity is the one app registered for this intent, so it is expected at
        // position 0.
        apps.performIdentifierAction(apps.getItem(0).getItemId(), 0);
        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(mail, sent.getComponent());
        // The document goes out as a file uri of the original file, not of a copy.
        assertEquals(Uri.fromFile(file), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void helpOfTheMenuOpensTheHelpScreen() throws Exception {
        RenderScreen screen = start(makePdf(folder, null));
        open(screen);
        menu(screen, "cer_menu_help");
        Intent help = shadowOf(screen).getNextStartedActivity();
        // The help intent is started as a real activity to check that it opens without finishing
        // at once.
        android.app.Activity shown = Robolectric.buildActivity(com.google.android.libraries.googlehelp.helpactivities.HelpActivity.class, help).setup().get();
        assertTrue(!shown.isFinishing());
    }
}
