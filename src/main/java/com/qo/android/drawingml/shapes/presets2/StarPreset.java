/*
 * Builds a fixed, jagged 24-vertex star polygon scaled to the shape bounds, with no adjust values.
 * buildPaths writes the text box into textRect and the closed polygon into paths[0], as a stroked
 * path with fill mode 0. Both are computed at the origin and then shifted by rect.left and
 * rect.top, so they stay aligned.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class StarPreset extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        int height = this.rect.height();
        int width = this.rect.width();
        int maxVal = 21600;
        float minWidthHeight = Math.min(width, height);
        // Each text box edge is a grid value that also appears as a polygon vertex (x 4627 and
        // 16702, y 6320 and 13937), so the box sits on inner corners of the star. The int products
        // truncate before conversion: for width 100, 4627 * 100 / 21600 gives 21, not 21.42.
        float l1 = 4627 * width / maxVal;
        float l2 = 16702 * width / maxVal;
        float l3 = 6320 * height / maxVal;
        float l4 = 13937 * height / maxVal;
        this.textRect.set((int)l1, (int)l3, (int)l2, (int)l4);
        this.textRect.offset(this.rect.left, this.rect.top);
        // Points are given on a 21600 x 21600 grid scaled to the shape bounds
        float xm = (float) width / maxVal;
        float ym = (float) height / maxVal;
        // Each vertex is xm * gx, ym * gy. With width 216 and height 108 (xm 0.01, ym 0.005), this
        // start point is (108, 29).
        this.pathBuilder.moveTo(0.0F + xm * 10800.0F, 0.0F + ym * 5800.0F);
        this.pathBuilder.lineTo(0.0F + xm * 14522.0F, 0.0F + ym * 0.0F);
        this.pathBuilder.lineTo(0.0F + xm * 14155.0F, 0.0F + ym * 5325.0F);
        this.pathBuilder.lineTo(0.0F + xm * 18380.0F, 0.0F + ym * 4457.0F);
        this.pathBuilder.lineTo(0.0F + xm * 16702.0F, 0.0F + ym * 7315.0F);
        this.pathBuilder.lineTo(0.0F + xm * 21097.0F, 0.0F + ym * 8137.0F);
        this.pathBuilder.lineTo(0.0F + xm * 17607.0F, 0.0F + ym * 10475.0F);
        this.pathBuilder.lineTo(0.0F + xm * 21600.0F, 0.0F + ym * 13290.0F);
        this.pathBuilder.lineTo(0.0F + xm * 16837.0F, 0.0F + ym * 12942.0F);
        this.pathBuilder.lineTo(0.0F + xm * 18145.0F, 0.0F + ym * 18095.0F);
        this.pathBuilder.lineTo(0.0F + xm * 14020.0F, 0.0F + ym * 14457.0F);
        this.pathBuilder.lineTo(0.0F + xm * 13247.0F, 0.0F + ym * 19737.0F);
        this.pathBuilder.lineTo(0.0F + xm * 10532.0F, 0.0F + ym * 14935.0F);
        this.pathBuilder.lineTo(0.0F + xm * 8485.0F, 0.0F + ym * 21600.0F);
        this.pathBuilder.lineTo(0.0F + xm * 7715.0F, 0.0F + ym * 15627.0F);
        this.pathBuilder.lineTo(0.0F + xm * 4762.0F, 0.0F + ym * 17617.0F);
        this.pathBuilder.lineTo(0.0F + xm * 5667.0F, 0.0F + ym * 13937.0F);
        this.pathBuilder.lineTo(0.0F + xm * 135.0F, 0.0F + ym * 14587.0F);
        this.pathBuilder.lineTo(0.0F + xm * 3722.0F, 0.0F + ym * 11775.0F);
        this.pathBuilder.lineTo(0.0F + xm * 0.0F, 0.0F + ym * 8615.0F);
        this.pathBuilder.lineTo(0.0F + xm * 4627.0F, 0.0F + ym * 7617.0F);
        this.pathBuilder.lineTo(0.0F + xm * 370.0F, 0.0F + ym * 2295.0F);
        this.pathBuilder.lineTo(0.0F + xm * 7312.0F, 0.0F + ym * 6320.0F);
        this.pathBuilder.lineTo(0.0F + xm * 8352.0F, 0.0F + ym * 2295.0F);
        // close adds the last edge, back to the start vertex at grid (10800, 5800).
        this.pathBuilder.close();
        Path p = this.pathBuilder.build();
        p.offset(this.rect.left, this.rect.top);
        this.paths[0] = p;
        this.stroked[0] = true;
        this.fillModes[0] = 0;
    }

    @Override
    public final int getAdjustCount() {
        // No adjust value is read, so getDefaultAdjust throws for any index.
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
        // Matches the single paths entry that buildPaths writes.
        return 1;
    }
}
