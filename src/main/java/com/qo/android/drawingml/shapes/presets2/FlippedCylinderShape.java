/*
 * Draws the banner of CylinderShape turned upside down. The centre band runs from the top edge to
 * bandTop, the side panels run from tailTop to the bottom edge with V notches, and the curls and
 * folds sit along the bottom. The three paths keep the same roles: paths[0] is the unstroked fill
 * of the outline, and paths[1] holds the two fold regions with fill mode 4. paths[2] is a stroked
 * outline plus four open fold lines with fill mode -1. textRect covers the band above its bottom
 * strip, and every path is offset to rect's position.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class FlippedCylinderShape extends RatioGeometry {

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public final int getPathCount() {
        return 3;
    }

    @Override
    public final int getAdjustCount() {
        return 2;
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    protected final int getDefaultAdjust(int i) {
        if (i == 0)
            return 16667;
        if (i == 1)
            return 50000;
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    @Override
    protected final void buildPaths() {
        int height = rect.height();
        int width = rect.width();
        Math.min(width, height);
        int centerX = width / 2;
        // Integer divisions as in the upright banner; widths under 32 give curlWidth 0.
        int tailIndent = width / 8;
        int curlWidth = width / 32;

        float adj1 = adjustValues[0];
        float adj2 = adjustValues[1];
        float bandAdjust = clampValue(0.0F, adj1, 33333.0F);
        float widthAdjust = clampValue(25000.0F, adj2, 75000.0F);
        float tailPointX = width - tailIndent;
        float halfWidth = widthAdjust * width / 200000.0F;
        float bandLeft = centerX - halfWidth;
        float bandRight = centerX + halfWidth;
        float leftCurlX = curlWidth + bandLeft;
        float rightCurlX = 0.0F + bandRight - curlWidth;
        float leftFoldX = tailIndent + bandLeft;
        float rightFoldX = 0.0F + bandRight - tailIndent;
        float leftFoldCurlX = 0.0F + leftFoldX - curlWidth;
        float rightFoldCurlX = curlWidth + rightFoldX;
        // The y values are reflected: foldMiddleY sits half a strip above the bottom, bandTop a
        // full strip above it, and tailTop a full strip below the top.
        float foldMiddleY = height - height * bandAdjust / 200000.0F;
        float bandHeight = height * bandAdjust / 100000.0F;
        float bandTop = height - bandHeight;
        float tailTop = bandHeight + 0.0F;
        // Example: 320 by 120 at defaults gives bandHeight about 20, bandTop about 100, tailTop
        // about 20, tailMiddle about 70, foldMiddleY about 110, curlHeight about 5, bottomCurlY
        // about 115 and foldLineEnd about 105.
        float tailMiddle = (height + tailTop) / 2.0F;
        float curlHeight = bandAdjust * height / 400000.0F;
        float bottomCurlY = height - curlHeight;
        float foldLineEnd = 0.0F + foldMiddleY - curlHeight;
        // Text fills the band from the top edge down to bandTop; with the example sizes this is
        // (80, 0, 240, 100).
        textRect.set((int) bandLeft, 0, (int) bandRight, (int) bandTop);
        textRect.offset(rect.left, rect.top);

        // outline fill
        pathBuilder.moveTo(0.0F, height);
        pathBuilder.lineTo(leftFoldCurlX, height);
        // The arc starts and sweeps here are those of CylinderShape reflected top to bottom, so
        // each curl mirrors its counterpart.
        pathBuilder.arcTo(curlWidth, curlHeight, 5.4E06F, -1.08E07F);
        pathBuilder.lineTo(leftCurlX, foldMiddleY);
        pathBuilder.arcTo(curlWidth, curlHeight, 5.4E06F, 1.08E07F);
        pathBuilder.lineTo(rightCurlX, bandTop);
        pathBuilder.arcTo(curlWidth, curlHeight, 1.62E07F, 1.08E07F);
        pathBuilder.lineTo(rightFoldCurlX, foldMiddleY);
        pathBuilder.arcTo(curlWidth, curlHeight, 1.62E07F, -1.08E07F);
        pathBuilder.lineTo(width, height);
        // Right notch: the outline reaches in to tailPointX halfway between tailTop and the bottom
        // edge.
        pathBuilder.lineTo(tailPointX, tailMiddle);
        pathBuilder.lineTo(width, tailTop);
        pathBuilder.lineTo(bandRight, tailTop);
        pathBuilder.lineTo(bandRight, curlHeight);
        // The band's top edge runs between the two upper curls at curlHeight.
        pathBuilder.arcTo(curlWidth, curlHeight, 0.0F, -5.4E06F);
        pathBuilder.lineTo(leftCurlX, 0.0F);
        pathBuilder.arcTo(curlWidth, curlHeight, 1.62E07F, -5.4E06F);
        pathBuilder.lineTo(bandLeft, tailTop);
        pathBuilder.lineTo(0.0F, tailTop);
        pathBuilder.lineTo(tailIndent, tailMiddle);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = false;
        fillModes[0] = 0;
        // shaded folds
        pathBuilder.moveTo(leftFoldX, bottomCurlY);
        pathBuilder.arcTo(curlWidth, curlHeight, 0.0F, -5.4E06F);
        pathBuilder.lineTo(leftCurlX, foldMiddleY);
        pathBuilder.arcTo(curlWidth, curlHeight, 5.4E06F, 1.08E07F);
        pathBuilder.lineTo(leftFoldX, bandTop);
        pathBuilder.close();
        pathBuilder.moveTo(rightFoldX, bottomCurlY);
        pathBuilder.arcTo(curlWidth, curlHeight, 1.08E07F, 5.4E06F);
        pathBuilder.lineTo(rightCurlX, foldMiddleY);
        pathBuilder.arcTo(curlWidth, curlHeight, 5.4E06F, -1.08E07F);
        pathBuilder.lineTo(rightFoldX, bandTop);
        pathBuilder.close();
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[1] = path;
        stroked[1] = false;
        fillModes[1] = 4;
        // stroked outline and fold lines
        pathBuilder.moveTo(0.0F, height);
        pathBuilder.lineTo(tailIndent, tailMiddle);
        pathBuilder.lineTo(0.0F, tailTop);
        pathBuilder.lineTo(bandLeft, tailTop);
        pathBuilder.lineTo(bandLeft, curlHeight);
        pathBuilder.arcTo(curlWidth, curlHeight, 1.08E07F, 5.4E06F);
        pathBuilder.lineTo(rightCurlX, 0.0F);
        pathBuilder.arcTo(curlWidth, curlHeight, 1.62E07F, 5.4E06F);
        pathBuilder.lineTo(bandRight, tailTop);
        pathBuilder.lineTo(bandRight, tailTop);
        pathBuilder.lineTo(width, tailTop);
        pathBuilder.lineTo(tailPointX, tailMiddle);
        pathBuilder.lineTo(width, height);
        pathBuilder.lineTo(rightFoldCurlX, height);
        pathBuilder.arcTo(curlWidth, curlHeight, 5.4E06F, 1.08E07F);
        pathBuilder.lineTo(rightCurlX, foldMiddleY);
        pathBuilder.arcTo(curlWidth, curlHeight, 5.4E06F, -1.08E07F);
        pathBuilder.lineTo(leftCurlX, bandTop);
        pathBuilder.arcTo(curlWidth, curlHeight, 1.62E07F, -1.08E07F);
        pathBuilder.lineTo(leftFoldCurlX, foldMiddleY);
        pathBuilder.arcTo(curlWidth, curlHeight, 1.62E07F, 1.08E07F);
        pathBuilder.close();
        // Open fold lines follow the closed outline: verticals at leftFoldX and rightFoldX between
        // bandTop and bottomCurlY, and at bandLeft and bandRight between foldLineEnd and tailTop.
        pathBuilder.moveTo(leftFoldX, bandTop);
        pathBuilder.lineTo(leftFoldX, bottomCurlY);
        pathBuilder.moveTo(rightFoldX, bottomCurlY);
        pathBuilder.lineTo(rightFoldX, bandTop);
        pathBuilder.moveTo(bandLeft, foldLineEnd);
        pathBuilder.lineTo(bandLeft, tailTop);
        pathBuilder.moveTo(bandRight, tailTop);
        pathBuilder.lineTo(bandRight, foldLineEnd);
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[2] = path;
        stroked[2] = true;
        fillModes[2] = -1;
    }
}
