/*
 * Draws a banner with a centre band running from bandHeight down to the bottom edge. Side panels
 * flank it from the top edge to tailBottom, each ending outside in a V notch, and small arcs curl
 * the edges where panels and band meet. buildPaths builds three paths from one shared set of
 * coordinates. paths[0] is the outline filled without stroke, and paths[1] holds the fold regions
 * with fill mode 4. paths[2] is the same outline plus four open fold lines, stroked with fill mode
 * -1. textRect covers the band below its top strip, and every path is shifted to rect's position.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class CylinderShape extends RatioGeometry {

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
        // These are integer divisions: the notch depth is an eighth of the width and each curl's
        // horizontal radius a thirty-second, so widths under 32 give curlWidth 0.
        int tailIndent = width / 8;
        int curlWidth = width / 32;
        float adj1 = adjustValues[0];
        float adj2 = adjustValues[1];
        // The band adjust is capped at 33333, so bandHeight is at most a third of the height;
        // curls use a quarter of that strip and fold midpoints half.
        float bandAdjust = clampValue(0.0F, adj1, 33333.0F);
        // The band width stays between a quarter and three quarters of the shape's width.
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
        // Example: 320 by 120 at defaults gives tailIndent 40, curlWidth 10, bandLeft 80,
        // bandRight 240, leftFoldX 120, rightFoldX 200, bandHeight about 20, foldMiddleY about 10,
        // curlHeight about 5 and tailBottom about 100.
        float foldMiddleY = height * bandAdjust / 200000.0F;
        float bandHeight = height * bandAdjust / 100000.0F;
        float tailBottom = height - bandHeight;
        float tailMiddle = tailBottom / 2.0F;
        float curlHeight = bandAdjust * height / 400000.0F;
        float bottomCurlY = height - curlHeight;
        float foldLineEnd = 0.0F + bandHeight - curlHeight;
        // Text spans the band's width and runs from the lower edge of its top strip to the bottom
        // of the shape; with the example sizes this is (80, 20, 240, 120).
        textRect.set((int) bandLeft, (int) bandHeight, (int) bandRight, height);
        textRect.offset(rect.left, rect.top);
        // outline fill
        pathBuilder.moveTo(0.0F, 0.0F);
        pathBuilder.lineTo(leftFoldCurlX, 0.0F);
        pathBuilder.arcTo(curlWidth, curlHeight, 1.62E07F, 1.08E07F);
        pathBuilder.lineTo(leftCurlX, foldMiddleY);
        pathBuilder.arcTo(curlWidth, curlHeight, 1.62E07F, -1.08E07F);
        pathBuilder.lineTo(rightCurlX, bandHeight);
        pathBuilder.arcTo(curlWidth, curlHeight, 5.4E06F, -1.08E07F);
        pathBuilder.lineTo(rightFoldCurlX, foldMiddleY);
        pathBuilder.arcTo(curlWidth, curlHeight, 5.4E06F, 1.08E07F);
        pathBuilder.lineTo(width, 0.0F);
        // Right notch: the outline dips in to tailPointX at tailMiddle, halfway down the side
        // panel.
        pathBuilder.lineTo(tailPointX, tailMiddle);
        pathBuilder.lineTo(width, tailBottom);
        pathBuilder.lineTo(bandRight, tailBottom);
        pathBuilder.lineTo(bandRight, bottomCurlY);
        pathBuilder.arcTo(curlWidth, curlHeight, 0.0F, 5.4E06F);
        // The band's bottom edge runs between the two lower curls at bottomCurlY.
        pathBuilder.lineTo(leftCurlX, height);
        pathBuilder.arcTo(curlWidth, curlHeight, 5.4E06F, 5.4E06F);
        pathBuilder.lineTo(bandLeft, tailBottom);
        pathBuilder.lineTo(0.0F, tailBottom);
        pathBuilder.lineTo(tailIndent, tailMiddle);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = false;
        fillModes[0] = 0;
        // shaded folds
        pathBuilder.moveTo(leftFoldX, curlHeight);
        pathBuilder.arcTo(curlWidth, curlHeight, 0.0F, 5.4E06F);
        pathBuilder.lineTo(leftCurlX, foldMiddleY);
        pathBuilder.arcTo(curlWidth, curlHeight, 1.62E07F, -1.08E07F);
        pathBuilder.lineTo(leftFoldX, bandHeight);
        pathBuilder.close();
        pathBuilder.moveTo(rightFoldX, curlHeight);
        pathBuilder.arcTo(curlWidth, curlHeight, 1.08E07F, -5.4E06F);
        pathBuilder.lineTo(rightCurlX, foldMiddleY);
        pathBuilder.arcTo(curlWidth, curlHeight, 1.62E07F, 1.08E07F);
        pathBuilder.lineTo(rightFoldX, bandHeight);
        pathBuilder.close();
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[1] = path;
        stroked[1] = false;
        fillModes[1] = 4;
        // stroked outline and fold lines
        pathBuilder.moveTo(0.0F, 0.0F);
        pathBuilder.lineTo(leftFoldCurlX, 0.0F);
        pathBuilder.arcTo(curlWidth, curlHeight, 1.62E07F, 1.08E07F);
        pathBuilder.lineTo(leftCurlX, foldMiddleY);
        pathBuilder.arcTo(curlWidth, curlHeight, 1.62E07F, -1.08E07F);
        pathBuilder.lineTo(rightCurlX, bandHeight);
        pathBuilder.arcTo(curlWidth, curlHeight, 5.4E06F, -1.08E07F);
        pathBuilder.lineTo(rightFoldCurlX, foldMiddleY);
        pathBuilder.arcTo(curlWidth, curlHeight, 5.4E06F, 1.08E07F);
        pathBuilder.lineTo(width, 0.0F);
        pathBuilder.lineTo(tailPointX, tailMiddle);
        pathBuilder.lineTo(width, tailBottom);
        pathBuilder.lineTo(bandRight, tailBottom);
        pathBuilder.lineTo(bandRight, bottomCurlY);
        pathBuilder.arcTo(curlWidth, curlHeight, 0.0F, 5.4E06F);
        pathBuilder.lineTo(leftCurlX, height);
        pathBuilder.arcTo(curlWidth, curlHeight, 5.4E06F, 5.4E06F);
        pathBuilder.lineTo(bandLeft, tailBottom);
        pathBuilder.lineTo(0.0F, tailBottom);
        pathBuilder.lineTo(tailIndent, tailMiddle);
        pathBuilder.close();
        // Open segments follow the closed outline: verticals at leftFoldX and rightFoldX across
        // the top strip, and at bandLeft and bandRight from foldLineEnd down to tailBottom.
        pathBuilder.moveTo(leftFoldX, curlHeight);
        pathBuilder.lineTo(leftFoldX, bandHeight);
        pathBuilder.moveTo(rightFoldX, bandHeight);
        pathBuilder.lineTo(rightFoldX, curlHeight);
        pathBuilder.moveTo(bandLeft, tailBottom);
        pathBuilder.lineTo(bandLeft, foldLineEnd);
        pathBuilder.moveTo(bandRight, foldLineEnd);
        pathBuilder.lineTo(bandRight, tailBottom);
        path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[2] = path;
        stroked[2] = true;
        fillModes[2] = -1;
    }
}
