/*
 * Masks a shape with two linear gradients joined by a ComposeShader so that the wipe opens or
 * closes from both sides at once. The constructor reads the direction ("out") and the axis
 * ("Vertical") from the filter string, then chooses the colour order and blend mode. begin copies
 * the shape bounds, and update moves the soft edge and rebuilds both gradients for each frame.
 */
package com.qo.android.quickpoint.animation;

import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

public final class SplitWipe extends ShaderAnimation {
	private final int[] colors;
	private final float[] positions;
	private int axis;
	private int direction;
	private PorterDuff.Mode blendMode;
	private int left;
	private int right;
	private int top;
	private int bottom;

	public SplitWipe(Frame shape, AnimateEffect anim) {
		super(shape, anim);
		final String filterString = anim.getFilter();
		// 1: split outward, 0: split inward
		if (filterString.contains("out")) {
			direction = 1;
		} else {
			direction = 0;
		}

		// 6: vertical split, 7: horizontal split
		if (filterString.contains("Vertical")) {
			axis = 6;
		} else {
			axis = 7;
		}

		colors = new int[4];
		positions = new float[4];

		// Opaque-first colours with SCREEN are used when direction and inward agree (inward split
		// and inward flag, or outward split without it); otherwise the order is reversed and
		// SRC_IN is used.
		if ((direction == 0 && inward) || (direction == 1 && !inward)) {
			colors[0] = 0xFF000000;
			colors[1] = 0xFF000000;
			colors[2] = 0;
			colors[3] = 0;
			blendMode = PorterDuff.Mode.SCREEN;
		} else {
			colors[0] = 0;
			colors[1] = 0;
			colors[2] = 0xFF000000;
			colors[3] = 0xFF000000;
			blendMode = PorterDuff.Mode.SRC_IN;
		}
	}

	@Override
	public final void begin() {
		super.begin();
		left = bounds.left;
		right = bounds.right;
		top = bounds.top;
		bottom = bounds.bottom;
	}

	@Override
	public final void update(float t, float w, float h, long cxt) {
		// Outward moves the edge from 1.1 down to 0: t = 0 gives stops 0, 1.0, 1.1, 1.1, and t = 1
		// gives 0, 0, 0, 1.1. The other branch moves it from 0 up to 1.1.
		if (direction == 1) {
			positions[0] = 0;
			positions[2] = 1.1f - 1.1f * t;
			positions[1] = Math.max(0, Math.min(1.1f, positions[2] - .1f));
			positions[3] = 1.1f;
		} else {
			positions[0] = 0;
			positions[2] = 0 + 1.1f * t;
			positions[1] = Math.max(0, positions[2] - .1f);
			positions[3] = 1.1f;
		}

		Shader horizontalShader, verticalShader;

		// Axis 7 runs both gradients vertically, from top and from bottom toward y = 0; axis 6
		// runs them horizontally, from left and from right toward x = 0.
		if (axis == 7) {
			horizontalShader = new LinearGradient(0, top, 0, 0, colors, positions, Shader.TileMode.CLAMP);
			verticalShader = new LinearGradient(0, bottom, 0, 0, colors, positions, Shader.TileMode.CLAMP);
		} else {
			horizontalShader = new LinearGradient(left, 0, 0, 0, colors, positions, Shader.TileMode.CLAMP);
			verticalShader = new LinearGradient(right, 0, 0, 0, colors, positions, Shader.TileMode.CLAMP);
		}
		shader = new ComposeShader(horizontalShader, verticalShader, blendMode);
	}

}
