/*
 * Builds a twenty-four-point star as one closed polygon inside the bounding rect. Outer tips lie
 * on the ellipse of half the rect's width and height. They are placed with cosScaled and sinScaled
 * at angles in 60000ths of a degree, plus quarter-size shortcuts. Notches lie on an inner ellipse
 * scaled by the single adjust value and are placed with fixed fractions over 100000. Each offset
 * is mirrored about the centre for all four quadrants, and the points are traced into the builder
 * from the left tip. The finished path and the text box at the inner 45-degree points are then
 * shifted by rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class Star24Shape extends RatioGeometry {
    /**
     * Builder kept per instance; buildPaths gives it one moveTo, forty-seven lineTo calls, close
     * and build, for forty-eight vertices.
     */
    private PathBuilder pathBuilder = new PathBuilder();

    /**
     * Writes paths[0] and textRect. radiusX, radiusY, quarterX and quarterY are int divisions of
     * the rect size, so width 102 gives 51 and 25.
     */
    @Override
    protected final void buildPaths() {
        // ---------------------------------------------------------------
        // Sizes

        int height, width, size, radiusX, radiusY, quarterX, quarterY;

        height = rect.height();
        width = rect.width();
        size = Math.min(width, height);
        radiusY = height / 2;
        quarterY = height / 4;
        radiusX = width / 2;
        quarterX = width / 4;
        // compute size of 24-point star relative to ellipse given by rect
        // the indent is specified by adjust value
        float adjust;
        adjust = adjustValues[0];
        int maxAdjust = 50000;
        // At adjust 50000 the inner radii equal radiusX and radiusY. The default 37500 gives three
        // quarters of each, e.g. 75.0 for radiusX 100.
        adjust = clampValue(0, adjust, maxAdjust);

        // -------------------------------------------------------------
        // compute outer radius (angles are given in 60000ths of a degree,
        // the 60 and 30 degree offsets are taken as a quarter of the size)
        float outerX15 = cosScaled(radiusX, 900000.0F);
        // Angles 900000, 1800000, 2700000 and 4500000 are 15, 30, 45 and 75 degrees. Each x offset
        // has a y partner computed at the same angle, outerX15 with outerY15 and so on.
        float outerX30 = cosScaled(radiusX, 1800000.0F);
        float outerX45 = cosScaled(radiusX, 2700000.0F);
        // outerX60 and outerY30 are ints from width/4 and height/4, while the other offsets come
        // from the scaled trig calls.
        float outerX60 = quarterX;
        float outerX75 = cosScaled(radiusX, 4500000.0F);

        float outerY75 = sinScaled(radiusY, 4500000.0F);
        float outerY60 = sinScaled(radiusY, 3600000.0F);
        float outerY45 = sinScaled(radiusY, 2700000.0F);
        float outerY30 = quarterY;
        float outerY15 = sinScaled(radiusY, 900000.0F);

        // ---------------------------------------------------------------
        // Compute Points

        float xo1 = radiusX - outerX15;
        // There are five tips per quadrant besides the axis tips. xo1 and xo10 are the leftmost
        // and rightmost of them, and yo1 and yo10 the highest and lowest.
        float xo2 = radiusX - outerX30;
        float xo3 = radiusX - outerX45;
        float xo4 = radiusX - outerX60;
        float xo5 = radiusX - outerX75;
        float xo6 = radiusX + outerX75;
        float xo7 = radiusX + outerX60;
        float xo8 = radiusX + outerX45;
        float xo9 = radiusX + outerX30;
        float xo10 = radiusX + outerX15;

        float yo1 = radiusY - outerY75;
        float yo2 = radiusY - outerY60;
        float yo3 = radiusY - outerY45;
        float yo4 = radiusY - outerY30;
        float yo5 = radiusY - outerY15;
        float yo6 = radiusY + outerY15;
        float yo7 = radiusY + outerY30;
        float yo8 = radiusY + outerY45;
        float yo9 = radiusY + outerY60;
        float yo10 = radiusY + outerY75;

        // compute Points for inner radius
        float innerRadiusX = radiusX * adjust / maxAdjust;
        // adjust is float, so the inner radii keep their fractional part rather than truncating
        // like the quarter sizes.
        float innerRadiusY = adjust * radiusY / maxAdjust;

        // Six fractions per axis, each used on both sides of the centre, give twelve notch columns
        // and twelve notch rows for the twenty-four notches. With innerRadiusX 75, xi1_verticalTop
        // = 99144 * 75 / 100000 = 74.358, so xi1 = 100 - 74.358 = 25.642 for radiusX 100.
        float xi1_verticalTop = 99144 * innerRadiusX / 100000;
        float xi1_horizontalHigh = 92388 * innerRadiusX / 100000;
        float xi1_horizontalTop = 79335 * innerRadiusX / 100000;
        float xi1_horizontalMid = 60876 * innerRadiusX / 100000;
        float xi1_horizontalLow = 38268 * innerRadiusX / 100000;
        float xi1_verticalLow = 13053 * innerRadiusX / 100000;

        float yi1_verticalTop = 99144 * innerRadiusY / 100000;
        float yi1_horizontalHigh = 92388 * innerRadiusY / 100000;
        float yi1_horizontalTop = 79335 * innerRadiusY / 100000;
        float yi1_horizontalMid = 60876 * innerRadiusY / 100000;
        float yi1_horizontalLow = 38268 * innerRadiusY / 100000;
        float yi1_verticalLow = 13053 * innerRadiusY / 100000;

        // x values run left to right and y values top to bottom, so index 1 is the extreme and
        // indices 6 and 7 straddle the centre line.
        float xi1 = radiusX - xi1_verticalTop;
        float xi2 = radiusX - xi1_horizontalHigh;
        float xi3 = radiusX - xi1_horizontalTop;
        float xi4 = radiusX - xi1_horizontalMid;
        float xi5 = radiusX - xi1_horizontalLow;
        float xi6 = radiusX - xi1_verticalLow;
        float xi7 = radiusX + xi1_verticalLow;
        float xi8 = radiusX + xi1_horizontalLow;
        float xi9 = radiusX + xi1_horizontalMid;
        float xi10 = radiusX + xi1_horizontalTop;
        float xi11 = radiusX + xi1_horizontalHigh;
        float xi12 = radiusX + xi1_verticalTop;

        float yi1 = radiusY - yi1_verticalTop;
        float yi2 = radiusY - yi1_horizontalHigh;
        float yi3 = radiusY - yi1_horizontalTop;
        float yi4 = radiusY - yi1_horizontalMid;
        float yi5 = radiusY - yi1_horizontalLow;
        float yi6 = radiusY - yi1_verticalLow;
        float yi7 = radiusY + yi1_verticalLow;
        float yi8 = radiusY + yi1_horizontalLow;
        float yi9 = radiusY + yi1_horizontalMid;
        float yi10 = radiusY + yi1_horizontalTop;
        float yi11 = radiusY + yi1_horizontalHigh;
        float yi12 = radiusY + yi1_verticalTop;

        // creating path
        float coordX = cosScaled(innerRadiusX, 2700000.0F);
        // 2700000 is 45 degrees, so the text box's corners are the inner points on the diagonals,
        // truncated to int.
        float coordY = sinScaled(innerRadiusY, 2700000.0F);
        textRect.set((int) (radiusX - coordX), (int) (radiusY - coordY), (int) (radiusX + coordX), (int) (radiusY + coordY));
        textRect.offset(rect.left, rect.top);

        // for 24-point we move clockwise
        pathBuilder.moveTo(0, radiusY);
        // Each vertex takes its x and y from mirrored positions in the two lists. The first notch
        // pairs xi1, the leftmost column, with yi6, the row just above centre. The first tip pairs
        // xo1 with yo5, both from the 15-degree angle.
        pathBuilder.lineTo(xi1, yi6);
        pathBuilder.lineTo(xo1, yo5);
        pathBuilder.lineTo(xi2, yi5);
        pathBuilder.lineTo(xo2, yo4);
        pathBuilder.lineTo(xi3, yi4);
        pathBuilder.lineTo(xo3, yo3);
        pathBuilder.lineTo(xi4, yi3);
        pathBuilder.lineTo(xo4, yo2);
        pathBuilder.lineTo(xi5, yi2);
        pathBuilder.lineTo(xo5, yo1);
        pathBuilder.lineTo(xi6, yi1);
        // The top tip separates the upper-left and upper-right runs; the upper-right run visits
        // the same rows in reverse order with the right-hand columns.
        pathBuilder.lineTo(radiusX, 0);

        pathBuilder.lineTo(xi7, yi1);
        pathBuilder.lineTo(xo6, yo1);
        pathBuilder.lineTo(xi8, yi2);
        pathBuilder.lineTo(xo7, yo2);
        pathBuilder.lineTo(xi9, yi3);
        pathBuilder.lineTo(xo8, yo3);
        pathBuilder.lineTo(xi10, yi4);
        pathBuilder.lineTo(xo9, yo4);
        pathBuilder.lineTo(xi11, yi5);
        pathBuilder.lineTo(xo10, yo5);
        pathBuilder.lineTo(xi12, yi6);
        // The right tip sits at (width, radiusY); after it the y values switch to the indices
        // below the centre line.
        pathBuilder.lineTo(width, radiusY);

        pathBuilder.lineTo(xi12, yi7);
        pathBuilder.lineTo(xo10, yo6);
        pathBuilder.lineTo(xi11, yi8);
        pathBuilder.lineTo(xo9, yo7);
        pathBuilder.lineTo(xi10, yi9);
        pathBuilder.lineTo(xo8, yo8);
        pathBuilder.lineTo(xi9, yi10);
        pathBuilder.lineTo(xo7, yo9);
        pathBuilder.lineTo(xi8, yi11);
        pathBuilder.lineTo(xo6, yo10);
        pathBuilder.lineTo(xi7, yi12);
        // The bottom tip; the last run returns along the left-hand columns toward the start, and
        // close supplies the final edge from (xi1, yi7).
        pathBuilder.lineTo(radiusX, height);

        pathBuilder.lineTo(xi6, yi12);
        pathBuilder.lineTo(xo5, yo10);
        pathBuilder.lineTo(xi5, yi11);
        pathBuilder.lineTo(xo4, yo9);
        pathBuilder.lineTo(xi4, yi10);
        pathBuilder.lineTo(xo3, yo8);
        pathBuilder.lineTo(xi3, yi9);
        pathBuilder.lineTo(xo2, yo7);
        pathBuilder.lineTo(xi2, yi8);
        pathBuilder.lineTo(xo1, yo6);
        pathBuilder.lineTo(xi1, yi7);

        pathBuilder.close();

        Path path = pathBuilder.build();
        // Shifts the path from local to rect coordinates, matching the text box offset.
        path.offset(rect.left, rect.top);

        // Only slot 0 is filled, as getPathCount reports one path.
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
    }

    @Override
    public final int getAdjustCount() {
        return 1;
    }

    /**
     * Only index 0 has a default; any other index throws IndexOutOfBoundsException with the index
     * text.
     */
    @Override
    protected final int getDefaultAdjust(final int index) {
        int result;
        switch (index) {
        case 0:
            result = 37500;
            break;
        default:
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }
        return result;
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
