/*
 * Feeds touch events to a GestureDetector2 whose listener reads offsetX and offsetY from this
 * object; handleTouch stores the view offsets before detection, so a recognised gesture sees that
 * call's offsets.
 */
package com.qo.android.quicksheet;

import android.content.Context;
import android.view.MotionEvent;

import com.qo.android.touch.gesture.GestureDetector2;

public final class GestureHandler {
  public GestureHandler(Context context, GestureDelegate sheet) {
    super();
    this.detector = new GestureDetector2(context, new GestureListenerAdapter(this, sheet));
  }

  public final boolean handleTouch(MotionEvent ev, int viewX, int viewY) {
    this.offsetX = viewX;
    this.offsetY = viewY;
    return this.detector.onTouchEvent(ev);
  }

  private GestureDetector2 detector;
  int offsetX;
  int offsetY;
}
