/*
 * Builds one closed polygon shaped as a bent double arrow: a head pointing left at the bottom-left
 * and a head pointing up at the top-right, joined by an L-shaped shaft. Three adjust values, as
 * fractions of 100000 of the smaller side, set shaft width, head half-width and head length. The
 * polygon goes to paths[0], and textRect covers the horizontal shaft.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class FoldedCornerShape2 extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        int height = this.rect.height();
        int width = this.rect.width();
        int min = Math.min(width, height);
        float shaftAdjust = adjustValues[0];
        float headAdjust = adjustValues[1];
        float headLengthAdjust = adjustValues[2];
        // headAdjust is bounded first because it caps the shaft at 2*headAdjust and the head
        // length at 100000 - 2*headAdjust.
        headAdjust = clampValue(0.0F, headAdjust, 50000.0F);
        shaftAdjust = clampValue(0.0F, shaftAdjust, 2.0F * headAdjust);
        headLengthAdjust = clampValue(0.0F, headLengthAdjust, 100000.0F - headAdjust * 2.0F);
        // For a 100x100 box at defaults: head length 25, head half-width 25, shaft half-width
        // 12.5, corner lines at 75, shaft spanning 62.5 to 87.5, and textRect (12, 62, 75, 87).
        float pRounderFrom = min * headLengthAdjust / 100000.0f;
        float pCornerExponentFrom = min * headAdjust / 50000.0f;
        float pHeadLeftX = width - pCornerExponentFrom;
        float pCornerExponentTo = min * headAdjust / 100000.0f;
        float pRounderTo = width - pCornerExponentTo;
        float pCornerTop = height - pCornerExponentTo;
        float pFromCenter = min * shaftAdjust / 200000.0f;
        float rounderTopFrom = pRounderTo + pFromCenter;
        float rounderTopTo = pRounderTo - pFromCenter;
        float rounderLeftFrom = pCornerTop + pFromCenter;
        float rounderLeftTo = pCornerTop - pFromCenter;
        // With headAdjust 0, the shaft half-width is 0 too, so this is 0/0 = NaN, which the int
        // cast turns into 0.
        float pArrowCenterFrom = pFromCenter * pRounderFrom / pCornerExponentTo;
        
        this.textRect.set((int) pArrowCenterFrom, (int) rounderLeftTo, (int) pRounderTo, (int) rounderLeftFrom);
        this.textRect.offset(this.rect.left, this.rect.top);

        // The vertices run from the left tip round the left head, along the top of the horizontal
        // shaft, up the vertical shaft to the top head, then down its right side and along the
        // bottom.
        this.pathBuilder.moveTo(0.0F, pCornerTop);
        this.pathBuilder.lineTo(pRounderFrom, height - pCornerExponentFrom);
        this.pathBuilder.lineTo(pRounderFrom, rounderLeftTo);
        this.pathBuilder.lineTo(rounderTopTo, rounderLeftTo);
        this.pathBuilder.lineTo(rounderTopTo, pRounderFrom);
        this.pathBuilder.lineTo(pHeadLeftX, pRounderFrom);
        this.pathBuilder.lineTo(pRounderTo, 0.0F);
        this.pathBuilder.lineTo(width, pRounderFrom);
        this.pathBuilder.lineTo(rounderTopFrom, pRounderFrom);
        this.pathBuilder.lineTo(rounderTopFrom, rounderLeftFrom);
        this.pathBuilder.lineTo(pRounderFrom, rounderLeftFrom);
        this.pathBuilder.lineTo(pRounderFrom, height);
        this.pathBuilder.close();
        Path aCircularArrowPath = this.pathBuilder.build();
        aCircularArrowPath.offset(this.rect.left, this.rect.top);
        this.paths[0] = aCircularArrowPath;
        this.stroked[0] = true;
        this.fillModes[0] = 0;
    }
    
    @Override
    public final int getAdjustCount() {
        return 3;
    }

    @Override
    protected final int getDefaultAdjust(int index) {
        switch (index) {
        case 0:
            return 25000;
            
        case 1:
            return 25000;
            
        case 2:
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
    public final int getPathCount() {
        return 1;
    }
}
