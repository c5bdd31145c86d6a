/*
 * Builds one closed, stroked outline from fixed coordinates alone, with no adjust values.
 * buildPaths scales the 21600 unit space onto rect and feeds a four-entry array through a sequence
 * of static calls on a. It then closes and transforms the path into paths[0] and sets textRect to
 * a fixed region.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class PlaqueWaveShape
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
        // getAdjustCount() is 0, so every index is out of range and this always throws.
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    @Override
    public final int getAdjustCount()
    {
        return 0;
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
        float coords[] = new float[4];
        Matrix matrix = new Matrix();
        // Geometry is defined in a 21600 x 21600 unit space and mapped onto the shape bounds.
        float scaleX = rect.width() / 21600F;
        // The two scales are independent, so the outline stretches with rect's aspect ratio.
        float scaleY = rect.height() / 21600F;
        float left = rect.left;
        float top = rect.top;
        matrix.preScale(scaleX, scaleY);
        matrix.postTranslate(left, top);
        Path path = new Path();
        point.set(0.0F, 0.0F);
        stroked[0] = true;
        // The array is refilled before each call, and each count passed matches the entries just
        // written. The first call takes the array alone.
        coords[0] = 15662F;
        coords[1] = 14285F;
        android.support.v4.content.a.a(path, point, coords);
        coords[0] = 21600F;
        coords[1] = 8310F;
        android.support.v4.content.a.a(path, point, coords, 2);
        coords[0] = -2970F;
        coords[1] = 0.0F;
        android.support.v4.content.a.c(path, point, coords, 2);
        coords[0] = 9250F;
        coords[1] = 0.0F;
        coords[2] = 0.0F;
        coords[3] = 8485F;
        android.support.v4.content.a.k(path, point, coords, 4);
        coords[0] = 0.0F;
        coords[1] = 21600F;
        android.support.v4.content.a.a(path, point, coords, 2);
        coords[0] = 6110F;
        coords[1] = 0.0F;
        android.support.v4.content.a.c(path, point, coords, 2);
        coords[0] = 6110F;
        coords[1] = 8310F;
        android.support.v4.content.a.a(path, point, coords, 2);
        coords[0] = 8907F;
        coords[1] = 5842F;
        android.support.v4.content.a.k(path, point, coords, 2);
        coords[0] = 9725F;
        coords[1] = 5842F;
        android.support.v4.content.a.a(path, point, coords, 2);
        coords[0] = 12520F;
        coords[1] = 8310F;
        android.support.v4.content.a.j(path, point, coords, 2);
        coords[0] = 9725F;
        coords[1] = 8310F;
        android.support.v4.content.a.a(path, point, coords, 2);
        path.close();
        path.transform(matrix);
        paths[0] = path;
        // The text box spans x 0 to 6110 and y 8310 to 21600; these values also occur among the
        // outline points.
        textRect.set((int)(left + 0.0F * scaleX), (int)(top + 8310F * scaleY), (int)(left + 6110F * scaleX), (int)(top + 21600F * scaleY));
    }
}
