package com.qo.android.quickpoint.animation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.animation.AnimateMotion;
import com.qo.logger.Logger2;

/**
 * Parses a space-separated path of M, L, l, c, C, Z and E tokens into segments. It maps a progress
 * fraction to path coordinates in proportion to segment length.
 */
public abstract class MotionPath extends Animation2 {

	/** List of path segment. */
	private final ArrayList<PathSegment> segments;

	float startX;
	float startY;

	/**
	 * Creates an object from the given shape and motion.
	 * 
	 * @param shape
	 *            shape to which animation is applicable.
	 * @param anim
	 *            motion.
	 */
	public MotionPath(Frame shape, AnimateMotion anim) {
		super(shape, anim);
		startX = 0;
		startY = 0;

		// initialize seqments
		segments = new ArrayList<PathSegment>();

		final String path = anim.getPath();
		final StringTokenizer tokenizer = new StringTokenizer(path);
		// This is the current point that relative l and c values are added to.
		float x = 0;
		float y = 0;
		while (tokenizer.hasMoreTokens()) {
			final String segmentType = tokenizer.nextToken();
			if ("M".equals(segmentType)) {
				MoveSegment seg = new MoveSegment(this);
				seg.moveX = Float.parseFloat(tokenizer.nextToken());
				seg.moveY = Float.parseFloat(tokenizer.nextToken());
				x = seg.moveX;
				y = seg.moveY;
				// Each M overwrites the start, so Z returns to the last move point and both loops
				// below begin there.
				startX = seg.moveX;
				startY = seg.moveY;
				segments.add(seg);
			} else if ("L".equals(segmentType)) {
				LineSegment seg = new LineSegment(this);
				seg.endX = Float.parseFloat(tokenizer.nextToken());
				seg.endY = Float.parseFloat(tokenizer.nextToken());
				x = seg.endX;
				y = seg.endY;
				segments.add(seg);
			} else if ("l".equals(segmentType)) {
				LineSegment seg = new LineSegment(this);
				seg.endX = Float.parseFloat(tokenizer.nextToken()) + x;
				seg.endY = Float.parseFloat(tokenizer.nextToken()) + y;
				x = seg.endX;
				y = seg.endY;
				segments.add(seg);
			} else if ("c".equals(segmentType)) {
				CubicSegment seg = new CubicSegment(this);
				// All three c points are relative to the same current point, not chained to each
				// other.
				seg.x1 = Float.parseFloat(tokenizer.nextToken()) + x;
				seg.y1 = Float.parseFloat(tokenizer.nextToken()) + y;
				seg.x2 = Float.parseFloat(tokenizer.nextToken()) + x;
				seg.y2 = Float.parseFloat(tokenizer.nextToken()) + y;
				seg.x3 = Float.parseFloat(tokenizer.nextToken()) + x;
				seg.y3 = Float.parseFloat(tokenizer.nextToken()) + y;
				x = seg.x3;
				y = seg.y3;
				segments.add(seg);
			} else if ("C".equals(segmentType)) {
				CubicSegment seg = new CubicSegment(this);
				seg.x1 = Float.parseFloat(tokenizer.nextToken());
				seg.y1 = Float.parseFloat(tokenizer.nextToken());
				seg.x2 = Float.parseFloat(tokenizer.nextToken());
				seg.y2 = Float.parseFloat(tokenizer.nextToken());
				seg.x3 = Float.parseFloat(tokenizer.nextToken());
				seg.y3 = Float.parseFloat(tokenizer.nextToken());
				x = seg.x3;
				y = seg.y3;
				segments.add(seg);
			} else if ("Z".equals(segmentType)) {
				segments.add(new ClosePathSegment(this));
				// After Z or E, relative values count from 0,0, not from the start point.
				x = 0;
				y = 0;
			} else if ("E".equals(segmentType)) {
				segments.add(new EndPathSegment(this));
				x = 0;
				y = 0;
			} else {
				// An unknown token is skipped. A missing number after a known command makes
				// nextToken throw, and a non-number makes parseFloat throw.
				Logger2.error("Motion path has unexpected format " + segmentType);
			}
		}
		// calculate length of the path
		float curX = startX, curY = startY;
		float length = 0;
		for (PathSegment segment : segments) {
			length += segment.segmentLength(curX, curY);
			curX = segment.pointX(curX, 1);
			curY = segment.pointY(curY, 1);
		}

		float offset = 0;
		curX = startX;
		curY = startY;
		// set start offset to segment
		for (PathSegment segment : segments) {
			double segLength = segment.segmentLength(curX, curY);
			segment.startOffset = offset;
			// Offsets are cumulative fractions. After an M, lines of length 30 and 10 get offsets
			// 0, 0 and 0.75.
			offset += (segLength / length);
			curX = segment.pointX(curX, 1);
			curY = segment.pointY(curY, 1);
		}
	}

	/**
	 * Returns change in X-coordinate for the specified position on the motion
	 * path.
	 * 
	 * @param t
	 *            position on the motion path. Zero indicating the start of the
	 *            path and one indicating the end of the path.
	 * @return actual change in the X-coordinate.
	 */
	public final float getXAt(float t) {
		// Needs at least one segment, or iterator.next throws. It interpolates inside the first
		// segment whose offset range holds t.
		float curX = startX;
		PathSegment previousSegment = null, afterSegment = null;
		Iterator<PathSegment> iterator = segments.iterator();
		previousSegment = iterator.next();

		while (iterator.hasNext()) {
			afterSegment = iterator.next();
			if (previousSegment.startOffset <= t && afterSegment.startOffset >= t) {
				float x = (t - previousSegment.startOffset) / (afterSegment.startOffset - previousSegment.startOffset);
				return previousSegment.pointX(curX, x);
			}
			// Advancing to each passed segment's end gives the next segment its true start point.
			curX = previousSegment.pointX(curX, 1);
			previousSegment = afterSegment;
		}
		// Reached when t lies beyond the last segment's start. That segment spans from its offset
		// to 1.
		float x = (t - previousSegment.startOffset) / (1 - previousSegment.startOffset);
		return previousSegment.pointX(curX, x);
	}

	/**
	 * Returns change in Y-coordinate for the specified position on the motion
	 * path.
	 * 
	 * @param t
	 *            position on the motion path. Zero indicating the start of the
	 *            path and one indicating the end of the path.
	 * @return actual change in the Y-coordinate.
	 */
	public final float getYAt(float t) {
		// Mirrors getXAt for the y coordinate.
		float curY = startY;
		PathSegment previousSegment = null, afterSegment = null;
		Iterator<PathSegment> iterator = segments.iterator();
		previousSegment = iterator.next();

		while (iterator.hasNext()) {
			afterSegment = iterator.next();
			if (previousSegment.startOffset <= t && afterSegment.startOffset >= t) {
				float y = (t - previousSegment.startOffset) / (afterSegment.startOffset - previousSegment.startOffset);
				return previousSegment.pointY(curY, y);
			}
			curY = previousSegment.pointY(curY, 1);
			previousSegment = afterSegment;
		}
		float y = (t - previousSegment.startOffset) / (1 - previousSegment.startOffset);
		return previousSegment.pointY(curY, y);
	}

}
