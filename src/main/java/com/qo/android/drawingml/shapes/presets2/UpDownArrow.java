/*
 * Draws one closed outline: a vertical arrow with identical pointed heads at the top and bottom
 * joined by a centred shaft. Adjust 0 sets the shaft width as a fraction of the width, and adjust
 * 1 sets the head length as a fraction of the shorter side. Both are passed to clampValue.
 * textRect covers the shaft and extends into each head up to where the head's slanted edge meets
 * the shaft line, and the path is shifted by rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class UpDownArrow extends RatioGeometry {
    /** PathBuilder instance */
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        final int height = rect.height();
        final int width = rect.width();
        final int bound = Math.min(width, height);
        final int r12 = width / 2;
        final float a1 = adjustValues[0];
        final float a2 = adjustValues[1];
        // This is int arithmetic. For width 100 and height 200, bound is 100 and dy2 = 100000, so
        // each head can reach half the height.
        final float dy2 = 50000 * height / bound;
        final float adj2 = clampValue(0.0F, a2, dy2);
        final float adj1 = clampValue(0.0F, a1, 100000);
        final float y2 = (bound * adj2) / 100000;
        final float y3 = height - y2;
        final float dx2 = (width * adj1) / 200000;
        // dy3 is how far the head's slanted edge rises between x = 0 and x = x1. For width 100,
        // height 200 and both defaults, y2 = 50 and dx2 = 25, so dy3 = 25.
        final float dy3 = ((r12 - dx2) * y2) / r12;
        final float x1 = r12 - dx2;
        final float x2 = r12 + dx2;
        // y4 and y5 are where the slanted head edges cross x1. In the example, y4 = 25 and y5 =
        // 175, which lie on the line from (0, 50) to (50, 0).
        final float y4 = y2 - dy3;
        final float y5 = y3 + dy3;

        textRect.set((int) x1,
                     (int) y4,
                     (int) x2,
                     (int) y5);
        textRect.offset(rect.left, rect.top);

        // The outline runs from the top head's left corner over the apex, down the shaft's right
        // side, around the bottom head, and up the shaft's left side.
        pathBuilder.moveTo(0, y2);
        pathBuilder.lineTo(r12, 0);
        pathBuilder.lineTo(width, y2);
        pathBuilder.lineTo(x2, y2);
        pathBuilder.lineTo(x2, y3);
        pathBuilder.lineTo(width, y3);
        pathBuilder.lineTo(r12, height);
        pathBuilder.lineTo(0, y3);
        pathBuilder.lineTo(x1, y3);
        pathBuilder.lineTo(x1, y2);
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
