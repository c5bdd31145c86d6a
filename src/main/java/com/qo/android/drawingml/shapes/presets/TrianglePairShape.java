/*
 * Builds ten paths on a uniformly scaled 21600-unit grid fitted inside rect, and one adjust value,
 * the inset, sets every inner point; farInset mirrors it from the far edge. Path 0 lists the four
 * outer corners and path 1 the four inset corners, and both are closed. Paths 2 to 5 each pass one
 * outer corner and its matching inset corner and are left open. Paths 6 to 9 each list two outer
 * corners and two inset corners along one side and are closed, each with its own fill mode. Every
 * coordinate goes through wrapAngle with the unit width or height, every path is built in unit
 * space and mapped by one matrix, and textRect covers the inset corners.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

public final class TrianglePairShape extends com.qo.android.drawingml.shapes.AngleAdjustedGeometry
{

  public TrianglePairShape()
  {
  }

  @Override
  public final int getAdjustCount()
  {
    return 1;
  }

  @Override
  public final int getPathCount()
  {
    return 10;
  }

  @Override
  protected final void buildPaths()
  {
    PointF point = new PointF();
    float coords[] = new float[6];
    Matrix matrix = new Matrix();
    // The smaller ratio is used as a single scale so units stay square, and the longer side then
    // spans more than 21600 units. A 432 by 216 rect gives scale 0.01, unitWidth 43200 and
    // unitHeight 21600.
    float scale = Math.min((float)rect.width() / 21600F, (float)rect.height() / 21600F);
    float unitWidth = (float)rect.width() / scale;
    float unitHeight = (float)rect.height() / scale;
    float left = rect.left;
    float top = rect.top;
    matrix.preScale(scale, scale);
    matrix.postTranslate(left, top);

    float inset = adjustValues[0];
    // farInset mirrors the inset from the far edge, so the default 2700 gives 18900.
    float farInset = 21600F - inset;

    Path p = new Path();
    point.set(0.0F, 0.0F);
    // Slot n of stroked and fillModes belongs to paths[n], so the three must be set together.
    // getPathCount's 10 limits the slots to 0 through 9.
    stroked[0] = true;
    coords[0] = wrapAngle(0.0F, unitWidth);
    coords[1] = wrapAngle(0.0F, unitHeight);
    // Each path makes one three-argument call with its first point before any counted calls. The
    // later calls pass how many coords entries they filled, either 2 or 6.
    android.support.v4.content.a.a(p, point, coords);
    coords[0] = wrapAngle(0.0F, unitWidth);
    coords[1] = wrapAngle(21600F, unitHeight);
    android.support.v4.content.a.a(p, point, coords, 2);
    coords[0] = wrapAngle(21600F, unitWidth);
    coords[1] = wrapAngle(0.0F, unitHeight);
    android.support.v4.content.a.c(p, point, coords, 2);
    coords[0] = wrapAngle(21600F, unitWidth);
    coords[1] = wrapAngle(0.0F, unitHeight);
    android.support.v4.content.a.a(p, point, coords, 2);
    p.close();
    p.transform(matrix);
    paths[0] = p;
    // Paths 0 and 1 end with fill mode 0, while paths 6 to 9 use 4, 3, 2 and 1 in turn.
    fillModes[0] = 0;

    p = new Path();
    point.set(0.0F, 0.0F);
    stroked[1] = true;
    coords[0] = wrapAngle(inset, unitWidth);
    coords[1] = wrapAngle(inset, unitHeight);
    android.support.v4.content.a.a(p, point, coords);
    // fillModes[1] is set to -1 here and overwritten with 0 after paths[1] is stored, so 0 is the
    // value left when buildPaths returns. Paths 2 to 5 follow the same pattern.
    fillModes[1] = -1;
    coords[0] = wrapAngle(inset, unitWidth);
    coords[1] = wrapAngle(farInset, unitHeight);
    coords[2] = wrapAngle(farInset, unitWidth);
    coords[3] = wrapAngle(farInset, unitHeight);
    coords[4] = wrapAngle(farInset, unitWidth);
    coords[5] = wrapAngle(inset, unitHeight);
    // All six coords entries are filled, so the count of 6 carries three points: (inset,
    // farInset), (farInset, farInset) and (farInset, inset).
    android.support.v4.content.a.a(p, point, coords, 6);
    p.close();
    p.transform(matrix);
    paths[1] = p;
    fillModes[1] = 0;

    p = new Path();
    point.set(0.0F, 0.0F);
    stroked[2] = true;
    coords[0] = wrapAngle(0.0F, unitWidth);
    coords[1] = wrapAngle(0.0F, unitHeight);
    android.support.v4.content.a.a(p, point, coords);
    fillModes[2] = -1;
    coords[0] = wrapAngle(inset, unitWidth);
    coords[1] = wrapAngle(inset, unitHeight);
    android.support.v4.content.a.a(p, point, coords, 2);
    // There is no close call, so this path stays open from the outer corner (0,0) to the inset
    // corner (inset,inset). Paths 3 to 5 do the same for the other three corners.
    p.transform(matrix);
    paths[2] = p;
    fillModes[2] = 0;

    p = new Path();
    point.set(0.0F, 0.0F);
    stroked[3] = true;
    coords[0] = wrapAngle(0.0F, unitWidth);
    coords[1] = wrapAngle(21600F, unitHeight);
    android.support.v4.content.a.a(p, point, coords);
    fillModes[3] = -1;
    coords[0] = wrapAngle(inset, unitWidth);
    coords[1] = wrapAngle(farInset, unitHeight);
    android.support.v4.content.a.a(p, point, coords, 2);
    p.transform(matrix);
    paths[3] = p;
    fillModes[3] = 0;

    p = new Path();
    point.set(0.0F, 0.0F);
    stroked[4] = true;
    coords[0] = wrapAngle(21600F, unitWidth);
    coords[1] = wrapAngle(21600F, unitHeight);
    android.support.v4.content.a.a(p, point, coords);
    fillModes[4] = -1;
    coords[0] = wrapAngle(farInset, unitWidth);
    coords[1] = wrapAngle(farInset, unitHeight);
    android.support.v4.content.a.a(p, point, coords, 2);
    p.transform(matrix);
    paths[4] = p;
    fillModes[4] = 0;

    p = new Path();
    point.set(0.0F, 0.0F);
    stroked[5] = true;
    coords[0] = wrapAngle(21600F, unitWidth);
    coords[1] = wrapAngle(0.0F, unitHeight);
    android.support.v4.content.a.a(p, point, coords);
    fillModes[5] = -1;
    coords[0] = wrapAngle(farInset, unitWidth);
    coords[1] = wrapAngle(inset, unitHeight);
    android.support.v4.content.a.a(p, point, coords, 2);
    p.transform(matrix);
    paths[5] = p;
    fillModes[5] = 0;

    // Paths 6 to 9 are closed side panels, running between two outer corners through the two
    // matching inset corners. Path 6 lies along y = 21600, path 7 along x = 21600, path 8 along y
    // = 0 and path 9 along x = 0.
    p = new Path();
    point.set(0.0F, 0.0F);
    stroked[6] = true;
    coords[0] = wrapAngle(0.0F, unitWidth);
    coords[1] = wrapAngle(21600F, unitHeight);
    android.support.v4.content.a.a(p, point, coords);
    coords[0] = wrapAngle(0.0F, unitWidth);
    coords[1] = wrapAngle(21600F, unitHeight);
    android.support.v4.content.a.a(p, point, coords, 2);
    coords[0] = wrapAngle(inset, unitWidth);
    coords[1] = wrapAngle(farInset, unitHeight);
    android.support.v4.content.a.a(p, point, coords, 2);
    coords[0] = wrapAngle(farInset, unitWidth);
    coords[1] = wrapAngle(farInset, unitHeight);
    android.support.v4.content.a.a(p, point, coords, 2);
    coords[0] = wrapAngle(21600F, unitWidth);
    coords[1] = wrapAngle(21600F, unitHeight);
    android.support.v4.content.a.a(p, point, coords, 2);
    p.close();
    p.transform(matrix);
    paths[6] = p;
    fillModes[6] = 4;

    p = new Path();
    point.set(0.0F, 0.0F);
    stroked[7] = true;
    coords[0] = wrapAngle(21600F, unitWidth);
    coords[1] = wrapAngle(21600F, unitHeight);
    android.support.v4.content.a.a(p, point, coords);
    coords[0] = wrapAngle(farInset, unitWidth);
    coords[1] = wrapAngle(farInset, unitHeight);
    android.support.v4.content.a.a(p, point, coords, 2);
    coords[0] = wrapAngle(farInset, unitWidth);
    coords[1] = wrapAngle(inset, unitHeight);
    android.support.v4.content.a.a(p, point, coords, 2);
    coords[0] = wrapAngle(21600F, unitWidth);
    coords[1] = wrapAngle(0.0F, unitHeight);
    android.support.v4.content.a.a(p, point, coords, 2);
    p.close();
    p.transform(matrix);
    paths[7] = p;
    fillModes[7] = 3;

    p = new Path();
    point.set(0.0F, 0.0F);
    stroked[8] = true;
    coords[0] = wrapAngle(0.0F, unitWidth);
    coords[1] = wrapAngle(0.0F, unitHeight);
    android.support.v4.content.a.a(p, point, coords);
    coords[0] = wrapAngle(inset, unitWidth);
    coords[1] = wrapAngle(inset, unitHeight);
    android.support.v4.content.a.a(p, point, coords, 2);
    coords[0] = wrapAngle(farInset, unitWidth);
    coords[1] = wrapAngle(inset, unitHeight);
    android.support.v4.content.a.a(p, point, coords, 2);
    coords[0] = wrapAngle(21600F, unitWidth);
    coords[1] = wrapAngle(0.0F, unitHeight);
    android.support.v4.content.a.a(p, point, coords, 2);
    p.close();
    p.transform(matrix);
    paths[8] = p;
    fillModes[8] = 2;

    p = new Path();
    point.set(0.0F, 0.0F);
    stroked[9] = true;
    coords[0] = wrapAngle(0.0F, unitWidth);
    coords[1] = wrapAngle(0.0F, unitHeight);
    android.support.v4.content.a.a(p, point, coords);
    coords[0] = wrapAngle(inset, unitWidth);
    coords[1] = wrapAngle(inset, unitHeight);
    android.support.v4.content.a.a(p, point, coords, 2);
    coords[0] = wrapAngle(inset, unitWidth);
    coords[1] = wrapAngle(farInset, unitHeight);
    android.support.v4.content.a.a(p, point, coords, 2);
    coords[0] = wrapAngle(0.0F, unitWidth);
    coords[1] = wrapAngle(21600F, unitHeight);
    android.support.v4.content.a.a(p, point, coords, 2);
    p.close();
    p.transform(matrix);
    paths[9] = p;
    fillModes[9] = 1;

    // The text box uses the same wrapped inset and farInset values as path 1, but scales and
    // offsets them by hand instead of through the matrix.
    textRect.set(
      (int)(wrapAngle(inset, unitWidth) * scale + left),
      (int)(wrapAngle(inset, unitHeight) * scale + top),
      (int)(wrapAngle(farInset, unitWidth) * scale + left),
      (int)(scale * wrapAngle(farInset, unitHeight) + top));
  }

  @Override
  protected final int getDefaultAdjust(int i)
  {
    // Only index 0 exists, with a default of 2700. Any other index falls out of the switch and
    // throws.
    switch (i)
    {
      case 0:
        return 2700;
    }
    throw new IndexOutOfBoundsException(Integer.toString(i));
  }

  @Override
  protected final boolean isHalfTurnSnap()
  {
    return true;
  }

}
