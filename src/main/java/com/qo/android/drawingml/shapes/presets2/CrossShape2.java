/*
 * Builds a horizontal double-headed arrow whose two triangular heads span the full height and are
 * joined by a straight shaft, as one closed ten-point outline. buildPaths bounds two adjust values
 * and computes the cut lines. It sets textRect over the shaft, widened into the heads, then shifts
 * path and text box by the rect's top-left corner.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class CrossShape2 extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public final int getAdjustCount() {
        return 2;
    }

    @Override
    protected final int getDefaultAdjust(int index) {
        // Index 0 sets the shaft thickness in 100000ths of the height, and index 1 the head length
        // in 100000ths of the shorter side.
        switch (index) {
        case 0:
            return 50000;
        case 1:
            return 50000;
        default:
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    public final int getPathCount() {
        return 1;
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    protected final void buildPaths() {
        final int height = this.rect.height();
        final int width = this.rect.width();
        final int minDim = Math.min(width, height);
        final int halfHeight = height / 2;

        final float adj1 = adjustValues[0];
        final float adj2 = adjustValues[1];

        // The int arithmetic limit lets each head reach the centre at most: minDim *
        // 50000*width/minDim / 100000 puts x1 at up to width/2.
        final float ref = 50000 * width / minDim;

        final float a1 = clampValue(0.0F, adj1, 100000.0F);
        final float x1 = minDim * clampValue(0.0F, adj2, ref) / 100000.0F;
        final float x2 = width - x1;
        final float dy1 = a1 * height / 200000.0F;
        final float y1 = halfHeight - dy1;
        final float y2 = dy1 + halfHeight;
        // dx2 is how far left of x1 the slanted edge from (0, halfHeight) to (x1, 0) lies at
        // height y1, so the text box reaches where each head's edge meets the shaft. Example for
        // 200 by 100 with defaults: x1 50, x2 150, y1 25, y2 75, dx2 25, giving a text box of
        // 25..175 by 25..75.
        final float dx2 = y1 * x1 / halfHeight;
        textRect.set((int) (x1 + 0.0F - dx2), (int) y1, (int) (dx2 + x2), (int) y2);

        textRect.offset(this.rect.left, this.rect.top);
        pathBuilder.moveTo(0.0F, halfHeight); // left tip
        pathBuilder.lineTo(x1, 0.0F);
        pathBuilder.lineTo(x1, y1);
        pathBuilder.lineTo(x2, y1);
        pathBuilder.lineTo(x2, 0.0F);
        pathBuilder.lineTo(width, halfHeight); // right tip
        pathBuilder.lineTo(x2, height);
        pathBuilder.lineTo(x2, y2);
        pathBuilder.lineTo(x1, y2);
        pathBuilder.lineTo(x1, height);
        pathBuilder.close();
        final Path p = pathBuilder.build();
        // The path is built at the origin and shifted like textRect.
        p.offset(this.rect.left, this.rect.top);
        paths[0] = p;

        stroked[0] = true;
        this.fillModes[0] = 0;

    }
}
