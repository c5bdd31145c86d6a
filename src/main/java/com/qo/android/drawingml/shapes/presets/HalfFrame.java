/*
 * Builds one closed outline with no adjust values, mirror-symmetric about the vertical centre line
 * and scaled separately along x and y to fill the bounds. The path starts at (3475,0) and passes
 * (0,10800) and (3475,21600) to j. It reaches (18125,21600), then passes (21600,10800) and
 * (18125,0) to j, and close() joins the last point back to the start along the top. 3475 + 18125 =
 * 21600 keeps both halves equal.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

/**
 * Preset shape whose points are given in a 21600 x 21600 coordinate space.
 */
public final class HalfFrame
  extends AngleAdjustedGeometry
{
  @Override
  protected final void buildPaths()
  {
    PointF localPointF = new PointF();
    // Four slots are enough, because no call here passes more than four values.
    float[] arrayOfFloat = new float[4];
    Matrix localMatrix = new Matrix();
    float f1 = this.rect.width() / 21600.0F;
    float f2 = this.rect.height() / 21600.0F;
    float f3 = this.rect.left;
    float f4 = this.rect.top;
    localMatrix.preScale(f1, f2);
    localMatrix.postTranslate(f3, f4);
    Path localPath = new Path();
    localPointF.set(0.0F, 0.0F);
    this.stroked[0] = true;
    arrayOfFloat[0] = 3475.0F;
    arrayOfFloat[1] = 0.0F;
    android.support.v4.content.a.a(localPath, localPointF, arrayOfFloat);
    arrayOfFloat[0] = 0.0F;
    arrayOfFloat[1] = 10800.0F;
    arrayOfFloat[2] = 3475.0F;
    arrayOfFloat[3] = 21600.0F;
    android.support.v4.content.a.j(localPath, localPointF, arrayOfFloat, 4);
    arrayOfFloat[0] = 18125.0F;
    arrayOfFloat[1] = 21600.0F;
    android.support.v4.content.a.a(localPath, localPointF, arrayOfFloat, 2);
    arrayOfFloat[0] = 21600.0F;
    arrayOfFloat[1] = 10800.0F;
    arrayOfFloat[2] = 18125.0F;
    arrayOfFloat[3] = 0.0F;
    android.support.v4.content.a.j(localPath, localPointF, arrayOfFloat, 4);
    localPath.close();
    localPath.transform(localMatrix);
    this.paths[0] = localPath;
    // The text box is inset 1018 units at left and right and 3163 at top and bottom; each pair of
    // bounds sums to 21600.
    this.textRect.set((int)(1018.0F * f1 + f3), (int)(f2 * 3163.0F + f4), (int)(20582.0F * f1 + f3), (int)(18437.0F * f2 + f4));
  }
  
  @Override
  public final int getAdjustCount()
  {
    return 0;
  }
  
  @Override
  protected final int getDefaultAdjust(int paramInt)
  {
    throw new IndexOutOfBoundsException(Integer.toString(paramInt));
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
