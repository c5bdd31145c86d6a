/*
 * Draws one closed outline: an upward arrow, with a shaft and a pointed head, standing on a
 * full-width base band along the bottom. Four adjust values in units of 1/100000 are passed to
 * clampValue in turn, each bound depending on the previous result. They set the head width, shaft
 * width, head length and base thickness. textRect is the base band, and the path is built at the
 * origin and shifted by rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class UpArrow extends RatioGeometry {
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
        final float a3 = adjustValues[2];
        final float a4 = adjustValues[3];
        // This is int arithmetic. For width 100 and height 200, bound is 100, so dx2 = 50000 and
        // dy2 = 200000.
        final float dx2 = 50000 * width / bound;
        final float minA2 = clampValue(0.0F, a2, dx2);
        // The shaft adjust is bounded by twice the head adjust, because the shaft half-width uses
        // /200000 while the head half-width uses /100000. The shaft therefore never exceeds the
        // head's width.
        final float maxA1 = minA2 * 2;
        final float adj1 = clampValue(0.0F, a1, maxA1);
        final float dy2 = 100000 * height / bound;
        final float minA3 = clampValue(0.0F, a3, dy2);
        // The base thickness bound is whatever fraction of the height the head does not take. For
        // bound 100, height 200 and minA3 = 25000, maxA4 = 87500.
        final float maxA4 = (100000 - minA3 * bound / height);
        final float minA4 = clampValue(0.0F, a4, maxA4);

        final float dx1 = bound * minA2 / 100000;
        final float dx2b = bound * adj1 / 200000;
        final float x1 = r12 - dx2b;
        final float x2 = r12 + dx2b;
        final float y1 = bound * minA3 / 100000;
        final float y2 = y1;
        // y3 is the top of the base band. For height 200 and minA4 = 64977, y3 is about 70.05, and
        // textRect's top is truncated to 70.
        final float y3 = height - height * minA4 / 100000;

        textRect.set(0,
                     (int) y3,
                     width,
                     height);
        textRect.offset(rect.left, rect.top);

        // The outline runs from the base's left end, up the shaft's left side to the head and
        // apex, down the right side, and back along the full base before closing.
        pathBuilder.moveTo(0, y3);
        pathBuilder.lineTo(x1, y3);
        pathBuilder.lineTo(x1, y2);
        pathBuilder.lineTo(r12 - dx1, y1);
        pathBuilder.lineTo(r12, 0);
        pathBuilder.lineTo(r12 + dx1, y2);
        pathBuilder.lineTo(x2, y2);
        pathBuilder.lineTo(x2, y3);
        pathBuilder.lineTo(width, y3);
        pathBuilder.lineTo(width, height);
        pathBuilder.lineTo(0, height);
        pathBuilder.close();

        final Path pathObject = pathBuilder.build();
        pathObject.offset(rect.left, rect.top);
        paths[0] = pathObject;
        stroked[0] = true;
        fillModes[0] = 0;
    }

    @Override
    public final int getAdjustCount() {
        return 4;
    }

    @Override
    protected final int getDefaultAdjust(int index) {
        switch (index) {
            case 0:
            case 1:
            case 2:
                return 25000;
            case 3:
                return 64977;
        }

        // Any index other than 0 to 3 falls out of the switch and throws, with the index as the
        // message.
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
}
