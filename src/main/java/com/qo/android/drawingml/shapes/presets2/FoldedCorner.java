/*
 * Builds one closed, filled and stroked outline from two adjust values; it leaves the diagonal
 * from (w, 0) to (0, h) at one point, turns at (dx, dy), and rejoins that diagonal at (dx, h -
 * h*dx/w).
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class FoldedCorner extends RatioGeometry {

	private PathBuilder pathBuilder = new PathBuilder();

	@Override protected final void buildPaths() {
		int h = rect.height();
		int w = rect.width();
		int d = Math.min(w, h);
		
		float adj1 = adjustValues[0];
		float adj2 = adjustValues[1];

		float dx = clampValue(0.0f, adj2, 100000 * w / d) * d / 100000.0f;
		// The bound on adj1 keeps dy at most h - h*dx/w, so (dx, dy) stays above the point where
		// the outline rejoins the diagonal. Example w=h=300: dx≈100, dy≈100, giving corners
		// (200,100), (100,100), (100,200).
		float dy = d * clampValue(0.0f, adj1, (h - h * dx / w) * 100000.0f / d) / 100000.0f;
	    
		textRect.set(0, 0, w, h);
		textRect.offset(rect.left, rect.top);
		
		pathBuilder.moveTo(0.0f, 0.0f);
		
		pathBuilder.lineTo(w, 0.0f);
		
		pathBuilder.lineTo(w - w * dy / h, dy);
		
		pathBuilder.lineTo(dx, dy);
		
		pathBuilder.lineTo(dx, h - h * dx / w);
		
		pathBuilder.lineTo(0.0f, h);
		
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
		if (index == 0 || index == 1) {
			return 33333;
		}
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
