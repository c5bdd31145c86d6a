package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

/**
 * Builds a closed, stroked outline through three grid points: (adj, 0), (0, 21600) and (21600, 0).
 * The last point is passed to the c helper and the others to the a helper. The outline is scaled
 * into rect, and the single adjust value defaults to 10800.
 */
public final class RightTriangleShape extends AngleAdjustedGeometry {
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
			Path path = new Path();
			previousPos.set(0, 0);
			stroked[0] = true;
			points[0] = adj;
			points[1] = 0;
			// The starting point moves along the top edge as adj changes.
			android.support.v4.content.a.a(path, previousPos, points);
			points[0] = 0;
			points[1] = 21600;
			android.support.v4.content.a.a(path, previousPos, points, 2);
			points[0] = 21600;
			points[1] = 0;
			android.support.v4.content.a.c(path, previousPos, points, 2);
			path.close();
			path.transform(matrix);
			paths[0] = path;
			// The text box is fixed in grid units at x 0 to 10800 and y 10800 to 18000. For a
			// 216-pixel-square rect at the origin it becomes 0, 108, 108, 180.
			int left = (int) (0 * sx + tx);
			int top = (int) (10800 * sy + ty);
			int right = (int) (10800 * sx + tx);
			int bottom = (int) (18000 * sy + ty);
			textRect.set(left, top, right, bottom);
		}
	}
	@Override
	protected final int getDefaultAdjust(int index) {
		switch (index) {
			case 0: return 10800;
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
