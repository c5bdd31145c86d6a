/*
 * Masks a shape with a wheel of sweep gradients, one per spoke, each showing an edge that moves
 * through its own angular sector as t rises. The constructor takes the spoke count from the
 * filter, update stacks one SweepGradient per spoke with SCREEN blending, and applyFlips turns the
 * result a quarter turn before the inherited flips are applied.
 */
package com.qo.android.quickpoint.animation;

import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

public final class SpokeWipe extends ShaderAnimation {
	/** Largest number of spokes a PresentationML wheel filter defines. */
	private static final int MAX_SPOKES = 8;

	private int[] colors = new int[6];;
	private final int spokes;

	public SpokeWipe(Frame shape, AnimateEffect anim) {
		super(shape, anim);
		final String filterString = anim.getFilter();
		// The filter must hold an integer between parentheses, or parseInt throws; the value is
		// clamped to 1..8, so 0 gives one spoke and 12 gives eight.
		final int parsedSpokes = Integer.parseInt(filterString.substring(filterString.indexOf("(") + 1, filterString.indexOf(")")));
		spokes = Math.max(1, Math.min(parsedSpokes, MAX_SPOKES));

		colors[0] = 0;
		colors[1] = 0;
		colors[2] = 0xFF000000;
		colors[3] = 0xFF000000;
		colors[4] = 0;
		colors[5] = 0;
	}

	@Override
	public final void update(float t, float w, float h, long cxt) {

		shader = null;
		float[] positions = new float[6];

		// Spoke i covers i/spokes to (i+1)/spokes plus 0.1 of overlap. With 4 spokes and t = 0.5,
		// spoke 1 gives stops 0, 0.25, 0.25, 0.325, 0.425, 0.6.
		float offset = 1.0f / spokes;
		for (int i = 0; i < spokes; i++) {
			float index1 = i * offset;
			float index2 = (i + 1) * offset + .1f;
			if (inward) {
				positions[0] = 0;
				positions[1] = index1;
				positions[2] = index1;
				positions[4] = index1 + t * (index2 - index1);
				positions[3] = Math.max(positions[4] - .1f, index1);
				positions[5] = index2;
			} else {
				positions[0] = 0;
				positions[1] = index1;
				positions[2] = index1;
				positions[4] = (index2 - index1) * (1 - t) + index1;
				positions[3] = Math.max(positions[4] - .1f, index1);
				positions[5] = index2;
			}

			Shader wheel = new SweepGradient(0, 0, colors, positions);
			if (shader == null) {
				shader = wheel;
			} else {
				shader = new ComposeShader(shader, wheel, PorterDuff.Mode.SCREEN);
			}
		}

	}
	@Override
	protected final Matrix applyFlips(Matrix matrix) {
		// The -90 rotation is applied before super.applyFlips, so the flips act on the rotated
		// matrix.
		matrix.postRotate(-90);
		matrix = super.applyFlips(matrix);
		return matrix;
	}
}
