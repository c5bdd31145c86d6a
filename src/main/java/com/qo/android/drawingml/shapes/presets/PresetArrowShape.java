/*
 * Builds three paths on a 21600 by 21600 grid and then maps them into rect with one matrix that
 * scales by rect's size over 21600 and moves them to rect's top-left corner. Four adjust values
 * drive the first two paths: an open segment from (adj1, adj2) to (adj3, adj4), and an open
 * vertical line at x = adj3 that spans the full height. The third path passes through (0,0),
 * (21600,0) and (0,21600) and is closed. The text rectangle is all of rect.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class PresetArrowShape extends AngleAdjustedGeometry
{
    @Override
    protected final void buildPaths()
    {
        PointF p = new PointF();
        float[] coor = new float[2];
        Matrix m = new Matrix();
        // For a 432-pixel-wide rect, sx is 0.02, so grid x 10800 lands 216 pixels right of
        // rect.left.
        float sx = rect.width() / 21600.0F;
        float sy = rect.height() / 21600.0F;
        float l = rect.left;
        float t = rect.top;
        // The scale is applied before the translation, so a grid point (x, y) ends up at (l +
        // x*sx, t + y*sy); in the other order the offset would be scaled too.
        m.preScale(sx, sy);
        m.postTranslate(l, t);

        // adjustValues needs at least four entries, as getAdjustCount reports. With the
        // getDefaultAdjust values, the segment starts at (-8280, 24300), left of and below the
        // grid box.
        float adj1 = adjustValues[0];
        float adj2 = adjustValues[1];
        float adj3 = adjustValues[2];
        float adj4 = adjustValues[3];
        // PATH 0
        Path arrow = new Path();
        p.set(0.0F, 0.0F);
        stroked[0] = true;
        coor[0] = adj1;
        coor[1] = adj2;
        android.support.v4.content.a.a(arrow, p, coor);
        coor[0] = adj3;
        coor[1] = adj4;
        android.support.v4.content.a.a(arrow, p, coor, 2);
        // fillModes -1 is set on the open paths; path 2 is closed and does not set it.
        fillModes[0] = -1;
        // Points stay in grid units until this transform, so the path stored in paths[0] is
        // already in rect's pixel space.
        arrow.transform(m);
        paths[0] = arrow;

        // PATH 1
        Path arrow1 = new Path();
        p.set(0.0F, 0.0F);
        stroked[1] = true;
        // With the default adj3 of -1800, this vertical line sits just left of the box.
        coor[0] = adj3;
        coor[1] = 0.0F;
        android.support.v4.content.a.a(arrow1, p, coor);
        coor[0] = adj3;
        coor[1] = 21600.0F;
        android.support.v4.content.a.a(arrow1, p, coor, 2);
        fillModes[1] = -1;
        arrow1.transform(m);
        paths[1] = arrow1;

        // PATH 2
        Path arrow2 = new Path();
        p.set(0.0F, 0.0F);
        stroked[2] = true;
        coor[0] = 0.0F;
        coor[1] = 0.0F;
        android.support.v4.content.a.a(arrow2, p, coor);
        coor[0] = 21600.0F;
        coor[1] = 0.0F;
        android.support.v4.content.a.a(arrow2, p, coor, 2);
        coor[0] = 0.0F;
        coor[1] = 21600.0F;
        android.support.v4.content.a.c(arrow2, p, coor, 2);
        coor[0] = 0.0F;
        coor[1] = 21600.0F;
        android.support.v4.content.a.a(arrow2, p, coor, 2);
        arrow2.close();
        arrow2.transform(m);
        paths[2] = arrow2;

        textRect.set(rect);
    }


    @Override
    protected final boolean isHalfTurnSnap()
    {
        return false;
    }


    @Override
    public final int getAdjustCount()
    {
        // Must agree with the four adjustValues reads in buildPaths and the four cases in
        // getDefaultAdjust.
        return 4;
    }


    @Override
    public final int getPathCount()
    {
        // Matches the paths, stroked and fillModes slots 0 to 2 that buildPaths writes.
        return 3;
    }


    @Override
    protected final int getDefaultAdjust(final int index)
    {
        switch (index) {
            case 0:
                return -8280;
            case 1:
                return 24300;
            case 2:
                return -1800;
            case 3:
                return 4050;
            default:
                // Any index outside 0..3 fails here, with the index as the message.
                throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }
}
