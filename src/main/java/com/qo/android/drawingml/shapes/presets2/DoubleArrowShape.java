/*
 * Builds a single-path arrow pointing right whose left end is notched inward, from two adjust
 * values. adj1 sets the shaft thickness as a fraction of the height, and adj2 sets the head length
 * as a fraction of the shorter side. buildPaths builds the outline relative to the box's corner,
 * then shifts it and the text rectangle by rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class DoubleArrowShape extends RatioGeometry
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
        return 2;
    }

    @Override
    protected final int getDefaultAdjust(int index)
    {
        switch (index)
        {
            case 0:
                return 50000;
            case 1:
                return 50000;
            default:
                throw new IndexOutOfBoundsException(Integer.toString(index));
        }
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

        // sw is the widest head length, in 100000ths of min, that still fits the width. For w=400
        // and h=200, min=200 and sw=200000.
        int sw = 100000 * w / min;
        int y3 = h / 2;

        float adj1 = adjustValues[0];
        float adj2 = adjustValues[1];

        // Continuing w=400, h=200 with both defaults at 50000: x1=50000, dx2=100, x2=300, dy1=50,
        // y1=50, y2=150 and x3=50.
        float x1 = clampValue(0.0f, adj1, 100000);
        // length of the arrow head
        float dx2 = min * clampValue(0.0f, adj2, sw) / 100000.0f;
        float x2 = w - dx2;
        // half thickness of the arrow shaft
        float dy1 = x1 * h / 200000.0f;
        float y1 = y3 - dy1;
        float y2 = y3 + dy1;
        // x3 is the notch depth. It scales the head length by the ratio of half shaft thickness to
        // half height, so the tail notch keeps the head's slope.
        float x3 = dx2 * dy1 / y3;

        // For the example, the text box is (50, 50, 350, 150): the shaft's height between the
        // notch tip and its mirror at w - x3.
        textRect.set((int) x3, (int) y1, (int) (w - x3), (int) y2);
        textRect.offset(rect.left, rect.top);

        // Drawn clockwise from the shaft's upper-left corner: along the shaft, up to the head's
        // top corner, to the tip at (w, h/2), down to the bottom corner, back along the shaft, and
        // into the notch point at (x3, y3).
        pathBuilder.moveTo(0.0f, y1);
        pathBuilder.lineTo(x2, y1);
        pathBuilder.lineTo(x2, 0.0f);
        pathBuilder.lineTo(w, y3);
        pathBuilder.lineTo(x2, h);
        pathBuilder.lineTo(x2, y2);
        pathBuilder.lineTo(0.0f, y2);
        pathBuilder.lineTo(x3, y3);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
    }

}
