/*
 * Backs a ListView with the current level of a Recommendations tree, one row per display item.
 * Each row gets a title and snippet styled by whether the list holds search results. Clicking a
 * topic moves the adapter down to that child and records the visit in the background. Clicking an
 * answer link starts GetLeafAnswerTask with the list's own user action. goToParent, goToTopic and
 * replaceRecommendations change the data and call notifyDataSetChanged so the list redraws.
 */
package com.google.android.libraries.googlehelp.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.libraries.googlehelp.client.GoogleHelpHttpClient;
import com.google.android.libraries.googlehelp.common.HelpResponse;
import com.google.android.libraries.googlehelp.common.Recommendations;
import com.google.android.libraries.googlehelp.database.HelpResponseDatabase;
import com.google.android.libraries.googlehelp.task.GetLeafAnswerTask;
import com.google.android.libraries.googlehelp.task.UpdateVisitedTimeTask;
import com.lormelio.android.R;

/**
 * Adapter for Recommendations list, used by HelpSubConsole.
 */
public class HelpResultAdapter extends BaseAdapter {
  // cached resource values, loaded only once.
  private static int sItemTitleColor = -1;
  /**
   * These fields are static and shared by every adapter; -1 means not loaded yet, and the
   * constructor fills each one in.
   */
  private static int sItemTitleFontSize = -1;
  private static int sItemSearchTitleColor = -1;
  private static int sItemSearchTitleFontSize = -1;
  // Cached white color used as the background color of list items that are neither topics nor
  // answer links.
  private static int sWhiteBackgroundColor = -1;

  final Activity mActivity;
  final GoogleHelpHttpClient mHttpClient;
  final HelpResponseDatabase mHelpResponseDatabase;
  /**
   * Null until replaceRecommendations is called; getCount reports 0 in that case so the list asks
   * for no rows.
   */
  Recommendations mRecommendations;

  public HelpResultAdapter(Activity activity,
      GoogleHelpHttpClient httpClient, HelpResponseDatabase helpResponseDatabase) {
    mActivity = activity;
    mHttpClient = httpClient;
    mHelpResponseDatabase = helpResponseDatabase;
    mRecommendations = null;

    Resources resources = mActivity.getResources();
    // Each resource is read only while its cached field still holds -1.
    if (sItemTitleColor == -1) {
      sItemTitleColor = resources.getColor(R.color.gh_item_title);
    }
    if (sItemTitleFontSize == -1) {
      sItemTitleFontSize = resources.getInteger(R.integer.gh_item_title_font_size);
    }
    if (sItemSearchTitleColor == -1) {
      sItemSearchTitleColor = resources.getColor(R.color.gh_item_search_title);
    }
    if (sItemSearchTitleFontSize == -1) {
      sItemSearchTitleFontSize = resources.getInteger(R.integer.gh_item_search_title_font_size);
    }
    if (sWhiteBackgroundColor == -1) {
      sWhiteBackgroundColor = resources.getColor(android.R.color.white);
    }
  }

  @Override
  public int getCount() {
    return (mRecommendations == null) ? 0 : mRecommendations.getDisplayItemCount();
  }

  @Override
  public Object getItem(int position) {
    return mRecommendations.getDisplayItem(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is just the position, so it changes whenever the adapter moves to another level.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LayoutInflater inflater =
        (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // A fresh row is inflated on every call and convertView is not reused. No state from another
    // item carries over, which is why the snippet can be hidden without being made visible again
    // elsewhere.
    View rowView = inflater.inflate(R.layout.gh_label_value_row, parent, false);
    final HelpResponse displayItem = mRecommendations.getDisplayItem(position);
    updateLableValueRow(displayItem, rowView);

    // The topic check comes first, so an item that is both a topic and an answer link opens as a
    // topic.
    if (displayItem.isTopic()) {
      rowView.setOnClickListener(generateSubTopicsTaskClickListener(displayItem));
    } else if (displayItem.isAnswerLink()) {
      rowView.setOnClickListener(generateAnswerTaskClickListener(displayItem, position));
    } else {
      // items that can't be clicked get a white background.
      rowView.setBackgroundColor(sWhiteBackgroundColor);
    }

    return rowView;
  }

  /**
   * Moves the adapter to the parent topic. This is used to implement going back.
   * @return true if the adapter has changed, false otherwise
   */
  public boolean goToParent() {
    // Recommendations.goToParent reports whether a level change happened; false lets
    // HelpSubConsole.goBack tell its caller that nothing moved.
    if (mRecommendations.goToParent()) {
      notifyDataSetChanged();
      return true;
    }
    return false;
  }

  /**
   * Moves the adapter to a sub topic.
   * @param id  the sub topic id
   */
  public void goToTopic(String id) {
    // The list is redrawn even though the result of goToChild is not checked.
    mRecommendations.goToChild(id);
    notifyDataSetChanged();
  }

  /**
   * Sets the adapter to display these recommendations.
   * @param recommendations  the to be recommendations
   */
  public void replaceRecommendations(Recommendations recommendations) {
    mRecommendations = recommendations;
    notifyDataSetChanged();
  }

  private void updateLableValueRow(HelpResponse helpResponse, View rowView) {
    TextView itemTitle = (TextView) rowView.findViewById(R.id.gh_item_title);
    // search results, except notifications, use the search title style.
    boolean containsSearchResults =
        mRecommendations.containsSearchResults() && !helpResponse.isNotification();

    itemTitle.setTextColor(containsSearchResults ? sItemSearchTitleColor : sItemTitleColor);
    itemTitle.setTextSize(containsSearchResults ? sItemSearchTitleFontSize : sItemTitleFontSize);
    // the title is HTML.
    itemTitle.setText(Html.fromHtml(helpResponse.getTitle()));

    // display the snippet if there's one.
    TextView itemSnippet = (TextView) rowView.findViewById(R.id.gh_item_snippet);
    // A null or empty snippet hides the snippet view, so the row shows only its title.
    if (!TextUtils.isEmpty(helpResponse.getSnippet())) {
      itemSnippet.setText(Html.fromHtml(helpResponse.getSnippet()));
    } else {
      itemSnippet.setVisibility(View.GONE);
    }
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  private OnClickListener generateSubTopicsTaskClickListener(final HelpResponse topic) {
    return new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The level change runs first on the UI thread so the list updates at once, and the
        // visited-time write goes to the thread pool.
        goToTopic(topic.getId());
        // update the visited time
        new UpdateVisitedTimeTask(mHelpResponseDatabase, topic)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      }
    };
  }

  @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
  private OnClickListener generateAnswerTaskClickListener(final HelpResponse answer,
      final int position) {
    return new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Uses the current list's user action rather than a fixed one, so the task receives the
        // action that produced this list.
        new GetLeafAnswerTask(
            mActivity,
            mHttpClient,
            mHelpResponseDatabase,
            answer,
            mRecommendations.getUserAction(),
            position)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      }
    };
  }

  public Recommendations getRecommendations() {
    return mRecommendations;
  }

  public boolean containsSearchResults() {
    // False before any recommendations are set, since the null check comes first.
    return mRecommendations != null && mRecommendations.containsSearchResults();
  }
}
