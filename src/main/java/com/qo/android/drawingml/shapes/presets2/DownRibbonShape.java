/*
 * Builds a three-part ribbon from three adjust values. Its centre band is at the top, its tails
 * hang down to the bottom corners, and its edges bow upward. buildPaths clamps the adjust values,
 * derives shared x and y positions, and then fills three paths: an unstroked body, an unstroked
 * set of fold pieces with fill mode 4, and a stroked outline with fill mode -1 that also carries
 * the fold lines. Most heights are formed as h minus a term, which turns the layout of RibbonShape
 * in this document upside down.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

/**
 * Geometry for DrawingML preset DownRibbonShape shape.
 */
public final class DownRibbonShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    /**
     * Each adjust value is scaled so that 100000 is the full extent. a1val is clamped to [0,
     * 100000], a2val to [25000, 75000], and a3val to [max(0, a1val - (100000 - a1val) / 2),
     * a1val]. With the defaults 25000, 50000 and 12500, the range for a3val is [0, 25000], so
     * 12500 is kept.
     */
    @Override
    protected final void buildPaths() {

        int h = rect.height();
        int w = rect.width();

        int minwh = Math.min(w, h);
        int x2 = w / 2;
        int dx2 = w / 8;

        float adj1 = adjustValues[0];
        float adj2 = adjustValues[1];
        float adj3 = adjustValues[2];

        float a1val = clampValue(0f, adj1, 100000f);
        float a2val = clampValue(25000f, adj2, 75000f);
        float a3val = clampValue(Math.max(0f, a1val - (100000f - a1val) / 2f), adj3,
                a1val);

        // x1 and x5 are the band's left and right edges: a2val sets the band width as a share of
        // w, centred on x2. For w = 800, h = 400 and the defaults, x1 = 200, x3 = 300, x4 = 500,
        // x5 = 600, x6 = 700 and y6 = 50.
        float x1 = x2 - a2val * w / 200000f;
        float x3 = dx2 + x1;
        float x4 = w - x3;
        float x5 = w - x1;
        float x6 = w - dx2;
        float y6 = a3val * h / 100000f;
        // curvature factor of the quadratic ribbon edges
        float factor = 4f * y6 / w;
        // The parabola factor * (x - x * x / w) reaches y6 at x = w / 2. The outer tail
        // corner height at x = 0 and x = w is dy2. A zero width makes these values NaN or infinite.
        float y1 = x3 * x3 / w;
        float y2 = (x3 - y1) * factor;
        float y3 = h - y2;
        // Each quadratic uses a control point at the x midpoint of its span, on the tangent of the
        // parabola, so the curve follows the parabola exactly. In the 800 by 400 example, factor =
        // 0.25 and the tail's control point is (150, 362.5).
        float cx1 = x3 / 2f;
        float cy1 = h - factor * cx1;
        float cx2 = w - cx1;
        float dy2 = a1val * h / 100000f;
        float y4 = dy2 - y6;
        float y5 = (x1 - x1 * x1 / w) * factor;
        float y7 = y5 + y4;
        float y8 = h - y7;
        float y9 = y6 + y4 - y7 + y6 + y4;
        float y10 = h - y9;
        float y11 = h - dy2;
        float y12 = h - (y6 * 14f / 16f + y11) / 2f;
        float y13 = h - (y5 + y11);
        float y14 = h - (y7 + y11);
        float cx3 = x1 / 2f;
        float cy3 = h - (factor * cx3 + y11);
        float cx4 = w - cx3;
        float y15 = h - (y9 + y11);
        float y16 = y2 + y4;
        float y17 = h - y16;
        float y18 = h - (dy2 + dy2 - y16);

        // In the 800 by 400 example, the text box is (200, 12, 600, 300) before the offset: y14 =
        // 12.5 is truncated by the int cast.
        textRect.set((int) (x1), (int) y14, (int) (x5), (int) y11);
        textRect.offset(rect.left, rect.top);

        pathBuilder.moveTo(0f, h);
        pathBuilder.quadTo(cx1, cy1, x3, y3);
        pathBuilder.lineTo(x1, y8);
        pathBuilder.quadTo(x2, y10, x5, y8);
        pathBuilder.lineTo(x4, y3);
        pathBuilder.quadTo(cx2, cy1, w, h);
        pathBuilder.lineTo(x6, y12);
        pathBuilder.lineTo(w, dy2);
        pathBuilder.quadTo(cx4, cy3, x5, y13);
        pathBuilder.lineTo(x5, y14);
        pathBuilder.quadTo(x2, y15, x1, y14);
        pathBuilder.lineTo(x1, y13);
        pathBuilder.quadTo(cx3, cy3, 0f, dy2);
        pathBuilder.lineTo(dx2, y12);
        pathBuilder.close();

        Path p = pathBuilder.build();
        p.offset(rect.left, rect.top);
        paths[0] = p;
        stroked[0] = false;
        fillModes[0] = 0;

        // The second path covers only the folded pieces between x1 and x4 that are tucked under
        // the band. Its curved bottom edge uses y18 as the control height.
        pathBuilder.moveTo(x3, y17);
        pathBuilder.lineTo(x3, y3);
        pathBuilder.lineTo(x1, y8);
        pathBuilder.quadTo(x2, y10, x5, y8);
        pathBuilder.lineTo(x4, y3);
        pathBuilder.lineTo(x4, y17);
        pathBuilder.quadTo(x2, y18, x3, y17);
        pathBuilder.close();

        Path p1 = pathBuilder.build();
        p1.offset(rect.left, rect.top);
        paths[1] = p1;
        stroked[1] = false;
        fillModes[1] = 4;

        // The third path traces the same outer loop as the first, in reverse, so that it can be
        // stroked. The open segments added after it draw the vertical fold lines at x1, x5, x3 and
        // x4.
        pathBuilder.moveTo(0f, h);
        pathBuilder.lineTo(dx2, y12);
        pathBuilder.lineTo(0f, dy2);
        pathBuilder.quadTo(cx3, cy3, x1, y13);
        pathBuilder.lineTo(x1, y14);
        pathBuilder.quadTo(x2, y15, x5, y14);
        pathBuilder.lineTo(x5, y13);
        pathBuilder.quadTo(cx4, cy3, w, dy2);
        pathBuilder.lineTo(x6, y12);
        pathBuilder.lineTo(w, h);
        pathBuilder.quadTo(cx2, cy1, x4, y3);
        pathBuilder.lineTo(x5, y8);
        pathBuilder.quadTo(x2, y10, x1, y8);
        pathBuilder.lineTo(x3, y3);
        pathBuilder.quadTo(cx1, cy1, 0f, h);
        pathBuilder.close();

        pathBuilder.moveTo(x1, y8);
        pathBuilder.lineTo(x1, y13);
        pathBuilder.moveTo(x5, y13);
        pathBuilder.lineTo(x5, y8);

        pathBuilder.moveTo(x3, y17);
        pathBuilder.lineTo(x3, y3);
        pathBuilder.moveTo(x4, y3);
        pathBuilder.lineTo(x4, y17);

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

    /**
     * The defaults match the values used in the example trace in buildPaths. Any index past 2
     * throws.
     */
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

    /**
     * This equals the three path slots that buildPaths fills.
     */
    @Override
    public final int getPathCount() {
        return 3;
    }
}
