/*
 * Draws a fixed triangle centred in the box, its tip on the right edge of a square three quarters
 * of the shorter edge wide and its base on the square's left edge. Points are local, then each
 * Path is offset by rect.left and rect.top. Four slots are filled: background with the triangle,
 * the triangle with fill mode 3, the stroked triangle traced in the opposite direction, and the
 * stroked background rectangle.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class TriangleNotchShape extends RatioGeometry {

	private PathBuilder pathBuilder = new PathBuilder();

	/**
	 * Equals the four slots, 0 to 3, that buildPaths writes.
	 */
	@Override
	public final int getPathCount() {
		return 4;
	}

	@Override
	public final int getAdjustCount() {
		return 0;
	}

	/**
	 * No adjust values exist, so any index throws.
	 */
	@Override
	protected final int getDefaultAdjust(int index) {
		throw new IndexOutOfBoundsException(Integer.toString(index));
	}

	@Override
	protected final boolean hasHandles() {
		return false;
	}

	@Override
	protected final void buildPaths() {
		final int h = rect.height();
		final int w = rect.width();
		final int short_edge = Math.min(w, h);

		final int cy = h / 2;
		final int cx = w / 2;

		// For a 200 by 100 box the truncated d is 37, putting the tip at (137, 50) and the base
		// from (63, 13) to (63, 87).
		final float d = (short_edge * 3) / 8;
		final float y = cy - d;
		final float y2 = cy + d;

		final float x = cx - d;
		final float x2 = cx + d;

		textRect.set(0, 0, w, h);
		textRect.offset(rect.left, rect.top);

		{
			Path dst;

			// Background
			pathBuilder.moveTo(0, 0);
			pathBuilder.lineTo(w, 0);
			pathBuilder.lineTo(w, h);
			pathBuilder.lineTo(0, h);
			pathBuilder.close();

			// Triangle
			pathBuilder.moveTo(x2, cy);
			pathBuilder.lineTo(x, y);
			pathBuilder.lineTo(x, y2);
			pathBuilder.close();

			dst = pathBuilder.build();
			dst.offset(rect.left, rect.top);

			paths[0] = dst;
			stroked[0] = false;
			fillModes[0] = 0;

		}

		{
			Path dst;

			// Triangle
			pathBuilder.moveTo(x2, cy);
			pathBuilder.lineTo(x, y);
			pathBuilder.lineTo(x, y2);
			pathBuilder.close();

			dst = pathBuilder.build();
			dst.offset(rect.left, rect.top);

			paths[1] = dst;
			stroked[1] = false;
			fillModes[1] = 3;

		}

		{
			Path dst;

			// Triangle
			pathBuilder.moveTo(x2, cy);
			// Lower base corner first, the reverse of the order used in slots 0 and 1.
			pathBuilder.lineTo(x, y2);
			pathBuilder.lineTo(x, y);
			pathBuilder.close();

			dst = pathBuilder.build();
			dst.offset(rect.left, rect.top);

			paths[2] = dst;
			stroked[2] = true;
			fillModes[2] = -1;

		}

		{
			Path dst;

			// Background
			pathBuilder.moveTo(0, 0);
			pathBuilder.lineTo(w, 0);
			pathBuilder.lineTo(w, h);
			pathBuilder.lineTo(0, h);
			pathBuilder.close();

			dst = pathBuilder.build();
			dst.offset(rect.left, rect.top);

			paths[3] = dst;
			stroked[3] = true;
			fillModes[3] = -1;

		}

	}

}
