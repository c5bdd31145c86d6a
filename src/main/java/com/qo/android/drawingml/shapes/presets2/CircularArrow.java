/*
 * Builds the outline of an arrow bent along an ellipse inside the shape's rect. A band between an
 * inner and an outer ellipse runs from the start angle to a triangular head near the end angle.
 * buildPaths turns five adjust values into radii, angles and head corners, then finds where the
 * head's edge meets each ellipse. It traces one closed path through PathBuilder and fills
 * textRect. Angles use a full turn of 21600000 units, as the wrap-around steps show, and sizes are
 * in 100000ths of the shorter side; path and text box are both shifted by the rect's top-left
 * corner.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class CircularArrow extends RatioGeometry {
    /**
     * One builder is kept per shape and used by every buildPaths call.
     */
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public final int getAdjustCount() {
        return 5;
    }

    @Override
    protected final int getDefaultAdjust(int index) {

        // As read in buildPaths, index 0 feeds the band thickness, 1 the tip offset, 2 the end
        // angle, 3 the start angle and 4 the head size; any index outside 0..4 throws.
        switch (index) {
        case 0:
            return 12500;
        case 1:
            return -1142319;
        case 2:
            return 1142319;
        case 3:
            return 10800000;
        case 4:
            return 12500;
        default:
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    public final int getPathCount() {
        // Only paths[0] is filled by buildPaths.
        return 1;
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    protected final void buildPaths() {
        int height = this.rect.height();
        int width = this.rect.width();
        int minDim = Math.min(width, height);
        final int halfHeight = height / 2;
        final int halfWidth = width / 2;

        float adj1 = adjustValues[0];
        float adj2 = adjustValues[1];
        float adj3 = adjustValues[2];
        float adj4 = adjustValues[3];

        // The head size is bounded first because it caps the thickness: adjust 4 gets limits 0 and
        // 25000, then adjust 0 gets limits 0 and twice that.
        final float headAdj = clampValue(0.0F, adjustValues[4], 25000.0F);
        final float thicknessAdj = clampValue(0.0F, adj1, 2.0F * headAdj);
        final float endAngle = clampValue(1.0F, adj3, 2.16E07F);
        final float startAngle = clampValue(0.0F, adj4, 2.16E07F);
        // With the defaults in a 100 by 100 rect, headSize and thickness are 12.5, the outer radii
        // 50 + 6.25 - 12.5 = 43.75, the inner radii 31.25 and the middle ones 37.5. The middle
        // radius plus headSize then reaches exactly the half-side of 50, so the head fits the
        // rect.
        final float thickness = thicknessAdj * minDim / 100000.0F;
        final float headSize = minDim * headAdj / 100000.0F;
        final float halfThickness = thickness / 2.0F;
        final float outerRx = halfWidth + halfThickness - headSize;
        final float outerRy = halfHeight + halfThickness - headSize;
        final float innerRx = 0.0F + outerRx - thickness;
        final float innerRy = 0.0F + outerRy - thickness;
        final float midRx = innerRx + halfThickness;
        final float midRy = innerRy + halfThickness;

        // centre of the arrow head on the middle ellipse at the end angle
        final float headXFactor = cos(midRx, endAngle);
        final float headYFactor = sin(midRy, endAngle);
        final float headDx = xOnRatio(midRx, headXFactor, headYFactor);
        final float headDy = yOnRatio(midRy, headXFactor, headYFactor);
        final float headX = halfWidth + headDx;
        final float headY = halfHeight + headDy;

        // largest angle the arrow head may span
        final float innerR = Math.min(innerRx, innerRy);
        final float headDxSq = headDx * headDx;
        final float headDySq = headDy * headDy;
        final float innerRSq = innerR * innerR;
        final float headDxDiff = 0.0F + headDxSq - innerRSq;
        // The atanAngle result is brought into (0, 21600000] and measured from endAngle. A
        // non-positive difference gains a full turn, and one above a half turn (10800000) loses
        // one, so maxAngle ends in (-10800000, 10800000].
        final float tangentAngle = atanAngle(1.0F, ((float) Math.sqrt(1.0F
                - (0.0F + headDySq - innerRSq) * headDxDiff / headDxSq / headDySq) + 1.0F)
                / (headDxDiff / headDx / headDy));
        float angleDiff = (!(tangentAngle > 0.0F) ? 2.16E07F + tangentAngle : tangentAngle)
                + 0.0F - endAngle;
        final float wrappedDiff = 2.16E07F + angleDiff;
        if (!(angleDiff > 0.0F)) {
            angleDiff = wrappedDiff;
        }
        float maxAngle = 0.0F + angleDiff - 2.16E07F;
        if (!(0.0F + angleDiff - 1.08E07F > 0.0F)) {
            maxAngle = angleDiff;
        }
        // Only magnitudes count. The offset -|adj2| is given -|maxAngle| and 0 as limits, so the
        // tip sits behind endAngle by at most |maxAngle|. Example: endAngle 5400000, adj2 2000000
        // and |maxAngle| 1500000 give tipAngle 5400000 - 1500000 = 3900000.
        final float tipAngle = clampValue(-(!(maxAngle >= 0.0F) ? -maxAngle : maxAngle),
                -(!(adj2 >= 0.0F) ? -adj2 : adj2), 0.0F) + endAngle;

        // arrow tip
        final float tipXFactor = cos(midRx, tipAngle);
        final float tipYFactor = sin(midRy, tipAngle);
        final float tipDx = xOnRatio(midRx, tipXFactor, tipYFactor);
        final float tipDy = yOnRatio(midRy, tipXFactor, tipYFactor);
        final float tipX = halfWidth + tipDx;
        final float tipY = halfHeight + tipDy;

        // start of the outer edge
        final float outerStartXFactor = cos(outerRx, startAngle);
        final float outerStartYFactor = sin(outerRy, startAngle);
        final float outerStartDx = xOnRatio(outerRx, outerStartXFactor, outerStartYFactor);
        final float outerStartDy = yOnRatio(outerRy, outerStartXFactor, outerStartYFactor);
        final float outerStartX = halfWidth + outerStartDx;
        final float outerStartY = halfHeight + outerStartDy;

        // start of the inner edge
        final float innerStartXFactor = cos(innerRx, startAngle);
        final float innerStartYFactor = sin(innerRy, startAngle);
        final float innerStartDx = xOnRatio(innerRx, innerStartXFactor, innerStartYFactor);
        final float innerStartDy = yOnRatio(innerRy, innerStartXFactor, innerStartYFactor);
        final float innerStartX = halfWidth + innerStartDx;
        final float innerStartY = halfHeight + innerStartDy;

        // corners of the arrow head
        final float cornerDx = sin(headSize, tipAngle);
        final float cornerDy = cos(headSize, tipAngle);
        float outerCornerX = headX + cornerDx;
        float outerCornerY = headY + cornerDy;
        final float cornerDx2 = sin(headSize, tipAngle);
        final float cornerDy2 = cos(headSize, tipAngle);
        final float innerCornerX = 0.0F + headX - cornerDx2;
        final float innerCornerY = 0.0F + headY - cornerDy2;
        // Corners become offsets from the rect centre, the frame the ellipse crossing tests below
        // work in.
        final float innerCornerDx = 0.0F + innerCornerX - halfWidth;
        final float innerCornerDy = 0.0F + innerCornerY - halfHeight;
        final float outerCornerDx = 0.0F + outerCornerX - halfWidth;
        final float outerCornerDy = 0.0F + outerCornerY - halfHeight;

        // crossing of the head's edge with the outer ellipse, scaled to a circle
        final float outerR = Math.min(outerRx, outerRy);
        final float outerX1 = innerCornerDx * outerR / outerRx;
        final float outerY1 = innerCornerDy * outerR / outerRy;
        final float outerX2 = outerCornerDx * outerR / outerRx;
        final float outerY2 = outerCornerDy * outerR / outerRy;
        final float outerDx = 0.0F + outerX2 - outerX1;
        final float outerDy = 0.0F + outerY2 - outerY1;
        final float outerDist = distance3(outerDx, outerDy, 0.0F);
        // outerDet is the cross product of the two scaled corners. The discriminant R² * |d|² -
        // det² is floored at 0, so a line through the corners that misses the circle still yields
        // one point, the foot of the perpendicular from the centre.
        final float outerDet = outerX1 * outerY2 + 0.0F - outerY1 * outerX2;
        final float outerDistSq = outerDist * outerDist;
        final float outerRoot = (int) Math.sqrt(Math.max(outerR * outerR * outerDistSq + 0.0F
                - outerDet * outerDet, 0.0F));
        float sign;
        // sign is the sign of outerDy, with zero counted as positive, as the x term of the
        // line-circle formula needs.
        if (-outerDy > 0.0F) {
            sign = -1.0F;
        } else {
            sign = 1.0F;
        }
        final float outerSignedDx = sign * outerDx * outerRoot;
        final float outerDetDy = outerDet * outerDy;
        final float outerCandX1 = (outerDetDy + outerSignedDx) / outerDistSq;
        final float outerCandX2 = (outerDetDy + 0.0F - outerSignedDx) / outerDistSq;
        final float outerAbsDy = (!(outerDy >= 0.0F) ? -outerDy : outerDy) * outerRoot;
        final float outerNegDetDx = -(outerDet * outerDx);
        final float outerCandY1 = (outerNegDetDx + outerAbsDy) / outerDistSq;
        final float outerCandY2 = (outerNegDetDx + 0.0F - outerAbsDy) / outerDistSq;
        final float outerDx2 = outerX2 + 0.0F - outerCandX2;
        final float outerDy2 = outerY2 + 0.0F - outerCandY2;
        // Of the two candidates, the one nearer the outer corner (outerX2, outerY2) is kept; a tie
        // keeps the second.
        final float outerDist1 = distance3(0.0F + outerX2 - outerCandX1,
                0.0F + outerY2 - outerCandY1, 0.0F);
        final float outerDistDiff = distance3(outerDx2, outerDy2, 0.0F) + 0.0F - outerDist1;
        final float outerCrossDx = (!(outerDistDiff > 0.0F) ? outerCandX2 : outerCandX1)
                * outerRx / outerR;
        final float outerCrossDy = (!(outerDistDiff > 0.0F) ? outerCandY2 : outerCandY1)
                * outerRy / outerR;
        final float outerCrossX = halfWidth + outerCrossDx;
        final float outerCrossY = halfHeight + outerCrossDy;

        // crossing of the head's edge with the inner ellipse, scaled to a circle
        final float innerX1 = innerCornerDx * innerR / innerRx;
        final float innerY1 = innerCornerDy * innerR / innerRy;
        final float innerX2 = outerCornerDx * innerR / innerRx;
        final float innerY2 = outerCornerDy * innerR / innerRy;
        final float innerDx = 0.0F + innerX2 - innerX1;
        final float innerDy = 0.0F + innerY2 - innerY1;
        final float innerDist = distance3(innerDx, innerDy, 0.0F);
        final float innerDet = innerY2 * innerX1 + 0.0F - innerX2 * innerY1;
        final float innerDistSq = innerDist * innerDist;
        final float innerRoot = (int) Math.sqrt(Math.max(innerRSq * innerDistSq + 0.0F
                - innerDet * innerDet, 0.0F));
        // The outer test's sign still fits here. innerDy and outerDy are the same corner
        // difference scaled by positive factors when the radii are positive, so their signs match.
        final float innerSignedDx = sign * innerDx * innerRoot;
        final float innerDetDy = innerDet * innerDy;
        final float innerCandX1 = (innerDetDy + innerSignedDx) / innerDistSq;
        final float innerCandX2 = (innerDetDy + 0.0F - innerSignedDx) / innerDistSq;
        final float innerAbsDy = (!(innerDy >= 0.0F) ? -innerDy : innerDy) * innerRoot;
        final float innerNegDetDx = -(innerDet * innerDx);
        final float innerCandY1 = (innerNegDetDx + innerAbsDy) / innerDistSq;
        final float innerCandY2 = (innerNegDetDx + 0.0F - innerAbsDy) / innerDistSq;
        final float innerDx2 = 0.0F + innerX1 - innerCandX2;
        final float innerDy2 = innerY1 + 0.0F - innerCandY2;
        // Here the candidate nearer the inner corner (innerX1, innerY1) is kept, ties again going
        // to the second.
        final float innerDist1 = distance3(0.0F + innerX1 - innerCandX1,
                0.0F + innerY1 - innerCandY1, 0.0F);
        final float innerDistDiff = distance3(innerDx2, innerDy2, 0.0F) + 0.0F - innerDist1;
        final float innerCrossDx = (!(innerDistDiff > 0.0F) ? innerCandX2 : innerCandX1)
                * innerRx / innerR;
        final float innerCrossDy = (!(innerDistDiff > 0.0F) ? innerCandY2 : innerCandY1)
                * innerRy / innerR;
        float innerCrossX = halfWidth + innerCrossDx;
        final float innerCrossY = halfHeight + innerCrossDy;

        // inner arc, drawn back towards the start angle
        float innerCrossAngle = atanAngle(innerCrossDx, innerCrossDy);
        final float wrappedInnerAngle = 2.16E07F + innerCrossAngle;
        if (!(innerCrossAngle > 0.0F)) {
            innerCrossAngle = wrappedInnerAngle;
        }
        float innerSweep = 0.0F + startAngle - innerCrossAngle;
        final float wrappedInnerSweep = 2.16E07F + innerSweep;
        if (!(innerSweep > 0.0F)) {
            innerSweep = wrappedInnerSweep;
        }
        final float innerArcStart = innerCrossAngle + innerSweep;
        final float innerArcSweep = 0.0F - innerSweep;

        // when the crossings lie farther apart than the arrow head, the head's
        // corners move onto the crossings
        final float gap = distance3(0.0F + outerCrossX - innerCrossX,
                0.0F + outerCrossY - innerCrossY, 0.0F) / 2.0F + 0.0F - headSize;
        // Half the distance between the crossings is set against headSize. When gap is not
        // positive, the outer corner stays in place and the inner line ends at the inner corner.
        if (gap > 0.0F) {
            outerCornerX = outerCrossX;
        }
        if (gap > 0.0F) {
            outerCornerY = outerCrossY;
        }
        if (!(gap > 0.0F)) {
            innerCrossX = innerCornerX;
        }
        final float innerLineY = gap > 0.0F ? innerCrossY : innerCornerY;

        // outer arc
        final float outerCrossAngle = atanAngle(outerCrossDx, outerCrossDy);
        // The sweep from startAngle to the crossing is brought into (-21600000, 0], so
        // outerArcStart is the crossing angle modulo a full turn and the non-negative
        // outerArcSweep runs forward to startAngle. Example: crossing 2500000 and startAngle
        // 10800000 give arcTo start 2500000 and sweep 8300000.
        final float outerSweep = (!(outerCrossAngle > 0.0F) ? 2.16E07F + outerCrossAngle
                : outerCrossAngle) + 0.0F - startAngle;
        float outerWrappedSweep = 0.0F + outerSweep - 2.16E07F;
        if (!(outerSweep > 0.0F)) {
            outerWrappedSweep = outerSweep;
        }
        final float outerArcStart = startAngle + outerWrappedSweep;
        final float outerArcSweep = 0.0F - outerWrappedSweep;

        final float midStartXFactor = cos(midRx, startAngle);
        final float midStartYFactor = sin(midRy, startAngle);
        xOnRatio(midRx, midStartXFactor, midStartYFactor);
        yOnRatio(midRy, midStartXFactor, midStartYFactor);

        // The text box is centred, its half-extents coming from sin(outerRx, ...) and cos(outerRy,
        // ...) at 2700000, one eighth of the full turn.
        final float textDx = sin(outerRx, 2.7E06F);
        final float textDy = cos(outerRy, 2.7E06F);
        textRect.set((int) (halfWidth - textDx), (int) (halfHeight - textDy),
                (int) (textDx + halfWidth), (int) (textDy + halfHeight));
        textRect.offset(this.rect.left, this.rect.top);
        // Outline order: outer start, in to the inner start, the inner arc to the inner crossing,
        // the head's inner end, the tip, the outer corner and crossing, then the outer arc;
        // close() joins the first point.
        pathBuilder.moveTo(outerStartX, outerStartY);
        pathBuilder.lineTo(innerStartX, innerStartY);
        pathBuilder.arcTo(innerRx, innerRy, innerArcStart, innerArcSweep);
        pathBuilder.lineTo(innerCrossX, innerLineY);
        pathBuilder.lineTo(tipX, tipY);
        pathBuilder.lineTo(outerCornerX, outerCornerY);
        pathBuilder.lineTo(outerCrossX, outerCrossY);
        pathBuilder.arcTo(outerRx, outerRy, outerArcStart, outerArcSweep);
        pathBuilder.close();
        final Path p = pathBuilder.build();

        // The path is built at the origin, so it is shifted like textRect above.
        p.offset(rect.left, rect.top);
        paths[0] = p;
        stroked[0] = true;
        fillModes[0] = 0;
    }
}
