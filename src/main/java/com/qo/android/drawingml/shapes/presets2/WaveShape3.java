/*
 * Draws a curved arrow in three parts. A quadratic curve rises from the bottom-left corner to the
 * shaft, an arrowhead points at the right edge, and a second curve returns to the bottom-left. The
 * first adjustment, clamped to 1..75000, sets shaft thickness as a share of h. The second sets
 * head length as a share of the shorter side.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class WaveShape3 extends RatioGeometry {
	private PathBuilder pathBuilder;

	public WaveShape3() {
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
		if (index == 0) {
			return 25000;
		} else if (index == 1) {
			return 16667;
		}
		throw new IndexOutOfBoundsException(Integer.toString(index));
	}

	@Override
	protected void buildPaths() {
		int h = rect.height();
		int w = rect.width();
		int ss = Math.min(w, h);

		int vt0 = ss / 6;

		int hd6 = h / 6;
		int cl = w / 4;
		int dl = w / 6;

		float a1 = adjustValues[0];
		float a2 = adjustValues[1];
		// This cap keeps x1 at or right of 30000/100000 of the width.
		float a2mx = (70000 * w) / ss;
		float ht = clampValue(1, a1, 75000);
		float wt = clampValue(0, a2, a2mx);

		// Traced at w = 600, h = 300 with defaults: vt0 and hd6 are 50, r1 is 75, x1 is about 550,
		// y2 is 125, y3 is 175, y4 is 87.5 - 15 = 72.5 and y5 is 150.
		float r1 = ht * h / 100000;

		float x1 = w - (ss * wt) / 100000;
		float y1 = vt0 + 0;

		float dx1 = tanScaled(vt0, 385714.f);
		float dx2 = tanScaled(r1, 385714.f);

		float y2 = r1 + y1;
		float x2 = dx2 + x1;
		float y3 = vt0 + y2;
		// Arrow tip height
		float y4 = y3 / 2 - h / 20;
		float y5 = hd6 / 2 + y2;

		// Text covers the whole box.
		textRect.set(0, 0, w, h);
		textRect.offset(rect.left, rect.top);

		pathBuilder.moveTo(0, h);
		// The upper curve's control point is (w/6, 2 * h/6), using integer divisions of w and h.
		pathBuilder.quadTo(dl, (float) hd6 + hd6, x1, y1);
		pathBuilder.lineTo(x1 - dx1, 0);
		pathBuilder.lineTo(w, y4);
		pathBuilder.lineTo(dx1 + x2, y3);
		pathBuilder.lineTo(x2, y2);
		pathBuilder.quadTo(cl, y5, 0, h);
		pathBuilder.close();

		Path path = pathBuilder.build();
		path.offset(rect.left, rect.top);

		paths[0] = path;
		stroked[0] = true;
		fillModes[0] = 0;
	}

	@Override
	public int getPathCount() {
		return 1;
	}
}
