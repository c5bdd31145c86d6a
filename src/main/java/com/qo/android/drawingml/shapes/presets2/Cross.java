/*
 * Draws one closed outline: a vertical shaft with a pointed head at the top and at the bottom,
 * crossed by a horizontal bar that spans the full width. Four adjust values in units of 1/100000
 * of the shorter side or height are bounded with clampValue, each bound depending on an earlier
 * value or the aspect ratio. They set the head width, shaft width, head length and bar thickness.
 * textRect is exactly the horizontal bar, and the path is built at the origin and then shifted by
 * rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class Cross extends RatioGeometry {
    /** PathBuilder instance */
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        final int height = rect.height();
        final int width = rect.width();
        final int bound = Math.min(width, height);
        final int b5 = height / 2;
        final int r12 = width / 2;
        final float a1 = adjustValues[0];
        final float a2 = adjustValues[1];
        final float a3 = adjustValues[2];
        // This is int arithmetic. For width 200 and height 100, bound is 100, so dx2 = 100000 and
        // dy2 = 50000.
        final float dx2 = 50000 * width / bound;
        final float a4 = adjustValues[3];
        final float adj1 = clampValue(0.0F, a2, dx2);
        // The shaft width adjust a1 is bounded by twice the head adjust, because the shaft spans
        // 2*adj2/200000 of bound while the head spans 2*adj1/100000, so the shaft can be no wider
        // than the head.
        final float adj2 = clampValue(0.0F, a1, 2*adj1);
        final float dy2 = 50000 * height / bound;
        final float adj3 = clampValue(0.0F, a3, dy2);
        final float dy3 = (bound * adj3) / b5;
        // The bar thickness bound shrinks with the head length. For bound 100, height 100 and adj3
        // 25000, dy3 = 50000, so adj4 is bounded by 50000.
        final float adj4 = clampValue(0.0F, a4, (100000 - dy3));

        // r9 and r12b are the head's outer corners at half-width bound*adj1/100000, and r10 and
        // r11 are the shaft sides at half-width bound*adj2/200000. With bound 100 and both adjusts
        // at 25000, r10 = r12 - 12.5 and r9 = r12 - 25.
        final float r9 = r12 - ((bound * adj1) / 100000);
        final float r10 = r12 - ((bound * adj2) / 200000);
        final float r11 = r12 + ((bound * adj2) / 200000);
        final float r12b = r12 + ((bound * adj1) / 100000);
        final float b3 = (bound * adj3) / 100000;
        final float b4 = height - b3;
        // dy4 is half the bar thickness. For height 100 and adj4 48123, dy4 is about 24.06, so the
        // bar spans about 25.94 to 74.06.
        final float dy4 = ((height * adj4) / 200000);
        final float b9 = b5 - dy4;
        final float b10 = b5 + dy4;

        textRect.set(0,
                     (int) b9,
                     (int) width,
                     (int) b10);
        textRect.offset(rect.left, rect.top);

        // The outline runs clockwise from the bar's left end: up to the top apex (r12, 0), out
        // along the right bar, and down to the bottom apex (r12, height) before closing on the
        // left.
        pathBuilder.moveTo(0, b9);
        pathBuilder.lineTo(r10, b9);
        pathBuilder.lineTo(r10, b3);
        pathBuilder.lineTo(r9, b3);
        pathBuilder.lineTo(r12, 0);
        pathBuilder.lineTo(r12b, b3);
        pathBuilder.lineTo(r11, b3);
        pathBuilder.lineTo(r11, b9);
        pathBuilder.lineTo(width, b9);
        pathBuilder.lineTo(width, b10);
        pathBuilder.lineTo(r11, b10);
        pathBuilder.lineTo(r11, b4);
        pathBuilder.lineTo(r12b, b4);
        pathBuilder.lineTo(r12, height);
        pathBuilder.lineTo(r9, b4);
        pathBuilder.lineTo(r10, b4);
        pathBuilder.lineTo(r10, b10);
        pathBuilder.lineTo(0, b10);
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
            case 2:
                return 25000;
            case 3:
                return 48123;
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

    @Override
    public final int getAdjustCount() {
        return 4;
    }
}
