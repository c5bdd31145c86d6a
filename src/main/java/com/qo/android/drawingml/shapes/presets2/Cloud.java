/*
 * Builds one closed path shaped like a curved arrow inside the shape's box. Five adjust values set
 * the band thickness, the head width and three angles. The band runs along an outer and an inner
 * ellipse around the box centre. A middle ellipse carries the head. The code finds where the
 * head's base line crosses the outer and inner ellipses, then joins an outer arc, the head points
 * and an inner arc into one outline. It also sets a text box inside the outer ellipse. Everything
 * is computed from a 0,0 origin and then shifted by the box's left and top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class Cloud extends RatioGeometry
{
    /**
     * One builder is reused for the single path made on each buildPaths call.
     */
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths()
    {
        int height = rect.height();
        int width = rect.width();
        int smallerDimen = Math.min(width, height);
        // These are integer halves before the float conversion, so a height of 101 gives a centre
        // of 50.
        float centerY2 = 0.0F + height / 2;
        float centerX2 = 0.0F + width / 2;
        // Slot 0 gives the band thickness and slot 4 the head's half-width. Slot 2 gives the
        // head's base angle, slot 1 a sweep added to it, and slot 3 the outer arc's start angle.
        // Angles are in 60000ths of a degree, so 21600000 is a full turn.
        float cornerRadius = adjustValues[0];
        float paramA = adjustValues[1];
        float seg1size = adjustValues[2];
        float seg3slope = adjustValues[3];
        float bubbleGap = adjustValues[4];
        // Slot 4 is bounded by 0 and 25000, and slot 0 by 0 and twice slot 4. As a result bubbleR
        // can be at most 2r. Slots 2 and 3 are bounded by a full turn.
        float gap = clampValue(0.0F, bubbleGap, 25000.0F);
        float bubbleSpread = clampValue(0.0F, cornerRadius, 0.0F + 2.0F * gap);
        float bubbleSplit = clampValue(1.0F, seg1size, 21600000 * 1.0F);
        float bubbleRot = clampValue(0.0F, seg3slope, 21600000 * 1.0F);
        // Both lengths are scaled by the smaller side. In a 200 by 300 box with slots 0 and 4 at
        // 12500, bubbleR and r are both 25.
        float bubbleR = smallerDimen * bubbleSpread / 100000.0F;
        float r = smallerDimen * gap / 100000.0F;
        float dist1 = bubbleR / 2.0F;
        // radii of the outer, inner and middle ellipses
        float startX = centerX2 + dist1 - r;
        float startY = centerY2 + dist1 - r;
        // The inner radii sit bubbleR inside the outer ones, and the middle radii sit halfway
        // between. Continuing the 200 by 300 example, the outer x radius is 100 + 12.5 - 25 =
        // 87.5, the inner is 62.5 and the middle is 75.
        float diagDist = 0.0F + startX - bubbleR;
        float diagDist2 = 0.0F + startY - bubbleR;
        float leftEdgeCenterX = 0.0F + diagDist + bubbleR / 2.0F;
        float leftEdgeCenterY = 0.0F + diagDist2 + bubbleR / 2.0F;
        // This is the middle ellipse's point at angle bubbleSplit, relative to the centre. The
        // head's centre in box coordinates is formed two lines below.
        float bubbleABaseX = xOnRatio(leftEdgeCenterX, cosScaled(leftEdgeCenterY, bubbleSplit), sinScaled(leftEdgeCenterX, bubbleSplit));
        float bubbleABaseY = yOnRatio(leftEdgeCenterY, cosScaled(leftEdgeCenterY, bubbleSplit), sinScaled(leftEdgeCenterX, bubbleSplit));
        float leftInnerBubbleX = 0.0F + bubbleABaseX + centerX2;
        float leftInnerBubbleY = 0.0F + bubbleABaseY + centerY2;
        float minRadius = Math.min(diagDist, diagDist2);
        float baseXSq = bubbleABaseX * bubbleABaseX;
        float baseYSq = bubbleABaseY * bubbleABaseY;
        float minRadiusSq = minRadius * minRadius;
        float baseXSqOff = 0.0F + baseXSq - minRadiusSq;
        // The square root keeps its fraction before 1 is added; as an int, a root below 1 was 0.
        float newAngle = atanAngle(1.0F, ((float) Math.sqrt(1.0F - (0.0F + baseYSq - minRadiusSq) * baseXSqOff / baseXSq / baseYSq) + 1.0F) / (baseXSqOff / bubbleABaseX / bubbleABaseY));
        // Angles at or below zero are raised by a full turn, so the difference taken next starts
        // from a positive angle.
        if (!(newAngle > 0.0F))
        {
            newAngle += 21600000;
        }
        float newAngle2 = 0.0F + (0.0F + newAngle) - bubbleSplit;
        if (!(newAngle2 > 0.0F))
        {
            newAngle2 += 21600000;
        }
        float baseAngleUsed = newAngle2;
        // This folds the difference into a size no larger than half a turn. For example, 20000000
        // becomes 20000000 - 21600000 = -1600000, then 1600000. The result is the upper bound for
        // slot 1.
        if (0.0F + newAngle2 - 1.08E7F > 0.0F)
        {
            baseAngleUsed = 0.0F + newAngle2 - 2.16E7F;
        }
        if (baseAngleUsed < 0.0F)
        {
            baseAngleUsed = -baseAngleUsed;
        }
        float adjValue = clampValue(0.0F, paramA, baseAngleUsed);
        // With the default values, 1142319 + 20457681 gives an endAngle of exactly 21600000.
        float endAngle = adjValue + bubbleSplit;
        float newX1Base = xOnRatio(leftEdgeCenterX, cosScaled(leftEdgeCenterY, endAngle), sinScaled(leftEdgeCenterX, endAngle));
        float newY1Base = yOnRatio(leftEdgeCenterY, cosScaled(leftEdgeCenterY, endAngle), sinScaled(leftEdgeCenterX, endAngle));
        float bigDipCenterX = 0.0F + newX1Base + centerX2;
        float bigDipCenterY = 0.0F + newY1Base + centerY2;
        float arcStartX = centerX2 + xOnRatio(startX, cosScaled(startY, bubbleRot), sinScaled(startX, bubbleRot));
        float arcStartY = centerY2 + yOnRatio(startY, cosScaled(startY, bubbleRot), sinScaled(startX, bubbleRot));
        // These two head points lie r to either side of the head centre, along the direction
        // endAngle. The four lines after them make the points relative to the box centre.
        float x1 = leftInnerBubbleX + cosScaled(r, endAngle);
        float y1 = leftInnerBubbleY + sinScaled(r, endAngle);
        float x2 = 0.0F + leftInnerBubbleX - cosScaled(r, endAngle);
        float y2 = 0.0F + leftInnerBubbleY - sinScaled(r, endAngle);
        float x1_2 = 0.0F + x1 - centerX2;
        float y1_2 = 0.0F + y1 - centerY2;
        float x2_2 = 0.0F + x2 - centerX2;
        float y2_2 = 0.0F + y2 - centerY2;
        // intersection of the arrowhead line with the outer ellipse
        float d2 = Math.min(startX, startY);
        // Scaling x by d2/startX and y by d2/startY turns the outer ellipse into a circle of
        // radius d2. That allows the standard line and circle intersection. The x01 and y01 lines
        // scale the chosen crossing back.
        float x1tilt = d2 * x1_2 / startX;
        float y1tilt = d2 * y1_2 / startY;
        float x2tilt = d2 * x2_2 / startX;
        float y2tilt = d2 * y2_2 / startY;
        float dx = 0.0F + x1tilt - x2tilt;
        float dy = 0.0F + y1tilt - y2tilt;
        float dr = distance3(dx, dy, 0.0F);
        float det = 0.0F + x2tilt * y1tilt - y2tilt * x1tilt;
        float drSq = dr * dr;
        // A negative discriminant means the line misses the circle. Raising it to zero makes the
        // square root give the touching point instead of NaN.
        float disc = d2 * d2 * drSq - det * det;
        if (disc < 0.0F)
        {
            disc = 0.0F;
        }
        float disc2 = (int) Math.sqrt(disc);
        // This is the sign of dy, with zero counted as positive: dy = -3 gives -1 and dy = 0 gives
        // 1.
        int sgndy = -dy > 0.0F ? -1 : 1;
        float px1 = (det * dy + sgndy * dx * disc2) / (dr * dr);
        float px2 = (det * dy + 0.0F - sgndy * dx * disc2) / (dr * dr);
        float absdy = dy >= 0.0F ? dy : -dy;
        float py1 = (-(det * dx) + absdy * disc2) / (dr * dr);
        float py2 = (-(det * dx) + 0.0F - absdy * disc2) / (dr * dr);
        float dist2 = x1tilt + 0.0F - px2;
        float dist2b = y1tilt + 0.0F - py2;
        float dist1a = distance3(x1tilt + 0.0F - px1, y1tilt + 0.0F - py1, 0.0F);
        float dist1b = distance3(dist2, dist2b, 0.0F);
        // The crossing nearer the first head point wins. dist is how much farther the second
        // crossing lies, so a positive value picks px1, py1.
        float dist = 0.0F + dist1b - dist1a;
        float pxFinal = px2;
        if (dist > 0.0F)
        {
            pxFinal = px1;
        }
        float x01 = pxFinal * startX / d2;
        float pyFinal = py2;
        if (dist > 0.0F)
        {
            pyFinal = py1;
        }
        float y01 = pyFinal * startY / d2;
        float topDipTargetX = 0.0F + x01 + centerX2;
        float topDipTargetY = 0.0F + y01 + centerY2;
        // intersection of the arrowhead line with the inner ellipse
        float x2b = minRadius * x2_2 / diagDist;
        float y2b = minRadius * y2_2 / diagDist2;
        float x1b = minRadius * x1_2 / diagDist;
        float y1b = minRadius * y1_2 / diagDist2;
        // This repeats the circle mapping with radius minRadius for the inner ellipse. Here the
        // dist3 test keeps the crossing nearer the second head point x2b, y2b.
        float dx2 = 0.0F + x1b - x2b;
        float dy2 = 0.0F + y1b - y2b;
        float dr2 = distance3(dx2, dy2, 0.0F);
        float det2 = 0.0F + x2b * y1b - y2b * x1b;
        float disc2b = minRadiusSq * (dr2 * dr2) - det2 * det2;
        if (disc2b < 0.0F)
        {
            disc2b = 0.0F;
        }
        float disc2bSqrt = (int) Math.sqrt(disc2b);
        float px2a = (det2 * dy2 + sgndy * dx2 * disc2bSqrt) / (dr2 * dr2);
        float px2b = (det2 * dy2 + 0.0F - sgndy * dx2 * disc2bSqrt) / (dr2 * dr2);
        float dy2Abs = dy2;
        if (dy2 < 0.0F)
        {
            dy2Abs = -dy2Abs;
        }
        float py2a = (-(det2 * dx2) + dy2Abs * disc2bSqrt) / (dr2 * dr2);
        float py2b = (-(det2 * dx2) + 0.0F - dy2Abs * disc2bSqrt) / (dr2 * dr2);
        float x2effB = x2b + 0.0F - px2b;
        float y2effB = y2b + 0.0F - py2b;
        float dist3a = distance3(0.0F + x2b - px2a, 0.0F + y2b - py2a, 0.0F);
        float dist3b = distance3(x2effB, y2effB, 0.0F);
        float dist3 = 0.0F + dist3b - dist3a;
        float crossFirstX = px2b;
        if (dist3 > 0.0F)
        {
            crossFirstX = px2a;
        }
        float bOx = crossFirstX * diagDist / minRadius;
        float crossFirstY = py2b;
        if (dist3 > 0.0F)
        {
            crossFirstY = py2a;
        }
        float bOy = crossFirstY * diagDist2 / minRadius;
        float bigDipAnchorX = 0.0F + bOx + centerX2;
        float bigDipAnchorY = 0.0F + bOy + centerY2;
        // This is the inner crossing's angle, raised into the range (0, 21600000]. The inner arc's
        // sweep back to bubbleRot has a full turn subtracted when positive, so that arc always
        // runs in the negative direction.
        float leftAxisAngle = atanAngle(bOx, bOy);
        if (!(leftAxisAngle > 0.0F))
        {
            leftAxisAngle += 2.16E7F;
        }
        float topDipToCurveArc = 0.0F + bubbleRot - leftAxisAngle;
        if (topDipToCurveArc > 0.0F)
        {
            topDipToCurveArc = 0.0F + topDipToCurveArc - 2.16E7F;
        }
        // This is half the distance between the outer and inner crossings, minus r. When it is
        // positive, the head's outer corners are the crossings themselves. Otherwise the plain
        // offsets x1, y1 and x2, y2 are used.
        float distDip2 = distance3(0.0F + topDipTargetX - bigDipAnchorX, 0.0F + topDipTargetY - bigDipAnchorY, 0.0F) / 2.0F + 0.0F - r;
        float leftDipTargetX = distDip2 > 0.0F ? topDipTargetX : x1;
        float leftDipTargetY = distDip2 > 0.0F ? topDipTargetY : y1;
        float rightDipTargetX = distDip2 > 0.0F ? bigDipAnchorX : x2;
        float rightDipTargetY = distDip2 > 0.0F ? bigDipAnchorY : y2;
        float topAxisAngle = atanAngle(x01, y01);
        if (!(topAxisAngle > 0.0F))
        {
            topAxisAngle += 2.16E7F;
        }
        // This is the outer arc's sweep from bubbleRot to the outer crossing, kept positive. For
        // example, a crossing at 5000000 with bubbleRot 10800000 gives -5800000, then 15800000.
        float topDipToCurveAngle = 0.0F + (0.0F + topAxisAngle) - bubbleRot;
        if (!(topDipToCurveAngle > 0.0F))
        {
            topDipToCurveAngle += 2.16E7F;
        }
        float rightInnerBubbleEnd = sinScaled(leftEdgeCenterX, bubbleRot);
        float rightInnerBubbleStart = cosScaled(leftEdgeCenterY, bubbleRot);
        xOnRatio(leftEdgeCenterX, rightInnerBubbleStart, rightInnerBubbleEnd);
        yOnRatio(leftEdgeCenterY, rightInnerBubbleStart, rightInnerBubbleEnd);

        // The text box corners are the outer ellipse's points at 2700000, one eighth of a turn,
        // mirrored about the centre. The int casts truncate the corners before the offset.
        float textRectWidth = cosScaled(startX, 2.7E6F);
        float textRectHeight = sinScaled(startY, 2.7E6F);
        textRect.set((int) (centerX2 - textRectWidth), (int) (centerY2 - textRectHeight), (int) (textRectWidth + centerX2), (int) (textRectHeight + centerY2));
        textRect.offset(rect.left, rect.top);
        // The outline runs as follows: the outer arc from the slot 3 angle, then the four head
        // points, then the inner arc back, then the close. Each arc continues from the point the
        // previous step reached.
        pathBuilder.moveTo(arcStartX, arcStartY);
        pathBuilder.arcTo(startX, startY, bubbleRot, topDipToCurveAngle);
        pathBuilder.lineTo(leftDipTargetX, leftDipTargetY);
        pathBuilder.lineTo(bigDipCenterX, bigDipCenterY);
        pathBuilder.lineTo(rightDipTargetX, rightDipTargetY);
        pathBuilder.lineTo(bigDipAnchorX, bigDipAnchorY);
        pathBuilder.arcTo(diagDist, diagDist2, leftAxisAngle, topDipToCurveArc);
        pathBuilder.close();

        Path outer = pathBuilder.build();
        outer.offset(rect.left, rect.top);
        paths[0] = outer;
        stroked[0] = true;
        fillModes[0] = 0;
    }

    @Override
    public final int getAdjustCount()
    {
        // buildPaths reads these five values as adjustValues[0] to [4].
        return 5;
    }

    @Override
    protected final int getDefaultAdjust(int index)
    {
        // Slots 0 and 4 share 12500, so slot 0 lies inside its bound of 25000. Any index outside 0
        // to 4 throws.
        int result;
        switch (index) {
            case 0:
                result = 12500;
                break;
            case 1:
                result = 1142319;
                break;
            case 2:
                result = 20457681;
                break;
            case 3:
                result = 10800000;
                break;
            case 4:
                result = 12500;
                break;
            default:
                throw new IndexOutOfBoundsException(Integer.toString(index));
        }
        return result;
    }

    @Override
    protected final boolean hasHandles()
    {
        return false;
    }

    @Override
    public final int getPathCount()
    {
        return 1;
    }
}
