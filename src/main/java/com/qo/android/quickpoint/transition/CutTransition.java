/*
 * Either finishes at once or, when the effect's thruBlk flag is set, runs a timed shader phase on
 * the outgoing slide.
 */
package com.qo.android.quickpoint.transition;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.transition.Cut;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;

public final class CutTransition extends SlideTransition {
    private final boolean useGradient;

    public CutTransition(TransitionEffect effect, AbstractSlide from, AbstractSlide to, String speedStr) {
        super(from, to, speedStr);
        // A null flag counts as false.
        this.useGradient = ((Cut) effect).getThruBlk() != null ? ((Cut) effect).getThruBlk() : false;
    }

    @Override
    public final boolean render(long elapsedTime, int frameCount, float surfaceWidth, float surfaceHeight) {
        // Without the gradient, the first render already returns true, so no frames are animated.
        boolean done = !useGradient;

        if (!done) {
            float progress = getProgress(elapsedTime);

            // For the first quarter of the duration (100 ms at the 400 ms speed), a horizontal
            // gradient spanning one unit of x is applied. After that the shader is null.
            if (progress < 0.25) {
                int black = 0x00000000;
                int clear = 0x00000000;
                Shader shader = new LinearGradient(0f, 0f, 1f, 0f, clear, black, Shader.TileMode.CLAMP);
                applyShader(this.fromSlide, progress, shader, new Matrix());
            } else {
                applyShader(this.fromSlide, progress, null, new Matrix());
            }
            done = progress == 1;
        }

        return done;
    }

    @Override
    public final boolean keepsToSlide() {
        return true;
    }

    @Override
    public final boolean keepsFromSlide() {
        // The only transition among these that does not keep the outgoing slide.
        return false;
    }
}
