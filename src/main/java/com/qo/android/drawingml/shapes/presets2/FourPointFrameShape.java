/*
 * Produces two paths: a closed box covering all of rect, and an open run of lines through four
 * points set by the eight adjust values. The adjust values alternate y then x, and each is
 * multiplied by the matching side and divided by 100000. The shared PathBuilder is used twice in a
 * row, once for each path. Both paths and textRect, which also covers the whole rect, are offset
 * by rect's origin.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class FourPointFrameShape extends RatioGeometry {
	private PathBuilder pathBuilder;

	public FourPointFrameShape() {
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
				return 100000;

			case 5:
				return -16667;

			case 6:
				return 112963;

			case 7:
				return -8333;
		}
		throw new IndexOutOfBoundsException(Integer.toString(i));
	}

	@Override
	public final int getAdjustCount() {
		return 8;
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
		float y4Adjust = adjustValues[6];
		float x4Adjust = adjustValues[7];
		// The values are in 100000ths, so with height 400 the default 18750 gives y1 = 75.
		// Negative values place points outside rect: the default x1 of -8333 with width 100 gives
		// about -8.3.
		float y1 = ((float) height * y1Adjust) / 100000F;
		float x1 = ((float) width * x1Adjust) / 100000F;
		float y2 = ((float) height * y2Adjust) / 100000F;
		float x2 = ((float) width * x2Adjust) / 100000F;
		float y3 = ((float) height * y3Adjust) / 100000F;
		float x3 = ((float) width * x3Adjust) / 100000F;
		float y4 = ((float) height * y4Adjust) / 100000F;
		float x4 = ((float) width * x4Adjust) / 100000F;
		// In local coordinates the box is the rect itself, with corners (0,0), (width,0),
		// (width,height) and (0,height).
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
		// With no close call, path 1 stays open from (x1,y1) to (x4,y4). The default y4 of 112963
		// puts the last point below rect, at about 451.9 for height 400.
		pathBuilder.moveTo(x1, y1);
		pathBuilder.lineTo(x2, y2);
		pathBuilder.lineTo(x3, y3);
		pathBuilder.lineTo(x4, y4);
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
