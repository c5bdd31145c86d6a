/*
 * Abstract view group that hands hover events, input-connection creation, window attach and
 * detach, and drawing to a ViewAccessibilityHelper built in each constructor. Attach and detach
 * notify the helper after the base class runs; drawing gives the base onDraw whichever canvas the
 * helper's beginDraw returns.
 */
package com.google.android.apps.accessibility;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public abstract class AccessibleViewGroup extends ViewGroup {
  private ViewAccessibilityHelper helper;

  public AccessibleViewGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
    initHelper();
  }

  public AccessibleViewGroup(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initHelper();
  }

  private final void initHelper() {
    helper = new ViewAccessibilityHelper(this);
  }

  @Override
  protected boolean dispatchHoverEvent(MotionEvent event) {
    // When the helper reports the event handled, the base dispatch is skipped entirely.
    return helper.onHoverEvent(event) || super.dispatchHoverEvent(event);
  }

  @Override
  public final InputConnection onCreateInputConnection(EditorInfo outAttrs) {
    // First run the base class implementation
    InputConnection baseConnection = super.onCreateInputConnection(outAttrs);
    // Patch the result.
    return helper.wrapInputConnection(baseConnection);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    helper.onAttached();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    helper.onDetached();
  }

  @Override
  protected final void onDraw(Canvas canvas) {
    Canvas result = helper.beginDraw(canvas);

    super.onDraw(result);

    // endDraw receives the canvas from beginDraw, not the one passed to onDraw.
    helper.endDraw(result);
  }
}
