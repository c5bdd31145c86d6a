/*
 * Draws a fixed page shape centred in the box: a rectangle taller than it is wide, with its
 * top-right corner cut diagonally and the cut part shown as a separate folded triangle.
 * Half-widths are 9/32 of the shorter edge, half-heights 3/8, and the fold is 3/16. buildPaths
 * fills five slots: background plus the cut page, the page with a square notch, the fold triangle,
 * a stroked outline with the fold's inner edges, and the stroked background; each is offset by
 * rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class StepShape extends RatioGeometry {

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

		// Every size truncates in integer division: for a 200 by 100 box d is 37, d9x16s 28 and
		// offset 18, giving x 72, x2 128, y 13, y2 87, t 110 and y3 31.
		final float d = (short_edge * 3) / 8;
		final float y = cy - d;
		final float y2 = cy + d;

		final float d9x16s = (short_edge * 9) / 32;

		final float x = cx - d9x16s;
		final float x2 = cx + d9x16s;

		final float offset = (short_edge * 3) / 16;
		final float t = 0 + x2 - offset;
		final float y3 = y + offset;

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

			// Page
			pathBuilder.moveTo(x, y);
			pathBuilder.lineTo(t, y);
			pathBuilder.lineTo(x2, y3);
			pathBuilder.lineTo(x2, y2);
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

			// Page
			pathBuilder.moveTo(x, y);
			// Unlike slot 0, this outline steps down at t and across at y3, leaving a square notch
			// instead of the diagonal cut.
			pathBuilder.lineTo(t, y);
			pathBuilder.lineTo(t, y3);
			pathBuilder.lineTo(x2, y3);
			pathBuilder.lineTo(x2, y2);
			pathBuilder.lineTo(x, y2);
			pathBuilder.close();

			dst = pathBuilder.build();
			dst.offset(rect.left, rect.top);

			paths[1] = dst;
			stroked[1] = false;
			fillModes[1] = 4;

		}

		{
			Path dst;

			// Folded corner
			pathBuilder.moveTo(t, y);
			pathBuilder.lineTo(t, y3);
			pathBuilder.lineTo(x2, y3);
			pathBuilder.close();

			dst = pathBuilder.build();
			dst.offset(rect.left, rect.top);

			paths[2] = dst;
			stroked[2] = false;
			fillModes[2] = 3;

		}

		{
			Path dst;

			// Page outline
			pathBuilder.moveTo(x, y);
			pathBuilder.lineTo(t, y);
			pathBuilder.lineTo(x2, y3);
			pathBuilder.lineTo(x2, y2);
			pathBuilder.lineTo(x, y2);
			pathBuilder.close();

			// This subpath is never closed, so it adds only the fold's inner edges, from the cut's
			// lower end across to t and up to the top edge.
			pathBuilder.moveTo(x2, y3);
			pathBuilder.lineTo(t, y3);
			pathBuilder.lineTo(t, y);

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
