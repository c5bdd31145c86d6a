/*
 * Draws one closed outline: a band of thickness x2 rises from the bottom left, turns right along
 * the top through a rounded outer corner, turns down through a second rounded corner, and ends in
 * a downward-pointing head at the right. Five adjust values in units of 1/100000 are passed to
 * clampValue. Each bound depends on earlier results, so band, head and corner sizes stay
 * consistent. Inner corners use radius d1, the outer radius less the band thickness, and the path
 * is shifted by rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class RoundedCornerRectangle extends RatioGeometry {
    /** PathBuilder instance */
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        final int height = rect.height();
        final int width = rect.width();
        final int bound = Math.min(width, height);
        final float a1 = adjustValues[0];
        final float a2 = adjustValues[1];
        final float a3 = adjustValues[2];
        final float a4 = adjustValues[3];
        final float a5 = adjustValues[4];
        // The order matters: adj2 bounds adj1, both bound adj3, and adj1 plus adj3 form the lower
        // bound of adj5, so each must be computed before the next.
        final float adj2 = clampValue(0.0F, a2, 25000);
        final float adj1 = clampValue(0.0F, a1, adj2 * 2);
        // For width 200 and height 100, bound is 100 and adj1 = 25000, so the upper bound for adj3
        // is 75000 and the lower bound for adj5 becomes (adj3 + 25000) * 100/100.
        final float adj3 = clampValue(0.0F, a3, (100000f - adj1 * bound / height) * height / bound);
        final float adj5 = clampValue((adj3 + adj1) * bound / height, a5, 100000f);
        final float x2 = 0 + (adj1 * bound / 100000);
        final float x3 = 0 + (adj2 * bound / 100000);
        // x2 is the band thickness and x3 the head's half-width, so x1 = x3 - x2/2 centres the
        // band under the head. With both at 25, x1 = 12.5.
        final float x1 = 0 + x3 - x2 / 2;
        final float y11 = (adj5 * height) / 100000;
        final float y2 = 0 + y11 - (adj3 * bound / 100000);
        final float x7 = width - x1;
        // The outer radius is limited by half the band's horizontal run x7 and by the head base
        // y2. With width 200, x7 = 187.5 and y2 = 50, so dr3 = 50 and maxR = 50000.
        final float dr3 = Math.min(x7 / 2, y2);
        final float maxR = dr3 * 100000 / bound;
        final float r3 = clampValue(0.0F, a4, maxR);
        final float r = (r3 * bound) / 100000;
        final float d2 = 0 + ((r - x2));
        // The inner radius is the outer radius minus the band thickness, floored at 0. With r =
        // 43.75 and x2 = 25, d1 = 18.75 and d3 = 43.75.
        final float d1 = Math.max(d2, 0f);
        final float d3 = d1 + x2;
        final float x6 = width - x3;
        final float x5 = 0 + x6 - x3;
        // The inner right edge x4 sits x2 left of x7, because x7 - x4 = 2(x3 - x1) = x2. For the
        // example, x6 = 175, x5 = 150 and x4 = 162.5.
        final float x4 = x1 + x5;

        textRect.set(0,
                     0,
                     width,
                     height);
        textRect.offset(rect.left, rect.top);

        pathBuilder.moveTo(0, height);
        pathBuilder.lineTo(0, r);
        pathBuilder.arcTo(r, r, 10800000.0F, 5400000.0F);
        pathBuilder.lineTo(0 + x7 - r, 0);
        pathBuilder.arcTo(r, r, 16200000.0F, 5400000.0F);
        pathBuilder.lineTo(x7, y2);
        pathBuilder.lineTo(width, y2);
        pathBuilder.lineTo(x6, y11);
        pathBuilder.lineTo(x5, y2);
        pathBuilder.lineTo(x4, y2);
        pathBuilder.lineTo(x4, d3);
        // The inner corners use negative sweeps, so they are traced in the opposite direction to
        // the outer corners as the outline returns along the band's inside.
        pathBuilder.arcTo(d1, d1, 0, -5400000.0F);
        pathBuilder.lineTo(d3, x2);
        pathBuilder.arcTo(d1, d1, 16200000.0F, -5400000.0F);
        pathBuilder.lineTo(x2, height);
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
                return 43750;
            case 4:
                return 75000;
        }

        // Any index other than 0 to 4 throws, with the index as the message.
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
        return 5;
    }
}
