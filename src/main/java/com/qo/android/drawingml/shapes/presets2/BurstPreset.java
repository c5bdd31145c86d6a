/*
 * Builds a fixed, jagged 28-vertex polygon scaled to the shape bounds, with no adjust values.
 * buildPaths reads rect and writes two results: the text box into textRect, and the closed polygon
 * into paths[0] as a stroked path with fill mode 0. Both results are computed relative to the
 * bounds and then shifted by rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * The geometry depends only on rect, because getAdjustCount reports no adjust values for this
 * shape.
 */
public final class BurstPreset extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        int height = this.rect.height();
        int width = this.rect.width();
        int maxVal = 21600;
        float minWidthHeight = Math.min(width, height);
        // Each text box edge is a grid value that also appears as a polygon vertex (x 5372 and
        // 14640, y 6382 and 15935), so the box sits on inner corners of the outline. The products
        // are int arithmetic, so each edge is truncated before it becomes a float: for width 200,
        // 5372 * 200 / 21600 gives 49 rather than 49.74.
        float l1 = 5372 * width / maxVal;
        float l2 = 14640 * width / maxVal;
        float l3 = 6382 * height / maxVal;
        float l4 = 15935 * height / maxVal;
        this.textRect.set((int)l1, (int)l3, (int)l2, (int)l4);
        // textRect is computed at the origin and moved by the same rect offset as the path, which
        // keeps the text and the outline aligned.
        this.textRect.offset(this.rect.left, this.rect.top);
        // Points are given on a 21600 x 21600 grid scaled to the shape bounds
        float xm = (float) width / maxVal;
        float ym = (float) height / maxVal;
        // Each vertex is xm * gx, ym * gy. With width 216 and height 108, xm is 0.01 and ym is
        // 0.005, so this start point lands at (114.62, 21.71).
        this.pathBuilder.moveTo(0.0F + xm * 11462.0F, 0.0F + ym * 4342.0F);
        this.pathBuilder.lineTo(0.0F + xm * 14790.0F, 0.0F + ym * 0.0F);
        this.pathBuilder.lineTo(0.0F + xm * 14525.0F, 0.0F + ym * 5777.0F);
        this.pathBuilder.lineTo(0.0F + xm * 18007.0F, 0.0F + ym * 3172.0F);
        this.pathBuilder.lineTo(0.0F + xm * 16380.0F, 0.0F + ym * 6532.0F);
        this.pathBuilder.lineTo(0.0F + xm * 21600.0F, 0.0F + ym * 6645.0F);
        this.pathBuilder.lineTo(0.0F + xm * 16985.0F, 0.0F + ym * 9402.0F);
        this.pathBuilder.lineTo(0.0F + xm * 18270.0F, 0.0F + ym * 11290.0F);
        this.pathBuilder.lineTo(0.0F + xm * 16380.0F, 0.0F + ym * 12310.0F);
        this.pathBuilder.lineTo(0.0F + xm * 18877.0F, 0.0F + ym * 15632.0F);
        this.pathBuilder.lineTo(0.0F + xm * 14640.0F, 0.0F + ym * 14350.0F);
        this.pathBuilder.lineTo(0.0F + xm * 14942.0F, 0.0F + ym * 17370.0F);
        this.pathBuilder.lineTo(0.0F + xm * 12180.0F, 0.0F + ym * 15935.0F);
        this.pathBuilder.lineTo(0.0F + xm * 11612.0F, 0.0F + ym * 18842.0F);
        this.pathBuilder.lineTo(0.0F + xm * 9872.0F, 0.0F + ym * 17370.0F);
        this.pathBuilder.lineTo(0.0F + xm * 8700.0F, 0.0F + ym * 19712.0F);
        this.pathBuilder.lineTo(0.0F + xm * 7527.0F, 0.0F + ym * 18125.0F);
        this.pathBuilder.lineTo(0.0F + xm * 4917.0F, 0.0F + ym * 21600.0F);
        this.pathBuilder.lineTo(0.0F + xm * 4805.0F, 0.0F + ym * 18240.0F);
        this.pathBuilder.lineTo(0.0F + xm * 1285.0F, 0.0F + ym * 17825.0F);
        this.pathBuilder.lineTo(0.0F + xm * 3330.0F, 0.0F + ym * 15370.0F);
        this.pathBuilder.lineTo(0.0F + xm * 0.0F, 0.0F + ym * 12877.0F);
        this.pathBuilder.lineTo(0.0F + xm * 3935.0F, 0.0F + ym * 11592.0F);
        this.pathBuilder.lineTo(0.0F + xm * 1172.0F, 0.0F + ym * 8270.0F);
        this.pathBuilder.lineTo(0.0F + xm * 5372.0F, 0.0F + ym * 7817.0F);
        this.pathBuilder.lineTo(0.0F + xm * 4502.0F, 0.0F + ym * 3625.0F);
        this.pathBuilder.lineTo(0.0F + xm * 8550.0F, 0.0F + ym * 6382.0F);
        this.pathBuilder.lineTo(0.0F + xm * 9722.0F, 0.0F + ym * 1887.0F);
        // close adds the last edge, back to the start vertex at grid (11462, 4342).
        this.pathBuilder.close();
        Path p = this.pathBuilder.build();
        // The path is built at the origin and moved into the bounds afterwards.
        p.offset(this.rect.left, this.rect.top);
        this.paths[0] = p;
        this.stroked[0] = true;
        this.fillModes[0] = 0;
    }

    @Override
    public final int getAdjustCount() {
        // No adjust value is read, so getDefaultAdjust has no valid index and throws for any index
        // it is given.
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
