/*
 * Builds three stroked paths from six adjust values in 21600-unit design space, maps each into
 * rect, and uses the whole rect as the text box. The first path has three points: (adj1,adj2),
 * (adj3,adj4) and (adj5,adj6). The second is a full-height vertical at x = adj5. Both set
 * fillModes to -1 and are left unclosed. The third path is closed and built from fixed corner
 * pairs.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class ThreeSegmentArrowShape extends AngleAdjustedGeometry
{
	@Override
	public final int getAdjustCount()
	{
		return 6;
	}

	@Override
	public final int getPathCount()
	{
		return 3;
	}

	@Override
	protected final int getDefaultAdjust(final int idx)
	{
		int result;
		switch (idx)
		{
			case 0:
				result = -10080;
				break;
			case 1:
				result = 24300;
				break;
			case 2:
				result = -3600;
				break;
			case 3:
				result = 4050;
				break;
			case 4:
				result = -1800;
				break;
			case 5:
				result = 4050;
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
		final float[] pt = new float[4];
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
		final float adj5 = adjustValues[4];
		final float adj6 = adjustValues[5];

		int i = 0;
		Path path = null;
		path = new Path();
		p.set(0, 0);
		stroked[i] = true;
		pt[0] = adj1;
		pt[1] = adj2;
		a.a(path, p, pt);
		pt[0] = adj3;
		pt[1] = adj4;
		pt[2] = adj5;
		pt[3] = adj6;
		a.a(path, p, pt, 4);
		// This path is left open and marked with fillModes -1. The third path sets neither.
		fillModes[i] = -1;
		path.transform(m);
		paths[i] = path;
		i++;

		path = new Path();
		p.set(0, 0);
		stroked[i] = true;
		pt[0] = adj5;
		pt[1] = 0;
		a.a(path, p, pt);
		// The vertical runs from the top to the bottom of the design square at x = adj5, which by
		// default is -1800, left of rect.
		pt[0] = adj5;
		pt[1] = 21600;
		a.a(path, p, pt, 2);
		fillModes[i] = -1;
		path.transform(m);
		paths[i] = path;
		i++;

		path = new Path();
		p.set(0, 0);
		stroked[i] = true;
		// The closed third path uses the pairs (0,0), (21600,0) and (0,21600), the last passed
		// twice through a.c and then a.a.
		pt[0] = 0;
		pt[1] = 0;
		a.a(path, p, pt);
		pt[0] = 21600;
		pt[1] = 0;
		a.a(path, p, pt, 2);
		pt[0] = 0;
		pt[1] = 21600;
		a.c(path, p, pt, 2);
		pt[0] = 0;
		pt[1] = 21600;
		a.a(path, p, pt, 2);
		path.close();
		path.transform(m);
		paths[i] = path;

		textRect.set(rect);
	}
}
