/*
 * Builds one closed, stroked outline from fixed grid coordinates alone: getAdjustCount returns 0
 * and getDefaultAdjust throws for every index. A single points array is refilled before each
 * helper call, and each call is passed how many leading entries were just filled. The outline is
 * built in the 21600-unit grid, mapped into rect by the scale-then-translate matrix, and stored in
 * paths[0]. textRect is a fixed inner box in the same grid.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class CurvedRibbonShape extends AngleAdjustedGeometry {
	@Override
	protected final void buildPaths() {
		PointF previousPos = new PointF();
		// The array is sized for the largest batch, which is the ten values passed together below.
		float[] points = new float[10];
		{
			Matrix matrix = new Matrix();
			float sx = rect.width() / 21600f;
			float sy = rect.height() / 21600f;
			float tx = rect.left;
			float ty = rect.top;
			matrix.preScale(sx, sy);
			matrix.postTranslate(tx, ty);
			Path path = new Path();
			// previousPos is reset to the origin before the first helper call, and every call that
			// follows receives it.
			previousPos.set(0, 0);
			stroked[0] = true;
			points[0] = 10800;
			points[1] = 5800;
			android.support.v4.content.a.a(path, previousPos, points);
			points[0] = 8352;
			points[1] = 2295;
			points[2] = 7312;
			points[3] = 6320;
			points[4] = 370;
			points[5] = 2295;
			points[6] = 4627;
			points[7] = 7617;
			points[8] = 0;
			points[9] = 8615;
			android.support.v4.content.a.a(path, previousPos, points, 10);
			points[0] = 3722;
			points[1] = 3160;
			android.support.v4.content.a.c(path, previousPos, points, 2);
			points[0] = 135;
			points[1] = 14587;
			android.support.v4.content.a.a(path, previousPos, points, 2);
			points[0] = 5532;
			// Pairs passed to the c helper can be negative, as here and at -4225 below, unlike the
			// other coordinates in this outline.
			points[1] = -650;
			android.support.v4.content.a.c(path, previousPos, points, 2);
			points[0] = 4762;
			points[1] = 17617;
			points[2] = 7715;
			points[3] = 15627;
			android.support.v4.content.a.a(path, previousPos, points, 4);
			points[0] = 770;
			points[1] = 5973;
			android.support.v4.content.a.c(path, previousPos, points, 2);
			points[0] = 10532;
			points[1] = 14935;
			android.support.v4.content.a.a(path, previousPos, points, 2);
			points[0] = 2715;
			points[1] = 4802;
			android.support.v4.content.a.c(path, previousPos, points, 2);
			points[0] = 14020;
			points[1] = 14457;
			android.support.v4.content.a.a(path, previousPos, points, 2);
			points[0] = 4125;
			points[1] = 3638;
			android.support.v4.content.a.c(path, previousPos, points, 2);
			points[0] = 16837;
			points[1] = 12942;
			android.support.v4.content.a.a(path, previousPos, points, 2);
			points[0] = 4763;
			points[1] = 348;
			android.support.v4.content.a.c(path, previousPos, points, 2);
			points[0] = 17607;
			points[1] = 10475;
			points[2] = 21097;
			points[3] = 8137;
			points[4] = 16702;
			points[5] = 7315;
			points[6] = 18380;
			points[7] = 4457;
			android.support.v4.content.a.a(path, previousPos, points, 8);
			points[0] = -4225;
			points[1] = 868;
			android.support.v4.content.a.c(path, previousPos, points, 2);
			points[0] = 14522;
			points[1] = 0;
			android.support.v4.content.a.a(path, previousPos, points, 2);
			path.close();
			path.transform(matrix);
			paths[0] = path;
			// The text box is fixed at grid x 4627 to 16702 and y 6320 to 13937. For a
			// 216-pixel-square rect at the origin, truncation gives 46, 63, 167, 139.
			int left = (int) (4627 * sx + tx);
			int top = (int) (6320 * sy + ty);
			int right = (int) (16702 * sx + tx);
			int bottom = (int) (13937 * sy + ty);
			textRect.set(left, top, right, bottom);
		}
	}
	@Override
	protected final int getDefaultAdjust(int index) {
		// There are no adjust values, so every index is out of range.
		throw new java.lang.IndexOutOfBoundsException( Integer.toString( index));
	}
	@Override
	public final int getAdjustCount() {
		return 0;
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
