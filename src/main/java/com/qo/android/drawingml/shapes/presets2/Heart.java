/*
 * Draws one closed outline from an arc, two quadratic curves and two more arcs on radii ctrX and
 * ctrY around the box centre. A single adjust value, passed to clampValue with bounds 0 and
 * 200000, moves the curve end point (rt, th) that the two quadratics meet at. textRect is an inner
 * rectangle centred on the box, and the path is built at the origin and shifted by rect.left and
 * rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class Heart extends RatioGeometry {
    /** PathBuilder instance */
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        final int height = rect.height();
        final int width = rect.width();
        final int bound = Math.min(width, height);
        final int halfHeight = height / 2;
        final int halfWidth = width / 2;
        final float adj = clampValue(0.0F, adjustValues[0], 200000.0F);
        final double sqrt2 = Math.sqrt(2);
        // The distance passed to cosScaled and sinScaled is adj times half a side times the square
        // root of 2, divided by 100000. With the default 100000 and width 200, the value passed in
        // is about 141.4.
        final float dx1 = cosScaled(adj * (halfWidth * (float)sqrt2) / 100000, 2700000.0F);
        final float dy1 = sinScaled(adj * (halfHeight * (float)sqrt2) / 100000, 2700000.0F);
        // rt and th are the shared point where the first quadratic ends and the second begins,
        // measured from the centre by dx1 to the right and dy1 upward.
        final float rt = halfWidth + dx1;
        final float ctrX = halfWidth;
        final float ctrY = halfHeight;
        final float th = halfHeight - dy1;
        final float textDx = cosScaled(halfWidth, 2700000.0F);
        final float textDy = sinScaled(halfHeight, 2700000.0F);
        final float ang1 = 10800000.0F;
        final float swAng2 = 5400000.0F;

        // The text rectangle is symmetric about (ctrX, ctrY), reaching textDx sideways and textDy
        // up and down. These come from the half sizes alone, so the adjust value does not affect
        // them.
        textRect.set((int) (ctrX - textDx),
                     (int) (ctrY - textDy),
                     (int) (ctrX + textDx),
                     (int) (ctrY + textDy));
        textRect.offset(rect.left, rect.top);

        pathBuilder.moveTo(0, ctrY);
        pathBuilder.arcTo(ctrX, ctrY, ang1, swAng2);
        // The first curve's control point lies on the top edge, halfway between the centre and rt.
        // The second curve's control point lies on the right edge, halfway between th and the
        // centre row, and the curve ends at (width, ctrY).
        pathBuilder.quadTo((ctrX + rt) / 2.0F,
                           0,
                           rt,
                           th);
        pathBuilder.quadTo(width, (ctrY + th) / 2.0F, width, ctrY);
        pathBuilder.arcTo(ctrX, ctrY, 0, swAng2);
        pathBuilder.arcTo(ctrX, ctrY, swAng2, swAng2);
        pathBuilder.close();

        final Path pathObject = pathBuilder.build();
        pathObject.offset(rect.left, rect.top);
        paths[0] = pathObject;
        stroked[0] = true;
        fillModes[0] = 0;
    }


    @Override
    public final int getAdjustCount() {
        return 1;
    }


    @Override
    protected final int getDefaultAdjust(int index) {
        switch (index) {
            case 0:
                return 100000;
        }

        // Only index 0 is valid, and any other index throws with the index as the message.
        throw new IndexOutOfBoundsException(Integer.toString(index));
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
