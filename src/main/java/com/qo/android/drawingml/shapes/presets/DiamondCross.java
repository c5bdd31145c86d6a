/*
 * Builds three fixed paths with no adjust values: a closed four-sided outline through the
 * midpoints of the 21600-unit square's edges, and two open crossing segments. The matrix scales x
 * and y separately, so the square stretches to fill the bounds exactly. Coordinates are written
 * straight into the scratch array, without wrapAngle.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

/**
 * Preset shape whose points are given in a 21600 x 21600 coordinate space.
 */
public final class DiamondCross
  extends AngleAdjustedGeometry
{
  @Override
  protected final void buildPaths()
  {
    PointF localPointF = new PointF();
    float[] arrayOfFloat = new float[8];
    Matrix localMatrix = new Matrix();
    float f1 = this.rect.width() / 21600.0F;
    float f2 = this.rect.height() / 21600.0F;
    float f3 = this.rect.left;
    float f4 = this.rect.top;
    // Separate x and y factors. On a 200 x 100 rect at left 10, top 20, the unit point
    // (10800,10800) maps to (110,70).
    localMatrix.preScale(f1, f2);
    localMatrix.postTranslate(f3, f4);
    // Starts at (10800,0) and continues through (0,10800), (10800,21600) and (21600,10800) back to
    // (10800,0). The count 8 matches the four points filled.
    Path localPath = new Path();
    localPointF.set(0.0F, 0.0F);
    this.stroked[0] = true;
    arrayOfFloat[0] = 10800.0F;
    arrayOfFloat[1] = 0.0F;
    android.support.v4.content.a.a(localPath, localPointF, arrayOfFloat);
    arrayOfFloat[0] = 0.0F;
    arrayOfFloat[1] = 10800.0F;
    arrayOfFloat[2] = 10800.0F;
    arrayOfFloat[3] = 21600.0F;
    arrayOfFloat[4] = 21600.0F;
    arrayOfFloat[5] = 10800.0F;
    arrayOfFloat[6] = 10800.0F;
    arrayOfFloat[7] = 0.0F;
    android.support.v4.content.a.j(localPath, localPointF, arrayOfFloat, 8);
    localPath.close();
    localPath.transform(localMatrix);
    this.paths[0] = localPath;
    // The two crossing segments use 3163 and 18437, which sum to 21600, so each mirrors the other
    // about the centre. fillModes is set to -1 only for these two open paths.
    Path localPath1 = new Path();
    localPointF.set(0.0F, 0.0F);
    this.stroked[1] = true;
    arrayOfFloat[0] = 3163.0F;
    arrayOfFloat[1] = 3163.0F;
    android.support.v4.content.a.a(localPath1, localPointF, arrayOfFloat);
    this.fillModes[1] = -1;
    arrayOfFloat[0] = 18437.0F;
    arrayOfFloat[1] = 18437.0F;
    android.support.v4.content.a.a(localPath1, localPointF, arrayOfFloat, 2);
    localPath1.transform(localMatrix);
    this.paths[1] = localPath1;
    Path localPath2 = new Path();
    localPointF.set(0.0F, 0.0F);
    this.stroked[2] = true;
    arrayOfFloat[0] = 3163.0F;
    arrayOfFloat[1] = 18437.0F;
    android.support.v4.content.a.a(localPath2, localPointF, arrayOfFloat);
    this.fillModes[2] = -1;
    arrayOfFloat[0] = 18437.0F;
    arrayOfFloat[1] = 3163.0F;
    android.support.v4.content.a.a(localPath2, localPointF, arrayOfFloat, 2);
    localPath2.transform(localMatrix);
    this.paths[2] = localPath2;
    // The text box has the segments' end points as its corners. On the 200 x 100 rect at (10,20)
    // it is (39,34)-(180,105) after truncation.
    this.textRect.set((int)(3163.0F * f1 + f3), (int)(f2 * 3163.0F + f4), (int)(18437.0F * f1 + f3), (int)(18437.0F * f2 + f4));
  }
  
  @Override
  public final int getAdjustCount()
  {
    return 0;
  }
  
  /**
   * There are no adjust values, so every index throws.
   */
  @Override
  protected final int getDefaultAdjust(int paramInt)
  {
    throw new IndexOutOfBoundsException(Integer.toString(paramInt));
  }
  
  /**
   * Three paths, matching indexes 0 to 2 filled above.
   */
  @Override
  public final int getPathCount()
  {
    return 3;
  }
  
  @Override
  protected final boolean isHalfTurnSnap()
  {
    return false;
  }
}
