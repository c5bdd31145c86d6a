/*
 * Builds one closed outline with no adjust values from fixed coordinates in a 21600-unit square,
 * scaled separately along x and y to fill the bounds. After the start point, point data goes to
 * the helpers in five calls: 30 values to b, 4 to a, 6 to d, 18 to b and 6 to d. close() then ends
 * the path. The scratch array is sized for the largest of these counts. The text box is the fixed
 * region (5037,2277)-(16557,13677).
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

/**
 * Preset shape whose points are given in a 21600 x 21600 coordinate space.
 */
public final class WaveRibbon
  extends AngleAdjustedGeometry
{
  @Override
  protected final void buildPaths()
  {
    PointF localPointF = new PointF();
    // The first b call needs all thirty slots. Passing more values than this would fail on the
    // array writes with ArrayIndexOutOfBoundsException, before the helper is reached.
    float[] arrayOfFloat = new float[30];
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
    arrayOfFloat[0] = 10860.0F;
    arrayOfFloat[1] = 2187.0F;
    android.support.v4.content.a.a(localPath, localPointF, arrayOfFloat);
    // Fifteen points read in pairs. x runs from 10451 down to 0 and back to 575, while y falls
    // from 1746 to 0 and climbs to 7597.
    arrayOfFloat[0] = 10451.0F;
    arrayOfFloat[1] = 1746.0F;
    arrayOfFloat[2] = 9529.0F;
    arrayOfFloat[3] = 1018.0F;
    arrayOfFloat[4] = 9015.0F;
    arrayOfFloat[5] = 730.0F;
    arrayOfFloat[6] = 7865.0F;
    arrayOfFloat[7] = 152.0F;
    arrayOfFloat[8] = 6685.0F;
    arrayOfFloat[9] = 0.0F;
    arrayOfFloat[10] = 5415.0F;
    arrayOfFloat[11] = 0.0F;
    arrayOfFloat[12] = 4175.0F;
    arrayOfFloat[13] = 152.0F;
    arrayOfFloat[14] = 2995.0F;
    arrayOfFloat[15] = 575.0F;
    arrayOfFloat[16] = 1967.0F;
    arrayOfFloat[17] = 1305.0F;
    arrayOfFloat[18] = 1150.0F;
    arrayOfFloat[19] = 2187.0F;
    arrayOfFloat[20] = 575.0F;
    arrayOfFloat[21] = 3222.0F;
    arrayOfFloat[22] = 242.0F;
    arrayOfFloat[23] = 4220.0F;
    arrayOfFloat[24] = 0.0F;
    arrayOfFloat[25] = 5410.0F;
    arrayOfFloat[26] = 242.0F;
    arrayOfFloat[27] = 6560.0F;
    arrayOfFloat[28] = 575.0F;
    arrayOfFloat[29] = 7597.0F;
    android.support.v4.content.a.b(localPath, localPointF, arrayOfFloat, 30);
    // Two points: (10860,21600) on the bottom edge, then (20995,7597).
    arrayOfFloat[0] = 10860.0F;
    arrayOfFloat[1] = 21600.0F;
    arrayOfFloat[2] = 20995.0F;
    arrayOfFloat[3] = 7597.0F;
    android.support.v4.content.a.a(localPath, localPointF, arrayOfFloat, 4);
    // Both d calls receive negative values; every other coordinate in this file lies within 0 to
    // 21600.
    arrayOfFloat[0] = 485.0F;
    arrayOfFloat[1] = -1037.0F;
    arrayOfFloat[2] = 605.0F;
    arrayOfFloat[3] = -2187.0F;
    arrayOfFloat[4] = 485.0F;
    arrayOfFloat[5] = -3377.0F;
    android.support.v4.content.a.d(localPath, localPointF, arrayOfFloat, 6);
    // Nine points, with x falling from 21115 to 12705 while y drops to 0 and rises to 730. Slots
    // 18 to 29 still hold values from the first b call, and the count 18 matches only the slots
    // refilled here.
    arrayOfFloat[0] = 21115.0F;
    arrayOfFloat[1] = 3222.0F;
    arrayOfFloat[2] = 20420.0F;
    arrayOfFloat[3] = 2187.0F;
    arrayOfFloat[4] = 19632.0F;
    arrayOfFloat[5] = 1305.0F;
    arrayOfFloat[6] = 18575.0F;
    arrayOfFloat[7] = 575.0F;
    arrayOfFloat[8] = 17425.0F;
    arrayOfFloat[9] = 152.0F;
    arrayOfFloat[10] = 16275.0F;
    arrayOfFloat[11] = 0.0F;
    arrayOfFloat[12] = 15005.0F;
    arrayOfFloat[13] = 0.0F;
    arrayOfFloat[14] = 13735.0F;
    arrayOfFloat[15] = 152.0F;
    arrayOfFloat[16] = 12705.0F;
    arrayOfFloat[17] = 730.0F;
    android.support.v4.content.a.b(localPath, localPointF, arrayOfFloat, 18);
    arrayOfFloat[0] = -529.0F;
    arrayOfFloat[1] = 288.0F;
    arrayOfFloat[2] = -1451.0F;
    arrayOfFloat[3] = 1016.0F;
    arrayOfFloat[4] = -1845.0F;
    arrayOfFloat[5] = 1457.0F;
    android.support.v4.content.a.d(localPath, localPointF, arrayOfFloat, 6);
    localPath.close();
    localPath.transform(localMatrix);
    this.paths[0] = localPath;
    // The text box is 11520 units wide and 11400 high, both fixed. On a 21600 x 21600 rect at the
    // origin it is (5037,2277)-(16557,13677) in pixels.
    this.textRect.set((int)(5037.0F * f1 + f3), (int)(2277.0F * f2 + f4), (int)(16557.0F * f1 + f3), (int)(13677.0F * f2 + f4));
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
