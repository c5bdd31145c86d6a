/*
 * Builds one closed outline of four arms that meet in the middle of a 21600-unit square, each arm
 * reaching an edge midpoint, from four adjustment values. Every coordinate is an adjustment, its
 * 21600 - v mirror, 0, 10800 or 21600. The path is then stretched onto rect with separate x and y
 * scales. textRect spans the centre square between gd0 and gd6 on both axes.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class CrossedArrows2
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
    final float[] data = new float[62];
    final Matrix m = new Matrix();
    final float scaleWidth = rect.width() / 21600.0F;
    final float scaleHeight = rect.height() / 21600.0F;
    final float offsetX = rect.left;
    final float offsetY = rect.top;
    m.preScale(scaleWidth, scaleHeight);
    m.postTranslate(offsetX, offsetY);

    final float gd0 = adjustValues[0];
    final float gd1 = adjustValues[1];
    final float gd2 = adjustValues[2];
    final float gd3 = adjustValues[3];

    // These are mirrored counterparts; with the defaults 5400, 8100, 2700 and 9450 they give gd4 =
    // 13500, gd5 = 12150, gd6 = 16200 and gd7 = 18900.
    final float gd4 = 21600 - gd1;
    final float gd5 = 21600 - gd3;
    final float gd6 = 21600 - gd0;
    final float gd7 =
        21600 - gd2;

    Path path = new Path();
    pt.set(0, 0);
    stroked[0] = true;
    // The start pair (gd0, gd0) is the inner corner where the top arm and the left arm meet.
    data[0] = gd0;
    data[1] = gd0;
    android.support.v4.content.a.a(path, pt, data);
    // Each arm takes eight pairs: gd3 and gd5 bound the narrow part, gd1 and gd4 bound the wide
    // part at depth gd2 from the edge, and the tip sits on the edge midpoint. The next arm is the
    // same set turned a quarter, (x, y) to (21600 - y, x), so (gd3, gd0) becomes (gd6, gd3).
    data[0] = gd3;
    data[1] = gd0;
    data[2] = gd3;
    data[3] = gd2;
    data[4] = gd1;
    data[5] = gd2;
    data[6] = 10800;
    data[7] = 0;
    data[8] = gd4;
    data[9] = gd2;
    data[10] = gd5;
    data[11] = gd2;
    data[12] = gd5;
    data[13] = gd0;
    data[14] = gd6;
    data[15] = gd0;
    data[16] = gd6;
    data[17] = gd3;
    data[18] = gd7;
    data[19] = gd3;
    data[20] = gd7;
    data[21] = gd1;
    data[22] = 21600;
    data[23] = 10800;
    data[24] = gd7;
    data[25] = gd4;
    data[26] = gd7;
    data[27] = gd5;
    data[28] = gd6;
    data[29] = gd5;
    data[30] = gd6;
    data[31] = gd6;
    data[32] = gd5;
    data[33] = gd6;
    data[34] = gd5;
    data[35] = gd7;
    data[36] = gd4;
    data[37] = gd7;
    data[38] = 10800;
    data[39] = 21600;
    data[40] = gd1;
    data[41] = gd7;
    data[42] = gd3;
    data[43] = gd7;
    data[44] = gd3;
    data[45] = gd6;
    data[46] = gd0;
    data[47] = gd6;
    data[48] = gd0;
    data[49] = gd5;
    data[50] = gd2;
    data[51] = gd5;
    data[52] = gd2;
    data[53] = gd4;
    data[54] = 0;
    data[55] = 10800;
    data[56] = gd2;
    data[57] = gd1;
    data[58] = gd2;
    data[59] = gd3;
    data[60] = gd0;
    data[61] = gd3;
    // Only seven pairs go to the last arm, and its side back to (gd0, gd0) is not listed. The
    // count of 62 covers all 31 pairs.
    android.support.v4.content.a.a(path, pt, data, 62);

    path.close();
    path.transform(m);
    paths[0] = path;
    textRect.set((int) (gd0 * scaleWidth + offsetX), (int) (gd0 * scaleHeight
        + offsetY), (int) (gd6 * scaleWidth + offsetX),
        (int) (gd6 * scaleHeight + offsetY));
  }

  @Override
  public int getPathCount()
  {
    return 1;
  }

  @Override
  public int getAdjustCount()
  {
    return 4;
  }

  @Override
  protected int getDefaultAdjust(int index)
  {
    // Indexes 0 to 3 match getAdjustCount of 4, and any other index throws.
    switch (index)
    {
      case 0:
        return 5400;
      case 1:
        return 8100;
      case 2:
        return 2700;
      case 3:
        return 9450;
      default:
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }
  }
}
