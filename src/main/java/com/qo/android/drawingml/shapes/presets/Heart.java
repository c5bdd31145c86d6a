/*
 * Builds one stroked, closed path in 21600-unit space starting at 17955,0. From there it passes
 * four batches of three x,y pairs, alternating between the d and b helpers. Two more steps follow
 * through the c and a helpers before the path is closed and mapped onto rect. The second d batch
 * and the c step carry negative values, which lie outside the 0..21600 box, while every b batch
 * stays inside it. No adjust values are read, so every getDefaultAdjust index throws.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class Heart extends AngleAdjustedGeometry {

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
    // Six floats match the three-pair batches, which are the largest passed here.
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
    x = 17955.0f;
    y = 0.0f;
    points[0] = x;
    points[1] = y;
    android.support.v4.content.a.a(newPath, pivot, points);
    // p:cubicBezTo
    x = 862.0f;
    y = 282.0f;
    points[0] = x;
    points[1] = y;
    x = 1877.0f;
    y = 1410.0f;
    points[2] = x;
    points[3] = y;
    x = 2477.0f;
    y = 3045.0f;
    points[4] = x;
    points[5] = y;
    android.support.v4.content.a.d(newPath, pivot, points, 6);
    x = 21035.0f;
    y = 5357.0f;
    points[0] = x;
    points[1] = y;
    x = 21372.0f;
    y = 7895.0f;
    points[2] = x;
    points[3] = y;
    x = 21597.0f;
    y = 10827.0f;
    points[4] = x;
    points[5] = y;
    // This batch ends at 21597,10827, the same y as the 0,10827 point used near the end.
    android.support.v4.content.a.b(newPath, pivot, points, 6);
    x = -225.0f;
    y = 2763.0f;
    points[0] = x;
    points[1] = y;
    x = -562.0f;
    y = 5300.0f;
    points[2] = x;
    points[3] = y;
    x = -1165.0f;
    y = 7613.0f;
    points[4] = x;
    points[5] = y;
    android.support.v4.content.a.d(newPath, pivot, points, 6);
    x = 19832.0f;
    y = 20132.0f;
    points[0] = x;
    points[1] = y;
    x = 18817.0f;
    y = 21260.0f;
    points[2] = x;
    points[3] = y;
    x = 17955.0f;
    y = 21597.0f;
    points[4] = x;
    points[5] = y;
    // This batch ends at 17955,21597, the same x as the start point 17955,0.
    android.support.v4.content.a.b(newPath, pivot, points, 6);
    // p:lnTo
    x = -14388.0f;
    // -14388 equals 3567 - 17955, the difference between the two x values that also bound the text
    // box.
    y = 0.0f;
    points[0] = x;
    points[1] = y;
    android.support.v4.content.a.c(newPath, pivot, points, 2);
    // p:lnTo
    x = 0.0f;
    y = 10827.0f;
    points[0] = x;
    points[1] = y;
    x = 3567.0f;
    y = 0.0f;
    points[2] = x;
    points[3] = y;
    // Ends at 3567,0 before close(), so the final edge runs from there back to the start point
    // 17955,0.
    android.support.v4.content.a.a(newPath, pivot, points, 4);
    newPath.close();
    newPath.transform(matrix);
    paths[0] = newPath;
    // set bounds
    textRect.set((int) ((3567 * scaleX) + left), (int) ((0.0f * scaleY) + top), (int) ((17955 * scaleX) + left), (int) ((21600f * scaleY) + top));
  }

  @Override
  protected final boolean isHalfTurnSnap() {
    return false;
  }
}
