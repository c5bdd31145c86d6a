/*
 * Builds one closed six-point outline from a single adjust value f5, mirrored about x = 10800:
 * (f5,0), (0,10800), (f5,21600), (f6,21600), (21600,10800), (f6,0), with f6 = 21600 - f5. The
 * 21600-unit square is scaled separately along x and y to fill the bounds. The text box is a fixed
 * inset of 1800 units on each side and does not depend on f5.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

/**
 * Preset shape whose points are given in a 21600 x 21600 coordinate space.
 */
public final class RightTriangle
  extends AngleAdjustedGeometry
{
  @Override
  protected final void buildPaths()
  {
    PointF localPointF = new PointF();
    // Ten slots hold exactly the five points passed after the start point.
    float[] arrayOfFloat = new float[10];
    Matrix localMatrix = new Matrix();
    float f1 = this.rect.width() / 21600.0F;
    float f2 = this.rect.height() / 21600.0F;
    float f3 = this.rect.left;
    float f4 = this.rect.top;
    localMatrix.preScale(f1, f2);
    localMatrix.postTranslate(f3, f4);
    float f5 = this.adjustValues[0];
    // With the default 5400, f6 = 16200, so the vertices are (5400,0), (0,10800), (5400,21600),
    // (16200,21600), (21600,10800) and (16200,0). Nothing here limits f5; above 10800, f6 falls
    // below f5 and the top and bottom edges run right to left.
    float f6 = 21600.0F - f5;
    Path localPath = new Path();
    localPointF.set(0.0F, 0.0F);
    this.stroked[0] = true;
    arrayOfFloat[0] = f5;
    arrayOfFloat[1] = 0.0F;
    android.support.v4.content.a.a(localPath, localPointF, arrayOfFloat);
    arrayOfFloat[0] = 0.0F;
    arrayOfFloat[1] = 10800.0F;
    arrayOfFloat[2] = f5;
    arrayOfFloat[3] = 21600.0F;
    arrayOfFloat[4] = f6;
    arrayOfFloat[5] = 21600.0F;
    arrayOfFloat[6] = 21600.0F;
    arrayOfFloat[7] = 10800.0F;
    arrayOfFloat[8] = f6;
    arrayOfFloat[9] = 0.0F;
    android.support.v4.content.a.a(localPath, localPointF, arrayOfFloat, 10);
    localPath.close();
    localPath.transform(localMatrix);
    this.paths[0] = localPath;
    this.textRect.set((int)(1800.0F * f1 + f3), (int)(1800.0F * f2 + f4), (int)(f1 * 19800.0F + f3), (int)(f2 * 19800.0F + f4));
  }
  
  @Override
  public final int getAdjustCount()
  {
    return 1;
  }
  
  @Override
  protected final int getDefaultAdjust(int paramInt)
  {
    if (paramInt != 0) {
      throw new IndexOutOfBoundsException(Integer.toString(paramInt));
    }
    return 5400;
  }
  
  @Override
  public final int getPathCount()
  {
    return 1;
  }
  
  @Override
  protected final boolean isHalfTurnSnap()
  {
    return false;
  }
}
