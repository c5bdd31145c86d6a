/*
 * Checks sharing by registering a mail activity with the package manager whose send filter takes
 * one MIME type. Each test opens a document from a temporary folder, fills a submenu from the
 * share action provider and picks its only entry. It then follows the started activities to check
 * that a send intent reaches that component with the document. The editor test also passes through
 * the save prompt and the save activity before the share screen runs.
 */
package com.qo.android.quickcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.inputmethod.EditorInfo;

import com.google.android.apps.docs.lormelio.ShareActivity;
import com.lormelio.android.R;
import com.qo.android.am.pdflib.app.RenderScreen;
import com.qo.android.quickword.Quickword;

import java.io.File;
import java.nio.file.Files;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Sharing from the viewer: the share item of the action bar offers the apps that take a PDF and
 * sends the open document to the one picked. From an editor, an edited document is saved first.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {
    /**
     * Gives each test its own temporary directory, deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Adds the component and an ACTION_SEND filter with the default category and the MIME type, so
     * a send of that type resolves to it; later assertions expect it to be the only match.
     */
    private static ComponentName mailApp(String type) throws Exception {
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addDataType(type);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(mail, send);
        return mail;
    }

    /**
     * Polls up to 500 times, 10 ms apart, idling the main looper each time, then asserts the
     * condition.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anEditedDocumentIsSavedThenSentToTheAppPicked() throws Exception {
        // Half the registered blocks are reported free on the data directory.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
        ComponentName mail = mailApp("text/plain");
        File file = folder.newFile("notes.txt");
        Files.write(file.toPath(), "Hello shell\n".getBytes("UTF-8"));
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "text/plain");
        Quickword word = Robolectric.buildActivity(Quickword.class, view.putExtra("canWrite", true)).setup().get();
        waitFor(() -> word.documentState.isLoaded());
        word.getPageControl().getTextEditor().setCursorPosition(new TextPosition(0, 0));
        // Commits "New " at the start of the first paragraph, so the document has unsaved edits
        // before the menu is built.
        word.getPageControl().onCreateInputConnection(new EditorInfo()).commitText("New ", 1);

        RoboMenu menu = new RoboMenu(word);
        word.onCreateOptionsMenu(menu);
        MenuItem share = null;
        // Keeps the last item whose title is the share string.
        for (int i = 0; i < menu.size(); i++) {
            if (word.getString(R.string.share).equals(String.valueOf(menu.getItem(i).getTitle()))) {
                share = menu.getItem(i);
            }
        }
        // The provider fills the submenu with the apps that take the share intent; exactly one
        // entry is expected, the mail app registered above.
        SubMenu apps = menu.addSubMenu("apps");
        share.getActionProvider().onPrepareSubMenu(apps);
        assertEquals(1, apps.size());
        ((RoboMenuItem) apps.getItem(0)).click();
        shadowOf(Looper.getMainLooper()).idle();

        // Asked to save first; the save screen writes the file, then the share goes on.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Because the document was edited, the editor asks to save first; the positive button
        // starts the save activity for result.
        assertEquals(word.getString(R.string.please_save_document_before_sending), String.valueOf(shadowOf(ask).getMessage()));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(word).peekNextStartedActivityForResult() != null);
        Intent save = shadowOf(word).getNextStartedActivityForResult().intent;
        // The save activity is built from the class in its intent and run until it finishes; its
        // result goes back to the editor, after which the file holds the typed text.
        Activity saver = Robolectric.buildActivity(Class.forName(save.getComponent().getClassName())
                .asSubclass(Activity.class), save).setup().get();
        waitFor(saver::isFinishing);
        shadowOf(word).receiveResult(save, shadowOf(saver).getResultCode(), shadowOf(saver).getResultIntent());
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("New Hello shell"));

        // The started activities are kept in one list for the whole app: the save screen comes first.
        Intent sharing = null;
        // Drains started activities until one is ShareActivity, up to 500 tries, sleeping 10 ms
        // only when none was waiting.
        for (int i = 0; i < 500 && (sharing == null || !ShareActivity.class.getName().equals(
                sharing.getComponent().getClassName())); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sharing = shadowOf(word).getNextStartedActivity();
            Thread.sleep(sharing == null ? 10 : 0);
        }
        Activity shareScreen = Robolectric.buildActivity(ShareActivity.class, sharing).setup().get();
        waitFor(shareScreen::isFinishing);
        Intent sent = shadowOf(shareScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(mail, sent.getComponent());
        // Reads the stream extra through the content resolver, so the check holds for whatever URI
        // the share screen put there.
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("New Hello shell"));
        }
    }

    @Test
    public void theSharedDocumentGoesToTheAppPicked() throws Exception {
        File file = folder.newFile("notes.pdf");
        // PDFBox writes a one-page blank PDF for the viewer to open.
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(file);
        }
        ComponentName mail = mailApp("application/pdf");

        Intent view = new Intent(Intent.ACTION_VIEW);
        view.setDataAndType(Uri.fromFile(file), "application/pdf");
        view.putExtra("enableSmartphoneBar", true);
        RenderScreen screen = Robolectric.buildActivity(RenderScreen.class, view).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Menu menu = shadowOf(screen).getOptionsMenu();
        assertNotNull(menu);
        // The share item may carry either of two ids, so the second is tried when the first is
        // absent.
        MenuItem share = menu.findItem(R.id.cer_menu_share_see_all);
        if (share == null) {
            share = menu.findItem(R.id.cer_menu_share_see_all_2);
        }
        ShareActionProvider provider = (ShareActionProvider) MenuItemCompat.getActionProvider(share);
        assertNotNull(provider);
        SubMenu apps = menu.addSubMenu("apps");
        provider.onPrepareSubMenu(apps);
        assertEquals(1, apps.size());
        // From the viewer the pick sends at once, with no save step.
        apps.performIdentifierAction(apps.getItem(0).getItemId(), 0);

        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(mail, sent.getComponent());
        assertEquals("application/pdf", sent.getType());
        // The stream is the file's own URI.
        assertEquals(Uri.fromFile(file), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
