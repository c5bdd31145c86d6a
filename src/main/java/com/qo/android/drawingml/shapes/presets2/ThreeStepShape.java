package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;

public final class ThreeStepShape extends com.qo.android.drawingml.shapes.RatioGeometry {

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
        float adj3 = adjustValues[2];

        // With all three defaults equal, x1 and x2 coincide. On 300 × 100 both are 150 and y1 is
        // 50, so the middle horizontal run has zero length.
        float x1 = adj1 * w / 100000f;
        // x2 comes from the third adjust while y1 comes from the second, so the adjust order does
        // not follow the path order.
        float x2 = adj3 * w / 100000f;
        float x3 = w;
        float y1 = adj2 * h / 100000f;
        float y2 = h;

        float a1 = (adj1 > 0 ? 0 : 180);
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
        pathBuilder.lineTo(x1, 0);
        pathBuilder.lineTo(x1, y1);
        pathBuilder.lineTo(x2, y1);
        pathBuilder.lineTo(x2, y2);
        pathBuilder.lineTo(x3, y2);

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
            case 2:
                return 50000;
            default:
                throw new IndexOutOfBoundsException(Integer.toString(i));
        }
    }

    @Override
    public int getAdjustCount() {
        return 3;
    }
}
