/*
 * Builds a cylinder seen from the side: an elliptical top cap over a body whose lower rim is half
 * an ellipse. The body and the cap are separate unstroked fills with fill modes 0 and 1. A third,
 * open path strokes the whole top ellipse, the right side, the front half of the bottom rim and
 * the left side. All three use a horizontal radius of half the width and a vertical radius y1
 * driven by the single adjustment.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class CanShape extends RatioGeometry {

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public final int getAdjustCount() {
        return 1;
    }

    @Override
    public final int getPathCount() {
        return 3;
    }

    @Override
    protected final int getDefaultAdjust(int index) {
        switch (index) {
            case 0:
                return 25000;
            default:
                throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    protected final void buildPaths() {
        int height = rect.height();
        int width = rect.width();

        int r = Math.min(width, height);

        int cd2 = width / 2;
        // The adjustment is capped at 50000 * height / r, so y1 never exceeds a quarter of the
        // height and the two rims cannot cross. Example for a 100 by 200 box: r is 100, the cap is
        // 100000, and the default 25000 gives y1 = 12.5 and y2 = 187.5.
        float y1 = (r * clampValue(0, adjustValues[(0)], 50000 * height / r)) / 200000.0f;
        float y2 = height - y1;
        // Text starts below the whole top ellipse, whose lowest point lies at 2 * y1; in the
        // example the text box is (0, 25, 100, 187).
        textRect.set(0, (int) (y1 + y1), width, (int) y2);
        textRect.offset(rect.left, rect.top);

        // From the left end of the top rim, the negative half sweep follows the lower half of the
        // top ellipse to its right end; the body then runs down the right side and back along the
        // bottom rim.
        pathBuilder.moveTo(0, y1);
        pathBuilder.arcTo(cd2, y1, 10800000f, -10800000f);
        pathBuilder.lineTo(width, y2);
        pathBuilder.arcTo(cd2, y1, 0f, 10800000f);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = false;
        fillModes[0] = 0;

        pathBuilder.moveTo(0, y1);
        // Two positive half sweeps trace the whole top ellipse as its own closed fill.
        pathBuilder.arcTo(cd2, y1, 10800000f, 10800000f);
        pathBuilder.arcTo(cd2, y1, 0f, 10800000f);
        pathBuilder.close();
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[1] = path;
        stroked[1] = false;
        fillModes[1] = 1;

        pathBuilder.moveTo(width, y1);
        pathBuilder.arcTo(cd2, y1, 0f, 10800000f);
        pathBuilder.arcTo(cd2, y1, 10800000f, 10800000f);
        pathBuilder.lineTo(width, y2);
        pathBuilder.arcTo(cd2, y1, 0f, 10800000f);
        // This path is left open: the left side is drawn with an explicit line back up to the top
        // rim.
        pathBuilder.lineTo(0, y1);
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[2] = path;
        stroked[2] = true;
        fillModes[2] = -1;
    }
}
