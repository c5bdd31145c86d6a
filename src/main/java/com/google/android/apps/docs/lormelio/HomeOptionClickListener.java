/*
 * Click listener that starts a new PPTX document on the held HomeActivity for every click it
 * receives.
 */
package com.google.android.apps.docs.lormelio;

import android.view.View;
import com.google.android.apps.docs.lormelio.doc.Prototype;

final class HomeOptionClickListener implements View.OnClickListener {
  
  private HomeActivity activity;

  HomeOptionClickListener(HomeActivity myActivity) {
    this.activity = myActivity;
  }

  @Override
  public final void onClick(View v) {
    // The clicked view is ignored.
    activity.startNewDocument(Prototype.PPTX);
  }
}
