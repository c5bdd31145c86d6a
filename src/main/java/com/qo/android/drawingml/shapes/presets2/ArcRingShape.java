/*
 * Builds one closed outline: a full ellipse filling the box plus two arcs on an inner ellipse
 * inset by a thickness taken from the single adjust value. buildPaths reads rect and
 * adjustValues[0], sets textRect and fills slot 0 of paths, stroked and fillModes. Points are
 * computed relative to the box corner and then offset by rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class ArcRingShape extends RatioGeometry {
	private PathBuilder pathBuilder = new PathBuilder();

	@Override
	protected final int getDefaultAdjust(int index) {
		switch (index) {
		case 0:
			return 18750;
		default:
			throw new IndexOutOfBoundsException(Integer.toString(index));
		}
	}

	@Override
	public final int getAdjustCount() {
		return 1;
	}

	@Override
	protected final boolean hasHandles() {
		return false;
	}

	@Override
	protected final void buildPaths() {
		int h = this.rect.height(), w = this.rect.width();
		int min = Math.min(w, h);
		int hc = h / 2, wc = w / 2;

		// Angles are in 60000ths of a degree. The default 18750 makes thickness 18.75% of the
		// shorter side, e.g. 18.75 in a 100×100 box.
		float adjust = clampValue(0f, adjustValues[0], 50000f);
		float thickness = min * adjust / 100000f;

		// radii of the inner ellipse
		float innerRx = wc - thickness;
		float innerRy = hc - thickness;

		float diagAngle = atanAngle(w, h);
		float halfBarAngle = atanAngle(innerRx * innerRy
				/ distance3(cosScaled(innerRy, diagAngle), sinScaled(innerRx, diagAngle), 0f), thickness / 2f);
		// At the default adjust, adjustDelta is 0, so sweep is 4*halfBarAngle minus 135° and
		// startAngle is the diagonal angle plus 25° plus halfBarAngle.
		float adjustDelta = 18750f - adjust;
		float sweep = 4f * halfBarAngle + -8100000f - 2700000f * adjustDelta / 18750f;
		float startAngle = atanAngle(w, h) + 1500000f + adjustDelta * 800000f / 18750f + halfBarAngle;
		float oppositeStartAngle = 0f + startAngle - 10800000f;
		float radius = innerRx * innerRy
				/ distance3(cosScaled(innerRy, startAngle), sinScaled(innerRx, startAngle), 0f);
		float dx = cosScaled(radius, startAngle);
		float dy = sinScaled(radius, startAngle);
		float x1 = wc + dx;
		float y1 = hc + dy;
		float x2 = wc - dx;
		float y2 = hc - dy;
		float textDx = cosScaled(wc, 2700000f);
		float textDy = sinScaled(hc, 2700000f);

		// The text box corners sit at 45° on the outer ellipse; a 100×100 box gives textDx ≈ 35.36
		// and a text box of (14,14)-(85,85) after int truncation.
		this.textRect.set((int) (wc - textDx), (int) (hc - textDy), (int) (textDx + wc), (int) (textDy + hc));
		this.textRect.offset(this.rect.left, this.rect.top);

		// The outer ellipse starts at its leftmost point (0, hc) and is closed by four 90° arcs
		// beginning at 180°.
		this.pathBuilder.moveTo(0f, hc);
		pathBuilder.arcTo(wc, hc, 10800000f, 5400000f);
		pathBuilder.arcTo(wc, hc, 16200000f, 5400000f);
		pathBuilder.arcTo(wc, hc, 0f, 5400000f);
		pathBuilder.arcTo(wc, hc, 5400000f, 5400000f);
		pathBuilder.close();

		pathBuilder.moveTo(x1, y1);
		pathBuilder.arcTo(innerRx, innerRy, startAngle, sweep);
		pathBuilder.close();

		// The second arc starts at (x2, y2), the reflection of (x1, y1) through the centre, at an
		// angle 180° less and with the same sweep.
		pathBuilder.moveTo(x2, y2);
		pathBuilder.arcTo(innerRx, innerRy, oppositeStartAngle, sweep);
		pathBuilder.close();

		Path ringPath = this.pathBuilder.build();
		ringPath.offset(this.rect.left, this.rect.top);
		this.paths[0] = ringPath;
		this.stroked[0] = true;
		this.fillModes[0] = 0;
	}

	@Override
	public final int getPathCount() {
		return 1;
	}
}
