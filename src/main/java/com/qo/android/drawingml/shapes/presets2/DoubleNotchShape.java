/*
 * Draws a fixed figure centred in the box: a narrow vertical bar on the left and a triangle whose
 * tip points left toward it, with its base on the square's right edge. The square is three
 * quarters of the shorter edge wide, and every point is local, then offset by rect.left and
 * rect.top. Four slots are filled: background with the figure as extra subpaths, the figure twice
 * with different fill modes and stroke flags, and the stroked background rectangle.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class DoubleNotchShape extends RatioGeometry {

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
	 * No adjust values exist, so every index throws.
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

		// Truncating integer division: a 200 by 100 box gives d 37, x 63, x2 137, y 13 and y2 87.
		final float d = (short_edge * 3) / 8;
		final float y = cy - d;
		final float y2 = cy + d;

		final float x = cx - d;
		final float x2 = cx + d;

		// With w2 75, nx is 72.375 (the bar's right edge) and nt is 81.75 (the triangle tip), a
		// gap of 9.375.
		final float w2 = (short_edge * 3) / 4;
		final float nx = w2 / 8 + x;
		final float nt = w2 / 4 + x;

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

			// Triangle and bar
			pathBuilder.moveTo(nt, cy);
			pathBuilder.lineTo(x2, y);
			pathBuilder.lineTo(x2, y2);
			pathBuilder.close();

			pathBuilder.moveTo(nx, y);
			pathBuilder.lineTo(x, y);
			pathBuilder.lineTo(x, y2);
			pathBuilder.lineTo(nx, y2);
			pathBuilder.close();

			dst = pathBuilder.build();
			dst.offset(rect.left, rect.top);

			paths[0] = dst;
			stroked[0] = false;
			fillModes[0] = 0;

		}

		{
			Path dst;

			// Triangle and bar
			pathBuilder.moveTo(nt, cy);
			pathBuilder.lineTo(x2, y);
			pathBuilder.lineTo(x2, y2);
			pathBuilder.close();

			pathBuilder.moveTo(nx, y);
			pathBuilder.lineTo(x, y);
			pathBuilder.lineTo(x, y2);
			pathBuilder.lineTo(nx, y2);
			pathBuilder.close();

			dst = pathBuilder.build();
			dst.offset(rect.left, rect.top);

			paths[1] = dst;
			stroked[1] = false;
			fillModes[1] = 3;

		}

		{
			Path dst;

			// Triangle and bar
			pathBuilder.moveTo(nt, cy);
			pathBuilder.lineTo(x2, y);
			pathBuilder.lineTo(x2, y2);
			pathBuilder.close();

			pathBuilder.moveTo(nx, y);
			// The bar is traced the other way from slots 0 and 1, down its right edge first; the
			// triangle keeps its direction.
			pathBuilder.lineTo(nx, y2);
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
