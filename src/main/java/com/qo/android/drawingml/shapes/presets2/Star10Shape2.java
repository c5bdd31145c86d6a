/*
 * Draws a star whose outline alternates five outer points with five inner points. It is centred
 * horizontally at radiusX and vertically at dy1, not at the box middle. The second and third
 * adjustments stretch the outer radius in x and y. The first sets the inner radius as a share of
 * the outer one.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class Star10Shape2 extends RatioGeometry {
	private PathBuilder pathBuilder;

	public Star10Shape2() {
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
			return 19098;
		} else if (index == 1) {
			return 105146;
		} else if (index == 2) {
			return 110557;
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

		// Only the first adjustment is clamped, to 0..50000; b and c are used as given, so the
		// stretched radii may exceed half the box.
		float ap = clampValue(0, a, 50000);

		float dx1 = radiusX * b / 100000.f;
		// Vertical positions are measured from dy1, so with c at its default 110557 and h = 100
		// the centre lies at about 55.28, below the box middle.
		float dy1 = radiusY * c / 100000.f;

		float dx2 = cosScaled(dx1, 1080000.f);
		float dx3 = cosScaled(dx1, 18360000.f);
		float dy3 = sinScaled(dy1, 1080000.f);
		float dy2 = sinScaled(dy1, 18360000.f);

		float x1 = radiusX - dx2;
		float x2 = radiusX - dx3;
		float x3 = radiusX + dx3;
		float x4 = radiusX + dx2;
		float y1 = dy1 - dy3;
		float y2 = dy1 - dy2;

		// The inner radii are the outer ones times ap/50000; at the default 19098 and dy1 of
		// 55.28, dy4 is about 21.11 and the bottom inner point y5 is about 76.39.
		float dx4 = (dx1 * ap) / 50000.f;
		float dy4 = (dy1 * ap) / 50000.f;

		float dx5 = cosScaled(dx4, 20520000.f);
		float dx6 = cosScaled(dx4, 3240000.f);
		float dy6 = sinScaled(dy4, 3240000.f);
		float dy5 = sinScaled(dy4, 20520000.f);

		float x5 = radiusX - dx5;
		float x6 = radiusX + dx5;
		float x7 = radiusX - dx6;
		float x8 = radiusX + dx6;

		float y3 = dy1 - dy6;
		float y4 = dy1 - dy5;
		float y5 = dy1 + dy4;

		// Text spans horizontally from x5 to x6 and vertically from the inner row y3 down to the
		// bottom inner point y5.
		textRect.set((int)x5, (int)y3, (int)x6, (int)y5);
		textRect.offset(rect.left, rect.top);

		// The outline starts at an outer point on the left and runs clockwise on screen, with the
		// top point (radiusX, 0) as the third vertex.
		pathBuilder.moveTo(x1, y1);
		pathBuilder.lineTo(x7, y3);
		pathBuilder.lineTo(radiusX, 0);
		pathBuilder.lineTo(x8, y3);
		pathBuilder.lineTo(x4, y1);
		pathBuilder.lineTo(x6, y4);
		pathBuilder.lineTo(x3, y2);
		pathBuilder.lineTo(radiusX, y5);
		pathBuilder.lineTo(x2, y2);
		pathBuilder.lineTo(x5, y4);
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
