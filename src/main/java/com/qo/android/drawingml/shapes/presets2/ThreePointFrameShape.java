/*
 * Produces two paths: a closed box covering all of rect, and an open run of two lines through
 * three points set by the six adjust values. The adjust values alternate y then x, and each is
 * multiplied by the matching side and divided by 100000. The shared PathBuilder builds the box
 * first and the lines second. Both paths and textRect, which covers the whole rect, are offset by
 * rect's origin.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class ThreePointFrameShape extends RatioGeometry {
	private PathBuilder pathBuilder;

	public ThreePointFrameShape() {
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
				return 18750;

			case 3:
				return -16667;

			case 4:
				return 112500;

			case 5:
				return -46667;
		}
		throw new IndexOutOfBoundsException(Integer.toString(i));
	}

	@Override
	public final int getAdjustCount() {
		return 6;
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
		float y3Adjust = adjustValues[4];
		float x3Adjust = adjustValues[5];
		// With height 400, the default 18750 gives y1 = 75. With width 100, the default x3 of
		// -46667 gives about -46.7, left of rect.
		float y1 = ((float) height * y1Adjust) / 100000F;
		float x1 = ((float) width * x1Adjust) / 100000F;
		float y2 = ((float) height * y2Adjust) / 100000F;
		float x2 = ((float) width * x2Adjust) / 100000F;
		float y3 = ((float) height * y3Adjust) / 100000F;
		float x3 = ((float) width * x3Adjust) / 100000F;
		// The box corners are (0,0), (width,0), (width,height) and (0,height) in local
		// coordinates.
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
		// Path 1 is never closed and runs (x1,y1), (x2,y2), (x3,y3). The default y3 of 112500
		// lands at 450 for height 400, below rect.
		pathBuilder.moveTo(x1, y1);
		pathBuilder.lineTo(x2, y2);
		pathBuilder.lineTo(x3, y3);
		Path path1 = pathBuilder.build();
		path1.offset(rect.left, rect.top);
		paths[1] = path1;
		stroked[1] = true;
		// Path 1 gets fill mode -1, while the box in path 0 gets 0.
		fillModes[1] = -1;
	}

	@Override
	public final int getPathCount() {
		return 2;
	}
}
