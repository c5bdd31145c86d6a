package com.google.android.libraries.googlehelp.common;

/**
 * An extra item the host app adds to the help screen's overflow menu.
 */
public class OverflowMenuItem {
  private final String mTitle;

  public OverflowMenuItem(String title) {
    mTitle = title;
  }

  public String getTitle() {
    return mTitle;
  }
}
