package com.qo.android.quickpoint.animation;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

/**
 * Uses a linear Shader to apply the Shader effect.
 */
public final class FadeEffect extends ShaderAnimation {

    /**
     * Creates a {@link FadeEffect} to animate a {@link Frame}.
     * 
     * @param shape Frame to be animated.
     * @param shapeAnimation {@link AnimateEffect} containing the animation information.
     */
    public FadeEffect(Frame shape, AnimateEffect shapeAnimation) {
        super(shape, shapeAnimation);
    }

    @Override
    public void update(float percentage, float delay, float relativePercent, long elapsedTime) {
        // Both gradient colors are equal, so the result is a uniform alpha over the frame width.
        float width = target.getFrameTransform().getDrawnBounds().width();
        
        // The cast happens before the shift. For example, p=0.5 gives 127 and the color
        // 0x7F000000.
        int alpha = (int) ((inward ? percentage : (1 - percentage)) * 0x0FF) << 24;
        int color = 0x00000000 + alpha;
        
        shader = new LinearGradient(-width / 2, 0, width / 2, 0, color, color, Shader.TileMode.CLAMP);
    }
}
