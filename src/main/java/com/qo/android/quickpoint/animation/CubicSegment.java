package com.qo.android.quickpoint.animation;

/**
 * Implementation of cubic element for motion path element in PresentationML.
 */
final class CubicSegment extends PathSegment {

	/** Cubic segment positions. */
	float x1, y1, x2, y2, x3, y3;

	/**
	 * Creates an object fro the given path.
	 * @param path MotionPath object to which the segment belongs.
	 */
	 CubicSegment(MotionPath path) {
		super(path);
	}

	@Override
	public float segmentLength(float x, float y) {
		float len = 0;
		float prevX = x;
		float prevY = y;
		// Length is approximated by chords at t steps of 0.01, and sampling stops below t = 1.
		for (float t = 0; t < 1; t += 0.01) {
			float curX = (float) curveX(x, t);
			float curY = (float) curveY(y, t);
			len += Math.hypot(prevX - curX, prevY - curY);
			prevX = curX;
			prevY = curY;
		}
		return len;
	}

	@Override
	 float pointX(float x, float t) {
		return (float) curveX(x, t);
	}

	@Override
	 float pointY(float y, float t) {
		return (float) curveY(y, t);
	}

	private static double[] bernsteinWeights(double t) {
		// These are the cubic Bernstein weights and they sum to 1. At t = 0.5 they are 0.125,
		// 0.375, 0.375 and 0.125.
		return new double[] { (1 - t) * (1 - t) * (1 - t), (1 - t) * (1 - t) * 3 * t, (1 - t) * 3 * t * t, t * t * t };
	}

	private double curveX(double x, double t) {
		final double[] b = bernsteinWeights(t);
		// The incoming x is the curve's first control point, P0.
		return b[0] * x + x1 * b[1] + x2 * b[2] + x3 * b[3];
	}

	private double curveY(double y, double t) {
		final double[] b = bernsteinWeights(t);
		return b[0] * y + y1 * b[1] + y2 * b[2] + y3 * b[3];
	}

}
