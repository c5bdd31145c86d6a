/*
 * Hosts the help screen: it builds the HTTP client, the databases and two console views, then
 * starts background tasks that load saved recommendations, escalation options and offline metrics.
 * After that it routes search, menu and back-key events between the main console, the sub console
 * and the answer fragment. Tasks report start and finish through onStartTask and onCompleteTask,
 * so the activity keeps a list it can cancel on a new search or in onDestroy. Recommendation and
 * leaf-answer results come back through listener callbacks, which change the visible view and show
 * or dismiss the loading fragment. Support requests go to a dialer, a number picker dialog, a
 * contact form, an email send intent or a bug-report service.
 */
package com.google.android.libraries.googlehelp.helpactivities;

import android.annotation.TargetApi;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.libraries.googlehelp.client.GoogleHelpHttpClient;
import com.google.android.libraries.googlehelp.client.GoogleHelpHttpClientProvider;
import com.google.android.libraries.googlehelp.common.EscalationOptionsUtil;
import com.google.android.libraries.googlehelp.common.HelpConfig;
import com.google.android.libraries.googlehelp.common.HelpResponse;
import com.google.android.libraries.googlehelp.common.NetworkUtil;
import com.google.android.libraries.googlehelp.common.OverflowMenuItem;
import com.google.android.libraries.googlehelp.common.OverflowMenuItemSelectedListener;
import com.google.android.libraries.googlehelp.common.Recommendations;
import com.google.android.libraries.googlehelp.common.UserAction;
import com.google.android.libraries.googlehelp.database.HelpResponseDatabase;
import com.google.android.libraries.googlehelp.database.MetricsDatabase;
import com.google.android.libraries.googlehelp.database.MetricsDatabaseProvider;
import com.google.android.libraries.googlehelp.fragments.ContentLoadingFragment;
import com.google.android.libraries.googlehelp.fragments.HelpAnswerFragment;
import com.google.android.libraries.googlehelp.fragments.HelpConsole;
import com.google.android.libraries.googlehelp.fragments.HelpSubConsole;
import com.google.android.libraries.googlehelp.popupmenu.GoogleHelpPopupMenu;
import com.google.android.libraries.googlehelp.popupmenu.GoogleHelpPopupMenu.OnMenuItemClickListener;
import com.google.android.libraries.googlehelp.popupmenu.MenuAdapter;
import com.google.android.libraries.googlehelp.search.HistoryQueryDb;
import com.google.android.libraries.googlehelp.search.SearchHelper.OnSearchListener;
import com.google.android.libraries.googlehelp.task.CancellableTask;
import com.google.android.libraries.googlehelp.task.GetEscalationOptionsTask;
import com.google.android.libraries.googlehelp.task.GetLeafAnswerTask.OnGetLeafAnswerListener;
import com.google.android.libraries.googlehelp.task.GetRecommendationsTask;
import com.google.android.libraries.googlehelp.task.GetRecommendationsTask.OnGetRecommendationsListener;
import com.google.android.libraries.googlehelp.task.HandleOfflineMetricsTask;
import com.google.android.libraries.googlehelp.task.PrefetchLeafAnswersTask;
import com.google.android.libraries.googlehelp.task.ReadRecommendationsTask;
import com.google.android.libraries.googlehelp.task.TaskOperationListener;
import com.google.android.libraries.googlehelp.task.WriteRecommendationsTask;
import com.google.config.messages.Envelope;
import com.lormelio.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class HelpActivity extends UpEnabledActivity
    implements GoogleHelpHttpClientProvider,
        MetricsDatabaseProvider,
        PickSupportPhoneNumberDialogFragment.PickSupportPhoneNumberListener,
        OnMenuItemClickListener,
        OnSearchListener,
        OnGetLeafAnswerListener,
        OnGetRecommendationsListener,
        TaskOperationListener {
  /**
   * Fragment-manager tag under which the phone number picker dialog is shown in
   * requestPhoneSupport.
   */
  private static final String DIALOG_TAG = "dialog";

  /**
   * MIME type set on the email send intent in requestEmailSupport.
   */
  private static final String EMAIL_MIME_TYPE = "plain/text";

  private static final String TAG = "GOOGLEHELP_BaseHelpActivity";

  private HelpConsole mHelpConsole;
  private HelpSubConsole mHelpSubConsole;
  private HelpAnswerFragment mHelpAnswerFragment;
  private ContentLoadingFragment mContentLoadingFragment;

  private HistoryQueryDb mHistoryQueryDb;

  private HelpResponseDatabase mHelpResponseDatabase;

  private MetricsDatabase mMetricsDatabase;

  /**
   * Tasks that called onStartTask and have not yet called onCompleteTask; it stays null when
   * onCreate finishes early, and onDestroy checks for that.
   */
  private List<CancellableTask<? extends Object>> mCancellableTasks;

  private GoogleHelpHttpClient mHttpClient;

  /**
   * Maps the ids 1, 2, 3 and so on, given out in onCreateOptionsMenu, to the configured extra
   * overflow items, so onOptionsItemSelected can find the item that was picked.
   */
  private SparseArray<OverflowMenuItem> mAdditionalOverflowMenuItems;
  private OverflowMenuItemSelectedListener mOverflowMenuItemSelectedListener;

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Without a configuration none of the fields are created; the parent onCreate is still called,
    // as Android requires, and the activity closes.
    if (HelpConfig.getInstance() == null) {
      super.onCreate(savedInstanceState);
      // The help client is not properly configured;
      finish();
    } else {
      if (HelpConfig.hasGoogleAccount()) {
        EscalationOptionsUtil.setCachedHelpConfig(this);
      }

      // The theme has to be set before super.onCreate and setContentView so the configured style
      // applies to the inflated layout.
      setTheme(HelpConfig.getStyleId());
      super.onCreate(savedInstanceState);
      setContentView(R.layout.gh_help_activity);

      // Created before any task is launched, because onStartTask adds tasks to this list.
      mCancellableTasks = new ArrayList<CancellableTask<? extends Object>>();

      mHttpClient = new GoogleHelpHttpClient(this);
      mHelpResponseDatabase = new HelpResponseDatabase(this);
      mHistoryQueryDb = new HistoryQueryDb(this);
      mMetricsDatabase = new MetricsDatabase(this);

      // Both consoles get the same client, response database and history instances.
      mHelpConsole = new HelpConsole(this, mHttpClient, mHelpResponseDatabase, mHistoryQueryDb);
      mHelpSubConsole = new HelpSubConsole(this, mHttpClient, mHelpResponseDatabase,
          mHistoryQueryDb);

      FragmentManager fragmentManager = getSupportFragmentManager();
      // The answer and loading fragments come from the layout set above, so they are looked up
      // rather than created.
      mHelpAnswerFragment = (HelpAnswerFragment) fragmentManager.findFragmentById(
          R.id.gh_help_answer_fragment);

      mContentLoadingFragment = (ContentLoadingFragment) fragmentManager.findFragmentById(
          R.id.gh_loading_fragment);

      // The thread pool executor lets these tasks run side by side instead of queuing on
      // AsyncTask's serial default.
      new ReadRecommendationsTask(this, mHelpConsole, mHttpClient, mHelpResponseDatabase)
          .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

      if (HelpConfig.hasGoogleAccount()) {
        new GetEscalationOptionsTask(this, mHttpClient)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      }

      if (HelpConfig.isMetricsReportingEnabled()) {
        new HandleOfflineMetricsTask(this, mMetricsDatabase)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Printing is offered only on API 19 and higher.
    menu.findItem(R.id.gh_menu_print).setVisible(Build.VERSION.SDK_INT >= 19);
    // The plain feedback item and the feedback-and-support item are never shown together; if any
    // escalation path is configured, only the combined item appears.
    boolean showEscalationMenuItem = hasEscalationOptions();
    menu.findItem(R.id.gh_menu_feedback).setVisible(!showEscalationMenuItem);
    menu.findItem(R.id.gh_menu_feedback_and_support).setVisible(showEscalationMenuItem);
    menu.findItem(R.id.gh_menu_clear_history).setVisible(HelpConfig.isSearchEnabled());
    return super.onPrepareOptionsMenu(menu);
  }

  /**
   * True when at least one of click-to-call, a phone number, an email address or a contact form is
   * configured.
   */
  private boolean hasEscalationOptions() {
    return HelpConfig.isClickToCallAvailable()
        || HelpConfig.hasSupportPhoneNumber()
        || HelpConfig.hasSendToEmailAddress()
        || HelpConfig.hasContactForm();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.gh_help_action_bar, menu);

    // Rebuilt each time the menu is created and sized to the number of configured items.
    mAdditionalOverflowMenuItems =
        new SparseArray<OverflowMenuItem>(HelpConfig.getAdditionalOverflowMenuItems().size());
    // Ids start at 1 and count up, so three configured items get ids 1, 2 and 3. An item whose id
    // equals a resource id tested earlier in onOptionsItemSelected would go to that branch
    // instead.
    int menuItemId = 1;
    for (OverflowMenuItem overflowMenuItem: HelpConfig.getAdditionalOverflowMenuItems()) {
      menu.add(Menu.NONE, menuItemId, Menu.NONE, overflowMenuItem.getTitle());
      mAdditionalOverflowMenuItems.put(menuItemId, overflowMenuItem);
      ++menuItemId;
    }
    mOverflowMenuItemSelectedListener = HelpConfig.getOverflowMenuItemSelectedListener();

    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();

    if (itemId == R.id.gh_menu_feedback) {
      sendFeedback();
    } else if (itemId == R.id.gh_menu_feedback_and_support) {
      // The popup is anchored to the action-bar view of the item that was tapped.
      int anchorId = R.id.gh_menu_feedback_and_support;
      View anchorView = findViewById(anchorId);
      displayFeedbackAndSupportMenu(anchorView);
    } else if (itemId == R.id.gh_menu_play_store) {
      viewInPlayStore();
    } else if (itemId == R.id.gh_menu_print) {
      // Prints whichever view is in front: the answer first, then the sub console, otherwise the
      // main console.
      if (mHelpAnswerFragment.isAnswerLayoutVisible()) {
        mHelpAnswerFragment.print();
      } else if (mHelpSubConsole.isVisible()) {
        mHelpSubConsole.print();
      } else {
        mHelpConsole.print();
      }
    } else if (itemId == R.id.gh_menu_clear_history) {
      mHistoryQueryDb.delete(null, null);
    } else {
      // Any other id is looked up among the extra overflow items; nothing happens when the id is
      // unknown or no listener is configured.
      OverflowMenuItem selectedOverflowMenuItem = mAdditionalOverflowMenuItems.get(itemId);
      if (selectedOverflowMenuItem != null && mOverflowMenuItemSelectedListener != null) {
        mOverflowMenuItemSelectedListener.onOverflowMenuItemSelected(selectedOverflowMenuItem);
      }
    }

    // Every selection also goes to the parent, which handles the up item.
    return super.onOptionsItemSelected(item);
  }

  private void sendFeedback() {
    Intent serviceIntent = new Intent("android.intent.action.BUG_REPORT");
    // The platform binds only an explicit intent, so the service found for the action is named.
    // Without such a service there is nothing to send the report to.
    ResolveInfo handler = getPackageManager().resolveService(serviceIntent, 0);
    if (handler == null) {
      return;
    }
    serviceIntent.setClassName(handler.serviceInfo.packageName, handler.serviceInfo.name);
    // Binding is asynchronous, so the report is sent only when the connection callback runs.
    bindService(serviceIntent, new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName name, IBinder service) {
        try {
          // The parcel holds the screenshot when one is configured and is otherwise sent empty; it
          // goes out with the first user transaction code and no reply parcel.
          Parcel data = Parcel.obtain();
          if (HelpConfig.hasScreenshot()) {
            HelpConfig.getScreenshot().writeToParcel(data, 0);
          }
          service.transact(Binder.FIRST_CALL_TRANSACTION, data, null, 0);
          data.recycle();
        } catch (RemoteException e) {
          Log.d(TAG, e.getClass().getName() + ": " + e.getMessage(), e);
        }
      }
      @Override
      public void onServiceDisconnected(ComponentName name) {}
    }, BIND_AUTO_CREATE);
  }

  private void displayFeedbackAndSupportMenu(View anchorView) {
    GoogleHelpPopupMenu googleHelpPopupMenu = new GoogleHelpPopupMenu(this, anchorView,
        MenuAdapter.getFeedbackAndSupportMenuAdapter(this));
    googleHelpPopupMenu.setOnMenuItemClickListener(this);
    googleHelpPopupMenu.show();
  }

  @Override
  public void onMenuItemClick(int menuItemId) {
    Resources resources = getResources();
    // Popup entry ids are defined as integer resources, so each is read from Resources for the
    // comparison; an id that matches none of them does nothing.
    if (menuItemId == resources.getInteger(R.integer.gh_menu_send_feedback_id)) {
      sendFeedback();
    } else if (menuItemId == resources.getInteger(R.integer.gh_menu_call_id)) {
      requestPhoneSupport();
    } else if (menuItemId == resources.getInteger(R.integer.gh_menu_email_id)) {
      requestEmailSupport();
    }
  }

  private void viewInPlayStore() {
    String packageName = getPackageName();
    // Opens the store app's link first; if no activity can handle it, the catch opens the web
    // address for the same package page instead.
    try {
      Intent marketIntent = new Intent(Intent.ACTION_VIEW);
      marketIntent.setData(
          Uri.parse(getString(R.string.gh_play_store_app_path) + packageName));
      startActivity(marketIntent);
    } catch (ActivityNotFoundException e) {
      Intent webIntent = new Intent(Intent.ACTION_VIEW);
      webIntent.setData(
          Uri.parse(getString(R.string.gh_play_store_web_path) + packageName));
      startActivity(webIntent);
    }
  }

  private void requestPhoneSupport() {
    // Click-to-call takes priority over dialing a number.
    if (HelpConfig.isClickToCallAvailable()) {
      Intent intent = new Intent(getApplicationContext(), ClickToCallActivity.class);
      startActivity(intent);
    } else {
      Set<String> supportPhoneNumbers = HelpConfig.getSupportPhoneNumbers();
      // With more than one number the user picks one in a dialog, which calls back into
      // callSupportPhoneNumber; with exactly one, that number is dialed directly. This branch
      // needs at least one configured number, since it calls next() on the iterator.
      if (supportPhoneNumbers.size() > 1) {
        new PickSupportPhoneNumberDialogFragment().show(getSupportFragmentManager(),
            DIALOG_TAG);
      } else {
        callSupportPhoneNumber(supportPhoneNumbers.iterator().next());
      }
    }
  }

  private void requestEmailSupport() {
    // A contact form takes priority over email; the form is serialized to bytes under the
    // "contact_form" extra for ContactActivity.
    if (HelpConfig.hasContactForm()) {
      Intent intent = new Intent(getApplicationContext(), ContactActivity.class);
      intent.putExtra("contact_form", Envelope.toByteArray(
          HelpConfig.getContactForm()));
      startActivity(intent);
    } else {
      Intent message = new Intent(Intent.ACTION_SEND);
      message.setType(EMAIL_MIME_TYPE);
      message.putExtra(Intent.EXTRA_EMAIL,
          new String[] {HelpConfig.getSendToEmailAddress()});
      startActivity(message);
    }
  }

  @Override
  public void callSupportPhoneNumber(String supportPhoneNumber) {
    // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
    Intent intent = new Intent(Intent.ACTION_DIAL);
    intent.setData(Uri.parse("tel:" + supportPhoneNumber));
    startActivity(intent);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back steps through the views: the answer, then the sub console's history, then the main
    // console. The default handling runs only when neither the answer nor the sub console is
    // showing.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (mHelpAnswerFragment.isAnswerLayoutVisible()) {
        mHelpAnswerFragment.hide();
        // Returns to whichever console the answer was opened from.
        if (mHelpAnswerFragment.isFromConsole()) {
          mHelpConsole.show();
        } else {
          mHelpSubConsole.show();
        }
        return true;
      } else if (mHelpSubConsole.isVisible()) {
        if (!mHelpSubConsole.goBack()) {
          // Nothing left to go back to in the sub console; return to the main "console".
          mHelpSubConsole.hide();
          // The sub console's query is carried back to the main console.
          mHelpConsole.setQuery(mHelpSubConsole.getQuery(), false);
          mHelpConsole.show();
          mHelpSubConsole.scrollToTop(); // For next query
        }
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    String action = intent.getAction();
    // Search intents delivered to the running activity are applied to whichever console is
    // visible.
    if (Intent.ACTION_SEARCH.equals(action)) {
      String query = intent.getStringExtra(SearchManager.QUERY);
      if (mHelpSubConsole.isVisible()) {
        mHelpSubConsole.setQuery(query, true);
      } else {
        mHelpConsole.setQuery(query, true);
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  @Override
  public void peformSearch(String query) {
    // A search started from the main console is copied into the sub console, which is shown when
    // results arrive with isSubConsole set.
    if (mHelpConsole.isVisible()) {
      mHelpSubConsole.setQuery(query, false);
    }

    // Tasks that report a search in progress are cancelled; the other tracked tasks keep going.
    for (CancellableTask<? extends Object> cancellableTask : mCancellableTasks) {
      if (cancellableTask.isSearching()) {
        cancellableTask.cancel(false);
      }
    }

    // When offline, no request is made and the current view stays as it is.
    if (NetworkUtil.isConnected(this)) {
      new GetRecommendationsTask(this, mHttpClient, mHelpResponseDatabase, query, true, true)
          .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
  }

  @Override
  public void onPreGetRecommendations(boolean showContentLoadingFragment) {
    if (showContentLoadingFragment) {
      mContentLoadingFragment.show();
    }
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  @Override
  public void onPostGetRecommendations(Recommendations recommendations, boolean isSubConsole,
      boolean dismissContentLoadingFragment) {
    // Sub console results replace the main console. On the main console, a notification result is
    // shown only when the loading fragment is also being dismissed.
    if (isSubConsole) {
      mHelpConsole.hide();
      mHelpSubConsole.show(recommendations);
    } else {
      if (dismissContentLoadingFragment
          || !recommendations.isNotification()) {
        mHelpConsole.show(recommendations);
      }
    }
    if (dismissContentLoadingFragment) {
      mContentLoadingFragment.dismiss();
    }

    // Only results that are not notifications are saved and used to prefetch leaf answers.
    if (!recommendations.isNotification()) {
      new WriteRecommendationsTask(mHelpResponseDatabase, recommendations)
          .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

      // Prefetch top leaf answers
      new PrefetchLeafAnswersTask(this, mHttpClient, mHelpResponseDatabase, recommendations)
          .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
  }

  @Override
  public void onPreGetLeafAnswer() {
    mContentLoadingFragment.show();
  }

  @Override
  public void onPostGetLeafAnswer(HelpResponse helpResponse, UserAction userAction,
      int numCardListSuggestions) {
    // A null response means the fetch failed: the loading view closes and a short toast appears,
    // and the current console stays in place.
    if (helpResponse == null) {
      mContentLoadingFragment.dismiss();

      String error = getString(R.string.gh_fetching_failed);
      Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    } else {
      // The main console is hidden for BROWSE_HELP_SUGGESTIONS and the sub console for any other
      // action before the answer is shown.
      if (userAction == UserAction.BROWSE_HELP_SUGGESTIONS) {
        mHelpConsole.hide();
      } else {
        mHelpSubConsole.hide();
      }
      mHelpAnswerFragment.show(helpResponse, userAction, numCardListSuggestions);
      mContentLoadingFragment.dismiss();
    }
  }

  @Override
  protected void onDestroy() {
    // Nothing was set up when onCreate finished early without a help configuration.
    if (mCancellableTasks == null) {
      super.onDestroy();
      return;
    }
    // Every tracked task is cancelled before the databases are released.
    for (CancellableTask<? extends Object> cancellableTask : mCancellableTasks) {
      cancellableTask.cancel(false);
    }
    mHelpResponseDatabase.releaseReference();
    mMetricsDatabase.releaseReference();

    super.onDestroy();
  }

  /**
   * Called as a task starts; together with onCompleteTask this keeps mCancellableTasks matched to
   * running tasks.
   */
  @Override
  public void onStartTask(CancellableTask<? extends Object> cancellableTask) {
    mCancellableTasks.add(cancellableTask);
  }

  @Override
  public void onCompleteTask(CancellableTask<? extends Object> cancellableTask) {
    mCancellableTasks.remove(cancellableTask);
  }

  /**
   * Gives callers that reach the activity through GoogleHelpHttpClientProvider the activity's
   * single client instance.
   */
  @Override
  public GoogleHelpHttpClient getGoogleHelpHttpClient() {
    return mHttpClient;
  }

  @Override
  public MetricsDatabase getMetricsDatabase() {
    return mMetricsDatabase;
  }
}
