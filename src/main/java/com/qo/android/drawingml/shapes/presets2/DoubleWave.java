/*
 * Draws an open, stroked wave curve from the top-left to the bottom-right corner of the box out of
 * three cubic Béziers, and sets handle data for its two ends. Adjust 0 gives the x of the first
 * turning point and adjust 1 the y of the middle point, both as fractions of 100000 of the width
 * and height.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class DoubleWave extends RatioGeometry {

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        int h = this.rect.height();
        int w = this.rect.width();
        int m = Math.min(w, h);

        float xxx = this.adjustValues[0];
        float yyy = this.adjustValues[1];
        // With the defaults and a 100×100 box, xxx = yyy = 50. That gives q1 = 25, q2 = 75, q3 =
        // 62.5, q4 = 87.5, q5 = 25, q6 = 12.5, q7 = 37.5 and q8 = 75, and the curve passes (0, 0),
        // (50, 25), (75, 50) and (100, 100).
        xxx = ((float) xxx * (float) w) / 100000f;
        yyy = ((float) yyy * (float) h) / 100000f;

        float q1 = (0 + xxx) / 2;
        float q2 = (w + xxx) / 2;
        float q3 = (xxx + q2) / 2;
        float q4 = (w + q2) / 2;

        float q5 = (0 + yyy) / 2;
        float q6 = (0 + q5) / 2;
        float q7 = (q5 + yyy) / 2;
        float q8 = (h + yyy) / 2;

        float refAngle;
        float SAngle;
        float EAngle;

        // h * 1 / 2 is int division, and 57.2958 converts radians to degrees. The sign of adj =
        // yyy − h selects which of the two quadrant offsets EAngle uses.
        refAngle = atanAngle(h * 1 / 2, 5 * xxx);
        SAngle = 90 - refAngle * 57.2958f;
        float adj = yyy + 0 - h;
        refAngle = atanAngle(w * 1 / 2, adj * 5);
        EAngle = 90 + (adj > 0 ? 90 : 270) - refAngle * 57.2958f;

        this.textRect.set(0, 0, (int) (w), (int) (h));
        this.textRect.offset(this.rect.left, this.rect.top);

        // The width and height fields receive the start and end angles here, paired with handle
        // points at the top-left and bottom-right corners; hasHandles returns true for this shape.
        this.width = SAngle;
        this.handleStart.set(this.rect.left + 0, this.rect.top + 0);
        this.height = EAngle;
        this.handleEnd.set(this.rect.left + w, this.rect.top + h);

        pathBuilder.moveTo(0, 0);
        pathBuilder.cubicTo(q1, 0, xxx, q6, xxx, q5);
        pathBuilder.cubicTo(xxx, q7, q3, yyy, q2, yyy);
        pathBuilder.cubicTo(q4, yyy, w, q8, w, h);
        Path path = pathBuilder.build();
        path.offset(this.rect.left, this.rect.top);
        this.paths[0] = path;

        this.stroked[0] = true;
        this.fillModes[0] = -1;
    }

    @Override
    public final int getAdjustCount() {
        return 2;
    }

    @Override
    protected final int getDefaultAdjust(final int index) {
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
    protected final boolean hasHandles() {
        return true;
    }

    @Override
    public final int getPathCount() {
        return 1;
    }

}
