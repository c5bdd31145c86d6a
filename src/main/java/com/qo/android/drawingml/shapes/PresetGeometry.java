package com.qo.android.drawingml.shapes;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;

/**
 * <p>
 * Base class of the preset geometries in DrawingML.
 * <p>
 * The base class works off 5 attributes:
 * <ul>
 * <li><b>Adjust values</b> - A collection of customizable values of the geometry.</li>
 * <li><b>Paths</b> - A collection of {@link Path} objects that together construct the geometry. The object stores these
 * in an ordered list and exposes componentized/decomposed {@link ShapeDrawable} objects for drawing. The
 * {@link ShapeDrawable} objects and {@link Path}s are lazily constructed on demand.</li>
 * <li><b>Handles</b> - Geometries may optionally have a start and end handle point.</li>
 * <li>A {@link Rect} that represents the text area of the geometry</li>
 * <li>A {@link Rect} that represents the area that the geometry should occupy in a given space. Change this to
 * adjust for the current size.</li>
 * </ul>
 */
public abstract class PresetGeometry {

	/**
	 * Sized and filled from getAdjustCount() and getDefaultAdjust() inside the constructor. These
	 * overrides run before subclass fields are set, so they must not read them.
	 */
	protected final int[] adjustValues;
	protected final Path[] paths;
	// whether the paths are built and up to date
	private boolean pathsReady = false;
	// whether the drawables are built and up to date
	private boolean drawablesReady = false;
	protected final Rect textRect;
	protected final Rect rect;
	private RectF boundsCache;

	protected float width;
	protected float height;

	protected final int[] fillModes;
	protected final boolean[] stroked;

	/**
	 * Built all at once on the first getDrawable() after an invalidation.
	 */
	private final ShapeDrawable[] drawables;
	protected final Point handleStart;
	protected final Point handleEnd;

	/**
	 * Returns the number of points that can be adjusted whithin the shape.
	 * 
	 */
	public abstract int getAdjustCount();

	protected abstract int getDefaultAdjust(final int i);

	/**
	 * Sets the adjust value at the given index.
	 * 
	 * @param index
	 *            the index of the point to adjust
	 * @param token
	 *            the new adjust value
	 */
	public void setAdjustValue(final int index, final int token) {
		adjustValues[index] = token;
		// Any adjust change can alter every path, so all caches are dropped.
		boundsCache = null;
		drawablesReady = false;
		pathsReady = false;
	}

	public final void setRect(final Rect rect) {
		final int left = rect.left;
		final int top = rect.top;
		final int right = rect.right;
		final int bottom = rect.bottom;
		boundsCache = null;

		// A pure move of the same size shifts the built paths in place, so no rebuild is needed.
		// Moving (0,0,100,50) to (10,20,110,70) offsets by 10 and 20.
		if (pathsReady && right - left == this.rect.width() && bottom - top == this.rect.height()) {
			final int dX = left - this.rect.left;
			final int dY = top - this.rect.top;
			this.rect.offset(dX, dY);
			textRect.offset(dX, dY);
			if (handleStart != null) {
				handleStart.offset(dX, dY);
				handleEnd.offset(dX, dY);
			}
			for (int i = 0; i < getPathCount(); i++) {
				paths[i].offset(dX, dY);
			}
		} else {
			this.rect.set(left, top, right, bottom);
			drawablesReady = false;
			pathsReady = false;
		}
	}

	public final void getBounds(final RectF out) {
		// Computed on the first call, then reused by every later call.
		if (boundsCache == null) {
			boundsCache = new RectF();
			final Path bigPath = new Path();
			for (int i = 0; i < getPathCount(); i++) {
				// Paths with fill mode -1 are left out of the bounds.
				if (getFillMode(i) != -1) {
					bigPath.addPath(getPath(i));
				}
			}
			bigPath.computeBounds(boundsCache, true);
		}
		out.set(boundsCache);
	}

	/**
	 * The arrays are sized from pathCount, not from getPathCount().
	 */
	public PresetGeometry(final int pathCount) {
		paths = new Path[pathCount];
		drawables = new ShapeDrawable[pathCount];
		this.stroked = new boolean[pathCount];
		this.fillModes = new int[pathCount];

		textRect = new Rect();
		rect = new Rect();
		adjustValues = new int[getAdjustCount()];

		for (int i = 0; i < adjustValues.length; i++) {
			adjustValues[i] = getDefaultAdjust(i);
		}

		if (hasHandles()) {
			handleStart = new Point();
			handleEnd = new Point();
		} else {
			handleStart = handleEnd = null;
		}
	}

	public PresetGeometry() {
		// getPathCount() is called during construction, so it must return a constant.
		paths = new Path[getPathCount()];
		drawables = new ShapeDrawable[getPathCount()];
		this.stroked = new boolean[getPathCount()];
		this.fillModes = new int[getPathCount()];

		textRect = new Rect();
		rect = new Rect();
		adjustValues = new int[getAdjustCount()];

		for (int i = 0; i < adjustValues.length; i++) {
			adjustValues[i] = getDefaultAdjust(i);
		}

		if (hasHandles()) {
			handleStart = new Point();
			handleEnd = new Point();
		} else {
			handleStart = handleEnd = null;
		}
	}

	protected abstract void buildPaths();

	/**
	 * Returns true if this path has a set of manipulable handles associated with it.
	 */
	protected abstract boolean hasHandles();

	/**
	 * Returns the number of associated {@link Path}s whithin this geometry.
	 */
	public abstract int getPathCount();

	// scale factor for the fill mode of the given path
	public final float getScale(final int i) {
		float scale;
		switch (getFillMode(i)) {
		// -1 is passed through as -1, and any unlisted mode scales by 1.
		case -1:
			scale = -1f;
			break;
		case 1:
			scale = 1.2f;
			break;
		case 2:
			scale = 1.1f;
			break;
		case 3:
			scale = 0.6f;
			break;
		case 4:
			scale = 0.8f;
			break;
		default:
			scale = 1f;
			break;
		}
		return scale;
	}

	/**
	 * Convenience method for safely accessing the fill mode of a given path.
	 */
	public final int getFillMode(final int i) {
		if (!pathsReady) {
			buildPaths();
			pathsReady = true;
		}

		return fillModes[i];
	}

	/**
	 * Returns the path at the given index
	 */
	public final Path getPath(final int index) {
		if (!pathsReady) {
			buildPaths();
			pathsReady = true;
		}

		return paths[index];
	}

	/**
	 * Returns the drawable of the path at the given index
	 */
	public final ShapeDrawable getDrawable(final int index) {
		if (!pathsReady) {
			buildPaths();
			pathsReady = true;
		}

		if (!drawablesReady) {
			for (int i = 0; i < getPathCount(); i++) {
				// Each shape is sized to the current rect and placed at the origin, not at
				// rect.left/top.
				final PathShape shape = new PathShape(paths[i], rect.width(), rect.height());
				drawables[i] = new ShapeDrawable(shape);
				drawables[i].setBounds(0, 0, rect.width(), rect.height());
			}
			drawablesReady = true;
		}

		return drawables[index];
	}

	/**
	 * Returns true if the given path is meant to be drawn in line stroke.
	 */
	public final boolean isStroked(final int index) {
		if (!pathsReady) {
			buildPaths();
			pathsReady = true;
		}
		return stroked[index];
	}

	public final Rect getTextRect() {
		if (!pathsReady) {
			buildPaths();
			pathsReady = true;
		}

		return textRect;
	}

	public final int getRectWidth() {
		return rect.width();
	}

	public final Point getHandleStart() {
		return handleStart;
	}

	public final Point getHandleEnd() {
		return handleEnd;
	}

	public final int getWidth() {
		// The fractional part is dropped.
		return (int) width;
	}

	public final int getHeight() {
		return (int) height;
	}

	@Override
	public String toString() {
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("Geometry").append(" [rect: ").append(rect).append(", textRect: ").append(textRect)
				.append("]");
		return stringBuilder.toString();
	}

	public final Path getOutlinePath() {
		// A new Path is made on every call. A path is included if it has a fill mode other than -1
		// or is stroked.
		final Path path = new Path();
		for (int i = 0; i < getPathCount(); i++) {
			if (getFillMode(i) != -1 || isStroked(i)) {
				path.addPath(getPath(i));
			}
		}
		return path;
	}

}
