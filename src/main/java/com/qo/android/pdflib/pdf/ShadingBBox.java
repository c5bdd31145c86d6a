/*
 * Holds a rectangle with its corners put in order, so x1 <= x2 and y1 <= y2 whatever order the
 * array gave.
 */
package com.qo.android.pdflib.pdf;

/**
 * A rectangle in user space (a shading's /BBox).
 */
final class ShadingBBox implements Cloneable {
	final float x1;
	final float y1;
	final float x2;
	final float y2;

	ShadingBBox(float x1, float y1, float x2, float y2) {
		this.x1 = Math.min(x1, x2);
		this.y1 = Math.min(y1, y2);
		this.x2 = Math.max(x1, x2);
		this.y2 = Math.max(y1, y2);
	}

	@Override
	public Object clone() {
		return new ShadingBBox(x1, y1, x2, y2);
	}
}
