/*
 * Models one node of a help content tree (topic, answer link, leaf answer, notification or offline
 * suggestion) and turns server JSON into flat maps from id to node. parseHelpResponses picks a
 * topic-tree or a recommendation-list parser from the keys present. Both parsers create a root
 * entry and attach children with linkChild, which records the child's id on the parent and the
 * parent's id on the child, so the tree is walked by looking ids up in the returned map.
 * parseFinalAnswer later turns a fetched answer body into a leaf answer for one of those links.
 * Recommendation parsing reads HelpConfig.isRenderingApiEnabled, so a HelpConfig must exist before
 * it runs.
 */
package com.google.android.libraries.googlehelp.common;

import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps HelpCenter response data and defines common tags used for Help topics,
 * answer links, leaf answers and notifications
 */
public class HelpResponse {
  public static final String ROOT_ID_PREFIX = "context:";
  public static final String TOPIC_ID_PREFIX = "topic_id:";
  /**
   * Leaf answer ids are an id with this prefix, so an answer link "abc" gives the leaf answer id
   * "answer_id:abc" in getLeafAnswerId and in the rendering branch of parseFinalAnswer.
   */
  public static final String LEAF_ANSWER_ID_PREFIX = "answer_id:";
  public static final String NOTIFICATION_ROOT_ID = "notification_root";
  public static final String NOTIFICATION_MESSAGE_ID = "notification_message";
  public static final String QUERY_PREFIX = ":query:";
  /**
   * parseHelpRecommendations turns only recommendations whose type equals this value into answer
   * links.
   */
  public static final String HELP_CENTER_LINK = "HELP_CENTER_LINK";
  public static final String EMPTY_STRING = "";

  private static final String DEFAULT_FETCH_SCHEME = "http";

  /**
   * These keys are used only for toJSONObject output, and several differ from the server keys in
   * HelpJsonConstants, e.g. "revision_number" here versus "rev" and "api_url" versus "apiUrl".
   */
  private static final String ID = "id";
  private static final String TYPE = "type";
  private static final String URL = "url";
  private static final String REVISION_NUMBER = "revision_number";
  private static final String TITLE = "title";
  private static final String SNIPPET = "snippet";
  private static final String API_URL = "api_url";
  private static final String USE_RENDERING_API = "use_rendering_api";
  private static final String VISITED_TIME = "visited_time";
  private static final String CHILD_IDS = "child_ids";
  private static final String PARENT_ID = "parent_id";
  private static final String HAS_LATEST_LEAF_ANSWER_SNIPPET = "has_latest_leaf_answer_snippet";

  private final String mId;
  private final HelpResponseType mType;
  private final int mRevisionNumber;
  private final String mTitle;
  private String mSnippet;
  private String mBrowseUrl;
  private String mApiUrl;
  private boolean mUseRenderingApi;
  private long mVisitedTime;
  private boolean mHasLatestLeafAnswerSnippet;

  private final List<String> mChildIds;
  private String mParentId;

  public HelpResponse(String id, HelpResponseType type, String title, String snippet,
      String browseUrl, String apiUrl, boolean useRenderingApi, int revisionNumber,
      long visitedTime, boolean hasLatestLeafAnswerSnippet) {
    mId = id;
    mType = type;
    mRevisionNumber = revisionNumber;
    mTitle = title;
    mSnippet = snippet;
    mBrowseUrl = browseUrl;
    mApiUrl = apiUrl;
    mUseRenderingApi = useRenderingApi;
    mVisitedTime = visitedTime;
    mHasLatestLeafAnswerSnippet = hasLatestLeafAnswerSnippet;

    mChildIds = new ArrayList<String>();
    // isRoot tests for an empty parent id, so every new entry counts as a root until some parent
    // links it.
    mParentId = "";
  }

  public static HelpResponse newRecommendationRoot(String id) {
    return new HelpResponse(id, HelpResponseType.TOPICS, EMPTY_STRING, EMPTY_STRING, EMPTY_STRING,
        EMPTY_STRING, false, 0, 0, false);
  }

  /**
   * A hierarchical topic, which contains links to answers and sub-topics
   */
  @Deprecated
  public static HelpResponse newTopic(String id, String title, int revisionNumber) {
    return new HelpResponse(id, HelpResponseType.TOPICS, title, EMPTY_STRING, EMPTY_STRING,
        EMPTY_STRING, false, revisionNumber, 0, false);
  }

  /**
   * A leaf-node in the topic that is a hyperlink to Answer pages
   */
  public static HelpResponse newAnswerLink(String id, String title, String snippet,
      String browseUrl, String apiUrl, boolean useRenderingApi, int revisionNumber,
      long visitedTime, boolean hasLatestLeafAnswerSnippet) {
    return new HelpResponse(id, HelpResponseType.ANSWER_LINK, title, snippet, browseUrl, apiUrl,
        useRenderingApi, revisionNumber, visitedTime, hasLatestLeafAnswerSnippet);
  }

  public static HelpResponse newAnswerLink(String id, String title, String snippet,
      String browseUrl, String apiUrl, boolean useRenderingApi, int revisionNumber) {
    return new HelpResponse(id, HelpResponseType.ANSWER_LINK, title, snippet, browseUrl, apiUrl,
        useRenderingApi, revisionNumber, 0, false);
  }

  /**
   * A leaf-node of the topic tree with actual content of the Answer
   */
  public static HelpResponse newLeafAnswer(String id, String title, String browseUrl,
      String content, boolean useRenderingApi) {
    // The answer body goes into the snippet field, where getSnippet returns it; leaf answers carry
    // no API URL, revision number or visited time.
    return new HelpResponse(id, HelpResponseType.LEAF_ANSWER, title, content, browseUrl, EMPTY_STRING,
        useRenderingApi, 0, 0, false);
  }

  public static HelpResponse newNotification(String id, String title) {
    return new HelpResponse(id, HelpResponseType.NOTIFICATION, title, EMPTY_STRING, EMPTY_STRING,
        EMPTY_STRING, false, 0, 0, false);
  }

  /**
   * Picks the parser by key. A "topic" object is parsed as a topic tree; otherwise a
   * "recommendations" array is parsed as a flat list. With neither key the result is null, not an
   * empty map. Either map holds the root under the given root id.
   */
  public static Map<String, HelpResponse> parseHelpResponses(String root, JSONObject response)
      throws JSONException {
    if (response.has(HelpJsonConstants.TOPIC)) {
      return parseHelpTopics(root, response.getJSONObject(HelpJsonConstants.TOPIC));
    } else if (response.has(HelpJsonConstants.RECOMMENDATIONS)) {
      return parseHelpRecommendations(root, response);
    }

    return null;
  }

  @Deprecated
  private static Map<String, HelpResponse> parseHelpTopics(String topicId, JSONObject topic)
      throws JSONException {
    Map<String, HelpResponse> topicMap = new HashMap<String, HelpResponse>();
    // getString and getInt throw JSONException when "name" or "rev" is missing, which aborts the
    // whole parse, including every enclosing level of the recursion.
    HelpResponse topicEntry = newTopic(topicId, topic.getString(HelpJsonConstants.NAME),
        topic.getInt(HelpJsonConstants.REVISION_NUMBER));
    topicMap.put(topicId, topicEntry);

    // recursively parse for sub-topics
    if (topic.has(HelpJsonConstants.TOPICS)) {
      JSONArray subTopics = topic.getJSONArray(HelpJsonConstants.TOPICS);
      for (int i = 0; i < subTopics.length(); i++) {
        JSONObject obj = subTopics.getJSONObject(i);
        // Sub-topic ids get the prefix, so topic_id "7" becomes "topic_id:7"; the recursive call
        // stores its own root under that same id, which is why sub.get(id) finds the child to
        // link.
        String id = TOPIC_ID_PREFIX + obj.getString(HelpJsonConstants.TOPIC_ID);
        Map<String, HelpResponse> sub = parseHelpTopics(id, obj);
        topicEntry.linkChild(sub.get(id));
        // putAll merges the subtree; if two subtrees share an id, the entry merged later replaces
        // the earlier one in the map.
        topicMap.putAll(sub);
      }
    }

    // add answer links
    if (topic.has(HelpJsonConstants.ANSWERS)) {
      JSONArray answerArray = topic.getJSONArray(HelpJsonConstants.ANSWERS);
      for (int i = 0; i < answerArray.length(); i++) {
        JSONObject answer = answerArray.getJSONObject(i);
        // Answer links built here keep the server's answerId without a prefix, use the question
        // text as their snippet and have no API URL, so isRenderingApiUsed is false for them.
        HelpResponse answerData = newAnswerLink(answer.getString(HelpJsonConstants.ANSWERID),
            answer.getString(HelpJsonConstants.NAME), answer.getString(HelpJsonConstants.QUESTION),
            answer.getString(HelpJsonConstants.URL), EMPTY_STRING, false,
            answer.getInt(HelpJsonConstants.REVISION_NUMBER));
        topicEntry.linkChild(answerData);
        // A repeated answer id adds a second entry to the topic's child ids, while the map keeps
        // only the last one.
        topicMap.put(answerData.getId(), answerData);
      }
    }

    return topicMap;
  }

  private static Map<String, HelpResponse> parseHelpRecommendations(String root, JSONObject json)
      throws JSONException {
    Map<String, HelpResponse> responses = new HashMap<String, HelpResponse>();
    HelpResponse entry = newRecommendationRoot(root);
    responses.put(root, entry);

    // parse for recommendations
    JSONArray recommendations = json.getJSONArray(HelpJsonConstants.RECOMMENDATIONS);
    for (int i = 0; i < recommendations.length(); i++) {
      JSONObject response = recommendations.getJSONObject(i);

      // Entries lacking a type, whose type is not HELP_CENTER_LINK, or lacking a title are skipped
      // without failing the parse.
      if (!response.has(HelpJsonConstants.TYPE)
          || !response.getString(HelpJsonConstants.TYPE).equals(HELP_CENTER_LINK)
          || !response.has(HelpJsonConstants.TITLE)) {
        continue;
      }

      // if rendering API enabled, use rendering URL if available. Otherwise, parse the API URL
      String navigationUrl;
      boolean useRenderingApi;
      // The rendering URL wins only when the global flag is on and the key is present; otherwise
      // the API URL is used, and with neither the entry is skipped. With rendering enabled and
      // both keys present, navigationUrl is the renderingUrl and useRenderingApi is true; with
      // rendering disabled, apiUrl is taken and the flag is false.
      if (HelpConfig.isRenderingApiEnabled() && response.has(HelpJsonConstants.RENDERING_URL)) {
        navigationUrl = response.getString(HelpJsonConstants.RENDERING_URL);
        useRenderingApi = true;
      } else if (response.has(HelpJsonConstants.API_URL)) {
        navigationUrl = response.getString(HelpJsonConstants.API_URL);
        useRenderingApi = false;
      } else {
        continue;
      }

      // A missing snippet becomes "" and a missing revision becomes 0.
      String snippet = response.has(HelpJsonConstants.SNIPPET) ?
          response.getString(HelpJsonConstants.SNIPPET) : EMPTY_STRING;
      int revisionNumber = response.has(HelpJsonConstants.REVISION_NUMBER)
          ? response.getInt(HelpJsonConstants.REVISION_NUMBER) : 0;
      // answerId and url are still required; if either is missing, getString throws JSONException
      // and drops the whole recommendations list, not just this entry.
      HelpResponse responseEntry = newAnswerLink(
          response.getString(HelpJsonConstants.ANSWERID),
          response.getString(HelpJsonConstants.TITLE),
          snippet,
          response.getString(HelpJsonConstants.URL),
          navigationUrl,
          useRenderingApi,
          revisionNumber);

      entry.linkChild(responseEntry);
      responses.put(responseEntry.getId(), responseEntry);
    }
    return responses;
  }

  public static HelpResponse parseFinalAnswer(JSONObject response, HelpResponse parentEntry)
      throws JSONException {
    // The branch follows the flag stored on the answer link when it was parsed, so the response
    // body must come from the same API that link points to.
    if (parentEntry.isRenderingApiUsed()) {
      if (response.has(HelpJsonConstants.HTML)) {
        // Rendering API answers take their id and title from the parent, e.g. parent "abc" gives
        // "answer_id:abc", and use the HTML as their content.
        return newLeafAnswer(LEAF_ANSWER_ID_PREFIX + parentEntry.getId(),
            parentEntry.getTitle(),
            parentEntry.getBrowseUrl(),
            response.getString(HelpJsonConstants.HTML),
            true);
      }
    } else {
      // Other answers need answerId and name. "fulltext" is preferred over "answer" when both
      // exist, and the id comes from the response rather than from the parent.
      if (response.has(HelpJsonConstants.ANSWERID) && response.has(HelpJsonConstants.NAME)) {
        if (response.has(HelpJsonConstants.FULL_TEXT)) {
          return newLeafAnswer(LEAF_ANSWER_ID_PREFIX + response.getString(HelpJsonConstants.ANSWERID),
              response.getString(HelpJsonConstants.NAME),
              parentEntry.getBrowseUrl(),
              response.getString(HelpJsonConstants.FULL_TEXT),
              false);
        } else if (response.has(HelpJsonConstants.ANSWER)) {
          return newLeafAnswer(LEAF_ANSWER_ID_PREFIX + response.getString(HelpJsonConstants.ANSWERID),
              response.getString(HelpJsonConstants.NAME),
              parentEntry.getBrowseUrl(),
              response.getString(HelpJsonConstants.ANSWER),
              false);
        }
      }
    }

    // Null means the body lacked the fields its branch needs.
    return null;
  }

  /**
   * The notification root and message use fixed ids, so each call yields an entry with the same id
   * as the previous call.
   */
  public static HelpResponse createNotificationRoot() {
    return newNotification(NOTIFICATION_ROOT_ID, EMPTY_STRING);
  }

  public static HelpResponse createNotificationMessage(String notification) {
    return newNotification(NOTIFICATION_MESSAGE_ID, notification);
  }

  /**
   * @return the browse URL's scheme, host and directory path, or the default scheme if the
   *     browse URL is malformed.
   */
  public String getBaseUrl() {
    String baseUrl = DEFAULT_FETCH_SCHEME;

    try {
      URI uri = new URI(mBrowseUrl);
      String uriPath = uri.getPath();
      // A path with no slash, or one that already ends in a slash, is left unchanged.
      if (uriPath.contains("/") && !uriPath.endsWith("/")) {
        uriPath = uriPath.substring(0, (uriPath.lastIndexOf("/") + 1));
      }
      String scheme = uri.getScheme();
      if (TextUtils.isEmpty(scheme)) {
        scheme = DEFAULT_FETCH_SCHEME;
      }

      // return URL without query string for query base URL
      uri = new URI(scheme, uri.getHost(), uriPath, null);
      baseUrl = uri.toString();
    } catch (URISyntaxException e) {
      // malformed URL, keep the default
    }

    return baseUrl;
  }

  @Override
  public String toString() {
    return toJSONObject().toString();
  }

  /**
   * toString relies on this, so a new field only shows up in the string form if it gets a put
   * here.
   */
  private JSONObject toJSONObject() {
    try {
      return new JSONObject()
          .put(ID, mId)
          .put(TYPE, mType)
          .put(REVISION_NUMBER, mRevisionNumber)
          .put(TITLE, mTitle)
          .put(SNIPPET, mSnippet)
          .put(URL, mBrowseUrl)
          .put(API_URL, mApiUrl)
          .put(USE_RENDERING_API, mUseRenderingApi)
          .put(VISITED_TIME, mVisitedTime)
          .put(CHILD_IDS, mChildIds)
          .put(PARENT_ID, mParentId)
          .put(HAS_LATEST_LEAF_ANSWER_SNIPPET, mHasLatestLeafAnswerSnippet);
    } catch (JSONException e) {
      // this should never happen
      throw new IllegalStateException("Converting to JSONObject failed.");
    }
  }

  /**
   * Compares every field except mHasLatestLeafAnswerSnippet, so two entries that differ only in
   * that flag are equal; child ids must also match in the same order.
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof HelpResponse)) {
      return false;
    }
    HelpResponse response = (HelpResponse) obj;
    return  TextUtils.equals(mId, response.mId)
        && mType == response.mType
        && mRevisionNumber == response.mRevisionNumber
        && TextUtils.equals(mTitle, response.mTitle)
        && TextUtils.equals(mSnippet, response.mSnippet)
        && TextUtils.equals(mBrowseUrl, response.mBrowseUrl)
        && TextUtils.equals(mApiUrl, response.mApiUrl)
        && mUseRenderingApi == response.mUseRenderingApi
        && mVisitedTime == response.mVisitedTime
        && mChildIds.equals(response.mChildIds)
        && TextUtils.equals(mParentId, response.mParentId);
  }

  public void setSnippet(String snippet) {
    mSnippet = snippet;
  }

  public void setBrowseUrl(String browseUrl) {
    mBrowseUrl = browseUrl;
  }

  public void setVisitedTime(long time) {
    mVisitedTime = time;
  }

  public void setHasLatestLeafAnswerSnippet(boolean leafAnswerSnippet) {
    mHasLatestLeafAnswerSnippet = leafAnswerSnippet;
  }

  /**
   * Appends the child's id and overwrites the child's parent id; there is no duplicate check, so
   * linking the same child twice lists it twice.
   */
  public void linkChild(HelpResponse child) {
    mChildIds.add(child.getId());
    child.mParentId = mId;
  }

  public void clearSnippet() {
    mSnippet = EMPTY_STRING;
  }

  public String getId() {
    return mId;
  }

  /**
   * Matches the id that parseFinalAnswer gives a rendering API leaf answer built from this entry.
   */
  public String getLeafAnswerId() {
    return LEAF_ANSWER_ID_PREFIX + mId;
  }

  public HelpResponseType getType() {
    return mType;
  }

  public boolean isTopic() {
    return mType == HelpResponseType.TOPICS;
  }

  public boolean isAnswerLink() {
    return mType == HelpResponseType.ANSWER_LINK;
  }

  public boolean isLeafAnswer() {
    return mType == HelpResponseType.LEAF_ANSWER;
  }

  public boolean isNotification() {
    return mType == HelpResponseType.NOTIFICATION;
  }

  public boolean isOfflineSuggestion() {
    return mType == HelpResponseType.OFFLINE_SUGGESTION;
  }

  public int getRevisionNumber() {
    return mRevisionNumber;
  }

  public String getTitle() {
    return mTitle;
  }

  public String getSnippet() {
    // A snippet equal to the title is hidden, e.g. title "Reset" with snippet "Reset" returns "";
    // hasSnippet checks the stored value, so it can be true while this returns empty.
    return mSnippet.equals(mTitle) ? EMPTY_STRING : mSnippet;
  }

  public boolean hasSnippet() {
    return !TextUtils.isEmpty(mSnippet);
  }

  public boolean hasBrowseUrl() {
    return !TextUtils.isEmpty(mBrowseUrl);
  }

  public String getBrowseUrl() {
    return mBrowseUrl;
  }

  public boolean hasApiUrl() {
    return !TextUtils.isEmpty(mApiUrl);
  }

  public String getApiUrl() {
    return mApiUrl;
  }

  public boolean isRenderingApiUsed() {
    return mUseRenderingApi;
  }

  /**
   * Zero means "never visited"; every factory sets it except the longer newAnswerLink overload,
   * which takes it as a parameter.
   */
  public boolean isVisited() {
    return mVisitedTime != 0;
  }

  public long getVisitedTime() {
    return mVisitedTime;
  }

  public boolean hasLatestLeafAnswerSnippet() {
    return mHasLatestLeafAnswerSnippet;
  }

  public List<String> getChildIds() {
    return mChildIds;
  }

  public String getParentId() {
    return mParentId;
  }

  /**
   * Uses the same empty-parent rule as the constructor's default, so topic and recommendation
   * roots stay roots while linked children do not.
   */
  public boolean isRoot() {
    return TextUtils.isEmpty(mParentId);
  }

  /**
   * Enum for the different types of response data
   */
  public enum HelpResponseType {
    /** A hierarchical topic, which contains links to answers and sub-topics */
    TOPICS,
    /** A leaf-node in the topic that is a hyperlink to Answer pages */
    ANSWER_LINK,
    /** A leaf-node of the topic tree with actual content of the Answer */
    LEAF_ANSWER,
    /** A notification entry carrying a message */
    NOTIFICATION,
    /** An offline suggestion */
    OFFLINE_SUGGESTION
  }

}
