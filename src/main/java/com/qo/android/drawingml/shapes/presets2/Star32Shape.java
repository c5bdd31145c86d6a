/*
 * Builds a thirty-two-point star as one closed polygon inside the bounding rect. Tips lie on the
 * ellipse of half the rect's width and height, and notches lie on an inner ellipse whose size the
 * single adjust value sets. Their offsets from the centre come from fixed fractions over 100000 of
 * each radius, plus one cosScaled/sinScaled pair at 45 degrees. The offsets are mirrored about the
 * centre into left/right and upper/lower coordinate lists and traced clockwise on screen from the
 * left tip. The path and the text box at the inner diagonals are then shifted by rect.left and
 * rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class Star32Shape extends RatioGeometry {
    /**
     * Builder kept per instance; buildPaths hands it one moveTo, sixty-three lineTo calls, close
     * and build, for sixty-four vertices.
     */
    private PathBuilder pathBuilder = new PathBuilder();

    /**
     * Fills paths[0] and textRect from rect and adjustValues[0]. radiusX and radiusY are int
     * halves of the rect, so height 99 gives 49.
     */
    @Override
    protected final void buildPaths() {

        // ---------------------------------------------------------------
        // Sizes

        int height, width, size, radiusX, radiusY;

        height = rect.height();
        width = rect.width();
        size = Math.min(width, height);
        radiusY = height / 2;
        radiusX = width / 2;
        // compute size of 32-point star relative to ellipse given by rect
        // the indent is specified by adjust value
        float adjust;

        adjust = adjustValues[0];
        int maxAdjust = 50000;
        // adjust 50000 makes the inner ellipse coincide with the outer one; adjust 0 puts every
        // notch on the centre.
        adjust = clampValue(0, adjust, maxAdjust);
        // -------------------------------------------------------------
        // compute outer radius (45 degrees given in 60000ths of a degree)

        float xo1_verticalHighTop = 98079 * radiusX / 100000;
        // Apart from the 45-degree terms, these are int multiply-then-divide and truncate before
        // the float store: radiusX 100 gives 98, 92, 83, 55, 38 and 19.
        float xo1_verticalTop = 92388 * radiusX / 100000;
        float xo1_verticalHigh = 83147 * radiusX / 100000;
        // This offset, and yo1_horizontalHighTop below it, come from the scaled trig calls rather
        // than from a fixed fraction over 100000.
        float xo1_horizontalHighTop = cosScaled(radiusX, 2700000.0F);
        float xo1_horizontalHigh = 55557 * radiusX / 100000;
        float xo1_verticalLow = 38268 * radiusX / 100000;
        float xo1_horizontal = 19509 * radiusX / 100000;
        float yo1_verticalHighTop = 98079 * radiusY / 100000;
        float yo1_verticalTop = 92388 * radiusY / 100000;
        float yo1_verticalHigh = 83147 * radiusY / 100000;
        float yo1_horizontalHighTop = sinScaled(radiusY, 2700000.0F);
        float yo1_horizontalHigh = 55557 * radiusY / 100000;
        float yo1_verticalLow = 38268 * radiusY / 100000;
        float yo1_horizontal = 19509 * radiusY / 100000;

        // ---------------------------------------------------------------
        // Compute Points

        float xo1_I = radiusX - xo1_verticalHighTop;
        // Seven offsets per axis, mirrored about the centre, give fourteen x values and fourteen y
        // values; with the four axis tips that makes thirty-two tips. xo1_I and xo14_I are the
        // leftmost and rightmost, and yo1_I and yo14_I the highest and lowest.
        float xo2_I = radiusX - xo1_verticalTop;
        float xo3_I = radiusX - xo1_verticalHigh;
        float xo4_I = radiusX - xo1_horizontalHighTop;
        float xo5_I = radiusX - xo1_horizontalHigh;
        float xo6_I = radiusX - xo1_verticalLow;
        float xo7_I = radiusX - xo1_horizontal;

        float xo8_I = radiusX + xo1_horizontal;
        float xo9_I = radiusX + xo1_verticalLow;
        float xo10_I = radiusX + xo1_horizontalHigh;
        float xo11_I = radiusX + xo1_horizontalHighTop;
        float xo12_I = radiusX + xo1_verticalHigh;
        float xo13_I = radiusX + xo1_verticalTop;
        float xo14_I = radiusX + xo1_verticalHighTop;

        // Index 7 ends the values above the centre and index 8 starts those below it, matching the
        // x lists' split left and right of the centre.
        float yo1_I = radiusY - yo1_verticalHighTop;
        float yo2_I = radiusY - yo1_verticalTop;
        float yo3_I = radiusY - yo1_verticalHigh;
        float yo4_I = radiusY - yo1_horizontalHighTop;
        float yo5_I = radiusY - yo1_horizontalHigh;
        float yo6_I = radiusY - yo1_verticalLow;
        float yo7_I = radiusY - yo1_horizontal;

        float yo8_I = radiusY + yo1_horizontal;
        float yo9_I = radiusY + yo1_verticalLow;
        float yo10_I = radiusY + yo1_horizontalHigh;
        float yo11_I = radiusY + yo1_horizontalHighTop;
        float yo12_I = radiusY + yo1_verticalHigh;
        float yo13_I = radiusY + yo1_verticalTop;
        float yo14_I = radiusY + yo1_verticalHighTop;

        // ---------------------------------------------------------------
        // compute inner radius

        float innerRadiusX = radiusX * adjust / maxAdjust;
        // adjust is float, so these keep their fractions: radiusX 100 with the default 37500 gives
        // 75.0.
        float innerRadiusY = adjust * radiusY / maxAdjust;

        // Eight inner fractions per axis, mirrored, give sixteen notch columns and sixteen notch
        // rows for the thirty-two notches. With innerRadiusX 75, 99518 * 75 / 100000 = 74.6385, so
        // xi1_I = 100 - 74.6385 = 25.3615 for radiusX 100.
        float xi1_verticalHighTop = 99518 * innerRadiusX / 100000;
        float xi1_verticalTop = 95694 * innerRadiusX / 100000;
        float xi1_verticalHigh = 88192 * innerRadiusX / 100000;
        float xi1_horizontalHighTop = 77301 * innerRadiusX / 100000;
        float xi1_horizontalHigh = 63439 * innerRadiusX / 100000;
        float xi1_verticalLow = 47140 * innerRadiusX / 100000;
        float xi1_verticalHigh45DegParallel = 29028 * innerRadiusX / 100000;
        float xi1_horizontalLowVerticalTop = 9802 * innerRadiusX / 100000;

        float yi1_verticalHighTop = 99518 * innerRadiusY / 100000;
        float yi1_verticalTop = 95694 * innerRadiusY / 100000;
        float yi1_verticalHigh = 88192 * innerRadiusY / 100000;
        float yi1_horizontalHighTop = 77301 * innerRadiusY / 100000;
        float yi1_horizontalHigh = 63439 * innerRadiusY / 100000;
        float yi1_verticalLow = 47140 * innerRadiusY / 100000;
        float yi1_verticalHigh45DegParallel = 29028 * innerRadiusY / 100000;
        float yi1_horizontalLowVerticalTop = 9802 * innerRadiusY / 100000;

        // ---------------------------------------------------------------
        // compute Points for inner radius

        float xi1_I = radiusX - xi1_verticalHighTop;
        float xi2_I = radiusX - xi1_verticalTop;
        float xi3_I = radiusX - xi1_verticalHigh;
        float xi4_I = radiusX - xi1_horizontalHighTop;
        float xi5_I = radiusX - xi1_horizontalHigh;
        float xi6_I = radiusX - xi1_verticalLow;
        float xi7_I = radiusX - xi1_verticalHigh45DegParallel;
        float xi8_I = radiusX - xi1_horizontalLowVerticalTop;

        float xi9_I = radiusX + xi1_horizontalLowVerticalTop;
        float xi10_I = radiusX + xi1_verticalHigh45DegParallel;
        float xi11_I = radiusX + xi1_verticalLow;
        float xi12_I = radiusX + xi1_horizontalHigh;
        float xi13_I = radiusX + xi1_horizontalHighTop;
        float xi14_I = radiusX + xi1_verticalHigh;
        float xi15_I = radiusX + xi1_verticalTop;
        float xi16_I = radiusX + xi1_verticalHighTop;

        // As for the tips, indices 1 to 8 lie above or left of the centre and 9 to 16 below or
        // right of it, running from one extreme to the other.
        float yi1_I = radiusY - yi1_verticalHighTop;
        float yi2_I = radiusY - yi1_verticalTop;
        float yi3_I = radiusY - yi1_verticalHigh;
        float yi4_I = radiusY - yi1_horizontalHighTop;
        float yi5_I = radiusY - yi1_horizontalHigh;
        float yi6_I = radiusY - yi1_verticalLow;
        float yi7_I = radiusY - yi1_verticalHigh45DegParallel;
        float yi8_I = radiusY - yi1_horizontalLowVerticalTop;

        float yi9_I = radiusY + yi1_horizontalLowVerticalTop;
        float yi10_I = radiusY + yi1_verticalHigh45DegParallel;
        float yi11_I = radiusY + yi1_verticalLow;
        float yi12_I = radiusY + yi1_horizontalHigh;
        float yi13_I = radiusY + yi1_horizontalHighTop;
        float yi14_I = radiusY + yi1_verticalHigh;
        float yi15_I = radiusY + yi1_verticalTop;
        float yi16_I = radiusY + yi1_verticalHighTop;

        // creating path
        float coordX = cosScaled(innerRadiusX, 2700000.0F);
        // The text box's corners are the inner points at 45 degrees, truncated to int and then
        // shifted like the path.
        float coordY = sinScaled(innerRadiusY, 2700000.0F);
        textRect.set((int) (radiusX - coordX), (int) (radiusY - coordY), (int) (radiusX + coordX), (int) (radiusY + coordY));
        textRect.offset(rect.left, rect.top);

        // The left tip at (0, radiusY) opens the path, and each following pair is a notch and then
        // a tip.
        pathBuilder.moveTo(0, radiusY);

        // Coordinates pair by mirrored position, taking one x and one y from opposite ends of the
        // two lists: xi1_I, the leftmost notch column, with yi8_I, the row just above centre, and
        // xo1_I with yo7_I. For a 200 by 200 rect with defaults, the first two points are
        // (25.3615, 92.6485) and (2, 81).
        pathBuilder.lineTo(xi1_I, yi8_I);
        pathBuilder.lineTo(xo1_I, yo7_I);
        pathBuilder.lineTo(xi2_I, yi7_I);
        pathBuilder.lineTo(xo2_I, yo6_I);
        pathBuilder.lineTo(xi3_I, yi6_I);
        pathBuilder.lineTo(xo3_I, yo5_I);
        pathBuilder.lineTo(xi4_I, yi5_I);
        pathBuilder.lineTo(xo4_I, yo4_I);
        pathBuilder.lineTo(xi5_I, yi4_I);
        pathBuilder.lineTo(xo5_I, yo3_I);
        pathBuilder.lineTo(xi6_I, yi3_I);
        pathBuilder.lineTo(xo6_I, yo2_I);
        pathBuilder.lineTo(xi7_I, yi2_I);
        pathBuilder.lineTo(xo7_I, yo1_I);
        pathBuilder.lineTo(xi8_I, yi1_I);
        // The top tip; the upper-right run reuses the rows in reverse order with the right-hand
        // columns xi9_I to xi16_I.
        pathBuilder.lineTo(radiusX, 0);

        pathBuilder.lineTo(xi9_I, yi1_I);
        pathBuilder.lineTo(xo8_I, yo1_I);
        pathBuilder.lineTo(xi10_I, yi2_I);
        pathBuilder.lineTo(xo9_I, yo2_I);
        pathBuilder.lineTo(xi11_I, yi3_I);
        pathBuilder.lineTo(xo10_I, yo3_I);
        pathBuilder.lineTo(xi12_I, yi4_I);
        pathBuilder.lineTo(xo11_I, yo4_I);
        pathBuilder.lineTo(xi13_I, yi5_I);
        pathBuilder.lineTo(xo12_I, yo5_I);
        pathBuilder.lineTo(xi14_I, yi6_I);
        pathBuilder.lineTo(xo13_I, yo6_I);
        pathBuilder.lineTo(xi15_I, yi7_I);
        pathBuilder.lineTo(xo14_I, yo7_I);
        pathBuilder.lineTo(xi16_I, yi8_I);
        // The right tip; from here the y values come from indices 9 to 16, below the centre line.
        pathBuilder.lineTo(width, radiusY);

        pathBuilder.lineTo(xi16_I, yi9_I);
        pathBuilder.lineTo(xo14_I, yo8_I);
        pathBuilder.lineTo(xi15_I, yi10_I);
        pathBuilder.lineTo(xo13_I, yo9_I);
        pathBuilder.lineTo(xi14_I, yi11_I);

        pathBuilder.lineTo(xo12_I, yo10_I);
        pathBuilder.lineTo(xi13_I, yi12_I);

        pathBuilder.lineTo(xo11_I, yo11_I);
        pathBuilder.lineTo(xi12_I, yi13_I);
        pathBuilder.lineTo(xo10_I, yo12_I);
        pathBuilder.lineTo(xi11_I, yi14_I);
        pathBuilder.lineTo(xo9_I, yo13_I);
        pathBuilder.lineTo(xi10_I, yi15_I);
        pathBuilder.lineTo(xo8_I, yo14_I);
        pathBuilder.lineTo(xi9_I, yi16_I);
        // The bottom tip; the final run walks the left-hand columns back up, and close adds the
        // edge from (xi1_I, yi9_I) to the left tip.
        pathBuilder.lineTo(radiusX, height);

        pathBuilder.lineTo(xi8_I, yi16_I);
        pathBuilder.lineTo(xo7_I, yo14_I);
        pathBuilder.lineTo(xi7_I, yi15_I);
        pathBuilder.lineTo(xo6_I, yo13_I);
        pathBuilder.lineTo(xi6_I, yi14_I);
        pathBuilder.lineTo(xo5_I, yo12_I);
        pathBuilder.lineTo(xi5_I, yi13_I);
        pathBuilder.lineTo(xo4_I, yo11_I);
        pathBuilder.lineTo(xi4_I, yi12_I);
        pathBuilder.lineTo(xo3_I, yo10_I);
        pathBuilder.lineTo(xi3_I, yi11_I);
        pathBuilder.lineTo(xo2_I, yo9_I);
        pathBuilder.lineTo(xi2_I, yi10_I);
        pathBuilder.lineTo(xo1_I, yo8_I);
        pathBuilder.lineTo(xi1_I, yi9_I);

        pathBuilder.close();

        Path path = pathBuilder.build();
        // One shift takes the path from local to rect coordinates, the same one applied to
        // textRect.
        path.offset(rect.left, rect.top);

        // Only slot 0 is written, matching getPathCount.
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
    }

    @Override
    public final int getAdjustCount() {
        return 1;
    }

    /**
     * Index 0 defaults to 37500, three quarters of the 50000 that buildPaths divides adjust by;
     * any other index throws IndexOutOfBoundsException with the index text.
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
