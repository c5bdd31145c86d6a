/*
 * Builds nine closed, stroked outlines in a 21600-unit design square from one adjust value, maps
 * each into rect with one scale-then-translate matrix, and sets textRect. Eight outlines are
 * three-point figures arranged around the centre (10800,10800). Each starts at a constant point
 * such as (21600,10800) and takes two more points derived from adj1. The ninth outline is a
 * four-point figure whose points lie adj1 in from each edge. buildPaths reads rect and
 * adjustValues and writes stroked, paths and textRect, so those must be ready before it runs.
 */
package com.qo.android.drawingml.shapes.presets;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.content.a;

import com.qo.android.drawingml.shapes.AngleAdjustedGeometry;

public final class CircleRadialShape extends AngleAdjustedGeometry
{
	@Override
	public final int getAdjustCount()
	{
		return 1;
	}

	@Override
	public final int getPathCount()
	{
		// Must equal the number of blocks in buildPaths, which fill paths[0] through paths[8].
		return 9;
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
		final float[] pt = new float[8];
		final Matrix m = new Matrix();
		// Design units map onto rect: a rect 216 px wide gives sx = 0.01, so x = 10800 lands at
		// rect.left + 108. Translation is posted after scaling, so offsets stay in pixels.
		final float sx = rect.width() / 21600f;
		final float sy = rect.height() / 21600f;
		final float dx = rect.left;
		final float dy = rect.top;
		m.preScale(sx, sy);
		m.postTranslate(dx, dy);

		final float h = 10800;
		final float adj1 = adjustValues[0];
		// With the default adj1 of 5400, r1 = 5400 and r2 = 5400 * 23170 / 32768 ≈ 3818. That
		// gives rr0 ≈ 14618 and rr1 ≈ 6982, the bounds of the text box.
		final float r1 = h - adj1;
		final float r2 = r1 * 23170f / 32768;
		final float rr0 = h + r2;
		final float rr1 = h - r2;
		// With adj1 = 5400: 30274 * 5400 / 32768 ≈ 4989, so rr2 ≈ (10800 - 4989) * 0.75 ≈ 4358.
		// Likewise rr4 ≈ (10800 - 2066) * 0.75 ≈ 6550 and rr6 ≈ 9250.
		final float rr2 = (h - 30274f * r1 / 32768) * 3f / 4f;
		final float rr4 = (h - 12540f * r1 / 32768) * 3f / 4f;
		final float rr3 = rr2 + 791;
		final float rr5 = rr4 + 791;
		final float rr6 = rr4 + 2700;
		// The "m" values mirror their partners across 21600, so outlines on opposite sides of the
		// centre come out symmetric.
		final float rr2m = 21600 - rr2;
		final float rr3m = 21600 - rr3;
		final float rr5m = 21600 - rr5;
		final float rr6m = 21600 - rr6;

		final float rIm = 21600 - adj1;

		int i = 0;
		Path path = null;
		// Each block resets p to the origin and starts a fresh Path. i indexes stroked and paths
		// in step.
		path = new Path();
		p.set(0, 0);
		stroked[i] = true;
		pt[0] = 21600;
		pt[1] = 10800;
		a.a(path, p, pt);
		pt[0] = rr2m;
		pt[1] = rr6;
		pt[2] = rr2m;
		pt[3] = rr6m;
		a.a(path, p, pt, 4);
		path.close();
		// Points are written in design units and converted to pixels only after the path is
		// closed.
		path.transform(m);
		paths[i] = path;
		i++;

		path = new Path();
		p.set(0, 0);
		stroked[i] = true;
		pt[0] = 18436;
		pt[1] = 3163;
		a.a(path, p, pt);
		pt[0] = rr5m;
		pt[1] = rr3;
		pt[2] = rr3m;
		pt[3] = rr5;
		a.a(path, p, pt, 4);
		path.close();
		path.transform(m);
		paths[i] = path;
		i++;

		path = new Path();
		p.set(0, 0);
		stroked[i] = true;
		pt[0] = 10800;
		pt[1] = 0;
		a.a(path, p, pt);
		pt[0] = rr6;
		pt[1] = rr2;
		pt[2] = rr6m;
		pt[3] = rr2;
		a.a(path, p, pt, 4);
		path.close();
		path.transform(m);
		paths[i] = path;
		i++;

		path = new Path();
		p.set(0, 0);
		stroked[i] = true;
		pt[0] = 3163;
		pt[1] = 3163;
		a.a(path, p, pt);
		pt[0] = rr3;
		pt[1] = rr5;
		pt[2] = rr5;
		pt[3] = rr3;
		a.a(path, p, pt, 4);
		path.close();
		path.transform(m);
		paths[i] = path;
		i++;

		path = new Path();
		p.set(0, 0);
		stroked[i] = true;
		pt[0] = 0;
		pt[1] = 10800;
		a.a(path, p, pt);
		pt[0] = rr2;
		pt[1] = rr6m;
		pt[2] = rr2;
		pt[3] = rr6;
		a.a(path, p, pt, 4);
		path.close();
		path.transform(m);
		paths[i] = path;
		i++;

		path = new Path();
		p.set(0, 0);
		stroked[i] = true;
		pt[0] = 3163;
		pt[1] = 18436;
		a.a(path, p, pt);
		pt[0] = rr5;
		pt[1] = rr3m;
		pt[2] = rr3;
		pt[3] = rr5m;
		a.a(path, p, pt, 4);
		path.close();
		path.transform(m);
		paths[i] = path;
		i++;

		path = new Path();
		p.set(0, 0);
		stroked[i] = true;
		pt[0] = 10800;
		pt[1] = 21600;
		a.a(path, p, pt);
		pt[0] = rr6m;
		pt[1] = rr2m;
		pt[2] = rr6;
		pt[3] = rr2m;
		a.a(path, p, pt, 4);
		path.close();
		path.transform(m);
		paths[i] = path;
		i++;

		path = new Path();
		p.set(0, 0);
		stroked[i] = true;
		pt[0] = 18436;
		pt[1] = 18436;
		a.a(path, p, pt);
		pt[0] = rr3m;
		pt[1] = rr5m;
		pt[2] = rr5m;
		pt[3] = rr3m;
		a.a(path, p, pt, 4);
		path.close();
		path.transform(m);
		paths[i] = path;
		i++;

		path = new Path();
		p.set(0, 0);
		stroked[i] = true;
		pt[0] = 10800;
		// The ninth outline visits (10800,adj1), (adj1,10800), (10800,rIm) and (rIm,10800) and
		// returns to its start. With adj1 = 5400 these are (10800,5400), (5400,10800),
		// (10800,16200) and (16200,10800). All eight values go to a.j, unlike the other blocks.
		pt[1] = adj1;
		a.a(path, p, pt);
		pt[0] = adj1;
		pt[1] = 10800;
		pt[2] = 10800;
		pt[3] = rIm;
		pt[4] = rIm;
		pt[5] = 10800;
		pt[6] = 10800;
		pt[7] = adj1;
		a.j(path, p, pt, 8);
		path.close();
		path.transform(m);
		paths[i] = path;

		// The text box is the square from rr1 to rr0 on both axes. It is scaled and offset like
		// the matrix, and each edge is truncated to int.
		textRect.set((int)(dx + rr1 * sx),
		             (int)(dy + rr1 * sy),
		             (int)(dx + rr0 * sx),
		             (int)(dy + rr0 * sy));
	}
}
