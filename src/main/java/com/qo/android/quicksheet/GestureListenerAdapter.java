/*
 * Gesture listener that overrides only onDoubleTap, forwarding it with the offsets last stored by
 * the owning GestureHandler to GestureDelegate.onGestureTouch and returning its result.
 */
package com.qo.android.quicksheet;

import android.view.MotionEvent;

import com.qo.android.touch.gesture.SimpleGestureListener;

final class GestureListenerAdapter extends SimpleGestureListener {
  GestureListenerAdapter(GestureHandler gestureHandler, GestureDelegate delegate) {
    super();
    this.outer = gestureHandler;
    this.delegate = delegate;
  }

  @Override
  public final boolean onDoubleTap(MotionEvent ev) {
    return this.delegate.onGestureTouch(ev, this.outer.offsetX, this.outer.offsetY);
  }

  private GestureHandler outer;
  private GestureDelegate delegate;
}
