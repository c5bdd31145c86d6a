/*
 * Draws four separate closed quarter-arc tabs, one in each corner of rect, and takes no adjust
 * values. buildPaths sizes every tab as one twentieth of distance3(width, height, 0) and insets
 * textRect by that amount on all four sides. It fills paths[0] to paths[3] in the order top-left,
 * bottom-left, top-right, bottom-right. Each tab is taken from pathBuilder with build() before the
 * next moveTo begins, then offset from local coordinates to rect's position.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class CornerArcsShape extends RatioGeometry {

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public final int getPathCount() {
        return 4;
    }

    @Override
    public final int getAdjustCount() {
        return 0;
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    protected final int getDefaultAdjust(int i) {
        // getAdjustCount is 0, so no index is valid and every call throws.
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    @Override
    protected final void buildPaths() {
        int height = rect.height();
        int width = rect.width();
        Math.min(width, height);
        // If distance3 returns 500, tabSize is 25, and the text box is (25, 25, width-25,
        // height-25) before the offset.
        float tabSize = distance3(width, height, 0.0F) * 1.0F / 20.0F;
        float bottom = height + 0 - tabSize;
        float right = width + 0 - tabSize;
        textRect.set((int) tabSize, (int) tabSize, (int) right, (int) bottom);
        textRect.offset(rect.left, rect.top);
        // one quarter-arc tab in each corner
        pathBuilder.moveTo(0.0F, 0.0F);
        pathBuilder.lineTo(tabSize, 0.0F);
        pathBuilder.arcTo(tabSize, tabSize, 0.0F, 5.4E06F);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
        // The bottom-left tab starts tabSize above the bottom edge and is closed back through the
        // corner at (0, height).
        pathBuilder.moveTo(0.0F, bottom);
        pathBuilder.arcTo(tabSize, tabSize, 1.62E07F, 5.4E06F);
        pathBuilder.lineTo(0.0F, height);
        pathBuilder.close();
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[1] = path;
        stroked[1] = true;
        fillModes[1] = 0;
        // The top-right tab starts at the corner itself and runs down the right edge by tabSize
        // before its arc.
        pathBuilder.moveTo(width, 0.0F);
        pathBuilder.lineTo(width, tabSize);
        pathBuilder.arcTo(tabSize, tabSize, 5.4E06F, 5.4E06F);
        pathBuilder.close();
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[2] = path;
        stroked[2] = true;
        fillModes[2] = 0;
        // The bottom-right tab starts tabSize left of the corner on the bottom edge and finishes
        // at the corner (width, height) before closing.
        pathBuilder.moveTo(right, height);
        pathBuilder.arcTo(tabSize, tabSize, 1.08E07F, 5.4E06F);
        pathBuilder.lineTo(width, height);
        pathBuilder.close();
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[3] = path;
        stroked[3] = true;
        fillModes[3] = 0;
    }
}
