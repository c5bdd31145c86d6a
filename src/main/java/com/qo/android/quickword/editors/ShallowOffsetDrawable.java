/*
 * Supplies DrawableOverlay with a horizontal offset of minus a quarter of the drawable's width,
 * shifting it left.
 */
package com.qo.android.quickword.editors;

import android.graphics.drawable.Drawable;

/**
 * much like DeepOffsetDrawable, but offset by 25%
 */
final class ShallowOffsetDrawable extends DrawableOverlay {
  public ShallowOffsetDrawable(TextSelectionController item, Drawable drawable) {
    super(item, drawable);
  }

  @Override
  protected final float getOffsetX() {
    return -0.25f * getWidth();
  }
}
