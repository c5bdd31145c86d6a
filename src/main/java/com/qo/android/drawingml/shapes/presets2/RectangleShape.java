/*
 * Builds one closed, stroked and filled rectangle covering the whole bounding box. The text box is
 * the same rectangle. Both are shifted by the bounding rectangle's left and top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Preset shape of a plain rectangle.
 */
public final class RectangleShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        final int height = rect.height();
        final int width = rect.width();
        final int shortSide = Math.min(width, height);

        // Text area
        textRect.set(0, 0, width, height);

        textRect.offset(rect.left, rect.top);

        // Shape path
        float f10 = width;
        float f11 = height;
        // The corners go in order: top-left, top-right, bottom-right, bottom-left, then close.
        pathBuilder.moveTo(f10 * 0f, f11 * 0f);
        pathBuilder.lineTo(f10 * 1f, f11 * 0f);
        pathBuilder.lineTo(f10 * 1f, f11 * 1f);
        pathBuilder.lineTo(f10 * 0f, f11 * 1f);
        pathBuilder.close();

        Path path = pathBuilder.build();
        // Built at the origin, so it must be shifted by the box's top-left.
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
    }

    @Override
    protected final int getDefaultAdjust(int i) {
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    public final int getAdjustCount() {
        return 0;
    }

    @Override
    public final int getPathCount() {
        return 1;
    }
}
