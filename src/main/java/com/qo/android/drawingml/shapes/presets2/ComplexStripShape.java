/*
 * Builds one closed polygon: two horizontal bars of equal thickness separated by a gap, with a
 * slanted slash cut through both. The three adjust values give bar thickness, slash angle and gap.
 * buildPaths clamps them, derives the bar edges and the slash edge at each bar edge, then walks
 * the polygon through those points; the text box covers both bars and the gap.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class ComplexStripShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final int getDefaultAdjust(int index) {
        switch (index) {
        case 0:
            return 23520;
        case 1:
            return 6600000;
        case 2:
            return 11760;
        default:
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    public final int getAdjustCount() {
        return 3;
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    protected final void buildPaths() {
        int h = rect.height(), w = rect.width();
        Math.min(w, h);
        int hc = h / 2, wc = w / 2;

        float barAdjust = adjustValues[0];
        float angleAdjust = adjustValues[1];
        float gapAdjust = adjustValues[2];

        float barThickness = clampValue(0f, barAdjust, 50000f);
        // Angles are in 60000ths of a degree, so the slash angle is held between 70° and 110° and
        // slant below runs from -20° to 20°; the default 6600000 gives slant 20°.
        float angle = clampValue(4200000f, angleAdjust, 6600000f);
        // The gap is bounded by 100000 minus both bars, so with the default bar 23520 it can reach
        // 52960.
        float gap = clampValue(0f, gapAdjust, 100000f - 2f * barThickness);

        float thick = barThickness * h / 100000f;
        float halfGap = h * gap / 200000f;
        // Integer arithmetic. Example w = 200, h = 100 with defaults: halfWidth 73, thick 23.52,
        // halfGap 5.88, bars from y 20.6 to 44.12 and from 55.88 to 79.4.
        float halfWidth = 73490 * w / 200000;

        float left = wc - halfWidth;
        float right = halfWidth + wc;
        float yGapTop = hc - halfGap;
        float yGapBottom = hc + halfGap;
        float yTop = 0f + yGapTop - thick;
        float yBottom = yGapBottom + thick;

        // the slash crossing both bars
        float slant = 0f + angle - 5400000f;
        float dx = tanScaled(hc, slant);
        float slantLength = distance3(dx, hc, 0f);
        // slashWidth is thick stretched by slantLength/hc, so a steeper slant widens the slash
        // horizontally; slashX is its left edge at y = 0, and each slashLeft* value shifts it by
        // -dx*y/hc for the named y.
        float slashWidth = slantLength * thick / hc;
        float slashX = wc + dx - slashWidth / 2f;
        float slashLeftTop = 0f + slashX - dx * yTop / hc;
        float slashLeftGapTop = 0f + slashX - dx * yGapTop / hc;
        float slashLeftGapBottom = 0f + slashX - dx * yGapBottom / hc;
        float slashLeftBottom = 0f + slashX - dx * yBottom / hc;
        float slashRightX = slashX + slashWidth;
        float slashRightTop = slashLeftTop + slashWidth;
        float slashRightGapTop = slashLeftGapTop + slashWidth;
        float slashRightGapBottom = slashLeftGapBottom + slashWidth;
        float slashRightBottom = slashLeftBottom + slashWidth;

        float cutDx = hc * thick / slantLength;
        float xCut1 = slashX + cutDx;
        float xCut2 = 0f + slashRightX - cutDx;
        // cutDy takes the sign of dx, so in either branch one cut point lies |cutDy| above the top
        // edge and the other on it. For slant > 0, xCut1 is the slash's right edge; otherwise
        // xCut2 is its left edge.
        if (slant > 0f) {
            xCut1 = slashRightX;
        }
        if (!(slant > 0f)) {
            xCut2 = slashX;
        }
        float cutDy = thick * dx / slantLength;
        float negCutDy = 0f - cutDy;
        float yCut1;
        if (slant > 0f) {
            yCut1 = -cutDy;
        } else {
            yCut1 = 0f;
        }
        float yCut2;
        if (slant > 0f) {
            yCut2 = 0f;
        } else {
            yCut2 = -negCutDy;
        }
        // The bottom cut points are the top ones reflected through the box centre.
        float xCut3 = w - xCut1;
        float xCut4 = w - xCut2;
        float yCut3 = h - yCut1;
        float yCut4 = h - yCut2;

        textRect.set((int) left, (int) yTop, (int) right, (int) yBottom);
        textRect.offset(this.rect.left, this.rect.top);

        pathBuilder.moveTo(left, yTop);
        pathBuilder.lineTo(slashLeftBottom, yTop);
        pathBuilder.lineTo(xCut3, yCut2);
        pathBuilder.lineTo(xCut4, yCut1);
        pathBuilder.lineTo(slashRightBottom, yTop);
        pathBuilder.lineTo(right, yTop);
        pathBuilder.lineTo(right, yGapTop);
        pathBuilder.lineTo(slashRightGapBottom, yGapTop);
        pathBuilder.lineTo(slashRightGapTop, yGapBottom);
        pathBuilder.lineTo(right, yGapBottom);
        pathBuilder.lineTo(right, yBottom);
        pathBuilder.lineTo(slashRightTop, yBottom);
        pathBuilder.lineTo(xCut1, yCut4);
        pathBuilder.lineTo(xCut2, yCut3);
        pathBuilder.lineTo(slashLeftTop, yBottom);
        pathBuilder.lineTo(left, yBottom);
        pathBuilder.lineTo(left, yGapBottom);
        pathBuilder.lineTo(slashLeftGapTop, yGapBottom);
        pathBuilder.lineTo(slashLeftGapBottom, yGapTop);
        pathBuilder.lineTo(left, yGapTop);
        pathBuilder.close();

        Path path = pathBuilder.build();
        path.offset(this.rect.left, this.rect.top);
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
    }

    @Override
    public final int getPathCount() {
        return 1;
    }
}
