/*
 * Builds one stroked, closed path in 21600-unit space. It runs from the top midpoint down through
 * 0,8259 and 4200,21600, then hands 13200,0 to the c helper, then goes to 21600,8259 before
 * closing. No adjust values are used, so every index passed to getDefaultAdjust throws. The path
 * and textRect share the same scale and offset.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class Frame2 extends AngleAdjustedGeometry {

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
    // Four floats, because the largest batch here is two x,y pairs.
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
    // p:lnTo
    x = 0.0f;
    y = 8259.0f;
    points[0] = x;
    points[1] = y;
    x = 4200.0f;
    y = 21600.0f;
    points[2] = x;
    points[3] = y;
    android.support.v4.content.a.a(newPath, pivot, points, 4);
    // p:lnTo
    x = 13200.0f;
    y = 0.0f;
    points[0] = x;
    points[1] = y;
    // This step goes to the c helper rather than a, so how 13200,0 is placed depends on c and not
    // on the plain pairs around it.
    android.support.v4.content.a.c(newPath, pivot, points, 2);
    // p:lnTo
    x = 21600.0f;
    y = 8259.0f;
    points[0] = x;
    points[1] = y;
    android.support.v4.content.a.a(newPath, pivot, points, 2);
    newPath.close();
    newPath.transform(matrix);
    paths[0] = newPath;
    // set bounds
    textRect.set((int) ((4200 * scaleX) + left), (int) ((5077 * scaleY) + top), (int) ((17400 * scaleX) + left), (int) ((21600 * scaleY) + top));
  }

  @Override
  protected final boolean isHalfTurnSnap() {
    return false;
  }
}
