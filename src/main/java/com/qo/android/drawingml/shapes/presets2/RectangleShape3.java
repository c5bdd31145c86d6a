/*
 * Produces a single path, a plain rectangle covering the whole box, stroked and with fill mode 0;
 * there are no adjust values or handles, and the text area is the full box.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class RectangleShape3 extends RatioGeometry
{
    private PathBuilder pb = new PathBuilder();

    /**
     * Equals the one slot, index 0, that buildPaths writes.
     */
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
        // No adjust values exist, so every index throws.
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
        final int h = rect.height();
        final int w = rect.width();
        Math.min(w, h);

        textRect.set(0, 0, w, h);
        textRect.offset(rect.left, rect.top);

        // The rectangle is traced from (0, 0) in local coordinates and then offset to rect.left
        // and rect.top.
        Path dst;
        pb.moveTo(0, 0);
        pb.lineTo(w, 0);
        pb.lineTo(w, h);
        pb.lineTo(0, h);
        pb.close();

        dst = pb.build();
        dst.offset(rect.left, rect.top);

        paths[0] = dst;
        stroked[0] = true;
        fillModes[0] = 0;
    }
}
