/*
 * Builds a band with straight top and bottom edges and half-ellipse ends, with no adjust values
 * and no handles. Every point lies on a grid of sixths of the width and height. buildPaths
 * produces three paths: an unstroked outline with fill mode 0, one open stroked arc, and a stroked
 * copy of the outline with fill mode -1. Each path and the text rectangle is then shifted by
 * rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class ArcBandShape extends RatioGeometry
{

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public final int getPathCount()
    {
        return 3;
    }

    @Override
    public final int getAdjustCount()
    {
        return 0;
    }

    @Override
    protected final int getDefaultAdjust(int index)
    {
        // The shape has no adjust values, so every index throws.
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }

    @Override
    protected final boolean hasHandles()
    {
        return false;
    }

    @Override
    protected final void buildPaths()
    {
        // get width and height of shape
        int h = rect.height();
        int w = rect.width();
        int min;

        min = Math.min(w, h);

        float dX = 0;
        float dY = h;

        // Integer arithmetic gives a text box from w/6 to 2w/3 across the full height. For w=600,
        // the text spans x 100 to 400.
        dX = (w * 2) / 3;

        int x1 = w / 6;

        textRect.set(x1, 0, (int) dX, (int) dY);
        textRect.offset(rect.left, rect.top);

        // Path 0: the top edge runs from w/6 to 5w/6. A half ellipse with radii w/6 and h/2 then
        // starts at angle 16200000 and sweeps 10800000 (half of 21600000, DrawingML's full turn in
        // 60000ths of a degree) down the right end. The bottom edge returns to w/6, and a second
        // half ellipse climbs the left end.
        pathBuilder.moveTo(w / 6.0f * 1.0f, h / 6.0f * 0.0f);
        pathBuilder.lineTo(w / 6.0f * 5.0f, h / 6.0f * 0.0f);
        pathBuilder.arcTo(w / 6.0f * 1.0f, h / 6.0f * 3.0f, 16200000.0f, 21600000 / 2.0f);
        pathBuilder.lineTo(w / 6.0f * 1.0f, h / 6.0f * 6.0f);
        pathBuilder.arcTo(w / 6.0f * 1.0f, h / 6.0f * 3.0f, 5400000.0f, 21600000 / 2.0f);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = false;
        fillModes[0] = 0;

        // Path 1 starts at (5w/6, h) and adds a single half-ellipse arc with the same radii. It is
        // left open, so only that curve is stroked.
        pathBuilder.moveTo(w / 6.0f * 5.0f, h / 6.0f * 6.0f);
        pathBuilder.arcTo(w / 6.0f * 1.0f, h / 6.0f * 3.0f, 5400000.0f, 21600000 / 2.0f);
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[1] = path;
        stroked[1] = true;
        fillModes[1] = -1;

        // Path 2 repeats path 0's geometry, but is stroked with fill mode -1 and not filled the
        // way path 0 is.
        pathBuilder.moveTo(w / 6.0f * 1.0f, h / 6.0f * 0.0f);
        pathBuilder.lineTo(w / 6.0f * 5.0f, h / 6.0f * 0.0f);
        pathBuilder.arcTo(w / 6.0f * 1.0f, h / 6.0f * 3.0f, 16200000.0f, 21600000 / 2.0f);
        pathBuilder.lineTo(w / 6.0f * 1.0f, h / 6.0f * 6.0f);
        pathBuilder.arcTo(w / 6.0f * 1.0f, (h / 6.0f) * 3.0f, 5400000.0f, 21600000 / 2.0f);
        pathBuilder.close();
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[2] = path;
        stroked[2] = true;
        fillModes[2] = -1;
    }

}
