/*
 * Animates alternating bands that shrink toward opposite edges and cuts them out of the outgoing
 * slide's clip with a difference operation.
 */
package com.qo.android.quickpoint.transition;

import android.graphics.Path;
import android.graphics.Region;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.transition.Comb;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;

public final class CombTransition extends SlideTransition {
    private Integer direction;

    public CombTransition(TransitionEffect effect, AbstractSlide from, AbstractSlide to, String speedStr) {
        super(from, to, speedStr);
        // A null direction becomes 10 here, so the Integer comparisons in render never unbox null.
        this.direction = ((Comb) effect).d();

        if (this.direction == null) {
            this.direction = 10;
        }
    }

    @Override
    public final boolean render(long elapsedTime, int frameCount, float surfaceWidth, float surfaceHeight) {
        float progress = getProgress(elapsedTime);

        int bands = 20;
        // Band sizes are truncated, for example 1080 / 20 = 54.
        int columnWidth = (int) (surfaceWidth / (float) bands);
        int rowHeight = (int) (surfaceHeight / (float) bands);

        Path path = new Path();
        // x runs from 0 through bands inclusive, so 21 bands are added.
        for (int x = 0; x <= bands; x++) {
            if (direction == 10) { // Horizontal
                if (x % 2 == 1) {
                    path.moveTo(0, x * rowHeight);
                    // Odd rows cover 0 to width*(1-progress), and even rows cover the span between
                    // width*progress and width. At width 1000 and progress 0.25, this cuts 0 to
                    // 750 and 250 to 1000.
                    path.addRect(0, x * rowHeight, surfaceWidth * (1f - progress), (x + 1) * rowHeight, Path.Direction.CW);
                } else {
                    path.moveTo(surfaceWidth, x * rowHeight);
                    path.addRect(surfaceWidth, x * rowHeight, surfaceWidth * progress, (x + 1) * rowHeight, Path.Direction.CW);
                }
            } else if (direction == 11) { // vertical
                if (x % 2 == 1) {
                    path.moveTo(x * columnWidth, 0);
                    // Vertical bands mirror the rows: odd columns are measured from the top and
                    // even columns from the bottom.
                    path.addRect(x * columnWidth, 0, (x + 1) * columnWidth, surfaceHeight * (1f - progress), Path.Direction.CW);
                } else {
                    path.moveTo(x * columnWidth, surfaceHeight);
                    path.addRect(x * columnWidth, surfaceHeight, (x + 1) * columnWidth, surfaceHeight * progress, Path.Direction.CW);
                }
            }
        }
        path.close();

        this.fromSlide.clearClipPaths();
        // DIFFERENCE removes the rectangles from the drawable area, unlike the intersect used by
        // the other clipping transitions.
        clipSlide(this.fromSlide, progress, path, Region.Op.DIFFERENCE);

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
