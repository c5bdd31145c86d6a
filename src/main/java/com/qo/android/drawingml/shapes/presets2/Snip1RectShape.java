/*
 * Builds a rectangle with its top-right corner cut by a straight diagonal of size dx, taken from
 * the single adjust value. The text rect starts halfway down the cut and ends halfway across it.
 * One closed five-point path is written, with stroked true and fill mode 0.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * A snip 1 rect preset.
 */
public final class Snip1RectShape extends RatioGeometry {
    /**
     * The cached path builder.
     */
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        final int h = rect.height();
        final int w = rect.width();
        final int ss = Math.min(w, h);
        final float x2 = (float) w;
        final float y2 = (float) h;
        
        // adjustment values
        final float a = adjustValues[0];
        final float maxAdj = 50000f;
        // The bound of 50000 keeps the cut at or below half the shorter side.
        final float adj = clampValue(0f, a, maxAdj);
        
        // Example: ss=120 and the default 16667 give dx=20, so x3=100 and the cut runs from (100,
        // 0) to (120, 20).
        float dx = adj * ss / 100000f;
        
        float x1 = 0;
        float x3 = x2 - dx;
        
        float y3 = dx;
        float y1 = 0;
        
        // text rect
        textRect.set((int) x1, (int) (dx / 2), (int) ((x2 + x3) / 2), h);
        textRect.offset(rect.left, rect.top);
        
        // the path
        pathBuilder.moveTo(x1, y1);
        pathBuilder.lineTo(x3, y1);
        pathBuilder.lineTo(x2, y3);
        pathBuilder.lineTo(x2, y2);
        pathBuilder.lineTo(x1, y2);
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
