/*
 * Draws a sixteen-vertex star. Its eight outer points are the four edge midpoints and four
 * diagonal points on the full ellipse. These alternate with eight inner points at ap/50000 of the
 * half-sizes. One adjustment, clamped to 0..50000, controls the depth, and nothing stretches the
 * star.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class Star16Shape2 extends RatioGeometry {
	private PathBuilder pathBuilder;

	public Star16Shape2() {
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
			return 37500;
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

		float ap = clampValue(0, a, 50000);

		// Diagonal outer points use the full half-width and half-height, so they lie on the
		// ellipse inscribed in the box.
		float dx1 = cosScaled(radiusX, 2700000.f);
		float x1 = radiusX - dx1;
		float x8 = radiusX + dx1;

		float dy1 = sinScaled(radiusY, 2700000.f);
		float y1 = radiusY - dy1;
		float y8 = radiusY + dy1;

		// Traced at w = h = 200 with the default 37500: dx2 is 75, dx3 is about 69.29 and dx4
		// about 28.70, so the inner x values are about 30.71, 71.30, 128.70 and 169.29.
		float dx2 = (radiusX * ap) / 50000.f;
		float dy2 = (radiusY * ap) / 50000.f;

		float dx3 = (dx2 * 92388.f) / 100000.f;
		float dx4 = (dx2 * 38268.f) / 100000.f;

		float x2 = radiusX - dx3;
		float x3 = radiusX - dx4;
		float x4 = radiusX + dx4;
		float x5 = radiusX + dx3;

		float dy3 = (dy2 * 92388.f) / 100000.f;
		float dy4 = (dy2 * 38268.f) / 100000.f;

		float y2 = radiusY - dy3;
		float y3 = radiusY - dy4;
		float y4 = radiusY + dy4;
		float y5 = radiusY + dy3;

		// Text spans the outermost inner coordinates; at ap = 0 every inner point collapses to the
		// centre and the text rectangle has no size.
		textRect.set((int)x2, (int)y2, (int)x5, (int)y5);
		textRect.offset(rect.left, rect.top);

		// Vertices run clockwise from the left edge midpoint, each outer point followed by an
		// inner one.
		pathBuilder.moveTo(0, radiusY);
		pathBuilder.lineTo(x2, y3);
		pathBuilder.lineTo(x1, y1);
		pathBuilder.lineTo(x3, y2);
		pathBuilder.lineTo(radiusX, 0);
		pathBuilder.lineTo(x4, y2);
		pathBuilder.lineTo(x8, y1);
		pathBuilder.lineTo(x5, y3);
		pathBuilder.lineTo(w, radiusY);
		pathBuilder.lineTo(x5, y4);
		pathBuilder.lineTo(x8, y8);
		pathBuilder.lineTo(x4, y5);
		pathBuilder.lineTo(radiusX, h);
		pathBuilder.lineTo(x3, y5);
		pathBuilder.lineTo(x1, y8);
		pathBuilder.lineTo(x2, y4);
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
