package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

/**
 * Builds one stroked outline, which is not closed, from a single adjust value in a 21600-unit
 * grid, then maps it into rect and stores it in paths[0]. textRect takes its vertical bounds from
 * the same adjust value, and the default of 1800 comes from getDefaultAdjust.
 */
public final class HalfFrameShape extends AngleAdjustedGeometry {
	@Override
	protected final void buildPaths() {
		PointF previousPos = new PointF();
		float[] points = new float[2];
		{
			Matrix matrix = new Matrix();
			float sx = rect.width() / 21600f;
			float sy = rect.height() / 21600f;
			float tx = rect.left;
			float ty = rect.top;
			matrix.preScale(sx, sy);
			matrix.postTranslate(tx, ty);
			float adj = adjustValues[0];
			// With the default 1800, x3 is 19800, which is where the last straight segment ends
			// before the final helper call.
			float x3 = 21600 - adj;
			// For 1800, y2 is 9598*1800/32768, about 527.2, and y3 is about 21072.8.
			float y2 = 9598 * adj / 32768;
			float y3 = 21600 - y2;
			Path path = new Path();
			previousPos.set(0, 0);
			stroked[0] = true;
			points[0] = 21600;
			points[1] = 0;
			android.support.v4.content.a.a(path, previousPos, points);
			points[0] = 0;
			points[1] = adj;
			android.support.v4.content.a.j(path, previousPos, points, 2);
			points[0] = 0;
			points[1] = x3;
			android.support.v4.content.a.a(path, previousPos, points, 2);
			points[0] = 21600;
			points[1] = 21600;
			android.support.v4.content.a.k(path, previousPos, points, 2);
			path.transform(matrix);
			paths[0] = path;
			// The left edge of the text area is fixed at grid x 6326 and does not depend on the
			// adjust value.
			int left = (int) (6326 * sx + tx);
			int top = (int) (y2 * sy + ty);
			int right = (int) (21600 * sx + tx);
			int bottom = (int) (y3 * sy + ty);
			textRect.set(left, top, right, bottom);
		}
	}
	@Override
	protected final int getDefaultAdjust(int index) {
		switch (index) {
			case 0: return 1800;
		}
		throw new java.lang.IndexOutOfBoundsException( Integer.toString( index));
	}
	@Override
	public final int getAdjustCount() {
		return 1;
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
