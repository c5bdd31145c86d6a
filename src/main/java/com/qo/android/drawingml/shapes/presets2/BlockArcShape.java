/*
 * Builds one closed band between an outer arc with radii halfWidth and halfHeight and an inner arc
 * whose radii are shrunk by a thickness, all centred in rect. It also sets a text box that spans
 * the band's four end points, or reaches an edge of rect wherever the sweep crosses that side.
 * buildPaths clamps three adjust values, derives the sweep, and computes the end points with the
 * inherited cosScaled, sinScaled, xOnRatio and yOnRatio helpers. It then drives the shared
 * PathBuilder through moveTo, arcTo, lineTo, arcTo and close before build. All work is in
 * rect-local coordinates and is shifted by rect's origin at the end.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class BlockArcShape extends RatioGeometry {
	/**
	 * The builder is created once in the constructor and reused on every buildPaths call.
	 */
	private PathBuilder pathBuilder;

	public BlockArcShape() {
		pathBuilder = new PathBuilder();
	}

	@Override
	protected final int getDefaultAdjust(int i) {
		switch (i) {
			case 0:
				return 10800000;

			case 1:
				return 0;

			case 2:
				return 25000;
		}
		throw new IndexOutOfBoundsException(Integer.toString(i));
	}

	@Override
	public final int getAdjustCount() {
		return 3;
	}

	@Override
	protected final boolean hasHandles() {
		return false;
	}

	@Override
	protected final void buildPaths() {
		int height = rect.height();
		int width = rect.width();
		int minSide = Math.min(width, height);
		int halfHeight = height / 2;
		int halfWidth = width / 2;
		float startAngle = adjustValues[0];
		float endAngle = adjustValues[1];
		float deltaAngle = adjustValues[2];

		// Angles are clamped to 0 through 21600000 and the thickness to 0 through 50000. delta is
		// therefore at most half of minSide; for example, minSide 200 with the default 25000 gives
		// delta 50.
		startAngle = clampValue(0.0F, startAngle, 21600000F);
		endAngle = clampValue(0.0F, endAngle, 21600000F);
		deltaAngle = clampValue(0.0F, deltaAngle, 50000F);
		// A non-positive difference wraps by the full 21600000 range. The defaults, start 10800000
		// and end 0, give a swingAngle of 10800000, and equal start and end angles give 21600000
		// rather than zero.
		float swingAngle = 0.0F + endAngle - startAngle;
		if (!(swingAngle > 0.0F))
			swingAngle += 21600000F;
		// Outer arc end points
		float startCos = cosScaled(halfWidth, startAngle);
		float startSin = sinScaled(halfHeight, startAngle);
		float endCos = cosScaled(halfWidth, endAngle);
		float endSin = sinScaled(halfHeight, endAngle);
		float startDx = xOnRatio(halfWidth, startSin, startCos);
		float startDy = yOnRatio(halfHeight, startSin, startCos);
		float endDx = xOnRatio(halfWidth, endSin, endCos);
		float endDy = yOnRatio(halfHeight, endSin, endCos);
		float startX = startDx + (float) halfWidth;
		float startY = startDy + (float) halfHeight;
		float endX = endDx + (float) halfWidth;
		float endY = endDy + (float) halfHeight;
		// Inner arc end points
		float delta = ((float) minSide * deltaAngle) / 100000F;
		float innerHalfWidth = (float) halfWidth - delta;
		float innerHalfHeight = (float) halfHeight - delta;
		float innerEndCos = cosScaled(innerHalfWidth, endAngle);
		float innerEndSin = sinScaled(innerHalfHeight, endAngle);
		float innerStartCos = cosScaled(innerHalfWidth, startAngle);
		float innerStartSin = sinScaled(innerHalfHeight, startAngle);
		float innerEndDx = xOnRatio(innerHalfWidth, innerEndSin, innerEndCos);
		float innerEndDy = yOnRatio(innerHalfHeight, innerEndSin, innerEndCos);
		float innerStartDx = xOnRatio(innerHalfWidth, innerStartSin, innerStartCos);
		float innerStartDy = yOnRatio(innerHalfHeight, innerStartSin, innerStartCos);
		float innerEndX = innerEndDx + (float) halfWidth;
		float innerEndY = innerEndDy + (float) halfHeight;
		float innerStartX = innerStartDx + (float) halfWidth;
		float innerStartY = innerStartDy + (float) halfHeight;
		// The text rectangle reaches the bounding box edge where the sweep passes it
		float maxX = Math.max(Math.max(startX, innerEndX), Math.max(endX, innerStartX));
		// The right edge becomes width only when swingAngle exceeds the distance from startAngle
		// to 21600000. With the defaults that difference is 10800000 - 10800000 = 0, so maxX is
		// used.
		float textRight = (0.0F + swingAngle) - (21600000F - startAngle);
		if (textRight > 0.0F)
			textRight = width;
		else
			textRight = maxX;
		// The bottom, left and top tests repeat this check at thresholds of 5400000, 10800000 and
		// 16200000. Each takes the distance from startAngle, adds a full range if it is not
		// positive, and subtracts it from swingAngle; a positive result moves that side to the
		// edge. With the defaults, only the top test is positive (10800000 - 5400000), so textTop
		// is 0.
		float toBottom = 5400000F - startAngle;
		float toBottomWrapped = 27000000F - startAngle;
		float bottomTest = toBottom;
		if (!(bottomTest > 0.0F))
			bottomTest = toBottomWrapped;
		bottomTest = 0.0F + swingAngle - bottomTest;
		float maxY = Math.max(Math.max(startY, innerEndY), Math.max(endY, innerStartY));
		float textBottom = bottomTest;
		if (textBottom > 0.0F)
			textBottom = height;
		else
			textBottom = maxY;
		float toLeft = 10800000F - startAngle;
		float toLeftWrapped = 32400000F - startAngle;
		float leftTest = toLeft;
		if (!(leftTest > 0.0F))
			leftTest = toLeftWrapped;
		leftTest = 0.0F + swingAngle - leftTest;
		float minX = Math.min(Math.min(startX, innerEndX), Math.min(endX, innerStartX));
		float textLeft = leftTest;
		if (textLeft > 0.0F)
			textLeft = 0.0F;
		else
			textLeft = minX;
		float toTop = 16200000F - startAngle;
		float toTopWrapped = 37800000F - startAngle;
		float topTest = toTop;
		if (!(topTest > 0.0F))
			topTest = toTopWrapped;
		topTest = 0.0F + swingAngle - topTest;
		float minY = Math.min(Math.min(startY, innerEndY), Math.min(endY, innerStartY));
		float textTop = topTest;
		if (textTop > 0.0F)
			textTop = 0.0F;
		else
			textTop = minY;
		// The values are truncated to int in local space, before the offset, so fractions are
		// dropped toward zero.
		textRect.set((int) textLeft, (int) textTop, (int) textRight, (int) textBottom);
		textRect.offset(rect.left, rect.top);
		// The path starts at the outer start point, arcs by swingAngle, and lines to the inner end
		// point. It then arcs from endAngle by the negated sweep, so the inner arc runs back the
		// opposite way before close.
		pathBuilder.moveTo(startX, startY);
		pathBuilder.arcTo(halfWidth, halfHeight, startAngle, swingAngle);
		pathBuilder.lineTo(innerEndX, innerEndY);
		pathBuilder.arcTo(innerHalfWidth, innerHalfHeight, endAngle, -swingAngle);
		pathBuilder.close();
		Path path = pathBuilder.build();
		// The path is shifted by rect's origin here, just as textRect was above.
		path.offset(rect.left, rect.top);
		paths[0] = path;
		stroked[0] = true;
		fillModes[0] = 0;
	}

	@Override
	public final int getPathCount() {
		return 1;
	}
}
