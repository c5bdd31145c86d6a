/*
 * Draws a frame from three paths over the shape's bounds: an unstroked rectangle filling the box,
 * a stroked vertical line at x1 spanning the full height, and a stroked two-segment polyline
 * through (x1, y1), (x2, y2) and (x3, y3). The six adjust values are fractions of the box in units
 * of 1/100000. Even indices scale the height and odd indices scale the width, so pairs (0,1),
 * (2,3) and (4,5) give the three polyline points. Each path is built at the origin and shifted by
 * rect.left and rect.top, and textRect covers the whole box.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class ComplexFrame extends RatioGeometry {
    /** PathBuilder instance */
    private PathBuilder pathBuilder = new PathBuilder();

    /**
     * Writes entries 0 to 2 of paths, stroked and fillModes. Only the rectangle is left unstroked
     * with fillMode 0, and both line paths get fillMode -1.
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
        final float a5 = adjustValues[4];
        final float a6 = adjustValues[5];
        // Worked example for width 300 and height 200 with the defaults: (x1, y1) is about (-25,
        // 37.5), (x2, y2) about (-50, 37.5), and (x3, y3) about (-140, 225). All three points lie
        // left of the box, and the last is below it.
        final float y1 = (a1 * height) / 100000;
        final float x1 = (a2 * width) / 100000;
        final float y2 = (a3 * height) / 100000;
        final float x2 = (a4 * width) / 100000;
        final float y3 = (a5 * height) / 100000;
        final float x3 = (a6 * width) / 100000;

        textRect.set(0,
                     0,
                     width,
                     height);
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
        pathBuilder.lineTo(x3, y3);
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
            return 18750;
        } else if (index == 3) {
            return -16667;
        } else if (index == 4) {
            return 112500;
        } else if (index == 5) {
            return -46667;
        } else {
            // Any index outside 0 to 5 throws, with the index as the message.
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
     * Matches the six adjustValues entries that buildPaths reads, one x and one y per polyline
     * point.
     */
    @Override
    public final int getAdjustCount() {
        return 6;
    }
}
