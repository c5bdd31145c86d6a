/*
 * Builds a three-part ribbon from three adjust values. Its centre band is at the bottom, its tails
 * rise to the top corners, and its edges bow downward. buildPaths clamps the adjust values,
 * derives shared positions, and then fills an unstroked body path, an unstroked path for the
 * folded pieces with fill mode 4, and a stroked outline with fill mode -1 that also carries the
 * fold lines.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Geometry for DrawingML preset RibbonShape shape.
 */
public final class RibbonShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    /**
     * The clamps keep a1val in [0, 100000] and a2val in [25000, 75000], and limit a3val to between
     * max(0, a1val - (100000 - a1val) / 2) and a1val. For the defaults 25000, 50000 and 12500,
     * a3val may range from 0 to 25000 and stays at 12500.
     */
    @Override
    protected final void buildPaths() {

        int h = rect.height();
        int w = rect.width();

        int minwh = Math.min(w, h);
        int dx1 = w / 2;
        int dx2 = w / 8;

        float adj1 = adjustValues[0];
        float adj2 = adjustValues[1];
        float adj3 = adjustValues[2];

        float a1val = clampValue(0f, adj1, 100000f);
        float a2val = clampValue(25000f, adj2, 75000f);
        float a3val = clampValue(Math.max(0f, a1val - (100000f - a1val) / 2f), adj3,
                a1val);

        // For w = 800, h = 400 and the defaults, x1 = 200, x2 = 300, x3 = 500, x4 = 600 and x5 =
        // 700. The band spans x1 to x4, and y8 = 50 is how far its edges bow.
        float x1 = dx1 - a2val * w / 200000f;
        float x2 = dx2 + x1;
        float x3 = w - x2;
        float x4 = w - x1;
        float x5 = w - dx2;
        float y8 = a3val * h / 100000f;
        // curvature factor of the quadratic ribbon edges
        float factor = 4f * y8 / w;
        float y1 = x2 * x2 / w;
        float y2 = (x2 - y1) * factor;
        float cx1 = x2 / 2f;
        float cy1 = factor * cx1;
        float cx2 = w - cx1;
        // Continuing the example, dy2 = 100, y5 = 87.5, y6 = 112.5, y7 = 300, y9 = 171.875, y10 =
        // 337.5, y11 = 387.5, y12 = 412.5, y13 = 96.875 and y14 = 103.125. y12 lies below the rect
        // because it is only a control point.
        float dy2 = a1val * h / 100000f;
        float y3 = dy2 - y8;
        float y4 = (x1 - x1 * x1 / w) * factor;
        float y5 = y4 + y3;
        float y6 = y8 + y3 - y5 + y8 + y3;
        float y7 = h - dy2;
        float y9 = (y8 * 14f / 16f + y7) / 2f;
        float y10 = y4 + y7;
        float y11 = y5 + y7;
        float cx3 = x1 / 2f;
        float cy3 = factor * cx3 + y7;
        float cx4 = w - cx3;
        float y12 = y6 + y7;
        float y13 = y3 + y2;
        float y14 = dy2 + dy2 - y13;

        // In the example, the text box is (200, 100, 600, 387) before the offset, because the int
        // cast truncates y11.
        textRect.set((int) x1, (int) dy2, (int) (x4), (int) (y11));
        textRect.offset(rect.left, rect.top);

        pathBuilder.moveTo(0f, 0f);
        pathBuilder.quadTo(cx1, cy1, x2, y2);
        pathBuilder.lineTo(x1, y5);
        pathBuilder.quadTo(dx1, y6, x4, y5);
        pathBuilder.lineTo(x3, y2);
        pathBuilder.quadTo(cx2, cy1, w, 0f);
        pathBuilder.lineTo(x5, y9);
        pathBuilder.lineTo(w, y7);
        pathBuilder.quadTo(cx4, cy3, x4, y10);
        pathBuilder.lineTo(x4, y11);
        pathBuilder.quadTo(dx1, y12, x1, y11);
        pathBuilder.lineTo(x1, y10);
        pathBuilder.quadTo(cx3, cy3, 0f, y7);
        pathBuilder.lineTo(dx2, y9);
        pathBuilder.close();

        Path p = pathBuilder.build();
        p.offset(rect.left, rect.top);
        paths[0] = p;
        stroked[0] = false;
        fillModes[0] = 0;

        // This path outlines only the two fold pieces between x2 and x3 that lie behind the band.
        // Its top edge curves through control height y14.
        pathBuilder.moveTo(x2, y13);
        pathBuilder.lineTo(x2, y2);
        pathBuilder.lineTo(x1, y5);
        pathBuilder.quadTo(dx1, y6, x4, y5);
        pathBuilder.lineTo(x3, y2);
        pathBuilder.lineTo(x3, y13);
        pathBuilder.quadTo(dx1, y14, x2, y13);
        pathBuilder.close();

        Path p1 = pathBuilder.build();
        p1.offset(rect.left, rect.top);
        paths[1] = p1;
        stroked[1] = false;
        fillModes[1] = 4;

        // The stroked path repeats the body's outline, because the body itself is not stroked. It
        // then adds four separate vertical segments at x1, x4, x2 and x3 for the fold lines.
        pathBuilder.moveTo(0f, 0f);
        pathBuilder.quadTo(cx1, cy1, x2, y2);
        pathBuilder.lineTo(x1, y5);
        pathBuilder.quadTo(dx1, y6, x4, y5);
        pathBuilder.lineTo(x3, y2);
        pathBuilder.quadTo(cx2, cy1, w, 0f);
        pathBuilder.lineTo(x5, y9);
        pathBuilder.lineTo(w, y7);
        pathBuilder.quadTo(cx4, cy3, x4, y10);
        pathBuilder.lineTo(x4, y11);
        pathBuilder.quadTo(dx1, y12, x1, y11);
        pathBuilder.lineTo(x1, y10);
        pathBuilder.quadTo(cx3, cy3, 0f, y7);
        pathBuilder.lineTo(dx2, y9);
        pathBuilder.close();

        pathBuilder.moveTo(x1, y10);
        pathBuilder.lineTo(x1, y5);
        pathBuilder.moveTo(x4, y5);
        pathBuilder.lineTo(x4, y10);

        pathBuilder.moveTo(x2, y2);
        pathBuilder.lineTo(x2, y13);
        pathBuilder.moveTo(x3, y13);
        pathBuilder.lineTo(x3, y2);

        Path p2 = pathBuilder.build();
        p2.offset(rect.left, rect.top);
        paths[2] = p2;
        stroked[2] = true;
        fillModes[2] = -1;
    }

    @Override
    public final int getAdjustCount() {
        return 3;
    }

    @Override
    protected final int getDefaultAdjust(int index) {
        if (index == 0)
            return 25000;
        if (index == 1)
            return 50000;
        if (index == 2)
            return 12500;

        throw new IndexOutOfBoundsException(Integer.toString(index));
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    public final int getPathCount() {
        return 3;
    }
}
