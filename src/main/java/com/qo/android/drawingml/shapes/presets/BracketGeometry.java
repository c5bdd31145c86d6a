/*
 * Builds one closed path in a 21600 by 21600 unit square from two adjust values, adjustX and
 * adjustY, and maps it into rect with a Matrix. The outline starts at (21600, 6079) and runs
 * through points set by adjustX, adjustY and the constants 12427 and 12158. Its lower part uses
 * lowerY, the reflection of adjustY about 6079. textRect is the band between adjustY and lowerY,
 * from x 12427 to a right edge that grows with adjustY.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class BracketGeometry
  extends AngleAdjustedGeometry
{
  @Override
  protected final void buildPaths()
  {
    // Six entries because no call below passes a count above 6; each count matches the coords
    // entries filled just before the call.
    float[] coords = new float[6];
    Matrix matrix = new Matrix();
    // Shape coordinates live in a 21600 x 21600 space that is scaled into rect.
    float scaleX = rect.width() / 21600.0F;
    float scaleY = rect.height() / 21600.0F;
    float offsetX = rect.left;
    float offsetY = rect.top;
    matrix.preScale(scaleX, scaleY);
    matrix.postTranslate(offsetX, offsetY);
    float adjustX = adjustValues[0];
    float adjustY = adjustValues[1];
    // Because lowerY reflects adjustY about 6079, the text band is 12158 - 2 * adjustY high. The
    // default adjustY of 2700 gives lowerY 9458, and an adjustY of 6079 collapses the band to zero
    // height.
    float lowerY = 12158.0F - adjustY;
    // With the default adjustY of 2700, arcWidth is 6758 * 32768 / 32059, about 6907.46.
    float arcWidth = (0.0F + (12158.0F - adjustY) - adjustY) * 32768.0F / 32059.0F;
    // The right edge grows linearly from adjustX at adjustY 0 to 21600 at adjustY 6079. The
    // defaults give 5400 * 2700 / 6079 + 16200, about 18598.4.
    float textRight = (21600.0F - adjustX) * adjustY / 6079.0F + adjustX;
    Path path = new Path();
    PointF currentPoint = new PointF();
    currentPoint.set(0.0F, 0.0F);
    stroked[0] = true;
    coords[0] = 21600.0F;
    coords[1] = 6079.0F;
    android.support.v4.content.a.a(path, currentPoint, coords);
    coords[0] = adjustX;
    coords[1] = 0.0F;
    coords[2] = adjustX;
    coords[3] = adjustY;
    coords[4] = 12427.0F;
    coords[5] = adjustY;
    android.support.v4.content.a.a(path, currentPoint, coords, 6);
    coords[0] = 0.0F;
    coords[1] = 12158.0F;
    android.support.v4.content.a.j(path, currentPoint, coords, 2);
    coords[0] = 0.0F;
    coords[1] = 21600.0F;
    coords[2] = arcWidth;
    coords[3] = 21600.0F;
    coords[4] = arcWidth;
    coords[5] = 12158.0F;
    android.support.v4.content.a.a(path, currentPoint, coords, 6);
    coords[0] = 12427.0F;
    coords[1] = lowerY;
    android.support.v4.content.a.k(path, currentPoint, coords, 2);
    coords[0] = adjustX;
    coords[1] = lowerY;
    coords[2] = adjustX;
    coords[3] = 12158.0F;
    android.support.v4.content.a.a(path, currentPoint, coords, 4);
    path.close();
    path.transform(matrix);
    paths[0] = path;
    // Each edge is mapped with the Matrix's scale and offset and truncated by the int cast. With
    // the defaults the band runs from (12427, 2700) to about (18598, 9458) in units.
    textRect.set((int)(12427.0F * scaleX + offsetX), (int)(adjustY * scaleY + offsetY), (int)(textRight * scaleX + offsetX), (int)(lowerY * scaleY + offsetY));
  }
  
  @Override
  public final int getAdjustCount()
  {
    return 2;
  }
  
  @Override
  protected final int getDefaultAdjust(int index)
  {
    switch (index)
    {
    default: 
      throw new IndexOutOfBoundsException(Integer.toString(index));
    case 0: 
      // Defaults are 16200 for adjustX and 2700 for adjustY; any other index throws
      // IndexOutOfBoundsException with the index as its message.
      return 16200;
    case 1: 
      return 2700;
    }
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
