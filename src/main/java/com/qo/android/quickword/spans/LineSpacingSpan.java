/*
 * A span that reshapes font metrics so a line takes the height given by its line rule and spacing,
 * plus the space before on the paragraph's first line.
 */
package com.qo.android.quickword.spans;

import android.graphics.Paint;

import com.qo.android.spans.AbstractSpanLayout;

public final class LineSpacingSpan extends AbstractSpanLayout {
  private String lineRule = "auto";

  public LineSpacingSpan(float spacingBefore, String lineRule, float lineSpacing) {
    super(spacingBefore, 0, lineSpacing, 0, 1, 0);
    this.lineRule = lineRule;
  }

  /** The space before the paragraph, in twentieths of a point. */
  public final void setWidth(float spacingBefore) {
    this.width = spacingBefore;
  }

  /**
   * Adjusts the font metrics to the line rule and spacing.
   */
  @Override
  public final void draw(CharSequence text, int start, int end, Paint.FontMetrics fm, float x) {
    float oldHeight = fm.descent - fm.ascent;
    float oldAscentPart = 0 - fm.ascent;
    float newHeight = oldHeight;
    if ("auto".equals(lineRule)) {
      // Auto spacing is in 240ths of a line: a value of 360 gives 1.5 times the font height,
      // keeping the ascent part and growing the descent.
      newHeight *= height / 240.0f;
      fm.descent = newHeight - oldAscentPart;
    } else if ("exact".equals(lineRule) || "atLeast".equals(lineRule)) {
      newHeight = ((height / 20f) * scale);
      if ("atLeast".equals(lineRule) && newHeight < oldHeight) {
        newHeight = oldHeight;
      }
      // A smaller exact height puts the whole line above the baseline; otherwise the descent is
      // half of the new height less the old ascent part.
      if (newHeight < oldHeight) {
        fm.descent = 0;
      } else {
        fm.descent = (newHeight / 2f) - (oldAscentPart / 2f);
      }
    }
    if(start == 0) {
      // The space before is added only to the line starting at offset 0, and the ascent then
      // absorbs it, since the total stays newHeight.
      newHeight += (width / 20f) * scale;
    }
    fm.ascent = fm.descent - newHeight;
  }
}
