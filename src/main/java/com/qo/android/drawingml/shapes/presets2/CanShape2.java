/*
 * Builds the geometry for a preset with a top and a bottom quarter arc, each with vertical radius
 * y1 and both spanning the full width, joined by the right edge. buildPaths reads the single
 * adjust value and derives y1 from it. It sets textRect, then writes two paths from the same
 * arc-line-arc sequence: path 0 is closed, with stroked false and fill mode 0, and path 1 is left
 * open, with stroked true and fill mode -1. Every coordinate is built from the origin and then
 * offset by rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * A bracket-like preset: two quarter arcs joined by a straight side.
 */
public final class CanShape2 extends RatioGeometry {
    /**
     * The cached path builder.
     */
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        final int h = rect.height();
        final int w = rect.width();
        final int ss = Math.min(w, h);
        
        // adjustment values
        final float a = adjustValues[0];
        
        // The bound is integer arithmetic: with h=200 and ss=100 it is 100000, and with a square
        // rect it is 50000. If the width or height is zero, ss is 0 and this division throws
        // ArithmeticException.
        final float y1F = clampValue(0f, a, 50000 * h / ss);
        // y1 is ss * y1F / 100000. For example, the default 8333 with ss=120 gives y1 of about 10.
        final float y1 = ss * y1F / 100000f;
        final float y2 = h - y1;
        
        // 2700000 is 45 degrees in DrawingML's units of 60000ths of a degree, and the same angle
        // feeds both scaled values.
        float x1Tr = cosScaled(w, 2700000f);
        float y1Tr = sinScaled(y1, 2700000f);

        final float x2Tr = x1Tr + 0;
        final float y1TrFinal = y1 + 0 - y1Tr;
        // y2Tr equals h - (y1 - y1Tr), so the bottom inset of the text rect mirrors the top inset
        // y1TrFinal.
        final float y2Tr = h + y1Tr - y1;
        
        textRect.set(0, (int) y1TrFinal, (int) x2Tr, (int) y2Tr);
        textRect.offset(rect.left, rect.top);
        
        // outer path
        pathBuilder.moveTo(0, 0);
        // The arc angles use the same units: 16200000 is 270 degrees, and a sweep of 5400000 is a
        // quarter turn.
        pathBuilder.arcTo(w, y1, 16200000f, 5400000f);
        pathBuilder.lineTo(w, y2);
        pathBuilder.arcTo(w, y1, 0, 5400000f);
        pathBuilder.close();
        
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        
        paths[0] = path;
        stroked[0] = false;
        fillModes[0] = 0;
        
        // inner line
        pathBuilder.moveTo(0, 0);
        pathBuilder.arcTo(w, y1, 16200000f, 5400000f);
        pathBuilder.lineTo(w, y2);
        pathBuilder.arcTo(w, y1, 0, 5400000f);
        
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        
        paths[1] = path;
        stroked[1] = true;
        fillModes[1] = -1;
    }

    @Override
    public final int getAdjustCount() {
        // Must agree with the single read of adjustValues[0] in buildPaths.
        return 1;
    }

    @Override
    protected final int getDefaultAdjust(final int adjustNum) {
        switch (adjustNum) {
        case 0: return 8333;
        default: throw new IndexOutOfBoundsException(Integer.toString(adjustNum));
        }
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    public final int getPathCount() {
        // Matches the two slots, paths[0] and paths[1], that buildPaths writes.
        return 2;
    }
}
