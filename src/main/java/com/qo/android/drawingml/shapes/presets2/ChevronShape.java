/*
 * Builds a chevron pointing right: a six-point outline with its tip on the right edge at
 * mid-height and a notch ss in from the left edge at mid-height. The right-hand top and bottom
 * corners also sit ss in from the right edge. One path carries both the fill and the stroke.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class ChevronShape extends RatioGeometry {

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public final int getAdjustCount() {
        return 1;
    }

    @Override
    public final int getPathCount() {
        return 1;
    }

    @Override
    protected final int getDefaultAdjust(int index) {
        switch (index) {
            case 0:
                return 50000;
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

        int cxr = height / 2;
        // The upper clamp of 100000 * width / r lets ss reach the full width. Example for a 200 by
        // 100 box with the default 50000: r is 100, ss is 50 and intrR is 100, so the text box
        // spans x 50..150 across the full height.
        float adj = clampValue(0, adjustValues[(0)], 100000 * width / r);
        float
            ss = r * adj / 100000.0f,
            intrR = (width - ss) + 0 - ss,
            intrX = (intrR > 0) ? ss : 0,
            intrR1 = (intrR > 0) ? (width - ss) : width;
        // When ss is half the width or more, intrR is zero or negative and the text box falls back
        // to the full width; for example, ss = 150 on a 200-wide box gives intrR = -100.
        textRect.set((int) intrX, 0, (int) intrR1, height);
        textRect.offset(rect.left, rect.top);

        // Points go clockwise from the top-left: along the top edge, to the tip at (width, cxr),
        // along the bottom edge, then to the notch at (ss, cxr).
        pathBuilder.moveTo(0, 0);
        pathBuilder.lineTo(width - ss, 0);
        pathBuilder.lineTo(width, cxr);
        pathBuilder.lineTo(width - ss, height);
        pathBuilder.lineTo(0, height);
        pathBuilder.lineTo(ss, cxr);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
    }
}
