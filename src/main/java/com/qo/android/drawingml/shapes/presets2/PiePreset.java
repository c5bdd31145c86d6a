/*
 * Builds a two-arc shape from two adjust values, the second of which limits the first, and emits
 * it twice. paths[0] is closed and filled but not stroked, and paths[1] repeats the same calls
 * without close and is stroked with fill mode -1.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class PiePreset extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        int height = this.rect.height();
        int width = this.rect.width();
        float minWidthHeight = Math.min(width, height);
        // m is half the width in integer division, and every arc call uses m and dh as its first
        // two arguments.
        int m = width / 2;
        float y1 = this.adjustValues[0];
        float y2 = clampValue(0.0F, this.adjustValues[1], 100000.0F);
        // y1's limit is half of the smaller of y2 and 100000 - y2, so it peaks when y2 is 50000.
        float y2Max = 100000.0F - y2;
        if (y2Max > y2) {
            y2Max = y2;
        }
        y2Max /= 2.0F;
        // That limit is converted to the height-relative scale: y3 = y2Max * height / min.
        float y3 = y2Max * height / minWidthHeight;
        y1 = clampValue(0.0F, y1, y3);
        // Worked example for 200x100 bounds with the defaults: y2Max = 25000 and y3 = 25000, y1
        // stays 8333, dh = 8.333, ss = 50, g6 = 58.333, g8 = 8.333, and m = 100.
        float dh = y1 * minWidthHeight / 100000.f;
        float ss = y2 * height / 100000.f;
        float g6 = 0.0F + dh + ss;
        float g8 = 0.0F + dh;
        // wc and hs pass m and dh through cosScaled and sinScaled with the same angle. They set
        // the text box left edge to width - wc and move its top and bottom by hs.
        float wc = cosScaled(m, 2700000.0F);
        float hs = sinScaled(dh, 2700000.0F);
        this.textRect.set((int)(width - wc), (int)(g8 - hs), width, (int)(hs + height - dh));
        this.textRect.offset(this.rect.left, this.rect.top);
        this.pathBuilder.moveTo(0.0F + width, 0.0F + height);
        this.pathBuilder.arcTo(0.0F + m, 0.0F + dh, 5400000.0F, 5400000.0F);
        // The two vertical lines at x = m, reaching y = g6 and then y = g8, join the arc runs
        // around the centre.
        this.pathBuilder.lineTo(0.0F + m, 0.0F + g6);
        this.pathBuilder.arcTo(0.0F + m, 0.0F + dh, 0.0F, -5400000.0F);
        this.pathBuilder.arcTo(0.0F + m, 0.0F + dh, 5400000.0F, -5400000.0F);
        this.pathBuilder.lineTo(0.0F + m, 0.0F + g8);
        this.pathBuilder.arcTo(0.0F + m, 0.0F + dh, 10800000.0F, 5400000.0F);
        this.pathBuilder.close();
        Path p = this.pathBuilder.build();
        p.offset(this.rect.left, this.rect.top);
        this.paths[0] = p;
        this.stroked[0] = false;
        this.fillModes[0] = 0;
        // The stroked copy leaves out close, so no closing segment back to (width, height) is
        // drawn.
        this.pathBuilder.moveTo(0.0F + width, 0.0F + height);
        this.pathBuilder.arcTo(0.0F + m, 0.0F + dh, 5400000.0F, 5400000.0F);
        this.pathBuilder.lineTo(0.0F + m, 0.0F + g6);
        this.pathBuilder.arcTo(0.0F + m, 0.0F + dh, 0.0F, -5400000.0F);
        this.pathBuilder.arcTo(0.0F + m, 0.0F + dh, 5400000.0F, -5400000.0F);
        this.pathBuilder.lineTo(0.0F + m, 0.0F + g8);
        this.pathBuilder.arcTo(0.0F + m, 0.0F + dh, 10800000.0F, 5400000.0F);
        p = this.pathBuilder.build();
        p.offset(this.rect.left, this.rect.top);
        this.paths[1] = p;
        this.stroked[1] = true;
        this.fillModes[1] = -1;
    }

    @Override
    public final int getAdjustCount() {
        return 2;
    }

    @Override
    protected final int getDefaultAdjust(int index) {
        switch (index) {
            case 0:
                return 8333;
            case 1:
                // Default y2, at the midpoint of its 0 to 100000 range.
                return 50000;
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
