package com.google.android.apps.docs.lormelio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An extension of {@link ImageView} that also remembers the background color.
 */
public class StatefulImageView extends ImageView {

  private int savedBackgroundColor;

  public StatefulImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void setBackgroundColor(int color) {
    // Every color set through this method is remembered, so restoreBackgroundColor can reapply it
    // after a temporary change.
    savedBackgroundColor = color;
    super.setBackgroundColor(color);
  }

  /**
   * @return the savedBackgroundColor
   */
  public final int getSavedBackgroundColor() {
    return savedBackgroundColor;
  }

  /**
   * @param savedBackgroundColor the savedBackgroundColor to set
   */
  public final void setSavedBackgroundColor(int savedBackgroundColor) {
    // Changes only the stored color; the displayed background stays as it is until
    // restoreBackgroundColor is called.
    this.savedBackgroundColor = savedBackgroundColor;
  }

  /**
   * set the actual background color of the ImageView WITHOUT changing the stored background color.
   */
  public final void restoreBackgroundColor() {
    // Goes through super so the stored color is not rewritten. Before any color has been set, this
    // applies 0.
    super.setBackgroundColor(savedBackgroundColor);
  }
}
