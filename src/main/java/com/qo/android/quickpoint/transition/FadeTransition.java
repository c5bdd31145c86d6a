/*
 * Fades between two slides by giving each slide a shader in one colour, black, with an opacity
 * computed from progress. Without the through-black option, the to slide's overlay opacity falls
 * from 255 to 0 while the from slide's rises from 0 to 255, so the two cross over. With the
 * option, progress is split at 0.5. In the first half the from slide gets a clear shader and the
 * to slide's overlay clears. In the second half the to slide is cleared and the from slide's
 * overlay becomes opaque. Each shader goes to both applyShader and applyShaderToNext.
 */
package com.qo.android.quickpoint.transition;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;

import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.transition.Fade;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;

public final class FadeTransition extends SlideTransition
{
    private final boolean throughBlack;
    private Shader        gradient;
    
    public FadeTransition(TransitionEffect effect, AbstractSlide fromSlide, AbstractSlide toSlide, final String slideId)
    {
        super(fromSlide, toSlide, slideId);
        // The option is true only when getThruBlk() returns a non-null true. A null value counts
        // as false.
        throughBlack = ((Fade) effect).getThruBlk() != null ? ((Fade) effect).getThruBlk() : false;
    }
    
    @Override
    public boolean render(final long currentTime, final int duration, final float slideWidth, final float slideHeight)
    {
        boolean isFinished = false;
        
        final float alpha = getProgress(currentTime);
        // With no to slide, render reports the transition as done at once.
        if (toSlide == null)
        {
            isFinished = true;
        }
        else
        {
            if (throughBlack)
            {
                // First half: the to slide's black overlay goes from opaque at alpha 0 to clear at
                // alpha 0.5.
                if (alpha < 0.5)
                {
                    applyShader(fromSlide, alpha, new LinearGradient(0, 0, 1, 0, Color.TRANSPARENT, Color.TRANSPARENT, TileMode.CLAMP), new Matrix());
                    // Example: alpha 0.25 gives (int)(255 × 0.5) = 127, which shifts to
                    // 0x7F000000, roughly half-opaque black.
                    final int black = (int) ((255 * (1 - 2 * alpha)));
                    final int black_transparent = black << 24;
                    gradient = new LinearGradient(0, 0, 1, 0, black_transparent + 0, black_transparent + 0, TileMode.CLAMP);
                    applyShader(toSlide, alpha, gradient, new Matrix());
                    applyShaderToNext(toSlide, alpha, gradient, new Matrix());
                } else
                {
                    // Second half mirrors the first. The from slide's overlay goes from clear at
                    // 0.5 to opaque at 1.
                    applyShader(toSlide, alpha, new LinearGradient(0, 0, 1, 0, Color.TRANSPARENT, Color.TRANSPARENT, TileMode.CLAMP), new Matrix());
                    final int black = (int) ((255 * ((alpha - 0.5) * 2)));
                    final int black_transparent = black << 24;
                    gradient = new LinearGradient(0, 0, 1, 0, black_transparent + 0, black_transparent + 0, TileMode.CLAMP);
                    applyShader(fromSlide, alpha, gradient, new Matrix());
                    applyShaderToNext(fromSlide, alpha, gradient, new Matrix());

                }
            }
            else
            {
                // Opacity of the to slide's overlay. Alpha 0.25 gives (int)191.25 = 191.
                int black = (int) (255 * (1 - alpha));
                // Shifting into the top byte leaves red, green and blue at zero, so the colour is
                // black. Values above 127 make the int negative, but the bit pattern is still the
                // same ARGB colour.
                int black_transparent = black << 24;
                
                // Both ends of the gradient use one colour, so the shader is a uniform tint.
                gradient = new LinearGradient(0, 0, 1, 0, black_transparent + 0, black_transparent + 0, TileMode.CLAMP);
                applyShader(toSlide, alpha, gradient, new Matrix());
                applyShaderToNext(toSlide, alpha, gradient, new Matrix());
        
                // The from slide uses the complementary opacity, so each frame the two opacities
                // add to about 255. At alpha 0.25 they are 191 and 63.
                black = (int) (255 * alpha);
                black_transparent = black << 24;

                gradient = new LinearGradient(0, 0, 1, 0, black_transparent + 0, black_transparent + 0, TileMode.CLAMP);
                applyShader(fromSlide, alpha, gradient, new Matrix());
                applyShaderToNext(fromSlide, alpha, gradient, new Matrix());
            }
            isFinished = (alpha == 1);
        }
        
        return isFinished;
    }
    
    @Override
    public boolean keepsFromSlide()
    {
        return true;
    }
    
    @Override
    public boolean keepsToSlide()
    {
        return true;
    }
}
