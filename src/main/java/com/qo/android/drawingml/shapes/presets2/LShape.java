/*
 * Builds one closed L-shaped outline, a vertical bar down the left joined to a horizontal bar
 * along the bottom. Two adjust values set the bars' thicknesses in 100000ths of the box's smaller
 * side. The text box covers whichever bar runs along the longer side. The path is built from a 0,0
 * origin, then shifted by the box's left and top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class LShape extends RatioGeometry {
	private PathBuilder pathBuilder;

	public LShape() {
		pathBuilder = new PathBuilder();
	}

	@Override
	public int getAdjustCount() {
		return 2;
	}

	@Override
	protected int getDefaultAdjust(int index) {
		// Both slots default to half the smaller side.
		switch (index) {
		case 0:
		case 1:
			return 50000;
		default:
			throw new IndexOutOfBoundsException(Integer.toString(index));
		}
	}

	@Override
	public int getPathCount() {
		return 1;
	}

	@Override
	protected boolean hasHandles() {
		return false;
	}

	@Override
	protected void buildPaths() {
		int h = rect.height();
		int w = rect.width();
		int d = Math.min(w, h);
		float p1 = adjustValues[0];
		float p2 = adjustValues[1];
		// The bounds use integer arithmetic. For a 200 by 100 box, d is 100 and the bounds are
		// 100000 and 200000, so the bars can fill the full height and width.
		float maxAdj1 = 100000 * h / d;
		p1 = clampValue(0.0F, p1, maxAdj1);
		float maxAdj2 = 100000 * w / d;
		p2 = clampValue(0.0F, p2, maxAdj2);
		// Both thicknesses become pixels, and slot 0 is measured up from the bottom. The defaults
		// in a 200 by 100 box give p2 = 50 and p1 = 100 - 50 = 50, which is the L's inner corner.
		p1 = d * p1 / 100000.0F;
		p2 = d * p2 / 100000.0F;
		p1 = h - p1;
		float dy = w - h;
		// In a wider box the text sits in the bottom bar, from p1 down and across the full width.
		// Otherwise it sits in the left bar, from the top down and across to p2.
		float top = dy > 0 ? p1 : 0.0F;
		float right = dy > 0 ? w : p2;
		textRect.set(0, (int) top, (int) right, h);
		textRect.offset(rect.left, rect.top);
		// The outline runs clockwise from the top-left corner, through the inner corner at p2, p1,
		// to the bottom-left corner.
		pathBuilder.moveTo(0.0F, 0.0F);
		pathBuilder.lineTo(p2, 0.0F);
		pathBuilder.lineTo(p2, p1);
		pathBuilder.lineTo((float) w, p1);
		pathBuilder.lineTo((float) w, (float) h);
		pathBuilder.lineTo(0.0F, (float) h);
		pathBuilder.close();
		Path path = pathBuilder.build();
		path.offset(rect.left, rect.top);
		paths[0] = path;
		stroked[0] = true;
		fillModes[0] = 0;
	}
}
