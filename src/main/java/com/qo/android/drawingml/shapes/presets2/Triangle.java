/*
 * Draws one filled, stroked triangle with its base along the top edge and its apex at the bottom
 * centre; there are no adjust values.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class Triangle extends RatioGeometry {

	private PathBuilder pathBuilder = new PathBuilder();

	@Override
	protected final void buildPaths() {
		int h = this.rect.height();
		int w = this.rect.width();
		int m = Math.min(w, h);

		int halfh = h / 2;
		// The text rect covers the middle half of the width and the upper half of the height,
		// using int division.
		int h1 = w * 1 / 4;
		int h2 = w * 3 / 4;

		this.textRect.set((int) (h1), 0, (int) (h2), (int) (halfh));
		this.textRect.offset(this.rect.left, this.rect.top);

		float incx = w / 2.0f;
		float incy = h / 2.0f;

		int f001 = 2;

		// For a 100×80 box the vertices are (0, 0), (100, 0) and (50, 80), and the text rect runs
		// from (25, 0) to (75, 40).
		pathBuilder.moveTo(incx * 0, incy * 0);
		pathBuilder.lineTo(incx * f001, incy * 0);
		pathBuilder.lineTo(incx * 1, incy * f001);
		pathBuilder.close();

		Path path = pathBuilder.build();
		path.offset(this.rect.left, this.rect.top);
		this.paths[0] = path;
		this.stroked[0] = true;
		this.fillModes[0] = 0;
	}

	@Override
	public final int getAdjustCount() {
		return 0;
	}

	@Override
	protected final int getDefaultAdjust(final int index) {
		switch (index) {
		default:
			throw new IndexOutOfBoundsException(Integer.toString(index));
		}
	}

	@Override
	protected final boolean hasHandles() {
		return false;
	}

	@Override
	public final int getPathCount() {
		return 1;
	}

}
