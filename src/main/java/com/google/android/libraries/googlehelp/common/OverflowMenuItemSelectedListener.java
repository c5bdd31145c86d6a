package com.google.android.libraries.googlehelp.common;

/**
 * Told when the user picks one of the host app's extra overflow menu items.
 */
public interface OverflowMenuItemSelectedListener {
  void onOverflowMenuItemSelected(OverflowMenuItem overflowMenuItem);
}
