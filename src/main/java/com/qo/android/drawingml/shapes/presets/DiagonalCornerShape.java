/*
 * Builds seven Android paths for a preset shape from one adjust value in a 21600-unit square.
 * buildPaths derives all coordinates from adjustValues[0] and fills slots 0 to 6 of the inherited
 * paths, stroked and fillModes arrays. It transforms each path onto rect with one matrix, then
 * sets textRect to the square inset by adj1. Paths 0 to 5 are fed the same values as in the other
 * two presets here; only path 6 differs.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class DiagonalCornerShape extends AngleAdjustedGeometry {

  @Override
  protected final void buildPaths() {
    final PointF p = new PointF();
    // Six floats suffice because the largest single call, for path 1, sets v[0] to v[5].
    final float[] v = new float[6];

    // the geometry is defined in a 21600 x 21600 coordinate space
    final Matrix m = new Matrix();
    final float scaleX = rect.width() / 21600.0F;
    final float scaleY = rect.height() / 21600.0F;
    final float startX = rect.left;
    final float startY = rect.top;
    // The matrix maps a unit value as x * scaleX + startX. For example, 21600 lands at rect.left +
    // rect.width().
    m.preScale(scaleX, scaleY);
    m.postTranslate(startX, startY);

    final float adj1 = adjustValues[0];

    // inset measured from the far edge
    final float ibr = 21600.0F - adj1;
    final float cx = 10800.0F;
    final float x_37 = cx + adj1 - 8100;
    // x_37 = adj1 + 2700 and x_39 = 18900 - adj1. At the default 1350 these are 4050 and 17550,
    // and when adj1 reaches 8100 both equal cx.
    final float x_39 = 8100 + ibr - cx;

    {
      final Path outline = new Path();
      p.set(0, 0);
      stroked[0] = true;
      v[0] = 0;
      v[1] = 0;
      android.support.v4.content.a.a(outline, p, v);
      v[0] = 0;
      v[1] = 21600;
      android.support.v4.content.a.a(outline, p, v, 2);
      v[0] = 21600;
      v[1] = 0;
      android.support.v4.content.a.c(outline, p, v, 2);
      v[0] = 21600;
      v[1] = 0;
      android.support.v4.content.a.a(outline, p, v, 2);
      outline.close();
      outline.transform(m);
      paths[0] = outline;
      fillModes[0] = Path.FillType.WINDING.ordinal();
    }


    {
      final Path outline = new Path();
      p.set(0, 0);
      stroked[1] = true;
      // Path 1 receives the inner square corners (adj1, adj1), (adj1, ibr), (ibr, ibr) and (ibr,
      // adj1), then is closed.
      v[0] = adj1;
      v[1] = adj1;
      android.support.v4.content.a.a(outline, p, v);
      fillModes[1] = -1;
      v[0] = adj1;
      v[1] = ibr;
      v[2] = ibr;
      v[3] = ibr;
      v[4] = ibr;
      v[5] = adj1;
      android.support.v4.content.a.a(outline, p, v, 6);
      outline.close();
      outline.transform(m);
      paths[1] = outline;
      fillModes[1] = Path.FillType.WINDING.ordinal();
    }


    {
      // Paths 2 to 5 each join an outer corner to the matching inner corner and are left open.
      // Only the corner values differ between them.
      final Path outline = new Path();
      p.set(0, 0);
      stroked[2] = true;
      v[0] = 0;
      v[1] = 0;
      android.support.v4.content.a.a(outline, p, v);
      fillModes[2] = -1;
      v[0] = adj1;
      v[1] = adj1;
      android.support.v4.content.a.a(outline, p, v, 2);
      outline.transform(m);
      paths[2] = outline;
      fillModes[2] = Path.FillType.WINDING.ordinal();
    }


    {
      final Path outline = new Path();
      p.set(0, 0);
      stroked[3] = true;
      v[0] = 0;
      v[1] = 21600;
      android.support.v4.content.a.a(outline, p, v);
      fillModes[3] = -1;
      v[0] = adj1;
      v[1] = ibr;
      android.support.v4.content.a.a(outline, p, v, 2);
      outline.transform(m);
      paths[3] = outline;
      fillModes[3] = Path.FillType.WINDING.ordinal();
    }


    {
      final Path outline = new Path();
      p.set(0, 0);
      stroked[4] = true;
      v[0] = 21600;
      v[1] = 21600;
      android.support.v4.content.a.a(outline, p, v);
      fillModes[4] = -1;
      v[0] = ibr;
      v[1] = ibr;
      android.support.v4.content.a.a(outline, p, v, 2);
      outline.transform(m);
      paths[4] = outline;
      fillModes[4] = Path.FillType.WINDING.ordinal();
    }


    {
      final Path outline = new Path();
      p.set(0, 0);
      stroked[5] = true;
      v[0] = 21600;
      v[1] = 0;
      android.support.v4.content.a.a(outline, p, v);
      fillModes[5] = -1;
      v[0] = ibr;
      v[1] = adj1;
      android.support.v4.content.a.a(outline, p, v, 2);
      outline.transform(m);
      paths[5] = outline;
      fillModes[5] = Path.FillType.WINDING.ordinal();
    }


    {
      final Path outline = new Path();
      p.set(0, 0);
      // Path 6 uses three points: (x_37, x_37), (x_39, cx) and (x_37, x_39). At the default these
      // are (4050, 4050), (17550, 10800) and (4050, 17550), symmetric about the horizontal line y
      // = cx. The path is closed before the transform.
      stroked[6] = true;
      v[0] = x_37;
      v[1] = x_37;
      android.support.v4.content.a.a(outline, p, v);
      v[0] = x_39;
      v[1] = cx;
      v[2] = x_37;
      v[3] = x_39;
      android.support.v4.content.a.a(outline, p, v, 4);
      outline.close();
      outline.transform(m);
      paths[6] = outline;
      fillModes[6] = Path.FillType.INVERSE_EVEN_ODD.ordinal();
    }

    // Same mapping as the matrix, but truncated to int. With scale 0.01, the inset 1350 gives 13
    // and 20250 gives 202.
    textRect.set((int) (adj1 * scaleX + startX), (int) (adj1 * scaleY + startY), (int) (ibr * scaleX + startX), (int) (ibr * scaleY + startY));
  }

  @Override
  public final int getAdjustCount() {
    return 1;
  }

  @Override
  protected final boolean isHalfTurnSnap() {
    return false;
  }

  @Override
  protected final int getDefaultAdjust(int adjustValueIndex) {
    // Index 0 defaults to 1350 units; any other index throws IndexOutOfBoundsException naming the
    // index.
    switch (adjustValueIndex) {
      case 0:
        return 1350;
      default:
        throw new IndexOutOfBoundsException(Integer.toString(adjustValueIndex));
    }
  }

  /**
   * Matches the slots 0 to 6 written by buildPaths.
   */
  @Override
  public final int getPathCount() {
    return 7;
  }

}
