/*
 * Builds a staggered checkerboard clip. Each frame, every block grows from its left or top edge by
 * the progress share of its size, and the union of blocks is intersected with the outgoing slide's
 * clip.
 */
package com.qo.android.quickpoint.transition;

import android.graphics.Path;
import android.graphics.Region;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.transition.Checker;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;

public final class CheckerTransition extends SlideTransition {
    private final Checker checker;

    public CheckerTransition(TransitionEffect effect, AbstractSlide from, AbstractSlide to, String speedStr) {
        super(from, to, speedStr);
        this.checker = (Checker) effect;
    }

    @Override
    public final boolean render(long elapsedTime, int frameCount, float surfaceWidth, float surfaceHeight) {
        float progress = getProgress(elapsedTime);
        Path path = new Path();

        // Null defaults to 10. Unlike blinds, every value other than 10 takes the else branch.
        int direction = checker.d() != null ? checker.d() : 10;
        if (direction == 10) { // Horizontal
            int blocksX = 5;
            int blocksY = 8;
            // 5 columns by 8 rows. With width 1000 a block is 200 wide, so odd rows shift left by
            // 100.
            int blockWidth = (int) surfaceWidth / blocksX;
            int blockHeight = (int) surfaceHeight / blocksY;
            for (int x = 0; x < blocksX; x++) {
                for (int y = 0; y < blocksY; y++) {
                    // odd rows are shifted by half a block
                    int minusCellOffset = (y % 2 == 1) ? (-blockWidth / 2) : 0;
                    // For row 1 at progress 0.5, block 1 runs from 200 - 100 = 100 to -100 + 200 +
                    // 100 = 200, so it widens rightward from its shifted left edge.
                    path.addRect(blockWidth * x + minusCellOffset,
                            blockHeight * y,
                            minusCellOffset + (blockWidth * x + blockWidth * progress),
                            blockHeight * (y + 1), Path.Direction.CW);
                }
            }
        } else { // Vertical
            // 12 columns by 5 rows, with each block growing downward from its top edge.
            int blocksX = 12;
            int blocksY = 5;
            int blockWidth = (int) surfaceWidth / blocksX;
            int blockHeight = (int) surfaceHeight / blocksY;
            for (int x = 0; x < blocksX; x++) {
                // odd columns are shifted by half a block
                int minusCellOffset = (x % 2 == 1) ? (-blockHeight / 2) : 0;
                for (int y = 0; y < blocksY; y++) {
                    // The top edge stays at blockHeight*y plus the shift, and the bottom edge
                    // moves by blockHeight*progress.
                    path.addRect(blockWidth * x,
                            blockHeight * y + minusCellOffset,
                            blockWidth * (x + 1),
                            blockHeight * y + blockHeight * progress + minusCellOffset, Path.Direction.CW);
                }
            }
        }
        path.close();

        this.fromSlide.clearClipPaths();
        // At progress 1, clipSlide removes the clips instead of adding this path.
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
