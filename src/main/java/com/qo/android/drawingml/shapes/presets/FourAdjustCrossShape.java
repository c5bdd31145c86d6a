/*
 * Builds one closed, stroked polygon from four adjust values, with defaults 5400, 5400, 2700 and
 * 8100. buildPaths mirrors each adjust about 21600 and fills a 34-entry array with the 17 points
 * that follow a start point. It then transforms the path onto rect and sets textRect from adjust0.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class FourAdjustCrossShape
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
        case 1:
            return 5400;

        case 2:
            return 2700;

        case 3:
            return 8100;
        }
        // Only indexes 0 to 3 are accepted; any other throws with the index as its message.
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    @Override
    public final int getAdjustCount()
    {
        return 4;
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
        float coords[] = new float[34];
        Matrix matrix = new Matrix();
        // Geometry is defined in a 21600 x 21600 unit space and mapped onto the shape bounds.
        float scaleX = rect.width() / 21600F;
        float scaleY = rect.height() / 21600F;
        float left = rect.left;
        float top = rect.top;
        // Calling preScale before postTranslate means a unit x lands at left + x * scaleX. For a
        // 432-pixel-wide rect scaleX is 0.02, so 10800 maps to left + 216.
        matrix.preScale(scaleX, scaleY);
        matrix.postTranslate(left, top);
        float adjust0 = adjustValues[0];
        float adjust1 = adjustValues[1];
        float adjust2 = adjustValues[2];
        float adjust3 = adjustValues[3];
        // Each far value is 21600 minus its adjust, so the defaults give 16200, 13500, 16200 and
        // 18900. This keeps the outline symmetric about both centre lines.
        float farAdjust1 = 21600F - adjust1;
        float farAdjust3 = 21600F - adjust3;
        float farAdjust0 = 21600F - adjust0;
        float farAdjust2 = 21600F - adjust2;
        Path path = new Path();
        point.set(0.0F, 0.0F);
        stroked[0] = true;
        // The outline starts on the left edge at adjust0 and steps in at adjust3, adjust2 and
        // adjust1 to the apex (10800, 0). It then passes the right edge and the bottom apex
        // (10800, 21600) before returning.
        coords[0] = 0.0F;
        coords[1] = adjust0;
        android.support.v4.content.a.a(path, point, coords);
        coords[0] = adjust3;
        coords[1] = adjust0;
        coords[2] = adjust3;
        coords[3] = adjust2;
        coords[4] = adjust1;
        coords[5] = adjust2;
        coords[6] = 10800F;
        coords[7] = 0.0F;
        coords[8] = farAdjust1;
        coords[9] = adjust2;
        coords[10] = farAdjust3;
        coords[11] = adjust2;
        coords[12] = farAdjust3;
        coords[13] = adjust0;
        coords[14] = 21600F;
        coords[15] = adjust0;
        coords[16] = 21600F;
        coords[17] = farAdjust0;
        coords[18] = farAdjust3;
        coords[19] = farAdjust0;
        coords[20] = farAdjust3;
        coords[21] = farAdjust2;
        coords[22] = farAdjust1;
        coords[23] = farAdjust2;
        coords[24] = 10800F;
        coords[25] = 21600F;
        coords[26] = adjust1;
        coords[27] = farAdjust2;
        coords[28] = adjust3;
        coords[29] = farAdjust2;
        coords[30] = adjust3;
        coords[31] = farAdjust0;
        coords[32] = 0.0F;
        coords[33] = farAdjust0;
        android.support.v4.content.a.a(path, point, coords, 34);
        path.close();
        path.transform(matrix);
        paths[0] = path;
        // The text box spans the full width between adjust0 and its mirror, which is 5400 to 16200
        // at the defaults.
        textRect.set((int)(left + 0.0F * scaleX), (int)(top + adjust0 * scaleY), (int)(left + 21600F * scaleX), (int)(top + farAdjust0 * scaleY));
    }
}
