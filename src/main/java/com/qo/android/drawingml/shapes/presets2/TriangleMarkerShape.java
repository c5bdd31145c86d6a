/*
 * Builds a downward-pointing triangle spanning the bounding box, with a short horizontal line near
 * its tip. The work is split into three paths: the triangle, filled and not stroked; the line,
 * stroked; and the triangle again, stroked. The text box covers the middle half of the width over
 * the top half of the height. Everything is shifted by the bounding rectangle's left and top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Preset shape of a downward triangle with a short line near its tip.
 */
public final class TriangleMarkerShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        final int height = this.rect.height();
        final int width = this.rect.width();
        final int shortSide = Math.min(width, height);

        // Text area
        float f3 = (width * 3) / 4;
        float f4 = height / 2;
        // Each edge is truncated by integer division. For width 100 and height 80 the box is (25,
        // 0) to (75, 40).
        textRect.set(width / 4, 0, (int) f3, (int) f4);

        textRect.offset(this.rect.left, this.rect.top);

        // Shape path
        float f10 = width / 2f;
        float f11 = height / 2f;
        // The points are top-left, top-right, then the tip at the bottom middle.
        pathBuilder.moveTo(f10 * 0f, f11 * 0f);
        pathBuilder.lineTo(f10 * 2, f11 * 0f);
        pathBuilder.lineTo(f10 * 1, f11 * 2);
        pathBuilder.close();
        // These fifths are used only for the marker line below.
        float f1 = width / 5f;
        float f2 = height / 5f;

        Path path = pathBuilder.build();
        path.offset(this.rect.left, this.rect.top);
        paths[0] = path;
        stroked[0] = false;
        fillModes[0] = 0;

        // The line lies at 4/5 of the height, from 2/5 to 3/5 of the width. At that height the
        // triangle is one fifth of the width wide, so the ends touch the slanted sides. For width
        // 100 and height 80 it runs from (40, 64) to (60, 64).
        pathBuilder.moveTo(f1 * 2, f2 * 4);
        pathBuilder.lineTo(f1 * 3, f2 * 4);
        Path path2 = pathBuilder.build();
        path2.offset(this.rect.left, this.rect.top);
        paths[1] = path2;
        stroked[1] = true;
        fillModes[1] = -1;

        float f12 = width / 2f;
        float f13 = height / 2f;
        // These are the same three points as path 0, so the stroked outline matches the fill.
        pathBuilder.moveTo(f12 * 0f, f13 * 0f);
        pathBuilder.lineTo(f12 * 2, f13 * 0f);
        pathBuilder.lineTo(f12 * 1, f13 * 2);
        pathBuilder.close();
        Path path3 = pathBuilder.build();
        path3.offset(this.rect.left, this.rect.top);
        paths[2] = path3;
        stroked[2] = true;
        fillModes[2] = -1;
    }

    @Override
    protected final int getDefaultAdjust(int i) {
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    public final int getAdjustCount() {
        return 0;
    }

    @Override
    public final int getPathCount() {
        // Matches the three paths set in buildPaths.
        return 3;
    }
}
