package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;

public final class TwoStepShape extends com.qo.android.drawingml.shapes.RatioGeometry {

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

        float adj1 = adjustValues[0];
        float adj2 = adjustValues[1];

        // Both adjusts are in 1/100000 and unclamped: adj1 is a fraction of the width and adj2 of
        // the height. With defaults on 200 × 100, x1 = 100 and y1 = 50.
        float x1 = adj1 * w / 100000f;
        float x2 = w;
        float y1 = adj2 * h / 100000f;
        float y2 = h;

        float a1 = (adj1 > 0 ? 0 : 180);
        // This is 90 only when y1 lies below the bottom edge, which takes adj2 above 100000;
        // otherwise it is 270.
        float a2 = (0 + y1 - h > 0 ? 90 : 270);

        textRect.set(0, 0, w, h);
        textRect.offset(rect.left, rect.top);

        ///////// HANDLES /////////
        width = a1;
        handleStart.set(rect.left + 0, rect.top + 0);
        height = a2;
        handleEnd.set(rect.left + w, rect.top + h);
        ///////// HANDLES /////////

        pathBuilder.moveTo(0, 0);
        pathBuilder.lineTo(x1, 0);
        pathBuilder.lineTo(x1, y1);
        pathBuilder.lineTo(x2, y1);
        pathBuilder.lineTo(x2, y2);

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
            case 1:
                return 50000;
            default:
                throw new IndexOutOfBoundsException(Integer.toString(i));
        }
    }

    @Override
    public int getAdjustCount() {
        return 2;
    }
}
