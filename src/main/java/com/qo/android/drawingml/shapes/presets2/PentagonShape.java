/*
 * Builds one closed, stroked and filled outline: a rectangle with a diagonal cut across its
 * top-left corner. It also sets a text box that starts below the cut. Coordinates are in fifths of
 * the box and shifted by the bounding rectangle's left and top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Preset shape of a rectangle with its top-left corner cut off.
 */
public final class PentagonShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        final int height = this.rect.height();
        final int width = this.rect.width();
        final int shortSide = Math.min(width, height);

        // Text area
        textRect.set(0, height / 5, width, height);

        textRect.offset(this.rect.left, this.rect.top);

        // Shape path
        float f10 = width / 5f;
        float f11 = height / 5f;
        // The cut runs from (0, height/5) to (width/5, 0). The other three corners are the box's
        // own corners.
        pathBuilder.moveTo(f10 * 0f, f11 * 1f);
        pathBuilder.lineTo(f10 * 1f, f11 * 0f);
        pathBuilder.lineTo(5f * f10, f11 * 0f);
        pathBuilder.lineTo(5f * f10, 5f * f11);
        pathBuilder.lineTo(f10 * 0f, f11 * 5f);
        pathBuilder.close();

        Path path = pathBuilder.build();
        // The path is built at the origin and shifted afterward, matching the text box.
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
