/*
 * Mutable holder for a width, a height and a mode, which default to 100, 100 and 0 when no
 * arguments are given.
 */
package com.qo.android.quickword.exitprompt;

public final class LayoutMetrics {

  public int width = 100;

  public int height = 100;

  public int mode = 0;

  public LayoutMetrics() {
  }

  public LayoutMetrics(final int aWidth, final int aHeight, final int aMode) {
    width = aWidth;
    height = aHeight;
    mode = aMode;
  }
}
