/*
 * Builds one stroked outline in a fixed 21600-by-21600 unit grid from two adjust values, then maps
 * it onto the bounding rect and derives a text rectangle from the same grid. buildPaths writes
 * paths[0], stroked[0] and textRect, which are shared with the base class, and getDefaultAdjust
 * supplies 1800 and 10800 for the two indices that getAdjustCount reports.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class ChevronShape extends AngleAdjustedGeometry {
	@Override
	protected final void buildPaths() {
		PointF previousPos = new PointF();
		float[] points = new float[4];
		{
			Matrix matrix = new Matrix();
			float sx = rect.width() / 21600f;
			float sy = rect.height() / 21600f;
			float tx = rect.left;
			float ty = rect.top;
			// preScale followed by postTranslate maps a grid point p to p*s + t. For a rect 216
			// pixels wide, sx is 0.01, so grid x 10800 lands at rect.left + 108.
			matrix.preScale(sx, sy);
			matrix.postTranslate(tx, ty);
			float adj = adjustValues[0];
			float adj2 = adjustValues[1];
			float x4 = 21600 - adj;
			float x5value = 0 + adj2 - adj;
			float x6 = adj2 + adj;
			// With the default adj of 1800, x8 is 9598*1800/32768, about 527.2, and y8 is about
			// 21072.8. These two values set the top and bottom of the text rectangle.
			float x8 = 9598 * adj / 32768;
			float y8 = 21600 - x8;
			float adj2Tmp = Math.min(adj2, 21600 - adj2);
			Path path = new Path();
			previousPos.set(0, 0);
			stroked[0] = true;
			points[0] = 21600;
			points[1] = 0;
			android.support.v4.content.a.a(path, previousPos, points);
			points[0] = 10800;
			points[1] = adj;
			android.support.v4.content.a.j(path, previousPos, points, 2);
			points[0] = 10800;
			points[1] = x5value;
			android.support.v4.content.a.a(path, previousPos, points, 2);
			points[0] = 0;
			points[1] = adj2;
			points[2] = 10800;
			points[3] = x6;
			android.support.v4.content.a.k(path, previousPos, points, 4);
			points[0] = 10800;
			points[1] = x4;
			android.support.v4.content.a.a(path, previousPos, points, 2);
			points[0] = 21600;
			points[1] = 21600;
			android.support.v4.content.a.k(path, previousPos, points, 2);
			path.transform(matrix);
			paths[0] = path;
			// Each edge repeats the matrix's scale-then-translate formula by hand and is truncated
			// to int.
			int left = (int) (13963 * sx + tx);
			int top = (int) (x8 * sy + ty);
			int right = (int) (21600 * sx + tx);
			int bottom = (int) (y8 * sy + ty);
			textRect.set(left, top, right, bottom);
		}
	}
	@Override
	protected final int getDefaultAdjust(int index) {
		switch (index) {
			case 0: return 1800;
			case 1: return 10800;
		}
		// Any index other than 0 or 1 throws, which matches the count of 2.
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
