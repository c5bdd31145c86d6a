/*
 * Builds a box crossed by both diagonals and a vertical centre line. It has no adjustments, so
 * getDefaultAdjust throws for every index. The first path is a closed, unstroked fill of the whole
 * box. The second is stroke-only and holds three separate segments, each begun with its own moveTo
 * so that no line joins them.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class CrossGridShape extends RatioGeometry {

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

        // Coordinates are multiples of a tenth of each side, so 0 and 10 tenths are the edges; for
        // a 200 by 100 box t1 is 20 and t31 is 10.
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
        pathBuilder.moveTo(t1 * 0.0f, 10.0f * t31);
        pathBuilder.lineTo(10.0f * t1, t31 * 0.0f);
        // The vertical line sits at five tenths of the width, which is x = 100 in the 200-wide
        // example.
        pathBuilder.moveTo(5.0f * t1, t31 * 0.0f);
        pathBuilder.lineTo(t1 * 5.0f, t31 * 10.0f);
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[1] = path;
        stroked[1] = true;
        fillModes[1] = -1;
    }
}
