/*
 * Draws a diamond-shaped reveal by chaining four diagonal linear gradients, one per quadrant, each
 * running between a corner point and the origin. begin derives the corner offsets from the bounds;
 * update sets the stops from the percentage, builds the four gradients and combines them with
 * ComposeShader. Direction 1 swaps each gradient's endpoints so it runs from the origin outward.
 */
package com.qo.android.quickpoint.animation;

import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

public final class DiamondEffect extends ShaderAnimation {
    
    private int startX, endX, startY, endY;
    /**
     * Corner offsets computed in begin; update reads them, so begin runs first.
     */
    private int halfWidth, halfHeight;
    private final int colors[];
    private final float stops[];
    
    /**
     * 0 = in
     * 1 = out
     */
    private int direction = 0;
    
    /**
     * Creates a {@link DiamondEffect} to animate a {@link Frame}.
     * 
     * @param shape Frame to be animated.
     * @param shapeAnimation {@link AnimateEffect} containing the animation information.
     */
    public DiamondEffect(Frame shape, AnimateEffect shapeAnimation) {
        super(shape, shapeAnimation);
        if (shapeAnimation.getFilter().contains("in")) {
            this.direction = 0;
        } else {
            this.direction = 1;
        }
        
        // Colors go transparent, opaque, transparent, making a band whose position the stops
        // control.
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
        // percentage to 1. Example, inward at 0.4: stops 0, 0, 0, 0.4, 0.5, 1.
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
        
        // UpLeftToLow/CenterOut
        startX = -halfWidth;
        endX = 0;
        startY = -halfHeight;
        endY = 0;
        
        // Swapping makes this gradient start at the origin and end at the corner.
        if (direction == 1) {
            buildMatrix();
        }
        
        gradients[0] = new LinearGradient(startX, startY, endX, endY, colors, stops, Shader.TileMode.CLAMP);
        
        // UpRightToLow
        startX = halfWidth;
        endX = 0;
        startY = -halfHeight;
        endY = 0;
        
        if (direction == 1) {
            buildMatrix();
        }
        
        gradients[1] = new LinearGradient(startX, startY, endX, endY, colors, stops, Shader.TileMode.CLAMP);
        
        // LowLeftToUp
        startX = -halfWidth;
        endX = 0;
        startY = halfHeight;
        endY = 0;
        
        if (direction == 1) {
            buildMatrix();
        }
        
        gradients[2] = new LinearGradient(startX, startY, endX, endY, colors, stops, Shader.TileMode.CLAMP);
        
        // LowRightToUp
        startX = halfWidth;
        endX = 0;
        startY = halfHeight;
        endY = 0;
        
        if (direction == 1) {
            buildMatrix();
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
     * Swaps both endpoints of the current gradient held in the fields.
     */
    private void buildMatrix() {
        int temp = startX;
        startX = endX;
        endX = temp;
        int temp2 = startY;
        startY = endY;
        endY = temp2;
    }
    
    @Override
    public void begin() {
        super.begin();

        int width = bounds.width();
        int height = bounds.height();

        // Example: width 400, height 300 gives an angle with sine 0.6 and cosine 0.8, radius 180,
        // halfWidth 144 and halfHeight 300 - 108 = 192.
        double imageAngle = Math.atan((float) height / (float) width);       
        double diamondRadius = height * Math.sin(imageAngle);

        halfWidth = (int) Math.round(diamondRadius * Math.cos(imageAngle));
        halfHeight = height - (int) Math.round(diamondRadius * Math.sin(imageAngle));
    }
}
