/*
 * Builds an elliptical wedge inscribed in the box. Two angle adjustments give the start and end of
 * an arc about the centre, and the sweep between them is never negative. The single path starts at
 * the start angle's point on the ellipse, arcs through the sweep and is closed, and it is both
 * stroked and filled. The text box is a rectangle centred on the ellipse.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class PieShape extends RatioGeometry {

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public final int getAdjustCount() {
        return 2;
    }

    @Override
    public final int getPathCount() {
        return 1;
    }

    @Override
    protected final int getDefaultAdjust(int index) {
        switch (index) {
            case 0:
                return 2700000;
            case 1:
                return 16200000;
            default:
                throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    protected final void buildPaths() {
        int height = rect.height();
        int width = rect.width();

        Math.min(width, height);

        int cd2 = height / 2;
        int cl2 = width / 2;
        float stAng = adjustValues[(0)], endAng = adjustValues[(1)];
        // Angles are forced into 0..21600000 before the sweep is taken. With the defaults 2700000
        // and 16200000 the sweep is 13500000; with start 16200000 and end 2700000 it is -13500000
        // + 21600000 = 8100000; equal angles give a full turn.
        float
            stang = clampValue(0, stAng, 21600000f),
            enang = clampValue(0, endAng, 21600000f),
            sw1 = enang + 0 - stang,
            // A non-positive sweep wraps around a full turn
            swang = !(sw1 > 0) ? sw1 + 21600000f : sw1;
        // The start point comes from the half-width and half-height through the shared angle
        // helpers and is relative to the centre, which is why moveTo adds cl2 and cd2 back.
        float
            wt1 = sinScaled(cl2, stang),
            ht1 = cosScaled(cd2, stang),
            stX = xOnRatio(cl2, ht1, wt1),
            stY = yOnRatio(cd2, ht1, wt1),
            wt2 = sinScaled(cl2, enang),
            ht2 = cosScaled(cd2, enang);
        xOnRatio(cl2, ht2, wt2);
        yOnRatio(cd2, ht2, wt2);
        // The text box extends idx and idy on either side of the centre (cl2, cd2), both taken at
        // the fixed angle 2700000 whatever the adjustments are.
        float
            idx = cosScaled(cl2, 2700000f),
            idy = sinScaled(cd2, 2700000f);
        textRect.set((int) (cl2 - idx), (int) (cd2 - idy), (int) (idx + cl2), (int) (idy + cd2));
        textRect.offset(rect.left, rect.top);

        pathBuilder.moveTo(
            cl2 + stX,
            stY + cd2
        );
        // The radii are the half sizes of the box, so the arc stays on the box's inscribed
        // ellipse.
        pathBuilder.arcTo(cl2, cd2, stang, swang);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
    }
}
