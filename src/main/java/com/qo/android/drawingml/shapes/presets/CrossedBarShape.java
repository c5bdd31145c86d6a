/*
 * Builds one closed, stroked outline from two adjust values in 21600-unit design space, maps it
 * into rect, and sets textRect. The points in order are (0,adj1), (adj2,adj1), (adj2,21600),
 * (21600-adj2,21600), (21600-adj2,adj1), (21600,adj1) and finally the top centre (10800,0). This
 * makes the outline symmetric about x = 10800.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class CrossedBarShape extends AngleAdjustedGeometry
{
	@Override
	public final int getAdjustCount()
	{
		return 2;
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
			case 1:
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
		final float[] pt = new float[12];
		final Matrix m = new Matrix();
		final float sx = rect.width() / 21600f;
		final float sy = rect.height() / 21600f;
		final float dx = rect.left;
		final float dy = rect.top;
		m.preScale(sx, sy);
		m.postTranslate(dx, dy);

		final float adj1 = adjustValues[0];
		final float adj2 = adjustValues[1];
		final float adj2m = 21600 - adj2;
		// With the default adj1 = adj2 = 5400, y1 = 5400 - 5400 * 5400 / 10800 = 2700, which
		// becomes the top of the text box.
		final float y1 = 0 + adj1 - (adj1 * adj2 / 10800);

		int i = 0;
		Path path = null;
		path = new Path();
		p.set(0, 0);
		stroked[i] = true;
		pt[0] = 0;
		pt[1] = adj1;
		a.a(path, p, pt);
		pt[0] = adj2;
		pt[1] = adj1;
		pt[2] = adj2;
		pt[3] = 21600;
		pt[4] = adj2m;
		pt[5] = 21600;
		pt[6] = adj2m;
		pt[7] = adj1;
		pt[8] = 21600;
		pt[9] = adj1;
		pt[10] = 10800;
		pt[11] = 0;
		a.a(path, p, pt, 12);
		path.close();
		path.transform(m);
		paths[i] = path;

		// The text box spans horizontally between the two bar edges at adj2 and adj2m, and
		// vertically from y1 to the bottom.
		textRect.set((int)(dx + adj2 * sx),
		             (int)(dy + y1 * sy),
		             (int)(dx + adj2m * sx),
		             (int)(dy + 21600 * sy));
	}
}
