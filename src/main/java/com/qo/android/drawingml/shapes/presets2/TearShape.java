/*
 * Builds a box with a flat top and a flat right side, closed below by a curve that dips toward the
 * bottom-left, with no adjust values and no handles. buildPaths places its points on a 21600 by
 * 21600 grid scaled to rect, then offsets the path and textRect by rect's top-left corner.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Geometry for DrawingML preset TearShape shape.
 */
public final class TearShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        int h = rect.height();
        int w = rect.width();

        int minwh = Math.min(w, h);

        // The text box stops above the curve at 17322/21600 of the height. For h = 216 it is 173
        // after int division.
        textRect.set(0, 0, w, (int) (17322 * h / 21600));
        textRect.offset(rect.left, rect.top);

        // wd2 and hd2 are the size of one grid unit in y and in x, so every coordinate is the grid
        // value multiplied by them.
        float wd2 = h / 21600f;
        float hd2 = w / 21600f;
        pathBuilder.moveTo(hd2 * 0f, wd2 * 0f);// x0,y0
        pathBuilder.lineTo(hd2 * 21600f, wd2 * 0f);// x1,y1
        pathBuilder.lineTo(hd2 * 21600f, wd2 * 17322f);// x2,y2
        // The second control point has y = 23922, beyond the grid's 21600, which pulls the curve
        // downward. The curve ends at (0, 20172), and close() then runs up the left edge.
        pathBuilder.cubicTo(hd2 * 10800f, wd2 * 17322f, hd2 * 10800f,// cx1,cy1
                wd2 * 23922f, hd2 * 0f, wd2 * 20172f);// x3,y3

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
