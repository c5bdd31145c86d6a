/*
 * Builds one closed outline for a curved arrow: a band between an outer and an inner ellipse that
 * ends in an arrow head, sized by five adjust values. Lengths are adjust values taken as fractions
 * of 100000 of the box's smaller side. Angles use a period of 2.16E07, which is added wherever an
 * angle or sweep comes out non-positive. buildPaths derives the ellipses and key points on the
 * middle ellipse, intersects the head's side line with the outer and inner ellipses, works out the
 * two arc angles, then traces the whole outline into paths[0] and sets textRect, all relative to
 * the box and shifted by rect.left and rect.top at the end.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class CircularArrowShape extends RatioGeometry {
    /**
     * Builder that each buildPaths call feeds with one moveTo/lineTo/arcTo sequence before build()
     * yields paths[0].
     */
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        int height = this.rect.height();
        int width = this.rect.width();
        int min = Math.min(width, height);
        // Integer halves, so the ellipse centre truncates for odd sizes, e.g. width 201 gives 100.
        int halfHeight = height / 2;
        int halfWidth = width / 2;
        // Slots as the code uses them: 0 band thickness, 1 arrow sweep, 2 start angle, 3 end
        // angle, 4 head size; getAdjustCount must stay at 5 to cover them.
        float adjust0 = adjustValues[0];
        float adjust1 = adjustValues[1];
        float adjust2 = adjustValues[2];
        float adjust3 = adjustValues[3];

        // Clamp the adjust values
        float headSize = clampValue(0.0F, adjustValues[4], 25000.0F);
        // Thickness is bounded by twice the head size, e.g. at most 25000 when headSize is 12500;
        // startAngle has a lower bound of 1 rather than 0.
        float thickness = clampValue(0.0F, adjust0, 2.0F * headSize);
        float startAngle = clampValue(1.0F, adjust2, 2.16E07F);
        float endAngle = clampValue(0.0F, adjust3, 2.16E07F);

        // For a 200x100 box at the defaults: min 100, thicknessSize 12.5, headHalf 12.5,
        // halfThickness 6.25, outer radii 93.75 and 43.75, inner 81.25 and 31.25, middle 87.5 and
        // 37.5.
        float thicknessSize = thickness * min / 100000.0F;
        float headHalf = min * headSize / 100000.0F;
        float halfThickness = thicknessSize / 2.0F;
        float outerRadiusX = halfWidth + halfThickness - headHalf;
        float outerRadiusY = halfHeight + halfThickness - headHalf;
        float innerRadiusX = 0.0F + outerRadiusX - thicknessSize;
        float innerRadiusY = 0.0F + outerRadiusY - thicknessSize;
        // The middle radius works out to the half side minus headHalf, leaving exactly headHalf of
        // room beyond the middle ellipse for the head.
        float middleRadiusX = innerRadiusX + halfThickness;
        float middleRadiusY = innerRadiusY + halfThickness;

        // Point on the middle ellipse at the start angle
        float startSin = sinScaled(middleRadiusX, startAngle);
        float startCos = cosScaled(middleRadiusY, startAngle);
        float startDx = xOnRatio(middleRadiusX, startCos, startSin);
        float startDy = yOnRatio(middleRadiusY, startCos, startSin);
        float headBaseX = halfWidth + startDx;
        float headBaseY = halfHeight + startDy;

        float innerRadius = Math.min(innerRadiusX, innerRadiusY);
        float startDxSquared = startDx * startDx;
        float startDySquared = startDy * startDy;
        float innerRadiusSquared = innerRadius * innerRadius;
        float xTerm = 0.0F + startDxSquared - innerRadiusSquared;
        // Derives an angle from the start point's squared offsets and the inner radius squared;
        // the next lines subtract startAngle, lift the difference into (0, 2.16E07], then fold it
        // into (-1.08E07, 1.08E07] by subtracting 2.16E07 when it exceeds half the period.
        float tipAngle = atanAngle(1.0F, ((float) Math.sqrt(1.0F - (0.0F + startDySquared - innerRadiusSquared) * xTerm / startDxSquared / startDySquared) + 1.0F) / (xTerm / startDx / startDy));
        float tipSweep = (!(tipAngle > 0.0F) ? 2.16E07F + tipAngle : tipAngle) + 0.0F - startAngle;
        float tipSweepWrapped = 2.16E07F + tipSweep;
        if (!(tipSweep > 0.0F)) {
            tipSweep = tipSweepWrapped;
        }
        float tipSweepSigned = 0.0F + tipSweep - 2.16E07F;
        if (!(0.0F + tipSweep - 1.08E07F > 0.0F)) {
            tipSweepSigned = tipSweep;
        }
        // The magnitude of that signed sweep is the upper bound for adjust1; arrowAngle then sets
        // both the tip position and the direction of the head.
        float arrowSweep = clampValue(0.0F, adjust1, !(tipSweepSigned >= 0.0F) ? -tipSweepSigned : tipSweepSigned);
        float arrowAngle = startAngle + arrowSweep;

        // Arrow tip on the middle ellipse
        float arrowSin = sinScaled(middleRadiusX, arrowAngle);
        float arrowCos = cosScaled(middleRadiusY, arrowAngle);
        float arrowDx = xOnRatio(middleRadiusX, arrowCos, arrowSin);
        float arrowDy = yOnRatio(middleRadiusY, arrowCos, arrowSin);
        float arrowTipX = halfWidth + arrowDx;
        float arrowTipY = halfHeight + arrowDy;

        // Corners of the arrow head
        float headCos = cosScaled(headHalf, arrowAngle);
        float headSin = sinScaled(headHalf, arrowAngle);
        // Head corners sit headHalf either side of headBase, the start point, along arrowAngle's
        // direction; the Dx/Dy values restate them relative to the ellipse centre.
        float headOuterX = headBaseX + headCos;
        float headOuterY = headBaseY + headSin;
        float headCos2 = cosScaled(headHalf, arrowAngle);
        float headSin2 = sinScaled(headHalf, arrowAngle);
        float headInnerX = 0.0F + headBaseX - headCos2;
        float headInnerY = 0.0F + headBaseY - headSin2;
        float headInnerDx = 0.0F + headInnerX - halfWidth;
        float headInnerDy = 0.0F + headInnerY - halfHeight;
        float headOuterDx = 0.0F + headOuterX - halfWidth;
        float headOuterDy = 0.0F + headOuterY - halfHeight;

        // Intersect the arrow head edge with the outer ellipse
        float outerRadius = Math.min(outerRadiusX, outerRadiusY);
        // Scaling x by outerRadius/outerRadiusX and y by outerRadius/outerRadiusY turns the
        // ellipse into a circle of radius outerRadius, so the line–circle intersection formula
        // applies; outerHitDx/outerHitDy scale back.
        float outerInnerX = headInnerDx * outerRadius / outerRadiusX;
        float outerInnerY = headInnerDy * outerRadius / outerRadiusY;
        float outerOuterX = headOuterDx * outerRadius / outerRadiusX;
        float outerOuterY = headOuterDy * outerRadius / outerRadiusY;
        float outerDeltaX = 0.0F + outerOuterX - outerInnerX;
        float outerDeltaY = 0.0F + outerOuterY - outerInnerY;
        float outerDeltaLength = distance3(outerDeltaX, outerDeltaY, 0.0F);
        // outerCross is the determinant x1*y2 - x2*y1 of the two head corners; the discriminant
        // r²·d² − D² is clamped at 0, so a line that misses gives the foot of the perpendicular
        // from the centre, and the int cast truncates the root.
        float outerCross = outerInnerX * outerOuterY + 0.0F - outerInnerY * outerOuterX;
        float outerDeltaLengthSquared = outerDeltaLength * outerDeltaLength;
        float outerDiscriminant = (int) Math.sqrt(Math.max(outerRadius * outerRadius * outerDeltaLengthSquared + 0.0F - outerCross * outerCross, 0.0F));
        float sign;
        // sign is -1 only for negative outerDeltaY, so zero counts as positive; the inner
        // intersection reuses it because innerDeltaY is the same y difference times a positive
        // factor whenever the radii are positive.
        if (-outerDeltaY > 0.0F) {
            sign = -1.0F;
        } else {
            sign = 1.0F;
        }
        float outerSignedX = sign * outerDeltaX * outerDiscriminant;
        float outerCrossX = outerCross * outerDeltaY;
        float outerHitX1 = (outerCrossX + outerSignedX) / outerDeltaLengthSquared;
        float outerHitX2 = (outerCrossX + 0.0F - outerSignedX) / outerDeltaLengthSquared;
        float outerAbsY = (!(outerDeltaY >= 0.0F) ? -outerDeltaY : outerDeltaY) * outerDiscriminant;
        float outerCrossY = -(outerCross * outerDeltaX);
        float outerHitY1 = (outerCrossY + outerAbsY) / outerDeltaLengthSquared;
        float outerHitY2 = (outerCrossY + 0.0F - outerAbsY) / outerDeltaLengthSquared;
        float outerOffsetX2 = outerOuterX + 0.0F - outerHitX2;
        float outerOffsetY2 = outerOuterY + 0.0F - outerHitY2;
        // Of the two roots, the one nearer the head's outer corner wins: a positive
        // outerDistanceDiff means root 1 is closer. The inner pass measures from the inner corner
        // instead.
        float outerDistance1 = distance3(0.0F + outerOuterX - outerHitX1, 0.0F + outerOuterY - outerHitY1, 0.0F);
        float outerDistanceDiff = distance3(outerOffsetX2, outerOffsetY2, 0.0F) + 0.0F - outerDistance1;
        float outerHitDx = (!(outerDistanceDiff > 0.0F) ? outerHitX2 : outerHitX1) * outerRadiusX / outerRadius;
        float outerHitDy = (!(outerDistanceDiff > 0.0F) ? outerHitY2 : outerHitY1) * outerRadiusY / outerRadius;
        float outerHitX = halfWidth + outerHitDx;
        float outerHitY = halfHeight + outerHitDy;

        // Intersect the arrow head edge with the inner ellipse
        float innerInnerX = headInnerDx * innerRadius / innerRadiusX;
        float innerInnerY = headInnerDy * innerRadius / innerRadiusY;
        float innerOuterX = headOuterDx * innerRadius / innerRadiusX;
        float innerOuterY = headOuterDy * innerRadius / innerRadiusY;
        float innerDeltaX = 0.0F + innerOuterX - innerInnerX;
        float innerDeltaY = 0.0F + innerOuterY - innerInnerY;
        float innerDeltaLength = distance3(innerDeltaX, innerDeltaY, 0.0F);
        float innerCross = innerOuterY * innerInnerX + 0.0F - innerOuterX * innerInnerY;
        float innerDeltaLengthSquared = innerDeltaLength * innerDeltaLength;
        float innerDiscriminant = (int) Math.sqrt(Math.max(innerRadiusSquared * innerDeltaLengthSquared + 0.0F - innerCross * innerCross, 0.0F));
        float innerSignedX = sign * innerDeltaX * innerDiscriminant;
        float innerCrossX = innerCross * innerDeltaY;
        float innerHitX1 = (innerCrossX + innerSignedX) / innerDeltaLengthSquared;
        float innerHitX2 = (innerCrossX + 0.0F - innerSignedX) / innerDeltaLengthSquared;
        float innerAbsY = innerDiscriminant * (!(innerDeltaY >= 0.0F) ? -innerDeltaY : innerDeltaY);
        float innerCrossY = -(innerCross * innerDeltaX);
        float innerHitY1 = (innerCrossY + innerAbsY) / innerDeltaLengthSquared;
        float innerHitY2 = (innerCrossY + 0.0F - innerAbsY) / innerDeltaLengthSquared;
        float innerOffsetX2 = innerInnerX + 0.0F - innerHitX2;
        float innerOffsetY2 = innerInnerY + 0.0F - innerHitY2;
        float innerDistance1 = distance3(0.0F + innerInnerX - innerHitX1, 0.0F + innerInnerY - innerHitY1, 0.0F);
        float innerDistanceDiff = distance3(innerOffsetX2, innerOffsetY2, 0.0F) + 0.0F - innerDistance1;
        float innerHitDx = (!(innerDistanceDiff > 0.0F) ? innerHitX2 : innerHitX1) * innerRadiusX / innerRadius;
        float innerHitDy = (!(innerDistanceDiff > 0.0F) ? innerHitY2 : innerHitY1) * innerRadiusY / innerRadius;
        float innerHitX = halfWidth + innerHitDx;
        float innerHitY = halfHeight + innerHitDy;

        // Tail of the arrow at the end angle
        float endSin = sinScaled(middleRadiusX, endAngle);
        float endCos = cosScaled(middleRadiusY, endAngle);
        float endDx = xOnRatio(middleRadiusX, endCos, endSin);
        float endDy = yOnRatio(middleRadiusY, endCos, endSin);
        float endX = halfWidth + endDx;
        float endY = endDy + halfHeight;
        // The tail mirrors the head: tailAngle steps back from endAngle by the same arrowSweep,
        // and the tail corners sit headHalf either side of the end point.
        float tailAngle = 0.0F + endAngle - arrowSweep;
        float tailSin = sinScaled(middleRadiusX, tailAngle);
        float tailCos = cosScaled(middleRadiusY, tailAngle);
        float tailDx = xOnRatio(middleRadiusX, tailCos, tailSin);
        float tailDy = yOnRatio(middleRadiusY, tailCos, tailSin);
        float tailX = halfWidth + tailDx;
        float tailY = halfHeight + tailDy;
        float tailHeadCos = cosScaled(headHalf, tailAngle);
        float tailHeadSin = sinScaled(headHalf, tailAngle);
        float tailOuterX = endX + tailHeadCos;
        float tailOuterY = endY + tailHeadSin;
        float tailHeadCos2 = cosScaled(headHalf, tailAngle);
        float tailHeadSin2 = sinScaled(headHalf, tailAngle);
        float tailInnerX = endX + 0.0F - tailHeadCos2;
        float tailInnerY = endY + 0.0F - tailHeadSin2;

        // Use the ellipse intersections when the head is wider than the band
        float headOverflow = distance3(0.0F + outerHitX - innerHitX, 0.0F + outerHitY - innerHitY, 0.0F) / 2.0F + 0.0F - headHalf;
        // E.g. hits 30 apart with headHalf 12.5 give headOverflow 15 − 12.5 = 2.5 > 0, so the hits
        // replace the head corners and the arc end points replace the tail corners.
        float headOuterPointX = headOverflow > 0.0F ? outerHitX : headOuterX;
        float headOuterPointY = headOverflow > 0.0F ? outerHitY : headOuterY;
        float headInnerPointX = headOverflow > 0.0F ? innerHitX : headInnerX;
        float headInnerPointY = headOverflow > 0.0F ? innerHitY : headInnerY;

        // Outer arc angles
        float outerHitAngle = atanAngle(outerHitDx, outerHitDy);
        float outerHitAngleWrapped = 2.16E07F + outerHitAngle;
        if (!(outerHitAngle > 0.0F)) {
            outerHitAngle = outerHitAngleWrapped;
        }
        float outerSweepFromStart = 0.0F + outerHitAngle - startAngle;
        // The outer arc starts at endAngle minus the hit's angular offset from startAngle, wrapped
        // positive, and outerSweep is kept positive so the outer edge runs forward to the head.
        float outerStartAngle = 0.0F + endAngle - (!(outerSweepFromStart > 0.0F) ? 2.16E07F + outerSweepFromStart : outerSweepFromStart);
        float outerStartAngleWrapped = 2.16E07F + outerStartAngle;
        if (!(outerStartAngle > 0.0F)) {
            outerStartAngle = outerStartAngleWrapped;
        }
        float outerSweep = 0.0F + outerHitAngle - outerStartAngle;
        float outerSweepWrapped = 2.16E07F + outerSweep;
        if (!(outerSweep > 0.0F)) {
            outerSweep = outerSweepWrapped;
        }

        // Inner arc angles
        float innerHitAngle = atanAngle(innerHitDx, innerHitDy);
        float innerHitAngleWrapped = 2.16E07F + innerHitAngle;
        if (!(innerHitAngle > 0.0F)) {
            innerHitAngle = innerHitAngleWrapped;
        }
        float innerSweepFromStart = 0.0F + innerHitAngle - startAngle;
        // The inner side flips the sign: the offset is made non-positive, the end angle drops one
        // period when it exceeds 2.16E07, and innerSweepWrapped is kept non-positive so the inner
        // arc runs back toward the tail.
        float innerEndAngleRaw = 0.0F + endAngle - (!(innerSweepFromStart > 0.0F) ? innerSweepFromStart : 0.0F + innerSweepFromStart - 2.16E07F);
        float innerEndAngle = 0.0F + innerEndAngleRaw - 2.16E07F;
        if (!(innerEndAngle > 0.0F)) {
            innerEndAngle = innerEndAngleRaw;
        }
        float innerSweep = 0.0F + innerEndAngle - innerHitAngle;
        float innerSweepWrapped = !(innerSweep > 0.0F) ? innerSweep : 0.0F + innerSweep - 2.16E07F;

        float outerEndSin = sinScaled(outerRadiusX, outerStartAngle);
        float outerEndCos = cosScaled(outerRadiusY, outerStartAngle);
        float outerEndDx = xOnRatio(outerRadiusX, outerEndCos, outerEndSin);
        float outerEndDy = yOnRatio(outerRadiusY, outerEndCos, outerEndSin);
        float outerEndX = outerEndDx + halfWidth;
        float outerEndY = halfHeight + outerEndDy;
        float innerEndSin = sinScaled(innerRadiusX, innerEndAngle);
        float innerEndCos = cosScaled(innerRadiusY, innerEndAngle);
        float innerEndDx = xOnRatio(innerRadiusX, innerEndCos, innerEndSin);
        float innerEndDy = yOnRatio(innerRadiusY, innerEndCos, innerEndSin);
        float tailOuterPointX = headOverflow > 0.0F ? outerEndX : tailOuterX;
        float tailOuterPointY = headOverflow > 0.0F ? outerEndY : tailOuterY;
        float tailInnerPointX = !(headOverflow > 0.0F) ? tailInnerX : halfWidth + innerEndDx;
        float tailInnerPointY = !(headOverflow > 0.0F) ? tailInnerY : innerEndDy + halfHeight;

        // textRect is centred in the box, with half sizes taken on the outer ellipse at 2.7E06,
        // one eighth of the 2.16E07 period.
        float textHalfWidth = cosScaled(outerRadiusX, 2.7E06F);
        float textHalfHeight = sinScaled(outerRadiusY, 2.7E06F);
        this.textRect.set((int) (halfWidth - textHalfWidth), (int) (halfHeight - textHalfHeight), (int) (textHalfWidth + halfWidth), (int) (textHalfHeight + halfHeight));
        this.textRect.offset(this.rect.left, this.rect.top);
        // The order is tail point, outer tail corner, outer arc, head corner, tip, other head
        // corner, inner hit, inner arc backward, inner tail corner, then close.
        this.pathBuilder.moveTo(tailX, tailY);
        this.pathBuilder.lineTo(tailOuterPointX, tailOuterPointY);
        this.pathBuilder.lineTo(outerEndX, outerEndY);
        this.pathBuilder.arcTo(outerRadiusX, outerRadiusY, outerStartAngle, outerSweep);
        this.pathBuilder.lineTo(headOuterPointX, headOuterPointY);
        this.pathBuilder.lineTo(arrowTipX, arrowTipY);
        this.pathBuilder.lineTo(headInnerPointX, headInnerPointY);
        this.pathBuilder.lineTo(innerHitX, innerHitY);
        this.pathBuilder.arcTo(innerRadiusX, innerRadiusY, innerHitAngle, innerSweepWrapped);
        this.pathBuilder.lineTo(tailInnerPointX, tailInnerPointY);
        this.pathBuilder.close();

        Path cicularArrowPath = this.pathBuilder.build();
        cicularArrowPath.offset(this.rect.left, this.rect.top);
        this.paths[0] = cicularArrowPath;
        this.stroked[0] = true;
        this.fillModes[0] = 0;
    }

    /**
     * Five, matching indices 0–4 read in buildPaths and the cases of getDefaultAdjust.
     */
    @Override
    public final int getAdjustCount() {
        return 5;
    }

    /**
     * An index outside 0–4 throws IndexOutOfBoundsException with the index as its message.
     */
    @Override
    protected final int getDefaultAdjust(int index) {
        switch (index) {
        case 0:
            return 12500;
            
        case 1:
            return 1142319;
            
        case 2:
            return 20457681;
            
        case 3:
            return 11942319;
            
        case 4:
            return 12500;
            
        default:
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    /**
     * One, matching the single paths[0] slot filled in buildPaths.
     */
    @Override
    public final int getPathCount() {
        return 1;
    }
}
