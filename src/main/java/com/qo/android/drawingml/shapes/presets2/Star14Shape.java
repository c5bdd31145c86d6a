/*
 * Draws a fourteen-vertex star of seven outer and seven inner points centred at (radiusX, dy1).
 * Fixed ratios out of 100000 place each point's x and y offsets. The first adjustment sets the
 * inner scale and the other two stretch the star in x and y; only the first is clamped.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class Star14Shape extends RatioGeometry {
	private PathBuilder pathBuilder;

	public Star14Shape() {
		pathBuilder = new PathBuilder();
	}

	@Override
	public int getAdjustCount() {
		return 3;
	}

	@Override
	protected boolean hasHandles() {
		return false;
	}

	@Override
	protected int getDefaultAdjust(int index) {
		if (index == 0) {
			return 34601;
		} else if (index == 1) {
			return 102572;
		} else if (index == 2) {
			return 105210;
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

		float a = adjustValues[0];
		float b = adjustValues[1];
		float c = adjustValues[2];

		float ap = clampValue(0, a, 50000);

		float dx1 = radiusX * b / 100000.f;
		float dy1 = radiusY * c / 100000.f;

		// Three fixed ratios give the three outer x offsets, each used once on each side of
		// radiusX. With w = 200 and the default 102572, dx1 is 102.572 and dx2 is about 100.0, so
		// x1 and x6 land on the box edges.
		float dx2 = (dx1 * 97493.f) / 100000.f;
		float dx3 = (dx1 * 78183.f) / 100000.f;
		float dx4 = (dx1 * 43388.f) / 100000.f;

		float x1 = radiusX - dx2;
		float x2 = radiusX - dx3;
		float x3 = radiusX - dx4;
		float x4 = radiusX + dx4;
		float x5 = radiusX + dx3;
		float x6 = radiusX + dx2;

		// Outer row y1 lies above the centre and y2 and y3 below it; the single top point is
		// (radiusX, 0).
		float y1 = dy1 - (dy1 * 62349.f) / 100000.f;
		float y2 = dy1 + (dy1 * 22252.f) / 100000.f;
		float y3 = dy1 + (dy1 * 90097.f) / 100000.f;

		// Inner offsets reuse the same x ratios on the scaled radius, but the y ratios pair
		// differently, so the inner row yy1 is above the centre and yy3 below it.
		float dx5 = (dx1 * ap) / 50000.f;
		float dy5 = (dy1 * ap) / 50000.f;

		float dx6 = (dx5 * 97493.f) / 100000.f;
		float dx7 = (dx5 * 78183.f) / 100000.f;
		float dx8 = (dx5 * 43388.f) / 100000.f;

		float xx1 = radiusX - dx6;
		float xx2 = radiusX - dx7;
		float xx3 = radiusX - dx8;
		float xx4 = radiusX + dx8;
		float xx5 = radiusX + dx7;
		float xx6 = radiusX + dx6;

		float yy1 = dy1 - (dy5 * 90097.f) / 100000.f;
		float yy2 = dy1 - (dy5 * 22252.f) / 100000.f;
		float yy3 = dy1 + (dy5 * 62349.f) / 100000.f;
		float yy4 = dy1 + dy5;

		// At w = 200 with default adjustments dx5 is about 70.98, so the text spans x from about
		// 44.5 to 155.5.
		textRect.set((int)xx2, (int)yy1, (int)xx5, (int)yy3);
		textRect.offset(rect.left, rect.top);

		pathBuilder.moveTo(x1, y2);
		pathBuilder.lineTo(xx1, yy2);
		pathBuilder.lineTo(x2, y1);
		pathBuilder.lineTo(xx3, yy1);
		pathBuilder.lineTo(radiusX, 0);
		pathBuilder.lineTo(xx4, yy1);
		pathBuilder.lineTo(x5, y1);
		pathBuilder.lineTo(xx6, yy2);
		pathBuilder.lineTo(x6, y2);
		pathBuilder.lineTo(xx5, yy3);
		pathBuilder.lineTo(x4, y3);
		// The bottom vertex (radiusX, yy4) is an inner point, opposite the outer top point.
		pathBuilder.lineTo(radiusX, yy4);
		pathBuilder.lineTo(x3, y3);
		pathBuilder.lineTo(xx2, yy3);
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
