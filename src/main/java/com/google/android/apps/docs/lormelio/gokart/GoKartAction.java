/*
 * Base for actions that run once the client fires a(Bundle): it calls perform() and then posts an
 * ActionDisconnectTask, so each action disconnects its own client after perform returns. a() does
 * nothing. Subclasses supply perform and use the shared activity, client and requestCode.
 */
package com.google.android.apps.docs.lormelio.gokart;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.common.api.d;
import com.google.android.gms.common.b;

abstract class GoKartAction implements b {
  protected final Activity activity;
  protected final d client;
  protected final int requestCode;

  public GoKartAction(Activity activity, d client, int requestCode) {
    super();
    this.activity = activity;
    this.client = client;
    this.requestCode = requestCode;
  }

  public final void a() {}

  public final void a(Bundle connectionHint) {
    perform();
    new Handler().post(new ActionDisconnectTask(this));
  }

  protected abstract void perform();
}
