package com.google.android.libraries.googlehelp.common;

/**
 * What the user did to reach a help item. The name is sent as the userAction parameter of a
 * metrics report.
 */
public enum UserAction {
  /** Opened an item of the recommendations shown on the help console. */
  BROWSE_HELP_SUGGESTIONS,
  /** Opened an item of search results. */
  SEARCH_HELP_CONTENT
}
