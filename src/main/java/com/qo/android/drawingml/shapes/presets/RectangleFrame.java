/*
 * Builds one closed path from fixed corner coordinates of a 21600-unit square, with no adjustment
 * values. The path is stretched onto rect, and all of rect is used as textRect.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class RectangleFrame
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
    final float[] data = new float[2];
    final Matrix m = new Matrix();
    final float scaleWidth = rect.width() / 21600.0F;
    final float scaleHeight = rect.height() / 21600.0F;
    final float offsetX = rect.left;
    final float offsetY = rect.top;
    // The scale is set before the translation, so x maps to x * scaleWidth + rect.left and 21600
    // lands on rect.right.
    m.preScale(scaleWidth, scaleHeight);
    m.postTranslate(offsetX, offsetY);

    Path path = new Path();
    pt.set(0, 0);
    stroked[0] = true;
    data[0] = 0;
    data[1] = 0;

    android.support.v4.content.a.a(path, pt, data);

    // Each later call gets one pair, so its count is 2.
    data[0] = 0;
    data[1] = 21600;
    android.support.v4.content.a.a(path, pt, data, 2);
    data[0] = 21600;
    data[1] = 0;
    android.support.v4.content.a.c(path, pt, data, 2);
    data[0] = 21600;
    data[1] = 0;
    android.support.v4.content.a.a(path, pt, data, 2);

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
    return 0;
  }

  @Override
  protected int getDefaultAdjust(int index)
  {
    // getAdjustCount is 0, so every index is out of range and throws with the index as its
    // message.
    throw new IndexOutOfBoundsException(Integer.toString(index));
  }

}
