/*
 * Builds one outline of three closed subpaths: a centred rectangle and two circles of equal
 * radius, one above it and one mirrored below. The three adjust values set the rectangle height,
 * the gap and the circle radius, and each later bound is computed from the values clamped before
 * it.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class CanShape3 extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final int getDefaultAdjust(int index) {
        switch (index) {
        case 0:
            return 23520;
        case 1:
            return 5880;
        case 2:
            return 11760;
        default:
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    public final int getAdjustCount() {
        return 3;
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    protected final void buildPaths() {
        int h = this.rect.height(), w = this.rect.width();
        Math.min(w, h);
        int hc = h / 2, wc = w / 2;

        float adj1 = adjustValues[0];
        float adj2 = adjustValues[1];
        float adj3 = adjustValues[2];

        float bodyAdj = clampValue(1000f, adj1, 36745f);
        // The radius bound depends on bodyAdj and the gap bound on both, so this order matters.
        // With defaults, w = 200 and h = 100, the radius stays 11760 but the gap bound is 73490 -
        // 47040 - 23520 = 2930, so adj2 5880 is cut to 2930.
        float radiusAdj = clampValue(1000f, adj3, Math.min((0f - bodyAdj + 73490f) / 4f, 36745 * w / h));
        float gapAdj = clampValue(0f, adj2, -4f * radiusAdj + 73490f - bodyAdj);

        float ry0 = bodyAdj * h / 200000f;
        float rx1 = radiusAdj * h / 100000f;
        // Integer arithmetic: w = 200 gives 73.
        float tcw = w * 73490 / 200000;
        float top = hc - ry0;
        float bottom = hc + ry0;
        // top of the upper circle
        float y1 = top + 0f - (gapAdj * h / 100000f + rx1) + 0f - rx1;
        float left = wc - tcw;
        float right = tcw + wc;
        textRect.set((int) left, (int) top, (int) right, (int) bottom);
        textRect.offset(this.rect.left, this.rect.top);

        pathBuilder.moveTo(wc, y1);
        // Each circle is a full 21600000 sweep starting where moveTo put the pen: the top (270°)
        // of the upper circle or the bottom (90°) of the lower one at h - y1.
        pathBuilder.arcTo(rx1, rx1, 16200000f, 21600000f);
        pathBuilder.close();

        pathBuilder.moveTo(wc, h - y1);
        pathBuilder.arcTo(rx1, rx1, 5400000f, 21600000f);
        pathBuilder.close();

        pathBuilder.moveTo(left, top);
        pathBuilder.lineTo(right, top);
        pathBuilder.lineTo(right, bottom);
        pathBuilder.lineTo(left, bottom);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(this.rect.left, this.rect.top);
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
    }

    @Override
    public final int getPathCount() {
        return 1;
    }
}
