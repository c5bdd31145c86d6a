package com.qo.android.quickword.editors;

import android.graphics.drawable.Drawable;

/**
 * A drawable that is offset 75% of its width to the left.
 */
final class DeepOffsetDrawable extends DrawableOverlay {
  public DeepOffsetDrawable(final TextSelectionController item, final Drawable drawable) {
    super(item, drawable);
  }

  @Override
  protected final float getOffsetX() {
    // A drawable 40 px wide is drawn 30 px left of its anchor.
    return -0.75f * getWidth();
  }
}
