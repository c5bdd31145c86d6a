/*
 * Draws a twelve-vertex star in which six outer points, two of them at top and bottom centre,
 * alternate with six inner points. The first adjustment sizes the inner ring. The second stretches
 * the outer points horizontally, and the height is not stretched.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class Star12Shape2 extends RatioGeometry {
	private PathBuilder pathBuilder;

	public Star12Shape2() {
		pathBuilder = new PathBuilder();
	}

	@Override
	public int getAdjustCount() {
		return 2;
	}

	@Override
	protected boolean hasHandles() {
		return false;
	}

	@Override
	protected int getDefaultAdjust(int index) {
		if (index == 0) {
			return 28868;
		} else if (index == 1) {
			return 115470;
		}
		throw new IndexOutOfBoundsException(Integer.toString(index));
	}

	@Override
	protected void buildPaths() {
		int h = rect.height();
		int w = rect.width();
		int radiusX = w / 2;
		int radiusY = h / 2;
		int radius2Y = h / 4;
		float ss = Math.min(w, h);

		float a = adjustValues[0];
		float b = adjustValues[1];

		float ap = clampValue(0, a, 50000);

		// dx1 scales only the horizontal reach; at the default 115470, a width of 200 gives dx1 =
		// 115.47.
		float dx1 = radiusX * b / 100000.f;

		float dx2 = cosScaled(dx1, 1800000.f);
		float x1 = radiusX - dx2;
		float x7 = radiusX + dx2;
		// The outer side points sit at a quarter and three quarters of the height, taken by
		// integer division of h.
		float y4 = radius2Y + radiusY;

		// The inner ring uses ap/50000 of dx1: at the default 28868 with w = 200, dx3 is about
		// 66.67 and dx4 is half that, so the inner x values lie near 33.3, 66.7, 133.3 and 166.7.
		float dx3 = (dx1 * ap) / 50000.f;
		float dx4 = dx3 / 2.f;
		float x2 = radiusX - dx3;
		float x3 = radiusX - dx4;
		float x5 = radiusX + dx4;
		float x6 = radiusX + dx3;

		float dy1 = sinScaled((radiusY * ap) / 50000.f, 3600000.f);
		float y1 = radiusY - dy1;
		float y5 = radiusY + dy1;

		// Text fills the box spanned by the left and right inner points and the top and bottom
		// inner rows.
		textRect.set((int)x2, (int)y1, (int)x6, (int)y5);
		textRect.offset(rect.left, rect.top);

		pathBuilder.moveTo(x1, radius2Y);
		pathBuilder.lineTo(x3, y1);
		pathBuilder.lineTo(radiusX, 0);
		pathBuilder.lineTo(x5, y1);
		pathBuilder.lineTo(x7, radius2Y);
		pathBuilder.lineTo(x6, radiusY);
		pathBuilder.lineTo(x7, y4);
		pathBuilder.lineTo(x5, y5);
		pathBuilder.lineTo(radiusX, h);
		pathBuilder.lineTo(x3, y5);
		pathBuilder.lineTo(x1, y4);
		pathBuilder.lineTo(x2, radiusY);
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
