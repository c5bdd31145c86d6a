/*
 * Builds a single straight line from the bottom-left to the top-right corner of the box, stroked
 * with fill mode 0, with no adjust values or handles, and leaves textRect unset.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class SlashLineShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        int height = this.rect.height();
        int width = this.rect.width();
        int min = Math.min(width, height);
        // The points are relative to the box and moved into place by offset, tracing the opposite
        // diagonal to DiagonalLineShape.
        this.pathBuilder.moveTo(0, height);
        this.pathBuilder.lineTo(width, 0);
        Path path = this.pathBuilder.build();
        path.offset(this.rect.left, this.rect.top);
        this.paths[0] = path;
        this.stroked[0] = true;
        this.fillModes[0] = 0;
    }

    @Override
    public final int getAdjustCount() {
        return 0;
    }

    @Override
    protected final int getDefaultAdjust(int index) {
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    public final int getPathCount() {
        return 1;
    }
}
