/*
 * Builds one closed, stroked outline entirely from fixed design coordinates, with no adjust
 * values, then maps it into rect and sets a fixed text box. Point groups alternate between a.d
 * calls, which carry small signed values, and a.b calls, which carry values within 0..21600. The
 * lower group ends at (0,19450). A lone pair at (0,2147) comes next, and the upper groups end at
 * (21597,2147) before the outline is closed.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class CurvedFreeformShape extends AngleAdjustedGeometry
{
	@Override
	public final int getAdjustCount()
	{
		// There are no adjust values to match getDefaultAdjust, which throws for every index.
		return 0;
	}

	@Override
	public final int getPathCount()
	{
		return 1;
	}

	@Override
	protected final int getDefaultAdjust(final int idx)
	{
		throw new IndexOutOfBoundsException(Integer.toString(idx)); //no adjust value in this shape
	}

	@Override
	protected final boolean isHalfTurnSnap()
	{
		return false;
	}

	@Override
	protected final void buildPaths()
	{
		final PointF p = new PointF();
		// Eighteen floats fit the largest group, the nine pairs passed at 432. Smaller groups
		// reuse the leading entries, with their count argument naming how many were filled, so
		// entries beyond it keep stale values from earlier groups.
		final float[] pt = new float[18];
		final Matrix m = new Matrix();
		final float sx = rect.width() / 21600f;
		final float sy = rect.height() / 21600f;
		final float dx = rect.left;
		final float dy = rect.top;
		m.preScale(sx, sy);
		m.postTranslate(dx, dy);

		int i = 0;
		Path path = null;
		path = new Path();
		p.set(0, 0);
		stroked[i] = true;
		pt[0] = 21597;
		pt[1] = 19450;
		a.a(path, p, pt);
		pt[0] = -225;
		pt[1] = -558;
		pt[2] = -750;
		pt[3] = -1073;
		pt[4] = -1650;
		pt[5] = -1545;
		a.d(path, p, pt, 6);
		pt[0] = 18897;
		pt[1] = 17605;
		pt[2] = 17585;
		pt[3] = 17347;
		pt[4] = 16197;
		pt[5] = 17260;
		a.b(path, p, pt, 6);
		pt[0] = -1500;
		pt[1] = 87;
		pt[2] = -2700;
		pt[3] = 345;
		pt[4] = -3787;
		pt[5] = 645;
		a.d(path, p, pt, 6);
		pt[0] = 11472;
		pt[1] = 18377;
		pt[2] = 10910;
		pt[3] = 18892;
		pt[4] = 10800;
		pt[5] = 19450;
		a.b(path, p, pt, 6);
		pt[0] = -188;
		pt[1] = 515;
		pt[2] = -750;
		pt[3] = 1075;
		pt[4] = -1613;
		pt[5] = 1460;
		a.d(path, p, pt, 6);
		pt[0] = 8100;
		pt[1] = 21210;
		pt[2] = 6825;
		pt[3] = 21425;
		pt[4] = 5400;
		pt[5] = 21597;
		pt[6] = 3937;
		pt[7] = 21425;
		pt[8] = 2700;
		pt[9] = 21210;
		pt[10] = 1612;
		pt[11] = 20910;
		pt[12] = 675;
		pt[13] = 20525;
		pt[14] = 150;
		pt[15] = 19965;
		pt[16] = 0;
		pt[17] = 19450;
		a.b(path, p, pt, 18);
		// This single pair sits on the left edge between the lower groups, which end at (0,19450),
		// and the upper groups.
		pt[0] = 0;
		pt[1] = 2147;
		a.a(path, p, pt, 2);
		pt[0] = 150;
		pt[1] = 558;
		pt[2] = 675;
		pt[3] = 1073;
		pt[4] = 1612;
		pt[5] = 1460;
		a.d(path, p, pt, 6);
		pt[0] = 2700;
		pt[1] = 3950;
		pt[2] = 3937;
		pt[3] = 4165;
		pt[4] = 5400;
		pt[5] = 4337;
		pt[6] = 6825;
		pt[7] = 4165;
		pt[8] = 8100;
		pt[9] = 3950;
		pt[10] = 9187;
		pt[11] = 3607;
		a.b(path, p, pt, 12);
		pt[0] = 863;
		pt[1] = -387;
		pt[2] = 1425;
		pt[3] = -902;
		pt[4] = 1613;
		pt[5] = -1460;
		a.d(path, p, pt, 6);
		pt[0] = 10910;
		pt[1] = 1632;
		pt[2] = 11472;
		pt[3] = 1072;
		pt[4] = 12410;
		pt[5] = 600;
		pt[6] = 13497;
		pt[7] = 300;
		pt[8] = 14697;
		pt[9] = 85;
		pt[10] = 16197;
		pt[11] = 0;
		a.b(path, p, pt, 12);
		pt[0] = 1388;
		pt[1] = 85;
		pt[2] = 2700;
		pt[3] = 300;
		pt[4] = 3750;
		pt[5] = 600;
		a.d(path, p, pt, 6);
		pt[0] = 20847;
		pt[1] = 1072;
		pt[2] = 21372;
		pt[3] = 1632;
		pt[4] = 21597;
		pt[5] = 2147;
		a.b(path, p, pt, 6);

		path.close();
		path.transform(m);
		paths[i] = path;

		// The text box rows 4337 and 17260 match y values used in the outline. With a rect 2160 px
		// tall, sy = 0.1, so the top edge is rect.top + 433 after truncating 433.7.
		textRect.set((int)(dx + 0 * sx),
		             (int)(dy + 4337 * sy),
		             (int)(dx + 21600 * sx),
		             (int)(dy + 17260 * sy));
	}
}
