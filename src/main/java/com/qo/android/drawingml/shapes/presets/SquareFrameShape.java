/*
 * Builds one closed, stroked outline with no adjust values, maps it into rect, and uses the whole
 * rect as the text box. The pairs used are (0,0), then (0,21600) and (21600,0) through a.a and
 * a.c, and (21600,0) again through a.a before closing.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class SquareFrameShape extends AngleAdjustedGeometry
{
	@Override
	public final int getAdjustCount()
	{
		return 0;
	}

	@Override
	public final int getPathCount()
	{
		return 1;
	}

	@Override
	protected final int getDefaultAdjust(int idx)
	{
		// Any index throws, matching the adjust count of zero.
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
		// Two floats suffice because every call in buildPaths receives a single x,y pair.
		final float[] pt = new float[2];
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
		pt[0] = 0;
		pt[1] = 0;
		a.a(path, p, pt);
		pt[0] = 0;
		pt[1] = 21600;
		a.a(path, p, pt, 2);
		pt[0] = 21600;
		pt[1] = 0;
		a.c(path, p, pt, 2);
		pt[0] = 21600;
		pt[1] = 0;
		a.a(path, p, pt, 2);
		path.close();
		path.transform(m);
		paths[i] = path;

		// The text box takes the bounds unchanged, copied from rect.
		textRect.set(rect);
	}
}
