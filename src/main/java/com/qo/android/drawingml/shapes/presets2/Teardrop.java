/*
 * Builds one closed, filled and stroked outline from two mirrored cubic curves that start at (hc,
 * vQ), reach (hc, h) and return; the shape takes no adjust values.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class Teardrop extends RatioGeometry {

	private PathBuilder pathBuilder = new PathBuilder();

	@Override protected final void buildPaths() {
		int h = rect.height();
		int w = rect.width();
		Math.min(w, h);
		
		int third = h / 3;
		int vQ = h / 4;
		int hc = w / 2;
		
		// Both offsets use integer division before the float conversion. For w=96 and h=120 they
		// are 98 and 20, so the first curve's control points are (68, -40) and (146, 30), both
		// outside rect.
		float dx1 = w * 49 / 48;
		float dx2 = w * 10 / 48;

		textRect.set((int) (w / 6), vQ, (int) (w * 5 / 6), (h << 1) / 3);
		textRect.offset(rect.left, rect.top);
	    
		pathBuilder.moveTo(hc, vQ);
		
		pathBuilder.cubicTo(hc + dx2, 0 - third, hc + dx1, vQ, hc, h);
		
		pathBuilder.cubicTo(hc - dx1, vQ, hc - dx2, 0 - third, hc, vQ);
		
		pathBuilder.close();
		
		Path path = pathBuilder.build();
		path.offset(rect.left, rect.top);
		paths[0] = path;
		stroked[0] = true;
		fillModes[0] = 0;
	}

	@Override
	public final int getAdjustCount() {
		return 0;
	}

	@Override
	protected final int getDefaultAdjust(int index) {
		throw new IndexOutOfBoundsException(Integer.toString(index));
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
