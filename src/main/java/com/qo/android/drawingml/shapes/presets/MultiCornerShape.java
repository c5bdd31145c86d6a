/*
 * Builds one closed, stroked eleven-point outline from four adjust values in 21600-unit design
 * space, maps it into rect, and sets textRect below the adj1 line. The outline is mirror-symmetric
 * about x = 10800. It rises from (0,adj1) through points at adj4, adj3 and adj2 to the apex
 * (10800,0), descends through the mirrored values, and closes along the bottom corners
 * (21600,21600) and (0,21600).
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class MultiCornerShape extends AngleAdjustedGeometry
{
	@Override
	public final int getAdjustCount()
	{
		return 4;
	}

	@Override
	public final int getPathCount()
	{
		return 1;
	}

	/**
	 * Defaults: adj1 = 7200, adj2 = 5400, adj3 = 3600 and adj4 = 8100. Any other index throws.
	 */
	@Override
	protected final int getDefaultAdjust(final int idx)
	{
		int result;
		switch (idx)
		{
			case 0:
				result = 7200;
				break;
			case 1:
				result = 5400;
				break;
			case 2:
				result = 3600;
				break;
			case 3:
				result = 8100;
				break;
			default:
				throw new IndexOutOfBoundsException(Integer.toString(idx));
		}
		return result;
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
		final float[] pt = new float[20];
		final Matrix m = new Matrix();
		final float sx = rect.width() / 21600f;
		final float sy = rect.height() / 21600f;
		final float dx = rect.left;
		final float dy = rect.top;
		m.preScale(sx, sy);
		m.postTranslate(dx, dy);

		final float adj1 = adjustValues[0];
		final float adj2 = adjustValues[1];
		final float adj3 = adjustValues[2];
		final float adj4 = adjustValues[3];
		// These mirror adj2 and adj4 across 21600, so the defaults give adj2m = 16200 and adj4m =
		// 13500.
		final float adj2m = 21600 - adj2;
		final float adj4m = 21600 - adj4;

		int i = 0;
		Path path = null;
		path = new Path();
		p.set(0, 0);
		stroked[i] = true;
		pt[0] = 0;
		pt[1] = adj1;
		a.a(path, p, pt);
		// With the defaults the left half runs (8100,7200) → (8100,3600) → (5400,3600) →
		// (10800,0). The right half repeats it at 16200 and 13500.
		pt[0] = adj4;
		pt[1] = adj1;
		pt[2] = adj4;
		pt[3] = adj3;
		pt[4] = adj2;
		pt[5] = adj3;
		pt[6] = 10800;
		pt[7] = 0;
		pt[8] = adj2m;
		pt[9] = adj3;
		pt[10] = adj4m;
		pt[11] = adj3;
		pt[12] = adj4m;
		pt[13] = adj1;
		pt[14] = 21600;
		pt[15] = adj1;
		pt[16] = 21600;
		pt[17] = 21600;
		pt[18] = 0;
		pt[19] = 21600;
		a.a(path, p, pt, 20);
		path.close();
		path.transform(m);
		paths[i] = path;

		// The text box spans the full width, from the adj1 line down to the bottom edge.
		textRect.set((int)(dx + 0 * sx),
		             (int)(dy + adj1 * sy),
		             (int)(dx + 21600 * sx),
		             (int)(dy + 21600 * sy));
	}
}
