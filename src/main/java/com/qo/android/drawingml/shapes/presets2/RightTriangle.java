package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;

/**
 * Open right-angle line from the top-left corner, across the top edge and down the right side. It
 * takes no adjust values.
 */
public final class RightTriangle extends com.qo.android.drawingml.shapes.RatioGeometry {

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

        textRect.set(0, 0, w, h);
        textRect.offset(rect.left, rect.top);

        ///////// HANDLES /////////
        width = 0;
        handleStart.set(rect.left + 0, rect.top + 0);
        height = 270;
        handleEnd.set(rect.left + w, rect.top + h);
        ///////// HANDLES /////////

        pathBuilder.moveTo(0, 0);
        pathBuilder.lineTo(w, 0);
        pathBuilder.lineTo(w, h);
        // The path is left open, so the two legs are the whole outline. It is stroked with fill
        // mode -1.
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

        // With an adjust count of 0 no index is valid, so every call throws.
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    @Override
    public int getAdjustCount() {
        return 0;
    }
}
