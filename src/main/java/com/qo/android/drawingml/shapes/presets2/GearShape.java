/*
 * Draws a fixed figure centred in the box from arcs and lines: a curve joined to a short stem, and
 * a separate round dot below it. All sizes are sevenths, fourteenths or twenty-eighths of d3x4s,
 * three quarters of the shorter edge, measured from the square's top-left corner (x, y).
 * buildPaths fills four slots: background plus figure, the figure with fill mode 3, the stroked
 * figure, and the stroked background rectangle. Each Path is made in local coordinates and then
 * offset by rect.left and rect.top.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class GearShape extends RatioGeometry {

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

		// Only the square's top-left corner is needed; the product truncates, so a 200 by 100 box
		// gives d 37, x 63 and y 13.
		final float d = (short_edge * 3) / 8;
		final float y = cy - d;

		final float x = cx - d;

		// With d3x4s 75: d1x7s is about 10.71, d2x7s 21.43, ta2 16.07, ny1 58.54, ny2 69.25, tx1
		// 79.07, meg 95.14 and tx2 105.86.
		final float d3x4s = (short_edge * 3) / 4;
		final float d1x7s = d3x4s / 7;
		final float d2x7s = (d3x4s * 2) / 7;

		final float ty1 = y + d2x7s;
		final float ta1 = d1x7s;
		final float ta2 = (d3x4s * 3) / 14;

		final float ny1 = y + (d3x4s * 17) / 28;
		final float ny2 = y + (d3x4s * 21) / 28;

		final float tx1 = x + (d3x4s * 3) / 14;
		final float meg = x + (d3x4s * 3) / 7;

		final float tx2 = x + (d3x4s * 4) / 7;

		// Top of the dot, about 71.93 for d3x4s 75; the dot's arc uses rb1_3, about 8.04, for both
		// size values.
		final float rb1 = y + (d3x4s * 11) / 14;

		final float rb1_1 = 0 + ta1;
		final float rb1_2 = d3x4s / 14;
		final float rb1_3 = (d3x4s * 3) / 28;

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

			// Curve and stem
			pathBuilder.moveTo(tx1, ty1);
			// All sweeps share one angle unit: 10800000 is half the dot's full 21600000 sweep and
			// twice 5400000, and a negative sweep turns the opposite way.
			pathBuilder.arcTo(d2x7s, d2x7s, 10800000F, 10800000F);

			pathBuilder.arcTo(rb1_1, ta2, 0F, 5400000F);

			pathBuilder.arcTo(rb1_2, rb1_3, 16200000F, -5400000F);

			// After the arcs the stem is drawn with lines: to tx2 at ny2, back to meg, then up to
			// ny1, where the return arcs begin.
			pathBuilder.lineTo(tx2, ny2);
			pathBuilder.lineTo(meg, ny2);
			pathBuilder.lineTo(meg, ny1);

			pathBuilder.arcTo(rb1_1, ta2, 10800000F, 5400000F);

			pathBuilder.arcTo(rb1_2, rb1_3, 5400000F, -5400000F);

			pathBuilder.arcTo(rb1_1, rb1_1, 0F, -10800000F);

			pathBuilder.close();

			// Dot
			pathBuilder.moveTo(cx, rb1);

			// The dot is one closed arc with a full sweep starting at (cx, rb1), a subpath
			// separate from the curve.
			pathBuilder.arcTo(rb1_3, rb1_3, 16200000F, 21600000F);

			pathBuilder.close();

			dst = pathBuilder.build();
			dst.offset(rect.left, rect.top);

			paths[0] = dst;
			stroked[0] = false;
			fillModes[0] = 0;

		}

		{
			Path dst;

			// Curve and stem
			pathBuilder.moveTo(tx1, ty1);
			pathBuilder.arcTo(d2x7s, d2x7s, 10800000F, 10800000F);

			pathBuilder.arcTo(rb1_1, ta2, 0F, 5400000F);

			pathBuilder.arcTo(rb1_2, rb1_3, 16200000F, -5400000F);

			pathBuilder.lineTo(tx2, ny2);
			pathBuilder.lineTo(meg, ny2);
			pathBuilder.lineTo(meg, ny1);

			pathBuilder.arcTo(rb1_1, ta2, 10800000F, 5400000F);

			pathBuilder.arcTo(rb1_2, rb1_3, 5400000F, -5400000F);

			pathBuilder.arcTo(rb1_1, rb1_1, 0F, -10800000F);

			pathBuilder.close();

			// Dot
			pathBuilder.moveTo(cx, rb1);

			pathBuilder.arcTo(rb1_3, rb1_3, 16200000F, 21600000F);

			pathBuilder.close();

			dst = pathBuilder.build();
			dst.offset(rect.left, rect.top);

			// The figure is the same in slots 0 to 2; only the stroke flag and fill mode differ.
			paths[1] = dst;
			stroked[1] = false;
			fillModes[1] = 3;

		}

		{
			Path dst;

			// Curve and stem
			pathBuilder.moveTo(tx1, ty1);
			pathBuilder.arcTo(d2x7s, d2x7s, 10800000F, 10800000F);

			pathBuilder.arcTo(rb1_1, ta2, 0F, 5400000F);

			pathBuilder.arcTo(rb1_2, rb1_3, 16200000F, -5400000F);

			pathBuilder.lineTo(tx2, ny2);
			pathBuilder.lineTo(meg, ny2);
			pathBuilder.lineTo(meg, ny1);

			pathBuilder.arcTo(rb1_1, ta2, 10800000F, 5400000F);

			pathBuilder.arcTo(rb1_2, rb1_3, 5400000F, -5400000F);

			pathBuilder.arcTo(rb1_1, rb1_1, 0F, -10800000F);

			pathBuilder.close();

			// Dot
			pathBuilder.moveTo(cx, rb1);

			pathBuilder.arcTo(rb1_3, rb1_3, 16200000F, 21600000F);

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
