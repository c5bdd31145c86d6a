/*
 * Sets the outgoing slide's scale each frame from the progress value, with the effect's direction
 * number choosing which axes change and which formula each gets. It sets no clip or shader.
 */
package com.qo.android.quickpoint.transition;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.transition.Cover;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;

public final class CoverTransition extends SlideTransition {
    private final Cover cover;

    public CoverTransition(TransitionEffect effect, AbstractSlide from, AbstractSlide to, String speedStr) {
        super(from, to, speedStr);
        this.cover = (Cover) effect;
    }

    @Override
    public final boolean render(long elapsedTime, int frameCount, float surfaceWidth, float surfaceHeight) {
        float progress = getProgress(elapsedTime);

        // Null defaults to 5. Values outside 0 to 7 change no scale and only report completion.
        int direction = cover.d() != null ? cover.d() : 5;
        if (direction == 4) {
            // progress - 0.5 runs from -0.5 to 0.5, and 1.5 - progress runs from 1.5 to 0.5. At
            // progress 0.2 they give -0.3 and 1.3.
            fromSlide.setScaleY(Float.valueOf(progress - 0.5f));
        } else if (direction == 5) {
            fromSlide.setScaleX(Float.valueOf(1.5f - progress));
        } else if (direction == 6) {
            fromSlide.setScaleX(Float.valueOf(progress - 0.5f));
        } else if (direction == 7) {
            fromSlide.setScaleY(Float.valueOf(1.5f - progress));
        } else if (direction == 0) {
            fromSlide.setScaleY(Float.valueOf(progress - 0.5f));
            fromSlide.setScaleX(Float.valueOf(1.5f - progress));
        } else if (direction == 1) {
            fromSlide.setScaleX(Float.valueOf(1.5f - progress));
            fromSlide.setScaleY(Float.valueOf(1.5f - progress));
        } else if (direction == 2) {
            fromSlide.setScaleX(Float.valueOf(progress - 0.5f));
            fromSlide.setScaleY(Float.valueOf(progress - 0.5f));
        } else if (direction == 3) {
            fromSlide.setScaleY(Float.valueOf(1.5f - progress));
            fromSlide.setScaleX(Float.valueOf(progress - 0.5f));
        }

        // Exact equality works because getProgress clamps its result to 1.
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
