/*
 * Builds a rectangle with its lower-right corner cut off, plus an open second path inside the cut,
 * both driven by one adjust value f5. The outline runs (0,0), (0,21600), (f5,21600), (21600,f5),
 * (21600,0) and is closed. The second path starts at (f5,21600) and ends at (21600,f5), the two
 * ends of the cut. Separate x and y scaling stretches the 21600-unit square to the bounds.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

/**
 * Preset shape whose points are given in a 21600 x 21600 coordinate space.
 */
public final class FoldedCorner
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
    float f5 = this.adjustValues[0];
    float f6 = 21600.0F - f5;
    // Each intermediate value is f5 plus a fraction below one of f6, with numerators up to 20480
    // over 32768, so it lies between f5 and 21600. With the default 18900, f6 = 2700, f7 ≈
    // 19598.8, f8 ≈ 18992.0, f9 ≈ 19869.3, f10 = 19406.25 and f11 = 20587.5.
    float f7 = f5 + 8481.0F * f6 / 32768.0F;
    float f8 = f5 + 1117.0F * f6 / 32768.0F;
    float f9 = f5 + 11764.0F * f6 / 32768.0F;
    float f10 = f5 + 6144.0F * f6 / 32768.0F;
    float f11 = f5 + 20480.0F * f6 / 32768.0F;
    Path localPath1 = new Path();
    localPointF.set(0.0F, 0.0F);
    this.stroked[0] = true;
    arrayOfFloat[0] = 0.0F;
    arrayOfFloat[1] = 0.0F;
    android.support.v4.content.a.a(localPath1, localPointF, arrayOfFloat);
    arrayOfFloat[0] = 0.0F;
    arrayOfFloat[1] = 21600.0F;
    arrayOfFloat[2] = f5;
    arrayOfFloat[3] = 21600.0F;
    arrayOfFloat[4] = 21600.0F;
    arrayOfFloat[5] = f5;
    arrayOfFloat[6] = 21600.0F;
    arrayOfFloat[7] = 0.0F;
    android.support.v4.content.a.a(localPath1, localPointF, arrayOfFloat, 8);
    localPath1.close();
    localPath1.transform(localMatrix);
    this.paths[0] = localPath1;
    // Both paths get an explicit fill mode: 0 here and 3 for the second path.
    this.fillModes[0] = 0;
    Path localPath2 = new Path();
    localPointF.set(0.0F, 0.0F);
    this.stroked[1] = true;
    arrayOfFloat[0] = f5;
    arrayOfFloat[1] = 21600.0F;
    android.support.v4.content.a.a(localPath2, localPointF, arrayOfFloat);
    arrayOfFloat[0] = f7;
    arrayOfFloat[1] = f8;
    android.support.v4.content.a.a(localPath2, localPointF, arrayOfFloat, 2);
    arrayOfFloat[0] = f9;
    arrayOfFloat[1] = f10;
    arrayOfFloat[2] = f11;
    arrayOfFloat[3] = f10;
    arrayOfFloat[4] = 21600.0F;
    arrayOfFloat[5] = f5;
    // Six values, three points: (f9,f10), (f11,f10) and the cut's upper end (21600,f5).
    android.support.v4.content.a.b(localPath2, localPointF, arrayOfFloat, 6);
    localPath2.transform(localMatrix);
    this.paths[1] = localPath2;
    this.fillModes[1] = 3;
    // The text box spans the full width and runs from the top down to f10. With 18900 it stops at
    // 19406.25 units, about 90% of the height.
    this.textRect.set((int)(0.0F * f1 + f3), (int)(0.0F * f2 + f4), (int)(21600.0F * f1 + f3), (int)(f2 * f10 + f4));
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
    // The default 18900 places the cut 2700 units in from the right and bottom edges.
    return 18900;
  }
  
  @Override
  public final int getPathCount()
  {
    return 2;
  }
  
  @Override
  protected final boolean isHalfTurnSnap()
  {
    return false;
  }
}
