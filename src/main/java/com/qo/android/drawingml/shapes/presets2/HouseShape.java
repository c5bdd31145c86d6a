/*
 * Draws one closed outline shaped like a house: a triangular roof spanning the full width, with
 * its apex at the top centre, above a centred rectangular column reaching the bottom. Adjust 0
 * sets the column width as a fraction of the width, and adjust 1 sets the roof height as a
 * fraction of the shorter side. Both are passed to clampValue. textRect spans the column, starting
 * where the left roof edge crosses the column's left side, and the path is shifted by rect.left
 * and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class HouseShape extends RatioGeometry {
    /** PathBuilder instance */
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        final int height = rect.height();
        final int width = rect.width();
        final int bound = Math.min(width, height);
        final int r8 = 0;
        final int r12 = width / 2;
        final float a1 = adjustValues[0];
        final float a2 = adjustValues[1];
        // This is int arithmetic giving the upper bound for the roof adjust. For width 200 and
        // height 100, bound is 100 and dy1 = 100000, so the roof can reach the full height.
        final float dy1 = 100000 * height / bound;
        final float adj1 = clampValue(0.0F, a1, 100000);
        final float adj2 = clampValue(0.0F, a2, dy1);
        final float y1 = bound * adj2 / 100000;
        // dx1 is half the column width, so adj1 = 100000 makes the column as wide as the box.
        final float dx1 = width * adj1 / 200000;
        final float y2 = y1;
        final float y3 = height;
        final float x1 = r12 - dx1;
        final float x2 = r12 + dx1;
        // ssd8 is the y of the left roof edge at x = x1, from y = y1 - x*y1/r12. For width 200,
        // height 100 and both defaults, y1 = 50, x1 = 50 and r12 = 100, so ssd8 = 25.
        final float ssd8 = y1 + r8 - x1 * y1 / r12;

        textRect.set((int) x1,
                     (int) ssd8,
                     (int) x2,
                     height);
        textRect.offset(rect.left, rect.top);

        // The outline goes from the roof's left corner to the apex and the right corner, then in
        // to the column, down, across and up, before closing back at the left roof corner.
        pathBuilder.moveTo(r8, y1);
        pathBuilder.lineTo(r12, r8);
        pathBuilder.lineTo(width, y1);
        pathBuilder.lineTo(x2, y2);
        pathBuilder.lineTo(x2, y3);
        pathBuilder.lineTo(x1, y3);
        pathBuilder.lineTo(x1, y1);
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
            case 1:
                return 50000;
        }

        // Any index other than 0 or 1 throws, with the index as the message.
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
        return 2;
    }
}
