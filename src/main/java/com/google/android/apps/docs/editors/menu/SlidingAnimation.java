/*
 * Animates a toolbar row sliding in from the left, but only moves it while the row is wider than
 * its scroll view.
 */
package com.google.android.apps.docs.editors.menu;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Slides the toolbar layout in horizontally.
 * The animation only executes its transformations if the layout is wider than its scroll view.
 */
final class SlidingAnimation extends TranslateAnimation {
  private LinearLayout layout;
  private HorizontalScrollView scrollView;

  SlidingAnimation(MenuFragment fragment,
      int fromXType, float fromXValue, int toXType, float toXValue, int fromYType,
      float fromYValue, int toYType, float toYValue, LinearLayout layout,
      HorizontalScrollView scrollView) {
    // The translation is fixed: x starts half the parent's width to the left and ends at 0, with
    // no vertical motion.
    super(TranslateAnimation.RELATIVE_TO_PARENT, -0.5f, TranslateAnimation.ABSOLUTE, 0f,
        TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE, 0f);
    this.layout = layout;
    this.scrollView = scrollView;
  }

  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    // With a 400-pixel row in a 500-pixel scroller no transformation is applied, so the row stays
    // in place.
    if (layout.getWidth() > scrollView.getWidth()) {
      super.applyTransformation(interpolatedTime, t);
    }
  }
}
