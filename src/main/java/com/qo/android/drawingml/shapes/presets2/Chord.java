/*
 * Builds four paths from three adjust values and the size of rect: a filled and an outline copy of
 * a band bounded by arcs drawn with arcTo from w and hR, then a filled and an outline copy of an
 * outline whose arcs meet a three-point head on the left edge. Coordinates start from the rect's
 * own origin, and each built path is shifted by rect.left and rect.top before it is stored.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class Chord extends RatioGeometry {

	private PathBuilder pathBuilder = new PathBuilder();

	@Override protected final void buildPaths() {
		int h = rect.height();
		int w = rect.width();
		int d = Math.min(w, h);
		int vc = h / 2;
		
		float adj1 = adjustValues[0];
		float adj2 = adjustValues[1];
		float adj3 = adjustValues[2];

		// The bound 50000 * h / d uses integer arithmetic, so it is truncated before clamping.
		// Example with w=200, h=100: d=100, a2=50000, th=25, aw=50, hR=31.25, mh=62.5.
		float a2 = clampValue(0.0f, adj2, 50000 * h / d);
		float th = clampValue(0.0f, adj1, a2) * d / 100000.0f;
		float aw = a2 * d / 100000.0f;
		float hR = vc - (th + aw) / 4.0f;
		float mh = 2.0f * hR;
		// the square roots are truncated to an int before scaling
		float ah = (float) (int) Math.sqrt(mh * mh + 0.0f - th * th) * w / mh;
		// Example continued: sqrt(3281.25) truncates to 57, so ah=57*200/62.5=182.4, and the
		// default adj3 of 25000 gives dx=25.
		float dx = d * clampValue(0.0f, adj3, 100000.0f * ah / d) / 100000.0f;
		float y1 = hR + th;
		// Example continued: sqrt(39375) truncates to 198, so dy≈30.94, giving y1=56.25, y3≈62.19,
		// dh=12.5, y5≈49.69, y7≈99.69, y6=75, x1=25, x2=175.
		float dy = (int) Math.sqrt(w * w + 0.0f - dx * dx) * hR / w;
		float y3 = hR + dy;
		float dh = (0.0f + aw - th) / 2.0f;
		float y5 = 0.0f + y3 - dh;
		float y7 = y1 + dy + dh;
		float y6 = h - aw / 2.0f;
		float x1 = 0.0f + dx;
		float x2 = w - dx;
		float stAng = at2(dx, dy) + 5400000.0f;
		float swAng = at2(ah, th / 2.0f) + 0.0f - stAng;

		textRect.set(0, 0, w, h);
		textRect.offset(rect.left, rect.top);

		// 0
		pathBuilder.moveTo(w, y1);
		
		pathBuilder.arcTo(w, hR, 0.0f, -5400000.0f);
		
		pathBuilder.lineTo(0.0f, 0.0f);
		
		pathBuilder.arcTo(w, hR, 16200000.0f, 5400000.0f);
		
		pathBuilder.close();
		
		Path path = pathBuilder.build();
		path.offset(rect.left, rect.top);
		paths[0] = path;
		stroked[0] = false;
		fillModes[0] = 4;

		// 1
		pathBuilder.moveTo(w, y1);
		
		pathBuilder.arcTo(w, hR, 0.0f, -5400000.0f);
		
		pathBuilder.lineTo(0.0f, 0.0f);
		
		pathBuilder.arcTo(w, hR, 16200000.0f, 5400000.0f);
		
		// Path 1 repeats path 0's commands without close(), and it is stroked, while path 0 is
		// filled and unstroked.
		path = pathBuilder.build();
		path.offset(rect.left, rect.top);
		paths[1] = path;
		stroked[1] = true;
		fillModes[1] = -1;

		// 2
		pathBuilder.moveTo(w, y1);
		
		pathBuilder.arcTo(x2, hR, 0.0f, stAng);
		
		pathBuilder.lineTo(x1, y7);
		
		pathBuilder.lineTo(0.0f, y6);
		
		pathBuilder.lineTo(x1, y5);
		
		pathBuilder.lineTo(x1, y3);
		
		pathBuilder.arcTo(x2, hR, stAng, swAng);
		
		pathBuilder.close();
		
		path = pathBuilder.build();
		path.offset(rect.left, rect.top);
		paths[2] = path;
		stroked[2] = false;
		fillModes[2] = 0;

		// 3
		pathBuilder.moveTo(w, y1);
		
		pathBuilder.arcTo(x2, hR, 0.0f, stAng);
		
		pathBuilder.lineTo(x1, y7);
		
		pathBuilder.lineTo(0.0f, y6);
		
		pathBuilder.lineTo(x1, y5);
		
		pathBuilder.lineTo(x1, y3);
		
		pathBuilder.arcTo(x2, hR, stAng, swAng);
		
		// Path 3 ends with an explicit line back to the start point instead of close(), as the
		// stroked counterpart of path 2.
		pathBuilder.lineTo(w, y1);
		
		path = pathBuilder.build();
		path.offset(rect.left, rect.top);
		paths[3] = path;
		stroked[3] = true;
		fillModes[3] = -1;
	}

	@Override
	public final int getAdjustCount() {
		return 3;
	}

	@Override
	protected final int getDefaultAdjust(int index) {
		switch (index) {
			case 0:
				return 25000;
			case 1:
				return 50000;
			case 2:
				return 25000;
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
		return 4;
	}
}
