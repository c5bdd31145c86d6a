/*
 * Reveals or hides a shape through a RadialGradient centered at the origin whose hard edge moves
 * with the percentage. The constructor fixes direction and colors from the filter text and the
 * inherited inward flag; update only moves the stops and rebuilds the shader.
 */
package com.qo.android.quickpoint.animation;

import android.graphics.RadialGradient;
import android.graphics.Shader;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

/**
 * Uses a RadialGradient Shader to apply the Shader effect.
 */
public final class CircleEffect extends ShaderAnimation {
    
    /**
     * 0 = in
     * 1 = out
     */
    private int direction = 0;

    /**
     * Two transparent then two opaque, or the reverse, chosen once so that the moving stop either
     * grows or shrinks the visible disc.
     */
    private final int colors[];
    
    private float stops[];

    
    /**
     * Creates a {@link CircleEffect} to animate a {@link Frame}.
     * 
     * @param shape Frame to be animated.
     * @param shapeAnimation {@link AnimateEffect} containing the animation information.
     */
    public CircleEffect(Frame shape, AnimateEffect shapeAnimation) {
        super(shape, shapeAnimation);
        // Any filter containing the substring "in" selects direction 0.
        if (shapeAnimation.getFilter().contains("in")) {
            this.direction = 0;
        } else {
            this.direction = 1;
        }
        
        colors = new int[4];
        stops = new float[4];
        if ((inward && direction == 0) || (!inward && direction == 1)) {
            colors[0] = 0x00000000;
            colors[1] = 0x00000000;
            colors[2] = 0xFF000000;
            colors[3] = 0xFF000000;
        } else {
            colors[0] = 0xFF000000;
            colors[1] = 0xFF000000;
            colors[2] = 0x00000000;
            colors[3] = 0x00000000;
        }
    }

    
    @Override
    public void update(float percentage, float delay, float relativePercent, long elapsedTime) {
        if (direction == 0) {
            stops[0] = 0;
            // Stops span to 1.1 so the edge can move fully past the radius. Example, percentage
            // 0.5: stops[2] 0.55, stops[1] 0.45, leaving a 0.1 soft band.
            stops[2] = 1.1f - (percentage * 1.1f);
            stops[1] = Math.max(0, Math.min(1.1f, stops[2] - 0.1f));
            stops[3] = 1.1f;
        } else {
            stops[0] = 0;
            stops[2] = percentage * 1.1f + 0;
            stops[1] = Math.max(0, stops[2] - 0.1f);
            stops[3] = 1.1f;
        }
        
        // Radius is the distance of the bounds' top-left corner from the origin; with left -30 and
        // top -40 it is 50.
        long x = Math.round(Math.sqrt((bounds.left * bounds.left) + (bounds.top * bounds.top)));
        shader = new RadialGradient(0, 0, x, colors, stops, Shader.TileMode.CLAMP);
    }
}
