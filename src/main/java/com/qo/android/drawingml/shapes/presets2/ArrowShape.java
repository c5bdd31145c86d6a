/*
 * Builds a right-pointing block arrow inside rect as one stroked, closed outline. buildPaths reads
 * two adjust values, both defaulting to 50000 on a scale where 100000 is the whole. The first sets
 * the shaft's thickness as a share of the height. The second sets the head's length as a share of
 * the shorter side, capped so the head can reach back across the full width. The outline goes to
 * paths[0] and the shaft area to textRect, both shifted from local coordinates to rect's position.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class ArrowShape extends RatioGeometry {

    /**
     * One builder serves every call; the figure is taken out with build() once the outline is
     * closed.
     */
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public final int getPathCount() {
        return 1;
    }

    @Override
    public final int getAdjustCount() {
        return 2;
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    protected final int getDefaultAdjust(int i) {
        if (i == 0 || i == 1)
            return 50000;
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    @Override
    protected final void buildPaths() {
        int height = rect.height();
        int width = rect.width();
        int min = Math.min(width, height);
        int centerY = height / 2;
        float adj1 = adjustValues[0];
        float adj2 = adjustValues[1];
        // Cap on the head adjust: for 200 by 100, min is 100 and the cap is 200000, so the head
        // may be as long as the whole width.
        float maxHeadAdjust = 100000 * width / min;
        float shaftAdjust = clampValue(0.0F, adj1, 100000.0F);
        float headLength = min * clampValue(0.0F, adj2, maxHeadAdjust) / 100000.0F;
        float headBase = width - headLength;
        float halfShaft = shaftAdjust * height / 200000.0F;
        float shaftTop = centerY - halfShaft;
        float shaftBottom = halfShaft + centerY;
        // The right edge stops where the head's upper slant crosses shaftTop: for 200 by 100 at
        // defaults, headLength 50, headBase 150, shaftTop 25 and centerY 50 give 50*25/50+150 =
        // 175.
        textRect.set(0, (int) shaftTop, (int) (headLength * shaftTop / centerY + headBase), (int) shaftBottom);
        textRect.offset(rect.left, rect.top);
        // Seven points, starting at the shaft's top left and running through the head's top
        // corner, the tip at (width, centerY) and the head's bottom corner.
        pathBuilder.moveTo(0.0F, shaftTop);
        pathBuilder.lineTo(headBase, shaftTop);
        pathBuilder.lineTo(headBase, 0.0F);
        pathBuilder.lineTo(width, centerY);
        pathBuilder.lineTo(headBase, height);
        pathBuilder.lineTo(headBase, shaftBottom);
        pathBuilder.lineTo(0.0F, shaftBottom);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
    }
}
