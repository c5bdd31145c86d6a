/*
 * Holds one edge's stroke width and ARGB color. Each apply overwrites both, so the last applicable
 * call wins.
 */
package com.qo.android.quickword.layout;

import org.apache.poi.xwpf.usermodel.BorderProperties;

public final class BorderStyle {
  float width = 0.0f;

  int color = 0;

  public final void apply(BorderProperties aProps) {
    // Null props, or props for which q() is true, leave the style unchanged.
    if (aProps != null && !aProps.q()) {
      final String val = aProps.getStyle();
      if (val != null && ("nil".equalsIgnoreCase(val) || "none".equalsIgnoreCase(val))) {
        color = 0;
        width = 0.0f;
      } else {
        color = aProps.getColor() | 0xff000000;
        int size = aProps.getSize();
        // Computes size/20*2.5 with a floor of 1. Size 4 gives 0.5, raised to 1.0; size 24 gives
        // 3.0.
        width = Math.max(1.0f, size / 20.0f * 2.5f);
      }
    }
  }
}
