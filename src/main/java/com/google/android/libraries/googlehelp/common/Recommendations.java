package com.google.android.libraries.googlehelp.common;

import android.content.Context;

import com.lormelio.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A tree of help responses under one root (recommendations for the help context, or search
 * results for a query), with a cursor on the node whose children are displayed. A notification
 * (network failure, nothing found) is a root with one message child.
 */
public class Recommendations {
  private final String mRootId;
  private final Map<String, HelpResponse> mHelpResponseMap;
  private final UserAction mUserAction;
  private HelpResponse mCurrent;

  public Recommendations(String rootId, Map<String, HelpResponse> helpResponseMap,
      UserAction userAction) {
    mRootId = rootId;
    mHelpResponseMap = helpResponseMap;
    mUserAction = userAction;
    mCurrent = helpResponseMap.get(rootId);
  }

  public static Recommendations createNotificationForNetworkFailure(UserAction userAction,
      Context context) {
    return createNotification(userAction, context.getString(R.string.gh_network_failure));
  }

  public static Recommendations createNotificationForEmptyResponse(UserAction userAction,
      Context context) {
    return createNotification(userAction, context.getString(R.string.gh_no_results));
  }

  private static Recommendations createNotification(UserAction userAction, String message) {
    HelpResponse root = HelpResponse.createNotificationRoot();
    HelpResponse notification = HelpResponse.createNotificationMessage(message);
    root.linkChild(notification);
    Map<String, HelpResponse> map = new HashMap<String, HelpResponse>();
    map.put(root.getId(), root);
    map.put(notification.getId(), notification);
    return new Recommendations(root.getId(), map, userAction);
  }

  /** The host app's own suggestions, shown when there is no connection and nothing is stored. */
  public static Recommendations createOfflineSuggestions(List<HelpResponse> offlineSuggestions) {
    HelpResponse root = HelpResponse.newRecommendationRoot(HelpResponse.ROOT_ID_PREFIX);
    Map<String, HelpResponse> map = new HashMap<String, HelpResponse>();
    map.put(root.getId(), root);
    for (HelpResponse suggestion : offlineSuggestions) {
      root.linkChild(suggestion);
      map.put(suggestion.getId(), suggestion);
    }
    return new Recommendations(root.getId(), map, UserAction.BROWSE_HELP_SUGGESTIONS);
  }

  public boolean isNotification() {
    return mCurrent != null && mCurrent.isNotification();
  }

  public boolean containsSearchResults() {
    return mUserAction == UserAction.SEARCH_HELP_CONTENT;
  }

  public UserAction getUserAction() {
    return mUserAction;
  }

  public String getRootId() {
    return mRootId;
  }

  public Map<String, HelpResponse> getHelpResponseMap() {
    return mHelpResponseMap;
  }

  public int getDisplayItemCount() {
    return mCurrent == null ? 0 : mCurrent.getChildIds().size();
  }

  public HelpResponse getDisplayItem(int index) {
    return mHelpResponseMap.get(mCurrent.getChildIds().get(index));
  }

  /** Moves the cursor to a topic's children. */
  public void goToChild(String id) {
    HelpResponse child = mHelpResponseMap.get(id);
    if (child != null) {
      mCurrent = child;
    }
  }

  /** Moves the cursor up one level; false when it is already at the root. */
  public boolean goToParent() {
    if (mCurrent == null || mCurrent.isRoot()) {
      return false;
    }
    HelpResponse parent = mHelpResponseMap.get(mCurrent.getParentId());
    if (parent == null) {
      return false;
    }
    mCurrent = parent;
    return true;
  }

  public List<String> getAnswerLinkIds() {
    List<String> ids = new ArrayList<String>();
    for (HelpResponse response : mHelpResponseMap.values()) {
      if (response.isAnswerLink()) {
        ids.add(response.getId());
      }
    }
    return ids;
  }

  /**
   * Takes the visit time and stored-answer flag of answer links that are unchanged since they
   * were stored.
   */
  public void updateAnswerLinks(Map<String, AnswerLinkInfo> answerLinkInfos) {
    for (Map.Entry<String, AnswerLinkInfo> entry : answerLinkInfos.entrySet()) {
      HelpResponse answerLink = mHelpResponseMap.get(entry.getKey());
      AnswerLinkInfo info = entry.getValue();
      if (answerLink != null && info.isLatestAnswerLink(answerLink)) {
        answerLink.setVisitedTime(info.getVisitedTime());
        answerLink.setHasLatestLeafAnswerSnippet(info.hasLatestLeafAnswerSnippet());
      }
    }
  }
}
