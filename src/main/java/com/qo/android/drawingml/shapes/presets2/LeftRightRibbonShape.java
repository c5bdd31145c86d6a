/*
 * Builds a ribbon whose left and right arrow-tipped ends sit at different heights, joined by a
 * curl at the centre, as three paths sharing one set of derived points. paths[0] is the filled,
 * unstroked body, and paths[1] is the curl region with fill mode 4. paths[2] is a stroked outline
 * with fill mode -1 that retraces the body and adds the curl's vertical edges. The adjust values
 * set band thickness relative to the height, head length, and fold depth, as fractions of 100000.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class LeftRightRibbonShape extends RatioGeometry {
    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    protected final void buildPaths() {
        int mHeight = this.rect.height();
        int mWidth = this.rect.width();
        int mMin = Math.min(mWidth, mHeight);
        int mHalfHeight = mHeight / 2;
        int mHalfWidth = mWidth / 2;
        // Integer division: 320 gives 10, and any width under 32 gives 0.
        int mCurlWidth = mWidth / 32;
        float mAdjustOne = adjustValues[0];
        float mAdjustTwo = adjustValues[1];
        float mAdjustThree = adjustValues[2];
        float mClampedAdjustThree = clampValue(0.0F, mAdjustThree, 33333.0F);
        float mClampedAdjustOne = clampValue(0.0F, mAdjustOne, 100000.0F - mClampedAdjustThree);
        float mCurlLeftX = mHalfWidth - mCurlWidth;
        // The bound is mCurlLeftX expressed in 100000ths of min, so after scaling the head length
        // is at most mCurlLeftX and the heads stop short of the curl.
        float mArrowWidth = clampValue(0.0F, mAdjustTwo, 100000.0F * mCurlLeftX / mMin) * mMin / 100000.0F;
        float mRightArrowX = mWidth - mArrowWidth;
        float mHalfThickness = mClampedAdjustOne * mHeight / 200000.0F;
        // The negative divisor makes mFoldOffset negative, so the top edge rises and the bottom
        // edge drops by that amount.
        float mFoldOffset = mHeight * mClampedAdjustThree / -200000.0F;
        // For a 320x100 box at defaults: half thickness 25, fold about -8.33, left band y
        // 16.67–66.67, right band 33.33–83.33, tips at 41.67 and 58.33, curl y radius about 4.17.
        float mRibbonTopY = mHalfHeight + mFoldOffset - mHalfThickness;
        float mRibbonBottomY = mHalfHeight + mHalfThickness - mFoldOffset;
        float mLeftTipY = mHalfThickness + mRibbonTopY;
        float mRightTipY = mHeight - mLeftTipY;
        float mLeftArrowBottomY = 2.0F * mLeftTipY;
        float mRightArrowTopY = mHeight - mLeftArrowBottomY;
        float mLeftBandBottomY = 0.0F + mLeftArrowBottomY - mRibbonTopY;
        float mRightBandTopY = mHeight - mLeftBandBottomY;
        float mCurlRadiusY = mMin * mClampedAdjustThree / 400000.0F;
        float mCurlRightX = mHalfWidth + mCurlWidth;
        float mCurlTopY = mRibbonTopY + mCurlRadiusY;
        float mCurlBottomY = 0.0F + mRightBandTopY - mCurlRadiusY;
        
        this.textRect.set((int) mArrowWidth, (int) mRibbonTopY, (int) mRightArrowX, (int) mRibbonBottomY);
        this.textRect.offset(this.rect.left, this.rect.top);
        
        // Ribbon body
        this.pathBuilder.moveTo(0.0F, mLeftTipY);
        this.pathBuilder.lineTo(mArrowWidth, 0.0F);
        this.pathBuilder.lineTo(mArrowWidth, mRibbonTopY);
        this.pathBuilder.lineTo(mHalfWidth, mRibbonTopY);
        // The two arcs with radii mCurlWidth and mCurlRadiusY draw the curl, the second with a
        // negative sweep.
        this.pathBuilder.arcTo(mCurlWidth, mCurlRadiusY, 1.62E07F, 1.08E07F);
        this.pathBuilder.arcTo(mCurlWidth, mCurlRadiusY, 1.62E07F, -1.08E07F);
        this.pathBuilder.lineTo(mRightArrowX, mRightBandTopY);
        this.pathBuilder.lineTo(mRightArrowX, mRightArrowTopY);
        this.pathBuilder.lineTo(mWidth, mRightTipY);
        this.pathBuilder.lineTo(mRightArrowX, mHeight);
        this.pathBuilder.lineTo(mRightArrowX, mRibbonBottomY);
        this.pathBuilder.lineTo(mHalfWidth, mRibbonBottomY);
        this.pathBuilder.arcTo(mCurlWidth, mCurlRadiusY, 5.4E06F, 5.4E06F);
        this.pathBuilder.lineTo(mCurlLeftX, mLeftBandBottomY);
        this.pathBuilder.lineTo(mArrowWidth, mLeftBandBottomY);
        this.pathBuilder.lineTo(mArrowWidth, mLeftArrowBottomY);
        this.pathBuilder.close();
        Path path2 = this.pathBuilder.build();
        path2.offset(this.rect.left, this.rect.top);
        this.paths[0] = path2;
        // The body is not stroked; paths[2] draws its edges, so a change to one contour needs the
        // same change in the other.
        this.stroked[0] = false;
        this.fillModes[0] = 0;
      
        // Shaded curl
        this.pathBuilder.moveTo(mCurlRightX, mCurlTopY);
        this.pathBuilder.arcTo(mCurlWidth, mCurlRadiusY, 0.0F, 5.4E06F);
        this.pathBuilder.arcTo(mCurlWidth, mCurlRadiusY, 1.62E07F, -1.08E07F);
        this.pathBuilder.lineTo(mCurlRightX, mRightBandTopY);
        this.pathBuilder.close();
        Path path3 = this.pathBuilder.build();
        path3.offset(this.rect.left, this.rect.top);
        this.paths[1] = path3;
        this.stroked[1] = false;
        this.fillModes[1] = 4;
      
        // Outline
        this.pathBuilder.moveTo(0.0F, mLeftTipY);
        this.pathBuilder.lineTo(mArrowWidth, 0.0F);
        this.pathBuilder.lineTo(mArrowWidth, mRibbonTopY);
        this.pathBuilder.lineTo(mHalfWidth, mRibbonTopY);
        this.pathBuilder.arcTo(mCurlWidth, mCurlRadiusY, 1.62E07F, 1.08E07F);
        this.pathBuilder.arcTo(mCurlWidth, mCurlRadiusY, 1.62E07F, -1.08E07F);
        this.pathBuilder.lineTo(mRightArrowX, mRightBandTopY);
        this.pathBuilder.lineTo(mRightArrowX, mRightArrowTopY);
        this.pathBuilder.lineTo(mWidth, mRightTipY);
        this.pathBuilder.lineTo(mRightArrowX, mHeight);
        this.pathBuilder.lineTo(mRightArrowX, mRibbonBottomY);
        this.pathBuilder.lineTo(mHalfWidth, mRibbonBottomY);
        this.pathBuilder.arcTo(mCurlWidth, mCurlRadiusY, 5.4E06F, 5.4E06F);
        this.pathBuilder.lineTo(mCurlLeftX, mLeftBandBottomY);
        this.pathBuilder.lineTo(mArrowWidth, mLeftBandBottomY);
        this.pathBuilder.lineTo(mArrowWidth, mLeftArrowBottomY);
        this.pathBuilder.close();
        // These are separate subpaths after close(), so the outline also shows the curl's right
        // and left vertical edges.
        this.pathBuilder.moveTo(mCurlRightX, mCurlTopY);
        this.pathBuilder.lineTo(mCurlRightX, mRightBandTopY);
        this.pathBuilder.moveTo(mCurlLeftX, mCurlBottomY);
        this.pathBuilder.lineTo(mCurlLeftX, mLeftBandBottomY);
        Path path4 = this.pathBuilder.build();
        path4.offset(this.rect.left, this.rect.top);
        this.paths[2] = path4;
        this.stroked[2] = true;
        this.fillModes[2] = -1;
    }

    @Override
    public final int getAdjustCount() {
        return 3;
    }

    @Override
    protected final int getDefaultAdjust(int index) {
        switch (index) {
        case 0:
            return 50000;
            
        case 1:
            return 50000;
            
        case 2:
            return 16667;
            
        default:
            throw new IndexOutOfBoundsException(Integer.toString(index));
        }
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    /**
     * Three, matching paths[0] to paths[2] set in buildPaths.
     */
    @Override
    public final int getPathCount() {
        return 3;
    }
}
