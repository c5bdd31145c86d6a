/*
 * Describes a straight connector from the top-left to the bottom-right corner of rect, with drag
 * handles at both ends, no adjustments and fill mode -1.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class LineShape extends RatioGeometry {

	private PathBuilder pathBuilder;

	public LineShape() {
		pathBuilder = new PathBuilder();
	}

	@Override
	public int getAdjustCount() {
		return 0;
	}

	@Override
	protected boolean hasHandles() {
		return true;
	}

	/**
	 * With no adjustments, every index throws.
	 */
	@Override
	protected int getDefaultAdjust(int index) {
		throw new IndexOutOfBoundsException(Integer.toString(index));
	}

	@Override
	protected void buildPaths() {

		int h = rect.height();
		int w = rect.width();
		float ss = Math.min(w, h);
		textRect.set(0, 0, w, h);

		textRect.offset(rect.left, rect.top);
		
		// Radians to degrees
		float swAng = atanAngle(w, h) * 57.2958f;
		width = swAng;
		// Handles are placed in absolute coordinates by adding rect.left and rect.top directly,
		// while the path is shifted only after it is built.
		handleStart.set(0 + rect.left, 0 + rect.top);
		height = -180 + swAng;
		handleEnd.set(w + rect.left, h + rect.top);

		pathBuilder.moveTo(0, 0);
		pathBuilder.lineTo(w, h);
		Path path = pathBuilder.build();
		path.offset(rect.left, rect.top);
		paths[0] = path;
		stroked[0] = true;
		fillModes[0] = -1;
	}

	@Override
	public int getPathCount() {
		return 1;
	}
}
