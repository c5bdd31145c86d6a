/*
 * Builds ten Android paths in a 21600 by 21600 unit square from one adjust value, the inset, and
 * maps each path into rect with a shared Matrix. Path 0 is the full square and path 1 is the
 * square inset on every side. Paths 2 to 5 each start at an outer corner and add only the matching
 * inset corner. Paths 6 to 9 are laid out on a central span derived from the inset. Each path gets
 * its own Path and PointF, and its slots in paths, stroked and fillModes are written by index;
 * textRect becomes the inset square in rect's pixel space.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class BevelGeometry
  extends AngleAdjustedGeometry
{
  @Override
  protected final void buildPaths()
  {
    // Ten entries because the largest count passed below is 10. Giving a path more points needs a
    // larger array, or the writes overrun it.
    float[] coords = new float[10];
    Matrix matrix = new Matrix();
    // Shape coordinates live in a 21600 x 21600 space that is scaled into rect.
    float scaleX = rect.width() / 21600.0F;
    float scaleY = rect.height() / 21600.0F;
    float offsetX = rect.left;
    float offsetY = rect.top;
    matrix.preScale(scaleX, scaleY);
    matrix.postTranslate(offsetX, offsetY);
    float inset = adjustValues[0];
    // farInset mirrors inset about the centre, so inset and farInset bound the inner square; the
    // default inset of 1350 gives 20250.
    float farInset = 21600.0F - inset;
    // innerStart and innerEnd always sum to 21600, so the span is centred on 10800 and is 16200 -
    // 2 * inset wide. The default inset gives 4050 to 17550, a width of 13500. An inset above 8100
    // puts innerStart past innerEnd.
    float innerStart = 10800.0F + inset - 8100.0F;
    float innerEnd = farInset + 8100.0F - 10800.0F;
    // The fractions below pick points along the span. With the default inset they come to 5737.5
    // (1/8), 8268.75 (5/16), 13331.25 (11/16), 15862.5 (7/8), 12487.5 (5/8) and 14175 (3/4).
    float innerOneEighth = innerStart + (innerEnd - innerStart) * 1.0F / 8.0F;
    float innerFiveSixteenths = innerStart + (innerEnd - innerStart) * 5.0F / 16.0F;
    float innerElevenSixteenths = innerStart + (innerEnd - innerStart) * 11.0F / 16.0F;
    float innerSevenEighths = innerStart + (innerEnd - innerStart) * 7.0F / 8.0F;
    float innerFiveEighths = innerStart + (innerEnd - innerStart) * 5.0F / 8.0F;
    float innerThreeQuarters = innerStart + (innerEnd - innerStart) * 3.0F / 4.0F;
    Path path = new Path();
    PointF currentPoint = new PointF();
    currentPoint.set(0.0F, 0.0F);
    stroked[0] = true;
    coords[0] = 0.0F;
    coords[1] = 0.0F;
    android.support.v4.content.a.a(path, currentPoint, coords);
    coords[0] = 0.0F;
    coords[1] = 21600.0F;
    android.support.v4.content.a.a(path, currentPoint, coords, 2);
    coords[0] = 21600.0F;
    coords[1] = 0.0F;
    android.support.v4.content.a.c(path, currentPoint, coords, 2);
    coords[0] = 21600.0F;
    coords[1] = 0.0F;
    android.support.v4.content.a.a(path, currentPoint, coords, 2);
    path.close();
    path.transform(matrix);
    paths[0] = path;
    fillModes[0] = 0;
    path = new Path();
    currentPoint = new PointF();
    currentPoint.set(0.0F, 0.0F);
    stroked[1] = true;
    // Path 1 visits (inset, inset), (inset, farInset), (farInset, farInset) and (farInset, inset),
    // then closes, giving the inner square.
    coords[0] = inset;
    coords[1] = inset;
    android.support.v4.content.a.a(path, currentPoint, coords);
    fillModes[1] = -1;
    coords[0] = inset;
    coords[1] = farInset;
    coords[2] = farInset;
    coords[3] = farInset;
    coords[4] = farInset;
    coords[5] = inset;
    android.support.v4.content.a.a(path, currentPoint, coords, 6);
    path.close();
    path.transform(matrix);
    paths[1] = path;
    fillModes[1] = 0;
    path = new Path();
    currentPoint = new PointF();
    currentPoint.set(0.0F, 0.0F);
    stroked[2] = true;
    // Paths 2 to 5 stay open. They start at the top-left, bottom-left, bottom-right and top-right
    // outer corners in turn, each followed only by the inset corner beside it.
    coords[0] = 0.0F;
    coords[1] = 0.0F;
    android.support.v4.content.a.a(path, currentPoint, coords);
    fillModes[2] = -1;
    coords[0] = inset;
    coords[1] = inset;
    android.support.v4.content.a.a(path, currentPoint, coords, 2);
    path.transform(matrix);
    paths[2] = path;
    fillModes[2] = 0;
    path = new Path();
    currentPoint = new PointF();
    currentPoint.set(0.0F, 0.0F);
    stroked[3] = true;
    coords[0] = 0.0F;
    coords[1] = 21600.0F;
    android.support.v4.content.a.a(path, currentPoint, coords);
    fillModes[3] = -1;
    coords[0] = inset;
    coords[1] = farInset;
    android.support.v4.content.a.a(path, currentPoint, coords, 2);
    path.transform(matrix);
    paths[3] = path;
    fillModes[3] = 0;
    path = new Path();
    currentPoint = new PointF();
    currentPoint.set(0.0F, 0.0F);
    stroked[4] = true;
    coords[0] = 21600.0F;
    coords[1] = 21600.0F;
    android.support.v4.content.a.a(path, currentPoint, coords);
    fillModes[4] = -1;
    coords[0] = farInset;
    coords[1] = farInset;
    android.support.v4.content.a.a(path, currentPoint, coords, 2);
    path.transform(matrix);
    paths[4] = path;
    fillModes[4] = 0;
    path = new Path();
    currentPoint = new PointF();
    currentPoint.set(0.0F, 0.0F);
    stroked[5] = true;
    coords[0] = 21600.0F;
    coords[1] = 0.0F;
    android.support.v4.content.a.a(path, currentPoint, coords);
    fillModes[5] = -1;
    coords[0] = farInset;
    coords[1] = inset;
    android.support.v4.content.a.a(path, currentPoint, coords, 2);
    path.transform(matrix);
    paths[5] = path;
    fillModes[5] = 0;
    path = new Path();
    currentPoint = new PointF();
    currentPoint.set(0.0F, 0.0F);
    stroked[6] = true;
    // Path 6 starts at (innerStart, 5/16) and goes to (innerStart, 11/16), (5/16, 11/16), (5/8,
    // innerEnd), (5/8, innerStart) and (5/16, 5/16). It then closes back to its start, which is
    // six points in all.
    coords[0] = innerStart;
    coords[1] = innerFiveSixteenths;
    android.support.v4.content.a.a(path, currentPoint, coords);
    coords[0] = innerStart;
    coords[1] = innerElevenSixteenths;
    coords[2] = innerFiveSixteenths;
    coords[3] = innerElevenSixteenths;
    coords[4] = innerFiveEighths;
    coords[5] = innerEnd;
    coords[6] = innerFiveEighths;
    coords[7] = innerStart;
    coords[8] = innerFiveSixteenths;
    coords[9] = innerFiveSixteenths;
    android.support.v4.content.a.a(path, currentPoint, coords, 10);
    path.close();
    path.transform(matrix);
    paths[6] = path;
    fillModes[6] = 3;
    path = new Path();
    currentPoint = new PointF();
    currentPoint.set(0.0F, 0.0F);
    stroked[7] = true;
    // Paths 7 to 9 stay open. Each pairs a point on the 3/4 column with one on innerEnd, at
    // heights 5/16 to 1/8, 10800 to 10800, and 11/16 to 7/8. Because the span is centred on 10800,
    // paths 7 and 9 mirror each other about the centre line.
    coords[0] = innerThreeQuarters;
    coords[1] = innerFiveSixteenths;
    android.support.v4.content.a.a(path, currentPoint, coords);
    fillModes[7] = -1;
    coords[0] = innerEnd;
    coords[1] = innerOneEighth;
    android.support.v4.content.a.a(path, currentPoint, coords, 2);
    path.transform(matrix);
    paths[7] = path;
    fillModes[7] = 0;
    path = new Path();
    currentPoint = new PointF();
    currentPoint.set(0.0F, 0.0F);
    stroked[8] = true;
    coords[0] = innerThreeQuarters;
    coords[1] = 10800.0F;
    android.support.v4.content.a.a(path, currentPoint, coords);
    fillModes[8] = -1;
    coords[0] = innerEnd;
    coords[1] = 10800.0F;
    android.support.v4.content.a.a(path, currentPoint, coords, 2);
    path.transform(matrix);
    paths[8] = path;
    fillModes[8] = 0;
    path = new Path();
    currentPoint = new PointF();
    currentPoint.set(0.0F, 0.0F);
    stroked[9] = true;
    coords[0] = innerThreeQuarters;
    coords[1] = innerElevenSixteenths;
    android.support.v4.content.a.a(path, currentPoint, coords);
    fillModes[9] = -1;
    coords[0] = innerEnd;
    coords[1] = innerSevenEighths;
    android.support.v4.content.a.a(path, currentPoint, coords, 2);
    path.transform(matrix);
    paths[9] = path;
    fillModes[9] = 0;
    // The inner square is mapped by hand with the same scale and offset the Matrix uses, then cast
    // to int, which truncates toward zero. With rect left 10, width 216 and the default inset, the
    // left edge becomes 10 + 13.5 = 23.5, stored as 23.
    textRect.set((int)(inset * scaleX + offsetX), (int)(inset * scaleY + offsetY), (int)(farInset * scaleX + offsetX), (int)(farInset * scaleY + offsetY));
  }
  
  @Override
  public final int getAdjustCount()
  {
    return 1;
  }
  
  @Override
  protected final int getDefaultAdjust(int index)
  {
    // Only index 0 exists, with a default inset of 1350; any other index throws
    // IndexOutOfBoundsException with the index as its message.
    if (index == 0) {
      return 1350;
    }
    throw new IndexOutOfBoundsException(Integer.toString(index));
  }
  
  @Override
  public final int getPathCount()
  {
    // Matches paths[0] through paths[9] filled by buildPaths.
    return 10;
  }
  
  @Override
  protected final boolean isHalfTurnSnap()
  {
    return false;
  }
}
