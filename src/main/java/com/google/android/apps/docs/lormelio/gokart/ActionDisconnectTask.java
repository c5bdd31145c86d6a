/*
 * Runnable that, when run, passes the client of the GoKartAction it was built with to
 * GoKartAccessor.disconnect.
 */
package com.google.android.apps.docs.lormelio.gokart;

final class ActionDisconnectTask implements Runnable {
  private GoKartAction action;

  ActionDisconnectTask(GoKartAction goKartAction) {
    this.action = goKartAction;
  }

  public final void run() {
    GoKartAccessor.disconnect(action.client);
    }
  }
