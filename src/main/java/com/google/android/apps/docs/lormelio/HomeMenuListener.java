/*
 * Menu click action that starts a new DOCX document on the held HomeActivity each time it runs.
 */
package com.google.android.apps.docs.lormelio;

import com.google.android.apps.docs.editors.menu.ClickAction;
import com.google.android.apps.docs.lormelio.doc.Prototype;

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
    activity.startNewDocument(Prototype.DOCX);
  }
}
