/*
 * Builds one outline of two equal rectangles stacked around the box centre with a gap between
 * them. The first adjust sets each bar's height and the second the gap, and the text box spans
 * both bars and the gap.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class DoubleBarShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final int getDefaultAdjust(int index) {
        switch (index) {
        case 0:
            return 23520;
        case 1:
            return 11760;
        default:
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    public final int getAdjustCount() {
        return 2;
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    protected final void buildPaths() {
        float left, right, top;

        int h = this.rect.height(), w = this.rect.width();
        Math.min(w, h);
        int hc = h / 2, wc = w / 2;

        float barAdjust = adjustValues[0];
        float gapAdjust = adjustValues[1];

        float barThickness = clampValue(0f, barAdjust, 36745f);

        // The gap bound is 100000 minus both bars, so two bars plus the gap stay within h; at the
        // largest bar, 36745, the gap can still reach 26510.
        float gap = clampValue(0f, gapAdjust, 100000f - 2f * barThickness);

        float dy1 = barThickness * h / 100000f;
        float dy2 = h * gap / 200000f;
        // Integer arithmetic, e.g. w = 200 gives 73.
        float dx = w * 73490 / 200000;

        float y1 = hc - dy2;
        float y2 = dy2 + hc;

        // Example h = 100 with defaults: dy1 = 23.52 and dy2 = 5.88, giving bars from 20.6 to
        // 44.12 and from 55.88 to 79.4.
        float y3 = top = y1 + (0) - dy1;
        float y4 = dy1 + y2;

        float x1 = left = wc - dx;
        float x2 = right = dx + wc;

        textRect.set((int) left, (int) top, (int) right, (int) y4);
        textRect.offset(this.rect.left, this.rect.top);

        // Both rectangles go into the same path as separate closed subpaths.
        pathBuilder.moveTo(x1, top);
        pathBuilder.lineTo(x2, top);
        pathBuilder.lineTo(x2, y1);
        pathBuilder.lineTo(x1, y1);
        pathBuilder.close();

        pathBuilder.moveTo(x1, y2);
        pathBuilder.lineTo(x2, y2);
        pathBuilder.lineTo(x2, y4);
        pathBuilder.lineTo(x1, y4);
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
