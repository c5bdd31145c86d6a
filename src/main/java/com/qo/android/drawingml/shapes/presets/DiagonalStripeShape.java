package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

/**
 * Builds one closed, stroked outline from two adjust values in a 21600-unit grid, then scales and
 * offsets it into rect. It also sets a text rectangle inset by a value derived from both adjusts.
 * getDefaultAdjust supplies 4320 and 5400.
 */
public final class DiagonalStripeShape extends AngleAdjustedGeometry {
	@Override
	protected final void buildPaths() {
		PointF previousPos = new PointF();
		float[] points = new float[18];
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
			float adj3 = 21600 - adj;
			// adj3 and y3 mirror the two adjust values across the grid, so the outline is
			// symmetric left to right and top to bottom.
			float y3 = 21600 - y2;
			// The defaults 4320 and 5400 give x8 = 4320 - 4320*5400/10800 = 2160, and x9 = 19440.
			// These set the horizontal bounds of the text area.
			float x8 = 0 + adj - adj * y2 / 10800;
			float x9 = 21600 - x8;
			Path path = new Path();
			previousPos.set(0, 0);
			stroked[0] = true;
			points[0] = 0;
			points[1] = 10800;
			android.support.v4.content.a.a(path, previousPos, points);
			points[0] = adj;
			points[1] = 21600;
			points[2] = adj;
			points[3] = y3;
			points[4] = adj3;
			points[5] = y3;
			points[6] = adj3;
			points[7] = 21600;
			points[8] = 21600;
			points[9] = 10800;
			points[10] = adj3;
			points[11] = 0;
			points[12] = adj3;
			points[13] = y2;
			points[14] = adj;
			points[15] = y2;
			points[16] = adj;
			points[17] = 0;
			// Nine pairs are passed at once with count 18, which fills the whole array.
			android.support.v4.content.a.a(path, previousPos, points, 18);
			path.close();
			path.transform(matrix);
			paths[0] = path;
			int left = (int) (x8 * sx + tx);
			int top = (int) (y2 * sy + ty);
			int right = (int) (x9 * sx + tx);
			int bottom = (int) (y3 * sy + ty);
			textRect.set(left, top, right, bottom);
		}
	}
	@Override
	protected final int getDefaultAdjust(int index) {
		switch (index) {
			case 0: return 4320;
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
