/*
 * Builds a filled, unstroked rectangle plus a separate stroked polyline of two segments through
 * three points set by six adjustments. The adjustments come in (y, x) pairs: even indexes scale
 * the height and odd ones the width, each as a ratio over 100000. No value is clamped, so points
 * can lie outside the box, and with the defaults they do.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class HexagonShape extends RatioGeometry {

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public final int getAdjustCount() {
        // Six values, read as three (y, x) pairs for the start, middle and end points of the
        // polyline.
        return 6;
    }

    @Override
    public final int getPathCount() {
        return 2;
    }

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
                return 112500;
            case 5:
                return -46667;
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
            adj6 = adjustValues[(5)];
        // Example for a 200 by 100 box with the defaults: the start is (-16.67, 18.75), the middle
        // is (-33.33, 18.75) and the end is (-93.33, 112.5), all left of the box and the last one
        // below it.
        float
            ty2 = (adj1 * height) / 100000.0f,
            tx2 = (adj2 * width) / 100000.0f,
            my2 = (adj3 * height) / 100000.0f,
            mx2 = (adj4 * width) / 100000.0f,
            by2 = (adj5 * height) / 100000.0f,
            bx2 = (adj6 * width) / 100000.0f;

        // Text uses the whole box; the polyline has no effect on it.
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
            mx2,
            my2
        );
        pathBuilder.lineTo(
            bx2,
            by2
        );
        // Left open, so no segment returns from the end point to the start.
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[1] = path;
        stroked[1] = true;
        fillModes[1] = -1;
    }
}
