/*
 * Builds a shape that is flat on the left and rounded by a half ellipse on the right, with no
 * adjust values and no handles. buildPaths fills textRect and a single closed path in coordinates
 * local to rect, then shifts both by rect's top-left corner.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Geometry for DrawingML preset DelayShape shape.
 */
public final class DelayShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    /**
     * Angles here are in DrawingML's 60000ths of a degree. The text box spans from the left edge
     * to hd2 + xt across, and from wd2 - yt to wd2 + yt down, using what cosScaled and sinScaled
     * return for angle 2700000.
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

        textRect.set(0, (int) (wd2 - yt), (int) (hd2 + xt), (int) (wd2 + yt));
        textRect.offset(rect.left, rect.top);

        pathBuilder.moveTo(0f, 0f);
        pathBuilder.lineTo(hd2, 0f);
        // From (hd2, 0) the arc, with radii hd2 and wd2, starts at 16200000 and sweeps 10800000, a
        // half turn that ends at the bottom of the ellipse. The next line returns along the bottom
        // edge to (0, h).
        pathBuilder.arcTo(hd2, wd2, 16200000f, 10800000f);
        pathBuilder.lineTo(0f, h);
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
