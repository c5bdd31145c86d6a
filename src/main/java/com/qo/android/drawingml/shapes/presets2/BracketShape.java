/*
 * Builds a bracket-pair outline: a horizontal band whose right and left ends are half-ellipses,
 * scaled from a 21600-unit grid to the current bounds, with a text box inset inside it. buildPaths
 * reads rect and fills textRect and the single path slot, which matches getPathCount.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/** A rectangle with half-elliptical left and right ends. */
public final class BracketShape
        extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public int getAdjustCount() {
        return 0;
    }

    @Override
    protected int getDefaultAdjust(int index) {
        // There are no adjust values, so every index is rejected.
        throw new IndexOutOfBoundsException(Integer.toString(index));
    }

    @Override
    protected void buildPaths() {
        int height = rect.height();
        int width = rect.width();
        int size = Math.min(width, height);
        // This is integer arithmetic, so the division truncates before the conversion to float: a
        // 1000-wide box gives l = 1018000 / 21600 = 47, not 47.13.
        float l = width * 1018 / 21600;
        float t = height * 3163 / 21600;
        float r = width * 20582 / 21600;
        float b = height * 18437 / 21600;
        textRect.set((int) l, (int) t, (int) r, (int) b);
        textRect.offset(rect.left, rect.top);

        float wr = width / 21600f;
        float hr = height / 21600f;
        // Coordinates are relative to the box until the offset below moves them into rect.
        pathBuilder.moveTo(3475f * wr, 0);
        pathBuilder.lineTo(18125f * wr, 0);
        // Angles are in 60000ths of a degree: the arc starts at 270 degrees and sweeps 180 to
        // close off the right end, and the second arc does the same from 90 degrees on the left.
        pathBuilder.arcTo(3475f * wr, 10800f * hr, 1.62E07F, 1.08E07F);
        pathBuilder.lineTo(3475f * wr, 21600f * hr);
        pathBuilder.arcTo(3475f * wr, 10800f * hr, 5.4E06F, 1.08E07F);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
    }

    @Override
    protected boolean hasHandles() {
        return false;
    }

    @Override
    public int getPathCount() {
        return 1;
    }
}
