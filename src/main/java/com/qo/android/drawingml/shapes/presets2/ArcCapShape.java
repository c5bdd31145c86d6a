/*
 * Builds one closed outline whose top and bottom edges are each made of two arcs, with straight
 * left and right sides. It also sets a text box covering the middle three fifths of the height.
 * Both are computed at the origin and shifted by the bounding rectangle's left and top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Preset shape with wavy top and bottom edges made of half-ellipse arcs.
 */
public final class ArcCapShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        final int height = this.rect.height();
        final int width = this.rect.width();
        final int shortSide = Math.min(width, height);

        // Text area
        float f4 = (height << 2) / 5;
        // (height << 2) / 5 is 4 * height / 5 in integer math, so height 100 gives a text box from
        // y 20 to 80.
        textRect.set(0, height / 5, width, (int) f4);

        textRect.offset(this.rect.left, this.rect.top);

        // Shape path
        float f10 = width / 20f;
        float f11 = height / 20f;
        pathBuilder.moveTo(f10 * 0f, f11 * 2f);
        // Each arc is sized width/4 by height/10. The two top arcs share a start angle and sweep
        // in opposite directions, which gives the wavy top edge.
        pathBuilder.arcTo(5f * f10, f11 * 2f, 1.08E7f, -1.08E7f);
        pathBuilder.arcTo(5f * f10, f11 * 2f, 1.08E7f, 1.08E7f);
        // The right side is a straight line down to 18/20 of the height, mirroring the top edge's
        // starting height of 2/20.
        pathBuilder.lineTo(20f * f10, 18f * f11);
        // The bottom pair repeats the top pair with start angle 0 instead of 1.08E7, so the sweeps
        // turn the other way.
        pathBuilder.arcTo(5f * f10, f11 * 2f, 0f, -1.08E7f);
        pathBuilder.arcTo(f10 * 5f, f11 * 2f, 0f, 1.08E7f);
        pathBuilder.close();

        Path path = pathBuilder.build();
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
