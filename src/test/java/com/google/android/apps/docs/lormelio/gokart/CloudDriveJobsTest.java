/*
 * Exercises the open and create flows of the cloud-drive activities end to end under Robolectric.
 * Each test starts the activity, lets answer() find and run the drive screen it requested through
 * an IntentSender, drives that screen's views, and feeds its result back through onActivityResult
 * with REQUEST_GOKART_ACTION. The outcome is read through the content provider for opening, and
 * from the account's drive folder for saving.
 */
package com.google.android.apps.docs.lormelio.gokart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DrivePickerActivity;
import com.google.android.gms.drive.DriveSaveActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

/** Opening from and saving to the cloud drive, whose stand-in keeps documents in a folder. */
@RunWith(RobolectricTestRunner.class)
public class CloudDriveJobsTest {
  private static final String ACCOUNT = "user@example.com";
  private static final String DOCX =
      "application/vnd.openxmlformats-officedocument.wordprocessingml.document";

  private Context app;
  private File folder;

  @Before
  public void addDeviceAccount() {
    app = RuntimeEnvironment.getApplication();
    // Registers a device account so the drive screens have an account to use; DriveApi.folder
    // returns the folder that holds that account's drive documents.
    shadowOf(AccountManager.get(app)).addAccount(new Account(ACCOUNT, "com.google"));
    folder = DriveApi.folder(app, ACCOUNT);
  }

  /** Runs the drive screen the activity asked for and hands its answer back. */
  private static <T extends Activity> T answer(GoKartActionActivity activity, Class<T> screen) {
    // Idling lets the activity issue its IntentSender request before it is read.
    shadowOf(Looper.getMainLooper()).idle();
    ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
    // The sender wraps a PendingIntent; its saved intent names the screen to run and carries the
    // extras that screen needs.
    Intent intent = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent())
        .getSavedIntent();
    assertEquals(screen.getName(), intent.getComponent().getClassName());
    // The screen is started with that same intent, so it sees exactly what the activity asked for.
    return Robolectric.buildActivity(screen, intent).setup().get();
  }

  /**
   * Reads what the provider's reader writes into the pipe. The host's pipe may report its end
   * before the writer thread has run, so reading goes on until the expected length or a timeout.
   */
  private static String read(InputStream in, int length) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    // At most 400 rounds; an empty read sleeps 25 ms, so waiting is capped at 400 × 25 ms, about
    // ten seconds.
    for (int i = 0; i < 400 && out.size() < length; i++) {
      // Both -1 at end of stream and 0 are treated as "not yet" and retried until the length or
      // the round cap is reached.
      int n = in.read(buffer);
      if (n > 0) {
        out.write(buffer, 0, n);
      } else {
        Thread.sleep(25);
      }
    }
    in.close();
    return out.toString("UTF-8");
  }

  @Test
  public void opensDocumentFromDriveFolder() throws Exception {
    // The one document in the folder; the picker is expected to list it.
    Files.write(new File(folder, "Plan.docx").toPath(), "plan".getBytes(StandardCharsets.UTF_8));
    Activity home = Robolectric.buildActivity(Activity.class).setup().get();
    GoKartOpenDocumentActivity open = Robolectric.buildActivity(GoKartOpenDocumentActivity.class,
        GoKartOpenDocumentActivity.createIntent(home, new String[] {DOCX})).setup().get();

    DrivePickerActivity picker = answer(open, DrivePickerActivity.class);
    // The picker's list view is the first child of its content view.
    ListView files = (ListView) ((android.view.ViewGroup) picker.findViewById(android.R.id.content))
        .getChildAt(0);
    assertEquals(1, files.getAdapter().getCount());
    // Clicking row 0 picks the only document, which gives the picker its result.
    files.performItemClick(null, 0, 0);
    // Robolectric does not route results between separately built activities, so the picker's code
    // and intent are handed back by hand.
    open.onActivityResult(GoKartActionActivity.REQUEST_GOKART_ACTION,
        shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

    assertEquals(Activity.RESULT_OK, shadowOf(open).getResultCode());
    Uri document = shadowOf(open).getResultIntent().getData();
    assertTrue(GoKartAdapterContentProvider.isGoKartUri(document));
    assertEquals(DOCX, app.getContentResolver().getType(document));
    // Reading the returned uri through the content resolver yields the 4 bytes written above.
    assertEquals("plan", read(app.getContentResolver().openInputStream(document), 4));
  }

  @Test
  public void savesNewDocumentIntoDriveFolder() throws Exception {
    // The local copy to be saved sits in the app's cache; the activity gets its file uri, type and
    // target name.
    File local = new File(app.getCacheDir(), "Budget.docx");
    Files.write(local.toPath(), "budget".getBytes(StandardCharsets.UTF_8));
    Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
    GoKartCreateNewDocumentActivity create = Robolectric.buildActivity(
        GoKartCreateNewDocumentActivity.class, GoKartCreateNewDocumentActivity.createIntent(
            editor, Uri.fromFile(local), DOCX, "Budget.docx")).setup().get();

    DriveSaveActivity save = answer(create, DriveSaveActivity.class);
    android.view.ViewGroup form = (android.view.ViewGroup)
        ((android.view.ViewGroup) save.findViewById(android.R.id.content)).getChildAt(0);
    // Clicking the form's second child is what the assertions below expect to write the file into
    // the drive folder.
    form.getChildAt(1).performClick();
    create.onActivityResult(GoKartActionActivity.REQUEST_GOKART_ACTION,
        shadowOf(save).getResultCode(), shadowOf(save).getResultIntent());

    // The drive folder now holds a file under the name passed in, with the local file's bytes.
    assertEquals("budget", new String(Files.readAllBytes(new File(folder, "Budget.docx").toPath()),
        StandardCharsets.UTF_8));
    assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
    // The created document comes back as a provider uri, the same kind the open flow returns.
    assertTrue(GoKartAdapterContentProvider.isGoKartUri(shadowOf(create).getResultIntent().getData()));
  }
}
