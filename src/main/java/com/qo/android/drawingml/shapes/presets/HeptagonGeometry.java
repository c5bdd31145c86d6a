/*
 * Builds one closed nine-point outline in a 21600 by 21600 unit square from three adjust values
 * and maps it into rect with a Matrix. startX, stemX and barY place the corners directly, while
 * stepX and stepY are derived from startX and stemX. textRect spans x 0 to stemX and y stepY to
 * the bottom edge.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class HeptagonGeometry
  extends AngleAdjustedGeometry
{
  @Override
  protected final void buildPaths()
  {
    float[] coords = new float[16];
    Matrix matrix = new Matrix();
    // Shape coordinates live in a 21600 x 21600 space that is scaled into rect.
    float scaleX = rect.width() / 21600.0F;
    float scaleY = rect.height() / 21600.0F;
    float offsetX = rect.left;
    float offsetY = rect.top;
    matrix.preScale(scaleX, scaleY);
    matrix.postTranslate(offsetX, offsetY);
    float startX = adjustValues[0];
    float stemX = adjustValues[1];
    float barY = adjustValues[2];
    // With the defaults 9257 and 18514, stepX is 21600 + 9257 - 18514 = 12343, and stepY is 21600
    // * 12343 / 18514, about 14400.4. A stemX of 0 makes the float division give an infinity or
    // NaN rather than throw.
    float stepX = 21600.0F + startX - stemX;
    float stepY = 21600.0F * stepX / stemX;
    Path path = new Path();
    PointF currentPoint = new PointF();
    currentPoint.set(0.0F, 0.0F);
    stroked[0] = true;
    // The start point sits halfway between startX and 21600 horizontally; the default startX gives
    // 15428.5.
    coords[0] = startX / 2.0F + 10800.0F;
    coords[1] = 0.0F;
    android.support.v4.content.a.a(path, currentPoint, coords);
    coords[0] = startX;
    coords[1] = barY;
    coords[2] = stepX;
    coords[3] = barY;
    coords[4] = stepX;
    coords[5] = stepY;
    coords[6] = 0.0F;
    coords[7] = stepY;
    coords[8] = 0.0F;
    coords[9] = 21600.0F;
    coords[10] = stemX;
    coords[11] = 21600.0F;
    coords[12] = stemX;
    coords[13] = barY;
    coords[14] = 21600.0F;
    coords[15] = barY;
    // The count 16 covers the eight points after the start point, which together with the start
    // give nine vertices before the close.
    android.support.v4.content.a.a(path, currentPoint, coords, 16);
    path.close();
    path.transform(matrix);
    paths[0] = path;
    // The int cast truncates each mapped edge; with the defaults the box runs from (0, about
    // 14400) to (18514, 21600) in units.
    textRect.set((int)(0.0F * scaleX + offsetX), (int)(stepY * scaleY + offsetY), (int)(stemX * scaleX + offsetX), (int)(21600.0F * scaleY + offsetY));
  }
  
  @Override
  public final int getAdjustCount()
  {
    return 3;
  }
  
  @Override
  protected final int getDefaultAdjust(int index)
  {
    // Defaults are 9257, 18514 (twice the first) and 7200. Any other index throws
    // IndexOutOfBoundsException with the index as its message.
    if (index == 0) {
      return 9257;
    }
    if (index == 1) {
      return 18514;
    }
    if (index == 2) {
      return 7200;
    }
    throw new IndexOutOfBoundsException(Integer.toString(index));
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
