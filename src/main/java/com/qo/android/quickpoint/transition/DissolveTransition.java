/*
 * Fills a 30 by 30 grid of cells in random order as progress rises and clips the outgoing slide to
 * the filled cells. Cells and the filled count persist between frames, so each instance runs one
 * transition.
 */
package com.qo.android.quickpoint.transition;

import android.graphics.Path;
import android.graphics.Region;

import java.util.Arrays;

import org.apache.poi.xslf.usermodel.AbstractSlide;

public final class DissolveTransition extends SlideTransition {
    private final static int countX = 30;
    private final static int countY = 30;
    private int filled = 0;
    private final boolean[] cells = new boolean[countX * countY];

    public DissolveTransition(AbstractSlide from, AbstractSlide to, String speedStr) {
        super(from, to, speedStr);
        Arrays.fill(cells, false);
    }

    @Override
    public final boolean render(long elapsedTime, int frameCount, float surfaceWidth, float surfaceHeight) {
        float progress = getProgress(elapsedTime);

        final int size = countX * countY;
        // mark random unfilled cells until the filled share matches the progress
        while (Math.round(size * progress) > filled) {
            // randPos picks an index among the 900 - filled cells that are still empty.
            int randPos = (int) Math.min(size - 1, Math.random() * (size - filled));

            int filledSpaces = 0;
            int i = 0;
            // Counts empty cells and stops at the (randPos + 1)th one. If that count is never
            // reached, the scan ends at index 899.
            for (; i < size - 1; i++) {
                if (!cells[i])
                    filledSpaces++;
                if (filledSpaces > randPos)
                    break;
            }
            cells[i] = true;
            filled++;
        }
        Path path = new Path();
        int cellWidth = ((int) surfaceWidth / countX);
        int cellHeight = ((int) surfaceHeight / countY);
        for (int x = 0; x < countX; x++) {
            for (int y = 0; y < countY; y++) {
                // Cells are indexed column by column, as x * 30 + y.
                if (cells[x * countY + y]) {
                    path.addRect(cellWidth * x, cellHeight * y, cellWidth * (x + 1), cellHeight * (y + 1), Path.Direction.CW);
                }
            }
        }
        path.close();

        this.fromSlide.clearClipPaths();
        clipSlide(this.fromSlide, progress, path, Region.Op.INTERSECT);

        return progress == 1;
    }

    @Override
    public final boolean keepsToSlide() {
        return true;
    }

    @Override
    public final boolean keepsFromSlide() {
        return true;
    }
}
