/*
 * Tests the help screen against a local help center server that each test starts in @Before and
 * stops in @After. openHelp goes through HelpLauncher as the PDF viewer's Help item does. It
 * captures the intent the launcher starts and builds HelpActivity from it, so every job is checked
 * from the user's side. The jobs are recommendations, search with suggestions and answers, the
 * contact menu, feedback, metrics stored offline and sent later, cached recommendations and
 * printing an answer. The await helper idles the main looper between polls so that results posted
 * back to the UI thread land before the assertions.
 */
package com.google.android.libraries.googlehelp.helpactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.apps.docs.lormelio.EventContext;
import com.google.android.libraries.googlehelp.common.HelpResponse;
import com.google.android.libraries.googlehelp.common.UserAction;
import com.google.android.libraries.googlehelp.database.MetricsDatabase;
import com.google.android.libraries.googlehelp.popupmenu.MenuAdapter;
import com.google.android.libraries.googlehelp.service.MetricsReportService;
import com.lormelio.android.R;
import com.lormelio.standin.FeedbackStandIn;
import com.lormelio.standin.HelpCenterStandIn;
import com.qo.android.dialogs.file.HelpLauncher;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The help jobs, against the help center stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest {
  /**
   * storedRecommendationsShowOffline stops this server mid-test and assigns a fresh one at its
   * end, so stopServer still has a running server to stop.
   */
  private HelpCenterStandIn server;

  @Before
  public void startServer() throws Exception {
    server = HelpCenterStandIn.start();
  }

  @After
  public void stopServer() {
    server.stop();
  }

  /** Opens help the way the PDF viewer's Help item does and returns the help screen. */
  private HelpActivity openHelp() throws Exception {
    // A bare activity plays the host; the launcher's started intent is read from the shadow, and
    // the help screen is built from it by hand because Robolectric does not launch started
    // activities.
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    new HelpLauncher(host).showHelp();
    Intent intent = shadowOf(host).getNextStartedActivity();
    assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
  }

  /**
   * Polls up to 400 times with 25 ms sleeps (about 10 s), idling the main looper before each
   * retry; the last assert fails the test if the condition never held.
   */
  private static void await(Callable<Boolean> condition) throws Exception {
    for (int i = 0; i < 400 && !condition.call(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(25);
    }
    assertTrue(condition.call());
  }

  @Test
  public void helpShowsRecommendations() throws Exception {
    final HelpActivity help = openHelp();
    final TextView first = (TextView) help.findViewById(R.id.gh_suggestion_0);
    // Suggestion slots stay hidden until recommendations arrive from the server; the fifth slot,
    // gh_suggestion_4, must be filled as well.
    await(() -> first.getVisibility() == View.VISIBLE);
    assertEquals("Open a document", first.getText().toString());
    assertEquals(View.VISIBLE, help.findViewById(R.id.gh_suggestion_4).getVisibility());
  }

  @Test
  public void searchSuggestsAndOpensAnswer() throws Exception {
    final HelpActivity help = openHelp();
    SearchView searchView = (SearchView) help.findViewById(R.id.gh_help_console)
        .findViewById(R.id.gh_search_view);
    // The window is shown (the host's part), so the search box offers suggestions.
    help.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
    // Lets the visibility change settle on the main looper before the suggestions adapter is read.
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    final android.widget.CursorAdapter adapter = searchView.getSuggestionsAdapter();
    // The search box's filter asks on a background thread.
    Cursor suggestions = java.util.concurrent.Executors.newSingleThreadExecutor()
        .submit(() -> adapter.runQueryOnBackgroundThread("print")).get();
    // Column 1 of the suggestion cursor holds the shown title.
    assertTrue(suggestions.moveToFirst());
    assertEquals("Print a document", suggestions.getString(1));

    // Delivers the search to the running activity the way the system does for ACTION_SEARCH, with
    // the text under the "query" extra.
    help.onNewIntent(new Intent(Intent.ACTION_SEARCH).putExtra("query", "print"));
    final ListView results = (ListView) help.findViewById(R.id.gh_sub_console);
    // More than one row is awaited because row 0 is the search box, not a result.
    await(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getCount() > 1);
    // No real window draws the list, so it is measured and laid out by hand before a row view is
    // built.
    results.measure(1000, 1000);
    results.layout(0, 0, 1000, 1000);
    // The first row is the search box; the row after it is the first result.
    View row = results.getAdapter().getView(1, null, results);
    // Clicking the result fetches its answer; the answer pane turns visible only once it arrives.
    row.performClick();
    final View answer = help.findViewById(R.id.gh_help_answer);
    await(() -> answer.getVisibility() == View.VISIBLE);
    assertEquals("Print a document",
        ((TextView) help.findViewById(R.id.gh_answer_title)).getText().toString());
  }

  @Test
  public void contactStartsEmailCallAndFeedback() throws Exception {
    // The device has a Google account, for which the help server offers click-to-call.
    shadowOf(AccountManager.get(RuntimeEnvironment.getApplication()))
        .addAccount(new Account("user@example.com", "com.google"));
    final HelpActivity help = openHelp();
    int emailId = help.getResources().getInteger(R.integer.gh_menu_email_id);
    final int callId = help.getResources().getInteger(R.integer.gh_menu_call_id);
    // Click-to-call is offered only after the server answers for the account, so the menu adapter
    // is rebuilt on each poll until it contains callId.
    await(() -> {
      MenuAdapter menu = MenuAdapter.getFeedbackAndSupportMenuAdapter(help);
      boolean offered = false;
      for (int i = 0; i < menu.getCount(); i++) {
        offered |= menu.getItemId(i) == callId;
      }
      return offered;
    });
    // The email item starts an ACTION_SEND intent addressed to the support address.
    help.onMenuItemClick(emailId);
    Intent mail = shadowOf(help).getNextStartedActivity();
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    assertEquals("support@localhost", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    // The call item starts ClickToCallActivity instead of dialing.
    help.onMenuItemClick(callId);
    assertEquals(ClickToCallActivity.class.getName(),
        shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    // Send feedback: the report reaches the feedback service.
    help.onMenuItemClick(help.getResources().getInteger(R.integer.gh_menu_send_feedback_id));
    // The feedback service writes reports.txt under its folder, so the file appearing shows the
    // report arrived.
    final File reports = new File(FeedbackStandIn.folder(help), "reports.txt");
    await(reports::exists);
  }

  @Test
  public void feedbackWithoutFeedbackServiceKeepsHelpOpen() throws Exception {
    // A device with no service for the bug-report action.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeService(
        new android.content.ComponentName(RuntimeEnvironment.getApplication(), FeedbackStandIn.class));
    HelpActivity help = openHelp();
    help.onMenuItemClick(help.getResources().getInteger(R.integer.gh_menu_send_feedback_id));
    shadowOf(Looper.getMainLooper()).idle();
    // With the service removed, no binding is left open and the help screen stays instead of
    // finishing.
    assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    assertTrue(!help.isFinishing());
  }

  @Test
  public void offlineMetricsAreStoredThenSent() throws Exception {
    final HelpActivity help = openHelp();
    Context app = RuntimeEnvironment.getApplication();
    ConnectivityManager connectivity =
        (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // The current network is kept so it can be restored; null makes the device look offline.
    android.net.NetworkInfo online = connectivity.getActiveNetworkInfo();
    shadowOf(connectivity).setActiveNetworkInfo(null);

    // Showing a leaf answer logs a metric; while offline it must go into MetricsDatabase instead
    // of to the server.
    help.onPostGetLeafAnswer(HelpResponse.newLeafAnswer("answer_id:save", "Save a document",
        "http://localhost:18431/help/answer/save", "<p>Save</p>", false),
        UserAction.BROWSE_HELP_SUGGESTIONS, 1);
    final MetricsDatabase stored = new MetricsDatabase(app);
    await(() -> stored.readMetricsData().size() == 1);
    assertTrue(server.metricReports().isEmpty());

    shadowOf(connectivity).setActiveNetworkInfo(online);
    // The connectivity broadcast makes the app ask for MetricsReportService; Robolectric only
    // records started services, so the test builds and starts it itself.
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    shadowOf(Looper.getMainLooper()).idle();
    Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    assertEquals(MetricsReportService.class.getName(), service.getComponent().getClassName());
    Robolectric.buildService(MetricsReportService.class, service).create().startCommand(0, 1);
    await(() -> server.metricReports().size() == 1);
    assertTrue(server.metricReports().get(0).contains("userAction=BROWSE_HELP_SUGGESTIONS"));
    // Once sent, the stored rows are removed.
    await(() -> stored.readMetricsData().isEmpty());
  }

  @Test
  public void storedRecommendationsShowOffline() throws Exception {
    final HelpActivity online = openHelp();
    final TextView first = (TextView) online.findViewById(R.id.gh_suggestion_0);
    await(() -> first.getVisibility() == View.VISIBLE);
    final com.google.android.libraries.googlehelp.database.HelpResponseDatabase stored =
        new com.google.android.libraries.googlehelp.database.HelpResponseDatabase(online);
    // Until recommendations are stored, reading them gives a notification response; waiting here
    // makes sure the offline screen has real data to read.
    await(() -> !stored.readRecommendations(online, "context:PDF").isNotification());
    // With the server stopped and no network, the second help screen can only show the stored
    // copy.
    server.stop();
    ConnectivityManager connectivity = (ConnectivityManager)
        RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(connectivity).setActiveNetworkInfo(null);

    final HelpActivity offline = openHelp();
    final TextView last = (TextView) offline.findViewById(R.id.gh_suggestion_4);
    await(() -> last.getVisibility() == View.VISIBLE);
    assertEquals("Open a document",
        ((TextView) offline.findViewById(R.id.gh_suggestion_0)).getText().toString());
    assertEquals("Work offline", last.getText().toString());
    // Restarted so that the @After step has a server to stop.
    server = HelpCenterStandIn.start();
  }

  /** The device's WebView: a page handed to it finishes loading, and says so to its client. */
  @org.robolectric.annotation.Implements(android.webkit.WebView.class)
  public static class LoadingWebView extends org.robolectric.shadows.ShadowWebView {
    @Override
    @org.robolectric.annotation.Implementation
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType,
        String encoding, String historyUrl) {
      // The page-load callbacks run before the base call, so the WebView's client hears that the
      // page finished loading; the answer print path waits for that.
      performSuccessfulPageLoadClientCallbacks();
      super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
  }

  @Test
  @org.robolectric.annotation.Config(shadows = {
      com.google.android.apps.docs.lormelio.printing.PrintJobsTest.RecordingPrintManager.class,
      LoadingWebView.class})
  public void printsOpenAnswer() throws Exception {
    // The job list is static and shared with PrintJobsTest, so it is cleared before this test
    // records its job.
    com.google.android.apps.docs.lormelio.printing.PrintJobsTest.RecordingPrintManager.jobs.clear();
    final HelpActivity help = openHelp();
    // Shows an answer directly, without a server round trip, so there is a page to print.
    help.onPostGetLeafAnswer(HelpResponse.newLeafAnswer("answer_id:print", "Print a document",
        "http://localhost:18431/help/answer/print", "<p>Choose Print.</p>", false),
        UserAction.BROWSE_HELP_SUGGESTIONS, 2);
    shadowOf(help).clickMenuItem(R.id.gh_menu_print);
    // The job goes to the print manager only once the page to print has loaded.
    assertTrue(
        com.google.android.apps.docs.lormelio.printing.PrintJobsTest.RecordingPrintManager.jobs.isEmpty());
    // Idling delivers the page load, after which the job is recorded under the answer's title
    // prefixed with "Help: ".
    shadowOf(Looper.getMainLooper()).idle();
    Object[] job =
        com.google.android.apps.docs.lormelio.printing.PrintJobsTest.RecordingPrintManager.jobs.get(0);
    assertEquals("Help: Print a document", job[0]);
  }
}
