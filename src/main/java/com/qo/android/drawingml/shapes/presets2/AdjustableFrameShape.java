/*
 * Builds a preset shape from three paths: a full rectangle, a path at the x1 offset, and an open
 * three-point line, all placed by fractions of the width and height. getAdjustCount and
 * getDefaultAdjust supply six defaults, which buildPaths reads from adjustValues by index, so
 * adjustValues must hold at least six entries before buildPaths runs. buildPaths works in
 * coordinates relative to the shape's top-left corner. It then shifts each finished path and the
 * text rectangle by rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class AdjustableFrameShape extends RatioGeometry
{

    /**
     * One builder is shared by all three paths; each build() result is offset and stored before
     * the next path starts.
     */
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public final int getPathCount()
    {
        return 3;
    }

    @Override
    public final int getAdjustCount()
    {
        return 6;
    }

    @Override
    protected final int getDefaultAdjust(int index)
    {
        // Defaults are in 100000ths of the shape size, matching the divisions in buildPaths.
        // Negative values place points left of the box: with w=1000, index 1 (-8333) gives
        // x1=-83.33. Any index outside 0..5 throws.
        switch (index)
        {
            case 0:
                return 18750;
            case 1:
                return -8333;
            case 2:
                return 18750;
            case 3:
                return -16667;
            case 4:
                return 112500;
            case 5:
                return -46667;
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

        float adj1 = adjustValues[0];
        float adj2 = adjustValues[1];
        float adj3 = adjustValues[2];
        float adj4 = adjustValues[3];
        float adj5 = adjustValues[4];
        float adj6 = adjustValues[5];
        float x1 = 0;
        float y1 = 0;
        float x2 = 0;
        float y2 = 0;
        float x3 = 0;
        float y3 = 0;
        float dX = w;
        float dY = h;

        // Even adjust indices scale the width and odd ones the height. With w=1000, h=800 and the
        // defaults this gives x1=-83.33, y1=150, x2=-166.67, y2=150, x3=-466.67, y3=900, so the
        // third path reaches past the left and bottom edges.
        x1 = (adj2 * w) / 100000.0f;
        y1 = (adj1 * h) / 100000.0f;
        x2 = (adj4 * w) / 100000.0f;
        y2 = (adj3 * h) / 100000.0f;
        x3 = (adj6 * w) / 100000.0f;
        y3 = (adj5 * h) / 100000.0f;

        int x4 = 0;
        int y4 = 0;

        // The text area is the whole box: x4 and y4 are 0, and dX and dY are the full width and
        // height.
        textRect.set(x4, y4, (int) dX, (int) dY);
        textRect.offset(rect.left, rect.top);

        // Path 0 is the closed outer rectangle, stroked, with fill mode 0.
        pathBuilder.moveTo(0.0f, 0.0f);
        pathBuilder.lineTo(w, 0.0f);
        pathBuilder.lineTo(w, h);
        pathBuilder.lineTo(0.0f, h);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;

        // Path 1 runs along x = x1 between the top edge and the bottom edge. It gets fill mode -1,
        // unlike path 0.
        pathBuilder.moveTo(x1, 0.0f);
        pathBuilder.close();
        pathBuilder.lineTo(x1, h);
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[1] = path;
        stroked[1] = true;
        fillModes[1] = -1;

        // Path 2 is left open (no close), so only the two segments between the three adjusted
        // points are drawn.
        pathBuilder.moveTo(x1, y1);
        pathBuilder.lineTo(x2, y2);
        pathBuilder.lineTo(x3, y3);
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[2] = path;
        stroked[2] = true;
        fillModes[2] = -1;
    }

}
