/*
 * Checks the app's entry routes through the dispatcher activity. The launcher intent goes to the
 * home screen. A viewed file goes to the editor for its kind, through the install suggestion the
 * first time a kind is opened. A file picked on the home screen and each new blank document also
 * reach the dispatcher. Where the dispatcher works in the background, the tests poll the main
 * looper until an activity start is recorded. Started intents are read from the application's
 * shadow and then built into real activities to step further.
 */
package com.lormelio.mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.google.android.apps.docs.lormelio.HomeActivity;
import com.lormelio.android.R;
import com.qo.android.lormelio.LormelioDispatcher;
import com.qo.android.quickcommon.NeoPromoActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: the launcher opens the home screen, a viewed document goes to the editor of its type
 * (after the install suggestion the first time a type is opened), a new document from the home
 * screen reaches its editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeStartTest {
    private Application app;

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        // Gives the data directory 1,048,576 blocks, of which 524,288 are free and available, so
        // storage queries return nonzero space.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // As in a new process: the temp storage belongs to this application (static state outlives
        // a test here, and the launcher sets the storage up once).
        com.qo.android.filesystem.TempFileStorage.cleanup();
        com.qo.android.filesystem.TempFileStorage.initStorage(app, "qo");
    }

    /** Idles the main looper until the app asks for an activity (the type is read in the background). */
    private Intent nextStarted() throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 s. It returns null when nothing starts, so callers
        // that read the component then fail with a NullPointerException.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /**
     * Writes the content as UTF-8 under the app's files directory. It returns an explicit
     * ACTION_VIEW intent for the dispatcher with no MIME type, so the dispatcher has to work out
     * the kind itself. The intent is returned, not started.
     */
    private Intent view(String name, String content) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), null);
        intent.setClass(app, LormelioDispatcher.class);
        return intent;
    }

    private static String editor(Intent intent) {
        // Requires an explicit intent; a null intent or a null component throws here.
        return intent.getComponent().getClassName();
    }

    /** Presses "not now" in the install suggestion that the activity shows. */
    private void notNow(Activity host) {
        // Runs pending main-looper work so the dialog fragment is added before it is looked up by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment promo = (DialogFragment) host.getFragmentManager()
                .findFragmentByTag("suggestInstallingNeoAppDialog");
        assertNotNull("install suggestion shown", promo);
        promo.getDialog().findViewById(R.id.not_now_txt_port).performClick();
    }

    @Test
    public void launcherWithoutDocumentShowsHome() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        main.setClass(app, LormelioDispatcher.class);
        Robolectric.buildActivity(LormelioDispatcher.class, main).setup();
        // No polling is needed: the dispatcher starts the home screen during setup.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), editor(home));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertNotNull(activity.findViewById(R.id.recent_grid));
        assertNotNull(activity.findViewById(R.id.new_word_doc_button));
    }

    @Test
    public void viewedDocumentOfEachTypeGoesToItsEditor() throws Exception {
        // All three files get the same content, so only the name tells them apart. Each pair is a
        // file name and the editor class expected for it.
        String[][] cases = {
            {"letter.docx", "com.qo.android.quickword.Quickword"},
            {"budget.xlsx", "com.qo.android.quicksheet.Quicksheet"},
            {"talk.pptx", "com.qo.android.quickpoint.Quickpoint"},
        };
        for (String[] c : cases) {
            Intent intent = view(c[0], "text");
            Robolectric.buildActivity(LormelioDispatcher.class, intent).setup();
            // The first document of a kind: the install suggestion, whose "not now" opens the editor.
            Intent promo = nextStarted();
            // The file name is the assert message, so a failure names its case.
            assertEquals(c[0], NeoPromoActivity.class.getName(), editor(promo));
            // Before any click, the suggestion already carries the editor intent under
            // "neoIntent".
            Intent carried = promo.getParcelableExtra("neoIntent");
            assertEquals(c[0], c[1], editor(carried));
            NeoPromoActivity activity = Robolectric.buildActivity(NeoPromoActivity.class, promo).setup().get();
            notNow(activity);
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(c[0], c[1], editor(opened));
            // The editor receives the same file URI the view intent had.
            assertEquals(intent.getData(), opened.getData());
            assertTrue(activity.isFinishing());
        }
        // A PDF, known by its first bytes whatever its name, opens in the viewer at once.
        Robolectric.buildActivity(LormelioDispatcher.class, view("scan.bin", "%PDF-1.4")).setup();
        Intent pdf = nextStarted();
        assertEquals("com.qo.android.am.pdflib.app.RenderScreen", editor(pdf));
        // The forwarded intent is typed application/pdf even though the view intent had no type.
        assertEquals("application/pdf", pdf.getType());
    }

    @Test
    public void installSuggestionShowsOncePerKind() throws Exception {
        // Both dispatches run in one test, so the second sees the state the first left behind.
        Robolectric.buildActivity(LormelioDispatcher.class, view("a.docx", "a")).setup();
        assertEquals(NeoPromoActivity.class.getName(), editor(nextStarted()));
        // A text document is of the same kind: its editor opens at once.
        Robolectric.buildActivity(LormelioDispatcher.class, view("b.txt", "b")).setup();
        assertEquals("com.qo.android.quickword.Quickword", editor(nextStarted()));
    }

    @Test
    public void unsupportedOrMissingDocumentIsRefused() throws Exception {
        // Its content is one byte under an image name. The dispatcher refuses it with a toast and
        // finishes.
        Activity dispatcher = Robolectric.buildActivity(LormelioDispatcher.class, view("photo.jpg", "x"))
                .setup().get();
        // Only waits for the background read to end; the result may be null and is ignored.
        nextStarted();
        assertEquals(app.getString(R.string.format_not_supported), ShadowToast.getTextOfLatestToast());
        assertTrue(dispatcher.isFinishing());

        // This file is never written, so the dispatcher must report it as not found.
        Intent missing = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(app.getFilesDir(), "gone.docx")));
        missing.setClass(app, LormelioDispatcher.class);
        dispatcher = Robolectric.buildActivity(LormelioDispatcher.class, missing).setup().get();
        nextStarted();
        assertEquals(app.getString(R.string.error_file_or_folder_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(dispatcher.isFinishing());
    }

    @Test
    public void aboutItemShowsTheVersion() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The menu is held by the action bar of the home screen's window.
        assertTrue(home.getActionBar().isShowing());
        // A standalone menu is passed to onCreateOptionsMenu so the items can be read and clicked
        // directly.
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        android.view.MenuItem about = null;
        // Matches items by the About title; if several match, the last one is kept.
        for (int i = 0; i < menu.size(); i++) {
            if (app.getString(R.string.About).equals(String.valueOf(menu.getItem(i).getTitle()))) {
                about = menu.getItem(i);
            }
        }
        assertNotNull(about);
        // The item is handled by its click listener where the menu set one, else by the activity.
        ((org.robolectric.fakes.RoboMenuItem) about).click();
        // onOptionsItemSelected is called only if the click showed no dialog, so the dialog is
        // never opened twice.
        if (org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() == null) {
            home.onOptionsItemSelected(about);
        }
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        android.widget.TextView version = (android.widget.TextView) dialog.findViewById(R.id.version_text);
        // The shown text is the assert message, so a failure prints the actual version line.
        assertTrue(version.getText().toString(), version.getText().toString().contains("1.0"));
    }

    @Test
    public void documentPickedOnTheDeviceGoesToTheDispatcher() throws Exception {
        // This device has the system document picker, so "Open a file" asks it for a document.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.open_sapi_button).performClick();
        // The click started an activity for a result; its intent is checked and then used to
        // deliver the result.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());

        Intent picked = view("minutes.docx", "x");
        // Returns the picked file's URI with a Word MIME type and a read grant, as the system
        // picker would.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setDataAndType(picked.getData(), "application/msword")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        Intent toDispatcher = shadowOf(app).getNextStartedActivity();
        assertEquals(LormelioDispatcher.class.getName(), editor(toDispatcher));
        assertEquals(picked.getData(), toDispatcher.getData());
        // The forwarded intent marks, through this boolean extra, that it came from inside the
        // app.
        assertTrue(toDispatcher.getBooleanExtra("com.lormelio.android.openedFromQO", false));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "sw600dp-w600dp-h960dp")
    public void onATabletTheOpenButtonCarriesItsLabelAndAsksThePicker() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        android.widget.TextView label = (android.widget.TextView) home.findViewById(R.id.open_from_file_label);
        assertEquals(app.getString(R.string.open_file_label), label.getText().toString());
        home.findViewById(R.id.open_sapi_button).performClick();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void newDocumentFromHomeReachesItsEditor() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Each entry holds a single id, so only index 0 is read. The arrays below are matched to
        // it by index.
        int[][] buttons = {
            {R.id.new_word_doc_button}, {R.id.new_excel_doc_button}, {R.id.new_powerpoint_doc_button},
        };
        String[] editors = {
            "com.qo.android.quickword.Quickword", "com.qo.android.quicksheet.Quicksheet",
            "com.qo.android.quickpoint.Quickpoint",
        };
        // Keeps each editor intent so the three editors can be built after the loop.
        Intent[] started = new Intent[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i][0]).performClick();
            Intent toDispatcher = shadowOf(app).getNextStartedActivity();
            assertEquals(LormelioDispatcher.class.getName(), editor(toDispatcher));
            Activity dispatcher = Robolectric.buildActivity(LormelioDispatcher.class, toDispatcher).setup().get();
            // The suggestion shows over the dispatcher itself this time.
            for (int n = 0; n < 250 && dispatcher.getFragmentManager()
                    .findFragmentByTag("suggestInstallingNeoAppDialog") == null; n++) {
                // Each round runs pending work and sleeps 20 ms, for at most 250 rounds, until the
                // suggestion fragment is added to the dispatcher.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            notNow(dispatcher);
            Intent opened = started[i] = shadowOf(app).getNextStartedActivity();
            assertEquals(editors[i], editor(opened));
            // The blank document already exists on disk at the path given to the editor.
            File created = new File(opened.getData().getPath());
            assertTrue(created + " exists", created.isFile());
        }
        // The blank documents load in their editors as new, not yet saved.
        final com.qo.android.quickword.Quickword word =
                Robolectric.buildActivity(com.qo.android.quickword.Quickword.class, started[0]).setup().get();
        final com.qo.android.quicksheet.Quicksheet sheet =
                Robolectric.buildActivity(com.qo.android.quicksheet.Quicksheet.class, started[1]).setup().get();
        final com.qo.android.quickpoint.Quickpoint slides =
                Robolectric.buildActivity(com.qo.android.quickpoint.Quickpoint.class, started[2]).setup().get();
        // Polls up to 500 rounds of 10 ms until all three documents report loaded. The slide
        // document is null-checked first because it can still be null before loading.
        for (int n = 0; n < 500 && !(word.documentState.isLoaded() && sheet.getWorkbookController().getDocument().isReady()
                && slides.getDocument() != null && slides.getDocument().isReady()); n++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(word.documentState.isLoaded());
        assertTrue(sheet.getWorkbookController().getDocument().isReady());
        // A new presentation holds exactly one slide.
        assertEquals(1, slides.getDocument().getSlideCount());
        for (android.app.Activity editor : new android.app.Activity[] {word, sheet, slides}) {
            // String.valueOf turns a null subtitle into "null", so a missing subtitle fails the
            // assert instead of throwing.
            assertEquals(app.getString(R.string.NotSavedYet), String.valueOf(editor.getActionBar().getSubtitle()));
        }
    }
}
