/*
 * Builds one closed outline from two adjustment values in a 21600-unit square. Each corner is
 * bridged between points 3600 in from it, and each edge carries a computed pair that either
 * repeats an edge point or moves out to (adj0, adj1). The same derived values as in
 * MultiCornerFrame pick the split points and the B pairs. The path is stretched onto rect, and
 * textRect is inset by a fixed margin.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class QuarterRingShape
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
    // Eight floats hold at most one group of four pairs, and the array is refilled before each
    // call.
    final float[] data = new float[8];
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

    // adj0 below 10800 puts the x split points at 3600 and 9000, otherwise at 12600 and 18000;
    // adj1 picks the y split points the same way.
    final float gd1 = (r1 > 0) ? 3600 : 12600;
    final float gd2 = (r1 > 0) ? 9000 : 18000;
    final float gd3 = (r2 > 0) ? 3600 : 12600;
    final float gd4 = (r2 > 0) ? 9000 : 18000;

    // With the defaults 1350 and 25920, g3 = -4320, wd2 = -5670 and b2ac = -24570, so (xB2, yB2)
    // becomes (1350, 25920) while the other three B pairs repeat a neighbouring edge point.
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
    data[0] = 3600;
    data[1] = 0;

    android.support.v4.content.a.a(path, pt, data);

    // From here the calls alternate: one corner pair 3600 in from a corner goes to j or k, then a
    // group of four pairs along one edge, ending 18000 along it, goes to a.
    data[0] = 0;
    data[1] = 3600;
    android.support.v4.content.a.j(path, pt, data, 2);
    data[0] = 0;
    data[1] = gd3;
    data[2] = xB1;
    data[3] = yB1;
    data[4] = 0;
    data[5] = gd4;
    data[6] = 0;
    data[7] = 18000;
    android.support.v4.content.a.a(path, pt, data, 8);
    data[0] = 3600;
    data[1] = 21600;
    android.support.v4.content.a.k(path, pt, data, 2);

    data[0] = gd1;
    data[1] = 21600;
    data[2] = xB2;
    data[3] = yB2;
    data[4] = gd2;
    data[5] = 21600;
    data[6] = 18000;
    data[7] = 21600;
    android.support.v4.content.a.a(path, pt, data, 8);
    data[0] = 21600;
    data[1] = 18000;
    android.support.v4.content.a.j(path, pt, data, 2);

    data[0] = 21600;
    data[1] = gd4;
    data[2] = xB3;
    data[3] = yB3;
    data[4] = 21600;
    data[5] = gd3;
    data[6] = 21600;
    data[7] = 3600;
    android.support.v4.content.a.a(path, pt, data, 8);
    data[0] = 18000;
    data[1] = 0;
    android.support.v4.content.a.k(path, pt, data, 2);

    data[0] = gd2;
    data[1] = 0;
    data[2] = xB4;
    data[3] = yB4;
    data[4] = gd1;
    data[5] = 0;
    // Only three pairs are passed here; data[6] and data[7] still hold 21600 and 3600 from the
    // previous group, outside the count of 6.
    android.support.v4.content.a.a(path, pt, data, 6);

    path.close();
    path.transform(m);
    paths[0] = path;
    // The inset is 791 on every side, since 21600 - 20809 = 791. It is mapped the same way as the
    // matrix and truncated to int.
    textRect.set((int) (791 * scaleWidth + offsetX), (int) (791 * scaleHeight + offsetY),
        (int) (20809 * scaleWidth + offsetX), (int) (20809 * scaleHeight + offsetY));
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
    // The defaults match MultiCornerFrame's, 1350 and 25920.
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
