/*
 * Caps the size a LinearLayout is measured with: onMeasure passes each incoming spec through
 * clampMeasureSpec, which lowers that spec's size to the stored limit and keeps its mode.
 */
package com.google.android.apps.docs.lormelio.insertshape;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Trivial LinearLayout wrapper class that caps its measured height.
 */
final class MeasuredShapeLayout extends LinearLayout {

  /**
   * Pixel caps for width and height; zero or a negative value leaves that axis uncapped.
   */
  private final int horizontalLimit;
  private final int maxHeight;

  public MeasuredShapeLayout(ShapePalette shapePalette, Context context, int horizontalLimit,
      int maxHeight) {
    super(context);
    this.horizontalLimit = horizontalLimit;
    this.maxHeight = maxHeight;
  }

  /**
   * For example, a spec of 800 with limit 500 becomes 500 with the same mode, while limit 0 or 900
   * returns the spec unchanged.
   */
  private static int clampMeasureSpec(int spec, int limit) {
    int size = MeasureSpec.getSize(spec);
    if (limit > 0 && limit < size) {
      return MeasureSpec.makeMeasureSpec(limit, MeasureSpec.getMode(spec));
    }
    return spec;
  }

  /*
   * (non-Javadoc)
   * @see android.widget.LinearLayout#onMeasure(int, int)
   */
  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(clampMeasureSpec(widthMeasureSpec, horizontalLimit),
        clampMeasureSpec(heightMeasureSpec, maxHeight));
  }
}
