/*
 * Starts a new XLSX document on the held HomeActivity whenever the view is clicked, ignoring which
 * view it was.
 */
package com.google.android.apps.docs.lormelio;

import android.view.View;
import com.google.android.apps.docs.lormelio.doc.Prototype;

final class HomeButtonClickListener implements View.OnClickListener {

  private HomeActivity activity;

  HomeButtonClickListener(HomeActivity myActivity) {
    this.activity = myActivity;
  }

  @Override
  public final void onClick(View v) {
    activity.startNewDocument(Prototype.XLSX);
  }
}
