/*
 * Masks a shape with a single sweep gradient whose two soft edges close from 0 and from 1 toward
 * the half-turn mark. The eight colours and stops mirror each other about 0.5, and update rebuilds
 * the gradient for each t.
 */
package com.qo.android.quickpoint.animation;

import android.graphics.Matrix;
import android.graphics.SweepGradient;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;

public final class WheelWipe extends ShaderAnimation {
	private int[] colors = new int[8];
	private float[] positions = new float[8];

	public WheelWipe(Frame shape, AnimateEffect anim) {
		super(shape, anim);

		if (inward) {
			colors[0] = 0xFF000000;
			colors[1] = 0xFF000000;
			colors[2] = 0;
			colors[3] = 0;
			colors[4] = 0;
			colors[5] = 0;
			colors[6] = 0xFF000000;
			colors[7] = 0xFF000000;
		} else {
			colors[0] = 0;
			colors[1] = 0;
			colors[2] = 0xFF000000;
			colors[3] = 0xFF000000;
			colors[4] = 0xFF000000;
			colors[5] = 0xFF000000;
			colors[6] =0;
			colors[7] =0;
			
		}
	}
	@Override
	public final void update(float t, float w, float h, long cxt) {

		shader = null;

		positions[0] = 0;
		// positions[2] is first taken uncapped so that positions[1] trails it by 0.1, then it is
		// capped at 0.5. For t = 0.5 the stops are 0, 0.2, 0.3, 0.5, 0.5, 0.7, 0.8, 1.
		positions[2] = 0 + 0.6f * t;
		positions[1] = Math.max(0, positions[2] - .1f);
		positions[2] = Math.min(0.5f, 0 + 0.6f * t);
		positions[3] = 0.5f;
		positions[4] = 0.5f;
		// The upper stops mirror the lower ones as 1 minus their values, which keeps the sequence
		// ascending.
		positions[6] = 1 - positions[1];
		positions[5] =  1 - positions[2];
		positions[7] = 1.0f;
		shader = new SweepGradient(0, 0, colors, positions);
	}
	@Override
	protected final Matrix applyFlips(Matrix matrix) {
		matrix.postRotate(-90);
		matrix = super.applyFlips(matrix);
		return matrix;
	}
}
