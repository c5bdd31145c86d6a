/*
 * Builds one closed, stroked outline from two adjust values, default (1350, 25920). buildPaths
 * turns the offset of that point from the centre (10800, 10800) into an angle and derives two
 * neighbouring angles with sumAngles. cosDegrees and sinDegrees turn those angles into points at
 * radius 10800. A full-square box plus the two points go to one call, then a third point is added
 * and the path is closed.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class PieWedgeShape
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
            return 1350;

        case 1:
            return 25920;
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
        float coords[] = new float[8];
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
        // dx and dy run from the adjust point to the centre. The defaults give 9450 and -15120, so
        // atan2 yields about -58 degrees.
        float dx = 10800F - adjust0;
        float dy = 10800F - adjust1;
        float angle = (float)Math.toDegrees(Math.atan2(dy, dx));
        // The same offsets 11 and 0 are passed in swapped slots, so the two results differ only in
        // where the 11 goes.
        float startAngle = sumAngles(angle, 11F, 0.0F);
        float endAngle = sumAngles(angle, 0.0F, 11F);
        float rimX = cosDegrees(10800F, angle);
        float rimY = sinDegrees(10800F, angle);
        float startX = cosDegrees(10800F, startAngle);
        float startY = sinDegrees(10800F, startAngle);
        float endX = cosDegrees(10800F, endAngle);
        float endY = sinDegrees(10800F, endAngle);
        float arcStartX = 10800F - startX;
        float arcStartY = 10800F - startY;
        float arcEndX = 10800F - endX;
        float arcEndY = 10800F - endY;
        // Both x and y choices below test this one value, so they always take the same branch.
        float overshoot = radiusFromXY(dx, dy, 0.0F) + 0.0F - 10800F;
        float pointX;
        float pointY;
        Path path;
        // The tip follows the handle when it lies outside the circle, otherwise it sits on the rim.
        if (overshoot > 0.0F)
        {
            pointX = adjust0;
        } else
        {
            pointX = 10800F - rimX;
        }
        if (overshoot > 0.0F)
        {
            pointY = adjust1;
        } else
        {
            pointY = 10800F - rimY;
        }
        path = new Path();
        point.set(0.0F, 0.0F);
        stroked[0] = true;
        // The eight entries are the box (0, 0) to (21600, 21600), then the two derived points, all
        // for one call.
        coords[0] = 0.0F;
        coords[1] = 0.0F;
        coords[2] = 21600F;
        coords[3] = 21600F;
        coords[4] = arcStartX;
        coords[5] = arcStartY;
        coords[6] = arcEndX;
        coords[7] = arcEndY;
        android.support.v4.content.a.i(path, point, coords, 8);
        coords[0] = pointX;
        coords[1] = pointY;
        android.support.v4.content.a.a(path, point, coords, 2);
        path.close();
        path.transform(matrix);
        paths[0] = path;
        // The text box is a fixed square, 3163 in from every edge, and does not follow the
        // adjusts.
        textRect.set((int)(left + 3163F * scaleX), (int)(top + 3163F * scaleY), (int)(left + 18437F * scaleX), (int)(top + 18437F * scaleY));
    }
}
