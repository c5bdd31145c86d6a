package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

/**
 * Builds one closed, stroked outline from fixed grid coordinates only, because getAdjustCount
 * returns 0 and getDefaultAdjust throws for every index. A shared points array is refilled before
 * each call to the a or c helpers, and each call is given the number of leading entries just
 * written. The helpers alternate in a repeating pattern: a batch of pairs goes to a, then one pair
 * goes to c. The finished path is mapped from the 21600-unit grid into rect by the
 * scale-then-translate matrix and stored in paths[0]. textRect is a fixed inner box computed with
 * the same formula by hand.
 */
public final class SunShape extends AngleAdjustedGeometry {
	@Override
	protected final void buildPaths() {
		PointF previousPos = new PointF();
		// The array is sized for the largest batch, which is twelve values passed together at the
		// end.
		float[] points = new float[12];
		{
			Matrix matrix = new Matrix();
			float sx = rect.width() / 21600f;
			float sy = rect.height() / 21600f;
			float tx = rect.left;
			float ty = rect.top;
			matrix.preScale(sx, sy);
			matrix.postTranslate(tx, ty);
			Path path = new Path();
			// previousPos starts at the origin and is handed to every helper call in order, so
			// reordering the calls changes the outline.
			previousPos.set(0, 0);
			stroked[0] = true;
			points[0] = 11462;
			points[1] = 4342;
			android.support.v4.content.a.a(path, previousPos, points);
			points[0] = 9722;
			points[1] = 1887;
			points[2] = 8550;
			points[3] = 6382;
			points[4] = 4502;
			points[5] = 3625;
			android.support.v4.content.a.a(path, previousPos, points, 6);
			points[0] = 870;
			points[1] = 4192;
			android.support.v4.content.a.c(path, previousPos, points, 2);
			points[0] = 1172;
			points[1] = 8270;
			android.support.v4.content.a.a(path, previousPos, points, 2);
			points[0] = 2763;
			points[1] = 3322;
			android.support.v4.content.a.c(path, previousPos, points, 2);
			points[0] = 0;
			points[1] = 12877;
			android.support.v4.content.a.a(path, previousPos, points, 2);
			points[0] = 3330;
			points[1] = 2493;
			android.support.v4.content.a.c(path, previousPos, points, 2);
			points[0] = 1285;
			points[1] = 17825;
			android.support.v4.content.a.a(path, previousPos, points, 2);
			points[0] = 3520;
			points[1] = 415;
			android.support.v4.content.a.c(path, previousPos, points, 2);
			points[0] = 4917;
			// This pair reaches the bottom edge of the grid at y 21600, and the pair at the end
			// reaches y 0, so the outline spans the full height.
			points[1] = 21600;
			points[2] = 7527;
			points[3] = 18125;
			android.support.v4.content.a.a(path, previousPos, points, 4);
			points[0] = 1173;
			points[1] = 1587;
			android.support.v4.content.a.c(path, previousPos, points, 2);
			points[0] = 9872;
			points[1] = 17370;
			android.support.v4.content.a.a(path, previousPos, points, 2);
			points[0] = 1740;
			points[1] = 1472;
			android.support.v4.content.a.c(path, previousPos, points, 2);
			points[0] = 12180;
			points[1] = 15935;
			android.support.v4.content.a.a(path, previousPos, points, 2);
			points[0] = 2762;
			points[1] = 1435;
			android.support.v4.content.a.c(path, previousPos, points, 2);
			points[0] = 14640;
			points[1] = 14350;
			android.support.v4.content.a.a(path, previousPos, points, 2);
			points[0] = 4237;
			points[1] = 1282;
			android.support.v4.content.a.c(path, previousPos, points, 2);
			points[0] = 16380;
			points[1] = 12310;
			android.support.v4.content.a.a(path, previousPos, points, 2);
			points[0] = 1890;
			// This pair for c holds a negative value, unlike every pair passed to the a helper
			// here.
			points[1] = -1020;
			android.support.v4.content.a.c(path, previousPos, points, 2);
			points[0] = 16985;
			points[1] = 9402;
			points[2] = 21600;
			points[3] = 6645;
			points[4] = 16380;
			points[5] = 6532;
			points[6] = 18007;
			points[7] = 3172;
			points[8] = 14525;
			points[9] = 5777;
			points[10] = 14790;
			points[11] = 0;
			// The final batch of six pairs ends at (14790, 0) before the path is closed back to
			// its start.
			android.support.v4.content.a.a(path, previousPos, points, 12);
			path.close();
			path.transform(matrix);
			paths[0] = path;
			// For a 216-pixel-square rect at the origin, truncation gives a text box of 53, 63,
			// 146, 159.
			int left = (int) (5372 * sx + tx);
			int top = (int) (6382 * sy + ty);
			int right = (int) (14640 * sx + tx);
			int bottom = (int) (15935 * sy + ty);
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
