/*
 * Builds one closed twelve-cornered cross outline: a horizontal band and a vertical band, each
 * spanning g0 to g1, that meet in the middle of a 21600-unit square. Like NotchedCornerShape, it
 * scales uniformly by the shorter side of rect and runs every coordinate through wrapAngle with
 * its own axis extent. textRect spans the full unit square through the same mapping.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class StarShape
    extends AngleAdjustedGeometry
{

  @Override
  protected boolean isHalfTurnSnap()
  {
    return true;
  }

  @Override
  protected void buildPaths()
  {
    final PointF pt = new PointF();
    final float[] data = new float[22];
    final Matrix m = new Matrix();
    // For a 300 by 150 rect, scaleRatio is 150/21600, so scaleWidth is 43200 and scaleHeight is
    // 21600 in unit terms.
    final float scaleRatio = Math.min(rect.width() / 21600.0F, rect.height() / 21600.0F);
    final float scaleWidth = rect.width() / scaleRatio;
    final float scaleHeight = rect.height() / scaleRatio;
    final float offsetX = rect.left;
    final float offsetY = rect.top;
    m.preScale(scaleRatio, scaleRatio);
    m.postTranslate(offsetX, offsetY);

    final float g0 = adjustValues[0];
    // With the default 5400, g1 is 16200, so each band covers 5400 to 16200.
    final float g1 = 21600 - g0;

    Path path = new Path();
    pt.set(0, 0);
    stroked[0] = true;
    data[0] = wrapAngle(g0, scaleWidth);
    data[1] = wrapAngle(0, scaleHeight);

    android.support.v4.content.a.a(path, pt, data);

    // The eleven pairs after the start (g0, 0) visit the left arm, then the bottom, right and top
    // arms. The inner corners are (g0, g0), (g0, g1), (g1, g1) and (g1, g0).
    data[0] = wrapAngle(g0, scaleWidth);
    data[1] = wrapAngle(g0, scaleHeight);
    data[2] = wrapAngle(0, scaleWidth);
    data[3] = wrapAngle(g0, scaleHeight);
    data[4] = wrapAngle(0, scaleWidth);
    data[5] = wrapAngle(g1, scaleHeight);
    data[6] = wrapAngle(g0, scaleWidth);
    data[7] = wrapAngle(g1, scaleHeight);
    data[8] = wrapAngle(g0, scaleWidth);
    data[9] = wrapAngle(21600, scaleHeight);
    data[10] = wrapAngle(g1, scaleWidth);
    data[11] = wrapAngle(21600, scaleHeight);
    data[12] = wrapAngle(g1, scaleWidth);
    data[13] = wrapAngle(g1, scaleHeight);
    data[14] = wrapAngle(21600, scaleWidth);
    data[15] = wrapAngle(g1, scaleHeight);
    data[16] = wrapAngle(21600, scaleWidth);
    data[17] = wrapAngle(g0, scaleHeight);
    data[18] = wrapAngle(g1, scaleWidth);
    data[19] = wrapAngle(g0, scaleHeight);
    data[20] = wrapAngle(g1, scaleWidth);
    data[21] = wrapAngle(0, scaleHeight);
    android.support.v4.content.a.a(path, pt, data, 22);

    path.close();
    path.transform(m);
    paths[0] = path;

    // The text box ignores g0 and uses the full 0 to 21600 range on both axes, scaled by
    // scaleRatio, offset and truncated to int.
    textRect.set((int) (wrapAngle(0, scaleWidth) * scaleRatio + offsetX),
        (int) (wrapAngle(0, scaleHeight) * scaleRatio + offsetY),
        (int) (wrapAngle(21600, scaleWidth) * scaleRatio + offsetX),
        (int) (wrapAngle(21600, scaleHeight) * scaleRatio + offsetY));
  }

  @Override
  public int getPathCount()
  {
    return 1;
  }

  @Override
  public int getAdjustCount()
  {
    return 1;
  }

  @Override
  protected int getDefaultAdjust(int index)
  {
    // Only index 0 is valid, and any other index throws.
    switch (index)
    {
      case 0:
        return 5400;
      default:
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }
  }

}
