/*
 * Builds one closed, filled and stroked seven-vertex outline whose offsets are fixed fractions,
 * out of 100000, of the half-sizes swd2 and shd2 set by the two adjust values. The outline is
 * mirrored about hc with its apex at (hc, 0), and the text rectangle spans x1 to x3 and is centred
 * vertically.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class Star8 extends RatioGeometry {

	private PathBuilder pathBuilder = new PathBuilder();

	@Override protected final void buildPaths() {
		int h = rect.height();
		int w = rect.width();
		Math.min(w, h);
		int vc = h / 2;
		int hc = w / 2;
		
		float adj1 = adjustValues[0];
		float adj2 = adjustValues[1];

		float swd2 = adj1 * hc / 100000.0f;
		float shd2 = vc * adj2 / 100000.0f;
		float dx1 = 97493.0f * swd2 / 100000.0f;
		float dx2 = 78183.0f * swd2 / 100000.0f;
		float dx3 = swd2 * 43388.0f / 100000.0f;
		float x1 = hc - dx2;
		float x2 = hc - dx3;
		float x3 = dx2 + hc;
		float y1 = 0.0f + shd2 - 62349.0f * shd2 / 100000.0f;
		float y2 = 22252.0f * shd2 / 100000.0f + shd2;
		// Example w=h=200 with the defaults: swd2≈102.57 and shd2≈105.21, so hc-dx1≈0, x1≈19.8,
		// x2≈55.5, x3≈180.2, y1≈39.6, y2≈128.6 and y3≈200, which puts the outer vertices on the
		// edges of rect.
		float y3 = shd2 + 90097.0f * shd2 / 100000.0f;
	    
		textRect.set((int) x1, (int) y1, (int) x3, (int) (h - y1));
		textRect.offset(rect.left, rect.top);
	    
		pathBuilder.moveTo(hc - dx1, y2);
		
		pathBuilder.lineTo(x1, y1);
		
		pathBuilder.lineTo(hc, 0.0f);
		
		pathBuilder.lineTo(x3, y1);
		
		pathBuilder.lineTo(dx1 + hc, y2);
		
		pathBuilder.lineTo(dx3 + hc, y3);
		
		pathBuilder.lineTo(x2, y3);
		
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
				return 102572;
			case 1:
				return 105210;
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
