/*
 * Holds the Context that ReadTask passes to GoKartAccessor.openForRead.
 */
package com.google.android.apps.docs.lormelio.gokart;

import android.content.Context;

/**
 * Reads Drive files.
 */
public final class GoKartReader {
  final Context context;

  public GoKartReader(Context context) {
    this.context = context;
  }
}
