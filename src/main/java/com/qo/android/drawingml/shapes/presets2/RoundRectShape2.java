/*
 * Builds a rectangle with all four corners rounded by the same radius dx, taken from the single
 * adjust value. The text rect is inset by the same fraction of dx on every side. One closed path
 * is written, starting on the left edge and going through four arc-line pairs, with stroked true
 * and fill mode 0.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * A round 2 rect preset.
 */
public final class RoundRectShape2 extends RatioGeometry {
    /**
     * The cached path builder.
     */
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        final int h = rect.height();
        final int w = rect.width();
        final int ss = Math.min(w, h);
        final float x2 = w;
        final float y2 = h;
        
        // adjustment values
        final float a = adjustValues[0];
        // The bound of 50000 keeps dx at or below half the shorter side, so opposite arcs can meet
        // but not overlap.
        final float maxAdj = 50000;
        float adj = clampValue(0.0f, a, maxAdj);
        // Example: ss=120 and the default 16667 give dx = 20.
        float dx = adj * ss / 100000.0f;
        
        // text rectangle
        float t = dx * 29289 / 100000;
        float l = dx * 29289 / 100000;
        float r = w - dx * 29289 / 100000;
        float b = h - dx * 29289 / 100000;
        
        textRect.set((int) l, (int) t, (int) r, (int) b);
        textRect.offset(rect.left, rect.top);
        
        // the path
        final float y2mdA = y2 - dx;
        final float x2mdA = x2 - dx;
        final float wR = dx;
        final float hR = dx;
        
        // The path starts at (0, dx), where the first arc begins at 180 degrees (10800000) before
        // sweeping a quarter turn to the top edge.
        pathBuilder.moveTo(0, dx);
        pathBuilder.arcTo(wR, hR, 10800000f, 5400000f);
        pathBuilder.lineTo(x2mdA, 0);
        pathBuilder.arcTo(wR, hR, 16200000f, 5400000f);
        pathBuilder.lineTo(x2, y2mdA);
        pathBuilder.arcTo(wR, hR, 0, 5400000f);
        pathBuilder.lineTo(dx, y2);
        pathBuilder.arcTo(wR, hR, 5400000f, 5400000f);
        pathBuilder.close();
        
        final Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
    }

    @Override
    public final int getAdjustCount() {
        return 1;
    }

    @Override
    protected final int getDefaultAdjust(final int adjustNum) {
        switch (adjustNum) {
        case 0:
            return 16667;
        default:
            throw new IndexOutOfBoundsException(Integer.toString(adjustNum));
        }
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
