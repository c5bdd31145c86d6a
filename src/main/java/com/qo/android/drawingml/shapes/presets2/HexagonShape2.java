/*
 * Builds one closed hexagon with pointed left and right ends and flat top and bottom edges,
 * stroked and filled. It also sets a text box between the two top corners. All coordinates are in
 * tenths of the box and are shifted by the bounding rectangle's left and top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Preset shape of a horizontal hexagon.
 */
public final class HexagonShape2 extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        final int height = rect.height();
        final int width = rect.width();
        final int shortSide = Math.min(width, height);

        // Text area
        float f3 = (width << 2) / 5;
        // (width << 2) / 5 is 4 * width / 5 in integer math. Width 100 gives a text box from x 20
        // to 80, which lines up with the hexagon's flat edges at 2/10 and 8/10.
        textRect.set(width / 5, 0, (int) f3, height);

        textRect.offset(rect.left, rect.top);

        // Shape path
        float f10 = width / 10f;
        float f11 = height / 10f;
        // The points go in order: left tip at mid height, the top edge from 2/10 to 8/10 of the
        // width, right tip at mid height, then the bottom edge back from 8/10 to 2/10.
        pathBuilder.moveTo(f10 * 0f, f11 * 5f);
        pathBuilder.lineTo(f10 * 2f, f11 * 0f);
        pathBuilder.lineTo(f10 * 8f, f11 * 0f);
        pathBuilder.lineTo(f10 * 10f, f11 * 5f);
        pathBuilder.lineTo(f10 * 8f, f11 * 10f);
        pathBuilder.lineTo(f10 * 2f, f11 * 10f);
        pathBuilder.close();

        Path path = pathBuilder.build();
        // The path is built at the origin, then moved into place.
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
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
        return 1;
    }
}
