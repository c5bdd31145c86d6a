/*
 * Builds a sixteen-point star as one closed polygon. Tips lie on the ellipse of half the rect's
 * width and height, and notches lie on an inner ellipse whose size the single adjust value sets.
 * Offsets from the centre come from fixed fractions over 100000 of each radius, mirrored about the
 * centre to produce every quadrant. The polygon is traced clockwise on screen from the left tip,
 * built relative to the rect's top-left corner and then shifted by rect.left and rect.top, as is
 * the text box at the inner 45-degree points. The other overrides report one adjust value, its
 * default, no handles and one path.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class Star16Shape extends RatioGeometry {
    /**
     * Builder kept per instance; buildPaths drives it with one moveTo, thirty-one lineTo calls,
     * close and build.
     */
    private PathBuilder pathBuilder = new PathBuilder();

    /**
     * Fills paths[0] and textRect from rect and adjustValues[0]. radiusX and radiusY are int
     * halves, so a width of 101 gives 50.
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
        // compute size of 16-point star relative to ellipse given by rect
        // the indent is specified by adjust value
        float adjust;

        adjust = adjustValues[0];
        int maxAdjust = 50000;
        // At adjust 50000 each inner radius equals its outer one and the notches reach the tips'
        // ellipse; at 0 every notch falls on the centre.
        adjust = clampValue(0, adjust, maxAdjust);
        // -------------------------------------------------------------
        // compute outer radius

        float xo1_verticalTop = 92388 * radiusX / 100000;
        // These outer terms use int arithmetic and are truncated before widening to float: radiusX
        // 100 gives 92388 * 100 / 100000 = 92, then 70 and 38.
        float xo1_horizontalHigh = 70711 * radiusX / 100000;
        float xo1_verticalLow = 38268 * radiusX / 100000;

        float yo1_verticalTop = 92388 * radiusY / 100000;
        float yo1_horizontalHigh = 70711 * radiusY / 100000;
        float yo1_verticalLow = 38268 * radiusY / 100000;

        // ---------------------------------------------------------------
        // Compute Points

        float xo1 = radiusX - xo1_verticalTop;
        // Three tip offsets per side plus the axis tips give four tips in each quadrant; larger x
        // fractions land closer to the left and right edges.
        float xo2 = radiusX - xo1_horizontalHigh;
        float xo3 = radiusX - xo1_verticalLow;
        float xo4 = radiusX + xo1_verticalLow;
        float xo5 = radiusX + xo1_horizontalHigh;
        float xo6 = radiusX + xo1_verticalTop;

        float yo1 = radiusY - yo1_verticalTop;
        float yo2 = radiusY - yo1_horizontalHigh;
        float yo3 = radiusY - yo1_verticalLow;
        float yo4 = radiusY + yo1_verticalLow;
        float yo5 = radiusY + yo1_horizontalHigh;
        float yo6 = radiusY + yo1_verticalTop;

        // -------------------------------------------------------------
        // compute inner radius

        float innerRadiusX = radiusX * adjust / maxAdjust;
        // adjust is float, so the inner radii keep their fractions: radiusY 100 with the default
        // 37500 gives 75.0.
        float innerRadiusY = adjust * radiusY / maxAdjust;

        // Four inner fractions per axis, each used on both sides of the centre, give eight notch
        // columns and eight notch rows for the sixteen notches.
        float xi1_verticalTop = 98079 * innerRadiusX / 100000;
        float xi1_horizontalHigh = 83147 * innerRadiusX / 100000;
        float xi1_horizontalLow = 55557 * innerRadiusX / 100000;
        float xi1_verticalLow = 19509 * innerRadiusX / 100000;

        float yi1_verticalTop = 98079 * innerRadiusY / 100000;
        float yi1_horizontalHigh = 83147 * innerRadiusY / 100000;
        float yi1_horizontalLow = 55557 * innerRadiusY / 100000;
        float yi1_verticalLow = 19509 * innerRadiusY / 100000;

        // ---------------------------------------------------------------
        // compute Points for inner radius

        float xi1 = radiusX - xi1_verticalTop;
        float xi2 = radiusX - xi1_horizontalHigh;
        float xi3 = radiusX - xi1_horizontalLow;
        float xi4 = radiusX - xi1_verticalLow;
        float xi5 = radiusX + xi1_verticalLow;
        float xi6 = radiusX + xi1_horizontalLow;
        float xi7 = radiusX + xi1_horizontalHigh;
        float xi8 = radiusX + xi1_verticalTop;

        float yi1 = radiusY - yi1_verticalTop;
        float yi2 = radiusY - yi1_horizontalHigh;
        float yi3 = radiusY - yi1_horizontalLow;
        float yi4 = radiusY - yi1_verticalLow;
        float yi5 = radiusY + yi1_verticalLow;
        float yi6 = radiusY + yi1_horizontalLow;
        float yi7 = radiusY + yi1_horizontalHigh;
        float yi8 = radiusY + yi1_verticalTop;

        // ---------------------------------------------------------------
        // text rect (45 degrees, given in 60000ths of a degree)
        float coordX = cosScaled(innerRadiusX, 2700000.0F);
        // 2700000 is 45 degrees in these units, so the text box's corners sit at the inner points
        // on the diagonals.
        float coordY = sinScaled(innerRadiusY, 2700000.0F);
        textRect.set((int) (radiusX - coordX), (int) (radiusY - coordY), (int) (radiusX + coordX), (int) (radiusY + coordY));
        textRect.offset(rect.left, rect.top);
        // ---------------------------------------------------------------
        // define path

        pathBuilder.moveTo(0, radiusY);
        // Vertices pair the largest x offset with the smallest y offset and then step inward, e.g.
        // xi1 with yi4 and xo1 with yo3. The lower half and the right side mirror this order. With
        // radius 100, tip xo1/yo3 is (100 - 92, 100 - 38) = (8, 62).
        pathBuilder.lineTo(xi1, yi4);
        pathBuilder.lineTo(xo1, yo3);
        pathBuilder.lineTo(xi2, yi3);
        pathBuilder.lineTo(xo2, yo2);
        pathBuilder.lineTo(xi3, yi2);
        pathBuilder.lineTo(xo3, yo1);
        pathBuilder.lineTo(xi4, yi1);
        pathBuilder.lineTo(radiusX, 0);
        pathBuilder.lineTo(xi5, yi1);
        pathBuilder.lineTo(xo4, yo1);
        pathBuilder.lineTo(xi6, yi2);
        pathBuilder.lineTo(xo5, yo2);
        pathBuilder.lineTo(xi7, yi3);
        pathBuilder.lineTo(xo6, yo3);
        pathBuilder.lineTo(xi8, yi4);
        // The right tip at (width, radiusY) mirrors the starting tip. From here the lower half
        // reuses the x values with y values below the centre line.
        pathBuilder.lineTo(width, radiusY);
        pathBuilder.lineTo(xi8, yi5);
        pathBuilder.lineTo(xo6, yo4);
        pathBuilder.lineTo(xi7, yi6);
        pathBuilder.lineTo(xo5, yo5);
        pathBuilder.lineTo(xi6, yi7);
        pathBuilder.lineTo(xo4, yo6);
        pathBuilder.lineTo(xi5, yi8);
        pathBuilder.lineTo(radiusX, height);
        pathBuilder.lineTo(xi4, yi8);
        pathBuilder.lineTo(xo3, yo6);
        pathBuilder.lineTo(xi3, yi7);
        pathBuilder.lineTo(xo2, yo5);
        pathBuilder.lineTo(xi2, yi6);
        pathBuilder.lineTo(xo1, yo4);
        pathBuilder.lineTo(xi1, yi5);

        // close joins the last notch (xi1, yi5), just below the left tip, back to the start.
        pathBuilder.close();

        Path path = pathBuilder.build();
        // This is the same shift as the text box, taking both from local to rect coordinates.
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
     * Index 0 defaults to 37500, which over the 50000 used in buildPaths makes the inner radii
     * three quarters of the outer. Other indices throw IndexOutOfBoundsException with the index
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
