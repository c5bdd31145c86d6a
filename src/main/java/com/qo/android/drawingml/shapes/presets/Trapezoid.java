/*
 * Builds one stroked, closed path in 21600-unit space. It starts at the top midpoint 10800,0,
 * passes the right and bottom midpoints to the j helper, and then the bottom-left and top-left
 * corners through the a helper before closing. No adjust values are read, so any getDefaultAdjust
 * index throws. textRect uses fixed positions in the box, scaled and offset like the path.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class Trapezoid extends AngleAdjustedGeometry {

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
    // Four floats, because the largest batch is two x,y pairs.
    float[] points = new float[4];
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
    x = 21600.0f;
    y = 10800.0f;
    points[0] = x;
    points[1] = y;
    x = 10800.0f;
    y = 21600.0f;
    points[2] = x;
    points[3] = y;
    android.support.v4.content.a.j(newPath, pivot, points, 4);
    // p:lnTo
    x = 0.0f;
    y = 21600.0f;
    points[0] = x;
    points[1] = y;
    x = 0.0f;
    y = 0.0f;
    points[2] = x;
    points[3] = y;
    // After 0,0 comes close(), which joins back to the start point 10800,0.
    android.support.v4.content.a.a(newPath, pivot, points, 4);
    newPath.close();
    newPath.transform(matrix);
    paths[0] = newPath;
    // set bounds
    textRect.set((int) ((0.0f * scaleX) + left), (int) ((3163 * scaleY) + top), (int) ((18437 * scaleX) + left), (int) ((18437 * scaleY) + top));
  }

  @Override
  protected final boolean isHalfTurnSnap() {
    return false;
  }
}
