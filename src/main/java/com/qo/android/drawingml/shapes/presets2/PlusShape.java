/*
 * Draws a four-way arrow with no central box, as one stroked, closed outline of 24 points: an
 * arrowhead sits at the middle of each side of rect, joined by two crossing stems. The three
 * adjusts default to 22500 each and are clamped in dependency order. Head half-width comes first,
 * then stem width (at most the head's), then head length (at most the room left before the heads
 * would pass the centre). textRect is the horizontal stem between the slanted edges of the left
 * and right heads, shifted with the outline to rect's position.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class PlusShape extends RatioGeometry {

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public final int getPathCount() {
        return 1;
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
    protected final int getDefaultAdjust(int i) {
        if (i == 0 || i == 1 || i == 2)
            return 22500;
        throw new IndexOutOfBoundsException(Integer.toString(i));
    }

    @Override
    protected final void buildPaths() {
        int height = rect.height();
        int width = rect.width();
        int min = Math.min(width, height);
        int centerY = height / 2;
        int centerX = width / 2;
        float adj1 = adjustValues[0];
        float adj2 = adjustValues[1];
        float adj3 = adjustValues[2];
        float headAdjust = clampValue(0.0F, adj2, 50000.0F);
        // The stem share may reach twice headAdjust because stemHalfWidth divides by 200000 rather
        // than 100000, so the stem is never wider than the head.
        float maxStemAdjust = 2.0F * headAdjust;
        float stemAdjust = clampValue(0.0F, adj1, maxStemAdjust);
        // The cap (100000 - 2*headAdjust)/2 equals 50000 - headAdjust, so head length plus head
        // half-width stays within half of min.
        float headLength = clampValue(0.0F, adj3, (100000.0F - maxStemAdjust) / 2.0F) * min / 100000.0F;
        float headHalfWidth = headAdjust * min / 100000.0F;
        float headLeft = centerX - headHalfWidth;
        float headRight = centerX + headHalfWidth;
        float stemHalfWidth = min * stemAdjust / 200000.0F;
        float stemLeft = centerX - stemHalfWidth;
        float stemRight = centerX + stemHalfWidth;
        float rightHeadBase = width - headLength;
        float headTop = centerY - headHalfWidth;
        float headBottom = centerY + headHalfWidth;
        float stemTop = centerY - stemHalfWidth;
        float stemBottom = centerY + stemHalfWidth;
        float bottomHeadBase = height - headLength;
        // Each head's slant rises headHalfWidth over headLength, so it meets the stem edge at x =
        // stemHalfWidth*headLength/headHalfWidth; for 100 by 100 at defaults, 11.25*22.5/22.5 =
        // 11.25, giving textRect (11, 38, 88, 61).
        float textInset = stemHalfWidth * headLength / headHalfWidth;
        textRect.set((int) textInset, (int) stemTop, (int) (width - textInset), (int) stemBottom);
        textRect.offset(rect.left, rect.top);
        // Runs clockwise from the left tip, going round each arm's head and back along its stem to
        // the next arm.
        pathBuilder.moveTo(0.0F, centerY);
        pathBuilder.lineTo(headLength, headTop);
        pathBuilder.lineTo(headLength, stemTop);
        pathBuilder.lineTo(stemLeft, stemTop);
        pathBuilder.lineTo(stemLeft, headLength);
        pathBuilder.lineTo(headLeft, headLength);
        pathBuilder.lineTo(centerX, 0.0F);
        pathBuilder.lineTo(headRight, headLength);
        pathBuilder.lineTo(stemRight, headLength);
        pathBuilder.lineTo(stemRight, stemTop);
        pathBuilder.lineTo(rightHeadBase, stemTop);
        pathBuilder.lineTo(rightHeadBase, headTop);
        pathBuilder.lineTo(width, centerY);
        pathBuilder.lineTo(rightHeadBase, headBottom);
        pathBuilder.lineTo(rightHeadBase, stemBottom);
        pathBuilder.lineTo(stemRight, stemBottom);
        pathBuilder.lineTo(stemRight, bottomHeadBase);
        pathBuilder.lineTo(headRight, bottomHeadBase);
        pathBuilder.lineTo(centerX, height);
        pathBuilder.lineTo(headLeft, bottomHeadBase);
        pathBuilder.lineTo(stemLeft, bottomHeadBase);
        pathBuilder.lineTo(stemLeft, stemBottom);
        pathBuilder.lineTo(headLength, stemBottom);
        pathBuilder.lineTo(headLength, headBottom);
        pathBuilder.close();
        Path path = pathBuilder.build();
        path.offset(rect.left, rect.top);
        paths[0] = path;
        stroked[0] = true;
        fillModes[0] = 0;
    }
}
