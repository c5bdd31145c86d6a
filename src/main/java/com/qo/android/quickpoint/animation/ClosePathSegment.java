package com.qo.android.quickpoint.animation;

/**
 * Implementation of close path element in PresentationML.
 */
final class ClosePathSegment extends PathSegment {
	
	/** MotionPath object to which this segment belongs. */
	private MotionPath path;

	/**
	 * Creates an object from the given path.
	 * @param path MotionPath object to which the segment belongs.
	 */
	 ClosePathSegment(MotionPath path) {
		super(path);
		this.path = path;
	}

	@Override
	public float segmentLength(float x, float y) {
		// This is a straight line from the current point back to the path's last move point.
		return (float) Math.hypot(path.startX - x, path.startY - y);
	}

	@Override
	 float pointX(float x, float t) {
		// t = 0 gives the current point, and t = 1 gives the start point.
		return x + (path.startX - x) * t;
	}

	@Override
	 float pointY(float y, float t) {
		return y + (path.startY - y) * t;
	}

}
