/*
 * Builds a plain ellipse that fills rect, with no adjust values and no handles. buildPaths sets an
 * inner text box and a single closed path made of four quarter arcs, then shifts both by rect's
 * top-left corner.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Geometry for DrawingML preset EllipseShape shape.
 */
public final class EllipseShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    /**
     * The text box is centred at (hd2, wd2) and spreads by the values cosScaled and sinScaled
     * return for angle 2700000, which is an eighth of a turn in DrawingML's 60000ths of a degree.
     * hd2 and wd2 are int halves, so an odd size loses half a unit.
     */
    @Override
    protected final void buildPaths() {
        int h = rect.height();
        int w = rect.width();
        int th = Math.min(w, h);
        int wd2 = h / 2;
        int hd2 = w / 2;

        float xt = cosScaled(hd2, 2700000f);
        float yt = sinScaled(wd2, 2700000f);

        textRect.set((int) (hd2 - xt), (int) (wd2 - yt), (int) (hd2 + xt),
                (int) (wd2 + yt));
        textRect.offset(rect.left, rect.top);

        // The path starts at the left-most point (0, wd2). Each arcTo sweeps 5400000, a quarter
        // turn, from start angles 10800000, 16200000, 0 and 5400000 in turn, so the arcs pass top,
        // right and bottom and come back to the left.
        pathBuilder.moveTo(0f, wd2);
        pathBuilder.arcTo(hd2, wd2, 10800000f, 5400000f);
        pathBuilder.arcTo(hd2, wd2, 16200000f, 5400000f);
        pathBuilder.arcTo(hd2, wd2, 0f, 5400000f);
        pathBuilder.arcTo(hd2, wd2, 5400000f, 5400000f);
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
