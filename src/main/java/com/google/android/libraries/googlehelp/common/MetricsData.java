package com.google.android.libraries.googlehelp.common;

/**
 * One help usage event: what the user did, in which session, which item rank and page, and when.
 */
public class MetricsData {
  private final UserAction mUserAction;
  private final String mSessionId;
  private final int mClickRank;
  private final String mUrl;
  private final long mTimestamp;

  public MetricsData(UserAction userAction, String sessionId, int clickRank, String url,
      long timestamp) {
    mUserAction = userAction;
    mSessionId = sessionId;
    mClickRank = clickRank;
    mUrl = url;
    mTimestamp = timestamp;
  }

  public UserAction getUserAction() {
    return mUserAction;
  }

  public String getSessionId() {
    return mSessionId;
  }

  public int getClickRank() {
    return mClickRank;
  }

  public String getUrl() {
    return mUrl;
  }

  public long getTimestamp() {
    return mTimestamp;
  }
}
