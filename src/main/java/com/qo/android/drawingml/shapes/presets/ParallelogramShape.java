package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

/**
 * Builds one closed, stroked outline from two adjust values in a 21600-unit grid, then scales and
 * offsets it into rect. A text rectangle is derived from the same values, and both defaults are
 * 5400.
 */
public final class ParallelogramShape extends AngleAdjustedGeometry {
	@Override
	protected final void buildPaths() {
		PointF previousPos = new PointF();
		float[] points = new float[12];
		{
			Matrix matrix = new Matrix();
			float sx = rect.width() / 21600f;
			float sy = rect.height() / 21600f;
			float tx = rect.left;
			float ty = rect.top;
			matrix.preScale(sx, sy);
			matrix.postTranslate(tx, ty);
			float adj = adjustValues[0];
			float y2 = adjustValues[1];
			// adj3 mirrors y2 across the grid: the default 5400 gives 16200, which serves as both
			// a lower outline edge and the bottom of the text area.
			float adj3 = 21600 - y2;
			// With both defaults at 5400, x5value is 5400 - 5400*5400/10800 = 2700, which becomes
			// the left edge of the text area.
			float x5value = 0 + adj - adj * y2 / 10800;
			Path path = new Path();
			previousPos.set(0, 0);
			stroked[0] = true;
			points[0] = adj;
			points[1] = 0;
			android.support.v4.content.a.a(path, previousPos, points);
			points[0] = adj;
			points[1] = y2;
			points[2] = 21600;
			points[3] = y2;
			points[4] = 21600;
			points[5] = adj3;
			points[6] = adj;
			points[7] = adj3;
			points[8] = adj;
			points[9] = 21600;
			points[10] = 0;
			points[11] = 10800;
			// Six pairs are passed with count 12, and the last pair is the left midpoint (0,
			// 10800) before the path is closed.
			android.support.v4.content.a.a(path, previousPos, points, 12);
			path.close();
			path.transform(matrix);
			paths[0] = path;
			int left = (int) (x5value * sx + tx);
			int top = (int) (y2 * sy + ty);
			int right = (int) (21600 * sx + tx);
			int bottom = (int) (adj3 * sy + ty);
			textRect.set(left, top, right, bottom);
		}
	}
	@Override
	protected final int getDefaultAdjust(int index) {
		switch (index) {
			case 0: return 5400;
			case 1: return 5400;
		}
		throw new java.lang.IndexOutOfBoundsException( Integer.toString( index));
	}
	@Override
	public final int getAdjustCount() {
		return 2;
	}
	@Override
	public final int getPathCount() {
		return 1;
	}
	@Override
	protected final boolean isHalfTurnSnap() {
		return false;
	}
}
