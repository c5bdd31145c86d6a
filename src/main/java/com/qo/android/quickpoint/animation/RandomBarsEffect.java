/*
 * Reveals or hides a shape in randomly ordered thin bars, all drawn by one repeating linear
 * gradient. The constructor sizes the bars from the drawn bounds and fixes their stops; begin
 * resets the reveal marks and colors; update flips bars at random until their count matches the
 * percentage, then rebuilds the gradient across bounds.
 */
package com.qo.android.quickpoint.animation;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

public final class RandomBarsEffect extends ShaderAnimation {
  
    /**
     * One mark per bar; marks only accumulate between begin calls.
     */
    private final boolean[] revealed;
    private final int barCount;
    private final float[] stops;
    private final int[] colors;
    /**
     * Codes 6 and 7 choose which axis the gradient runs along in update.
     */
    private int direction; /* 6 = vertical, 7 = horizontal */
    private int revealedCount;

    /**
     * Creates a {@link RandomBarsEffect} to animate a {@link Frame}.
     * 
     * @param shape Frame to be animated.
     * @param shapeAnimation {@link AnimateEffect} containing the animation information.
     */
    public RandomBarsEffect(Frame shape, AnimateEffect shapeAnimation) {
        super(shape, shapeAnimation);
        if (shapeAnimation.getFilter().contains("vertical")) {
            this.direction = 6;
        } else {
            this.direction = 7;
        }

        // One bar per two units of the animated extent.
        barCount = (int) (direction == 7 ? shape.getFrameTransform().getDrawnBounds().height() : shape.getFrameTransform().getDrawnBounds().width()) / 2;

        revealed = new boolean[barCount];
        stops = new float[barCount * 6];
        colors = new int[barCount * 6];

        // Example: 4 bars give delta 0.25, so bar 1 has stops 0.25, 0.25, 0.25, 0.5, 0.5, 0.5,
        // which makes hard edges on both sides.
        float delta = 1.0f / ((float) barCount);
        float startStart;
        float endStart;
        for (int n = barCount - 1; n >= 0; n -= 1) {
            startStart = n * delta;
            endStart = (n + 1) * delta;
            
            stops[(n * 6) + 0] = startStart;
            stops[(n * 6) + 1] = startStart;
            stops[(n * 6) + 2] = startStart;
            stops[(n * 6) + 3] = endStart;
            stops[(n * 6) + 4] = endStart;
            stops[(n * 6) + 5] = endStart;
        }
    }

    @Override
    public void begin() {
        super.begin();

        for (int n = 0; n < revealed.length; n += 1) {
            revealed[n] = false;
        }

        for (int n = barCount - 1; n >= 0; n -= 1) {
            for (int m = 0; m < 6; m += 1) {
                // Every bar starts in the unrevealed color: transparent for inward, opaque
                // otherwise.
                colors[(n * 6) + m] = (inward ? 0x00000000 : 0xFF000000);
            }
        }

        revealedCount = 0;
    }

    @Override
    public void update(float percentage, float delay, float relativePercent, long elapsedTime) {
        // Bars are flipped until round(barCount * percentage) are revealed.
        while (Math.round(barCount * percentage) > revealedCount) {
            // n is a random rank among the bars not yet revealed.
            int n = (int) Math.min(barCount - 1, Math.random() * (barCount - revealedCount));

            // Pick the n-th bar that is not revealed yet.
            int threshold = 0;
            int bar = 0;
            for (; bar < barCount - 1; bar += 1) {
                if (!revealed[bar]) {
                    threshold += 1;
                }
                if (threshold > n) {
                    break;
                }
            }

            revealed[bar] = true;
            revealedCount += 1;

            // Entries 1 to 4 switch color; entries 0 and 5 share a position with 1 and 4, so the
            // whole bar interior changes.
            for (int m = 1; m < 5; m += 1) {
                colors[(bar * 6) + m] = (inward ? 0xFF000000 : 0x00000000);
            }
        }

        int startX, endX, startY, endY;
        if (direction == 6) {
            startX = bounds.left;
            endX = bounds.right;
            startY = endY = 0;
        } else {
            startY = bounds.top;
            endY = bounds.bottom;
            startX = endX = 0;
        }
        
        // REPEAT tiles the pattern past the gradient ends.
        shader = new LinearGradient(startX, startY, endX, endY, colors, stops, Shader.TileMode.REPEAT);
    }
}
