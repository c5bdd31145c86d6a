/*
 * Base for the timed transitions. The constructor turns a speed name into a duration, and
 * getProgress maps elapsed time to a 0 to 1 fraction. Subclasses call getProgress from render,
 * apply clips or shaders through the static helpers, and return true once progress reaches 1.
 */
package com.qo.android.quickpoint.transition;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.Shader;

import org.apache.poi.xslf.usermodel.AbstractSlide;

public abstract class SlideTransition {
    /** duration in ms for the transition */
    private int durationMs;
    /** set to true to force the transition to its end */
    private boolean finished = false;
    protected AbstractSlide fromSlide;
    protected AbstractSlide toSlide;

    public abstract boolean render(long elapsedTime, int frameCount, float surfaceWidth, float surfaceHeight);

    public SlideTransition(AbstractSlide from, AbstractSlide to, String speedStr) {
        this.fromSlide = from;
        this.toSlide = to;
        // slow gives 2000 ms and med gives 1000 ms. Any other string, including null, gives 400
        // ms.
        if ("slow".equals(speedStr)) {
            this.durationMs = 2000;
        } else if ("med".equals(speedStr)) {
            this.durationMs = 1000;
        } else { // default to fast
            this.durationMs = 400;
        }
    }

    protected final float getProgress(long elapsedTime) {
        // At the 400 ms speed, 200 ms gives 0.5 and 600 ms clamps to 1. After finish the result is
        // always 1, so the next render completes.
        return finished ? 1 : Math.min((float) elapsedTime / durationMs, 1);
    }

    protected static void applyShader(AbstractSlide slide, float progress, Shader shader, Matrix matrix) {
        slide.setTransitionShader(progress == 1 ? null : shader, matrix);
    }

    /**
     * Applies the shader to the slide's master and to that master's master, not to the slide
     * itself. Each step is skipped when its master is null.
     */
    protected static void applyShaderToNext(AbstractSlide slide, float progress, Shader shader, Matrix matrix) {
        Shader theShader = progress == 1 ? null : shader;
        if (slide.getMasterSlide() != null) {
            AbstractSlide master = slide.getMasterSlide();
            master.setTransitionShader(theShader, matrix);
            if (master.getMasterSlide() != null) {
                master.getMasterSlide().setTransitionShader(theShader, matrix);
            }
        }
    }

    protected static void clipSlide(AbstractSlide slide, float progress, Path path, Region.Op op) {
        if (progress == 1) {
            slide.clearClipPaths();
        } else {
            slide.addClipPath(path, op);
        }
    }

    public final void finish() {
        this.finished = true;
    }

    public abstract boolean keepsToSlide();

    public abstract boolean keepsFromSlide();
}
