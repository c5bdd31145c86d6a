/*
 * Draws one filled, stroked quadrilateral that spans the full width at the top and narrows to the
 * middle three fifths at the bottom. Its corners are multiples of a fifth of the box, and there
 * are no adjust values.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class Trapezoid extends RatioGeometry {

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        int h = this.rect.height();
        int w = this.rect.width();
        int m = Math.min(w, h);

        int xx1, xx2;
        // Int division: a 99-wide box gives xx1 = 19 and xx2 = 79, and the text rect keeps the
        // full height between them.
        xx1 = w * 1 / 5;
        xx2 = w * 4 / 5;

        this.textRect.set(xx1, 0, (int) (xx2), (int) (h));
        this.textRect.offset(this.rect.left, this.rect.top);

        float incx = w / 5.0f;
        float incy = h / 5.0f;

        int x2 = 5;
        int x3 = 4;
        int x4 = 1;

        int y2 = 0;
        int y3 = 5;
        int y4 = 5;

        // For a 100×50 box the vertices are (0, 0), (100, 0), (80, 50) and (20, 50).
        pathBuilder.moveTo(incx * 0, incy * 0);
        pathBuilder.lineTo(incx * x2, incy * y2);
        pathBuilder.lineTo(incx * x3, incy * y3);
        pathBuilder.lineTo(incx * x4, incy * y4);
        pathBuilder.close();

        Path path = pathBuilder.build();
        path.offset(this.rect.left, this.rect.top);
        this.paths[0] = path;
        this.stroked[0] = true;
        this.fillModes[0] = 0;
    }

    @Override
    public final int getAdjustCount() {
        return 0;
    }

    /**
     * With no adjust values, every index throws.
     */
    @Override
    protected final int getDefaultAdjust(final int index) {
        switch (index) {
        default:
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    public final int getPathCount() {
        return 1;
    }

}
