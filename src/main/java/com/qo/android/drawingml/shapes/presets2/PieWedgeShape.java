/*
 * Builds a pie slice of the ellipse inscribed in the box, where the two adjust values are start
 * and end angles in DrawingML units (21600000 is a full turn). buildPaths limits both angles,
 * derives a positive sweep, finds the arc's start point on the ellipse, then traces the arc and a
 * line back to the centre. The path and text rectangle are shifted by rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class PieWedgeShape extends RatioGeometry
{

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public final int getPathCount()
    {
        return 1;
    }

    @Override
    public final int getAdjustCount()
    {
        return 2;
    }

    @Override
    protected final int getDefaultAdjust(int index)
    {
        // The defaults give a slice from angle 0 to 16200000. Other indices throw.
        switch (index)
        {
            case 0:
                return 0;
            case 1:
                return 16200000;
            default:
                throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    protected final boolean hasHandles()
    {
        return false;
    }

    @Override
    protected final void buildPaths()
    {
        // get width and height of shape
        int h = rect.height();
        int w = rect.width();
        int min;

        min = Math.min(w, h);

        int hd2 = h / 2;
        int wd2 = w / 2;

        float adj1 = adjustValues[0];
        float adj2 = adjustValues[1];

        // Both angles go through clampValue with bounds 0 and one full turn.
        float stAng = clampValue(0.0f, adj1, 21600000.0f);
        float enAng = clampValue(0.0f, adj2, 21600000.0f);
        float sweep = enAng + 0.0f - stAng;
        // keep the sweep angle positive
        float swAng = !(sweep > 0.0f) ? sweep + 21600000.0f : sweep;

        // start point of the arc on the ellipse
        float wt1 = sin(wd2, stAng);
        float ht1 = cos(hd2, stAng);
        // The start point's offsets from the centre come from xOnRatio and yOnRatio, fed with the
        // radii and the sin and cos terms of stAng.
        float dx1 = xOnRatio(wd2, ht1, wt1);
        float dy1 = yOnRatio(hd2, ht1, wt1);

        // end point of the arc on the ellipse
        float wt2 = sin(wd2, enAng);
        float ht2 = cos(hd2, enAng);
        float dx2 = xOnRatio(wd2, ht2, wt2);
        float dy2 = yOnRatio(hd2, ht2, wt2);

        // The text box is centred on the ellipse, with half extents from cos and sin of the
        // constant 2700000 applied to the two radii.
        float idx = cos(wd2, 2700000.0f);
        float idy = sin(hd2, 2700000.0f);

        textRect.set((int) (wd2 - idx), (int) (hd2 - idy), (int) (idx + wd2), (int) (idy + hd2));
        textRect.offset(rect.left, rect.top);

        // The path starts on the ellipse at the start angle, arcs with radii wd2 and hd2 through
        // swAng, and then closes through the centre.
        pathBuilder.moveTo(wd2 + dx1, dy1 + hd2);
        pathBuilder.arcTo(wd2, hd2, stAng, swAng);
        pathBuilder.lineTo(wd2, hd2);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
    }

}
