/*
 * Splits a shape open or closed from its edges by chaining four axis-aligned linear gradients, two
 * horizontal and two vertical, each running between an edge of the bounds and the origin. The
 * constructor fixes direction and a transparent-opaque-transparent band; update places the band
 * from the percentage, builds the four gradients, swapping their endpoints for direction 1, and
 * combines them with ComposeShader.
 */
package com.qo.android.quickpoint.animation;

import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

public final class SplitEffect extends ShaderAnimation {
    
    private int startX, endX, startY, endY;
    private final int colors[];
    private final float stops[];
    
    /**
     * 0 = in
     * 1 = out
     */
    private int direction = 0;
    
    /**
     * Creates a {@link SplitEffect} to animate a {@link Frame}.
     * 
     * @param shape Frame to be animated.
     * @param shapeAnimation {@link AnimateEffect} containing the animation information.
     */
    public SplitEffect(Frame shape, AnimateEffect shapeAnimation) {
        super(shape, shapeAnimation);
        if (shapeAnimation.getFilter().contains("in")) {
            this.direction = 0;
        } else {
            this.direction = 1;
        }
        
        // Six colors form a single opaque band between transparent ends.
        stops = new float[6];
        
        colors = new int[6];
        colors[0] = 0x00000000;
        colors[1] = 0x00000000;
        colors[2] = 0xFF000000;
        colors[3] = 0xFF000000;
        colors[4] = 0x00000000;
        colors[5] = 0x00000000;
    }
    
    @Override
    public void update(float percentage, float delay, float relativePercent, long elapsedTime) {
        LinearGradient gradients[] = new LinearGradient[4];
        
        PorterDuff.Mode inMode = PorterDuff.Mode.SCREEN;
        
        PorterDuff.Mode outMode = PorterDuff.Mode.SRC_IN;

        // Inward places the opaque band from 0 up to the percentage; outward places it from the
        // percentage to 1. Example, outward at 0.3: stops 0, 0.3, 0.4, 1, 1, 1.
        if (inward) {
            stops[0] = 0;
            stops[1] = 0;
            stops[2] = 0;
            stops[3] = percentage;
            stops[4] = Math.min(percentage + 0.1f, 1);
            stops[5] = 1;
        } else {
            stops[0] = 0;
            stops[1] = percentage;
            stops[2] = Math.min(percentage + 0.1f, 1);
            stops[3] = 1;
            stops[4] = 1;
            stops[5] = 1;
        }
        
        // Gradient 0 runs from the left edge to the origin; direction 1 reverses it.
        startX = bounds.left;
        endX = 0;
        
        if (direction == 1) {
            buildMatrix();
        }
        
        startY = 0;
        endY = 0;
        
        gradients[0] = new LinearGradient(startX, startY, endX, endY, colors, stops, Shader.TileMode.CLAMP);

        startX = bounds.right;
        endX = 0;
        
        if (direction == 1) {
            buildMatrix();
        }
        
        startY = 0;
        endY = 0;

        gradients[1] = new LinearGradient(startX, startY, endX, endY, colors, stops, Shader.TileMode.CLAMP);
        
        startX = 0;
        endX = 0;
        
        // Vertical gradients swap only Y because their X ends are both zero.
        startY = bounds.bottom;
        endY = 0;
        
        if (direction == 1) {
            swapY();
        }
        
        gradients[2] = new LinearGradient(startX, startY, endX, endY, colors, stops, Shader.TileMode.CLAMP);
        
        startX = 0;
        endX = 0;
        
        startY = bounds.top;
        endY = 0;
        
        if (direction == 1) {
            swapY();
        }
        
        gradients[3] = new LinearGradient(startX, startY, endX, endY, colors, stops, Shader.TileMode.CLAMP);
        
        // SCREEN and SRC_IN are picked so that direction and inward together set the blend.
        PorterDuff.Mode mode;
        if (inward) {
            mode = (direction == 0) ? inMode : outMode;
        } else {
            mode = (direction == 0) ? outMode : inMode;
        }

        // The gradients are folded left to right, each ComposeShader wrapping the previous result.
        shader = gradients[0];
        for (int n = 1; n < gradients.length; n++) {
            shader = new ComposeShader(shader, gradients[n], mode);
        }
    }

    /**
     * Swaps only the X endpoints held in the fields.
     */
    private void buildMatrix() {
        int temp = startX;
        startX = endX;
        endX = temp;
    }
    
    private void swapY() {
        int tempY = startY;
        startY = endY;
        endY = tempY;
    }
}
