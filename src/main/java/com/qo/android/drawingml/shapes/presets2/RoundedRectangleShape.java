/*
 * Builds a rectangle with four equal rounded corners. The corner radius is one adjust value times
 * the shorter side, in 100000ths. buildPaths traces edges and quarter arcs clockwise from the top
 * of the left edge, and insets the text box so it clears the corners. The path and text rectangle
 * are shifted by rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class RoundedRectangleShape extends RatioGeometry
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
        return 1;
    }

    @Override
    protected final int getDefaultAdjust(int index)
    {
        // The default is in 100000ths of the shorter side; other indices throw.
        switch (index)
        {
            case 0:
                return 16667;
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

        float adj = adjustValues[0];

        // The upper bound of 50000 caps the radius at half the shorter side, so opposite corners
        // on that side can meet but not overlap.
        adj = clampValue(0.0f, adj, 50000);

        // text inset: corner radius times cos(45 degrees)
        float x1 = 70711.0f * (min * adj / 100000.0f) / 100000.0f;

        textRect.set((int) x1, (int) x1, (int) (w - x1), (int) (h - x1));
        textRect.offset(rect.left, rect.top);

        // Each corner is a quarter arc with sweep -5400000, starting at 5400000, 10800000,
        // 16200000 and then 0. Each straight edge stops one radius short of the next corner, so
        // each arc starts where its edge ends.
        pathBuilder.moveTo(0.0f, min * adj / 100000.0f);
        pathBuilder.arcTo(min * adj / 100000.0f, min * adj / 100000.0f, 5400000.0f, -5400000.0f);
        pathBuilder.lineTo(w - (min * adj / 100000.0f), 0.0f);
        pathBuilder.arcTo(min * adj / 100000.0f, min * adj / 100000.0f, 10800000.0f, -5400000.0f);
        pathBuilder.lineTo(w, h - (min * adj / 100000.0f));
        pathBuilder.arcTo(min * adj / 100000.0f, min * adj / 100000.0f, 16200000.0f, -5400000.0f);
        pathBuilder.lineTo(min * adj / 100000.0f, h);
        pathBuilder.arcTo(min * adj / 100000.0f, min * adj / 100000.0f, 0.0f, -5400000.0f);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
    }

}
