package com.google.android.apps.docs.lormelio;

import com.google.android.apps.docs.editors.menu.ClickAction;

/**
 * Helper listener for menu items
 */
final class HomeMenuListener implements ClickAction {

  private HomeActivity activity;
  
  HomeMenuListener(HomeActivity myActivity) {
    this.activity = myActivity;
  }

  @Override
  public final void run() {
    // Forwards to HomeActivity.access$1600; the second menu listener calls access$2000 instead.
    HomeActivity.access$1600(activity);
  }
}
