/*
 * Builds one closed seven-point outline in a 21600 by 21600 unit square from two adjust values and
 * maps it into rect with a Matrix. The outline is symmetric about y 10800. adjustY and its mirror,
 * 21600 - adjustY, bound a band that reaches the left edge, and the last vertex is (21600, 10800).
 * textRect covers that band from a computed left edge to the right side.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class TrapezoidGeometry
  extends AngleAdjustedGeometry
{
  @Override
  protected final void buildPaths()
  {
    float[] coords = new float[12];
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
    float mirroredY = 21600.0F - adjustY;
    // textLeft falls linearly from adjustX at adjustY 0 to 0 at adjustY 10800. The defaults 16200
    // and 5400 give 16200 - 8100 = 8100.
    float textLeft = 0.0F + adjustX - adjustX * adjustY / 10800.0F;
    Path path = new Path();
    PointF currentPoint = new PointF();
    currentPoint.set(0.0F, 0.0F);
    stroked[0] = true;
    // The vertices run (adjustX, 0), (adjustX, adjustY), (0, adjustY), (0, mirroredY), (adjustX,
    // mirroredY), (adjustX, 21600) and (21600, 10800), then close back to the start.
    coords[0] = adjustX;
    coords[1] = 0.0F;
    android.support.v4.content.a.a(path, currentPoint, coords);
    coords[0] = adjustX;
    coords[1] = adjustY;
    coords[2] = 0.0F;
    coords[3] = adjustY;
    coords[4] = 0.0F;
    coords[5] = mirroredY;
    coords[6] = adjustX;
    coords[7] = mirroredY;
    coords[8] = adjustX;
    coords[9] = 21600.0F;
    coords[10] = 21600.0F;
    coords[11] = 10800.0F;
    android.support.v4.content.a.a(path, currentPoint, coords, 12);
    path.close();
    path.transform(matrix);
    paths[0] = path;
    // Edges are mapped with the Matrix's scale and offset and truncated by the int cast. With the
    // defaults the box runs from (8100, 5400) to (21600, 16200) in units.
    textRect.set((int)(textLeft * scaleX + offsetX), (int)(adjustY * scaleY + offsetY), (int)(21600.0F * scaleX + offsetX), (int)(mirroredY * scaleY + offsetY));
  }
  
  @Override
  public final int getAdjustCount()
  {
    return 2;
  }
  
  @Override
  protected final int getDefaultAdjust(int index)
  {
    // Defaults are 16200 for adjustX and 5400 for adjustY; any other index throws
    // IndexOutOfBoundsException with the index as its message.
    switch (index)
    {
    default: 
      throw new IndexOutOfBoundsException(Integer.toString(index));
    case 0: 
      return 16200;
    case 1: 
      return 5400;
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
