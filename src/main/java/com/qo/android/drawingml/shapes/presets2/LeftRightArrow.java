/*
 * Builds one closed six-point outline with tips at (0, vc) and (w, vc) and edges at y1 and y2
 * between x1 and x2. The text rectangle is inset by an amount that grows with the first adjust
 * value.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class LeftRightArrow extends RatioGeometry {

	private PathBuilder pathBuilder = new PathBuilder();

	@Override protected final void buildPaths() {
		int h = rect.height();
		int w = rect.width();
		int d = Math.min(w, h);
		int vc = h / 2;
		
		float adj1 = adjustValues[0];
		float adj2 = adjustValues[1];

		float maxAdj = 50000 * w / d;
		float a = clampValue(0.0f, adj1, maxAdj);
		float x1 = d * a / 100000.0f;
		float x2 = w - x1;
		float dy1 = sin(vc * adj2 / 100000.0f, 3600000.0f);
		float y1 = vc - dy1;
		float y2 = vc + dy1;
		float q1 = -maxAdj / 2.0f;
		float q2 = a + q1;
		// q3 is piecewise in a: 2 at a=0, 4 at a=maxAdj/2 from either branch, 7 at a=maxAdj.
		// Example w=200, h=100: maxAdj=100000, a=25000, q2<0, so q3=3, il=25, it=12.5, ir=175,
		// ib=87.5.
		float q3 = -(((q2 > 0.0f ? q1 : 0.0f) + a) / q1 * (q2 > 0.0f ? 3.0f : 2.0f)) + (q2 > 0.0f ? 4.0f : 2.0f);
		float il = w * q3 / 24.0f;
		float it = q3 * h / 24.0f;
		float ir = w - il;
		float ib = h - it;

		// The int casts truncate the insets, giving 25, 12, 175, 87 in the example.
		textRect.set((int) il, (int) it, (int) ir, (int) ib);
		textRect.offset(rect.left, rect.top);
	    
		pathBuilder.moveTo(0.0f, vc);
		
		pathBuilder.lineTo(x1, y1);
		
		pathBuilder.lineTo(x2, y1);
		
		pathBuilder.lineTo(w, vc);
		
		pathBuilder.lineTo(x2, y2);
		
		pathBuilder.lineTo(x1, y2);
		
		pathBuilder.close();
		
		Path path = pathBuilder.build();
		path.offset(rect.left, rect.top);
		paths[0] = path;
		stroked[0] = true;
		fillModes[0] = 0;
	}

	@Override
	public final int getAdjustCount() {
		return 2;
	}

	@Override
	protected final int getDefaultAdjust(int index) {
		switch (index) {
			case 0:
				return 25000;
			case 1:
				return 115470;
			default:
				throw new IndexOutOfBoundsException(Integer.toString(index));
		}
	}

	@Override
	protected final boolean hasHandles() {
		return false;
	}

	@Override
	public final int getPathCount() {
		return 1;
	}
}
