/*
 * Feeds its touch events to a gesture detector and tells the listener when a touch ends, while
 * scrolling still runs as usual. setGestureListener must be called before gestures are reported;
 * until then only the plain ScrollView handling runs.
 */
package com.google.android.apps.docs.lormelio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that passes its touch events to a gesture listener and tells it
 * when a touch has ended.
 */
public class GestureScrollView extends ScrollView {
  private GestureDetector gestureDetector;
  private ScrollGestureListener gestureListener;

  public GestureScrollView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GestureScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }
  
  /**
   * Each call replaces both the listener and its detector; the detector is built on the
   * application context.
   */
  final void setGestureListener(ScrollGestureListener listener) {
    gestureListener = listener;
    gestureDetector = new GestureDetector(getContext().getApplicationContext(), listener);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The detector's return value is ignored, so gestures never stop the scroll handling.
    if (gestureDetector != null) {
      gestureDetector.onTouchEvent(event);
    }
    int action = event.getActionMasked();
    // Cancel counts as an end too, so the listener hears of every finished touch.
    if (action == MotionEvent.ACTION_UP ||
        action == MotionEvent.ACTION_CANCEL) {
      if (gestureListener != null) {
        gestureListener.onTouchEnded();
      }
    }
    // Always defers to ScrollView, whatever the listener returns.
    return super.onTouchEvent(event);
  }
}
