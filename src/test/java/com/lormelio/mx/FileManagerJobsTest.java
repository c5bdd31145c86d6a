/*
 * Tests the file manager's screens by building each activity with the intent the browser or
 * another app sends, and driving it under Robolectric against real files. The @Before step marks
 * external storage as mounted and tells the app's storage receiver. It creates docs with two text
 * files and an empty other folder, then waits for the app clipboard to load. Tests copy and move
 * through the shared clipboard from MxApplication2, answer dialogs through ShadowAlertDialog, and
 * read results from the files, from shadow result codes or from started intents. browseToDocs and
 * rows navigate the FileActivity browser and read its current pane. Since the clipboard and the
 * recorded dialogs outlive a single step, each test sets its own clipboard contents and only acts
 * on newer dialogs.
 */
package com.lormelio.mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lormelio.android.R;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.single_activity.FileActivity;
import com.lormelio.mx.tablet.FileBrowserListActivity;
import com.qo.android.filesystem.ExternalStorageHotPlugReceiver;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The file manager's jobs on folders and files the test makes, through the screens the browser
 * starts for them: copy and move through the clipboard, delete, rename, new folder, zip and open
 * out of the zip, search, send, properties and about; and the pick of the home screen's open from
 * device.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerJobsTest {
    private Application app;
    /**
     * Starts each test holding notes.txt ("notes") and plan.txt ("plan of the week"); other starts
     * empty.
     */
    private File docs;
    private File other;

    @Before
    public void folders() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The device's storage is mounted, as the host announces it to the app's storage receiver
        // (a single one per process, registered by the first application of this test run).
        File storage = Environment.getExternalStorageDirectory();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1 << 20 blocks with 1 << 19 free and 1 << 19 available for the data directory,
        // so free-space checks see room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        ExternalStorageHotPlugReceiver.getInstance().onReceive(app,
                new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(storage)));
        // Both folders lie directly under the external storage root, which is what browseToDocs
        // opens first.
        docs = new File(storage, "docs");
        other = new File(storage, "other");
        docs.mkdirs();
        other.mkdirs();
        write(new File(docs, "notes.txt"), "notes");
        write(new File(docs, "plan.txt"), "plan of the week");
        // The clipboard is read from files/clipboard.ser at start.
        await(() -> MxApplication2.getInstance3().getClipboard() != null);
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns whether the condition held within 400 tries 20 ms apart (about 8 s) instead of
     * asserting, so callers wrap it in assertTrue; the looper is idled before each check so that
     * main-thread work runs first.
     */
    private static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Wraps names inside docs as MxFile values; nothing here checks that the files exist.
     */
    private MxFile[] files(String... names) {
        MxFile[] files = new MxFile[names.length];
        for (int i = 0; i < names.length; i++) {
            files[i] = new MxFile(new File(docs, names[i]));
        }
        return files;
    }

    /**
     * PasteActivity reads its target as a URI string extra and pastes what the clipboard holds; it
     * finishes once the paste is done.
     */
    private void paste(File destination) throws Exception {
        Intent intent = new Intent(app, PasteActivity.class)
                .putExtra("destination", Uri.fromFile(destination).toString());
        final Activity paste = Robolectric.buildActivity(PasteActivity.class, intent).setup().get();
        assertTrue(await(paste::isFinishing));
    }

    @Test
    public void copyAndMoveThroughTheClipboard() throws Exception {
        Clipboard clipboard = MxApplication2.getInstance3().getClipboard();
        clipboard.copy(Uri.fromFile(docs), files("notes.txt", "plan.txt"));
        // The clipboard outlives the app: it is kept in files/clipboard.ser.
        File saved = new File(app.getFilesDir(), "clipboard.ser");
        // The file may be missing or half written while the poll runs, so any read failure counts
        // as not yet and the poll retries until both entries read back.
        assertTrue(await(() -> {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(saved))) {
                return ((Clipboard) in.readObject()).getFiles().length == 2;
            } catch (Exception stillWriting) {
                return false;
            }
        }));

        // A copy leaves the originals in docs, as the last assertion checks.
        paste(other);
        assertEquals("notes", new String(Files.readAllBytes(new File(other, "notes.txt").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(other, "plan.txt").isFile());
        assertTrue(new File(docs, "notes.txt").isFile());

        File moved = new File(other, "sub");
        moved.mkdirs();
        // cut marks the contents as a move, so pasting removes plan.txt from docs.
        clipboard.cut(Uri.fromFile(docs), files("plan.txt"));
        paste(moved);
        assertTrue(new File(moved, "plan.txt").isFile());
        assertFalse(new File(docs, "plan.txt").exists());
    }

    /** Presses the button of the next dialog shown after the given one that offers it, and returns the dialog. */
    private static AlertDialog answer(final AlertDialog previous, final int button) throws Exception {
        // A dialog is taken only if it differs from the one answered last and shows the wanted
        // button, so a stale dialog still recorded from the previous step is not clicked twice.
        assertTrue(await(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            return latest != previous && latest != null && latest.isShowing() && latest.getButton(button) != null
                    && latest.getButton(button).getVisibility() == android.view.View.VISIBLE;
        }));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        return dialog;
    }

    @Test
    public void movingAFolderKeepsWhatTheUserSkippedAndMovesTheNextFile() throws Exception {
        // other/docs already holds a notes.txt: docs goes on into that folder, and its notes.txt is skipped.
        File existing = new File(other, "docs");
        existing.mkdirs();
        write(new File(existing, "notes.txt"), "other notes");
        File loose = new File(docs.getParentFile(), "loose.txt");
        write(loose, "loose");
        MxApplication2.getInstance3().getClipboard().cut(Uri.fromFile(docs.getParentFile()),
                new MxFile[] {new MxFile(docs), new MxFile(loose)});
        Intent intent = new Intent(app, PasteActivity.class).putExtra("destination", Uri.fromFile(other).toString());
        final Activity paste = Robolectric.buildActivity(PasteActivity.class, intent).setup().get();
        // First conflict: the folder docs already exists in other, and positive goes on into it.
        // Second: its notes.txt exists, and neutral skips that file.
        AlertDialog folderTaken = answer(null, DialogInterface.BUTTON_POSITIVE);
        AlertDialog fileTaken = answer(folderTaken, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(await(paste::isFinishing));
        assertTrue(new File(existing, "plan.txt").isFile());
        assertFalse(new File(docs, "plan.txt").exists());
        // The skipped file did not overwrite the one already there.
        assertEquals("other notes", new String(Files.readAllBytes(new File(existing, "notes.txt").toPath()), StandardCharsets.UTF_8));
        // The skipped file stays in its folder, which the move no longer deletes.
        assertEquals("notes", new String(Files.readAllBytes(new File(docs, "notes.txt").toPath()), StandardCharsets.UTF_8));
        // The loose file after the folder is still moved.
        assertTrue(new File(other, "loose.txt").isFile());
        assertFalse(loose.exists());

        // A file that already lies in the destination stays; the files after it are still moved.
        MxApplication2.getInstance3().getClipboard().cut(Uri.fromFile(other),
                new MxFile[] {new MxFile(new File(other, "loose.txt")), new MxFile(new File(docs, "notes.txt"))});
        // The same intent is reused; passing fileTaken keeps answer from clicking the earlier
        // dialog again.
        final Activity again = Robolectric.buildActivity(PasteActivity.class, intent).setup().get();
        answer(fileTaken, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(await(again::isFinishing));
        // other/loose.txt already lies in other, so it stays, and the skip does not stop
        // docs/notes.txt after it from moving.
        assertTrue(new File(other, "loose.txt").isFile());
        assertTrue(new File(other, "notes.txt").isFile());
        assertFalse(new File(docs, "notes.txt").exists());
    }

    /**
     * A null item is the row that goes up a level; it is kept as null so list positions match the
     * names.
     */
    private static ArrayList<String> shown(FileBrowserListActivity picker) {
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < picker.getListAdapter().getCount(); i++) {
            MxFile folder = (MxFile) picker.getListAdapter().getItem(i);
            names.add(folder == null ? null : folder.getName());
        }
        return names;
    }

    @Test
    public void destinationIsChosenAmongFolders() throws Exception {
        new File(other, "sub").mkdirs();
        File storage = docs.getParentFile();
        // The picker gets the folder to start at, a title under "name" and the files being placed.
        Intent pick = new Intent(app, FileBrowserListActivity.class).setData(Uri.fromFile(storage))
                .putExtra("name", "storage")
                .putExtra("com.lormelio.android.Files", new ArrayList<MxFile>(Arrays.asList(files("notes.txt"))));
        final FileBrowserListActivity picker = Robolectric.buildActivity(FileBrowserListActivity.class, pick).setup().get();
        assertTrue(await(() -> picker.getListAdapter() != null));
        assertTrue(shown(picker).toString(), shown(picker).containsAll(Arrays.asList("docs", "other")));

        // performItemClick opens a folder by its position in the shown names.
        picker.getListView().performItemClick(null, shown(picker).indexOf("other"), 0);
        assertTrue(await(() -> shown(picker).contains("sub")));
        // Only folders are listed, below the row that goes back up.
        assertEquals(Arrays.asList(null, "sub"), shown(picker));
        // The copy button returns the folder now shown, other, as the result data.
        picker.findViewById(R.id.copy_button).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(8, shadowOf(picker).getResultCode());
        assertEquals(Uri.fromFile(other), shadowOf(picker).getResultIntent().getData());
    }

    @Test
    public void deleteAfterConfirmation() throws Exception {
        // From the browser's selection; its result goes back to the browser, which lists the folder again.
        final FileActivity browser = browseToDocs(new Intent(app, FileActivity.class));
        ListView list = FileActivity.getCurrentDocumentFragmentOf(browser).getListView();
        // A long press selects the row and starts the action mode.
        list.getOnItemLongClickListener().onItemLongClick(list, null, rows(browser).indexOf("notes.txt"), 0);
        // The item at Menu.FIRST + 2 starts DeleteActivity for a result.
        assertTrue(FileActivity.getActionMode(browser).getMenu().performIdentifierAction(android.view.Menu.FIRST + 2, 0));
        ShadowActivity.IntentForResult started = shadowOf(browser).getNextStartedActivityForResult();
        // Robolectric does not launch started activities, so the delete screen is built from the
        // captured intent, and its result is later handed back to the browser by hand.
        final DeleteActivity delete = Robolectric.buildActivity(DeleteActivity.class, started.intent).setup().get();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(delete::isFinishing));
        shadowOf(browser).receiveResult(started.intent, shadowOf(delete).getResultCode(), shadowOf(delete).getResultIntent());
        assertFalse(new File(docs, "notes.txt").exists());
        assertTrue(new File(docs, "plan.txt").exists());
        // The browser lists the folder again after the result, asynchronously.
        assertTrue(await(() -> !rows(browser).contains("notes.txt")));
    }

    @Test
    public void propertiesAndAboutFromTheBrowser() throws Exception {
        FileActivity browser = browseToDocs(new Intent(app, FileActivity.class));
        ListView list = FileActivity.getCurrentDocumentFragmentOf(browser).getListView();
        list.getOnItemLongClickListener().onItemLongClick(list, null, rows(browser).indexOf("plan.txt"), 0);
        // The item at Menu.FIRST + 4 starts the properties screen with a plain startActivity.
        assertTrue(FileActivity.getActionMode(browser).getMenu().performIdentifierAction(android.view.Menu.FIRST + 4, 0));
        Intent shown = shadowOf(browser).getNextStartedActivity();
        // The file's name is the title of the properties screen.
        FilePropertiesActivity2 properties = Robolectric.buildActivity(FilePropertiesActivity2.class, shown).setup().get();
        assertEquals("plan.txt", String.valueOf(properties.getActionBar().getTitle()));

        browser.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_item_about));
        // The about dialog's version text is the app name followed by " 1.0".
        TextView version = (TextView) ShadowAlertDialog.getLatestDialog().findViewById(R.id.version_text);
        assertEquals(app.getString(R.string.app_name1) + " 1.0", version.getText().toString());
    }

    @Test
    public void renameAndNewFolder() throws Exception {
        // The file to rename goes in as a serializable MxFile; renaming docs to papers carries its
        // contents along.
        Intent intent = new Intent(app, RenameActivity.class).putExtra("file", new MxFile(docs));
        final RenameActivity rename = Robolectric.buildActivity(RenameActivity.class, intent).setup().get();
        ((TextView) rename.findViewById(R.id.file_name)).setText("papers");
        rename.findViewById(R.id.file_name_editor_ok_button).performClick();
        assertTrue(await(rename::isFinishing));
        File papers = new File(docs.getParentFile(), "papers");
        assertTrue(new File(papers, "notes.txt").isFile());
        assertFalse(docs.exists());

        Intent create = new Intent(app, CreateFolderActivity.class).setData(Uri.fromFile(papers));
        final CreateFolderActivity folder = Robolectric.buildActivity(CreateFolderActivity.class, create).setup().get();
        ((TextView) folder.findViewById(R.id.file_name)).setText("  drafts ");
        // The name was typed with spaces around it and the folder comes out as "drafts", so the
        // input is trimmed.
        folder.findViewById(R.id.file_name_editor_ok_button).performClick();
        assertTrue(await(folder::isFinishing));
        assertTrue(new File(papers, "drafts").isDirectory());
    }

    @Test
    public void takenNameAndCopyIntoItselfAreRefused() throws Exception {
        new File(docs, "drafts").mkdirs();
        Intent create = new Intent(app, CreateFolderActivity.class).setData(Uri.fromFile(docs));
        final CreateFolderActivity folder = Robolectric.buildActivity(CreateFolderActivity.class, create).setup().get();
        ((TextView) folder.findViewById(R.id.file_name)).setText("drafts");
        // The name is taken, so an error dialog with the formatted message appears and the screen
        // stays open for another try.
        folder.findViewById(R.id.file_name_editor_ok_button).performClick();
        final String taken = app.getString(R.string.error_file_already_exists_format, "drafts");
        assertTrue(await(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().equals(taken)));
        assertFalse(folder.isFinishing());

        File inner = new File(docs, "inner");
        inner.mkdirs();
        // Copying docs into its own subfolder inner must be refused with an error dialog and
        // nothing pasted.
        MxApplication2.getInstance3().getClipboard().copy(Uri.fromFile(docs.getParentFile()), new MxFile[] {new MxFile(docs)});
        Intent intent = new Intent(app, PasteActivity.class).putExtra("destination", Uri.fromFile(inner).toString());
        // The activity is not kept, because the outcome is read from the dialog alone.
        Robolectric.buildActivity(PasteActivity.class, intent).setup();
        final String intoItself = app.getString(R.string.error_could_not_copy_move_folder_into_itself);
        assertTrue(await(() -> intoItself.equals(String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        assertFalse(new File(inner, "docs").exists());
    }

    @Test
    public void zipFilesAndOpenOneBackOut() throws Exception {
        Intent intent = new Intent(app, CreateArchiveActivity.class)
                .putExtra("com.lormelio.mx.android.destinationToCreateArchive", Uri.fromFile(docs).toString())
                .putExtra("com.lormelio.mx.android.filesToArchive",
                        new ArrayList<MxFile>(Arrays.asList(files("notes.txt", "plan.txt"))));
        final CreateArchiveActivity archive = Robolectric.buildActivity(CreateArchiveActivity.class, intent).setup().get();
        // fileNameEditor and dialog are fields of the activity, reached directly; the archive
        // takes the typed name and is created in the destination folder.
        archive.fileNameEditor.setText("bundle.zip");
        archive.dialog.findViewById(R.id.file_name_editor_ok_button).performClick();
        assertTrue(await(archive::isFinishing));
        File zip = new File(docs, "bundle.zip");
        try (ZipFile read = new ZipFile(zip)) {
            assertNotNull(read.getEntry("notes.txt"));
            assertNotNull(read.getEntry("plan.txt"));
        }

        // A tap on the zip in the browser lists its entries; opening one hands it to the editor.
        final FileActivity browser = browseToDocs(new Intent(app, FileActivity.class));
        // A click on a zip lists its entries in the same pane, notes.txt then plan.txt.
        FileActivity.getCurrentDocumentFragmentOf(browser).getListView().performItemClick(null, rows(browser).indexOf("bundle.zip"), 0);
        assertTrue(await(() -> rows(browser).equals(Arrays.asList("notes.txt", "plan.txt"))));
        // Position 1 is plan.txt; opening it starts OpenActivity for a result.
        FileActivity.getCurrentDocumentFragmentOf(browser).getListView().performItemClick(null, 1, 0);
        Intent open = shadowOf(browser).getNextStartedActivityForResult().intent;
        final OpenActivity opener = Robolectric.buildActivity(OpenActivity.class, open).setup().get();
        assertTrue(await(opener::isFinishing));
        // The editor is started through the application, so its intent is read from the app's
        // shadow, not the browser's.
        Intent editor = shadowOf(app).getNextStartedActivity();
        assertNotNull(editor);
        assertEquals(Intent.ACTION_VIEW, editor.getAction());
        assertEquals("com.qo.android.lormelio.LormelioDispatcher", editor.getComponent().getClassName());
        // The entry is served by the app's content provider.
        assertEquals("plan of the week", read(editor.getData()));
    }

    /**
     * Reads a URI fully through the content resolver, so it works for both file and content URIs.
     */
    private String read(Uri uri) throws Exception {
        try (java.io.InputStream in = app.getContentResolver().openInputStream(uri)) {
            java.io.ByteArrayOutputStream text = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[64];
            // Stops when read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                text.write(buffer, 0, n);
            }
            return text.toString("UTF-8");
        }
    }

    @Test
    public void saveWritesTheEditorsOutputOverTheDocument() throws Exception {
        File document = new File(docs, "notes.txt");
        File output = new File(app.getCacheDir(), "edited.txt");
        write(output, "notes, edited");
        // As the editors' save item starts it.
        Intent intent = new Intent().setClassName(app, "com.lormelio.mx.SaveFileActivity")
                .putExtra("com.lormelio.android.DestinationUri", Uri.fromFile(document).toString())
                .putExtra("com.lormelio.android.DestinationName", "notes.txt")
                .putExtra("com.lormelio.android.DestinationMimeType", "text/plain")
                .putExtra("com.lormelio.android.SourceUri", Uri.fromFile(output).toString())
                .putExtra("canWrite", true);
        // With canWrite set, the save copies the source's bytes over the destination and finishes
        // with RESULT_OK.
        final SaveFileActivity save = Robolectric.buildActivity(SaveFileActivity.class, intent).setup().get();
        assertTrue(await(save::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
        assertEquals("notes, edited", new String(Files.readAllBytes(document.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void searchSuggestsFilesByName() throws Exception {
        write(new File(other, "weekly-plan.docx"), "x");
        // The typed text goes in as the first selection argument; matching on names, "plan" finds
        // plan.txt and weekly-plan.docx but not notes.txt.
        Cursor found = app.getContentResolver().query(
                Uri.parse("content://com.lormelio.mx.search/search_suggest_query"), null, null,
                new String[] {"plan"}, null);
        ArrayList<String> names = new ArrayList<String>();
        Intent picked = null;
        while (found.moveToNext()) {
            names.add(found.getString(1));
            // Columns 3, 4 and 5 carry the intent action, the data URI and the extra data for a
            // picked suggestion, which are built here into the intent the system search sends.
            if ("plan.txt".equals(found.getString(1))) {
                // What the system search sends when this suggestion is picked.
                picked = new Intent(found.getString(3), Uri.parse(found.getString(4)))
                        .setClass(app, SearchActivityDispatcher.class)
                        .putExtra("intent_extra_data_key", found.getString(5));
            }
        }
        found.close();
        assertTrue(names.toString(), names.contains("plan.txt"));
        assertTrue(names.toString(), names.contains("weekly-plan.docx"));
        assertFalse(names.toString(), names.contains("notes.txt"));
        // The device's search reaches it: the dispatcher declares the searchable configuration naming it.
        android.content.pm.ActivityInfo info = app.getPackageManager().getActivityInfo(new android.content.ComponentName(
                app, SearchActivityDispatcher.class), android.content.pm.PackageManager.GET_META_DATA);
        // The meta-data "android.app.searchable" names an XML resource; the empty loop skips to
        // its first start tag, the searchable element, whose attributes are then read.
        android.content.res.XmlResourceParser xml = app.getResources().getXml(info.metaData.getInt("android.app.searchable"));
        while (xml.next() != android.content.res.XmlResourceParser.START_TAG) {
        }
        assertEquals("com.lormelio.mx.search", xml.getAttributeValue("http://schemas.android.com/apk/res/android", "searchSuggestAuthority"));
        // The provider must be exported for the system search to query it.
        assertTrue(app.getPackageManager().resolveContentProvider("com.lormelio.mx.search", 0).exported);

        // Picking it opens the file.
        Activity dispatcher = Robolectric.buildActivity(SearchActivityDispatcher.class, picked).setup().get();
        // The dispatcher hands the file to OpenActivity for a result, as a serializable MxFile
        // extra.
        Intent open = shadowOf(dispatcher).getNextStartedActivityForResult().intent;
        assertEquals(OpenActivity.class.getName(), open.getComponent().getClassName());
        MxFile file = (MxFile) open.getSerializableExtra("file");
        assertEquals(Uri.fromFile(new File(docs, "plan.txt")), file.getUri());
        assertEquals("plan.txt", file.getName());
    }

    @Test
    public void searchWordsSeparatedByTwoSpacesFindOnlyTheirFiles() throws Exception {
        // The two spaces leave an empty piece between the words; the result must be exactly
        // plan.txt, so that empty piece matches no file such as notes.txt.
        Cursor found = app.getContentResolver().query(
                Uri.parse("content://com.lormelio.mx.search/search_suggest_query"), null, null,
                new String[] {"plan  week"}, null);
        ArrayList<String> names = new ArrayList<String>();
        while (found.moveToNext()) {
            names.add(found.getString(1));
        }
        found.close();
        assertEquals(Arrays.asList("plan.txt"), names);
    }

    @Test
    public void sendFilesAsAttachment() throws Exception {
        Intent intent = new Intent(app, SendAttachmentActivity.class)
                .putExtra("files", new ArrayList<MxFile>(Arrays.asList(files("notes.txt", "plan.txt"))));
        final SendAttachmentActivity send = Robolectric.buildActivity(SendAttachmentActivity.class, intent).setup().get();
        // The send intent is started asynchronously, so the test waits until one is recorded.
        assertTrue(await(() -> shadowOf(send).peekNextStartedActivity() != null));
        Intent sent = shadowOf(send).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        // One stream per file sent.
        assertEquals(2, sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }

    /** The rows of the browser's current pane, by name, once listed. */
    private static ArrayList<String> rows(FileActivity browser) {
        ArrayList<String> names = new ArrayList<String>();
        // The pane is null before the browser shows one, which yields an empty list.
        unnamed.DocumentListFragment pane = FileActivity.getCurrentDocumentFragmentOf(browser);
        for (int i = 0; pane != null && i < pane.getFileListModel().getCount(); i++) {
            names.add(pane.getFileListModel().getFile(i).getName());
        }
        return names;
    }

    /** The browser, started with the given intent, opened at the docs folder. */
    private FileActivity browseToDocs(Intent start) throws Exception {
        final FileActivity browser = Robolectric.buildActivity(FileActivity.class, start).setup().get();

        // The storage roots first; the device storage opens its folders, docs opens its files.
        Uri storage = Uri.fromFile(docs.getParentFile());
        // getFileSystems gives the roots in the order the first list shows them, so the index of
        // the root whose URI is the storage folder is its row; such a root must exist or the loop
        // runs past the array's end.
        FileSystem[] roots = MxApplication2.getInstance3().getFileSystems(app);
        int index = 0;
        while (!roots[index].getRootUri().equals(storage)) {
            index++;
        }
        ListView rootList = (ListView) browser.findViewById(R.id.file_list);
        // Opening the storage root lists its folders; docs is then opened by its row.
        rootList.performItemClick(null, index, 0);
        assertTrue(await(() -> rows(browser).contains("docs")));
        FileActivity.getCurrentDocumentFragmentOf(browser).getListView()
                .performItemClick(null, rows(browser).indexOf("docs"), 0);
        assertTrue(await(() -> rows(browser).contains("notes.txt")));
        return browser;
    }

    @Test
    public void openFromDevicePicksAFileOfTheAskedTypeAndHandsItBack() throws Exception {
        write(new File(docs, "letter.docx"), "text");
        // What the home screen's open-from-device sends where the platform has no document picker,
        // here for text: only folders and text files are listed.
        FileActivity browser = browseToDocs(new Intent(Intent.ACTION_GET_CONTENT).setClass(app, FileActivity.class).setType("text/plain"));
        // letter.docx is left out by the text/plain filter, and docs has no subfolders, so only
        // the two text files show.
        assertEquals(Arrays.asList("notes.txt", "plan.txt"), rows(browser));

        // Position 1 is plan.txt, started through OpenActivity for a result.
        FileActivity.getCurrentDocumentFragmentOf(browser).getListView().performItemClick(null, 1, 0);
        ShadowActivity.IntentForResult open = shadowOf(browser).getNextStartedActivityForResult();
        final OpenActivity opener = Robolectric.buildActivity(OpenActivity.class, open.intent).setup().get();
        assertTrue(await(opener::isFinishing));
        // Hands the opener's result back to the browser, which ends with the file's URI and type
        // because it was started with ACTION_GET_CONTENT.
        shadowOf(browser).receiveResult(open.intent, shadowOf(opener).getResultCode(), shadowOf(opener).getResultIntent());
        // The picked file goes back to the home screen, which waits for it, instead of to an editor.
        assertTrue(browser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        assertEquals("text/plain", shadowOf(browser).getResultIntent().getType());
        assertEquals("plan of the week", read(shadowOf(browser).getResultIntent().getData()));
    }

    @Test
    public void selectedFileIsCopiedToTheClipboardFromTheBrowser() throws Exception {
        FileActivity browser = browseToDocs(new Intent(app, FileActivity.class));
        ListView list = FileActivity.getCurrentDocumentFragmentOf(browser).getListView();
        list.getOnItemLongClickListener().onItemLongClick(list, null, rows(browser).indexOf("plan.txt"), 0);
        // The selection's action mode: its first item copies.
        assertTrue(FileActivity.getActionMode(browser).getMenu().performIdentifierAction(android.view.Menu.FIRST, 0));
        MxFile[] copied = MxApplication2.getInstance3().getClipboard().getFiles();
        assertEquals(1, copied.length);
        // The copy goes straight to the clipboard, with no screen started.
        assertEquals("plan.txt", copied[0].getName());
        // A copy, not a cut, so isMove is false; the action mode closes once the item runs.
        assertFalse(MxApplication2.getInstance3().getClipboard().isMove());
        assertEquals(null, FileActivity.getActionMode(browser));
    }
}
