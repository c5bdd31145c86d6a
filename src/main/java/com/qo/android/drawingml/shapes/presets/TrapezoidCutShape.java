/*
 * Builds one closed, stroked outline from two adjust values, default 5400 and 4320. buildPaths
 * mirrors each adjust about 21600 and lays out a start point plus nine more points in one 18-entry
 * array. It then maps the path onto rect and derives textRect from both adjusts.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class TrapezoidCutShape
    extends AngleAdjustedGeometry
{

    @Override
    protected final boolean isHalfTurnSnap()
    {
        return false;
    }

    @Override
    protected final int getDefaultAdjust(int i)
    {
        switch (i)
        {
        case 0:
            return 5400;

        case 1:
            return 4320;
        }
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    @Override
    public final int getAdjustCount()
    {
        return 2;
    }

    @Override
    public final int getPathCount()
    {
        return 1;
    }

    @Override
    protected final void buildPaths()
    {
        PointF point = new PointF();
        float coords[] = new float[18];
        Matrix matrix = new Matrix();
        // Geometry is defined in a 21600 x 21600 unit space and mapped onto the shape bounds.
        float scaleX = rect.width() / 21600F;
        float scaleY = rect.height() / 21600F;
        float left = rect.left;
        float top = rect.top;
        matrix.preScale(scaleX, scaleY);
        matrix.postTranslate(left, top);
        float adjust0 = adjustValues[0];
        float adjust1 = adjustValues[1];
        float farAdjust1 = 21600F - adjust1;
        float farAdjust0 = 21600F - adjust0;
        // textTop falls linearly as adjust0 grows. The defaults give 4320 - 4320 * 5400 / 10800 =
        // 2160, so textBottom is 19440. With adjust0 at 0, textTop equals adjust1; at 10800 it
        // reaches 0.
        float textTop = 0.0F + adjust1 - (adjust1 * adjust0) / 10800F;
        float textBottom = 21600F - textTop;
        Path path = new Path();
        point.set(0.0F, 0.0F);
        stroked[0] = true;
        // The outline starts at the top middle, steps out to the right edge at adjust1 and in to
        // farAdjust0. It reaches the bottom middle (10800, 21600), then mirrors the same steps up
        // the left side.
        coords[0] = 10800F;
        coords[1] = 0.0F;
        android.support.v4.content.a.a(path, point, coords);
        coords[0] = 21600F;
        coords[1] = adjust1;
        coords[2] = farAdjust0;
        coords[3] = adjust1;
        coords[4] = farAdjust0;
        coords[5] = farAdjust1;
        coords[6] = 21600F;
        coords[7] = farAdjust1;
        coords[8] = 10800F;
        coords[9] = 21600F;
        coords[10] = 0.0F;
        coords[11] = farAdjust1;
        coords[12] = adjust0;
        coords[13] = farAdjust1;
        coords[14] = adjust0;
        coords[15] = adjust1;
        coords[16] = 0.0F;
        coords[17] = adjust1;
        android.support.v4.content.a.a(path, point, coords, 18);
        path.close();
        path.transform(matrix);
        paths[0] = path;
        // Horizontally the text box lies between adjust0 and its mirror, 5400 to 16200 by default.
        textRect.set((int)(left + adjust0 * scaleX), (int)(top + textTop * scaleY), (int)(left + farAdjust0 * scaleX), (int)(top + textBottom * scaleY));
    }
}
