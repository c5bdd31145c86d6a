package com.qo.android.drawingml.shapes;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A helper class to build a {@link Path} from method calls.
 * 
 * 
 */
public final class PathBuilder {
	/**
	 * Scratch rectangle reused by every arc call. It is overwritten before each use, so no state
	 * carries over between calls.
	 */
	private RectF bounds = new RectF();
	private Path path = new Path();
	/**
	 * Mirrors the pen position, because Path does not expose its last point. arcTo needs it to
	 * locate the ellipse centre, and the relative commands add to it.
	 */
	private final PointF current = new PointF();

	/**
	 * Syntactic sugar for absolute coordinates.
	 */
	public final PathBuilder m(float toX, float toY) {
		return moveTo(toX, toY);
	}

	/**
	 * Syntactic sugar for absolute coordinates.
	 */
	public final PathBuilder l(float toX, float toY) {
		return lineTo(toX, toY);
	}

	/**
	 * Syntactic sugar for absolute coordinates.
	 */
	public final PathBuilder c(float controlX1, float controlY1, float controlX2, float controlY2, float toX,
			float toY) {
		return cubicTo(controlX1, controlY1, controlX2, controlY2, toX, toY);
	}

	/**
	 * Relative moveTo. Offsets the coordinate pen by the given amount.
	 */
	public final PathBuilder t(float toX, float toY) {
		// The pen is updated by the same offset, so later absolute arcs start from the right
		// place.
		path.rMoveTo(toX, toY);
		current.x += toX;
		current.y += toY;
		return this;
	}

	/**
	 * Relative lineTo. Offsets the coordinate pen by the given amount.
	 */
	public final PathBuilder r(float toX, float toY) {
		path.rLineTo(toX, toY);
		current.x += toX;
		current.y += toY;
		return this;
	}

	/**
	 * Relative curveTo. Offsets the coordinate pen by the end point.
	 */
	public final PathBuilder v(float controlX1, float controlY1, float controlX2, float controlY2, float toX,
			float toY) {
		path.rCubicTo(controlX1, controlY1, controlX2, controlY2, toX, toY);
		current.x += toX;
		current.y += toY;
		return this;
	}

	/**
	 * @see Path#moveTo(float, float)
	 */
	public final PathBuilder moveTo(float x, float y) {
		path.moveTo(x, y);
		current.set(x, y);
		return this;
	}

	/**
	 * @see Path#lineTo(float, float)
	 */
	public final PathBuilder lineTo(float x, float y) {
		path.lineTo(x, y);
		current.set(x, y);
		return this;
	}

	/**
	 * @see Path#cubicTo(float, float, float, float, float, float)
	 */
	public final PathBuilder cubicTo(float cx1, float cy1, float cx2, float cy2, float x, float y) {
		path.cubicTo(cx1, cy1, cx2, cy2, x, y);
		current.set(x, y);
		return this;
	}

	/**
	 * @see Path#quadTo(float, float, float, float)
	 */
	public final PathBuilder quadTo(float controlX1, float controlY1, float toX, float toY) {
		path.quadTo(controlX1, controlY1, toX, toY);
		current.set(toX, toY);
		return this;
	}

	/**
	 * Adds an arc to the path, starting at the last added point (either current coordinate pen point, or last point set
	 * through one of the non-relative commands). Does <b>not</b> force a moveTo.
	 * 
	 * @param width
	 *            the horizontal radius
	 * @param height
	 *            the vertical radius
	 * @param startAngle
	 *            one 60000th of a Degree
	 * @param sweepAngle
	 *            one 60000th of a Degree
	 */
	public final PathBuilder arcTo(float width, float height, float startAngle, float sweepAngle) {
		// Converts to degrees: 5400000 becomes 90.
		startAngle /= 60000f;
		sweepAngle /= 60000f;

		final float startRad = (float) Math.toRadians(startAngle);
		final float endRad = startRad + (float) Math.toRadians(sweepAngle);

		// Moves the pen back from the arc start to the ellipse centre. For startAngle 0 and width
		// 10, the centre is 10 units left of the pen.
		current.offset(-(float) Math.cos(startRad) * width, -(float) Math.sin(startRad) * height);
		bounds.set(-width, -height, width, height);
		bounds.offset(current.x, current.y);

		// full-circle sweeps are clamped just below 360 degrees
		if (sweepAngle >= 360) {
			// Only positive sweeps are clamped. endRad was already computed, so the pen below
			// still uses the unclamped sweep.
			sweepAngle = 359.9f;
		}

		path.arcTo(bounds, startAngle, sweepAngle);

		// Leaves the pen on the arc end, at centre + (cos(end) * width, sin(end) * height).
		current.offset((float) Math.cos(endRad) * width, (float) Math.sin(endRad) * height);
		return this;
	}

	public final PathBuilder al(float cx, float cy, float width, float height, float startAngle, float sweepAngle) {
		bounds.set(cx - width, cy - height, cx + width, cy + height);
		// Both angles are negated, and a new contour is always started. The pen is then left at
		// the arc end.
		path.arcTo(bounds, -startAngle, -sweepAngle, true);
		final double endRad = Math.toRadians(-startAngle - sweepAngle);
		current.x = cx + (float) Math.cos(endRad) * width;
		current.y = cy + (float) Math.sin(endRad) * height;
		return this;
	}

	/**
	 * Adds an arc to the path, using {@link Path#arcTo(RectF, float, float, boolean)}, with a few key differences:
	 * <ul>
	 * <li>The start and end points are independent of start angle and sweep angle. This is chiefly useful for when the
	 * verticies in an arc are known, but angles are not.</li>
	 * <li>The arc is drawn counterclockwise.</li>
	 * </ul>
	 * 
	 * @param left
	 *            the left edge of the bounding rect
	 * @param top
	 *            the top edge of the bounding rect
	 * @param right
	 *            the right edge of the bounding rect
	 * @param bottom
	 *            the bottom edge of the bounding rect
	 * @param startX
	 *            the x coord of the start point
	 * @param startY
	 *            the y coord of the start point
	 * @param endX
	 *            the x coord of the end point
	 * @param endY
	 *            the y coord of the endpoint
	 */
	public final PathBuilder at(float left, float top, float right, float bottom, float startX, float startY,
			float endX, float endY) {
		bounds.set(left, top, right, bottom);
		final float centerX = ((right - left) / 2) + left;
		final float centerY = top + ((bottom - top) / 2);
		final float radiusX = (right - left) / 2;
		final float radiusY = (bottom - top) / 2;

		// The offsets are divided by the radii, so the angle is measured on the ellipse, not the
		// circle. For rect (0,0,200,100), point (200,50) gives 0 and point (100,0) gives 270 after
		// wrapping.
		float startAngle = (float) Math.toDegrees(Math.atan2((startY - centerY) / radiusY, (startX - centerX)
				/ radiusX));
		float endAngle = (float) Math.toDegrees(Math.atan2((endY - centerY) / radiusY, (endX - centerX) / radiusX));

		// Both angles are brought into [0, 360) so their difference lies in (-360, 360).
		if (startAngle < 0) {
			startAngle += 360f;
		}
		if (endAngle < 0) {
			endAngle += 360f;
		}

		float sweepAngle = endAngle - startAngle;

		// we need this to arc counterclockwise
		if (sweepAngle > 0) {
			// The sweep ends in [-360, 0]. 0 to 270 gives -90. Equal start and end points give a
			// sweep of 0, not a full turn.
			sweepAngle -= 360f;
		}

		// forceMoveTo is false, so the arc joins the previous point with a line.
		path.arcTo(bounds, startAngle, sweepAngle, false);

		current.x = endX;
		current.y = endY;
		return this;
	}

	/**
	 * Same as at(), but forceMoveTo is true, so the arc begins a new contour.
	 */
	public final PathBuilder ar(float left, float top, float right, float bottom, float startX, float startY,
			float endX, float endY) {
		bounds.set(left, top, right, bottom);
		final float centerX = ((right - left) / 2) + left;
		final float centerY = top + ((bottom - top) / 2);
		final float radiusX = (right - left) / 2;
		final float radiusY = (bottom - top) / 2;

		float startAngle = (float) Math.toDegrees(Math.atan2((startY - centerY) / radiusY, (startX - centerX)
				/ radiusX));
		float endAngle = (float) Math.toDegrees(Math.atan2((endY - centerY) / radiusY, (endX - centerX) / radiusX));

		if (startAngle < 0) {
			startAngle += 360f;
		}
		if (endAngle < 0) {
			endAngle += 360f;
		}

		float sweepAngle = endAngle - startAngle;

		// we need this to arc counterclockwise
		if (sweepAngle > 0) {
			sweepAngle -= 360f;
		}

		path.arcTo(bounds, startAngle, sweepAngle, true);

		current.x = endX;
		current.y = endY;
		return this;
	}

	/**
	 * Adds an arc to the path, using {@link Path#arcTo(RectF, float, float, boolean)}, with a few key differences:
	 * <ul>
	 * <li>The sweep angle is forced to be a positive (clockwise) arc.</li>
	 * </ul>
	 * 
	 * @param left
	 *            the left edge of the bounding rect
	 * @param top
	 *            the top edge of the bounding rect
	 * @param right
	 *            the right edge of the bounding rect
	 * @param bottom
	 *            the bottom edge of the bounding rect
	 * @param startX
	 *            the x coord of the start point
	 * @param startY
	 *            the y coord of the start point
	 * @param endX
	 *            the x coord of the end point
	 * @param endY
	 *            the y coord of the endpoint
	 */
	public final PathBuilder wa(float left, float top, float right, float bottom, float startX, float startY,
			float endX, float endY) {
		bounds.set(left, top, right, bottom);
		final float centerX = ((right - left) / 2) + left;
		final float centerY = top + ((bottom - top) / 2);
		final float radiusX = (right - left) / 2;
		final float radiusY = (bottom - top) / 2;

		float startAngle = (float) Math.toDegrees(Math.atan2((startY - centerY) / radiusY, (startX - centerX)
				/ radiusX));
		float endAngle = (float) Math.toDegrees(Math.atan2((endY - centerY) / radiusY, (endX - centerX) / radiusX));

		if (startAngle < 0) {
			startAngle += 360f;
		}
		if (endAngle < 0) {
			endAngle += 360f;
		}

		float sweepAngle = endAngle - startAngle;

		// we need this to arc clockwise
		if (sweepAngle < 0) {
			// The sweep ends in [0, 360). 270 to 0 gives 90. Equal points give a zero sweep.
			sweepAngle += 360f;
		}

		path.arcTo(bounds, startAngle, sweepAngle, false);

		current.x = endX;
		current.y = endY;
		return this;
	}

	/**
	 * Same as wa(), but starts a new contour.
	 */
	public final PathBuilder wr(float left, float top, float right, float bottom, float startX, float startY,
			float endX, float endY) {
		bounds.set(left, top, right, bottom);
		final float centerX = ((right - left) / 2) + left;
		final float centerY = top + ((bottom - top) / 2);
		final float radiusX = (right - left) / 2;
		final float radiusY = (bottom - top) / 2;

		float startAngle = (float) Math.toDegrees(Math.atan2((startY - centerY) / radiusY, (startX - centerX)
				/ radiusX));
		float endAngle = (float) Math.toDegrees(Math.atan2((endY - centerY) / radiusY, (endX - centerX) / radiusX));

		if (startAngle < 0) {
			startAngle += 360f;
		}
		if (endAngle < 0) {
			endAngle += 360f;
		}

		float sweepAngle = endAngle - startAngle;

		// we need this to arc clockwise
		if (sweepAngle < 0) {
			sweepAngle += 360f;
		}

		path.arcTo(bounds, startAngle, sweepAngle, true);

		current.x = endX;
		current.y = endY;
		return this;
	}

	/**
	 * Builds the {@link Path}. Resets the {@link PathBuilder} to an empty state, including its internal coordinate pen.
	 */
	public final Path build() {
		final Path ret = path;
		// The builder hands the old Path to the caller and never touches it again.
		path = new Path();
		current.set(0, 0);
		return ret;
	}

	/**
	 * close off the path
	 */
	public final PathBuilder close() {
		path.close();
		return this;
	}

	/**
	 * Adds quarter-ellipse arcs through the given x/y pairs, the first one starting along the X axis.
	 */
	public final PathBuilder qx(float ... points) {
		// Each x/y pair is an end point, so an odd-length array throws on the last index.
		boolean leftTurn = true;
		for (int index = 0; index< points.length; index += 2) {
			final float startX = current.x, endX = points[index];
			final float startY = current.y, endY = points[index+1];
			// pathW and pathH ensure the rectangles are positive
			final float pathW = Math.abs(endX - startX);
			final float pathH = Math.abs(endY - startY);
			// The quadrant is picked from the signs of dx and dy. If either is 0, no branch
			// matches: no arc is added, but the pen still moves.
			if(startX > endX && startY < endY) {
				if(index > 0 && leftTurn) {
					// The bounds span twice the step, so the quarter arc has radii pathW and pathH
					// and starts exactly at the pen. No joining line is drawn.
					bounds.set(endX-pathW, startY-pathH, startX, endY);
					path.arcTo(bounds, 0f, 90f);
				} else {
					bounds.set(endX, startY, startX+pathW, endY+pathH);
					path.arcTo(bounds, 270f,-90f);
				}
				// leftTurn is only changed on the first pair. That fixes the turn direction that
				// the alternating later arcs follow.
				if(index==0) {
					leftTurn = false;
				}			
			}
			if(startX < endX && startY < endY) {	
				if(index > 0 && !leftTurn) {
					bounds.set(startX, startY-pathH, endX+pathW, endY);
					path.arcTo(bounds, 180f, -90f);
				} else {
					bounds.set(startX-pathW, startY, endX, endY+pathH);
					// For a first step from (0,0) to (10,20), the bounds are (-10,0,10,40). The
					// arc runs from 270 to 360, leaving the start horizontally.
					path.arcTo(bounds,  270f, 90f);					
				}
			}
			if(startX > endX && startY > endY) {
				if(index > 0 && !leftTurn) {
					bounds.set(endX-pathW, endY, startX, startY+pathH);
					path.arcTo(bounds, 0f, -90f);
				} else {
					bounds.set(endX, endY-pathH, startX+pathW, startY);
					path.arcTo(bounds, 90f, 90f);
				}
			}
			if(startX < endX && startY > endY) {	
				if(index > 0 && leftTurn) {
					bounds.set(startX, endY, endX+pathW, startY+pathH);
					path.arcTo(bounds, 180f, 90f);
				} else {
					bounds.set(startX-pathW, endY-pathH, endX, startY);
					path.arcTo(bounds, 90f, -90f);
				}
				if(index==0) {
					leftTurn = false;
				}				
			}
			current.set(endX, endY);
		}
		return this;
	}

	/**
	 * Adds quarter-ellipse arcs through the given x/y pairs, the first one starting along the Y axis.
	 */
	public final PathBuilder qy(float ... points) {
		// Mirror of qx(). Each branch swaps which arc is used for the first pair, so the first arc
		// leaves the start vertically.
		boolean leftTurn = true;
		for (int index = 0; index < points.length; index +=2){
			final float startX = current.x, endX = points[index];
			final float startY = current.y, endY = points[index+1];
			// pathW and pathH ensure the rectangles are positive
			final float pathW = Math.abs(endX - startX);
			final float pathH = Math.abs(endY - startY);

			if(startX > endX && startY < endY) {	
				if(index > 0 && !leftTurn) {
					bounds.set(endX, startY, startX+pathW, endY+pathH);
					path.arcTo(bounds, 270f,-90f);
				} else {
					bounds.set(endX-pathW, startY-pathH, startX, endY);
					path.arcTo(bounds, 0f, 90f);
				}
			}
			if(startX < endX && startY < endY) {
				if(index > 0 && leftTurn) {
					bounds.set(startX-pathW, startY, endX, endY+pathH);
					path.arcTo(bounds,  270f, 90f);
				} else {
					bounds.set(startX, startY-pathH, endX+pathW, endY);
					// For a first step from (0,0) to (10,20), the bounds are (0,-20,20,20). The
					// arc runs from 180 back to 90, leaving the start vertically.
					path.arcTo(bounds, 180f, -90f);
				}
				if(index==0) {
					leftTurn = false;
				}
			}
			if(startX > endX && startY > endY) {
				if(index > 0 && leftTurn) {
					bounds.set(endX, endY-pathH, startX+pathW, startY);
					path.arcTo(bounds, 90f, 90f);
				} else {
					bounds.set(endX-pathW, endY, startX, startY+pathH);
					path.arcTo(bounds, 0f, -90f);
				}
				if(index==0) {
					leftTurn = false;
				}
			}
			if(startX < endX && startY > endY) {	
				if(index > 0 && !leftTurn) {
					bounds.set(startX-pathW, endY-pathH, endX, startY);
					path.arcTo(bounds, 90f, -90f);
				} else {
					bounds.set(startX, endY, endX+pathW, startY+pathH);
					path.arcTo(bounds, 180f, 90f);
				}					
			}
			current.set(endX, endY);
		}
		return this;
	}
}
