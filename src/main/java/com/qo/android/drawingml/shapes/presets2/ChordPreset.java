/*
 * Builds a shape from two arcs joined by a line at (0, g6), where g6 comes from the single adjust
 * value. The shape is emitted twice: paths[0] is closed, filled and not stroked, and paths[1]
 * repeats the same calls without close and is stroked with fill mode -1.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class ChordPreset extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        int height = this.rect.height();
        int width = this.rect.width();
        int minWidthHeight = Math.min(width, height);
        // This cap keeps g6 at no more than half the height: y1 at most 50000 * height / min,
        // times min / 100000, gives height / 2. For a 200x100 bounds the cap is 50000, and the
        // default 8333 gives g6 = 8.333.
        float y1Max = 50000 * height / minWidthHeight;
        float y1 = clampValue(0.0F, this.adjustValues[0], y1Max);
        y1 = minWidthHeight * y1 / 100000.0F;
        float g6 = 0.0F + y1;
        // wc and hs pass width and g6 through cosScaled and sinScaled with the same angle. The
        // text box then spans from width - wc to width horizontally, and from g6 - hs to height -
        // g6 + hs vertically.
        float wc = cosScaled(width, 2700000.0F);
        float hs = sinScaled(g6, 2700000.0F);
        float g8 = 0.0F + g6 - hs;
        this.textRect.set((int)(width - wc), (int)g8, width, (int)(hs + height - g6));
        this.textRect.offset(this.rect.left, this.rect.top);
        this.pathBuilder.moveTo(0.0F + width, 0.0F + height);
        this.pathBuilder.arcTo(0.0F + width, 0.0F + g6, 5400000.0F, 5400000.0F);
        this.pathBuilder.lineTo(0.0F + 0.0F, 0.0F + g6);
        this.pathBuilder.arcTo(0.0F + width, 0.0F + g6, 10800000.0F, 5400000.0F);
        this.pathBuilder.close();
        Path p = this.pathBuilder.build();
        p.offset(this.rect.left, this.rect.top);
        this.paths[0] = p;
        // paths[0] only carries the fill.
        this.stroked[0] = false;
        this.fillModes[0] = 0;
        // The second outline is a copy of the first with close left out, so stroking it does not
        // draw a closing segment from the last arc end back to (width, height).
        this.pathBuilder.moveTo(0.0F + width, 0.0F + height);
        this.pathBuilder.arcTo(0.0F + width, 0.0F + g6, 5400000.0F, 5400000.0F);
        this.pathBuilder.lineTo(0.0F + 0.0F, 0.0F + g6);
        this.pathBuilder.arcTo(0.0F + width, 0.0F + g6, 10800000.0F, 5400000.0F);
        p = this.pathBuilder.build();
        p.offset(this.rect.left, this.rect.top);
        this.paths[1] = p;
        this.stroked[1] = true;
        this.fillModes[1] = -1;
    }

    @Override
    public final int getAdjustCount() {
        return 1;
    }

    @Override
    protected final int getDefaultAdjust(int index) {
        switch (index) {
            case 0:
                // Default y1 used when no adjust value is supplied.
                return 8333;
            default:
                throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    public final int getPathCount() {
        return 2;
    }
}
