/*
 * Produces three paths from eight adjust values: a closed rectangle over the whole box, a vertical
 * line at the first x position, and an open polyline through four points. Adjust values pair up as
 * (y, x) coordinates in 100000ths of h and w, and can fall outside the box; a negative x lies to
 * its left.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class FrameLinesShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final int getDefaultAdjust(int index) {
        switch (index) {
        case 0:
            return 18750;
        case 1:
            return -8333;
        case 2:
            return 18750;
        case 3:
            return -16667;
        case 4:
            return 100000;
        case 5:
            return -16667;
        case 6:
            return 112963;
        case 7:
            return -8333;
        default:
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    public final int getPathCount() {
        return 3;
    }

    @Override
    public final int getAdjustCount() {
        return 8;
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    protected final void buildPaths() {
        float y11, x11, y22, x22, y33, x33, y44, x44;
        float adj1, adj2, adj3, adj4, adj5, adj6, adj7, adj8;

        int h = rect.height(), w = rect.width();
        Math.min(w, h);

        adj1 = adjustValues[0];
        adj2 = adjustValues[1];
        adj3 = adjustValues[2];
        adj4 = adjustValues[3];
        adj5 = adjustValues[4];
        adj6 = adjustValues[5];
        adj7 = adjustValues[6];
        adj8 = adjustValues[7];

        // Defaults on a 100×100 box give points (-8.33, 18.75), (-16.67, 18.75), (-16.67, 100) and
        // (-8.33, 112.96).
        y11 = adj1 * h / 100000f;
        x11 = adj2 * w / 100000f;
        y22 = adj3 * h / 100000f;
        x22 = adj4 * w / 100000f;
        y33 = adj5 * h / 100000f;
        x33 = adj6 * w / 100000f;
        y44 = adj7 * h / 100000f;
        x44 = adj8 * w / 100000f;

        textRect.set(0, 0, w, h);
        textRect.offset(rect.left, rect.top);
        pathBuilder.moveTo(0f, 0f);
        pathBuilder.lineTo(w, 0f);
        pathBuilder.lineTo(w, h);
        pathBuilder.lineTo(0f, h);
        pathBuilder.close();
        // Each build() call yields one of the three paths, stored in slots 0, 1 and 2 to match
        // getPathCount returning 3.
        Path outPath = pathBuilder.build();
        outPath.offset(rect.left, rect.top);
        paths[0] = outPath;

        stroked[0] = true;
        fillModes[0] = 0;

        pathBuilder.moveTo(x11, 0f);
        pathBuilder.close();
        pathBuilder.lineTo(x11, h);
        Path verticalLinePath = pathBuilder.build();
        verticalLinePath.offset(rect.left, rect.top);
        paths[1] = verticalLinePath;

        stroked[1] = true;
        // The two line paths get fill mode -1, unlike the 0 used for the closed rectangle; both
        // are still stroked.
        fillModes[1] = -1;

        // This polyline is not closed: three segments join the four points, starting on the
        // vertical line at height y11.
        pathBuilder.moveTo(x11, y11);
        pathBuilder.lineTo(x22, y22);
        pathBuilder.lineTo(x33, y33);
        pathBuilder.lineTo(x44, y44);
        Path diagonalLinePath = pathBuilder.build();
        diagonalLinePath.offset(rect.left, rect.top);
        paths[2] = diagonalLinePath;

        stroked[2] = true;
        fillModes[2] = -1;
    }
}
