/*
 * Gives a gesture listener whose touch-end hook does nothing and returns false, with no-op gesture
 * defaults.
 */
package com.google.android.apps.docs.lormelio;

import android.view.GestureDetector;

public class DefaultScrollGestureListener extends GestureDetector.SimpleOnGestureListener
    implements ScrollGestureListener {
  @Override
  public boolean onTouchEnded() {
    return false;
  }
}
