package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

/**
 * Builds one closed, stroked outline from four adjust values in a 21600-unit grid, then scales and
 * offsets it into rect and stores it in paths[0] with a matching textRect. getDefaultAdjust
 * supplies the four defaults, and getAdjustCount reports the same four indices.
 */
public final class CrossShape extends AngleAdjustedGeometry {
	@Override
	protected final void buildPaths() {
		PointF previousPos = new PointF();
		float[] points = new float[20];
		{
			Matrix matrix = new Matrix();
			float sx = rect.width() / 21600f;
			float sy = rect.height() / 21600f;
			float tx = rect.left;
			float ty = rect.top;
			matrix.preScale(sx, sy);
			matrix.postTranslate(tx, ty);
			float adj = adjustValues[0];
			float y1 = adjustValues[1];
			float adj3 = adjustValues[2];
			float y3 = adjustValues[3];
			// y2 and x7 mirror adjust values 1 and 3 across the grid. With the defaults 5400 and
			// 8100 they are 16200 and 13500.
			float y2 = 21600 - y1;
			float x7 = 21600 - y3;
			Path path = new Path();
			previousPos.set(0, 0);
			stroked[0] = true;
			points[0] = adj;
			points[1] = 0;
			android.support.v4.content.a.a(path, previousPos, points);
			points[0] = adj;
			points[1] = y3;
			points[2] = adj3;
			points[3] = y3;
			points[4] = adj3;
			points[5] = y1;
			points[6] = 0;
			points[7] = 10800;
			points[8] = adj3;
			points[9] = y2;
			points[10] = adj3;
			points[11] = x7;
			points[12] = adj;
			points[13] = x7;
			points[14] = adj;
			points[15] = 21600;
			points[16] = 21600;
			points[17] = 21600;
			points[18] = 21600;
			points[19] = 0;
			// All ten coordinate pairs go in one call with count 20, so the points array is sized
			// to exactly 20.
			android.support.v4.content.a.a(path, previousPos, points, 20);
			path.close();
			path.transform(matrix);
			paths[0] = path;
			// The text area runs from grid x adj to the right edge over the full height. With the
			// default 7200 and a rect 216 pixels wide, left is rect.left + 72.
			int left = (int) (adj * sx + tx);
			int top = (int) (0 * sy + ty);
			int right = (int) (21600 * sx + tx);
			int bottom = (int) (21600 * sy + ty);
			textRect.set(left, top, right, bottom);
		}
	}
	@Override
	protected final int getDefaultAdjust(int index) {
		switch (index) {
			case 0: return 7200;
			case 1: return 5400;
			case 2: return 3600;
			case 3: return 8100;
		}
		throw new java.lang.IndexOutOfBoundsException( Integer.toString( index));
	}
	@Override
	public final int getAdjustCount() {
		return 4;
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
