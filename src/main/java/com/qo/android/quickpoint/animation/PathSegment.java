package com.qo.android.quickpoint.animation;

/** Path segment for motion path animation in PresentationML. */
abstract class PathSegment {

	/** Start of the segment along the path, as a fraction of the path length. */
	float startOffset;

	/**
	 * Creates an object from the given path.
	 * @param path MotionPath to which the segment belongs.
	 */
	PathSegment(MotionPath path) {
	}

	/**
	 * Returns lenght of the segment.
	 * @param x position of the previous segment. 
	 * @param y  position of the previous segment. 
	 * @return length of the segment.
	 */
	abstract float segmentLength(float x, float y);

	/**
	 * Returns the x position for the parameter t.
	 * @param x position of the previous segment.
	 * @param t parameter of the segment.
	 * @return x position for the parameter t.
	 */
	abstract float pointX(float x, float t);

	/**
	 * Returns the y position for the parameter t.
	 * @param y position of the previous segment.
	 * @param t parameter of the segment.
	 * @return y position for the parameter t.
	 */
	abstract float pointY(float y, float t);
}
