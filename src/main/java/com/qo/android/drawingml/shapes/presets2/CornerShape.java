/*
 * Draws a rectangle with an equal square notch cut from each corner, as one stroked, closed
 * outline of twelve points. The single adjust, defaulting to 25000, sets the notch size as a share
 * of the shorter side. It is capped at 50000, so notches on opposite ends of the shorter side can
 * at most meet. textRect covers the band between the notches, and both it and the outline are
 * shifted to rect's position.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class CornerShape extends RatioGeometry {

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public final int getPathCount() {
        return 1;
    }

    @Override
    public final int getAdjustCount() {
        return 1;
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    protected final int getDefaultAdjust(int i) {
        if (i == 0) {
            return 25000;
        }
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    @Override
    protected final void buildPaths() {
        int height = rect.height();
        int width = rect.width();
        // Example: 200 by 100 with the default 25000 gives inset 100*25000/100000 = 25, so right
        // is 175 and bottom is 75.
        float inset = Math.min(width, height) * clampValue(0.0F, adjustValues[0], 50000.0F) / 100000.0F;
        float right = width - inset;
        float bottom = height - inset;
        float aspect = width - height;
        // the text area follows the longer arm
        float textLeft = aspect > 0.0F ? 0.0F : inset;
        float textRight = aspect > 0.0F ? width : right;
        float textTop = aspect > 0.0F ? inset : 0.0F;
        float textBottom = aspect > 0.0F ? bottom : height;
        textRect.set((int) textLeft, (int) textTop, (int) textRight, (int) textBottom);
        textRect.offset(rect.left, rect.top);
        // Runs clockwise from the left edge, stepping around each notch's inner corner at (inset,
        // inset), (right, inset), (right, bottom) and (inset, bottom).
        pathBuilder.moveTo(0.0F, inset);
        pathBuilder.lineTo(inset, inset);
        pathBuilder.lineTo(inset, 0.0F);
        pathBuilder.lineTo(right, 0.0F);
        pathBuilder.lineTo(right, inset);
        pathBuilder.lineTo(width, inset);
        pathBuilder.lineTo(width, bottom);
        pathBuilder.lineTo(right, bottom);
        pathBuilder.lineTo(right, height);
        pathBuilder.lineTo(inset, height);
        pathBuilder.lineTo(inset, bottom);
        pathBuilder.lineTo(0.0F, bottom);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
    }
}
