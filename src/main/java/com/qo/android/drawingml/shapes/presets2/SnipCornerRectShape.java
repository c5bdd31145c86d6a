/*
 * Builds one closed, stroked and filled outline: a rectangle whose sides stop at eight tenths of
 * the height and meet in a point at the bottom middle. The text box is the rectangular part above
 * that point. Everything is shifted by the bounding rectangle's left and top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Preset shape of a rectangle whose bottom edge comes to a point.
 */
public final class SnipCornerRectShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        final int height = rect.height();
        final int width = rect.width();
        final int shortSide = Math.min(width, height);

        // Text area
        float f4 = (height << 2) / 5;
        // (height << 2) / 5 is 4 * height / 5 in integer math. Height 100 gives 80, the same
        // height where the sides end.
        textRect.set(0, 0, width, (int) f4);

        textRect.offset(rect.left, rect.top);

        // Shape path
        float f10 = width / 10f;
        float f11 = height / 10f;
        // The path goes along the top edge, down the right side to 8/10, across to the bottom
        // middle point at full height, and back up to the left side's 8/10 point.
        pathBuilder.moveTo(f10 * 0f, f11 * 0f);
        pathBuilder.lineTo(10f * f10, f11 * 0f);
        pathBuilder.lineTo(10f * f10, 8f * f11);
        pathBuilder.lineTo(5f * f10, 10f * f11);
        pathBuilder.lineTo(f10 * 0f, f11 * 8f);
        pathBuilder.close();

        Path path = pathBuilder.build();
        // The path is moved into place only after it is fully built.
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
