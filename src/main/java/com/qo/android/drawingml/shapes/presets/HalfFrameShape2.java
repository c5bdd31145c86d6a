/*
 * Builds one closed, stroked four-point outline from one adjust value in 21600-unit design space
 * and maps it into rect. The points are (0,0), (adj1,21600), (21600-adj1,21600) and (21600,0). The
 * default adj1 of 5400 puts the two bottom points at x = 5400 and x = 16200. The text box is a
 * fixed inset that does not depend on adj1.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class HalfFrameShape2 extends AngleAdjustedGeometry
{
	@Override
	public final int getAdjustCount()
	{
		return 1;
	}

	@Override
	public final int getPathCount()
	{
		return 1;
	}

	@Override
	protected final int getDefaultAdjust(final int idx)
	{
		switch (idx)
		{
			case 0:
				return 5400;
			default:
				throw new IndexOutOfBoundsException(Integer.toString(idx));
		}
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
		final float[] pt = new float[6];
		final Matrix m = new Matrix();
		final float sx = rect.width() / 21600f;
		final float sy = rect.height() / 21600f;
		final float dx = rect.left;
		final float dy = rect.top;
		m.preScale(sx, sy);
		m.postTranslate(dx, dy);

		final float adj1 = adjustValues[0];

		int i = 0;
		Path path = null;
		path = new Path();
		p.set(0, 0);
		stroked[i] = true;
		pt[0] = 0;
		pt[1] = 0;
		a.a(path, p, pt);
		pt[0] = adj1;
		pt[1] = 21600;
		// The two bottom points mirror each other about x = 10800. An adj1 of 10800 places both at
		// the centre.
		pt[2] = 21600 - adj1;
		pt[3] = 21600;
		pt[4] = 21600;
		pt[5] = 0;
		a.a(path, p, pt, 6);
		path.close();
		path.transform(m);
		paths[i] = path;

		// Fixed insets of 3600 horizontally and 1800 vertically. For a rect spanning 0..216 px, sx
		// = 0.01 and the box runs from 36 to 180 horizontally.
		textRect.set((int)(dx + 3600 * sx),
		             (int)(dy + 1800 * sy),
		             (int)(dx + (21600 - 3600) * sx),
		             (int)(dy + (21600 - 1800) * sy));
	}
}
