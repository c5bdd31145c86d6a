package com.qo.android.quickpoint.animation;

/**
 * Implementation of line element for motion path element in PresentationML.
 */
final class LineSegment extends PathSegment {

	/** Line segment position. */
	float endX, endY;

	/**
	 * Creates an object for the given path.
	 * @param path MotionPath to which the segment belongs.
	 */
	 LineSegment(MotionPath path) {
		super(path);
	}

	@Override
	public float segmentLength(float x, float y) {
		return (float) Math.hypot(endX - x, endY - y);
	}

	@Override
	 float pointX(float x, float t) {
		// t = 0 gives the previous end point, and t = 1 gives endX.
		return x + (endX - x) * t;
	}

	@Override
	 float pointY(float y, float t) {
		return y + (endY - y) * t;
	}

}
