/*
 * Builds a fixed parallelogram leaning right, with no adjust values. Its top edge runs from w/5 to
 * the right edge and its bottom edge from the left edge to 4w/5. The path and text rectangle are
 * built relative to the corner and then shifted by rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class ParallelogramShape extends RatioGeometry
{

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public final int getPathCount()
    {
        return 1;
    }

    @Override
    public final int getAdjustCount()
    {
        return 0;
    }

    @Override
    protected final int getDefaultAdjust(int index)
    {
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

        // Integer division gives a text box from w/5 to 4w/5 over the full height. For w=500 that
        // is x 100 to 400, the band where both slanted sides are outside.
        dX = (w * 4) / 5;

        int x1 = w / 5;

        textRect.set(x1, 0, (int) dX, h);
        textRect.offset(rect.left, rect.top);

        // The points go bottom-left, top at w/5, top-right, then bottom at 4w/5, and the path is
        // closed.
        pathBuilder.moveTo(w / 5.0f * 0.0f, h / 5.0f * 5.0f);
        pathBuilder.lineTo(w / 5.0f * 1.0f, h / 5.0f * 0.0f);
        pathBuilder.lineTo(w / 5.0f * 5.0f, h / 5.0f * 0.0f);
        pathBuilder.lineTo(w / 5.0f * 4.0f, h / 5.0f * 5.0f);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
    }

}
