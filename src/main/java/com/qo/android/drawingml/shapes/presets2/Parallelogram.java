/*
 * Draws one filled, stroked quadrilateral on a grid of fifths of the box. The top of the left edge
 * is lowered one fifth of the height, while the other three corners sit on the box corners. There
 * are no adjust values.
 */
package com.qo.android.drawingml.shapes.presets2;

import android.graphics.Path;

import com.qo.android.drawingml.shapes.PathBuilder;
import com.qo.android.drawingml.shapes.RatioGeometry;

public final class Parallelogram extends RatioGeometry {

	private PathBuilder pathBuilder = new PathBuilder();

	@Override
	protected final void buildPaths() {
		int h = this.rect.height();
		int w = this.rect.width();
		int m = Math.min(w, h);

		int yy2 = h / 5;

		// The text starts at h/5, computed with int division, level with the lowered left corner.
		this.textRect.set(0, yy2, (int) (w), (int) (h));
		this.textRect.offset(this.rect.left, this.rect.top);

		float incx = w / 5.0f;
		float incy = h / 5.0f;

		int f001 = 1;
		int f002 = 5;

		// For a 100×100 box the vertices are (0, 20), (100, 0), (100, 100) and (0, 100).
		pathBuilder.moveTo(incx * 0, incy * f001);
		pathBuilder.lineTo(incx * f002, incy * 0);
		pathBuilder.lineTo(incx * f002, incy * f002);
		pathBuilder.lineTo(incx * 0, incy * f002);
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

	/**
	 * No index is valid, so every call throws.
	 */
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
