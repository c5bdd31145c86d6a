/*
 * Builds one closed outline from two adjustment values in a 21600-unit square. The outline runs
 * along all four edges, and on each edge one computed pair either repeats a neighbouring edge
 * point or moves out to (adj0, adj1), depending on the signs of a few derived values. The result
 * is stretched onto rect, and all of rect is used as textRect.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class MultiCornerFrame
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
    final float[] data = new float[30];
    final Matrix m = new Matrix();
    final float scaleWidth = rect.width() / 21600.0F;
    final float scaleHeight = rect.height() / 21600.0F;
    final float offsetX = rect.left;
    final float offsetY = rect.top;
    m.preScale(scaleWidth, scaleHeight);
    m.postTranslate(offsetX, offsetY);

    // calculate formulas
    // Formulas
    final float adj0 = adjustValues[0];
    final float adj1 = adjustValues[1];

    final float r1 = 10800 - adj0;
    final float r2 = 10800 - adj1;
    final float b2ac = (0 + adj0) - adj1;
    final float wd2 = (r1 + r2);

    final float g2 = 21600 - adj0;
    final float g3 = 21600 - adj1;

    // The split points along the edges depend only on which side of 10800 each adjustment lies:
    // adj0 below 10800 gives x split points of 3600 and 9000, otherwise 12600 and 18000, and adj1
    // picks the y pair in the same way.
    final float gd1 = (r1 > 0) ? 3600 : 12600;
    final float gd2 = (r1 > 0) ? 9000 : 18000;
    final float gd3 = (r2 > 0) ? 3600 : 12600;
    final float gd4 = (r2 > 0) ? 9000 : 18000;

    // Each B pair matches the pair next to it in the list, so it adds no new position, unless all
    // of its sign tests fail; then it becomes (adj0, adj1). With the defaults 1350 and 25920, g3 =
    // -4320, wd2 = -5670 and b2ac = -24570, so B2 becomes (1350, 25920) and the other three B
    // pairs fall back.
    float xB1 = (adj0 > 0) ? 0 : ((wd2 > 0) ? ((b2ac > 0) ? 0 : adj0) : 0);
    float yB1 = (adj0 > 0) ? gd3 : ((wd2 > 0) ? ((b2ac > 0) ? gd3 : adj1) : gd3);
    float xB2 = (g3 > 0) ? gd1 : ((wd2 > 0) ? gd1 : ((b2ac > 0) ? gd1 : adj0));
    float yB2 = (g3 > 0) ? 21600 : ((wd2 > 0) ? 21600 : ((b2ac > 0) ? 21600 : adj1));
    float xB3 = (g2 > 0) ? 21600 : ((wd2 > 0) ? 21600 : ((b2ac > 0) ? adj0 : 21600));
    float yB3 = (g2 > 0) ? gd3 : ((wd2 > 0) ? gd3 : ((b2ac > 0) ? adj1 : gd3));
    float xB4 = (adj1 > 0) ? gd1 : ((wd2 > 0) ? ((b2ac > 0) ? adj0 : gd1) : gd1);
    float yB4 = (adj1 > 0) ? 0 : ((wd2 > 0) ? ((b2ac > 0) ? adj1 : 0) : 0);
    
    Path path = new Path();
    pt.set(0, 0);
    stroked[0] = true;
    data[0] = 0;
    data[1] = 0;

    android.support.v4.content.a.a(path, pt, data);

    // The list goes down the left edge, along the bottom, up the right edge and back along the
    // top, with one B pair between the two split points on each edge.
    data[0] = 0;
    data[1] = gd3;
    data[2] = xB1;
    data[3] = yB1;
    data[4] = 0;
    data[5] = gd4;
    data[6] = 0;
    data[7] = 21600;
    data[8] = gd1;
    data[9] = 21600;
    data[10] = xB2;
    data[11] = yB2;
    data[12] = gd2;
    data[13] = 21600;
    data[14] = 21600;
    data[15] = 21600;
    data[16] = 21600;
    data[17] = gd4;
    data[18] = xB3;
    data[19] = yB3;
    data[20] = 21600;
    data[21] = gd3;
    data[22] = 21600;
    data[23] = 0;
    data[24] = gd2;
    data[25] = 0;
    data[26] = xB4;
    data[27] = yB4;
    data[28] = gd1;
    data[29] = 0;
    android.support.v4.content.a.a(path, pt, data, 30);

    path.close();
    path.transform(m);
    paths[0] = path;
    textRect.set(rect);
  }

  @Override
  public int getPathCount()
  {
    return 1;
  }

  @Override
  public int getAdjustCount()
  {
    return 2;
  }

  @Override
  protected int getDefaultAdjust(int index)
  {
    // Default adj1 is 25920, so with it r2 and g3 are negative and gd3 and gd4 take 12600 and
    // 18000.
    switch (index)
    {
      case 0:
        return 1350;
      case 1:
        return 25920;
      default:
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }
  }

}
