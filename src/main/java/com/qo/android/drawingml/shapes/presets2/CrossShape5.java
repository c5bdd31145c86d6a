/*
 * Draws a fixed house-like figure centred in the box: a triangular roof over a rectangular body,
 * with a small block on the right slope and a door cut into the bottom edge. All points are
 * fractions of s, three quarters of the shorter edge, measured from the square's top-left corner
 * (x, y). buildPaths fills five slots in order: background plus the whole figure, chimney and
 * walls, roof and door, a stroked outline with inner lines, and the stroked background rectangle.
 * Each Path is built in local coordinates, then offset by rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class CrossShape5 extends RatioGeometry {

	private PathBuilder pathBuilder = new PathBuilder();

	/**
	 * Equals the five slots, 0 to 4, that buildPaths writes.
	 */
	@Override
	public final int getPathCount() {
		return 5;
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

		// Integer division truncates before the float conversion: a 200 by 100 box gives d 37, so
		// x is 63, y 13 and y2 87.
		final float d = (short_edge * 3) / 8;
		final float y = cy - d;
		final float y2 = cy + d;

		final float x = cx - d;
		final float x2 = cx + d;

		final float s = (short_edge * 3) / 4;
		// With s 75 the vertical levels are ty1 17.6875, ty2 27.0625, ty3 36.4375 and sy 69.25.
		final float ty1 = y + s / 16;
		final float ty2 = y + (s * 3) / 16;
		final float ty3 = y + (s * 5) / 16;

		final float sy = y + (s * 3) / 4;

		// Across, tx1 is 72.375, tx2 95.8125, tx3 105.1875, tx4 114.5625, tx5 123.9375 and sx
		// 128.625; the body runs from tx1 to sx and the door from tx2 to tx3.
		final float tx1 = x + s / 8;
		final float tx2 = x + (s * 7) / 16;
		final float tx3 = x + (s * 9) / 16;
		final float tx4 = x + (s * 11) / 16;
		final float tx5 = x + (s * 13) / 16;
		final float sx = x + (s * 7) / 8;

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

			// House
			pathBuilder.moveTo(cx, y);
			pathBuilder.lineTo(x, cy);
			pathBuilder.lineTo(tx1, cy);
			pathBuilder.lineTo(tx1, y2);
			pathBuilder.lineTo(sx, y2);
			pathBuilder.lineTo(sx, cy);
			pathBuilder.lineTo(x2, cy);

			// From the right eave the outline climbs the slope to ty3 and goes round the block
			// between tx4 and tx5; close then returns to the apex.
			pathBuilder.lineTo(tx5, ty3);

			pathBuilder.lineTo(tx5, ty1);
			pathBuilder.lineTo(tx4, ty1);
			pathBuilder.lineTo(tx4, ty2);

			pathBuilder.close();

			dst = pathBuilder.build();
			dst.offset(rect.left, rect.top);

			paths[0] = dst;
			stroked[0] = false;
			fillModes[0] = 0;

		}

		{
			Path dst;

			// Chimney and walls
			pathBuilder.moveTo(tx5, ty3);

			pathBuilder.lineTo(tx5, ty1);
			pathBuilder.lineTo(tx4, ty1);
			pathBuilder.lineTo(tx4, ty2);

			pathBuilder.close();

			// The wall piece follows the eave line at cy and goes round the door opening, so the
			// door area is left out of it.
			pathBuilder.moveTo(tx1, cy);
			pathBuilder.lineTo(tx1, y2);
			pathBuilder.lineTo(tx2, y2);
			pathBuilder.lineTo(tx2, sy);
			pathBuilder.lineTo(tx3, sy);
			pathBuilder.lineTo(tx3, y2);
			pathBuilder.lineTo(sx, y2);
			pathBuilder.lineTo(sx, cy);

			pathBuilder.close();

			dst = pathBuilder.build();
			dst.offset(rect.left, rect.top);

			paths[1] = dst;
			stroked[1] = false;
			fillModes[1] = 4;

		}

		{
			Path dst;

			// Roof and door
			pathBuilder.moveTo(cx, y);
			pathBuilder.lineTo(x, cy);
			pathBuilder.lineTo(x2, cy);

			pathBuilder.close();

			// The door spans tx2 to tx3 from sy down to y2, the same area the wall subpath leaves
			// out.
			pathBuilder.moveTo(tx2, sy);
			pathBuilder.lineTo(tx3, sy);
			pathBuilder.lineTo(tx3, y2);
			pathBuilder.lineTo(tx2, y2);

			pathBuilder.close();

			dst = pathBuilder.build();
			dst.offset(rect.left, rect.top);

			paths[2] = dst;
			stroked[2] = false;
			fillModes[2] = 3;

		}

		{
			Path dst;

			// House outline
			pathBuilder.moveTo(cx, y);
			pathBuilder.lineTo(tx4, ty2);
			pathBuilder.lineTo(tx4, ty1);
			pathBuilder.lineTo(tx5, ty1);
			pathBuilder.lineTo(tx5, ty3);
			pathBuilder.lineTo(x2, cy);
			pathBuilder.lineTo(sx, cy);
			pathBuilder.lineTo(sx, y2);
			pathBuilder.lineTo(tx1, y2);
			pathBuilder.lineTo(tx1, cy);
			pathBuilder.lineTo(x, cy);

			pathBuilder.close();

			// These three subpaths are never closed, so they add only lines: the slope segment
			// under the block, the eave line between the walls, and three sides of the door.
			pathBuilder.moveTo(tx4, ty2);
			pathBuilder.lineTo(tx5, ty3);

			pathBuilder.moveTo(sx, cy);
			pathBuilder.lineTo(tx1, cy);

			pathBuilder.moveTo(tx2, y2);
			pathBuilder.lineTo(tx2, sy);
			pathBuilder.lineTo(tx3, sy);
			pathBuilder.lineTo(tx3, y2);

			dst = pathBuilder.build();
			dst.offset(rect.left, rect.top);

			paths[3] = dst;
			stroked[3] = true;
			fillModes[3] = -1;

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

			paths[4] = dst;
			stroked[4] = true;
			fillModes[4] = -1;

		}

	}

}
