/*
 * Builds the geometry for a preset made of four quarter arcs whose horizontal radius is half the
 * width, with two straight runs along the x = wd2 line. The second adjust value fixes where the
 * two middle arcs meet (a2Clamped * h / 100000). The first adjust value sets their vertical radius
 * y1F, and its cap depends on the second. The same arc-line sequence is emitted twice: path 0 is
 * closed, with stroked false and fill mode 0, and path 1 is open, stroked, with fill mode -1.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * A brace-like preset made of four quarter arcs.
 */
public final class CubeShape extends RatioGeometry {
    /**
     * The cached path builder.
     */
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        final int h = rect.height();
        final int w = rect.width();
        final int ss = Math.min(w, h);
        final int wd2 = w / 2;
        
        // adjustment values
        final float a = adjustValues[0];
        final float a2 = adjustValues[1];
        
        final float ch = h;
        // The second adjust value is bounded to 100000, so its meeting point stays within the
        // height.
        float a2Clamped = clampValue(0f, a2, 100000f);

        // swAng is the smaller of a2 and 100000 - a2. This keeps both straight runs non-negative,
        // whichever side of the meeting point is shorter.
        final float swAng = Math.min(100000f - a2Clamped, a2Clamped);

        // Example: a2 = 50000 gives swAng = 50000, and with h equal to ss the cap on adj is 25000.
        float maxAdj = swAng / 2 * ch / ss;
        float adj = clampValue(0f, a, maxAdj);

        final float y1F = adj * ss / 100000f;
        final float y1 = 0 + y1F;
        
        // y2 is the meeting point minus one radius. With h=200, ss=100, a2=50000 and adj=8333: y1F
        // ≈ 8.33, y2 ≈ 91.67 and y3 ≈ 191.67.
        final float y2 = a2Clamped * h / 100000f - y1F;
        
        final float y3 = h - y1;

        // text rectangle
        final float x1Tr = cosScaled(wd2, 2700000f);
        // Uses the same 45-degree angle (2700000 in 60000ths of a degree) as the other presets.
        final float y1Tr = sinScaled(y1F, 2700000f);

        final float x2Tr = x1Tr + 0;
        final float y1TrFinal = y1 - y1Tr;
        final float y2Tr = h + y1Tr - y1F;
        
        textRect.set(0, (int) y1TrFinal, (int) x2Tr, (int) y2Tr);
        textRect.offset(rect.left, rect.top);
        
        // outer path
        pathBuilder.moveTo(0, 0);
        // The first arc starts at 270 degrees; the two middle arcs sweep -5400000, a negative
        // quarter turn each, around the meeting point.
        pathBuilder.arcTo(wd2, y1F, 16200000f, 5400000f);
        pathBuilder.lineTo(wd2, y2);
        pathBuilder.arcTo(wd2, y1F, 10800000f, -5400000f);
        pathBuilder.arcTo(wd2, y1F, 16200000f, -5400000f);
        pathBuilder.lineTo(wd2, y3);
        pathBuilder.arcTo(wd2, y1F, 0, 5400000f);
        pathBuilder.close();
        
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        
        paths[0] = path;
        stroked[0] = false;
        fillModes[0] = 0;
        
        // inner line
        pathBuilder.moveTo(0, 0);
        pathBuilder.arcTo(wd2, y1F, 16200000f, 5400000f);
        pathBuilder.lineTo(wd2, y2);
        pathBuilder.arcTo(wd2, y1F, 10800000f, -5400000f);
        pathBuilder.arcTo(wd2, y1F, 16200000f, -5400000f);
        pathBuilder.lineTo(wd2, y3);
        pathBuilder.arcTo(wd2, y1F, 0, 5400000f);
        
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        
        paths[1] = path;
        stroked[1] = true;
        fillModes[1] = -1;
    }

    @Override
    public final int getAdjustCount() {
        // Two adjust values are read: index 0 for the arc radius and index 1 for the meeting
        // point.
        return 2;
    }

    @Override
    protected final int getDefaultAdjust(final int adjustNum) {
        switch (adjustNum) {
        case 0: return 8333;
        case 1: return 50000;
        default: throw new IndexOutOfBoundsException(Integer.toString(adjustNum));
        }
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    public final int getPathCount() {
        return 2;
    }
}
