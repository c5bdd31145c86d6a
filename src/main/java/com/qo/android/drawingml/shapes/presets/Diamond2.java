/*
 * Builds one stroked, closed path in 21600-unit space. It starts at the top midpoint 10800,0 and
 * then passes the left, bottom, right and top midpoints, 8 floats, to the j helper in a single
 * call. The result is mapped onto rect by the scale-then-translate matrix. No adjust values are
 * read, so every getDefaultAdjust index throws. textRect covers 3163 to 18437 on both axes.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class Diamond2 extends AngleAdjustedGeometry {

  @Override
  public final int getAdjustCount() {
    return 0;
  }

  @Override
  public final int getPathCount() {
    return 1;
  }

  @Override
  protected final int getDefaultAdjust(int index) {
    throw new IndexOutOfBoundsException(Integer.toString(index));
  }

  @Override
  protected final void buildPaths() {
    PointF pivot = new PointF();
    // Eight floats, because all four midpoints go out in one batch.
    float[] points = new float[8];
    Matrix matrix = new Matrix();

    // scale the shape to the bounds
    float scaleX = rect.width() / 21600f;
    float scaleY = rect.height() / 21600f;
    float left = rect.left;
    float top = rect.top;

    matrix.preScale(scaleX, scaleY);
    matrix.postTranslate(left, top);

    Path newPath = new Path();
    float x;
    float y;
    x = 0.0f;
    y = 0.0f;
    pivot.set(x, y);
    stroked[0] = true;
    // p:moveTo
    x = 10800.0f;
    y = 0.0f;
    points[0] = x;
    points[1] = y;
    android.support.v4.content.a.a(newPath, pivot, points);
    x = 0.0f;
    y = 10800.0f;
    points[0] = x;
    points[1] = y;
    x = 10800.0f;
    y = 21600.0f;
    points[2] = x;
    points[3] = y;
    x = 21600.0f;
    y = 10800.0f;
    points[4] = x;
    points[5] = y;
    x = 10800.0f;
    y = 0.0f;
    points[6] = x;
    points[7] = y;
    // The batch ends at 10800,0, the same point the path started from.
    android.support.v4.content.a.j(newPath, pivot, points, 8);
    newPath.close();
    newPath.transform(matrix);
    paths[0] = newPath;
    // set bounds
    textRect.set((int) ((3163 * scaleX) + left), (int) ((3163 * scaleY) + top), (int) ((18437 * scaleX) + left), (int) ((18437 * scaleY) + top));
  }

  @Override
  protected final boolean isHalfTurnSnap() {
    return false;
  }
}
