/*
 * Holds a rectangle as four float edges plus an int style. The edges can be changed through
 * setters, but only the constructor sets the style. No method checks that left stays below right
 * or top below bottom, so callers must keep that order themselves.
 */
package com.qo.android.quickpoint.painter.geometry;

public final class Bounds
{
  private float bottom;
  private float left;
  private float right;
  private int style;
  private float top;
  
  /**
   * Parameters arrive in left, top, right, bottom order, then the style.
   */
  public Bounds(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4, int paramInt)
  {
    this.left = paramFloat1;
    this.top = paramFloat2;
    this.right = paramFloat3;
    this.bottom = paramFloat4;
    this.style = paramInt;
  }
  
  public final float getBottom()
  {
    return this.bottom;
  }
  
  public final float getLeft()
  {
    return this.left;
  }
  
  public final float getRight()
  {
    return this.right;
  }
  
  public final int getStyle()
  {
    return this.style;
  }
  
  public final float getTop()
  {
    return this.top;
  }
  
  public final void setBottom(float paramFloat)
  {
    this.bottom = paramFloat;
  }
  
  public final void setLeft(float paramFloat)
  {
    this.left = paramFloat;
  }
  
  public final void setRight(float paramFloat)
  {
    this.right = paramFloat;
  }
  
  public final void setTop(float paramFloat)
  {
    this.top = paramFloat;
  }
}
