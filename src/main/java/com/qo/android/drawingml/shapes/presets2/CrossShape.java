/*
 * Draws a four-way arrow as one stroked, closed outline of 32 points: an arrowhead touches the
 * middle of each side of rect, and stems join the heads to a central box. buildPaths clamps the
 * four adjust values in dependency order so the parts fit. Head width comes first, then stem width
 * (no wider than the head), then head length (limited by the head width). Box size comes last,
 * held between the stem share and the room left between opposite heads. textRect is set to the
 * central box, and both it and the outline are shifted from local coordinates to rect's position.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class CrossShape extends RatioGeometry {

    private PathBuilder pathBuilder = new PathBuilder();

    @Override
    public final int getPathCount() {
        return 1;
    }

    @Override
    public final int getAdjustCount() {
        return 4;
    }

    @Override
    protected final boolean hasHandles() {
        return false;
    }

    @Override
    protected final int getDefaultAdjust(int i) {
        // The first three adjusts share one default, and the box adjust has its own.
        if (i == 0 || i == 1 || i == 2)
            return 18515;
        if (i == 3)
            return 48123;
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
        float adj4 = adjustValues[3];
        // headAdjust is the head's half-width as a share of min, so at the cap of 50000 a head
        // spans the full shorter side.
        float headAdjust = clampValue(0.0F, adj2, 50000.0F);
        // The stem share may reach twice headAdjust because it is halved later (divided by
        // 200000), so the stem is never wider than the head.
        float stemAdjust = clampValue(0.0F, adj1, 2.0F * headAdjust);
        // Head length plus head half-width stays within half of min, which keeps each head from
        // passing the centre.
        float lengthAdjust = clampValue(0.0F, adj3, 50000.0F - headAdjust);
        // The box lies between the stem share and what is left after both heads; box size scales
        // with width and height separately, while head length scales with min.
        float boxAdjust = clampValue(stemAdjust, adj4, 100000.0F - 2.0F * lengthAdjust);
        float headHalfWidth = headAdjust * min / 100000.0F;
        float stemHalfWidth = stemAdjust * min / 200000.0F;
        float headLength = min * lengthAdjust / 100000.0F;
        // Example: 100 by 100 at defaults gives headHalfWidth 18.515, stemHalfWidth 9.2575 and
        // headLength 18.515; boxAdjust 48123 lies within 18515..62970, so boxHalfWidth is about
        // 24.06 and textRect is (25, 25, 74, 74).
        float boxHalfWidth = width * boxAdjust / 200000.0F;
        float boxHalfHeight = boxAdjust * height / 200000.0F;
        float rightHeadBase = width - headLength;
        float boxLeft = centerX - boxHalfWidth;
        float boxRight = boxHalfWidth + centerX;
        float headLeft = centerX - headHalfWidth;
        float headRight = centerX + headHalfWidth;
        float stemLeft = centerX - stemHalfWidth;
        float stemRight = centerX + stemHalfWidth;
        float bottomHeadBase = height - headLength;
        float boxTop = centerY - boxHalfHeight;
        float boxBottom = boxHalfHeight + centerY;
        float headTop = centerY - headHalfWidth;
        float headBottom = headHalfWidth + centerY;
        float stemTop = centerY - stemHalfWidth;
        float stemBottom = stemHalfWidth + centerY;
        textRect.set((int) boxLeft, (int) boxTop, (int) boxRight, (int) boxBottom);
        textRect.offset(rect.left, rect.top);
        // Runs clockwise from the left tip; each arm goes head, stem, box corner and then the next
        // arm's stem and head.
        pathBuilder.moveTo(0.0F, centerY);
        pathBuilder.lineTo(headLength, headTop);
        pathBuilder.lineTo(headLength, stemTop);
        pathBuilder.lineTo(boxLeft, stemTop);
        pathBuilder.lineTo(boxLeft, boxTop);
        pathBuilder.lineTo(stemLeft, boxTop);
        pathBuilder.lineTo(stemLeft, headLength);
        pathBuilder.lineTo(headLeft, headLength);
        pathBuilder.lineTo(centerX, 0.0F);
        pathBuilder.lineTo(headRight, headLength);
        pathBuilder.lineTo(stemRight, headLength);
        pathBuilder.lineTo(stemRight, boxTop);
        pathBuilder.lineTo(boxRight, boxTop);
        pathBuilder.lineTo(boxRight, stemTop);
        pathBuilder.lineTo(rightHeadBase, stemTop);
        pathBuilder.lineTo(rightHeadBase, headTop);
        pathBuilder.lineTo(width, centerY);
        pathBuilder.lineTo(rightHeadBase, headBottom);
        pathBuilder.lineTo(rightHeadBase, stemBottom);
        pathBuilder.lineTo(boxRight, stemBottom);
        pathBuilder.lineTo(boxRight, boxBottom);
        pathBuilder.lineTo(stemRight, boxBottom);
        pathBuilder.lineTo(stemRight, bottomHeadBase);
        pathBuilder.lineTo(headRight, bottomHeadBase);
        pathBuilder.lineTo(centerX, height);
        pathBuilder.lineTo(headLeft, bottomHeadBase);
        pathBuilder.lineTo(stemLeft, bottomHeadBase);
        pathBuilder.lineTo(stemLeft, boxBottom);
        pathBuilder.lineTo(boxLeft, boxBottom);
        pathBuilder.lineTo(boxLeft, stemBottom);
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
