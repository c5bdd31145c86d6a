/*
 * Builds a wipe effect as a banded linear gradient of opaque and transparent black. The
 * constructor picks the axis from the filter text and fixes the color pattern: six bands with four
 * stops each. begin() sets the gradient endpoints across the centered bounds, reversed for outward
 * wipes. update() moves the opaque-to-transparent edge of every band by the progress ratio and
 * builds a new gradient on each call.
 */
package com.qo.android.quickpoint.animation;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

public final class WipeAnimation extends ShaderAnimation {
    private static final int LEFT_TO_RIGHT = 7;
    private static final int TOP_TO_BOTTOM = 6;
    private int direction = 0;

    private final int[] colors;

    private float[] positions;

    private int startX;

    private int endX;

    private int startY;

    private int endY;

    public WipeAnimation(Frame t, AnimateEffect eBhv) {
        super(t, eBhv);

        String dirString = eBhv.getFilter();
        // A filter containing "vertical" selects TOP_TO_BOTTOM, and any other filter selects
        // LEFT_TO_RIGHT.
        if (dirString.contains("vertical")) {
            direction = TOP_TO_BOTTOM;
        } else {
            direction = LEFT_TO_RIGHT;
        }

        int canonicalWidth = 6;

        colors = new int[canonicalWidth * 4];
        positions = new float[canonicalWidth * 4];

        // Inward bands go from opaque to transparent, and outward bands reverse that order.
        for (int i = 0; i < canonicalWidth; i++) {
            if (inward) {
                colors[i * 4 + 0] = 0xff000000;
                colors[i * 4 + 1] = 0xff000000;
                colors[i * 4 + 2] = 0x00000000;
                colors[i * 4 + 3] = 0x00000000;
            } else {
                colors[i * 4 + 0] = 0x00000000;
                colors[i * 4 + 1] = 0x00000000;
                colors[i * 4 + 2] = 0xff000000;
                colors[i * 4 + 3] = 0xff000000;
            }
        }
    }

    @Override
    public final void begin() {
        super.begin();
        // For TOP_TO_BOTTOM the gradient runs along x across the bounds, otherwise along y;
        // outward swaps the two ends.
        if (direction == TOP_TO_BOTTOM) {
            if (inward) {
                startX = bounds.left;
                endX = bounds.right;
            } else {
                startX = bounds.right;
                endX = bounds.left;
            }
            startY = 0;
            endY = 0;
        } else {
            startX = 0;
            endX = 0;
            if (inward) {
                startY = bounds.top;
                endY = bounds.bottom;
            } else {
                startY = bounds.bottom;
                endY = bounds.top;
            }
        }

    }

    @Override
    public final void update(float ratio, float velocity, float accel, long currentTime) {
        for (int i = 0; i < colors.length / 4; i++) {
            float start = (float) i / (colors.length / 4);
            // For band 0 at ratio 0.5: start is 0, end is 1/6 + 1/60, about 0.183, the edge is
            // about 0.092 and the soft stop about 0.075. The 1/60 overlap and soft width blur the
            // edge between bands.
            float end = (float) (i + 1) / (colors.length / 4) + (1f / 60);
            positions[i * 4 + 0] = start;
            positions[i * 4 + 2] = (end - start) * ratio + start;
            positions[i * 4 + 1] = Math.max(start, positions[i * 4 + 2] - (1f / 60));
            positions[i * 4 + 3] = end;
        }

        shader =
            new LinearGradient(startX, startY, endX, endY, colors, positions, Shader.TileMode.CLAMP);
    }
}
