package com.google.android.apps.docs.editors.menu;

/**
 * Asked to refresh the menu when an action changed what its items show.
 */
public interface MenuRefreshCallback {

  void refresh();
}
