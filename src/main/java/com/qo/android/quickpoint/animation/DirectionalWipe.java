/*
 * Masks a shape with a linear gradient that sweeps a soft edge across it in one of four
 * directions. The constructor reads the direction from the effect's filter string and picks the
 * colour order from the inherited inward flag. begin stores gradient endpoints taken from the
 * shape bounds, and update rebuilds the shader from them on every frame.
 */
package com.qo.android.quickpoint.animation;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

public final class DirectionalWipe extends ShaderAnimation {
	private int startX;
	private int endX;
	private int startY;
	private int endY;
	private final int[] colors;
	private int direction;

	public DirectionalWipe(Frame shape, AnimateEffect anim) {
		super(shape, anim);
		colors = new int[4];
		// The first word found wins, so a filter holding both "left" and "up" gives 2; if none is
		// found, direction stays 0 and begin sets no endpoints, leaving all four at 0.
		final String filterString = anim.getFilter();
		// 2: left, 3: right, 4: up, 5: down
		if (filterString.contains("left")) {
			direction = 2;
		} else if (filterString.contains("right")) {
			direction = 3;
		} else if (filterString.contains("up")) {
			direction = 4;
		} else if (filterString.contains("down")) {
			direction = 5;
		}

		// 0xFF000000 is opaque black and 0 is transparent; the pairs sit on either side of the
		// moving edge, so inward swaps which side is opaque.
		if (inward) {
			colors[0] = 0xFF000000;
			colors[1] = 0xFF000000;
			colors[2] = 0;
			colors[3] = 0;
		} else {
			colors[0] = 0;
			colors[1] = 0;
			colors[2] = 0xFF000000;
			colors[3] = 0xFF000000;
		}

	}

	@Override
	public final void begin() {
		super.begin();
		if (direction == 2) {
			startX = bounds.left;
			endX = bounds.right;
			startY = 0;
			endY = 0;
		} else if (direction == 3) {
			startX = bounds.right;
			endX = bounds.left;
			startY = 0;
			endY = 0;
		} else if (direction == 4) {
			startX = 0;
			endX = 0;
			startY = bounds.top;
			endY = bounds.bottom;
		} else if (direction == 5) {
			startX = 0;
			endX = 0;
			startY = bounds.bottom;
			endY = bounds.top;
		}
	}

	@Override
	public final void update(float t, float w, float h, long cxt) {

		// The edge is 0.1 wide and ends at 1.1t: for t = 0.5 the stops are 0, 0.45, 0.55, 1.1, and
		// for t = 0 they are 0, 0, 0, 1.1.
		float[] positions = new float[4];
		positions[0] = 0;
		positions[2] = 0 + 1.1f * t;
		positions[1] = Math.max(0, positions[2] - .1f);
		positions[3] = 1.1f;

		shader = new LinearGradient(startX, startY, endX, endY, colors, positions, Shader.TileMode.CLAMP);
	}
}
