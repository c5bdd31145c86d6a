/*
 * Builds a left-pointing arrow as one closed, stroked seven-point polygon. Adjust 0 sets the shaft
 * thickness as a fraction of the height, and adjust 1 sets the head length as a fraction of the
 * shorter side. The text box is fitted inside the shaft, starting where the shaft meets the sloped
 * head edges.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class LeftArrowPreset extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        int height = this.rect.height();
        int width = this.rect.width();
        int minWidthHeight = Math.min(width, height);
        // This is integer division, so an odd height truncates the centre line: a height of 101
        // puts the tip at y 50.
        int m = height / 2;
        float x2 = 0.0F;
        float dy1 = this.adjustValues[0];
        float dx2 = this.adjustValues[1];
        // dxMax2 is int arithmetic and lets the head length reach the full width: min * dxMax2 /
        // 100000 is about width.
        float dxMax2 = 100000 * width / minWidthHeight;
        dy1 = clampValue(0.0F, dy1, 100000.0F);
        float dx2h = minWidthHeight * clampValue(0.0F, dx2, dxMax2) / 100000.0F;
        float g0 = 0.0F + dx2h;
        // dh is half the shaft thickness. With width 200, height 100 and both defaults at 50000:
        // dh = 25, the shaft runs from y 25 to 75, dx2h = g0 = 50, and m = 50.
        float dh = dy1 * height / 200000.0F;
        float ssd2ps = dh + m;
        float ssd2ms = m - dh;
        // g9 is the x at which the shaft's top edge meets the head's upper slope. Example: 50 - 50
        // * 25 / 50 = 25, so the text box is (25, 25, 200, 75).
        float g9 = g0 + 0.0F - dx2h * ssd2ms / m;
        this.textRect.set((int)g9, (int)ssd2ms, width, (int)ssd2ps);
        this.textRect.offset(this.rect.left, this.rect.top);
        this.pathBuilder.moveTo(0.0F, 0.0F + m);
        // x2 is 0, so this is the top corner of the head. The polygon runs tip, head top, shaft,
        // head bottom at y = height, and close returns to the tip.
        this.pathBuilder.lineTo(0.0F + g0, 0.0F + x2);
        this.pathBuilder.lineTo(0.0F + g0, 0.0F + ssd2ms);
        this.pathBuilder.lineTo(0.0F + width, 0.0F + ssd2ms);
        this.pathBuilder.lineTo(0.0F + width, 0.0F + ssd2ps);
        this.pathBuilder.lineTo(0.0F + g0, 0.0F + ssd2ps);
        this.pathBuilder.lineTo(0.0F + g0, 0.0F + height);
        this.pathBuilder.close();
        Path p = this.pathBuilder.build();
        p.offset(this.rect.left, this.rect.top);
        this.paths[0] = p;
        this.stroked[0] = true;
        this.fillModes[0] = 0;
    }

    @Override
    public final int getAdjustCount() {
        return 2;
    }

    @Override
    protected final int getDefaultAdjust(int index) {
        switch (index) {
            case 0:
            case 1:
                // Both adjusts default to the midpoint of their 0 to 100000 range.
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
        return 1;
    }
}
