/*
 * Draws four small stroked, filled squares, one in each corner of rect, each as its own path, and
 * reads no adjust values. The square side a is one twentieth of what distance3 returns for the
 * box's width and height. The text area is the box inset by a on all four sides, and each square
 * is built from (0,0) and then offset by rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;

public final class QuadrantsShape
    extends com.qo.android.drawingml.shapes.RatioGeometry
{

    private PathBuilder pathBuilder;

    public QuadrantsShape()
    {
        pathBuilder = new PathBuilder();
    }

    @Override
    protected final void buildPaths()
    {
        Math.min(rect.width(), rect.height());

        float ss = distance3( rect.width(), rect.height()  , 0.0F);
        // If ss comes out as 2000, then a = 100; in a 1200 x 800 box r = 1100 and b = 700, so each
        // square is 100 units across and sits flush in its corner.
        float a = ss * 1.0F / 20F;
        float b = rect.height() + 0 - a;
        float r = rect.width() + 0 - a;

        textRect.set((int) a, (int) a, (int) r, (int) b);
        textRect.offset(rect.left, rect.top);

        pathBuilder.moveTo(0.0F, 0F);
        pathBuilder.lineTo(a, 0.0F);
        pathBuilder.lineTo(a, a);
        pathBuilder.lineTo(0.0F, a);
        pathBuilder.close();

        Path quadrant1Path = pathBuilder.build();
        quadrant1Path.offset(rect.left, rect.top);
        // The slots are paths[0] top-left, paths[1] bottom-left, paths[2] top-right and paths[3]
        // bottom-right, and getPathCount returns 4 to match them.
        paths[0] = quadrant1Path;
        stroked[0] = true;
        fillModes[0] = 0;

        pathBuilder.moveTo(0.0F, b);
        pathBuilder.lineTo(a, b );
        pathBuilder.lineTo(a, rect.height()+ 0 );
        pathBuilder.lineTo(0.0F, rect.height() + 0);
        pathBuilder.close();

        Path quadrant3Path = pathBuilder.build();
        quadrant3Path.offset(rect.left, rect.top);
        paths[1] = quadrant3Path;
        stroked[1] = true;
        fillModes[1] = 0;

        pathBuilder.moveTo(r, 0.0F);
        pathBuilder.lineTo(rect.width() + 0, 0.0F);
        pathBuilder.lineTo(rect.width() + 0, a);
        pathBuilder.lineTo(r, a);
        pathBuilder.close();

        Path quadrant2Path = pathBuilder.build();
        quadrant2Path.offset(rect.left, rect.top);
        paths[2] = quadrant2Path;
        stroked[2] = true;
        fillModes[2] = 0;

        pathBuilder.moveTo(r, b );
        pathBuilder.lineTo(rect.width() + 0 , b );
        pathBuilder.lineTo(rect.width()  + 0 , rect.height() + 0);
        pathBuilder.lineTo(r,  rect.height() + 0 );
        pathBuilder.close();

        Path quadrant4Path = pathBuilder.build();
        quadrant4Path.offset(rect.left, rect.top);
        paths[3] = quadrant4Path;
        stroked[3] = true;
        fillModes[3] = 0;
    }

    @Override
    public final int getAdjustCount()
    {
        // buildPaths reads no adjust values, so the count is zero.
        int adjustCount = 0;
        return adjustCount;
    }

    @Override
    protected final int getDefaultAdjust(int idx)
    {
        // With no adjust values every index is out of range, so this throws and puts the index in
        // the message.
        throw new IndexOutOfBoundsException(Integer.toString(idx));
    }

    @Override
    public final int getPathCount()
    {
        return 4;
    }

    @Override
    protected final boolean hasHandles()
    {
        return false;
    }
}
