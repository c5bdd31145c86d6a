/*
 * Builds five paths for a preset shape from one adjust value, with coordinates in a square
 * 21600-unit space that is scaled uniformly by the smaller side of the bounds, so the drawing
 * keeps its proportions. buildPaths derives a set of offsets from adjustValues[0]. It passes every
 * coordinate through wrapAngle together with the bounds' extent in those units, then hands the
 * results to helper calls that add to each Path. Each finished path is mapped into the bounds by
 * one matrix, stored in paths and flagged in stroked, and the text box is computed with the same
 * scale and offset. getPathCount and getAdjustCount must stay in step with the paths filled and
 * the adjust values read.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

/**
 * Preset shape whose points are given in a 21600 x 21600 coordinate space,
 * scaled uniformly by the smaller side of the bounds.
 */
public final class CrossedArrows
  extends AngleAdjustedGeometry
{
  /**
   * Reads rect and adjustValues[0], and writes paths, stroked and textRect at indexes 0 to 4, plus
   * fillModes at indexes 1 to 4. The paths, stroked and fillModes arrays need at least five slots,
   * because index 4 is written.
   */
  @Override
  protected final void buildPaths()
  {
    PointF localPointF = new PointF();
    // Scratch coordinates are reused by every helper call. Each call's count equals the number of
    // slots filled just before it, and the higher slots keep values from earlier calls. Eight
    // slots cover the largest count, 8.
    float[] arrayOfFloat = new float[8];
    Matrix localMatrix = new Matrix();
    float f1 = this.rect.width() / 21600.0F;
    float f2 = this.rect.height() / 21600.0F;
    // Uniform scale: the smaller of the two per-axis factors, so 21600 units span the shorter
    // side. For a 200 x 100 rect, f1 = 200/21600 and f2 = 100/21600, so f3 = 100/21600.
    float f3 = Math.min(f1, f2);
    // Extent of the bounds in shape units along each axis. In the 200 x 100 example f4 = 43200 and
    // f5 = 21600, so the longer side covers more than 21600 units. These extents go to wrapAngle
    // with each x or y coordinate.
    float f4 = this.rect.width() / f3;
    float f5 = this.rect.height() / f3;
    float f6 = this.rect.left;
    float f7 = this.rect.top;
    // Scale comes before translate, so a point at shape unit x lands at x * f3 + rect.left.
    // textRect below repeats this formula by hand.
    localMatrix.preScale(f3, f3);
    localMatrix.postTranslate(f6, f7);
    // Offsets derived from the single adjust value. With 2700, the value getDefaultAdjust gives
    // for index 0: f9 = 18900, f10 = 1350, f11 = 2025, f12 = 3375, f13 = 4050, f14 = 5400, f15 =
    // 20250, f16 = 19575 and f17 = 17550.
    float f8 = this.adjustValues[0];
    float f9 = 21600.0F - f8;
    float f10 = f8 / 2.0F;
    float f11 = 3.0F * f8 / 4.0F;
    float f12 = 5.0F * f8 / 4.0F;
    float f13 = 3.0F * f8 / 2.0F;
    float f14 = 2.0F * f8;
    float f15 = 21600.0F - f10;
    float f16 = 21600.0F - f11;
    float f17 = 21600.0F - f13;
    // Outline path through (0,f13), (f10,f8), (f9,f8), (f9,f10), (f15,0), (21600,f10),
    // (21600,f17), (f15,f9), (f8,f9), (f8,f15), (f10,21600) and (0,f15), each passed through
    // wrapAngle. It is the only one of the five paths that is closed.
    Path localPath1 = new Path();
    // The shared point is reset to the origin before each path, so nothing left from a previous
    // path is passed in.
    localPointF.set(0.0F, 0.0F);
    this.stroked[0] = true;
    arrayOfFloat[0] = wrapAngle(0.0F, f4);
    arrayOfFloat[1] = wrapAngle(f13, f5);
    android.support.v4.content.a.a(localPath1, localPointF, arrayOfFloat);
    arrayOfFloat[0] = wrapAngle(f10, f4);
    arrayOfFloat[1] = wrapAngle(f8, f5);
    android.support.v4.content.a.k(localPath1, localPointF, arrayOfFloat, 2);
    arrayOfFloat[0] = wrapAngle(f9, f4);
    arrayOfFloat[1] = wrapAngle(f8, f5);
    arrayOfFloat[2] = wrapAngle(f9, f4);
    arrayOfFloat[3] = wrapAngle(f10, f5);
    android.support.v4.content.a.a(localPath1, localPointF, arrayOfFloat, 4);
    arrayOfFloat[0] = wrapAngle(f15, f4);
    arrayOfFloat[1] = wrapAngle(0.0F, f5);
    arrayOfFloat[2] = wrapAngle(21600.0F, f4);
    arrayOfFloat[3] = wrapAngle(f10, f5);
    android.support.v4.content.a.k(localPath1, localPointF, arrayOfFloat, 4);
    arrayOfFloat[0] = wrapAngle(21600.0F, f4);
    arrayOfFloat[1] = wrapAngle(f17, f5);
    android.support.v4.content.a.a(localPath1, localPointF, arrayOfFloat, 2);
    arrayOfFloat[0] = wrapAngle(f15, f4);
    arrayOfFloat[1] = wrapAngle(f9, f5);
    android.support.v4.content.a.k(localPath1, localPointF, arrayOfFloat, 2);
    arrayOfFloat[0] = wrapAngle(f8, f4);
    arrayOfFloat[1] = wrapAngle(f9, f5);
    arrayOfFloat[2] = wrapAngle(f8, f4);
    arrayOfFloat[3] = wrapAngle(f15, f5);
    android.support.v4.content.a.a(localPath1, localPointF, arrayOfFloat, 4);
    arrayOfFloat[0] = wrapAngle(f10, f4);
    arrayOfFloat[1] = wrapAngle(21600.0F, f5);
    arrayOfFloat[2] = wrapAngle(0.0F, f4);
    arrayOfFloat[3] = wrapAngle(f15, f5);
    android.support.v4.content.a.k(localPath1, localPointF, arrayOfFloat, 4);
    localPath1.close();
    // The transform is applied only once the path is complete, so every point above is given in
    // shape units and is scaled exactly once.
    localPath1.transform(localMatrix);
    this.paths[0] = localPath1;
    // Open path without close() and with fillModes set to -1, as for paths 2 to 4. It runs from
    // (0,f13) through (f10,f14), (f8,f13), (f11,f12) and (f10,f13), then to (f10,f14) again.
    Path localPath2 = new Path();
    localPointF.set(0.0F, 0.0F);
    this.stroked[1] = true;
    arrayOfFloat[0] = wrapAngle(0.0F, f4);
    arrayOfFloat[1] = wrapAngle(f13, f5);
    android.support.v4.content.a.a(localPath2, localPointF, arrayOfFloat);
    this.fillModes[1] = -1;
    arrayOfFloat[0] = wrapAngle(f10, f4);
    arrayOfFloat[1] = wrapAngle(f14, f5);
    arrayOfFloat[2] = wrapAngle(f8, f4);
    arrayOfFloat[3] = wrapAngle(f13, f5);
    arrayOfFloat[4] = wrapAngle(f11, f4);
    arrayOfFloat[5] = wrapAngle(f12, f5);
    arrayOfFloat[6] = wrapAngle(f10, f4);
    arrayOfFloat[7] = wrapAngle(f13, f5);
    android.support.v4.content.a.k(localPath2, localPointF, arrayOfFloat, 8);
    arrayOfFloat[0] = wrapAngle(f10, f4);
    arrayOfFloat[1] = wrapAngle(f14, f5);
    android.support.v4.content.a.a(localPath2, localPointF, arrayOfFloat, 2);
    localPath2.transform(localMatrix);
    this.paths[1] = localPath2;
    // Single step from (f8,f13) to (f8,f9).
    Path localPath3 = new Path();
    localPointF.set(0.0F, 0.0F);
    this.stroked[2] = true;
    arrayOfFloat[0] = wrapAngle(f8, f4);
    arrayOfFloat[1] = wrapAngle(f13, f5);
    android.support.v4.content.a.a(localPath3, localPointF, arrayOfFloat);
    this.fillModes[2] = -1;
    arrayOfFloat[0] = wrapAngle(f8, f4);
    arrayOfFloat[1] = wrapAngle(f9, f5);
    android.support.v4.content.a.a(localPath3, localPointF, arrayOfFloat, 2);
    localPath3.transform(localMatrix);
    this.paths[2] = localPath3;
    // Runs from (21600,f10) through (f15,f8) to (f9,f8).
    Path localPath4 = new Path();
    localPointF.set(0.0F, 0.0F);
    this.stroked[3] = true;
    arrayOfFloat[0] = wrapAngle(21600.0F, f4);
    arrayOfFloat[1] = wrapAngle(f10, f5);
    android.support.v4.content.a.a(localPath4, localPointF, arrayOfFloat);
    this.fillModes[3] = -1;
    arrayOfFloat[0] = wrapAngle(f15, f4);
    arrayOfFloat[1] = wrapAngle(f8, f5);
    android.support.v4.content.a.k(localPath4, localPointF, arrayOfFloat, 2);
    arrayOfFloat[0] = wrapAngle(f9, f4);
    arrayOfFloat[1] = wrapAngle(f8, f5);
    android.support.v4.content.a.a(localPath4, localPointF, arrayOfFloat, 2);
    localPath4.transform(localMatrix);
    this.paths[3] = localPath4;
    // Runs from (f9,f10) through (f16,f11) and (f15,f10) to (f15,f8).
    Path localPath5 = new Path();
    localPointF.set(0.0F, 0.0F);
    this.stroked[4] = true;
    arrayOfFloat[0] = wrapAngle(f9, f4);
    arrayOfFloat[1] = wrapAngle(f10, f5);
    android.support.v4.content.a.a(localPath5, localPointF, arrayOfFloat);
    this.fillModes[4] = -1;
    arrayOfFloat[0] = wrapAngle(f16, f4);
    arrayOfFloat[1] = wrapAngle(f11, f5);
    arrayOfFloat[2] = wrapAngle(f15, f4);
    arrayOfFloat[3] = wrapAngle(f10, f5);
    android.support.v4.content.a.k(localPath5, localPointF, arrayOfFloat, 4);
    arrayOfFloat[0] = wrapAngle(f15, f4);
    arrayOfFloat[1] = wrapAngle(f8, f5);
    android.support.v4.content.a.a(localPath5, localPointF, arrayOfFloat, 2);
    localPath5.transform(localMatrix);
    this.paths[4] = localPath5;
    // The text box spans the unit points (f8,f8) to (f15,f9), mapped with the matrix's scale and
    // offset and truncated to int. With 2700 that is 2700 to 20250 across and 2700 to 18900 down,
    // before wrapAngle and scaling.
    this.textRect.set((int)(wrapAngle(f8, f4) * f3 + f6), (int)(wrapAngle(f8, f5) * f3 + f7), (int)(wrapAngle(f15, f4) * f3 + f6), (int)(f3 * wrapAngle(f9, f5) + f7));
  }
  
  /**
   * One adjust value, matching the single read of adjustValues[0] in buildPaths.
   */
  @Override
  public final int getAdjustCount()
  {
    return 1;
  }
  
  /**
   * Only index 0 is valid; any other index throws, with the index as the message.
   */
  @Override
  protected final int getDefaultAdjust(int paramInt)
  {
    if (paramInt != 0) {
      throw new IndexOutOfBoundsException(Integer.toString(paramInt));
    }
    return 2700;
  }
  
  /**
   * Must equal the number of path slots buildPaths fills, indexes 0 to 4.
   */
  @Override
  public final int getPathCount()
  {
    return 5;
  }
  
  @Override
  protected final boolean isHalfTurnSnap()
  {
    return true;
  }
}
