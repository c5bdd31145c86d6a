/*
 * Builds a rectangle whose top-right corner alone is rounded, with a quarter arc of radius dx
 * taken from the single adjust value. The text rect's right edge is pulled in by a fraction of dx;
 * its other edges match the rect. One closed path is written, with stroked true and fill mode 0.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * A round 1 rect preset.
 */
public final class Round1RectShape extends RatioGeometry {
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
        
        // The bound of 50000 keeps the radius at or below half the shorter side.
        final float maxAdj = 50000;
        float adj = clampValue(0f, a, maxAdj);
        
        // Example: ss=120 and the default 16667 give dx = 20, so x3 = w - 20.
        float dx = adj * ss / 100000f;
        
        final float x1 = 0.0f;
        final float x3 = x2 - dx;
        
        final float y1 = 0.0f;
        final float y3 = y2;
        
        // text rect
        float right = x2 - dx * 29289f / 100000f;
        
        textRect.set(0, 0, (int) right, h);
        textRect.offset(rect.left, rect.top);
        
        // the path
        float wR = dx;
        float hR = dx;
        
        pathBuilder.moveTo(x1, y1);
        pathBuilder.lineTo(x3, y1);
        // The arc starts at 270 degrees (16200000 in 60000ths of a degree) and sweeps a quarter
        // turn from the end of the top edge.
        pathBuilder.arcTo(wR, hR, 16200000f, 5400000f);
        pathBuilder.lineTo(x2, y3);
        pathBuilder.lineTo(x1, y2);
        pathBuilder.close();
        
        Path path = pathBuilder.build();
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
