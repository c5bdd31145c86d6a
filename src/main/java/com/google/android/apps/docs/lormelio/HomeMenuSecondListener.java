/*
 * Menu click action that starts a new XLSX document on the held HomeActivity each time it runs.
 */
package com.google.android.apps.docs.lormelio;

import com.google.android.apps.docs.editors.menu.ClickAction;
import com.google.android.apps.docs.lormelio.doc.Prototype;

final class HomeMenuSecondListener implements ClickAction {

  private HomeActivity activity;

  HomeMenuSecondListener(HomeActivity myActivity) {
    this.activity = myActivity;
  }

  @Override
  public final void run() {
    activity.startNewDocument(Prototype.XLSX);
  }
}
