/*
 * Builds a shape made of a left-pointing head, a shaft, and a full-height block on the right, as
 * one closed, stroked polygon. Four adjust values are clamped in order, each limit depending on
 * values clamped earlier: head half-height, shaft thickness, head length, and the block's width.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class RightArrowPreset extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        int height = this.rect.height();
        int width = this.rect.width();
        int minWidthHeight = Math.min(width, height);
        int m = height / 2;
        float y1 = this.adjustValues[0];
        float dy2 = this.adjustValues[1];
        float dx1 = this.adjustValues[2];
        float dx2 = this.adjustValues[3];
        // The clamp order matters. y1 is capped at twice the already clamped dy2, so the shaft is
        // never taller than the head. dx2's cap uses the clamped dx1, which keeps the block's left
        // edge g8 at or to the right of the head base, since width * (1 - dx2 / 100000) >= min *
        // dx1 / 100000.
        dy2 = clampValue(0.0F, dy2, 50000 * height / minWidthHeight);
        y1 = clampValue(0.0F, y1, 2.0F * dy2);
        dx1 = clampValue(0.0F, dx1, 100000 * width / minWidthHeight);
        dx2 = clampValue(0.0F, dx2, 100000.0F - minWidthHeight * dx1 / width);
        // Half height of the arrow head
        float headOffset = dy2 * minWidthHeight / 100000.0F;
        // Half height of the shaft
        float dh = y1 * minWidthHeight / 200000.0F;
        float ssd2ps = dh + m;
        float ssd2ms = m - dh;
        float ss2 = headOffset + m;
        float ss3 = m - headOffset;
        // Worked example for 200x100 bounds with the defaults: head half-height 25, shaft
        // half-height 12.5, head base at x 25, and g8 = 200 - 129.954 = 70.046.
        float g8 = width - width * dx2 / 100000.0F;
        // The text box covers the whole right block, from x = g8 to width over the full height.
        this.textRect.set((int)g8, 0, width, height);
        this.textRect.offset(this.rect.left, this.rect.top);
        // In the example the polygon runs (0,50), (25,25), (25,37.5), (70.05,37.5), (70.05,0),
        // (200,0), (200,100), (70.05,100), (70.05,62.5), (25,62.5), (25,75), and close returns to
        // the tip.
        this.pathBuilder.moveTo(0.0F, 0.0F + m);
        this.pathBuilder.lineTo(0.0F + dx1 * minWidthHeight / 100000.f, 0.0F + ss3);
        this.pathBuilder.lineTo(0.0F + dx1 * minWidthHeight / 100000.f, 0.0F + ssd2ms);
        this.pathBuilder.lineTo(0.0F + g8, 0.0F + ssd2ms);
        this.pathBuilder.lineTo(0.0F + g8, 0.0F + 0.0F);
        this.pathBuilder.lineTo(0.0F + width, 0.0F + 0.0F);
        this.pathBuilder.lineTo(0.0F + width, 0.0F + height);
        this.pathBuilder.lineTo(0.0F + g8, 0.0F + height);
        this.pathBuilder.lineTo(0.0F + g8, 0.0F + ssd2ps);
        this.pathBuilder.lineTo(0.0F + dx1 * minWidthHeight / 100000.f, 0.0F + ssd2ps);
        this.pathBuilder.lineTo(0.0F + dx1 * minWidthHeight / 100000.f, 0.0F + ss2);
        this.pathBuilder.close();
        Path p = this.pathBuilder.build();
        p.offset(this.rect.left, this.rect.top);
        this.paths[0] = p;
        this.stroked[0] = true;
        this.fillModes[0] = 0;
    }

    @Override
    public final int getAdjustCount() {
        return 4;
    }

    @Override
    protected final int getDefaultAdjust(int index) {
        switch (index) {
            case 0:
            case 1:
            case 2:
                return 25000;
            case 3:
                // Default block width as a share of width; it still passes the dx2 clamp, whose
                // cap is 87500 for the 200x100 example.
                return 64977;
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
        return 1;
    }
}
