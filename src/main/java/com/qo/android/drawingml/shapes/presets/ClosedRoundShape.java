/*
 * Builds eight Android paths for a preset shape inside a 21600-unit square, using one adjust value
 * as the inset of an inner square. buildPaths derives every coordinate from adjustValues[0] and
 * fills slots 0 to 7 of the inherited paths, stroked and fillModes arrays. It maps each path onto
 * rect with one shared matrix, then sets textRect to the inner square. The remaining overrides
 * report one adjust value with default 1350 and a path count of 8, which matches the slots
 * buildPaths writes.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class ClosedRoundShape extends AngleAdjustedGeometry {

  @Override
  protected final void buildPaths() {
    // p and v are scratch objects shared by every path below. v holds eight floats, the most any
    // single call here sets (path 7), and entries left over from an earlier call are not cleared.
    final PointF p = new PointF();
    final float[] v = new float[8];

    // the geometry is defined in a 21600 x 21600 coordinate space
    final Matrix m = new Matrix();
    final float scaleX = rect.width() / 21600.0F;
    final float scaleY = rect.height() / 21600.0F;
    final float startX = rect.left;
    final float startY = rect.top;
    // preScale then postTranslate maps a unit value as x * scaleX + startX. For a rect 432 wide
    // with left 10, the value 21600 lands at 442. textRect at the end repeats this same formula by
    // hand.
    m.preScale(scaleX, scaleY);
    m.postTranslate(startX, startY);

    // Only adjustValues[0] is read, matching getAdjustCount. With the default 1350 from
    // getDefaultAdjust, ibr below is 20250.
    final float adj1 = adjustValues[0];

    // inset measured from the far edge
    final float ibr = 21600.0F - adj1;
    final float cx = 10800.0F;
    // x_37 reduces to adj1 + 2700 and x_39 to 18900 - adj1, so both move inward as adj1 grows. At
    // the default they are 4050 and 17550, which gives x_41 = 13500. At adj1 = 8100 both equal cx,
    // and x_41 is 0.
    final float x_37 = cx + adj1 - 8100;
    final float x_39 = 8100 + ibr - cx;
    final float x_41 = 0 + x_39 - x_37;
    // Each of x_43 to x_54 is x_37 plus a fraction of x_41 in sevenths, fourteenths or
    // twenty-eighths. At the default, x_44 = 2 * 13500 / 7 + 4050 ≈ 7907 and x_48 = 11 * 13500 /
    // 14 + 4050 ≈ 14657. When x_41 is 0, all of them collapse to 10800.
    final float x_43 = x_41 / 7 + x_37;
    final float x_44 = 2 * x_41 / 7 + x_37;
    final float x_45 = 11 * x_41 / 28 + x_37;
    final float x_46 = 17 * x_41 / 28 + x_37;
    final float x_47 = 21 * x_41 / 28 + x_37;
    final float x_48 = 11 * x_41 / 14 + x_37;
    final float x_49 = x_41 * 25 / 28 + x_37;
    final float x_50 = 3 * x_41 / 14 + x_37;
    final float x_51 = 5 * x_41 / 14 + x_37;
    final float x_52 = 3 * x_41 / 7 + x_37;
    final float x_53 = 4 * x_41 / 7 + x_37;
    final float x_54 = 9 * x_41 / 14 + x_37;

    {
      final Path outline = new Path();
      p.set(0, 0);
      // Path 0 is built only from the constants 0 and 21600, so it does not change with adj1.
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
      // Building in unit space and transforming last keeps every coordinate above in the 21600
      // grid. A path stored before transform(m) would stay in unit coordinates.
      outline.close();
      outline.transform(m);
      paths[0] = outline;
      fillModes[0] = Path.FillType.WINDING.ordinal();
    }


    {
      final Path outline = new Path();
      p.set(0, 0);
      stroked[1] = true;
      // Path 1 receives the four corners of the inner square inset by adj1 on each side: (adj1,
      // adj1), (adj1, ibr), (ibr, ibr) and (ibr, adj1). At the default that runs from 1350 to
      // 20250 in each axis.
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
      // Paths 2 to 5 each pair an outer corner with its matching inner corner: (0,0) with
      // (adj1,adj1), (0,21600) with (adj1,ibr), (21600,21600) with (ibr,ibr) and (21600,0) with
      // (ibr,adj1). None of them is closed.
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
      // Path 6 uses only cx and the x_ fractions, all lying between x_37 and x_39. It is closed
      // before the transform, and its fill mode ends as the INVERSE_EVEN_ODD ordinal.
      stroked[6] = true;
      v[0] = x_50;
      v[1] = x_44;
      android.support.v4.content.a.a(outline, p, v);
      v[0] = cx;
      v[1] = x_37;
      v[2] = x_48;
      v[3] = x_44;
      v[4] = x_54;
      v[5] = cx;
      android.support.v4.content.a.k(outline, p, v, 6);
      v[0] = x_53;
      v[1] = x_46;
      android.support.v4.content.a.j(outline, p, v, 2);
      v[0] = x_53;
      v[1] = x_47;
      v[2] = x_52;
      v[3] = x_47;
      v[4] = x_52;
      v[5] = x_46;
      android.support.v4.content.a.a(outline, p, v, 6);
      v[0] = x_53;
      v[1] = x_45;
      android.support.v4.content.a.k(outline, p, v, 2);
      v[0] = x_54;
      v[1] = x_44;
      v[2] = cx;
      v[3] = x_43;
      v[4] = x_51;
      v[5] = x_44;
      android.support.v4.content.a.j(outline, p, v, 6);
      outline.close();
      outline.transform(m);
      paths[6] = outline;
      fillModes[6] = Path.FillType.INVERSE_EVEN_ODD.ordinal();
    }


    {
      final Path outline = new Path();
      p.set(0, 0);
      // Path 7 sets all eight entries of v in one call, starting and ending at (cx, x_48).
      stroked[7] = true;
      v[0] = cx;
      v[1] = x_48;
      android.support.v4.content.a.a(outline, p, v);
      v[0] = x_45;
      v[1] = x_49;
      v[2] = cx;
      v[3] = x_39;
      v[4] = x_46;
      v[5] = x_49;
      v[6] = cx;
      v[7] = x_48;
      android.support.v4.content.a.j(outline, p, v, 8);
      outline.close();
      outline.transform(m);
      paths[7] = outline;
      fillModes[7] = Path.FillType.INVERSE_EVEN_ODD.ordinal();
    }

    // textRect applies the matrix mapping to the inner square and truncates with int casts. For a
    // 216 x 216 rect at the origin, 1350 * 0.01 = 13.5 becomes 13 and 20250 * 0.01 = 202.5 becomes
    // 202.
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

  /**
   * Index 0 defaults to 1350 units, one sixteenth of 21600. Any other index throws
   * IndexOutOfBoundsException with the index as its message.
   */
  @Override
  protected final int getDefaultAdjust(int adjustValueIndex) {
    switch (adjustValueIndex) {
      case 0:
        return 1350;
      default:
        throw new IndexOutOfBoundsException(Integer.toString(adjustValueIndex));
    }
  }

  /**
   * Must equal the number of slots buildPaths fills, here 0 to 7.
   */
  @Override
  public final int getPathCount() {
    return 8;
  }

}
