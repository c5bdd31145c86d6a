/*
 * Drives the app's recent-documents list end to end under Robolectric. A document is recorded
 * either directly through RecentDocuments.add, as opened does, or by an editor after the launcher
 * has handled an ACTION_VIEW. The tests then check it on the home screen grid, in the file
 * browser, in the provider, and in a new RecentDocuments that reads the saved file. The list is
 * loaded and saved by background work, so every check that depends on it goes through await or
 * idleFor, which keep idling the main looper. Each test uses the app-wide RecentDocuments from
 * LormeLioApp and a Documents folder on external storage.
 */
package com.lormelio.mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.google.android.apps.docs.lormelio.DocumentInfoActivity;
import com.google.android.apps.docs.lormelio.DocumentOperation;
import com.google.android.apps.docs.lormelio.HomeActivity;
import com.google.android.apps.docs.lormelio.LormeLioApp;
import com.google.android.apps.docs.lormelio.RecentDocuments;
import com.google.android.apps.docs.lormelio.RenameActivity;
import com.google.android.apps.docs.lormelio.ShareActivity;
import com.google.android.apps.docs.lormelio.doc.Prototype;
import com.google.android.apps.docs.lormelio.model.HomeDocumentItem;
import com.lormelio.android.R;
import com.lormelio.mx.engine.recentdocs.RecentDocsProvider;
import com.lormelio.mx.single_activity.FileActivity;
import com.qo.android.am.pdflib.RenderScreenTest;
import com.qo.android.am.pdflib.app.RenderScreen;
import com.qo.android.lormelio.LormelioDispatcher;
import com.qo.android.quickcommon.NeoPromoActivity;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quicksheet.Quicksheet;
import com.qo.android.quickword.Quickword;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Recent documents: an opened document is recorded, listed on the home screen and in the file
 * browser and kept for the next start; a PDF can be pinned as a favourite; one gone with its storage
 * leaves the list; from its info panel it can be renamed, shared and deleted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecentDocumentsTest {
    /**
     * The MIME type that opened records for each document it adds.
     */
    static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";

    private Application app;
    private RecentDocuments recents;
    /** A folder of the device's storage (the app's private files are never listed). */
    private File folder;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app-wide list, shared with the activities built below, so what a test adds here is
        // what they show.
        recents = LormeLioApp.getInstance().getRecentDocs();
        folder = new File(Environment.getExternalStorageDirectory(), "Documents");
        // mkdirs returns false when the folder already exists; the result is not needed.
        folder.mkdirs();
        // The saved list is read in the background at start.
        idleFor(200);
    }

    /** Idles the main looper until the condition holds (the list is kept by background tasks). */
    private static boolean await(Callable<Boolean> condition) throws Exception {
        // Up to 250 rounds of about 20 ms each, so a condition has about five seconds before false
        // is returned and the caller's assertTrue fails.
        for (int i = 0; i < 250; i++) {
            // Runs the work that was posted to the main thread first, so results handed back by
            // background tasks are in place when the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    private static void idleFor(int millis) throws Exception {
        // Runs millis / 20 rounds: 200 gives ten rounds of an idle and a 20 ms sleep, and any
        // value under 20 gives none.
        for (int i = 0; i < millis / 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Records a document as the editor does once it has loaded it. */
    private Uri opened(String name) throws Exception {
        File file = new File(folder, name);
        // An empty file is enough; the file itself has to exist, because the tests later delete,
        // rename or share it.
        file.createNewFile();
        Uri uri = Uri.fromFile(file);
        // An 8 by 8 bitmap serves as the thumbnail; openedDocumentIsListedAndKept expects the
        // entry to have a thumbnail URI.
        recents.add(uri, DOCX, name, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        return uri;
    }

    private static int listed(HomeActivity home) {
        Adapter adapter = ((AbsListView) home.findViewById(R.id.recent_grid)).getAdapter();
        // The grid's adapter comes wrapped when header or footer views are added; unwrapping it
        // counts only the documents, not those extra views.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter.getCount();
    }

    @Test
    public void openedDocumentIsListedAndKept() throws Exception {
        final Uri uri = opened("report.docx");
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // await gives the home screen's background load time to fill the grid.
        assertTrue(await(() -> listed(home) == 1));
        HomeDocumentItem item = recents.findItem(uri);
        assertEquals("report.docx", item.getFileName());
        assertNotNull(item.getThumbnailUri());

        // The file browser lists it too, in its recent documents folder after the storage roots.
        FileActivity browser = Robolectric.buildActivity(FileActivity.class).setup().get();
        ListView roots = (ListView) browser.findViewById(R.id.file_list);
        // The recent documents folder is taken to be the last row of the roots list, so the click
        // is at position getCount() - 1; no view is needed, so null is passed.
        roots.performItemClick(null, roots.getCount() - 1, 0);
        // Idling lets the browser open that folder before its first file is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(uri, FileActivity.getCurrentFragmentOf(browser).getFileListModel().getFile(0).getUri());

        // The next start reads the list back from the app's files.
        assertTrue(await(() -> new File(app.getFilesDir(), "recentdocs.data").isFile()));
        // Waiting after the file appears gives the save time to finish writing, not just to create
        // the file.
        idleFor(200);
        // A second RecentDocuments on the same application has to load the entry from that file,
        // as a later start of the app would.
        final RecentDocuments again = new RecentDocuments(app);
        assertTrue(await(() -> again.findItem(uri) != null));
    }

    /** Views the file through the launcher and returns the intent it starts the editor with. */
    private Intent viewed(File file, String type) throws Exception {
        // Registers space on the data directory with half of its blocks free, since the dispatcher
        // will not run on low storage.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type);
        // The component is set to LormelioDispatcher explicitly, so Robolectric builds that
        // activity with the view intent.
        Robolectric.buildActivity(LormelioDispatcher.class, view.setClass(app, LormelioDispatcher.class)).setup();
        // A one-element array lets the lambda store the intent it finds, because a lambda can only
        // capture effectively final locals.
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns from the application's queue, so
        // the poll takes the first start exactly once.
        assertTrue(await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null));
        // The first document of its kind comes with the install suggestion, which carries it on.
        return NeoPromoActivity.class.getName().equals(started[0].getComponent().getClassName())
                ? started[0].getParcelableExtra("neoIntent") : started[0];
    }

    @Test
    public void aDocumentViewedThroughTheLauncherOpensInItsEditorAndIsListed() throws Exception {
        File file = new File(folder, "minutes.txt");
        Files.write(file.toPath(), "Minutes of the meeting\n".getBytes("UTF-8"));
        final Uri uri = Uri.fromFile(file);
        Intent editor = viewed(file, "text/plain");
        // A text/plain file has to go to Quickword.
        assertEquals(Quickword.class.getName(), editor.getComponent().getClassName());

        final Quickword word = Robolectric.buildActivity(Quickword.class, editor).setup().get();
        // The editor records the document, not this test, and it does so in the background, so the
        // entry is polled for.
        assertTrue(await(() -> recents.findItem(uri) != null));
        assertEquals("minutes.txt", recents.findItem(uri).getFileName());
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(await(() -> listed(home) == 1));
        // Checked once the list shows the entry, so it also confirms that the editor finished
        // loading the text.
        assertTrue(word.documentState.isLoaded());

        // Touched on the home screen, it goes back to the launcher to be opened again.
        AbsListView grid = (AbsListView) home.findViewById(R.id.recent_grid);
        // Picks the cell at index 1 when the adapter holds more than one, and index 0 otherwise;
        // with a single document the count is 1, so cell 0 is clicked.
        grid.getAdapter().getView(grid.getAdapter().getCount() > 1 ? 1 : 0, null, grid)
                .findViewById(R.id.doc_entry_root).performClick();
        // The home screen is expected to start the launcher again with the document's URI as data,
        // rather than the editor directly.
        Intent again = shadowOf(home).getNextStartedActivity();
        assertEquals(LormelioDispatcher.class.getName(), again.getComponent().getClassName());
        assertEquals(uri, again.getData());
    }

    /** The PDF viewer, handed the results it asks for with createPendingResult, as Android does (the host here does not). */
    public static class Viewer extends RenderScreen {
        /**
         * Posts the result to the main looper instead of calling onActivityResult at once, so it
         * arrives at the next idle, after the caller has its PendingIntent; RESULT_OK and the
         * request's own data are handed back.
         */
        @Override
        public PendingIntent createPendingResult(final int requestCode, final Intent data, int flags) {
            new Handler(Looper.getMainLooper()).post(() -> onActivityResult(requestCode, RESULT_OK, data));
            return super.createPendingResult(requestCode, data, flags);
        }
    }

    @Test
    public void aPdfPresentationAndSpreadsheetViewedThroughTheLauncherAreListedOnceLoaded() throws Exception {
        // Built by hand rather than as a rule, so create has to be called; it gives makePdf a
        // folder for its file inside Documents.
        TemporaryFolder pdfs = new TemporaryFolder(folder);
        pdfs.create();
        File pdf = new File(folder, "scan.pdf");
        // Moves the new PDF into the listed folder under a fixed name; renameTo returns false when
        // it fails, and the assertion catches that.
        assertTrue(RenderScreenTest.makePdf(pdfs, null, true, false, true).renameTo(pdf));
        File slides = new File(folder, "talk.pptx");
        File sheet = new File(folder, "budget.xlsx");
        Files.copy(app.getResources().openRawResource(R.raw.blank2007_pptx), slides.toPath());
        Files.copy(app.getResources().openRawResource(R.raw.blank2007_xlsx), sheet.toPath());
        // Each row holds the file, the MIME type it is viewed with, and the activity the launcher
        // must pick.
        Object[][] cases = {
            {pdf, "application/pdf", RenderScreen.class},
            {slides, Prototype.PPTX.getMimeType(), Quickpoint.class},
            {sheet, Prototype.XLSX.getMimeType(), Quicksheet.class},
        };
        Activity viewer = null;
        for (Object[] c : cases) {
            final Uri uri = Uri.fromFile((File) c[0]);
            Intent editor = viewed((File) c[0], (String) c[1]);
            Class<? extends Activity> kind = ((Class<?>) c[2]).asSubclass(Activity.class);
            assertEquals(kind.getName(), editor.getComponent().getClassName());
            // A PDF is built as the Viewer subclass so that the results it asks for reach it,
            // while the started intent still names RenderScreen.
            Class<? extends Activity> built = kind == RenderScreen.class ? Viewer.class : kind;
            Activity screen = Robolectric.buildActivity(built, editor).setup().get();
            // Keeps the first screen built, which is the PDF's, for the favourites step after the
            // loop.
            viewer = viewer == null ? screen : viewer;
            // The URI string is the failure message, so it names which of the three cases stalled.
            assertTrue(uri.toString(), await(() -> recents.findItem(uri) != null));
        }
        // The viewer's Add to favorites pins the PDF among the recent documents the app keeps.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.cer_menu_add_to_favorites));
        // The PDF's URI must be the first row returned by widgetUri.
        try (Cursor pinned = app.getContentResolver().query(RecentDocsProvider.widgetUri, null, null, null, null)) {
            assertTrue(pinned.moveToFirst());
            assertEquals(Uri.fromFile(pdf).toString(), pinned.getString(pinned.getColumnIndexOrThrow("rd_uri")));
        }
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Three entries, one for each case, so pinning the PDF adds no second entry for it.
        assertTrue(await(() -> listed(home) == 3));
    }

    @Test
    public void aDocumentGoneWithItsStorageLeavesTheHomeScreen() throws Exception {
        Uri uri = opened("report.docx");
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(await(() -> listed(home) == 1));
        // The file is deleted and ACTION_MEDIA_UNMOUNTED is then sent for the storage root, the
        // parent of Documents; the grid is expected to drop the entry whose file is gone.
        new File(uri.getPath()).delete();
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.fromFile(folder.getParentFile())));
        assertTrue(await(() -> listed(home) == 0));
    }

    @Test
    public void reopenedDocumentMovesToTheFrontAndTheOldestGo() throws Exception {
        // d0 is the first of twelve documents, d0 to d11.
        Uri first = opened("d0.docx");
        // Adds d1 to d11, making twelve in all.
        for (int i = 1; i <= 11; i++) {
            opened("d" + i + ".docx");
        }
        // Ten shown plus one: the oldest of twelve is dropped.
        assertNull(recents.findItem(first));
        // After the trim, d1 is the oldest entry left.
        Uri second = Uri.fromFile(new File(folder, "d1.docx"));
        assertNotNull(recents.findItem(second));
        // Reopening d1 makes it the newest, so the next add must trim d2, now the oldest, rather
        // than d1: the list goes from d11 down to d2 with d1 in front, and d12 pushes d2 out.
        opened("d1.docx");
        opened("d12.docx");
        assertNotNull("reopened one is newer than the trimmed ones", recents.findItem(second));
        assertNull(recents.findItem(Uri.fromFile(new File(folder, "d2.docx"))));
    }

    @Test
    public void renameAndDeleteFromTheInfoPanel() throws Exception {
        Uri uri = opened("draft.docx");
        // The panel is given the document's URI as its data.
        DocumentInfoActivity info = Robolectric.buildActivity(DocumentInfoActivity.class,
                new Intent(app, DocumentInfoActivity.class).setData(uri)).setup().get();
        assertFalse(info.isFinishing());

        // RENAME starts RenameActivity for a result, so its intent is taken from the queue of
        // starts for a result.
        DocumentOperation.RENAME.perform(info, recents.findItem(uri));
        Intent rename = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(RenameActivity.class.getName(), rename.getComponent().getClassName());
        RenameActivity renamer = Robolectric.buildActivity(RenameActivity.class, rename).setup().get();
        // The rename dialog is a fragment, so an idle is needed before it is attached and can be
        // found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) renamer.getFragmentManager().findFragmentByTag("RenameDialogFragment");
        ((EditText) dialog.getDialog().findViewById(R.id.filename)).setText("final.docx");
        // OK has to rename the file on storage and the list entry together: the old file and entry
        // go, and the new name has both.
        dialog.getDialog().findViewById(R.id.ok).performClick();
        File renamed = new File(folder, "final.docx");
        assertTrue(renamed.isFile());
        assertFalse(new File(uri.getPath()).exists());
        assertNull(recents.findItem(uri));
        Uri renamedUri = Uri.fromFile(renamed);
        assertNotNull(recents.findItem(renamedUri));

        // Shared through the app's file provider, to the app the user picks.
        DocumentOperation.SHARE.perform(info, recents.findItem(renamedUri));
        Intent share = shadowOf(info).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        final ShareActivity sharing = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        // The test waits for ShareActivity to finish before reading what it started.
        assertTrue(await(sharing::isFinishing));
        Intent chooser = shadowOf(sharing).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The intent sends a content URI, not the file URI, and opening a stream on it shows that
        // the provider serves the file.
        assertEquals("content", stream.getScheme());
        try (java.io.InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertNotNull(in);
        }
        // The app picked asks for all the columns, as mail apps do, to learn the name to show.
        try (Cursor about = app.getContentResolver().query(stream, null, null, null, null)) {
            // The query must return a row whose _display_name is the new name, final.docx.
            assertTrue(about.moveToFirst());
            assertEquals("final.docx", about.getString(about.getColumnIndexOrThrow("_display_name")));
        }

        DocumentOperation.DELETE.perform(info, recents.findItem(renamedUri));
        // DELETE shows a confirmation dialog fragment, which idling attaches before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment delete = (DialogFragment) info.getFragmentManager().findFragmentByTag("DeleteDialogFragment");
        ((AlertDialog) delete.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button the file, the list entry and the info panel must all be gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(renamed.exists());
        assertNull(recents.findItem(renamedUri));
        assertTrue(info.isFinishing());
    }
}
