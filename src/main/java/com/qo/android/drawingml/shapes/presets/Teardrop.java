/*
 * Builds one closed five-point outline from a single adjust value f5. It starts at (f5,0) and
 * passes (0,0), (0,21600), (f5,21600) and (21600,10800), so the right side comes to a point at
 * mid-height. The square is scaled separately along x and y. The text box covers the left half, x
 * 0 to 10800 at full height, whatever f5 is.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

/**
 * Preset shape whose points are given in a 21600 x 21600 coordinate space.
 */
public final class Teardrop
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
    localMatrix.preScale(f1, f2);
    localMatrix.postTranslate(f3, f4);
    // With the default 16200, the corners (f5,0) and (f5,21600) sit three quarters of the way
    // across, leaving 5400 units for the tip.
    float f5 = this.adjustValues[0];
    Path localPath = new Path();
    localPointF.set(0.0F, 0.0F);
    this.stroked[0] = true;
    arrayOfFloat[0] = f5;
    arrayOfFloat[1] = 0.0F;
    android.support.v4.content.a.a(localPath, localPointF, arrayOfFloat);
    arrayOfFloat[0] = 0.0F;
    arrayOfFloat[1] = 0.0F;
    arrayOfFloat[2] = 0.0F;
    arrayOfFloat[3] = 21600.0F;
    arrayOfFloat[4] = f5;
    arrayOfFloat[5] = 21600.0F;
    arrayOfFloat[6] = 21600.0F;
    arrayOfFloat[7] = 10800.0F;
    android.support.v4.content.a.a(localPath, localPointF, arrayOfFloat, 8);
    localPath.close();
    localPath.transform(localMatrix);
    this.paths[0] = localPath;
    // 0 * f1 leaves the left edge at rect.left, and 21600 * f2 puts the bottom at rect.top plus
    // the full height; each side is truncated to int.
    this.textRect.set((int)(f1 * 0.0F + f3), (int)(f2 * 0.0F + f4), (int)(f1 * 10800.0F + f3), (int)(f2 * 21600.0F + f4));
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
    return 16200;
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
