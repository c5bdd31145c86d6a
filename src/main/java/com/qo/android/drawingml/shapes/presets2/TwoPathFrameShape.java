/*
 * Produces two paths: a closed box covering all of rect, and a single open line between two points
 * set by four adjust values. The adjust values alternate y then x, and each is multiplied by the
 * matching side and divided by 100000. The shared PathBuilder builds the box first and the line
 * second. Both paths and textRect, which covers the whole rect, are offset by rect's origin.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class TwoPathFrameShape extends RatioGeometry {
	private PathBuilder pathBuilder;

	public TwoPathFrameShape() {
		pathBuilder = new PathBuilder();
	}

	@Override
	protected final int getDefaultAdjust(int i) {
		switch (i) {
			case 0:
				return 18750;

			case 1:
				return -8333;

			case 2:
				return 112500;

			case 3:
				return -38333;
		}
		throw new IndexOutOfBoundsException(Integer.toString(i));
	}

	@Override
	public final int getAdjustCount() {
		return 4;
	}

	@Override
	protected final boolean hasHandles() {
		return false;
	}

	@Override
	protected final void buildPaths() {
		int height = rect.height();
		int width = rect.width();
		Math.min(width, height);
		float y1Adjust = adjustValues[0];
		float x1Adjust = adjustValues[1];
		float y2Adjust = adjustValues[2];
		float x2Adjust = adjustValues[3];
		// With height 400, y1 is 75 and y2 is 450 by default. With width 100, x2 of -38333 gives
		// about -38.3, so the line ends below and left of rect.
		float y1 = ((float) height * y1Adjust) / 100000F;
		float x1 = ((float) width * x1Adjust) / 100000F;
		float y2 = ((float) height * y2Adjust) / 100000F;
		float x2 = ((float) width * x2Adjust) / 100000F;
		float boxLeft = 0.0F;
		float boxTop = 0.0F;
		float boxWidth = width;
		float boxHeight = height;
		float cornerDx = width;
		float cornerDy = height;
		float bottomDx = 0.0F;
		float bottomDy = height;

		textRect.set((int) boxLeft, (int) boxTop, (int) (boxLeft + boxWidth), (int) (boxTop + boxHeight));
		textRect.offset(rect.left, rect.top);
		pathBuilder.moveTo(boxLeft, boxTop);
		pathBuilder.lineTo(boxLeft + cornerDx, boxTop);
		pathBuilder.lineTo(boxLeft + cornerDx, boxTop + cornerDy);
		pathBuilder.lineTo(boxLeft + bottomDx, boxTop + bottomDy);
		pathBuilder.close();
		Path path = pathBuilder.build();
		path.offset(rect.left, rect.top);
		paths[0] = path;
		stroked[0] = true;
		fillModes[0] = 0;
		// There is no close call, so path 1 is a single open segment, and it gets fill mode -1
		// where path 0 gets 0.
		pathBuilder.moveTo(x1, y1);
		pathBuilder.lineTo(x2, y2);
		Path path1 = pathBuilder.build();
		path1.offset(rect.left, rect.top);
		paths[1] = path1;
		stroked[1] = true;
		fillModes[1] = -1;
	}

	@Override
	public final int getPathCount() {
		return 2;
	}
}
