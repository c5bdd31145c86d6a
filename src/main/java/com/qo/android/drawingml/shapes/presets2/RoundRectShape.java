/*
 * Builds a rectangle with rounded corners whose radius is one sixth of the shorter side, with no
 * adjust values and no handles. buildPaths computes an inset text box and one closed path of four
 * lines and four quarter arcs, then offsets both by rect's top-left corner.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Geometry for DrawingML preset RoundRectShape shape.
 */
public final class RoundRectShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    /**
     * All sizes here are ints. For w = 600 and h = 300, th6 = 50 and x1 = 50 * 29289 / 100000 =
     * 14, so the text box is (14, 14, 586, 286) before the offset.
     */
    @Override
    protected final void buildPaths() {
        int h = rect.height();
        int w = rect.width();

        int th = Math.min(w, h);
        int th6 = th / 6;
        final int x = 29289;
        float x1 = th6 * x / 100000;
        textRect.set((int) x1, (int) x1, (int) (w - x1), (int) (h - x1));

        textRect.offset(rect.left, rect.top);

        // Each corner arc sweeps 5400000, a quarter turn, and starts where the straight edge
        // before it ends. The corners go top-left, top-right, bottom-right and bottom-left.
        pathBuilder.moveTo(0f, th6);
        pathBuilder.arcTo(th6, th6, 10800000f, 5400000f);
        pathBuilder.lineTo(w - th6, 0f);
        pathBuilder.arcTo(th6, th6, 16200000f, 5400000f);
        pathBuilder.lineTo(w, h - th6);
        pathBuilder.arcTo(th6, th6, 0f, 5400000f);
        pathBuilder.lineTo(th6, h);
        pathBuilder.arcTo(th6, th6, 5400000f, 5400000f);
        pathBuilder.close();
        Path p = pathBuilder.build();
        p.offset(rect.left, rect.top);
        paths[0] = p;
        stroked[0] = true;
        fillModes[0] = 0;
    }

    @Override
    public final int getAdjustCount() {
        return 0;
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    protected final int getDefaultAdjust(int index) {
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }

    @Override
    public final int getPathCount() {
        return 1;
    }
}
