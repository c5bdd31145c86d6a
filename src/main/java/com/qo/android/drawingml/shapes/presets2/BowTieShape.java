/*
 * Builds the outline and text box for a preset made of two triangles, one along the top edge and
 * one along the bottom, whose tips meet at the centre of rect. The preset has no adjust values and
 * no handles. buildPaths works in coordinates local to rect and then offsets textRect and paths[0]
 * by rect's top-left corner.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Geometry for DrawingML preset BowTieShape shape.
 */
public final class BowTieShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    /**
     * The text box is the middle half of each side: for w = 400, h = 200 it is (100, 50, 300, 150)
     * before the offset. xmarg and ymarg use int division, so fractions are dropped before the
     * float conversion.
     */
    @Override
    protected final void buildPaths() {
        int h = rect.height();
        int w = rect.width();

        int minwh = Math.min(w, h);

        final int wd4 = h / 4;
        final int hd4 = w / 4;
        final float xmarg = (w * 3) / 4;
        final float ymarg = (h * 3) / 4;
        textRect.set(hd4, wd4, (int) xmarg, (int) ymarg);
        textRect.offset(rect.left, rect.top);
        float wd2 = h / 2f;
        float hd2 = w / 2f;

        // The path runs along the top edge, down to the centre, out to the bottom-right corner,
        // back along the bottom edge and up to the centre again. close() then draws the last edge
        // to the top-left corner, which finishes the upper triangle.
        pathBuilder.moveTo(hd2 * 0f, wd2 * 0f);
        pathBuilder.lineTo(hd2 * 2f, wd2 * 0f);
        pathBuilder.lineTo(hd2 * 1f, wd2 * 1f);

        pathBuilder.lineTo(hd2 * 2f, wd2 * 2f);
        pathBuilder.lineTo(hd2 * 0f, wd2 * 2f);
        pathBuilder.lineTo(hd2 * 1f, wd2 * 1f);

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

    /**
     * With no adjust values, every index is out of range.
     */
    @Override
    protected final int getDefaultAdjust(int index) {
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }

    @Override
    public final int getPathCount() {
        return 1;
    }
}
