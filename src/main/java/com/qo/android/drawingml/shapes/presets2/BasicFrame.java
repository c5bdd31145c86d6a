/*
 * Draws a frame from three paths over the shape's bounds: an unstroked rectangle filling the box,
 * a stroked vertical line at x1, and a stroked segment from (x1, y1) to (x2, y2). Each of the four
 * adjust values is a fraction of the box in units of 1/100000. Even indices scale the height and
 * odd indices scale the width, and the defaults place points outside the box. All three paths are
 * built from the origin and then shifted by rect.left and rect.top, and textRect covers the whole
 * box.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class BasicFrame extends RatioGeometry {
    /** PathBuilder instance */
    private PathBuilder pathBuilder = new PathBuilder();

    /**
     * Writes entries 0 to 2 of paths, stroked and fillModes. The rectangle at 0 is not stroked and
     * has fillMode 0, while the two line paths are stroked with fillMode -1.
     */
    @Override
    protected final void buildPaths() {
        final int height = rect.height();
        final int width = rect.width();
        final int bound = Math.min(width, height);
        final float a1 = adjustValues[0];
        final float a2 = adjustValues[1];
        final float a3 = adjustValues[2];
        final float a4 = adjustValues[3];
        // Example: height 200 with the default 18750 gives y1 = 37.5, and width 300 with the
        // default -8333 gives x1 of about -25, to the left of the box.
        final float y1 = (a1 * height) / 100000;
        final float x1 = (a2 * width) / 100000;
        // With the default 112500 and height 200, y2 is 225, below the bottom edge.
        final float y2 = (a3 * height) / 100000;
        final float x2 = (a4 * width) / 100000;

        textRect.set(0,
                     0,
                     width,
                     height);
        // textRect is set in box-local coordinates and then moved by the same offset the paths
        // get, so text and outline stay aligned.
        textRect.offset(rect.left, rect.top);

        // 1: rectangle
        pathBuilder.moveTo(0, 0);
        pathBuilder.lineTo(width, 0);
        pathBuilder.lineTo(width, height);
        pathBuilder.lineTo(0, height);
        pathBuilder.close();
        final Path pathObject = pathBuilder.build();
        pathObject.offset(rect.left, rect.top);
        paths[0] = pathObject;
        stroked[0] = false;
        fillModes[0] = 0;
        
        // 2: vertical line
        pathBuilder.moveTo(x1, 0);
        pathBuilder.close();
        pathBuilder.lineTo(x1, height);
        final Path pathObject2 = pathBuilder.build();
        pathObject2.offset(rect.left, rect.top);
        paths[1] = pathObject2;
        stroked[1] = true;
        fillModes[1] = -1;
        
        // 3: line through the adjust points
        pathBuilder.moveTo(x1, y1);
        pathBuilder.lineTo(x2, y2);
        final Path pathObject3 = pathBuilder.build();
        pathObject3.offset(rect.left, rect.top);
        paths[2] = pathObject3;
        stroked[2] = true;
        fillModes[2] = -1;
    }


    @Override
    protected final int getDefaultAdjust(int index) {   
        if (index == 0) {
            return 18750;
        } else if (index == 1) {
            return -8333;
        } else if (index == 2) {
            return 112500;
        } else if (index == 3) {
            return -38333;
        } else {
            // Any index outside 0 to 3 throws, with the index as the message.
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }


    @Override
    protected final boolean hasHandles() {
        return false;
    }


    /**
     * Matches the three entries of paths that buildPaths fills.
     */
    @Override
    public final int getPathCount() {
        return 3;
    }


    /**
     * Matches the four adjustValues entries that buildPaths reads.
     */
    @Override
    public final int getAdjustCount() {
        return 4;
    }
}
