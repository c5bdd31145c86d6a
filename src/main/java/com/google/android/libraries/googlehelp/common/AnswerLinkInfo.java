/*
 * Holds an immutable record of an answer link the user visited: its browse URL, API URL, revision
 * number, visit time and a snippet flag. isLatestAnswerLink checks a HelpResponse against only the
 * two URLs and the revision, while equals compares all five fields, including the visit time.
 */
package com.google.android.libraries.googlehelp.common;

/**
 * Representation of the information about an answer link saved from the last time
 * the user visited.
 */
public class AnswerLinkInfo {
    private final String mBrowseUrl;
    private final String mApiUrl;
    private final int mRevisionNumber;
    private final boolean mHasLatestLeafAnswerSnippet;
    private final long mVisitedTime;

    public AnswerLinkInfo(String browseUrl, String apiUrl, int revisionNumber,
            long visitedTime, boolean hasLatestLeafAnswerSnippet) {
        mBrowseUrl = browseUrl;
        mApiUrl = apiUrl;
        mRevisionNumber = revisionNumber;
        mVisitedTime = visitedTime;
        mHasLatestLeafAnswerSnippet = hasLatestLeafAnswerSnippet;
    }

    /**
     * Returns whether the current {@link HelpResponse} is the latest answer for this link.
     */
    public boolean isLatestAnswerLink(HelpResponse answerResponse) {
        // All three values must match. If the stored revision is 3 and the response carries
        // revision 4, the result is false even when both URLs are the same.
        return mBrowseUrl.equals(answerResponse.getBaseUrl())
                && mApiUrl.equals(answerResponse.getApiUrl())
                && mRevisionNumber == answerResponse.getRevisionNumber();
    }

    public long getVisitedTime() {
        return mVisitedTime;
    }

    public boolean hasLatestLeafAnswerSnippet() {
        return mHasLatestLeafAnswerSnippet;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AnswerLinkInfo)) {
            return false;
        }

        AnswerLinkInfo rhs = (AnswerLinkInfo) obj;
        // Two records of the same link and revision are unequal if they were visited at different
        // times.
        return mBrowseUrl.equals(rhs.mBrowseUrl) && mApiUrl.equals(rhs.mApiUrl)
                && mRevisionNumber == rhs.mRevisionNumber && mVisitedTime == rhs.mVisitedTime
                && mHasLatestLeafAnswerSnippet == rhs.mHasLatestLeafAnswerSnippet;
    }

}
