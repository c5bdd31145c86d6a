/*
 * Draws one open, stroked cubic Bézier from the top-left to the bottom-right corner of the box,
 * leaving along the top edge and arriving along the right edge. It also sets handle data at both
 * ends and has no adjust values.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class QuarterCurve extends RatioGeometry {

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        int h = this.rect.height();
        int w = this.rect.width();
        int m = Math.min(w, h);

        int half = h / 2;
        int halfw = w / 2;

        float refAngle;
        float SAngle;
        float EAngle;

        // 57.2958 converts radians to degrees; the start angle uses the ratio h : 5w and the end
        // angle uses w : 10h.
        refAngle = atanAngle(h, 5 * w);
        SAngle = 90 - refAngle * 57.2958f;
        refAngle = atanAngle(w, 10 * h);
        EAngle = (180 + refAngle * 57.2958f);

        this.textRect.set(0, 0, (int) (w), (int) (h));
        this.textRect.offset(this.rect.left, this.rect.top);

        // width and height carry the start and end angles, paired with the corner handle points;
        // hasHandles returns true.
        this.width = SAngle;
        this.handleStart.set(this.rect.left + 0, this.rect.top + 0);
        this.height = EAngle;
        this.handleEnd.set(this.rect.left + w, this.rect.top + h);

        pathBuilder.moveTo(0, 0);
        // The control points are (halfw, 0) and (w, half); for a 100×60 box that is (50, 0) and
        // (100, 30).
        pathBuilder.cubicTo(halfw, 0, w, half, w, h);
        Path path = pathBuilder.build();
        path.offset(this.rect.left, this.rect.top);
        this.paths[0] = path;

        this.stroked[0] = true;
        this.fillModes[0] = -1;
    }

    @Override
    public final int getAdjustCount() {
        return 0;
    }

    @Override
    protected final int getDefaultAdjust(final int index) {
        switch (index) {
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
