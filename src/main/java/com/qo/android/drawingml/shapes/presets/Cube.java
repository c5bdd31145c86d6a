/*
 * Builds five stroked paths for a box-like figure from three adjust values, all in 21600-unit
 * space. Path 0 is the closed outer outline, paths 1 and 2 trace the left and right inner
 * sections, and paths 3 and 4 are vertical segments at x = u1 and x = rightEdge. Every derived
 * coordinate is computed once up front and shared by the paths, so changing one formula moves
 * several paths together. Each path goes through the same scale-then-translate matrix. textRect
 * spans u1 to rightEdge across and outerTopY to u2 down.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class Cube extends AngleAdjustedGeometry {

  @Override
  public final int getAdjustCount() {
    return 3;
  }

  @Override
  public final int getPathCount() {
    return 5;
  }

  @Override
  protected final int getDefaultAdjust(int index) {
    // Defaults are in 21600 units: index 0 feeds u1, 1 feeds u2 and 2 feeds u3; any other index
    // throws.
    int result;
    switch (index) {
      case 0:
        result = 5400;
        break;
      case 1:
        result = 16200;
        break;
      case 2:
        result = 2700;
        break;
      default:
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }
    return result;
  }

  @Override
  protected final void buildPaths() {
    PointF pivot = new PointF();
    // 24 floats hold the largest batch, which is twelve x,y pairs passed in one call.
    float[] points = new float[24];
    Matrix matrix = new Matrix();

    // scale the shape to the bounds
    float scaleX = rect.width() / 21600f;
    float scaleY = rect.height() / 21600f;
    float left = rect.left;
    float top = rect.top;

    matrix.preScale(scaleX, scaleY);
    matrix.postTranslate(left, top);

    float u1;
    float u2;
    float u3;
    float radiusY;
    float arcHeight;
    float bottomY;
    float topArcBottomY;
    float topArcMidY;
    float bodyHeight;
    float innerLeft;
    float innerRight;
    float rightEdge;
    float outerTopY;
    float outerBottomY;
    float sideBottomY;
    float innerOffset;
    float innerTopY;
    float outerLowY;
    float innerBottomY;
    float lowerArcTopY;
    float lowerArcBottomY;
    float innerArcBottomY;
    float upperArcTopY;
    float upperArcBottomY;
    float sideY;
    float x;
    float y;
    u1 = adjustValues[0];
    u2 = adjustValues[1];
    u3 = adjustValues[2];
    // With the default u3 = 2700 this is 30573 * 2700 / 4096, about 20153.1, so arcHeight is about
    // 40306.2 and bottomY is about 21600 + 20153.1 - 2700 = 39053.1.
    radiusY = 30573f * u3 / 4096f;
    arcHeight = 2f * radiusY;
    bottomY = 21600f + radiusY - u3;
    topArcBottomY = radiusY + u2;
    topArcMidY = u2 / 2f + radiusY;
    // With the default u2 = 16200 and bottomY about 39053.1, bodyHeight is about 22853.1.
    bodyHeight = 0f + bottomY - u2;
    // With the defaults, innerLeft = 8100, innerRight = 13500 and rightEdge = 16200, so the inner
    // and outer verticals mirror each other about x = 10800.
    innerLeft = 2700f + u1;
    innerRight = 21600f - innerLeft;
    rightEdge = 21600f - u1;
    // ellipseY gets each edge's distance from the centre x 10800, so outer and inner edges get
    // their own offsets.
    outerTopY = 0f + radiusY - ellipseY(10800f - u1, 21600f, radiusY);
    outerBottomY = outerTopY + bodyHeight - radiusY;
    sideBottomY = u3 + bodyHeight - radiusY;
    innerOffset = ellipseY(10800f - innerLeft, 21600f, radiusY);
    innerTopY = radiusY + u2 - innerOffset;
    outerLowY = outerTopY + u2;
    innerBottomY = 0f + bottomY - innerOffset;
    // With the defaults, lowerArcTopY = 18900 and lowerArcBottomY is about 20153.1 + 39053.1 =
    // 59206.2, well beyond the 21600 box.
    lowerArcTopY = 21600f - u3;
    lowerArcBottomY = radiusY + bottomY;
    innerArcBottomY = lowerArcBottomY + radiusY - bodyHeight;
    upperArcTopY = lowerArcTopY + radiusY - topArcBottomY;
    upperArcBottomY = radiusY + lowerArcBottomY - topArcBottomY;
    // With the defaults this is about 39053.1 + 1470.5 - 28253.1 = 12270.5, the y used for the
    // steps at x = 18900 and x = 2700.
    sideY = bottomY + 2391f * radiusY / 32768f - topArcMidY;
    // evaluated, result not used
    Math.max(u3 + (0f + bodyHeight - topArcMidY) * 2f / 3f, 675f);
    Path newPath = new Path();
    x = 0.0f;
    y = 0.0f;
    pivot.set(x, y);
    stroked[0] = true;
    // The first 24-float batch is four groups of three pairs, and each group starts with the fixed
    // x values -10800 and 32400 before the group's own point.
    x = -10800.0f;
    y = upperArcTopY;
    points[0] = x;
    points[1] = y;
    x = 32400.0f;
    y = upperArcBottomY;
    points[2] = x;
    points[3] = y;
    x = 0.0f;
    y = sideBottomY;
    points[4] = x;
    points[5] = y;
    x = u1;
    y = outerBottomY;
    points[6] = x;
    points[7] = y;
    x = -10800.0f;
    y = 0.0f;
    points[8] = x;
    points[9] = y;
    x = 32400.0f;
    y = arcHeight;
    points[10] = x;
    points[11] = y;
    x = u1;
    y = outerTopY;
    points[12] = x;
    points[13] = y;
    x = rightEdge;
    y = outerTopY;
    points[14] = x;
    points[15] = y;
    x = -10800.0f;
    y = upperArcTopY;
    points[16] = x;
    points[17] = y;
    x = 32400.0f;
    y = upperArcBottomY;
    points[18] = x;
    points[19] = y;
    x = rightEdge;
    y = outerBottomY;
    points[20] = x;
    points[21] = y;
    x = 21600.0f;
    y = sideBottomY;
    points[22] = x;
    points[23] = y;
    android.support.v4.content.a.i(newPath, pivot, points, 24);
    // p:lnTo
    x = 18900.0f;
    y = sideY;
    points[0] = x;
    points[1] = y;
    x = 21600.0f;
    y = 21600.0f;
    points[2] = x;
    points[3] = y;
    // Four floats, two pairs: the point at 18900,sideY and then the bottom-right corner
    // 21600,21600.
    android.support.v4.content.a.a(newPath, pivot, points, 4);
    x = -10800.0f;
    y = lowerArcTopY;
    points[0] = x;
    points[1] = y;
    x = 32400.0f;
    y = lowerArcBottomY;
    points[2] = x;
    points[3] = y;
    x = 21600.0f;
    y = 21600.0f;
    points[4] = x;
    points[5] = y;
    x = innerRight;
    y = innerBottomY;
    points[6] = x;
    points[7] = y;
    x = -10800.0f;
    y = u2;
    points[8] = x;
    points[9] = y;
    x = 32400.0f;
    y = innerArcBottomY;
    points[10] = x;
    points[11] = y;
    x = innerRight;
    y = innerTopY;
    points[12] = x;
    points[13] = y;
    x = innerLeft;
    y = innerTopY;
    points[14] = x;
    points[15] = y;
    x = -10800.0f;
    y = lowerArcTopY;
    points[16] = x;
    points[17] = y;
    x = 32400.0f;
    y = lowerArcBottomY;
    points[18] = x;
    points[19] = y;
    x = innerLeft;
    y = innerBottomY;
    points[20] = x;
    points[21] = y;
    x = 0.0f;
    y = 21600.0f;
    points[22] = x;
    points[23] = y;
    // The second 24-float batch repeats the group layout using the inner coordinates and the lower
    // arc values, and it ends at the bottom-left corner 0,21600.
    android.support.v4.content.a.f(newPath, pivot, points, 24);
    // p:lnTo
    x = 2700.0f;
    y = sideY;
    points[0] = x;
    points[1] = y;
    // The last step returns to x = 2700 at sideY before close(), which mirrors the 18900 step on
    // the right.
    android.support.v4.content.a.a(newPath, pivot, points, 2);
    newPath.close();
    newPath.transform(matrix);
    paths[0] = newPath;
    Path newPath1 = new Path();
    x = 0.0f;
    y = 0.0f;
    pivot.set(x, y);
    stroked[1] = true;
    x = -10800.0f;
    y = u2;
    points[0] = x;
    points[1] = y;
    x = 32400.0f;
    y = innerArcBottomY;
    points[2] = x;
    points[3] = y;
    x = innerLeft;
    y = innerTopY;
    points[4] = x;
    points[5] = y;
    x = u1;
    y = outerLowY;
    points[6] = x;
    points[7] = y;
    android.support.v4.content.a.g(newPath1, pivot, points, 8);
    // fillModes is set to -1 for paths 1 through 4 but never for path 0, so path 0 keeps whatever
    // value it already holds.
    fillModes[1] = -1;
    // p:lnTo
    x = innerLeft;
    y = innerBottomY;
    points[0] = x;
    points[1] = y;
    // No close() call, so this path stays open and ends at innerLeft, innerBottomY.
    android.support.v4.content.a.a(newPath1, pivot, points, 2);
    newPath1.transform(matrix);
    paths[1] = newPath1;
    Path newPath2 = new Path();
    x = 0.0f;
    y = 0.0f;
    pivot.set(x, y);
    stroked[2] = true;
    x = -10800.0f;
    y = u2;
    points[0] = x;
    points[1] = y;
    x = 32400.0f;
    y = innerArcBottomY;
    points[2] = x;
    points[3] = y;
    x = innerRight;
    y = innerTopY;
    points[4] = x;
    points[5] = y;
    x = rightEdge;
    y = outerLowY;
    points[6] = x;
    points[7] = y;
    // This mirrors path 1 using innerRight and rightEdge, and it goes through the i helper instead
    // of g.
    android.support.v4.content.a.i(newPath2, pivot, points, 8);
    fillModes[2] = -1;
    // p:lnTo
    x = innerRight;
    y = innerBottomY;
    points[0] = x;
    points[1] = y;
    android.support.v4.content.a.a(newPath2, pivot, points, 2);
    newPath2.transform(matrix);
    paths[2] = newPath2;
    Path newPath3 = new Path();
    x = 0.0f;
    y = 0.0f;
    pivot.set(x, y);
    stroked[3] = true;
    // p:moveTo
    x = u1;
    y = outerBottomY;
    points[0] = x;
    points[1] = y;
    // Paths 3 and 4 are single segments from outerBottomY to outerLowY, at x = u1 and x =
    // rightEdge respectively.
    android.support.v4.content.a.a(newPath3, pivot, points);
    fillModes[3] = -1;
    // p:lnTo
    x = u1;
    y = outerLowY;
    points[0] = x;
    points[1] = y;
    android.support.v4.content.a.a(newPath3, pivot, points, 2);
    newPath3.transform(matrix);
    paths[3] = newPath3;
    Path newPath4 = new Path();
    x = 0.0f;
    y = 0.0f;
    pivot.set(x, y);
    stroked[4] = true;
    // p:moveTo
    x = rightEdge;
    y = outerBottomY;
    points[0] = x;
    points[1] = y;
    android.support.v4.content.a.a(newPath4, pivot, points);
    fillModes[4] = -1;
    // p:lnTo
    x = rightEdge;
    y = outerLowY;
    points[0] = x;
    points[1] = y;
    android.support.v4.content.a.a(newPath4, pivot, points, 2);
    newPath4.transform(matrix);
    paths[4] = newPath4;
    // set bounds
    textRect.set((int) ((u1 * scaleX) + left), (int) ((outerTopY * scaleY) + top), (int) ((rightEdge * scaleX) + left), (int) ((u2 * scaleY) + top));
  }

  @Override
  protected final boolean isHalfTurnSnap() {
    return false;
  }
}
