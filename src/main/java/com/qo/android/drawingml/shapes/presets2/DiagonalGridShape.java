/*
 * Builds a box with its two diagonals drawn over it. It has no adjustments, so getDefaultAdjust
 * throws for any index. The first path is a closed, unstroked fill of the box. The second is
 * stroke-only and holds two disconnected segments, one from top-left to bottom-right and one from
 * bottom-left to top-right.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class DiagonalGridShape extends RatioGeometry {

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public final int getAdjustCount() {
        return 0;
    }

    @Override
    public final int getPathCount() {
        return 2;
    }

    @Override
    protected final int getDefaultAdjust(int index) {
        // Any call here is an error, because getAdjustCount reports zero adjustments.
        throw new IndexOutOfBoundsException(Integer.toString(index));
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

        // One tenth of the shape size in each direction
        float t1 = width / 10.0f,
            t31 = height / 10.0f;

        // The fill rectangle runs down the left edge, across the bottom and up the right edge
        // before closing along the top.
        pathBuilder.moveTo(t1 * 0.0f, t31 * 0.0f);
        pathBuilder.lineTo(t1 * 0.0f, 10.0f * t31);
        pathBuilder.lineTo(10.0f * t1, 10.0f * t31);
        pathBuilder.lineTo(10.0f * t1, t31 * 0.0f);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = false;
        fillModes[0] = 0;

        pathBuilder.moveTo(t1 * 0.0f, t31 * 0.0f);
        pathBuilder.lineTo(10.0f * t1, 10.0f * t31);
        // A fresh moveTo starts the second diagonal, so it is not joined to the end of the first.
        pathBuilder.moveTo(t1 * 0.0f, 10.0f * t31);
        pathBuilder.lineTo(t1 * 10.0f, t31 * 0.0f);
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[1] = path;
        stroked[1] = true;
        fillModes[1] = -1;
    }
}
