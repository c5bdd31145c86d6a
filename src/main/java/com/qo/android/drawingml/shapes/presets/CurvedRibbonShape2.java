/*
 * Describes one closed, stroked outline driven by two adjust values, with defaults 2809 and 10800.
 * buildPaths reads the inherited rect and adjustValues and works out every point in a 21600 by
 * 21600 unit space. It passes those points to static calls on a in a fixed order, then maps the
 * finished path onto rect with one matrix and stores it in paths[0]. textRect is computed
 * separately, using the same scale and offset.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class CurvedRibbonShape2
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
            return 2809;

        case 1:
            return 10800;
        }
        // Any index other than 0 or 1 throws, so callers must stay below getAdjustCount().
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
        float coords[] = new float[6];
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
        // With the default adjust0 of 2809 these give about 12796.6 and -7178.6, so the second
        // lies outside the 0 to 21600 range; bottomY is 18791.
        float topCtrl1 = (41F * adjust0) / 9F;
        float topCtrl2 = 0.0F - (23F * adjust0) / 9F;
        float bottomY = 21600F - adjust0;
        float bottomCtrl1 = 21600F - topCtrl1;
        float bottomCtrl2 = 21600F - topCtrl2;
        // offset measures adjust1 from the centre 10800. The default 10800 gives offset 0 and
        // rightRest 10800, so both r and l triples come out as 7200, 14400 and 21600.
        float offset = 0.0F + adjust1 - 10800F;
        float rightRest = 21600F - adjust1;
        float rx1 = (2.0F * rightRest) / 3F;
        float rx2 = (4F * rightRest) / 3F;
        float rx3 = 2.0F * rightRest;
        float rx1Mirror = 21600F - rx1;
        float rx2Mirror = 21600F - rx2;
        float rx3Mirror = 21600F - rx3;
        float lx1 = (2.0F * adjust1) / 3F;
        float lx2 = (4F * adjust1) / 3F;
        float lx3 = 2.0F * adjust1;
        float lx1Mirror = 21600F - lx1;
        float lx2Mirror = 21600F - lx2;
        float lx3Mirror = 21600F - lx3;
        // Pick control points depending on which side of the centre the second adjust lies.
        if (offset > 0.0F)
        {
            // With a positive offset, for example adjust1 14400, the r triple is 4800, 9600 and
            // 14400, rx3Mirror is 7200, and only the outer l ends are pinned to 21600 and 0.
            lx3 = 21600F;
            lx3Mirror = 0.0F;
        } else
        {
            // This branch also takes offset 0, as at the defaults: the r values are replaced
            // crosswise by the l values, so top and bottom share x positions.
            rx3Mirror = 0.0F;
            rx2Mirror = lx1;
            rx1Mirror = lx2;
            rx1 = lx2Mirror;
            rx2 = lx1Mirror;
            rx3 = 21600F;
        }
        // The text box lies between the inner outer ends: 0 to 21600 at the defaults, but 7200 to
        // 14400 when adjust1 is 14400. Vertically it runs from 5618 to 15982 by default.
        float textLeft = Math.max(rx3Mirror, lx3Mirror);
        float textRight = Math.min(lx3, rx3);
        float textTop = 2.0F * adjust0;
        float textBottom = 21600F - textTop;
        Path path = new Path();
        point.set(0.0F, 0.0F);
        stroked[0] = true;
        coords[0] = rx3;
        coords[1] = adjust0;
        android.support.v4.content.a.a(path, point, coords);
        coords[0] = rx2;
        coords[1] = topCtrl1;
        coords[2] = rx1;
        coords[3] = topCtrl2;
        coords[4] = lx3Mirror;
        coords[5] = adjust0;
        android.support.v4.content.a.b(path, point, coords, 6);
        coords[0] = rx3Mirror;
        coords[1] = bottomY;
        android.support.v4.content.a.a(path, point, coords, 2);
        coords[0] = rx2Mirror;
        coords[1] = bottomCtrl1;
        coords[2] = rx1Mirror;
        coords[3] = bottomCtrl2;
        coords[4] = lx3;
        coords[5] = bottomY;
        android.support.v4.content.a.b(path, point, coords, 6);
        path.close();
        path.transform(matrix);
        paths[0] = path;
        textRect.set((int)(left + textLeft * scaleX), (int)(top + textTop * scaleY), (int)(left + textRight * scaleX), (int)(top + textBottom * scaleY));
    }
}
