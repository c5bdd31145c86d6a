/*
 * Draws one open, stroked S-shaped curve from the top-left to the bottom-right corner out of two
 * cubic Béziers that meet at (xxx, half) with a vertical tangent. It also sets handle data at both
 * ends. The single adjust sets xxx as a fraction of 100000 of the width.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class SingleWave extends RatioGeometry {

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        int h = this.rect.height();
        int w = this.rect.width();
        int m = Math.min(w, h);

        int half = h / 2;
        int yyy = h / 4;

        // With the default and a 100×100 box, xxx = 50, q1 = 25, q3 = 75, yyy = 25 and q2 = 75, so
        // the curve runs (0, 0) → (50, 50) → (100, 100).
        float xxx = ((float) this.adjustValues[0] * (float) w) / 100000f;
        float q1 = (0 + xxx) / 2;
        float q3 = (w + xxx) / 2;

        // h * 3 / 4 and h / 2 use int division before conversion to float, so h = 10 gives q2 = 7.
        float q2 = (h * 3) / 4;
        float q4 = (h * 1) / 2;

        float refAngle;
        float SAngle;
        float EAngle;

        refAngle = atanAngle(q4, 5 * xxx);
        SAngle = 90 - refAngle * 57.2958f;

        // adj = xxx − w is positive only when the adjust exceeds 100000, which switches the base
        // of EAngle from 180 to 0.
        float adj = 0 + xxx - w;
        refAngle = atanAngle(adj * 5, q4);
        EAngle = (adj > 0 ? 0 : 180) + 0 - refAngle * 57.2958f;

        this.textRect.set(0, 0, (int) (w), (int) (h));
        this.textRect.offset(this.rect.left, this.rect.top);

        // Angles go into width and height, paired with handle points at the two corners;
        // hasHandles returns true.
        this.width = SAngle;
        this.handleStart.set(this.rect.left + 0, this.rect.top + 0);
        this.height = EAngle;
        this.handleEnd.set(this.rect.left + w, this.rect.top + h);

        pathBuilder.moveTo(0, 0);
        pathBuilder.cubicTo(q1, 0, xxx, yyy, xxx, half);
        pathBuilder.cubicTo(xxx, q2, q3, h, w, h);
        Path path = pathBuilder.build();
        path.offset(this.rect.left, this.rect.top);
        this.paths[0] = path;

        this.stroked[0] = true;
        this.fillModes[0] = -1;
    }

    @Override
    public final int getAdjustCount() {
        return 1;
    }

    @Override
    protected final int getDefaultAdjust(final int index) {
        switch (index) {
        case 0:
            return 50000;
        default:
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    protected final boolean hasHandles() {
        return true;
    }

    @Override
    public final int getPathCount() {
        return 1;
    }

}
