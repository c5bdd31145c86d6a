/*
 * Holds the Context that WriteTask passes to GoKartAccessor.save.
 */
package com.google.android.apps.docs.lormelio.gokart;

import android.content.Context;

/**
 * Saves Drive files.
 */
public final class GoKartWriter {
  final Context context;

  public GoKartWriter(Context context) {
    this.context = context;
  }
}
