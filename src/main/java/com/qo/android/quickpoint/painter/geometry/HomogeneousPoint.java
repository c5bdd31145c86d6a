/*
 * Wraps an array of coordinates that Matrix2.transform reads one component at a time and rebuilds
 * into a new point, and that project turns into a flat x/y position. The array passed in is kept
 * as is, so later writes to it change the point.
 */
package com.qo.android.quickpoint.painter.geometry;

import android.graphics.Rect;

public final class HomogeneousPoint
{
  private final double[] values;
  
  public HomogeneousPoint(double[] paramArrayOfDouble)
  {
    this.values = paramArrayOfDouble;
  }
  
  /**
   * Narrows each stored double to float, so precision is lost here.
   */
  public final float getComponent(int paramInt)
  {
    return (float)this.values[paramInt];
  }
  
  // Perspective scaling of x and y by the point's depth relative to the rectangle
  public final HomogeneousPoint project(double paramDouble1, double paramDouble2, Rect paramRect)
  {
    double d1 = paramDouble1 / 2.0D;
    double d2 = paramRect.width();
    double d3 = paramRect.height();
    double d4 = Math.tan(d1);
    // Worked example: with width 100, a tangent of the half angle of 1, an offset of 0 and z of
    // 100, x is scaled by 100/200 = 0.5, while z of 0 leaves x unchanged; the point needs at least
    // three components.
    d2 = (d2 + d4 * paramDouble2) / (d2 + d4 * (this.values[2] + paramDouble2));
    return new HomogeneousPoint(new double[] { d2 * this.values[0], this.values[1] * ((d3 + d4 * paramDouble2) / (d3 + d4 * (this.values[2] + paramDouble2))), 0.0D, 0.0D });
  }
  
  @Override
  public final String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("data=").append("{");
    for (int i = 0; i < this.values.length; i++) {
      localStringBuilder.append(" [").append(i).append("]=").append(this.values[i]).append(" ");
    }
    localStringBuilder.append("}");
    return localStringBuilder.toString();
  }
}
