/*
 * Draws two small fixed-width bars followed by a right-pointing block arrow, all in one height
 * band and one closed path. The first adjustment sets the band height as a share of h. The second
 * sets the arrowhead length as a share of the shorter side.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class SegmentedBarsShape extends RatioGeometry {
	private PathBuilder pathBuilder;

	public SegmentedBarsShape() {
		pathBuilder = new PathBuilder();
	}

	@Override
	public int getAdjustCount() {
		return 2;
	}

	@Override
	protected boolean hasHandles() {
		return false;
	}

	@Override
	protected int getDefaultAdjust(int index) {
		if (index == 0 || index == 1) {
			return 50000;
		}
		throw new IndexOutOfBoundsException(Integer.toString(index));
	}

	@Override
	protected void buildPaths() {
		int h = rect.height();
		int w = rect.width();
		int ss = Math.min(w, h);

		int cl = ss / 8;
		int wd5 = ss / 32;
		int wd6 = ss / 16;

		int r1 = h / 2;

		float a1 = adjustValues[0];
		float a2 = adjustValues[1];
		// This cap keeps x1 within 84375/100000 of the width; for w = 200, h = 100 it is 168750.
		float a2mx = (84375 * w) / ss;

		float ht = clampValue(0, a1, 100000);
		float wt = clampValue(0, a2, a2mx);

		// Traced at w = 200, h = 100 with defaults: ss is 100, wt0 is 500 / 32 = 15 by integer
		// division, x1 is 50, x2 is 150 and dy is 25, so the band runs from y 25 to 75.
		float wt0 = (ss * 5) / 32;
		float x1 = (ss * wt) / 100000;
		float x2 = w - x1;

		float dy = (ht * h) / 200000;
		float y1 = r1 - dy;
		float y2 = r1 + dy;

		// The right edge is pulled in along the arrowhead slope by x1 * dy / r1; in the trace that
		// gives 200 - 25 = 175.
		textRect.set((int)wt0, (int)y1, (int)(w - (x1 * dy) / r1), (int)y2);
		textRect.offset(rect.left, rect.top);

		pathBuilder.moveTo(0, y1);
		pathBuilder.lineTo(wd5, y1);
		pathBuilder.lineTo(wd5, y2);
		pathBuilder.lineTo(0, y2);
		pathBuilder.close();
		pathBuilder.moveTo(wd6, y1);
		pathBuilder.lineTo(cl, y1);
		pathBuilder.lineTo(cl, y2);
		pathBuilder.lineTo(wd6, y2);
		pathBuilder.close();
		pathBuilder.moveTo(wt0, y1);
		pathBuilder.lineTo(x2, y1);
		pathBuilder.lineTo(x2, 0);
		pathBuilder.lineTo(w, r1);
		pathBuilder.lineTo(x2, h);
		pathBuilder.lineTo(x2, y2);
		pathBuilder.lineTo(wt0, y2);
		pathBuilder.close();
		Path p = pathBuilder.build();
		p.offset(rect.left, rect.top);
		paths[0] = p;
		stroked[0] = true;
		fillModes[0] = 0;
	}

	@Override
	public int getPathCount() {
		return 1;
	}

}
