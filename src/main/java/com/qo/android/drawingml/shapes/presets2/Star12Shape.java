/*
 * Builds a twelve-point star as one closed polygon inside the bounding rect. Tips lie on the
 * ellipse of half the rect's width and height, and notches lie on a smaller ellipse scaled by the
 * single adjust value. Points are computed relative to the rect's top-left corner. Some come
 * through cosScaled and sinScaled with angles in 60000ths of a degree, and some come from plain
 * quarter or three-quarter fractions of the size. The polygon and the text box are then shifted by
 * rect.left and rect.top. The other overrides report one adjust value, its default, no handles and
 * one path.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class Star12Shape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    /**
     * Produces paths[0] and textRect from rect and adjustValues[0]. The half and quarter sizes use
     * int division, so odd sizes truncate: height 101 gives radiusY 50 and quarterY 25.
     */
    @Override
    protected final void buildPaths() {

        // ---------------------------------------------------------------
        // Sizes

        int height, width, size, radiusX, radiusY, quarterX, quarterY;

        height = rect.height();
        width = rect.width();
        size = Math.min(width, height);
        radiusX = width / 2;
        radiusY = height / 2;
        // compute size of 12-point star relative to ellipse given by rect
        // the indent is specified by adjust value
        float adjust;
        adjust = adjustValues[0];

        int maxAdjust = 50000;
        // At adjust 50000 the inner radii equal radiusX and radiusY. The default 37500 puts the
        // notches three quarters of the way out, so radiusX 100 gives XIPT01 = 75.0.
        adjust = clampValue(0, adjust, maxAdjust);

        quarterX = width / 4;
        quarterY = height / 4;

        // -------------------------------------------------------------
        // compute outer radius (angles are given in 60000ths of a degree)
        float XPT01_I = cosScaled(radiusX, 1800000.0F);
        // In these units 1800000 and 3600000 are 30 and 60 degrees. The same two results serve
        // every quadrant, mirrored by adding them to or subtracting them from the centre.
        float YPT01_I = sinScaled(radiusY, 3600000.0F);

        // Tips at 60 degrees from the horizontal take their x from width/4 and width*3/4, and tips
        // at 30 degrees take their y from height/4 and height*3/4, rather than from trig calls.
        // The int product comes before the division, so width 10 gives 30 / 4 = 7.
        float XPT02 = width * 3 / 4;
        float YPT02 = height * 3 / 4;
        // These inner radii are float because adjust is float: radiusY 80 with adjust 37500 gives
        // 60.0.
        float YIPT01 = radiusY * adjust / maxAdjust;
        float XIPT01 = radiusX * adjust / maxAdjust;

        // compute Points for inner radius
        float xIO15 = cosScaled(XIPT01, 900000.0F);
        // Angles 900000, 2700000 and 4500000 are 15, 45 and 75 degrees, halfway between
        // neighbouring tips at 0, 30, 60 and 90 degrees.
        float xIO45 = cosScaled(XIPT01, 2700000.0F);
        float xIO75 = cosScaled(XIPT01, 4500000.0F);
        float yIO75 = sinScaled(YIPT01, 4500000.0F);
        float yIO45 = sinScaled(YIPT01, 2700000.0F);
        float yIO15 = sinScaled(YIPT01, 900000.0F);

        // coords
        float xo0 = 0;
        // Outer tips xo0..xo11 go clockwise on screen from the left tip (index 0) through the top
        // (3), the right (6) and the bottom (9).
        float yo0 = radiusY;
        float xo1 = radiusX - XPT01_I;
        float yo1 = quarterY;
        float xo2 = quarterX;
        float yo2 = radiusY - YPT01_I;
        float xo3 = radiusX;
        float yo3 = 0;
        float xo4 = XPT02;
        float yo4 = radiusY - YPT01_I;
        float xo5 = radiusX + XPT01_I;
        float yo5 = quarterY;
        float xo6 = width;
        float yo6 = radiusY;
        float xo7 = radiusX + XPT01_I;
        float yo7 = YPT02;
        float xo8 = XPT02;
        float yo8 = radiusY + YPT01_I;
        float xo9 = radiusX;
        float yo9 = height;
        float xo10 = quarterX;
        float yo10 = radiusY + YPT01_I;
        float xo11 = radiusX - XPT01_I;
        float yo11 = YPT02;

        // Notch k lies between tip k and tip k+1. So xi0/yi0 sits 15 degrees above the left tip,
        // and xi11/yi11 sits 15 degrees below it, which closes the ring.
        float xi0 = radiusX - xIO15;
        float yi0 = radiusY - yIO15;
        float xi1 = radiusX - xIO45;
        float yi1 = radiusY - yIO45;
        float xi2 = radiusX - xIO75;
        float yi2 = radiusY - yIO75;
        float xi3 = radiusX + xIO75;
        float yi3 = radiusY - yIO75;
        float xi4 = radiusX + xIO45;
        float yi4 = radiusY - yIO45;
        float xi5 = radiusX + xIO15;
        float yi5 = radiusY - yIO15;
        float xi6 = radiusX + xIO15;
        float yi6 = radiusY + yIO15;
        float xi7 = radiusX + xIO45;
        float yi7 = radiusY + yIO45;
        float xi8 = radiusX + xIO75;
        float yi8 = radiusY + yIO75;
        float xi9 = radiusX - xIO75;
        float yi9 = radiusY + yIO75;
        float xi10 = radiusX - xIO45;
        float yi10 = radiusY + yIO45;
        float xi11 = radiusX - xIO15;
        float yi11 = radiusY + yIO15;

        // The text box is the rectangle through the four 45-degree notches, truncated to int
        // before the offset below.
        textRect.set((int) (radiusX - xIO45), (int) (radiusY - yIO45), (int) (radiusX + xIO45), (int) (radiusY + yIO45));
        textRect.offset(rect.left, rect.top);

        // Each tip is followed by the notch after it, for twenty-four vertices in all, and close
        // joins the last notch back to the left tip.
        pathBuilder.moveTo(xo0, yo0);
        pathBuilder.lineTo(xi0, yi0);
        pathBuilder.lineTo(xo1, yo1);
        pathBuilder.lineTo(xi1, yi1);
        pathBuilder.lineTo(xo2, yo2);
        pathBuilder.lineTo(xi2, yi2);
        pathBuilder.lineTo(xo3, yo3);
        pathBuilder.lineTo(xi3, yi3);
        pathBuilder.lineTo(xo4, yo4);
        pathBuilder.lineTo(xi4, yi4);
        pathBuilder.lineTo(xo5, yo5);
        pathBuilder.lineTo(xi5, yi5);
        pathBuilder.lineTo(xo6, yo6);
        pathBuilder.lineTo(xi6, yi6);
        pathBuilder.lineTo(xo7, yo7);
        pathBuilder.lineTo(xi7, yi7);
        pathBuilder.lineTo(xo8, yo8);
        pathBuilder.lineTo(xi8, yi8);
        pathBuilder.lineTo(xo9, yo9);
        pathBuilder.lineTo(xi9, yi9);
        pathBuilder.lineTo(xo10, yo10);
        pathBuilder.lineTo(xi10, yi10);
        pathBuilder.lineTo(xo11, yo11);
        pathBuilder.lineTo(xi11, yi11);
        pathBuilder.close();

        Path path = pathBuilder.build();
        // The path and the text box get the same shift from local to rect coordinates.
        path.offset(rect.left, rect.top);

        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
    }

    @Override
    public final int getAdjustCount() {
        return 1;
    }

    /**
     * Only index 0 is valid; any other index throws IndexOutOfBoundsException with the index as
     * its message.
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

    /**
     * A single path slot is used, matching the writes to index 0 of paths, stroked and fillModes
     * in buildPaths.
     */
    @Override
    public final int getPathCount() {
        return 1;
    }
}
