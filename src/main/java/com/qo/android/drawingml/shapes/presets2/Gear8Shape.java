/*
 * Builds one stroked path for a rayed circle. buildPaths clamps the single adjustment and turns it
 * into offsets in 1/100000 parts of the bounding box. It scales those offsets by width and height,
 * then adds eight closed triangles and the centre arc to paths[0]. The path and the text rectangle
 * are both worked out from (0,0) and shifted by rect.left and rect.top at the end.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

// Eight triangular rays around a circle.
public final class Gear8Shape extends RatioGeometry {
	private PathBuilder pathBuilder;

	public Gear8Shape() {
		pathBuilder = new PathBuilder();
	}

	@Override
	public int getAdjustCount() {
		return 1;
	}

	@Override
	protected boolean hasHandles() {
		return false;
	}

	/**
	 * Only index 0 exists, matching getAdjustCount; any other index throws with the index as its
	 * message.
	 */
	@Override
	protected int getDefaultAdjust(int index) {
		if (index == 0) {
			return 25000;
		}
		throw new IndexOutOfBoundsException(Integer.toString(index));
	}

	@Override
	protected void buildPaths() {
		int h = rect.height();
		int w = rect.width();
		float ss = Math.min(w, h);

		int radiusY = h / 2;
		int radiusX = w / 2;

		// The adjustment is held to 12500..46875; with the default 25000, g12 is 25000, so arcRx
		// and arcRy are a quarter of the width and height.
		float ap = clampValue(12500, adjustValues[0], 46875);
		float g12 = 50000 - ap;

		// Square inside the circle that bounds the text, in 1/100000 units
		float inner = (23170 * g12) / 32768;
		float innerMax = 50000 + inner;
		float innerMin = 50000 - inner;

		// Ray base offsets, in 1/100000 units
		float off1 = (50000 - (30274 * g12) / 32768) * 3 / 4;
		float off2 = (50000 - (12540 * g12) / 32768) * 3 / 4;
		float off3 = 3662 + off1;
		float off4 = 3662 + off2;
		float off5 = off2 + 12500;
		float inv1 = 100000 - off1;
		float inv3 = 100000 - off3;
		float inv4 = 100000 - off4;
		float inv5 = 100000 - off5;

		float pt9x = (w * 18436) / 21600;
		float pt9y = (h * 3163) / 21600;
		float pt11x = (w * 3163) / 21600;
		float pt11y = (h * 18436) / 21600;

		float xInnerMax = (w * innerMax) / 100000;
		float xInnerMin = (w * innerMin) / 100000;
		float xOff1 = (w * off1) / 100000;
		float xOff3 = (w * off3) / 100000;
		float xOff4 = (w * off4) / 100000;
		float xOff5 = (w * off5) / 100000;
		float xInv1 = (w * inv1) / 100000;
		float xInv3 = (w * inv3) / 100000;
		float xInv4 = (w * inv4) / 100000;
		float xInv5 = (w * inv5) / 100000;
		// xCircle equals radiusX minus arcRx, so the arc starts at the leftmost point of an
		// ellipse centred on the box.
		float xCircle = (ap * w) / 100000;
		float arcRx = (w * g12) / 100000;
		float arcRy = (g12 * h) / 100000;
		float yOff1 = (off1 * h) / 100000;
		float yOff3 = (off3 * h) / 100000;
		float yOff4 = (off4 * h) / 100000;
		float yOff5 = (off5 * h) / 100000;
		float yInv1 = (inv1 * h) / 100000;
		float yInv3 = (inv3 * h) / 100000;
		float yInv4 = (inv4 * h) / 100000;
		float yInv5 = (inv5 * h) / 100000;

		textRect.set((int)xInnerMin, (int)((innerMin * h) / 100000), (int)xInnerMax, (int)((innerMax * h) / 100000));
		textRect.offset(rect.left, rect.top);

		// Each ray is a closed triangle whose tip is an edge midpoint or a fixed-fraction point,
		// with two base corners taken from the mirrored offsets.
		pathBuilder.moveTo(w, radiusY);
		pathBuilder.lineTo(xInv1, yInv5);
		pathBuilder.lineTo(xInv1, yOff5);
		pathBuilder.close();

		pathBuilder.moveTo(pt9x, pt9y);
		pathBuilder.lineTo(xInv3, yOff4);
		pathBuilder.lineTo(xInv4, yOff3);
		pathBuilder.close();

		pathBuilder.moveTo(radiusX, 0);
		pathBuilder.lineTo(xInv5, yOff1);
		pathBuilder.lineTo(xOff5, yOff1);
		pathBuilder.close();

		pathBuilder.moveTo(pt11x, pt9y);
		pathBuilder.lineTo(xOff4, yOff3);
		pathBuilder.lineTo(xOff3, yOff4);
		pathBuilder.close();

		pathBuilder.moveTo(0, radiusY);
		pathBuilder.lineTo(xOff1, yOff5);
		pathBuilder.lineTo(xOff1, yInv5);
		pathBuilder.close();

		pathBuilder.moveTo(pt11x, pt11y);
		pathBuilder.lineTo(xOff3, yInv4);
		pathBuilder.lineTo(xOff4, yInv3);
		pathBuilder.close();

		pathBuilder.moveTo(radiusX, h);
		pathBuilder.lineTo(xOff5, yInv1);
		pathBuilder.lineTo(xInv5, yInv1);
		pathBuilder.close();

		pathBuilder.moveTo(pt9x, pt11y);
		pathBuilder.lineTo(xInv4, yInv3);
		pathBuilder.lineTo(xInv3, yInv4);
		pathBuilder.close();

		// The arc goes into the same builder after the eight rays, so rays and circle end up in
		// one path.
		pathBuilder.moveTo(xCircle, radiusY);
		pathBuilder.arcTo(arcRx, arcRy, 10800000.f, 21600000.f);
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
