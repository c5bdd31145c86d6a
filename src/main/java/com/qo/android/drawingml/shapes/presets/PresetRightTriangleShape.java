/*
 * Builds one closed seven-point outline on a 21600-unit grid and maps it into rect: it scales by
 * rect's size over 21600, then moves it to rect's top-left corner. adj1 is the y of a row that
 * runs the full width. adj2 and its mirror x3 = 21600 - adj2 bound a narrower band from the top
 * down to that row, and the outline then meets at (10800, 21600). The text rectangle covers that
 * band down to where the slanted side reaches it.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class PresetRightTriangleShape extends AngleAdjustedGeometry
{
    @Override
    protected final void buildPaths()
    {
        PointF p = new PointF();
        float[] coor = new float[12];
        Matrix m = new Matrix();
        float sx = rect.width() / 21600.0F;
        float sy = rect.height() / 21600.0F;
        float l = rect.left;
        float t = rect.top;
        m.preScale(sx, sy);
        m.postTranslate(l, t);

        float width = 21600.0F;
        float height = 21600.0F;

        float adj1 = adjustValues[0];
        float adj2 = adjustValues[1];

        // With the defaults adj1 = 16200 and adj2 = 5400, x3 is 16200.
        float x3 = width - adj2;
        // y5 is the y at which the side from (21600, adj1) to (10800, 21600) reaches x = x3. With
        // the defaults it is 21600 - 5400*5400/10800 = 18900.
        float y5 = height - (height / 2 - adj2) * (height - adj1) / (height / 2);


        // PATH
        Path triangle = new Path();
        p.set(0.0F, 0.0F);
        stroked[0] = true;
        coor[0] = 0.0F;
        coor[1] = adj1;
        android.support.v4.content.a.a(triangle, p, coor);
        coor[0] = adj2;
        coor[1] = adj1;
        coor[2] = adj2;
        coor[3] = 0.0F;
        coor[4] = x3;
        coor[5] = 0.0F;
        coor[6] = x3;
        coor[7] = adj1;
        coor[8] = width;
        coor[9] = adj1;
        coor[10] = width / 2;
        coor[11] = height;
        // The twelve values are six points after (0, adj1): (adj2, adj1), (adj2, 0), (x3, 0), (x3,
        // adj1), (21600, adj1) and (10800, 21600).
        android.support.v4.content.a.a(triangle, p, coor, 12);
        triangle.close();
        triangle.transform(m);
        paths[0] = triangle;

        //inner shape rect
        textRect.set((int) (l + adj2 * sx), (int) (t + 0.0F * sy), (int) (l + x3 * sx), (int) (t + y5 * sy));
    }


    @Override
    protected final boolean isHalfTurnSnap()
    {
        return false;
    }


    @Override
    public final int getAdjustCount()
    {
        // Matches the two adjustValues reads in buildPaths.
        return 2;
    }


    @Override
    public final int getPathCount()
    {
        return 1;
    }


    @Override
    protected final int getDefaultAdjust(final int index)
    {
        // Any index other than 0 or 1 throws, with the index as the message.
        switch (index) {
            case 0:
                return 16200;
            case 1:
                return 5400;
            default:
                throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }
}
