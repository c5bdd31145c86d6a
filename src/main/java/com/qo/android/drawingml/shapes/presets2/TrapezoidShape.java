/*
 * Builds a filled, unstroked rectangle and one stroked straight segment whose two ends come from
 * four unclamped adjustments. Each end is a (y, x) pair: indexes 0 and 2 scale the height and 1
 * and 3 scale the width, as ratios over 100000, so the ends can fall outside the box.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class TrapezoidShape extends RatioGeometry {

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public final int getAdjustCount() {
        return 4;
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
                return 112500;
            case 3:
                return -38333;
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
            adj4 = adjustValues[(3)];
        // Example for a 200 by 100 box with the defaults: the segment runs from (-16.67, 18.75) to
        // (-76.67, 112.5), left of the box and ending below it.
        float
            ty2 = (adj1 * height) / 100000.0f,
            tx2 = (adj2 * width) / 100000.0f,
            by2 = (adj3 * height) / 100000.0f,
            bx2 = (adj4 * width) / 100000.0f;

        // Text keeps the full box; the segment's position does not change it.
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

        // A lone lineTo gives an open, single-segment path that is used only for the stroke.
        pathBuilder.moveTo(tx2, ty2);
        pathBuilder.lineTo(
            bx2,
            by2
        );
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[1] = path;
        stroked[1] = true;
        fillModes[1] = -1;
    }
}
