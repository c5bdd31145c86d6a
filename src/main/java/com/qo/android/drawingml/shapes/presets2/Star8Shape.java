/*
 * Draws an eight-vertex outline in which four tips at the edge midpoints alternate with four inner
 * corners, placed by the adjustment, that also bound the text.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

// Eight-pointed star with an adjustable inner radius.
public final class Star8Shape extends RatioGeometry {
	private PathBuilder pathBuilder;

	public Star8Shape() {
		pathBuilder = new PathBuilder();
	}

	@Override
	public int getAdjustCount() {
		return 1;
	}

	@Override
	protected boolean hasHandles() {
		return false;
	}

	@Override
	protected int getDefaultAdjust(int index) {
		if (index == 0) {
			return 12500;
		}
		throw new IndexOutOfBoundsException(Integer.toString(index));
	}

	@Override
	protected void buildPaths() {
		int h = rect.height();
		int w = rect.width();
		int radiusX = w / 2;
		int radiusY = h / 2;
		float ss = Math.min(w, h);

		// The adjustment is clamped to 0..50000; dividing by 50000 lets 50000 reach the full
		// half-size, while 0 pulls every inner corner to the centre.
		float a = clampValue(0, adjustValues[0], 50000);

		// At w = 200, h = 100 and the default 12500, the lengths passed in are 25 and 12.5 before
		// the angle is applied.
		float dx1 = cosScaled((radiusX * a) / 50000.f, 2700000.f);
		float dy1 = sinScaled((radiusY * a) / 50000.f, 2700000.f);

		float x1 = radiusX - dx1;
		float x8 = radiusX + dx1;
		float y1 = radiusY - dy1;
		float y8 = radiusY + dy1;

		textRect.set((int)x1, (int)y1, (int)x8, (int)y8);
		textRect.offset(rect.left, rect.top);

		// The path visits the left, top, right and bottom tips in order, with an inner corner
		// between each pair.
		pathBuilder.moveTo(0, radiusY);
		pathBuilder.lineTo(x1, y1);
		pathBuilder.lineTo(radiusX, 0);
		pathBuilder.lineTo(x8, y1);
		pathBuilder.lineTo(w, radiusY);
		pathBuilder.lineTo(x8, y8);
		pathBuilder.lineTo(radiusX, h);
		pathBuilder.lineTo(x1, y8);
		pathBuilder.close();

		Path path = pathBuilder.build();
		path.offset(rect.left, rect.top);

		paths[0] = path;
		stroked[0] = true;
		fillModes[0] = 0;
	}

	@Override
	public int getPathCount() {
		return 1;
	}
}
