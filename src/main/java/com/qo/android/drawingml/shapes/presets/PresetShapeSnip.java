/*
 * Builds one closed outline and an inset text rectangle from a single adjust value. Outline points
 * are set in a 21600-unit space and collected in one Path, which is closed and then mapped into
 * rect. The matrix scales uniformly by the smaller side ratio and offsets by the rect's top-left
 * corner. buildPaths needs rect and adjustValues set first and fills paths[0], stroked[0] and
 * textRect.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class PresetShapeSnip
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
        // Index 0 is the only adjust and getDefaultAdjust gives 2700 for it; other indexes throw
        // IndexOutOfBoundsException carrying the index.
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

        final float[] pts = new float[2];

        final Matrix transform = new Matrix();

        final float min = Math.min(rect.width() / 21600.0F, rect.height() / 21600.0F);
        final float conversionX = rect.width() / min;
        final float conversionY = rect.height() / min;
        final float offX = rect.left;
        final float offY = rect.top;
        // Scaling is applied before the translation, so a shape point p lands at p * min plus the
        // rect corner.
        transform.preScale(min, min);
        transform.postTranslate(offX, offY);

        final float adj = adjustValues[0];
        // x1 mirrors adj from the far edge, so 2700 gives 18900, while dx2 = 2929 * 2700 / 10000 =
        // 790.83 sets the text inset.
        final float x1 = 21600 - adj;
        final float dx2 = 2929 * adj / 10000;
        final float textX1 = 21600 - dx2;

        final Path path = new Path();

        T.set(0, 0);
        this.stroked[0] = true;
        // pts holds one point at a time here and is overwritten before each helper call; every
        // call after the first is paired with the count 2.
        pts[0] = wrapAngle(adj, conversionX); pts[1] = wrapAngle(0, conversionY);
        android.support.v4.content.a.a(path, T, pts);
        pts[0] = wrapAngle(0, conversionX); pts[1] = wrapAngle(adj, conversionY);
        android.support.v4.content.a.j(path, T, pts, 2);
        pts[0] = wrapAngle(0, conversionX); pts[1] = wrapAngle(21600, conversionY);
        android.support.v4.content.a.a(path, T, pts, 2);
        pts[0] = wrapAngle(x1, conversionX); pts[1] = wrapAngle(21600, conversionY);
        android.support.v4.content.a.a(path, T, pts, 2);
        pts[0] = wrapAngle(21600, conversionX); pts[1] = wrapAngle(x1, conversionY);
        android.support.v4.content.a.j(path, T, pts, 2);
        pts[0] = wrapAngle(21600, conversionX); pts[1] = wrapAngle(0, conversionY);
        android.support.v4.content.a.a(path, T, pts, 2);
        path.close();

        path.transform(transform);

        this.paths[0] = path;

        // The text edges recompute the matrix arithmetic instead of transforming through it, and
        // the casts truncate them to ints.
        final float textLeft = offX + wrapAngle(dx2, conversionX) * min;
        final float textTop = offY + wrapAngle(dx2, conversionY) * min;
        final float textRight = offX + wrapAngle(textX1, conversionX) * min;
        final float textBottom = offY + wrapAngle(textX1, conversionY) * min;
        this.textRect.set((int)(textLeft), (int)(textTop), (int)(textRight), (int)(textBottom));
    }
}
