/*
 * Builds a horizontal double-headed arrow crossed by a vertical bar that spans the full height, as
 * one closed 18-point outline. buildPaths bounds four adjust values against each other and turns
 * them into x and y cut lines. These are in 100000ths of the shorter side, except the bar width,
 * which is in 100000ths of the width. It draws in local coordinates and then shifts both the path
 * and textRect by the rect's top-left corner.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class CrossArrowShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public final int getAdjustCount() {
        return 4;
    }

    @Override
    protected final int getDefaultAdjust(int index) {
        // Index 0 sets the shaft thickness, 1 the head half-height, 2 the head length and 3 the
        // bar width; any other index throws.
        switch (index) {
        case 0:
            return 25000;
        case 1:
            return 25000;
        case 2:
            return 25000;
        case 3:
            return 48123;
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
        final int halfWidth = width / 2;

        final float adj1 = adjustValues[0];
        final float adj2 = adjustValues[1];
        final float adj3 = adjustValues[2];
        final float adj4 = adjustValues[3];

        // Each limit depends on the one before. a2 may reach 50000*height/minDim, a1 twice a2, a3
        // 50000*width/minDim, and a4 only the width the heads leave. Example for 200 by 100 with
        // defaults: ref2 50000, ref3 100000, ref4 100000 - 100*25000/100 = 75000, so a4 stays
        // 48123.
        final float ref2 = 50000 * height / minDim;
        final float a2 = clampValue(0.0F, adj2, ref2);
        final float a1 = clampValue(0.0F, adj1, 2.0F * a2);
        final float ref3 = 50000 * width / minDim;
        final float a3 = clampValue(0.0F, adj3, ref3);
        final float ref4 = 100000.0F - minDim * a3 / halfWidth;
        final float a4 = clampValue(0.0F, adj4, ref4);

        // In the same example, y1 is 25, y2 37.5, y3 62.5, y4 75, x1 25 and x2 175, and the bar
        // runs from 51.877 to 148.123.
        final float dy1 = a2 * minDim / 100000.0F;
        final float dy2 = a1 * minDim / 200000.0F;
        final float y1 = halfHeight - dy1;
        final float y2 = halfHeight - dy2;
        final float y3 = dy2 + halfHeight;
        final float y4 = dy1 + halfHeight;

        final float x1 = minDim * a3 / 100000.0F;
        final float x2 = width - x1;
        final float dx = a4 * width / 200000.0F;
        final float x3 = halfWidth - dx;
        final float x4 = halfWidth + dx;
        // The text box is the vertical bar at full height.
        textRect.set((int) x3, 0, (int) x4, height);

        textRect.offset(this.rect.left, this.rect.top);
        // The outline goes from the left tip over the top of the bar to the right tip, then back
        // along the bottom.
        pathBuilder.moveTo(0.0F, halfHeight); // left tip
        pathBuilder.lineTo(x1, y1);
        pathBuilder.lineTo(x1, y2);
        pathBuilder.lineTo(x3, y2);
        pathBuilder.lineTo(x3, 0.0F);
        pathBuilder.lineTo(x4, 0.0F);
        pathBuilder.lineTo(x4, y2);
        pathBuilder.lineTo(x2, y2);
        pathBuilder.lineTo(x2, y1);
        pathBuilder.lineTo(width, halfHeight); // right tip
        pathBuilder.lineTo(x2, y4);
        pathBuilder.lineTo(x2, y3);
        pathBuilder.lineTo(x4, y3);
        pathBuilder.lineTo(x4, height);
        pathBuilder.lineTo(x3, height);
        pathBuilder.lineTo(x3, y3);
        pathBuilder.lineTo(x1, y3);
        pathBuilder.lineTo(x1, y4);
        pathBuilder.close();
        final Path p = pathBuilder.build();
        // The path is built at the origin and shifted like textRect.
        p.offset(this.rect.left, this.rect.top);
        paths[0] = p;

        stroked[0] = true;
        this.fillModes[0] = 0;
    }
}
