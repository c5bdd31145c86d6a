/*
 * Measures text width with one reused anti-aliased Paint whose size is set on every call. Text
 * height is measured with a TextPaint the caller provides.
 */
package com.qo.android.quicksheet.utils;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

public final class TextMeasurer {

  private Paint paint;

  public TextMeasurer() {
    paint = new Paint();
    paint.setAntiAlias(true);
  }

  public final int measureTextWidth(String value, float fontSize) {
    // The cast to int truncates, so a width of 12.9 gives 12. A null value gives 0.
    return value == null ? 0 : (int) measureTextWidthExact(value, fontSize);
  }

  public final float measureTextWidthExact(String value, float fontSize) {
    if (value == null) {
      return 0;
    }
    // The size stays on the shared paint, so every call must set it before measuring.
    paint.setTextSize(fontSize);
    return paint.measureText(value);
  }

  // Bounds cover every character of the string.
  public static int measureTextHeight(TextPaint textPaint, String value) {
    int heightOfText = 0;
    // An empty string returns 0 without measuring. value must not be null.
    if (value.length() > 0) {
      Rect mTextBounds = new Rect();
      textPaint.getTextBounds(value, 0, value.length(), mTextBounds);
      heightOfText = mTextBounds.height();
    }
    return heightOfText;
  }
}
