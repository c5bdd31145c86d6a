package com.google.android.apps.docs.lormelio;

import android.view.View;

final class HomeOptionClickListener implements View.OnClickListener {
  
  private HomeActivity activity;

  HomeOptionClickListener(HomeActivity myActivity) {
    this.activity = myActivity;
  }

  @Override
  public final void onClick(View v) {
    // Forwards to HomeActivity.access$2200; the clicked view is ignored.
    HomeActivity.access$2200(activity);
  }
}
