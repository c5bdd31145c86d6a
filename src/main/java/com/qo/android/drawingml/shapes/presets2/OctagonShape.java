/*
 * Builds a filled, unstroked rectangle and a separate stroked polyline of three segments through
 * four points set by eight adjustments. The adjustments are read in (y, x) pairs, with even
 * indexes scaled by the height and odd ones by the width, as ratios over 100000. Nothing is
 * clamped, so the points can fall outside the box, as the defaults do.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class OctagonShape extends RatioGeometry {

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public final int getAdjustCount() {
        return 8;
    }

    @Override
    public final int getPathCount() {
        return 2;
    }

    /**
     * Index order pairs each y ratio with the x ratio after it; swapping two entries moves a point
     * across axes.
     */
    @Override
    protected final int getDefaultAdjust(int index) {
        switch (index) {
            case 0:
                return 18750;
            case 1:
                return -8333;
            case 2:
                return 18750;
            case 3:
                return -16667;
            case 4:
                return 100000;
            case 5:
                return -16667;
            case 6:
                return 112963;
            case 7:
                return -8333;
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

        float adj1 = adjustValues[(0)],
            adj2 = adjustValues[(1)],
            adj3 = adjustValues[(2)],
            adj4 = adjustValues[(3)],
            adj5 = adjustValues[(4)],
            adj6 = adjustValues[(5)],
            adj7 = adjustValues[(6)],
            adj8 = adjustValues[(7)];
        // Example for a 200 by 100 box with the defaults: (tx2, ty2) is (-16.67, 18.75), (rtx2,
        // rty2) is (-33.33, 18.75), (rbx2, rby2) is (-33.33, 100) and (bx2, by2) is (-16.67,
        // 112.96), all to the left of the box.
        float
            ty2 = (adj1 * height) / 100000.0f,
            tx2 = (adj2 * width) / 100000.0f,
            rty2 = (adj3 * height) / 100000.0f,
            rtx2 = (adj4 * width) / 100000.0f,
            rby2 = (adj5 * height) / 100000.0f,
            rbx2 = (adj6 * width) / 100000.0f,
            by2 = (adj7 * height) / 100000.0f,
            bx2 = (adj8 * width) / 100000.0f;

        // Text fills the whole box regardless of the adjustments.
        textRect.set(0, 0, width, height);
        textRect.offset(rect.left, rect.top);

        pathBuilder.moveTo(0, 0);
        pathBuilder.lineTo(width, 0);
        pathBuilder.lineTo(width, height);
        pathBuilder.lineTo(0, height);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = false;
        fillModes[0] = 0;

        pathBuilder.moveTo(tx2, ty2);
        pathBuilder.lineTo(
            rtx2,
            rty2
        );
        pathBuilder.lineTo(
            rbx2,
            rby2
        );
        pathBuilder.lineTo(
            bx2,
            by2
        );
        // Not closed, so the stroke ends at the fourth point.
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[1] = path;
        stroked[1] = true;
        fillModes[1] = -1;
    }
}
