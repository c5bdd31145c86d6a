/*
 * Builds a band with curved top and bottom edges and straight sides, with no adjust values and no
 * handles. Every point is a multiple of a sixth of the width or height. buildPaths emits three
 * paths: an unstroked outline with fill mode 0, one open stroked arc, and a stroked copy of the
 * outline. It then shifts every path and the text rectangle by rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class ArcSegmentShape extends RatioGeometry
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
        // With zero adjust values, any requested index throws.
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
        float dY = 0;

        dX = w;
        // The integer division puts the text box from h/3 down to 5h/6, across the full width. For
        // h=600 that is y 200 to 500.
        dY = (h * 5) / 6;

        int y1 = h / 3;

        textRect.set(0, y1, (int) dX, (int) dY);
        textRect.offset(rect.left, rect.top);

        // Path 0 starts at the left edge, h/6 down. A half ellipse with radii w/2 and h/6 starts
        // at angle 10800000 and sweeps the same amount, a half of DrawingML's 21600000 full turn,
        // to the right side. A line then drops to (w, 5h/6), and a second half ellipse starting at
        // angle 0 returns to the left.
        pathBuilder.moveTo(w / 6.0f * 0.0f, h / 6.0f * 1.0f);
        pathBuilder.arcTo(w / 6.0f * 3.0f, h / 6.0f * 1.0f, 21600000 / 2.0f, 21600000 / 2.0f);
        pathBuilder.lineTo(w / 6.0f * 6.0f, h / 6.0f * 5.0f);
        pathBuilder.arcTo(w / 6.0f * 3.0f, h / 6.0f * 1.0f, 0 / 2.0f, 21600000 / 2.0f);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = false;
        fillModes[0] = 0;

        // Path 1 is a single open half-ellipse starting at (w, h/6). Since it has no close, only
        // the curve is stroked.
        pathBuilder.moveTo(w / 6.0f * 6.0f, h / 6.0f * 1.0f);
        pathBuilder.arcTo(w / 6.0f * 3.0f, h / 6.0f * 1.0f, 0 / 2.0f, 21600000 / 2.0f);
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[1] = path;
        stroked[1] = true;
        fillModes[1] = -1;

        // Path 2 duplicates path 0's outline for stroking with fill mode -1, while path 0 stays
        // unstroked.
        pathBuilder.moveTo(w / 6.0f * 0.0f, h / 6.0f * 1.0f);
        pathBuilder.arcTo(w / 6.0f * 3.0f, h / 6.0f * 1.0f, 21600000 / 2.0f, 21600000 / 2.0f);
        pathBuilder.lineTo(w / 6.0f * 6.0f, h / 6.0f * 5.0f);
        pathBuilder.arcTo(w / 6.0f * 3.0f, h / 6.0f * 1.0f, 0 / 2.0f, 21600000 / 2.0f);
        pathBuilder.close();
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[2] = path;
        stroked[2] = true;
        fillModes[2] = -1;
    }

}
