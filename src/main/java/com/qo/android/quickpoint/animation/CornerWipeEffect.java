/*
 * Wipes a shape from or toward its corners by composing two linear gradients, one horizontal and
 * one vertical, each opaque or transparent at both ends with the opposite in the middle. The
 * constructor fixes colors, stops and the blend mode from the filter and inward; update scales the
 * gradient spans by the percentage and rebuilds the combined shader.
 */
package com.qo.android.quickpoint.animation;

import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

public final class CornerWipeEffect extends ShaderAnimation {
    
    private final int colors[];
    private final float stops[];
    /**
     * SCREEN for the transparent-middle pattern and SRC_IN for the opaque-middle one, set together
     * with colors.
     */
    private PorterDuff.Mode blendMode;
    
    private int startX, endX, startY, endY;
    
    /**
     * 0 = in
     * 1 = out
     */
    private int direction = 0;
    
    /**
     * Creates a {@link CornerWipeEffect} to animate a {@link Frame}.
     * 
     * @param shape Frame to be animated.
     * @param shapeAnimation {@link AnimateEffect} containing the animation information.
     */
    public CornerWipeEffect(Frame shape, AnimateEffect shapeAnimation) {
        super(shape, shapeAnimation);
        if (shapeAnimation.getFilter().contains("in")) {
            this.direction = 0;
        } else {
            this.direction = 1;
        }
        
        stops = new float[4];
        colors = new int[4];

        if ((direction == 1 && inward) || (direction == 0 && !inward)) {
            colors[0] = 0x00000000;
            colors[1] = 0xFF000000;
            colors[2] = 0xFF000000;
            colors[3] = 0x00000000;
            
            blendMode = PorterDuff.Mode.SCREEN;
        } else {
            colors[0] = 0xFF000000;
            colors[1] = 0x00000000;
            colors[2] = 0x00000000;
            colors[3] = 0xFF000000;
            
            blendMode = PorterDuff.Mode.SRC_IN;
        }
        
        // Fixed soft edges of 10% at each end; only the gradient endpoints move.
        stops[0] = 0;
        stops[1] = 0.1f;
        stops[2] = 0.9f;
        stops[3] = 1;
    }
    
    @Override
    public void update(float percentage, float delay, float relativePercent, long elapsedTime) {
        LinearGradient gradients[] = new LinearGradient[2];
        
        int offsetXPixels, offsetYPixels;
        // Direction 0 shrinks the span as the percentage rises, direction 1 grows it. Example:
        // left -100, percentage 0.25, direction 0 gives offsetXPixels -75, so the gradient runs
        // from -75 to 75.
        if (direction == 0) {
            offsetXPixels = Math.round(bounds.left * (1.0f - percentage));
            offsetYPixels = Math.round(bounds.bottom * (1.0f - percentage));
        } else {
            offsetXPixels = Math.round(bounds.left * (percentage));
            offsetYPixels = Math.round(bounds.bottom * (percentage));
        }
        
        startX = offsetXPixels;
        endX = -offsetXPixels;
        startY = 0;
        endY = 0;
        
        gradients[0] = new LinearGradient(startX, startY, endX, endY, colors, stops, Shader.TileMode.CLAMP);
        
        startX = 0;
        endX = 0;
        startY = offsetYPixels;
        endY = -offsetYPixels;
        
        gradients[1] = new LinearGradient(startX, startY, endX, endY, colors, stops, Shader.TileMode.CLAMP);
        // The two gradients are combined with the chosen blend mode.
        shader = new ComposeShader(gradients[0], gradients[1], blendMode);
    }
}
