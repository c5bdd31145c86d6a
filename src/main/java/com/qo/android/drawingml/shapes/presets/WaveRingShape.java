/*
 * Builds eleven Android paths for a preset shape from one adjust value in a 21600-unit square.
 * Paths 0 to 5 are fed the same frame values as the other presets here. They are followed by one
 * closed figure and four open ones whose coordinates are sixteenth and eighth fractions of the
 * span from x_37 to x_39. buildPaths fills slots 0 to 10 of the inherited paths, stroked and
 * fillModes arrays, transforms each path onto rect, and finally sets textRect to the square inset
 * by adj1.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class WaveRingShape extends AngleAdjustedGeometry {

  @Override
  protected final void buildPaths() {
    final PointF p = new PointF();
    // Twenty floats are needed because path 6 sets v[0] to v[19] in a single call.
    final float[] v = new float[20];

    // the geometry is defined in a 21600 x 21600 coordinate space
    final Matrix m = new Matrix();
    final float scaleX = rect.width() / 21600.0F;
    final float scaleY = rect.height() / 21600.0F;
    final float startX = rect.left;
    final float startY = rect.top;
    m.preScale(scaleX, scaleY);
    // A unit value maps to x * scaleX + startX, so every path below is built in 21600 units and
    // converted only at its transform(m) call.
    m.postTranslate(startX, startY);

    final float adj1 = adjustValues[0];

    // inset measured from the far edge
    final float ibr = 21600.0F - adj1;
    final float cx = 10800.0F;
    final float x_37 = cx + adj1 - 8100;
    final float x_39 = 8100 + ibr - cx;
    // x_41 = x_39 - x_37 = 16200 - 2 * adj1, which is 13500 at the default. Each following value
    // is x_37 plus a multiple of x_41 / 16. For example, x_47 = 13500 / 8 + 4050 = 5737.5 and x_52
    // = 7 * 13500 / 8 + 4050 = 15862.5, which mirror each other about cx, as do x_48 and x_49.
    final float x_41 = 0 + x_39 - x_37;
    final float x_43 = x_41 / 16 + x_37;
    final float x_44 = 3 * x_41 / 16 + x_37;
    final float x_45 = 5 * x_41 / 16 + x_37;
    final float x_46 = 3 * x_41 / 4 + x_37;
    final float x_47 = x_41 / 8 + x_37;
    final float x_48 = 7 * x_41 / 16 + x_37;
    final float x_49 = 9 * x_41 / 16 + x_37;
    final float x_50 = 11 * x_41 / 16 + x_37;
    final float x_51 = 13 * x_41 / 16 + x_37;  // 13/16
    final float x_52 = x_41 * 7 / 8 + x_37;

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
      // Path 1 gets the inner square corners inset by adj1; paths 2 to 5 then each join an outer
      // corner to its inner counterpart without closing.
      stroked[1] = true;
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
      stroked[6] = true;
      // Path 6 starts at (cx, x_37) and takes ten more pairs in one call. These run through x_47
      // and x_52 at heights cx and x_39, then x_51 and x_50 at heights x_43 to x_45. The path is
      // closed before the transform.
      v[0] = cx;
      v[1] = x_37;
      android.support.v4.content.a.a(outline, p, v);
      v[0] = x_37;
      v[1] = cx;
      v[2] = x_47;
      v[3] = cx;
      v[4] = x_47;
      v[5] = x_39;
      v[6] = x_52;
      v[7] = x_39;
      v[8] = x_52;
      v[9] = cx;
      v[10] = x_39;
      v[11] = cx;
      v[12] = x_51;
      v[13] = x_45;
      v[14] = x_51;
      v[15] = x_43;
      v[16] = x_50;
      v[17] = x_43;
      v[18] = x_50;
      v[19] = x_44;
      android.support.v4.content.a.a(outline, p, v, 20);
      outline.close();
      outline.transform(m);
      paths[6] = outline;
      fillModes[6] = 4;
    }


    {
      final Path outline = new Path();
      p.set(0, 0);
      stroked[7] = true;
      // Path 7 joins (x_50, x_44) to (x_51, x_45), two points that also appear inside path 6, and
      // is left open.
      v[0] = x_50;
      v[1] = x_44;
      android.support.v4.content.a.a(outline, p, v);
      fillModes[7] = -1;
      v[0] = x_51;
      v[1] = x_45;
      android.support.v4.content.a.a(outline, p, v, 2);
      outline.transform(m);
      paths[7] = outline;
      fillModes[7] = Path.FillType.WINDING.ordinal();
    }


    {
      final Path outline = new Path();
      p.set(0, 0);
      stroked[8] = true;
      // Path 8 pairs (x_47, cx) with (x_52, cx), two points at the same height that path 6 also
      // contains. At the default they sit at x = 5737.5 and x = 15862.5.
      v[0] = x_47;
      v[1] = cx;
      android.support.v4.content.a.a(outline, p, v);
      fillModes[8] = -1;
      v[0] = x_52;
      v[1] = cx;
      android.support.v4.content.a.a(outline, p, v, 2);
      outline.transform(m);
      paths[8] = outline;
      fillModes[8] = Path.FillType.WINDING.ordinal();
    }


    {
      final Path outline = new Path();
      p.set(0, 0);
      stroked[9] = true;
      // Path 9 uses four points with x values x_48 and x_49, going from height x_39 to x_46 and
      // back, and is not closed. At the default, x_48 = 9956.25, x_49 = 11643.75 and x_46 = 14175.
      v[0] = x_48;
      v[1] = x_39;
      android.support.v4.content.a.a(outline, p, v);
      v[0] = x_48;
      v[1] = x_46;
      v[2] = x_49;
      v[3] = x_46;
      v[4] = x_49;
      v[5] = x_39;
      android.support.v4.content.a.a(outline, p, v, 6);
      outline.transform(m);
      paths[9] = outline;
      fillModes[9] = Path.FillType.INVERSE_EVEN_ODD.ordinal();
    }


    {
      final Path outline = new Path();
      p.set(0, 0);
      stroked[10] = true;
      // Path 10 visits (cx, x_37), (x_37, cx) and (x_39, cx), then returns to (cx, x_37) without a
      // close call. Its fill mode ends as the INVERSE_EVEN_ODD ordinal.
      v[0] = cx;
      v[1] = x_37;
      android.support.v4.content.a.a(outline, p, v);
      v[0] = x_37;
      v[1] = cx;
      v[2] = x_39;
      v[3] = cx;
      v[4] = cx;
      v[5] = x_37;
      android.support.v4.content.a.a(outline, p, v, 6);
      outline.transform(m);
      paths[10] = outline;
      fillModes[10] = Path.FillType.INVERSE_EVEN_ODD.ordinal();
    }

    // textRect truncates the mapped inner square with int casts. For a 216 x 216 rect at the
    // origin, 13.5 becomes 13 and 202.5 becomes 202.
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
    // Only index 0 exists; it defaults to 1350 units, and other indices throw
    // IndexOutOfBoundsException with the index as message.
    switch (adjustValueIndex) {
      case 0:
        return 1350;
      default:
        throw new IndexOutOfBoundsException(Integer.toString(adjustValueIndex));
    }
  }

  /**
   * Must stay equal to the slots 0 to 10 that buildPaths fills.
   */
  @Override
  public final int getPathCount() {
    return 11;
  }

}
