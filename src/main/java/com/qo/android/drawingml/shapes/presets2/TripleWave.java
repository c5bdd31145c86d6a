/*
 * Draws one open, stroked wave from the top-left to the bottom-right corner out of four cubic
 * Béziers, and sets handle data at both ends. Adjusts 0 and 2 set the x of the two vertical
 * turning points as fractions of 100000 of the width. Adjust 1 sets the y of the middle point as a
 * fraction of the height.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class TripleWave extends RatioGeometry {

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        int h = this.rect.height();
        int w = this.rect.width();
        int m = Math.min(w, h);

        float xxx = this.adjustValues[0];
        float yyy = this.adjustValues[1];
        float zzz = this.adjustValues[2];
        xxx = ((float) xxx * (float) w) / 100000f;
        zzz = ((float) zzz * (float) w) / 100000f;
        yyy = ((float) yyy * (float) h) / 100000f;

        // Each q value is a midpoint: sum lies between xxx and zzz, q39 between yyy and h, and q40
        // and q41 split that lower stretch again.
        float sum = (xxx + zzz) / 2;
        float q1 = (0 + xxx) / 2;
        float q2 = (xxx + sum) / 2;
        float q3 = (sum + zzz) / 2;
        float q4 = (zzz + w) / 2;

        // With all defaults and a 100×100 box, xxx = zzz = yyy = sum = 50, q5 = 25, q36 = 12.5,
        // q37 = 37.5, q39 = 75, q40 = 62.5 and q41 = 87.5. The curve then visits (0, 0), (50, 25),
        // (50, 50), (50, 75) and (100, 100).
        float q5 = (0 + yyy) / 2;
        float q36 = (0 + q5) / 2;
        float q37 = (q5 + yyy) / 2;
        float q39 = (h + yyy) / 2;
        float q40 = (q39 + yyy) / 2;
        float q41 = (h + q39) / 2;

        float refAngle;
        float SAngle;
        float EAngle;

        refAngle = atanAngle(h * 1 / 2, 5 * xxx);
        SAngle = 90 - refAngle * 57.2958f;
        // h * 1 / 2 is int division. EAngle is kept when zzz exceeds the width and becomes 180 −
        // EAngle otherwise. adj is then reused for yyy − h, and the result is negated only when
        // yyy exceeds the height.
        float adj = zzz + 0 - w;
        refAngle = atanAngle(5 * zzz, h * 1 / 2);
        EAngle = refAngle * 57.2958f;
        EAngle = (adj > 0 ? EAngle : 180 - EAngle);

        adj = yyy + 0 - h;
        EAngle = (adj > 0 ? -EAngle : EAngle);

        this.textRect.set(0, 0, (int) (w), (int) (h));
        this.textRect.offset(this.rect.left, this.rect.top);

        // Angles go into width and height, paired with corner handle points; hasHandles returns
        // true.
        this.width = SAngle;
        this.handleStart.set(this.rect.left + 0, this.rect.top + 0);
        this.height = EAngle;
        this.handleEnd.set(this.rect.left + w, this.rect.top + h);

        pathBuilder.moveTo(0, 0);
        pathBuilder.cubicTo(q1, 0, xxx, q36, xxx, q5);
        pathBuilder.cubicTo(xxx, q37, q2, yyy, sum, yyy);
        pathBuilder.cubicTo(q3, yyy, zzz, q40, zzz, q39);
        pathBuilder.cubicTo(zzz, q41, q4, h, w, h);
        Path path = pathBuilder.build();
        path.offset(this.rect.left, this.rect.top);
        this.paths[0] = path;

        this.stroked[0] = true;
        this.fillModes[0] = -1;
    }

    @Override
    public final int getAdjustCount() {
        return 3;
    }

    /**
     * All three adjusts default to 50000, and any index past 2 throws.
     */
    @Override
    protected final int getDefaultAdjust(final int index) {
        switch (index) {
        case 0:
            return 50000;
        case 1:
            return 50000;
        case 2:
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
