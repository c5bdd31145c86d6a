package com.google.android.apps.docs.lormelio;

import android.view.GestureDetector;

/**
 * A standard {@link GestureDetector.OnGestureListener} with an additional method for
 * listening to when a touch on the screen has ended.
 */
public interface ScrollGestureListener extends GestureDetector.OnGestureListener {
  /**
   * The touch has ended or was cancelled.
   */
  boolean onTouchEnded();
}
