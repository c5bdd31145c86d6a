/*
 * Reports the activity's action bar height as a Guava Supplier value, reading it on each get call
 * rather than once at construction.
 */
package com.google.android.apps.docs.lormelio;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;

/**
 * Supplies the height of the action bar.
 */
final class ActionBarHeightSupplier implements com.google.common.base.Supplier {
  private FragmentActivity activity;

  ActionBarHeightSupplier(FragmentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final Object get() {
    ActionBar actionBar = activity.getActionBar();
    // An activity without an action bar reports a height of 0 instead of failing.
    if (actionBar == null) {
      return 0;
    }
    return actionBar.getHeight();
  }
}
