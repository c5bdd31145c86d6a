/*
 * Draws one closed trapezoid that is full width at the bottom, with its top corners pulled in by
 * the same amount b1 on each side. A single adjust value, in units of 1/100000 of the shorter
 * side, is passed to clampValue with an aspect-dependent upper bound. textRect starts inward from
 * the sides and downward from the top, in proportion to how far the adjust is toward that bound.
 * The path is built at the origin and shifted by rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class Trapezoid2 extends RatioGeometry {
    /** PathBuilder instance */
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        final int height = rect.height();
        final int width = rect.width();
        final int bound = Math.min(width, height);
        final int b3 = height / 3;
        final int r3 = width / 3;
        final float adj = adjustValues[0];
        // This is int arithmetic, truncated before conversion to float; for width 150 and height
        // 100 it gives 75000. A zero width or height makes bound zero, and maxAdj is then taken as
        // zero.
        final float maxAdj = bound == 0 ? 0 : 50000 * width / bound;
        final float a1 = clampValue(0.0F, adj, maxAdj);
        // b1 is the horizontal inset of each top corner. For width 150, height 100 and a1 = 25000,
        // b1 = 25.
        final float b1 = bound * a1 / 100000;
        // The text insets scale one third of the width and one third of the height by a1/maxAdj.
        // In the example above, r1 is about 16.67 and b2 = 11, giving a text rectangle of about
        // (16, 11, 133, 100) before the offset.
        final float r1 = r3 * a1 / maxAdj;
        final float b2 = b3 * a1 / maxAdj;
        final float r2 = width - r1;
        final float b4 = height;

        textRect.set((int) r1,
                     (int) b2,
                     (int) r2,
                     height);
        textRect.offset(rect.left, rect.top);

        // The outline runs from the bottom left up to the inset top left, across the top, and down
        // to the bottom right.
        pathBuilder.moveTo(0, b4);
        pathBuilder.lineTo(b1, 0);
        pathBuilder.lineTo(width - b1, 0);
        pathBuilder.lineTo(width, b4);
        pathBuilder.close();

        final Path pathObject = pathBuilder.build();
        pathObject.offset(rect.left, rect.top);
        paths[0] = pathObject;
        stroked[0] = true;
        fillModes[0] = 0;
    }


    @Override
    protected final int getDefaultAdjust(int index) {
        switch (index) {
            case 0:
                return 25000;
        }

        // Only index 0 is valid, and any other index throws with the index as the message.
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }


    @Override
    protected final boolean hasHandles() {
        return false;
    }


    @Override
    public final int getPathCount() {
        return 1;
    }


    @Override
    public final int getAdjustCount() {
        return 1;
    }
}
