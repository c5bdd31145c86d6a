/*
 * Builds a rectangle divided by one vertical line at w/8 and one horizontal line at h/8, with no
 * adjust values. buildPaths creates three paths: an unstroked filled rectangle, a stroked path
 * holding the two divider lines, and a stroked copy of the rectangle. Each path and the text
 * rectangle is shifted by rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class GridSquareShape2 extends RatioGeometry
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
        // No adjust values are defined, so all indices throw.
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

        float dX = w;
        float dY = h;

        // The text box runs from the divider crossing to the bottom-right corner. For w=800 and
        // h=400, it is (100, 50, 800, 400).
        int x1 = w / 8;
        int y1 = h / 8;

        textRect.set(x1, y1, (int) dX, (int) dY);
        textRect.offset(rect.left, rect.top);

        // Path 0 is the whole box, filled with fill mode 0 and not stroked.
        pathBuilder.moveTo(w / 1.0f * 0.0f, h / 1.0f * 0.0f);
        pathBuilder.lineTo(w / 1.0f * 1.0f, h / 1.0f * 0.0f);
        pathBuilder.lineTo(w / 1.0f * 1.0f, h / 1.0f * 1.0f);
        pathBuilder.lineTo(w / 1.0f * 0.0f, h / 1.0f * 1.0f);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = false;
        fillModes[0] = 0;

        // Path 1 uses a second moveTo to start a separate subpath, so it holds two unconnected
        // lines: x = w/8 over the full height, and y = h/8 over the full width.
        pathBuilder.moveTo(w / 8.0f * 1.0f, h / 8.0f * 0.0f);
        pathBuilder.lineTo(w / 8.0f * 1.0f, h / 8.0f * 8.0f);
        pathBuilder.moveTo(w / 8.0f * 0.0f, h / 8.0f * 1.0f);
        pathBuilder.lineTo(w / 8.0f * 8.0f, h / 8.0f * 1.0f);
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[1] = path;
        stroked[1] = true;
        fillModes[1] = -1;

        // Path 2 repeats the rectangle, this time stroked with fill mode -1.
        pathBuilder.moveTo(w / 1.0f * 0.0f, h / 1.0f * 0.0f);
        pathBuilder.lineTo(w / 1.0f * 1.0f, h / 1.0f * 0.0f);
        pathBuilder.lineTo(w / 1.0f * 1.0f, h / 1.0f * 1.0f);
        pathBuilder.lineTo(w / 1.0f * 0.0f, h / 1.0f * 1.0f);
        pathBuilder.close();
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[2] = path;
        stroked[2] = true;
        fillModes[2] = -1;
    }

}
