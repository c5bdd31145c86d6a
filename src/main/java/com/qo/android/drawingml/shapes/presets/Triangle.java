/*
 * Builds one stroked, closed path in 21600-unit space. After the start point it passes the
 * bottom-left, top-right and top-left corners in that order, then closes back to the bottom-right
 * start. No adjust values are read, so any index passed to getDefaultAdjust throws. textRect is
 * the centred middle half of the box.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class Triangle extends AngleAdjustedGeometry {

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
    // Six floats hold the three corner pairs passed in one call.
    float[] points = new float[6];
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
    x = 21600.0f;
    y = 21600.0f;
    points[0] = x;
    points[1] = y;
    android.support.v4.content.a.a(newPath, pivot, points);
    // p:lnTo
    x = 0.0f;
    y = 21600.0f;
    points[0] = x;
    points[1] = y;
    x = 21600.0f;
    y = 0.0f;
    points[2] = x;
    points[3] = y;
    x = 0.0f;
    y = 0.0f;
    points[4] = x;
    points[5] = y;
    android.support.v4.content.a.a(newPath, pivot, points, 6);
    newPath.close();
    newPath.transform(matrix);
    paths[0] = newPath;
    // set bounds
    textRect.set((int) ((5400 * scaleX) + left), (int) ((5400 * scaleY) + top), (int) ((16200 * scaleX) + left), (int) ((16200 * scaleY) + top));
  }

  @Override
  protected final boolean isHalfTurnSnap() {
    return false;
  }
}
