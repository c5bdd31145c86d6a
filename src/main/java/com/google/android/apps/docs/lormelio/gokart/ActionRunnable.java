/*
 * Runnable that, when run, asks the held GoKartActionActivity to start its action with the
 * REQUEST_START_ACTION code.
 */
package com.google.android.apps.docs.lormelio.gokart;

final class ActionRunnable implements Runnable {
  private GoKartActionActivity activity;

  ActionRunnable(GoKartActionActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    activity.startAction(GoKartActionActivity.REQUEST_START_ACTION);
  }
}
