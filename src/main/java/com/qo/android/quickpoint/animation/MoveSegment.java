package com.qo.android.quickpoint.animation;

/**  Implementation of move element in PresentationML. */
final class MoveSegment extends PathSegment {

	/** Move segment position. */
	float moveX, moveY;

	/**
	 * Creates an object for the given path.
	 * @param path MotionPath to which the segment belongs.
	 */
	 MoveSegment(MotionPath path) {
		super(path);
	}

	@Override
	 float pointX(float x, float t) {
		// Jumps to the move point for any t and ignores the previous position. Its zero length
		// means it takes no time.
		return moveX;
	}

	@Override
	 float pointY(float y, float t) {
		return moveY;
	}

	@Override
	public float segmentLength(float x, float y) {
		return 0;
	}

}
