/*
 * Builds a pentagon-like tag that is pointed on the left and rounded on the right, on a grid of
 * sixths of rect's width and height. It has no adjust values and no handles. buildPaths fills
 * textRect and one closed path locally, then offsets both by rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Geometry for DrawingML preset HomePlateShape shape.
 */
public final class HomePlateShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    /**
     * For w = 600 the text box runs from x = 100 to x = 500 and covers the full height. Both
     * margins are int sixths, so fractions are dropped.
     */
    @Override
    protected final void buildPaths() {
        int h = rect.height();
        int w = rect.width();

        int minwh = Math.min(w, h);

        final int leftMargin = w / 6;
        final int rightMargin = (w * 5) / 6;
        textRect.set(leftMargin, 0, rightMargin, h);
        textRect.offset(rect.left, rect.top);

        float wd2 = h / 6f;
        float hd2 = w / 6f;

        pathBuilder.moveTo(hd2 * 0f, wd2 * 3f);
        pathBuilder.lineTo(hd2 * 1f, wd2 * 0f);
        pathBuilder.lineTo(hd2 * 5f, wd2 * 0f);

        // The arc has radii w/6 and h/2. It starts at 16200000 and sweeps a half turn, so from
        // (5w/6, 0) it bulges out to the right edge and ends at (5w/6, h). The line after it runs
        // back along the bottom to (w/6, h), and close() returns to the left point.
        pathBuilder.arcTo(hd2 * 1f, wd2 * 3f, 16200000f, 10800000f);
        pathBuilder.lineTo(hd2 * 1f, wd2 * 6f);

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
