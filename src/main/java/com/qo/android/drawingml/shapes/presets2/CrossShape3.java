/*
 * Builds one closed polygon with three arrow heads: one pointing up at the top centre, and one
 * each pointing left and right along a horizontal bar at the bottom of the box. Three adjust
 * values, as fractions of 100000 of the smaller side, set shaft width, head half-width and head
 * length. The result goes to paths[0], and textRect covers the horizontal shaft.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class CrossShape3 extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        int height = this.rect.height();
        int width = this.rect.width();
        int min = Math.min(width, height);
        int centerX = width / 2;
        
        float key0 = adjustValues[0];
        float key1 = adjustValues[1];
        float key2 = adjustValues[2];
        key1 = clampValue(0.0F, key1, 50000.0F);
        float doubleKey1 = 2.0F * key1;
        // key1 is bounded first because it caps key0 at 2*key1 and key2 at (100000 - 2*key1)/2, so
        // the shaft is never wider than a head.
        key0 = clampValue(0.0F, key0, doubleKey1);
        float headLength = clampValue(0.0F, key2, (100000.0F - doubleKey1) / 2.0F) * min / 100000.0F;
        
        // For a 200x100 box at defaults: min 100, headLength 25, headHalfWidth 25, shaftHalfWidth
        // 12.5, headTopY 50, sideCenterY 75, shaft from y 62.5 to 87.5, textInsetX 12.5.
        float headHalfWidth = min * key1 / 100000.0F;
        float headLeftX = centerX - headHalfWidth;
        float headRightX = centerX + headHalfWidth;
        float shaftHalfWidth = key0 * min / 200000.0F;
        float shaftLeftX = centerX - shaftHalfWidth;
        float shaftRightX = centerX + shaftHalfWidth;
        float rightHeadX = width - headLength;
        float headTopY = height - min * key1 / 50000.0F;
        float sideCenterY = height - headHalfWidth;
        float shaftTopY = 0.0F + sideCenterY - shaftHalfWidth;
        float shaftBottomY = sideCenterY + shaftHalfWidth;
        // With key1 at 0, both shaftHalfWidth and the divisor are 0; the resulting NaN becomes 0
        // in the int casts below.
        float textInsetX = shaftHalfWidth * headLength / headHalfWidth;
        
        this.textRect.set((int) textInsetX,
                          (int) shaftTopY,
                          (int) (width - textInsetX),
                          (int) shaftBottomY);
        this.textRect.offset(this.rect.left, this.rect.top);

        // The outline starts at the left tip, goes round the left head, up the left of the
        // vertical shaft, round the top head, down to the right head and its tip, then back along
        // the underside of the bar.
        this.pathBuilder.moveTo(0.0F, sideCenterY);
        this.pathBuilder.lineTo(headLength, headTopY);
        this.pathBuilder.lineTo(headLength, shaftTopY);
        this.pathBuilder.lineTo(shaftLeftX, shaftTopY);
        this.pathBuilder.lineTo(shaftLeftX, headLength);
        this.pathBuilder.lineTo(headLeftX, headLength);
        this.pathBuilder.lineTo(centerX, 0.0F);
        this.pathBuilder.lineTo(headRightX, headLength);
        this.pathBuilder.lineTo(shaftRightX, headLength);
        this.pathBuilder.lineTo(shaftRightX, shaftTopY);
        this.pathBuilder.lineTo(rightHeadX, shaftTopY);
        this.pathBuilder.lineTo(rightHeadX, headTopY);
        this.pathBuilder.lineTo(width, sideCenterY);
        this.pathBuilder.lineTo(rightHeadX, height);
        this.pathBuilder.lineTo(rightHeadX, shaftBottomY);
        this.pathBuilder.lineTo(headLength, shaftBottomY);
        this.pathBuilder.lineTo(headLength, height);
        this.pathBuilder.close();
        
        Path path0 = this.pathBuilder.build();
        path0.offset(this.rect.left, this.rect.top);
        this.paths[0] = path0;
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
