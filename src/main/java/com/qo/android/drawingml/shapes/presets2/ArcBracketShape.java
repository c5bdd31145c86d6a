/*
 * Builds a single closed outline with a straight top and bottom joined by arcs at the left and
 * right ends, plus a text box over the middle of the width. Both are computed from the bounding
 * rectangle's size at the origin and then shifted by its left and top. The shape has no adjust
 * values or handles.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Preset shape with a straight top and bottom and rounded left and right ends.
 */
public final class ArcBracketShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        final int height = this.rect.height();
        final int width = this.rect.width();
        final int shortSide = Math.min(width, height);

        // Text area
        float f3 = (width * 5) / 6;
        // (width * 5) / 6 is integer division before the result becomes a float, so width 100
        // gives a right edge of 83 and the box spans x 16 to 83.
        textRect.set(width / 6, 0, (int) f3, height);

        // The offset has to come after set, because set replaces all four coordinates; with
        // rect.left 10 the box becomes x 26 to 93.
        textRect.offset(this.rect.left, this.rect.top);
        // Shape path
        float f10 = width / 6f;
        float f11 = height / 6f;
        pathBuilder.moveTo(f10 * 1f, f11 * 0f);
        pathBuilder.lineTo(6f * f10, f11 * 0f);
        // Both end arcs get the same size arguments, width/6 and height/2, so the left and right
        // ends match.
        pathBuilder.arcTo(f10 * 1f, 3f * f11, 1.62E7f, -1.08E7f);
        pathBuilder.lineTo(f10 * 1f, 6f * f11);
        pathBuilder.arcTo(f10 * 1f, f11 * 3f, 5.4E6f, 1.08E7f);
        pathBuilder.close();

        Path path = pathBuilder.build();
        // The outline is built at the origin and shifted here, the same way the text box was.
        path.offset(this.rect.left, this.rect.top);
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
