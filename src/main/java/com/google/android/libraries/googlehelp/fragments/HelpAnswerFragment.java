/*
 * Shows one help answer, with its HTML title in a label and its body loaded into a WebView, and
 * logs a metrics record each time an answer is shown. onCreateView binds the three views, and
 * onActivityCreated takes the HTTP client and metrics database from the hosting activity, so both
 * must run before show. show stores the answer and user action, reveals the layout and queues a
 * background ReportMetricsTask. hide collapses the layout and blanks the WebView, while print and
 * isFromConsole read what the last show call stored.
 */
package com.google.android.libraries.googlehelp.fragments;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.libraries.googlehelp.client.GoogleHelpHttpClient;
import com.google.android.libraries.googlehelp.client.GoogleHelpHttpClientProvider;
import com.google.android.libraries.googlehelp.common.HelpConfig;
import com.google.android.libraries.googlehelp.common.HelpResponse;
import com.google.android.libraries.googlehelp.common.MetricsData;
import com.google.android.libraries.googlehelp.common.UserAction;
import com.google.android.libraries.googlehelp.database.MetricsDatabase;
import com.google.android.libraries.googlehelp.database.MetricsDatabaseProvider;
import com.google.android.libraries.googlehelp.print.PrintUtils;
import com.google.android.libraries.googlehelp.print.WebViewUtils;
import com.google.android.libraries.googlehelp.task.ReportMetricsTask;
import com.lormelio.android.R;

public class HelpAnswerFragment extends Fragment {
  /**
   * Container whose visibility is the fragment's shown or hidden state, as read by
   * isAnswerLayoutVisible.
   */
  private View mAnswerLayout;
  private TextView mAnswerLabel;
  private WebView mAnswerContent;

  private GoogleHelpHttpClient mHttpClient;
  private MetricsDatabase mMetricsDatabase;
  private UserAction mUserAction;
  /**
   * Answer from the most recent show call, null before the first one; print hands it to
   * PrintUtils.
   */
  private HelpResponse mLeafAnswer;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View answerView = inflater.inflate(R.layout.gh_help_answer_fragment, container, false);
    mAnswerLayout = answerView.findViewById(R.id.gh_help_answer);
    mAnswerLabel = (TextView) answerView.findViewById(R.id.gh_answer_title);
    mAnswerContent = (WebView) answerView.findViewById(R.id.gh_answer_content);
    return answerView;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The hosting activity must implement both provider interfaces, otherwise these casts throw
    // ClassCastException.
    mHttpClient = ((GoogleHelpHttpClientProvider) getActivity()).getGoogleHelpHttpClient();
    mMetricsDatabase = ((MetricsDatabaseProvider) getActivity()).getMetricsDatabase();
  }

  /**
   * position is the index of the clicked item in its list, and it is passed to metrics as the item
   * index.
   */
  public void show(HelpResponse answer, UserAction userAction, int position) {
    mLeafAnswer = answer;
    // record the user action that lead the user to view the answer.
    mUserAction = userAction;
    String answerTitle = answer.getTitle();
    mAnswerLabel.setText(Html.fromHtml(answerTitle));
    mAnswerLayout.setVisibility(View.VISIBLE);
    // The base URL is passed along with the snippet so WebViewUtils can resolve relative links in
    // the answer HTML.
    WebViewUtils.loadHelpContent(
        getActivity(),
        mAnswerContent,
        answer.getBaseUrl(),
        answer.getSnippet(),
        true);

    // report "click-through" metrics
    reportMetrics(answer.getBrowseUrl(), userAction, position);
  }

  /**
   * Builds a record from the action, the current session id, the item index, the browse URL and
   * the wall-clock time. The record is only sent when reporting is enabled and is dropped
   * otherwise.
   */
  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  private void reportMetrics(String origin, UserAction userAction, int index) {
    MetricsData metricsData = new MetricsData(
        /* user action */
        userAction,
        /* session id */
        HelpConfig.getSessionID(),
        /* item index */
        index,
        /* origin */
        origin,
        /* timestamp */
        System.currentTimeMillis());
    if (HelpConfig.isMetricsReportingEnabled()) {
      // Runs on the shared thread pool so sending does not wait behind other AsyncTasks that use
      // the serial executor.
      new ReportMetricsTask(getActivity(), mHttpClient, mMetricsDatabase, metricsData)
          .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
  }

  public boolean isAnswerLayoutVisible() {
    return mAnswerLayout.getVisibility() == View.VISIBLE;
  }

  public void hide() {
    mAnswerLayout.setVisibility(View.GONE);
    // Replaces the previous answer's page in the WebView so it is not kept loaded while hidden.
    mAnswerContent.loadUrl("about:blank");
  }

  public void print() {
    PrintUtils.print(getActivity(), mLeafAnswer);
  }

  public boolean isFromConsole() {
    // True when the last shown answer came from a console suggestion, because HelpConsole's click
    // handlers pass BROWSE_HELP_SUGGESTIONS.
    return mUserAction == UserAction.BROWSE_HELP_SUGGESTIONS;
  }
}
