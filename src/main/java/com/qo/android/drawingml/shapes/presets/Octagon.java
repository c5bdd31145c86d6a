/*
 * Builds one stroked, closed eight-sided path from a single adjust value, default 2700, that sets
 * how far each corner point sits in from the box corners. Unlike the other shapes here, the matrix
 * scales both axes by the same factor min. Each coordinate first goes through wrapAngle with
 * scaleX or scaleY, the box size measured in those uniform units. The points alternate between the
 * a helper and the j or k helpers around the outline, and textRect reuses the same wrapAngle
 * values times min plus left and top.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class Octagon extends AngleAdjustedGeometry {

  @Override
  public final int getAdjustCount() {
    return 1;
  }

  @Override
  public final int getPathCount() {
    return 1;
  }

  @Override
  protected final int getDefaultAdjust(int index) {
    // Only index 0 is valid; any other index throws.
    if (index != 0) {
      throw new IndexOutOfBoundsException(Integer.toString(index));
    }
    return 2700;
  }

  @Override
  protected final void buildPaths() {
    PointF pivot = new PointF();
    float[] points = new float[2];
    Matrix matrix = new Matrix();

    // scale the shape to the bounds
    float min = Math.min(rect.width() / 21600f, rect.height() / 21600f);
    float scaleX = rect.width() / min;
    float scaleY = rect.height() / min;
    float left = rect.left;
    float top = rect.top;

    // A uniform scale keeps the aspect ratio, and the same min factor is applied by hand to
    // textRect below.
    matrix.preScale(min, min);
    matrix.postTranslate(left, top);

    float adjust;
    float farEdge;
    float ss;
    float textFar;
    float x;
    float y;
    adjust = adjustValues[0];
    farEdge = 21600f - adjust;
    // ss is 0.2929 of adjust; with the default 2700 it is about 790.8, which makes textFar about
    // 20809.2, while farEdge is 18900.
    ss = 2929f * adjust / 10000f;
    textFar = 21600f - ss;
    Path newPath = new Path();
    x = 0.0f;
    y = 0.0f;
    pivot.set(x, y);
    stroked[0] = true;
    // p:moveTo
    x = wrapAngle(adjust, scaleX);
    y = wrapAngle(0.0f, scaleY);
    points[0] = x;
    points[1] = y;
    android.support.v4.content.a.a(newPath, pivot, points);
    x = wrapAngle(0.0f, scaleX);
    y = wrapAngle(adjust, scaleY);
    points[0] = x;
    points[1] = y;
    android.support.v4.content.a.j(newPath, pivot, points, 2);
    // p:lnTo
    x = wrapAngle(0.0f, scaleX);
    y = wrapAngle(farEdge, scaleY);
    points[0] = x;
    points[1] = y;
    android.support.v4.content.a.a(newPath, pivot, points, 2);
    x = wrapAngle(adjust, scaleX);
    y = wrapAngle(21600f, scaleY);
    points[0] = x;
    points[1] = y;
    android.support.v4.content.a.k(newPath, pivot, points, 2);
    // p:lnTo
    x = wrapAngle(farEdge, scaleX);
    y = wrapAngle(21600f, scaleY);
    points[0] = x;
    points[1] = y;
    android.support.v4.content.a.a(newPath, pivot, points, 2);
    x = wrapAngle(21600f, scaleX);
    y = wrapAngle(farEdge, scaleY);
    points[0] = x;
    points[1] = y;
    android.support.v4.content.a.j(newPath, pivot, points, 2);
    // p:lnTo
    x = wrapAngle(21600f, scaleX);
    y = wrapAngle(adjust, scaleY);
    points[0] = x;
    points[1] = y;
    android.support.v4.content.a.a(newPath, pivot, points, 2);
    x = wrapAngle(farEdge, scaleX);
    y = wrapAngle(0.0f, scaleY);
    points[0] = x;
    points[1] = y;
    android.support.v4.content.a.k(newPath, pivot, points, 2);
    newPath.close();
    newPath.transform(matrix);
    // The eighth edge comes from close() and runs from farEdge,0 back to the start point adjust,0.
    paths[0] = newPath;
    // set bounds
    textRect.set((int) (wrapAngle(ss, scaleX) * min + left), (int) (wrapAngle(ss, scaleY) * min + top), (int) (wrapAngle(textFar, scaleX) * min + left), (int) (min * wrapAngle(textFar, scaleY) + top));
  }

  @Override
  protected final boolean isHalfTurnSnap() {
    return true;
  }
}
