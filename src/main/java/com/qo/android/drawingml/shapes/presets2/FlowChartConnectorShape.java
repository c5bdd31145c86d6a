/*
 * Builds a flowchart connector as a full ellipse filling rect, with no adjust values and no
 * handles. Its buildPaths gives the same text box and the same four-arc path as EllipseShape in
 * this document, and then offsets both by rect's top-left corner.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Geometry for DrawingML preset FlowChartConnectorShape shape.
 */
public final class FlowChartConnectorShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    /**
     * The text box is the region around the centre (hd2, wd2), widened by the values cosScaled and
     * sinScaled return for angle 2700000. With odd sizes, the int halves drop half a unit, so the
     * box can sit slightly up and to the left.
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

        pathBuilder.moveTo(0f, wd2);
        pathBuilder.arcTo(hd2, wd2, 10800000f, 5400000f);// stAng:10800000
                                                         // swAng:5400000
        pathBuilder.arcTo(hd2, wd2, 16200000f, 5400000f);// stAng:16200000
                                                         // swAng:5400000
        pathBuilder.arcTo(hd2, wd2, 0f, 5400000f);// stAng:0 swAng:5400000
        // This last quarter arc runs from the bottom back to the starting point at the left edge,
        // which closes the loop before close() is called.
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
