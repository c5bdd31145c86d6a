/*
 * Drives the word editor activity through Robolectric the way the launcher opens a file. Each test
 * writes a file into the application's files directory and opens it with a view intent. It waits
 * for the background load by polling while idling the main looper, then acts through menus, the
 * input connection, touch events, broadcasts or activities started for result. Finally it checks
 * the document model, the dialogs shown or the bytes written. Each test opens its own editor; the
 * only static state is the progress shadow's list, which its test clears first.
 */
package com.qo.android.quickcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Window;
import android.view.inputmethod.EditorInfo;

import com.lormelio.android.R;
import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPhoneWindow;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The editor shell under the word editor, opened as the launcher opens a text file: loading with
 * progress, undo and redo from the action bar, the restore of unsaved edits after a crash, pinch
 * zoom, the file error and format dialogs, save from the save popup and save as through the picker.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorShellJobsTest {
    @Before
    public void device() {
        // Registers 1<<20 blocks on the data directory with 1<<19 of them free and available, so a
        // StatFs query on that directory reports half the blocks free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }

    /**
     * Polls up to 500 times, sleeping 10 ms and running the main looper's queued tasks between
     * tries, so results that other threads post to the main thread get applied; after about 5
     * seconds without success the final assertTrue fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Writes the content as UTF-8 into the application's files directory, truncating any file of
     * the same name, so tests that reuse a name start from fresh content.
     */
    private static File file(String name, String content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        return file;
    }

    /**
     * Builds the editor from a view intent with the file URI, the MIME type and canWrite set to
     * true; setup() takes the activity through create, start and resume but does not wait for the
     * document, so openText and the tests poll for the load themselves.
     */
    private static Quickword open(File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type);
        intent.putExtra("canWrite", true);
        return Robolectric.buildActivity(Quickword.class, intent).setup().get();
    }

    private static Quickword openText(File file) throws InterruptedException {
        Quickword word = open(file, "text/plain");
        waitFor(() -> word.documentState.isLoaded());
        return word;
    }

    /**
     * The cast throws ClassCastException if the element at that index is not an XParagraph, and
     * the call fails if the model is still null.
     */
    private static String paragraph(Quickword word, int index) {
        return ((XParagraph) word.getDocumentModel().a(index)).p();
    }

    /** Types the text at the start of the document, as the keyboard does. */
    private static void type(Quickword word, String text) {
        PageControl page = word.getPageControl();
        // Placing the cursor at paragraph 0, offset 0 makes the commit land at the start of the
        // first paragraph, so typing "New " into "Hello shell" yields "New Hello shell".
        page.getTextEditor().setCursorPosition(new TextPosition(0, 0));
        // A newCursorPosition of 1 leaves the cursor after the committed text, as a keyboard does;
        // the idle runs whatever the commit queued before the caller reads the model.
        page.onCreateInputConnection(new EditorInfo()).commitText(text, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches the title against the string resource, asserts that item is enabled (the failure
     * message names it), clicks it and idles the looper; only the first match is clicked, and a
     * title with no item fails with an AssertionError naming it.
     */
    private static void click(RoboMenu menu, int title) {
        String wanted = RuntimeEnvironment.getApplication().getString(title);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (wanted.equals(String.valueOf(item.getTitle()))) {
                assertTrue(wanted, item.isEnabled());
                ((RoboMenuItem) item).click();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + wanted);
    }

    /**
     * Runs under a 600dp-wide, 960dp-tall screen configuration. The activity fills a RoboMenu
     * itself, and undo then redo must take the first paragraph from "New Hello shell" back to
     * "Hello shell" and forward again.
     */
    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp")
    public void undoThenRedoFromTheActionBarRestoresTheEdit() throws Exception {
        Quickword word = openText(file("notes.txt", "Hello shell\nSecond line\n"));
        type(word, "New ");
        assertEquals("New Hello shell", paragraph(word, 0));

        RoboMenu menu = new RoboMenu(word);
        word.onCreateOptionsMenu(menu);
        // Runs the work queued while the menu was built, so click sees the items' current enabled
        // state.
        shadowOf(Looper.getMainLooper()).idle();
        click(menu, R.string.qo_undo);
        assertEquals("Hello shell", paragraph(word, 0));
        click(menu, R.string.qo_redo);
        assertEquals("New Hello shell", paragraph(word, 0));
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp")
    public void afterACrashTheRestoreDialogBringsBackTheUnsavedEdits() throws Exception {
        File file = file("notes.txt", "Hello shell\nSecond line\n");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "text/plain");
        intent.putExtra("canWrite", true);
        // The controller is kept, not just the activity, so this editor can later be paused and
        // stopped without being finished or destroyed.
        ActivityController<Quickword> crashed = Robolectric.buildActivity(Quickword.class, intent).setup();
        waitFor(() -> crashed.get().documentState.isLoaded());
        type(crashed.get(), "New ");
        assertEquals("New Hello shell", paragraph(crashed.get(), 0));
        // Sent to the background while typing and killed there: never finished, never saved.
        crashed.pause().stop();

        // The next editor on the file finds the autosave of the edits and asks before it loads.
        Quickword again = open(file, "text/plain");
        // The restore dialog shows only after the second editor has started and found the
        // autosave, so the test polls until the latest alert dialog exists and is showing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(again.getString(R.string.restore_dlg_title, "notes.txt"),
                String.valueOf(shadowOf(dialog).getTitle()));
        // Picks the first list item of the dialog; the wait first checks that the model exists,
        // because paragraph would fail on a null model while the restored document is still
        // loading.
        shadowOf(dialog).clickOnItem(0);
        waitFor(() -> again.getDocumentModel() != null && "New Hello shell".equals(paragraph(again, 0)));
    }

    /**
     * Counts the alert dialogs shown during this test whose message equals the text; the shadow
     * keeps every dialog shown, so a second showing of the same warning raises the count to 2.
     */
    private static int shownWithMessage(String message) {
        int count = 0;
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void aDocumentOpenedToPrintIsNotPrintedAgainWhenTheEditorIsRecreated() throws Exception {
        // Offline, so each print shows its network warning.
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file("notes.txt", "Hello shell\n")), "text/plain");
        // The print operation travels in the intent, so the recreated activity receives it again.
        intent.putExtra("documentOperation", com.google.android.apps.docs.lormelio.DocumentOperation.PRINT);
        ActivityController<Quickword> editor = Robolectric.buildActivity(Quickword.class, intent).setup();
        waitFor(() -> editor.get().documentState.isLoaded());
        String warning = editor.get().getString(R.string.print_network_warning);
        assertEquals(1, shownWithMessage(warning));

        // recreate() tears this activity down and builds a new one from the same intent with its
        // saved state; the count staying at 1 shows the second instance did not print again.
        editor.recreate();
        waitFor(() -> editor.get().documentState.isLoaded());
        assertEquals(1, shownWithMessage(warning));
    }

    @Test
    public void spreadingTwoFingersZoomsIn() throws Exception {
        spreadZoomsIn();
    }

    /**
     * Repeats the pinch check under the xlarge screen qualifier.
     */
    @Test
    @Config(qualifiers = "xlarge")
    public void spreadingTwoFingersZoomsInOnATablet() throws Exception {
        spreadZoomsIn();
    }

    /**
     * Zoom is read before and after the gesture; if it did not grow, the assertion message shows
     * both values.
     */
    private static void spreadZoomsIn() throws Exception {
        Quickword word = openText(file("notes.txt", "Hello shell\nSecond line\n"));
        PageControl page = word.getPageControl();
        float before = page.getZoom();
        spread(word);
        assertTrue(before + " -> " + page.getZoom(), page.getZoom() > before);
    }

    /** Spreads two fingers over the activity, as a pinch-out does. */
    public static void spread(android.app.Activity word) {
        // All events share the down time t; event times run t, t+10, then t+30 to t+110 in steps
        // of 20 for the moves, then t+200 and t+210.
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
        for (int k = 0; k < 2; k++) {
            fingers[k] = new MotionEvent.PointerProperties();
            fingers[k].id = k;
            fingers[k].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[k] = new MotionEvent.PointerCoords();
            // Both fingers stay at y=300; only x changes, so the gesture is a purely horizontal
            // spread.
            at[k].y = 300;
        }
        // The fingers start 80 px apart, at x=120 and x=200.
        at[0].x = 120;
        at[1].x = 200;
        // The first event reports only pointer 0 (count 1) although the arrays hold two; the
        // trailing arguments are meta state, button state, x and y precision 1, device id, edge
        // flags, source and flags.
        word.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        // Pointer index 1 goes into the action's index bits, so ACTION_POINTER_DOWN reports the
        // second finger.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        word.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, secondDown, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        for (int step = 1; step <= 5; step++) {
            // Each step moves each finger 10 px further out: at step 5 they are at x=70 and x=250,
            // 180 px apart instead of 80.
            at[0].x = 120 - step * 10;
            at[1].x = 200 + step * 10;
            word.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 + step * 20, MotionEvent.ACTION_MOVE, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The second finger lifts first, then ACTION_UP ends the gesture at the widened positions;
        // the final idle runs any zoom work queued on the main looper.
        int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        word.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, secondUp, 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        word.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, 1, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Nothing is typed, so the document is unmodified; the eject broadcast names the directory
     * holding the file, and the editor must be finishing afterwards.
     */
    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp")
    public void removingTheStorageClosesAnUnmodifiedDocument() throws Exception {
        File file = file("notes.txt", "Hello shell\n");
        Quickword word = openText(file);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_EJECT, Uri.fromFile(file.getParentFile())));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(word.isFinishing());
    }

    @Test
    public void aDamagedFileShowsTheFileErrorDialog() throws Exception {
        // The content is plain text under the Word package MIME type, so it is not a zip package
        // and the load must end in an alert with the document_cannot_be_opened message.
        Quickword word = open(file("broken.docx", "this is not a zip package"),
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(word.getString(R.string.document_cannot_be_opened),
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    /** The window's progress bars: what the activity sets is recorded (they do not draw under an action bar). */
    @Implements(className = "com.android.internal.policy.PhoneWindow", isInAndroidSdk = false)
    public static class ProgressRecorder extends ShadowPhoneWindow {
        /**
         * Static so the test can read what the shadow recorded; being static it outlives a test,
         * so the test using it clears it first. Each entry is "feature:value".
         */
        static final List<String> set = new ArrayList<>();

        /**
         * Recording replaces the window's own handling of these calls.
         */
        @Implementation
        protected void setFeatureInt(int feature, int value) {
            set.add(feature + ":" + value);
        }
    }

    /**
     * Checks the order of the recorded calls: the first three turn the bar on, start it at zero
     * and turn the spinner on; progress end comes after them; the last bar-off comes after both
     * progress end and the last bar-on; and the very last call hides the spinner.
     */
    @Test
    @Config(shadows = ProgressRecorder.class)
    public void aDocumentLoadsWithProgressAndShows() throws Exception {
        ProgressRecorder.set.clear();
        Quickword word = openText(file("notes.txt", "Hello shell\nSecond line\n"));
        String bar = Window.FEATURE_PROGRESS + ":", spinner = Window.FEATURE_INDETERMINATE_PROGRESS + ":";
        List<String> set = ProgressRecorder.set;
        // Shown at zero with the spinner when the load starts, full and hidden when it is done.
        assertEquals(Arrays.asList(bar + Window.PROGRESS_VISIBILITY_ON, bar + Window.PROGRESS_START,
                spinner + Window.PROGRESS_VISIBILITY_ON), set.subList(0, 3));
        // indexOf returns -1 when progress end never came, so end > 2 also fails in that case.
        int end = set.indexOf(bar + Window.PROGRESS_END);
        assertTrue(set.toString(), end > 2);
        assertTrue(set.toString(), set.lastIndexOf(bar + Window.PROGRESS_VISIBILITY_OFF) > end
                && set.lastIndexOf(bar + Window.PROGRESS_VISIBILITY_OFF) > set.lastIndexOf(bar + Window.PROGRESS_VISIBILITY_ON));
        assertEquals(spinner + Window.PROGRESS_VISIBILITY_OFF, set.get(set.size() - 1));
        // The title is the file name without its extension.
        assertEquals("notes", String.valueOf(word.getTitle()));
        assertEquals(word.getString(R.string.SavedOnDevice), String.valueOf(word.getActionBar().getSubtitle()));
        // Each newline-separated line of the text file becomes its own paragraph, so index 1 holds
        // the second line.
        assertEquals("Second line", paragraph(word, 1));
    }

    /**
     * The save item of the action bar opens a popup whose first item is Save. The save then runs
     * in an activity started for result, which the test builds, runs to its finish and answers the
     * editor with.
     */
    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp")
    public void saveFromTheSavePopupOfTheActionBarWritesTheFile() throws Exception {
        File file = file("notes.txt", "Hello shell\nSecond line\n");
        Quickword word = openText(file);
        type(word, "New ");
        RoboMenu menu = new RoboMenu(word);
        word.onCreateOptionsMenu(menu);
        shadowOf(Looper.getMainLooper()).idle();
        click(menu, R.string.save);
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        MenuItem save = popup.getMenu().getItem(0);
        assertEquals(word.getString(R.string.Save), String.valueOf(save.getTitle()));
        // Performing the item by id runs the popup's click handling as a tap would.
        popup.getMenu().performIdentifierAction(save.getItemId(), 0);

        ShadowActivity.IntentForResult saving = null;
        // Polls up to 300 times, 10 ms apart, because the start for result may come only after
        // work off the main thread.
        for (int i = 0; i < 300 && saving == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            saving = shadowOf(word).getNextStartedActivityForResult();
        }
        // Built from the class named in the intent's component, so the test follows whichever save
        // screen the editor starts.
        Activity saver = Robolectric.buildActivity(Class.forName(saving.intent.getComponent().getClassName())
                .asSubclass(Activity.class), saving.intent).setup().get();
        waitFor(saver::isFinishing);
        // Hands the saver's result code and intent back to the editor; afterwards the file must
        // hold both lines and the editor must have left edit mode.
        shadowOf(word).receiveResult(saving.intent, shadowOf(saver).getResultCode(), shadowOf(saver).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        String saved = new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
        assertTrue(saved, saved.contains("New Hello shell") && saved.contains("Second line"));
        assertFalse(word.isEditMode());
    }

    @Test
    public void aPackageThatCannotBeReadShowsFormatNotSupportedAndOkCloses() throws Exception {
        // A word package cut off in the middle of its first part.
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        // ZipOutputStream writes the central directory and end record only when it is closed, so
        // keeping half of the bytes leaves a package without them.
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(zip)) {
            out.putNextEntry(new java.util.zip.ZipEntry("[Content_Types].xml"));
            for (int i = 0; i < 200; i++) {
                out.write(("<Types n=\"" + i + "\"/>").getBytes("UTF-8"));
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cut.docx");
        java.nio.file.Files.write(file.toPath(), java.util.Arrays.copyOf(zip.toByteArray(), zip.size() / 2));
        Quickword word = open(file, "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(word.getString(R.string.format_not_supported), String.valueOf(shadowOf(dialog).getMessage()));
        // Clicking OK on the format dialog must finish the editor.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(word.isFinishing());
    }

    /**
     * requestSave must start the storage screen for result with request code 1004. The test
     * answers the system picker and runs the file manager's save screen itself, then checks that
     * the older, longer copy is overwritten whole and that the editor leaves edit mode.
     */
    @Test
    public void saveAsWritesTheEditedDocumentWhereThePickerSays() throws Exception {
        Quickword word = openText(file("notes.txt", "Hello shell\nSecond line\n"));
        type(word, "New ");
        word.requestSave();
        ShadowActivity.IntentForResult save = null;
        for (int i = 0; i < 300 && save == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            save = shadowOf(word).getNextStartedActivityForResult();
        }
        assertNotNull(save);
        assertEquals(1004, save.requestCode);

        // The storage screen asks the system picker for a new document.
        Activity storage = Robolectric.buildActivity(
                com.google.android.apps.docs.lormelio.SaveViaStorageApiActivity.class, save.intent).setup().get();
        // The storage screen has already queued its create-document request by the time setup
        // returns.
        ShadowActivity.IntentForResult create = shadowOf(storage).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.intent.getAction());
        assertEquals("notes.txt", create.intent.getStringExtra(Intent.EXTRA_TITLE));
        // An older, longer copy is already there: the save replaces it whole.
        File copy = file("copy.txt", "An older copy of these notes, longer than the new one\nwith its tail\n");
        // Answers the picker with the copy's file URI as a successful pick.
        shadowOf(storage).receiveResult(create.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(copy)));

        // The file manager's save screen writes the editor's output there.
        Intent write = shadowOf(storage).getNextStartedActivity();
        Activity saver = Robolectric.buildActivity(com.lormelio.mx.SaveFileActivity.class, write).setup().get();
        waitFor(saver::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(saver).getResultCode());
        String saved = new String(java.nio.file.Files.readAllBytes(copy.toPath()), "UTF-8");
        // The missing "tail" shows the file was truncated rather than written over its start.
        assertTrue(saved, saved.contains("New Hello shell") && saved.contains("Second line") && !saved.contains("tail"));

        // Back in the editor the saved document has no unsaved changes.
        shadowOf(word).receiveResult(save.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(copy)));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(word.isEditMode());
    }
}
