/*
 * Builds one closed outline and a text rectangle from a single adjust value. Points are laid out
 * in a 21600-unit space and mapped into rect by one uniform scale plus the rect's top-left offset.
 * buildPaths reads rect and adjustValues, so both must be current before it runs, and it writes
 * only slot 0 of paths and stroked, along with textRect.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class PresetShapeFrame
extends AngleAdjustedGeometry
{


    @Override
    public final int getPathCount()
    {
        return 1;
    }


    @Override
    public final int getAdjustCount()
    {
        return 1;
    }


    @Override
    protected final boolean isHalfTurnSnap()
    {
        return true;
    }


    @Override
    protected final int getDefaultAdjust(int index)
    {
        // Only index 0 exists, matching getAdjustCount; any other index throws with the index as
        // its message.
        switch (index)
        {
            case 0: return 2700;
            default: throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }


    @Override
    protected final void buildPaths()
    {
        final PointF T = new PointF();

        final float[] pts = new float[6];

        final Matrix transform = new Matrix();

        // One factor serves both axes, so proportions are kept: a 43200 by 21600 rect gives min(2,
        // 1) = 1.
        final float min = Math.min(rect.width() / 21600.0F, rect.height() / 21600.0F);
        final float conversionX = rect.width() / min;
        final float conversionY = rect.height() / min;
        final float offX = rect.left;
        final float offY = rect.top;
        transform.preScale(min, min);
        transform.postTranslate(offX, offY);

        final float adj = adjustValues[0];
        // With an adjust of 2700, x1 = 18900, dx2 = 790.83 and textX1 = 20809.17; because adj is a
        // float, the division keeps its fraction.
        final float x1 = 21600 - adj;
        final float dx2 = 2929 * adj / 10000;
        final float textX1 = 21600 - dx2;

        final Path path = new Path();

        T.set(0, 0);
        this.stroked[0] = true;
        pts[0] = wrapAngle(adj, conversionX); pts[1] = wrapAngle(0, conversionY);
        android.support.v4.content.a.a(path, T, pts);
        pts[0] = wrapAngle(0, conversionX); pts[1] = wrapAngle(adj, conversionY);
        android.support.v4.content.a.j(path, T, pts, 2);
        pts[0] = wrapAngle(0, conversionX); pts[1] = wrapAngle(21600, conversionY);
        pts[2] = wrapAngle(21600, conversionX); pts[3] = wrapAngle(21600, conversionY);
        pts[4] = wrapAngle(21600, conversionX); pts[5] = wrapAngle(adj, conversionY);
        android.support.v4.content.a.a(path, T, pts, 6);
        pts[0] = wrapAngle(x1, conversionX); pts[1] = wrapAngle(0, conversionY);
        android.support.v4.content.a.k(path, T, pts, 2);
        path.close();

        path.transform(transform);

        this.paths[0] = path;

        // The text bounds skip the matrix but repeat its scale-then-offset by hand, so they share
        // the path's space; the int casts then truncate each edge.
        final float textLeft = offX + wrapAngle(dx2, conversionX) * min;
        final float textTop = offY + wrapAngle(dx2, conversionY) * min;
        final float textRight = offX + wrapAngle(textX1, conversionX) * min;
        final float textBottom = offY + wrapAngle(textX1, conversionY) * min;
        this.textRect.set((int)(textLeft), (int)(textTop), (int)(textRight), (int)(textBottom));
    }
}
