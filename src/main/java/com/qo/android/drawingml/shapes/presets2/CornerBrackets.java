/*
 * Builds four small closed triangles, one in each corner of the box. Each triangle has two legs
 * running along the box edges. The leg length is one twentieth of the length distance3 gives for
 * the width and height. The text box is inset from every side by that same length. Each triangle
 * is built from a 0,0 origin, then shifted by the box's left and top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class CornerBrackets extends RatioGeometry
{
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths()
    {
        int height = rect.height();
        int width = rect.width();
        Math.min(width, height);
        // For a 300 by 400 box the length is 500 / 20 = 25.
        float dist = 1.0F * distance3(width, height, 0.0F) / 20.0F;
        float bottY = 0 + height - dist;
        float rightX = 0 + width - dist;
        // The insets are truncated to whole pixels.
        textRect.set((int) dist, (int) dist, (int) rightX, (int) bottY);
        textRect.offset(rect.left, rect.top);
        // The top-left triangle has corners at 0,0, at dist along the top edge and at dist down
        // the left edge.
        pathBuilder.moveTo(0.0F, 0.0F);
        pathBuilder.lineTo(dist, 0.0F);
        pathBuilder.lineTo(0.0F, dist);
        pathBuilder.close();

        Path p1 = pathBuilder.build();
        p1.offset(rect.left, rect.top);
        paths[0] = p1;
        stroked[0] = true;
        fillModes[0] = 0;

        // The other three triangles mirror the first into the bottom-left, top-right and
        // bottom-right corners.
        pathBuilder.moveTo(0.0F, bottY);
        pathBuilder.lineTo(dist, height);
        pathBuilder.lineTo(0.0F, height);
        pathBuilder.close();

        Path p2 = pathBuilder.build();
        p2.offset(rect.left, rect.top);
        paths[1] = p2;
        stroked[1] = true;
        fillModes[1] = 0;

        pathBuilder.moveTo(rightX, 0.0F);
        pathBuilder.lineTo(width, 0.0F);
        pathBuilder.lineTo(width, dist);
        pathBuilder.close();

        Path p3 = pathBuilder.build();
        p3.offset(rect.left, rect.top);
        paths[2] = p3;
        stroked[2] = true;
        fillModes[2] = 0;

        pathBuilder.moveTo(width, bottY);
        pathBuilder.lineTo(width, height);
        pathBuilder.lineTo(rightX, height);
        pathBuilder.close();

        Path p4 = pathBuilder.build();
        p4.offset(rect.left, rect.top);
        paths[3] = p4;
        stroked[3] = true;
        fillModes[3] = 0;
    }

    @Override
    public final int getAdjustCount()
    {
        // This shape has no adjust values.
        return 0;
    }

    @Override
    protected final int getDefaultAdjust(int index)
    {
        // Every index throws.
        switch (index) {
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
    public final int getPathCount()
    {
        return 4;
    }
}
