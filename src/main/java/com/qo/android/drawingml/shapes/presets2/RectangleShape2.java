/*
 * Draws a plain rectangle over the whole of rect as one stroked, closed outline, with no adjust
 * values; textRect is the full bounds. Both are built from the origin in local coordinates and
 * then offset to rect's position.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class RectangleShape2 extends RatioGeometry {

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public final int getPathCount() {
        return 1;
    }

    @Override
    public final int getAdjustCount() {
        return 0;
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    protected final int getDefaultAdjust(int i) {
        // getAdjustCount returns 0, so every index is out of range.
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    @Override
    protected final void buildPaths() {
        int height = rect.height();
        int width = rect.width();
        Math.min(width, height);
        textRect.set(0, 0, width, height);
        textRect.offset(rect.left, rect.top);
        // Corners run clockwise from the top left: (0,0), (width,0), (width,height), (0,height).
        pathBuilder.moveTo(0.0F, 0.0F);
        pathBuilder.lineTo(width, 0.0F);
        pathBuilder.lineTo(width, height);
        pathBuilder.lineTo(0.0F, height);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
    }
}
