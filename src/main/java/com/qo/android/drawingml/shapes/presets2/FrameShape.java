/*
 * Draws a rectangle with a rectangular hole as one stroked path of two contours. The hole is inset
 * on every side by the same width, taken from the adjust value and the shorter side, and the text
 * box is the hole.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/** A rectangle with a rectangular hole inset by the adjust value. */
public final class FrameShape
        extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public int getAdjustCount() {
        return 1;
    }

    @Override
    protected int getDefaultAdjust(int index) {
        switch (index) {
            case 0:
                return 12500;
            default:
                throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    protected void buildPaths() {
        int height = rect.height();
        int width = rect.width();
        float size = Math.min(width, height);
        // Clamping keeps the inset at most half the shorter side. Example, a 400 by 200 box with
        // 12500: x = 12500 * 200 / 100000 = 25, visRight = 375, visBottom = 175; at 50000 the hole
        // collapses to a line.
        float a = clampValue(0, adjustValues[0], 50000);
        float x = a * size / 100000f;
        float visRight = width - a * size / 100000f;
        float visBottom = height - a * size / 100000f;
        textRect.set((int) x, (int) x, (int) visRight, (int) visBottom);
        textRect.offset(rect.left, rect.top);

        pathBuilder.moveTo(0, 0);
        pathBuilder.lineTo(width, 0);
        pathBuilder.lineTo(width, height);
        pathBuilder.lineTo(0, height);
        pathBuilder.close();

        // The inner contour turns the opposite way to the outer one, so the hole has winding
        // number zero and stays open under non-zero and even-odd filling alike.
        pathBuilder.moveTo(x, x);
        pathBuilder.lineTo(x, visBottom);
        pathBuilder.lineTo(visRight, visBottom);
        pathBuilder.lineTo(visRight, x);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
    }

    @Override
    public int getPathCount() {
        return 1;
    }

    @Override
    protected boolean hasHandles() {
        return false;
    }
}
