package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;

public final class OneStepShape extends com.qo.android.drawingml.shapes.RatioGeometry {

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public int getPathCount() {
        return 1;
    }

    @Override
    protected void buildPaths() {

        int h = rect.height();
        int w = rect.width();
        int m = Math.min(w, h);

        // The adjust is a fraction of the width in 1/100000 and is not clamped. For example, 50000
        // on w = 200 gives x2 = 100, and values above 100000 put the step past the right edge.
        float adj = adjustValues[0];

        float x2 = adj * w / 100000f;
        float y2 = h;

        float a1 = (adj > 0 ? 0 : 180);
        // This is 0 only when x2 lies beyond the right edge, which takes an adjust above 100000;
        // otherwise it is 180.
        float a2 = (0 + x2 - w > 0 ? 0 : 180);

        textRect.set(0, 0, w, h);
        textRect.offset(rect.left, rect.top);

        ///////// HANDLES /////////
        width = a1;
        handleStart.set(rect.left + 0, rect.top + 0);
        height = a2;
        handleEnd.set(rect.left + w, rect.top + h);
        ///////// HANDLES /////////

        pathBuilder.moveTo(0, 0);
        pathBuilder.lineTo(x2, 0);
        pathBuilder.lineTo(x2, y2);
        pathBuilder.lineTo(w, y2);

        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = -1;
    }

    @Override
    protected boolean hasHandles() {
        return true;
    }

    @Override
    protected int getDefaultAdjust(int i) {
        switch (i) {
            case 0:
                // The default puts the step at the horizontal midpoint.
                return 50000;
            default:
                throw new IndexOutOfBoundsException(Integer.toString(i));
        }
    }

    @Override
    public int getAdjustCount() {
        return 1;
    }
}
