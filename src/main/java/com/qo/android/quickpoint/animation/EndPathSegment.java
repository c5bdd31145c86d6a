package com.qo.android.quickpoint.animation;

/**
 * Implementation of E element in PresentationML.
 */
final class EndPathSegment extends PathSegment {
	
	/**
	 * Creates an object from the given path.
	 * @param path MotionPath to which the segment belongs.
	 */
	EndPathSegment(MotionPath path) {
		super(path);
	}

	@Override
	public float segmentLength(float x, float y) {
		// It has zero length and no movement, so it holds the current point and takes no share of
		// progress.
		return 0;
	}

	@Override
	 float pointX(float x, float t) {
		return x;
	}

	@Override
	 float pointY(float y, float t) {
		return y;
	}

}
