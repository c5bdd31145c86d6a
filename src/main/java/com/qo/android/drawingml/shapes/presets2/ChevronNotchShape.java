/*
 * Draws a fixed glyph centred in the box: a triangle pointing right with a vertical bar beside it,
 * inside a square three quarters of the shorter edge wide. buildPaths computes every point
 * relative to the box origin, then offsets each finished Path by rect.left and rect.top. It fills
 * four slots in order: the background with the glyph as extra subpaths, then the glyph twice with
 * different fill modes and stroke flags, then the background rectangle stroked.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class ChevronNotchShape extends RatioGeometry {

	private PathBuilder pathBuilder = new PathBuilder();

	/**
	 * Equals the four slots, 0 to 3, that buildPaths writes; change both together.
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
	 * No adjust values are declared, so every index is out of range and any call throws.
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

		// The int product is divided before conversion to float, so the half-size truncates: a 200
		// by 100 box gives short_edge 100 and d 37, not 37.5, placing the square at x 63 to 137
		// and y 13 to 87.
		final float d = (short_edge * 3) / 8;
		final float y = cy - d;
		final float y2 = cy + d;

		final float x = cx - d;
		final float x2 = cx + d;

		// Float operands below keep fractions: with d3x4s 75, nx is 63 + 56.25 = 119.25 (triangle
		// tip) and nt is 63 + 65.625 = 128.625 (bar's left edge), leaving a gap between them.
		final float d3x4s = (short_edge * 3) / 4;
		final float nx = x + (d3x4s * 3) / 4;
		final float nt = x + (d3x4s * 7) / 8;

		// The text area is the whole box, set in local coordinates and then moved like the paths.
		textRect.set(0, 0, w, h);
		textRect.offset(rect.left, rect.top);

		{
			// Slot 0 holds the background rectangle and the glyph as subpaths of one Path.
			Path dst;

			// Background
			pathBuilder.moveTo(0, 0);
			pathBuilder.lineTo(w, 0);
			pathBuilder.lineTo(w, h);
			pathBuilder.lineTo(0, h);
			pathBuilder.close();

			// Triangle and bar
			pathBuilder.moveTo(nx, cy);
			pathBuilder.lineTo(x, y);
			pathBuilder.lineTo(x, y2);
			pathBuilder.close();

			pathBuilder.moveTo(nt, y);
			pathBuilder.lineTo(x2, y);
			pathBuilder.lineTo(x2, y2);
			pathBuilder.lineTo(nt, y2);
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
			pathBuilder.moveTo(nx, cy);
			pathBuilder.lineTo(x, y);
			pathBuilder.lineTo(x, y2);
			pathBuilder.close();

			pathBuilder.moveTo(nt, y);
			pathBuilder.lineTo(x2, y);
			pathBuilder.lineTo(x2, y2);
			pathBuilder.lineTo(nt, y2);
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
			pathBuilder.moveTo(nx, cy);
			// Same triangle as slots 0 and 1, but traced from the tip to the lower corner first,
			// the opposite direction.
			pathBuilder.lineTo(x, y2);
			pathBuilder.lineTo(x, y);
			pathBuilder.close();

			pathBuilder.moveTo(nt, y);
			pathBuilder.lineTo(x2, y);
			pathBuilder.lineTo(x2, y2);
			pathBuilder.lineTo(nt, y2);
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
