/*
 * Draws one closed triangle whose base runs along the full bottom edge and whose apex sits on the
 * top edge. Its x position is set by a single adjust value in units of 1/100000 of the width,
 * passed to clampValue with bounds 0 and 100000. textRect is half the width, starts at half the
 * apex x, and spans from the middle row to the bottom. The path is built at the origin and shifted
 * by rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class Triangle2 extends RatioGeometry {
    /** PathBuilder instance */
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        final int height = rect.height();
        final int width = rect.width();
        final int bound = Math.min(width, height);
        final int b1 = height / 2;
        final int r1 = 0;
        final int r2 = width / 2;
        final int r3 = width;
        final float adj = clampValue(0.0F, adjustValues[0], 100000);
        // r4 is half the apex x. For width 200 and the default 50000, the apex is at x = 100 and
        // r4 = 50, so the text rectangle spans 50 to 150 horizontally.
        final float r4 = r1 + r3*adj / 200000;
        final float b3 = height;
        final float b4 = height;

        // b1 is int division, so for an odd height the text top is rounded down. For example,
        // height 101 gives a top of 50.
        textRect.set((int) r4, b1, (int)(r4+r2), height);
        textRect.offset(rect.left, rect.top);

        // The outline runs from the bottom left corner up to the apex and down to the bottom right
        // corner, then closes along the base.
        pathBuilder.moveTo(r1, b3);
        pathBuilder.lineTo(r3 * adj / 100000, 0);
        pathBuilder.lineTo(r3, b4);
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
                return 50000;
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
