/*
 * Builds the outline of a ten-point star as one closed polygon inside the shape's bounding rect,
 * using rect, adjustValues, textRect and the output arrays inherited from RatioGeometry. Tip and
 * notch coordinates are computed relative to the rect's top-left corner from its half-width, its
 * half-height and two adjust values. They are traced into the builder, and then the finished Path
 * and the text box are shifted by rect.left and rect.top. The other overrides report two adjust
 * values with fixed defaults, no handles and a single path.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class Star10Shape extends RatioGeometry {
    /**
     * Builder kept per instance; buildPaths gives it one moveTo, nineteen lineTo calls, close and
     * build, for twenty vertices.
     */
    private PathBuilder pathBuilder = new PathBuilder();

    /**
     * Writes the star into paths[0] and its text box into textRect. The half sizes are truncated
     * ints, so a rect 201 wide gives radiusX 100.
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

        // compute size of 10-point star relative to ellipse given by rect
        // the indent is specified by adjust value
        float adjust, adjustWidth;
        adjust = adjustValues[0];
        adjustWidth = adjustValues[1];
        int maxAdjust = 50000;
        // Only the first adjust goes through clampValue, with bounds 0 and 50000; the second is
        // used as read.
        adjust = clampValue(0, adjust, maxAdjust);

        // horizontal outer radius, stretched by the second adjust value
        float outerRadiusX = adjustWidth * radiusX / 100000;

        // Both horizontal tip offsets scale the stretched outer radius. With the defaults and
        // width 200, outerRadiusX = 105146 * 100 / 100000 = 105.146, and XPT01 = 95106 * 105.146 /
        // 100000 ≈ 100.0, which puts the outermost side tips at about x 0 and x 200.
        float XPT01 = (95106 * outerRadiusX) / 100000;
        float XPT02 = (58779 * outerRadiusX) / 100000;

        float XPT01_I = radiusX - XPT01;
        float XPT02_I = radiusX - XPT02;
        float XPT03_I = radiusX + XPT02;
        float XPT04_I = radiusX + XPT01;

        // Unlike the float x terms, these multiply and divide as int before widening, so fractions
        // are dropped: radiusY 50 gives YPT01 = 4045100 / 100000 = 40, not 40.451.
        float YPT01 = (radiusY * 80902) / 100000;
        float YPT02 = (radiusY * 30902) / 100000;

        float YPT01_I = radiusY - YPT01;
        float YPT02_I = radiusY - YPT02;
        float YPT03_I = radiusY + YPT02;
        float YPT04_I = radiusY + YPT01;

        // -------------------------------------------------------------
        // compute inner radius

        float radius = outerRadiusX * adjust / maxAdjust;
        // The horizontal inner radius follows the stretched outerRadiusX, while the vertical one
        // follows radiusY, so adjustWidth widens only the x spread. adjust 50000 makes each inner
        // radius equal its outer counterpart; adjust 0 puts every notch on the centre.
        float radiusInnerY = adjust * radiusY / maxAdjust;

        float XIPT01 = (80902 * radius) / 100000;
        float XIPT02 = (30902 * radius) / 100000;

        float YIPT01 = (95106 * radiusInnerY) / 100000;
        float YIPT02 = (radiusInnerY * 58779) / 100000;

        float XIPT01_I = radiusX - XIPT01;
        float XIPT02_I = radiusX - XIPT02;

        // These two notches use the full inner radius and sit on the horizontal centre line at y
        // radiusY.
        float XIPT03_I = radiusX - radius;
        float XIPT04_I = radiusX + XIPT02;
        float XIPT05_I = radiusX + XIPT01;
        float XIPT06_I = radiusX + radius;

        float YIPT01_I = radiusY - YIPT01;
        float YIPT02_I = radiusY - YIPT02;
        float YIPT03_I = radiusY + YIPT02;
        float YIPT04_I = radiusY + YIPT01;

        // Path for 10-Point Star
        textRect.set((int) (XIPT01_I), (int) (YIPT02_I), (int) (XIPT05_I), (int) (YIPT03_I));
        // The text box runs from notch 2 in the upper left to its mirror in the lower right,
        // truncated to int in local coordinates before this shift into rect coordinates.
        textRect.offset(rect.left, rect.top);

        // Points alternate outer tip and inner notch, clockwise on screen: from the upper-left tip
        // through the top tip (5), the right notch (10), the bottom tip and finally the left
        // notch. The trailing numbers restart at 1 for the lower half.
        pathBuilder.moveTo(XPT01_I, YPT02_I); // 1
        pathBuilder.lineTo(XIPT01_I, YIPT02_I); // 2
        pathBuilder.lineTo(XPT02_I, YPT01_I); // 3
        pathBuilder.lineTo(XIPT02_I, YIPT01_I); // 4
        pathBuilder.lineTo(radiusX, 0); // 5
        pathBuilder.lineTo(XIPT04_I, YIPT01_I); // 6
        pathBuilder.lineTo(XPT03_I, YPT01_I); // 7
        pathBuilder.lineTo(XIPT05_I, YIPT02_I); // 8
        pathBuilder.lineTo(XPT04_I, YPT02_I); // 9
        pathBuilder.lineTo(XIPT06_I, radiusY); // 10
        pathBuilder.lineTo(XPT04_I, YPT03_I); // 1
        pathBuilder.lineTo(XIPT05_I, YIPT03_I); // 2
        pathBuilder.lineTo(XPT03_I, YPT04_I); // 3
        pathBuilder.lineTo(XIPT04_I, YIPT04_I); // 4
        pathBuilder.lineTo(radiusX, height); // 5
        pathBuilder.lineTo(XIPT02_I, YIPT04_I); // 6
        pathBuilder.lineTo(XPT02_I, YPT04_I); // 7
        pathBuilder.lineTo(XIPT01_I, YIPT03_I); // 8
        pathBuilder.lineTo(XPT01_I, YPT03_I); // 9
        pathBuilder.lineTo(XIPT03_I, radiusY); // 10
        pathBuilder.close();

        Path path = pathBuilder.build();
        // The path is built at the origin and shifted once here, by the same offset applied to
        // textRect.
        path.offset(rect.left, rect.top);

        // Only slot 0 is filled, matching getPathCount.
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
    }

    @Override
    public final int getAdjustCount() {
        return 2;
    }

    /**
     * Supplies defaults for the two adjust values; any other index throws
     * IndexOutOfBoundsException carrying the index.
     */
    @Override
    protected final int getDefaultAdjust(final int index) {
        int result;
        switch (index) {
        case 0:
            result = 42533;
            break;
        case 1:
            result = 105146;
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
