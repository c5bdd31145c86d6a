/*
 * Builds two Android Path objects for a preset shape from fixed coordinates in a 21600 by 21600
 * unit square, and maps them into rect with one Matrix. buildPaths fills paths, stroked and
 * fillModes slot by slot, then sets textRect to the whole of rect. The other overrides report the
 * adjust and path counts and supply default adjust values. All outline coordinates are constants,
 * so the adjust values never change the outline; only rect moves and scales it.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class ArcGeometry
  extends AngleAdjustedGeometry
{
  @Override
  protected final void buildPaths()
  {
    float[] coords = new float[8];
    Matrix matrix = new Matrix();
    // Shape coordinates live in a 21600 x 21600 space that is scaled into rect.
    float scaleX = rect.width() / 21600.0F;
    float scaleY = rect.height() / 21600.0F;
    float offsetX = rect.left;
    float offsetY = rect.top;
    // Scaling with preScale and then translating with postTranslate maps a unit point to x *
    // scaleX + left. With rect left 10 and width 216, x 21600 lands at 226. Applying the
    // translation first would scale the offset as well.
    matrix.preScale(scaleX, scaleY);
    matrix.postTranslate(offsetX, offsetY);
    // Unused references to the adjust values.
    int[] firstAdjusts = adjustValues;
    int[] secondAdjusts = adjustValues;
    int[] thirdAdjusts = adjustValues;
    int[] fourthAdjusts = adjustValues;
    int[] fifthAdjusts = adjustValues;
    Path path = new Path();
    PointF currentPoint = new PointF();
    currentPoint.set(0.0F, 0.0F);
    stroked[0] = true;
    // The pairs (-21600, 0) and (21600, 43200) average to (0, 21600), the square's lower-left
    // corner. The count 8 passed below matches the eight entries filled.
    coords[0] = -21600.0F;
    coords[1] = 0.0F;
    coords[2] = 21600.0F;
    coords[3] = 43200.0F;
    coords[4] = 0.0F;
    coords[5] = 0.0F;
    coords[6] = 21600.0F;
    coords[7] = 21600.0F;
    android.support.v4.content.a.i(path, currentPoint, coords, 8);
    fillModes[0] = -1;
    path.transform(matrix);
    paths[0] = path;
    // The second path repeats the first path's eight coordinates, then adds (0, 21600) and is
    // closed, while the first path is left open.
    path = new Path();
    currentPoint = new PointF();
    currentPoint.set(0.0F, 0.0F);
    stroked[1] = true;
    coords[0] = -21600.0F;
    coords[1] = 0.0F;
    coords[2] = 21600.0F;
    coords[3] = 43200.0F;
    coords[4] = 0.0F;
    coords[5] = 0.0F;
    coords[6] = 21600.0F;
    coords[7] = 21600.0F;
    android.support.v4.content.a.i(path, currentPoint, coords, 8);
    coords[0] = 0.0F;
    coords[1] = 21600.0F;
    android.support.v4.content.a.a(path, currentPoint, coords, 2);
    stroked[1] = false;
    path.close();
    path.transform(matrix);
    paths[1] = path;
    textRect.set(rect);
  }
  
  @Override
  public final int getAdjustCount()
  {
    return 5;
  }
  
  @Override
  protected final int getDefaultAdjust(int index)
  {
    // Index 0 has a negative default, indexes 1 and 2 default to 0, and 3 and 4 default to 21600.
    // Any other index, negative included, throws IndexOutOfBoundsException with the index as its
    // message.
    switch (index)
    {
    default: 
      throw new IndexOutOfBoundsException(Integer.toString(index));
    case 0: 
      return -5898240;
    case 1: 
    case 2: 
      return 0;
    case 3: 
    case 4: 
      return 21600;
    }
  }
  
  @Override
  public final int getPathCount()
  {
    // Matches the two slots, paths[0] and paths[1], that buildPaths fills.
    return 2;
  }
  
  @Override
  protected final boolean isHalfTurnSnap()
  {
    return false;
  }
}
