/*
 * Builds one closed outline through eight points, two near each corner of a 21600-unit square and
 * each gdAdj in from that corner along an edge. The square is scaled uniformly by the shorter side
 * of rect, and every coordinate goes through wrapAngle with the extent of its own axis. textRect
 * uses fixed insets through the same mapping.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class NotchedCornerShape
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
    final float[] data = new float[2];
    final Matrix m = new Matrix();
    // The scale is uniform: the shorter side spans 21600 units and the longer side is measured in
    // the same units. For a 200 by 100 rect, scaleRatio is 100/21600, scaleWidth is 43200 and
    // scaleHeight is 21600.
    final float scaleRatio = Math.min(rect.width() / 21600.0F, rect.height() / 21600.0F);
    final float scaleWidth = rect.width() / scaleRatio;
    final float scaleHeight = rect.height() / scaleRatio;
    final float offsetX = rect.left;
    final float offsetY = rect.top;
    m.preScale(scaleRatio, scaleRatio);
    m.postTranslate(offsetX, offsetY);

    final float gdAdj = adjustValues[0];
    // With the default 3600, gdAdjNot is 18000.
    final float gdAdjNot = 21600 - gdAdj;

    Path path = new Path();
    pt.set(0, 0);
    stroked[0] = true;
    // Each x is passed to wrapAngle with scaleWidth and each y with scaleHeight, so both axes
    // follow the same rule.
    data[0] = wrapAngle(gdAdj, scaleWidth);
    data[1] = wrapAngle(0, scaleHeight);

    android.support.v4.content.a.a(path, pt, data);

    // data holds one pair per call. Pairs given to k and j lie on the edge after a corner from the
    // previous pair, and pairs given to a stay on the same edge as the previous pair.
    data[0] = wrapAngle(0, scaleWidth);
    data[1] = wrapAngle(gdAdj, scaleHeight);
    android.support.v4.content.a.k(path, pt, data, 2);

    data[0] = wrapAngle(0, scaleWidth);
    data[1] = wrapAngle(gdAdjNot, scaleHeight);
    android.support.v4.content.a.a(path, pt, data, 2);

    data[0] = wrapAngle(gdAdj, scaleWidth);
    data[1] = wrapAngle(21600, scaleHeight);
    android.support.v4.content.a.j(path, pt, data, 2);

    data[0] = wrapAngle(gdAdjNot, scaleWidth);
    data[1] = wrapAngle(21600, scaleHeight);
    android.support.v4.content.a.a(path, pt, data, 2);

    data[0] = wrapAngle(21600, scaleWidth);
    data[1] = wrapAngle(gdAdjNot, scaleHeight);
    android.support.v4.content.a.k(path, pt, data, 2);

    data[0] = wrapAngle(21600, scaleWidth);
    data[1] = wrapAngle(gdAdj, scaleHeight);
    android.support.v4.content.a.a(path, pt, data, 2);

    data[0] = wrapAngle(gdAdjNot, scaleWidth);
    data[1] = wrapAngle(0, scaleHeight);
    android.support.v4.content.a.j(path, pt, data, 2);

    path.close();
    path.transform(m);
    paths[0] = path;

    // The insets are fixed at 1800 across and 1350 down on each side, since 21600 - 19800 = 1800
    // and 21600 - 20250 = 1350. They go through the same wrapAngle and scaleRatio mapping as the
    // outline and are truncated to int.
    textRect.set((int) (wrapAngle(1800, scaleWidth) * scaleRatio + offsetX),
        (int) (wrapAngle(1350, scaleHeight) * scaleRatio + offsetY),
        (int) (wrapAngle(19800, scaleWidth) * scaleRatio + offsetX),
        (int) (wrapAngle(20250, scaleHeight) * scaleRatio + offsetY));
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
    // Only index 0 is valid.
    switch (index)
    {
      case 0:
        return 3600;
      default:
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }
  }

}
