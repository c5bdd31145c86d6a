/*
 * Builds one closed outline from three adjustment values. Coordinates are worked out in a
 * 21600-by-21600 unit square and handed in x,y pairs to the calls on path, which is then mapped
 * onto rect by a scale-and-translate matrix. The pairs have fourfold rotational symmetry, and
 * textRect is set from the same derived values through the same mapping.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class BentConnector
    extends AngleAdjustedGeometry
{

  @Override
  protected boolean isHalfTurnSnap()
  {
    return false;
  }

  @Override
  protected void buildPaths()
  {
    final PointF pt = new PointF();
    final float[] data = new float[46];
    final Matrix m = new Matrix();
    final float scaleWidth = rect.width() / 21600.0F;
    final float scaleHeight = rect.height() / 21600.0F;
    final float offsetX = rect.left;
    final float offsetY = rect.top;
    // The scale is set before the translation, so a unit point maps to x * scaleWidth + rect.left;
    // with rect.left 10 and a width of 216, 10800 lands at 118.
    m.preScale(scaleWidth, scaleHeight);
    m.postTranslate(offsetX, offsetY);

    final float gd0 = adjustValues[0];
    final float gd1 = adjustValues[1];
    final float gd2 = adjustValues[2];

    final float gd3 = 21600 - gd0;
    final float gd4 = 21600 - gd1;
    final float gd5 =
        21600 - gd2;
    // With the defaults 6480, 8640 and 4320, gd6 = (-2160 * 4320) / (-4320) = 2160 and gd7 =
    // 19440.
    final float gd6 = ((0 + gd1 - 10800) * gd2) / (0 + gd0 - 10800);

    final float gd7 = 21600 - gd6;

    Path path = new Path();
    pt.set(0, 0);
    stroked[0] = true;
    data[0] = 10800;
    data[1] = 0;

    android.support.v4.content.a.a(path, pt, data);

    // The 23 pairs include the other three edge midpoints, and each group of six is the previous
    // group turned a quarter, (x, y) to (y, 21600 - x), so (gd0, gd2) becomes (gd2, gd3).
    data[0] = gd0;
    data[1] = gd2;
    data[2] = gd1;
    data[3] = gd2;
    data[4] = gd1;
    data[5] = gd1;
    data[6] = gd2;
    data[7] = gd1;
    data[8] = gd2;
    data[9] = gd0;
    data[10] = 0;
    data[11] = 10800;
    data[12] = gd2;
    data[13] = gd3;
    data[14] = gd2;
    data[15] = gd4;
    data[16] = gd1;
    data[17] = gd4;
    data[18] = gd1;
    data[19] = gd5;
    data[20] = gd0;
    data[21] = gd5;
    data[22] = 10800;
    data[23] = 21600;
    data[24] = gd3;
    data[25] = gd5;
    data[26] = gd4;
    data[27] = gd5;
    data[28] = gd4;
    data[29] = gd4;
    data[30] = gd5;
    data[31] = gd4;
    data[32] = gd5;
    data[33] = gd3;
    data[34] = 21600;
    data[35] = 10800;
    data[36] = gd5;
    data[37] = gd0;
    data[38] = gd5;
    data[39] = gd1;
    data[40] = gd4;
    data[41] = gd1;
    data[42] = gd4;
    data[43] = gd2;
    data[44] = gd3;
    data[45] = gd2;
    android.support.v4.content.a.a(path, pt, data, 46);

    path.close();
    path.transform(m);
    paths[0] = path;
    // Uses the same mapping as the matrix, truncated to int; with the defaults the box runs from
    // 2160 to 19440 across and from 8640 to 12960 down in unit space.
    textRect.set((int) (gd6 * scaleWidth + offsetX), (int) (gd1 * scaleHeight
        + offsetY), (int) (gd7 * scaleWidth + offsetX),
        (int) (gd4 * scaleHeight + offsetY));
  }

  @Override
  public int getPathCount()
  {
    return 1;
  }

  @Override
  public int getAdjustCount()
  {
    return 3;
  }

  @Override
  protected int getDefaultAdjust(int index)
  {
    // Indexes 0 to 2 match getAdjustCount, and any other index throws with the index as its
    // message.
    switch (index)
    {
      case 0:
        return 6480;
      case 1:
        return 8640;
      case 2:
        return 4320;
      default:
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }
  }

}
