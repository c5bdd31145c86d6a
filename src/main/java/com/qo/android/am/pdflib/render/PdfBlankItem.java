package com.qo.android.am.pdflib.render;

import android.graphics.Color;

/**
 * <p>
 * A PdfBlankItem is a blank area of the page.
 * </p>
 */
public final class PdfBlankItem extends RenderObject {

	/** Visible flag */
	public boolean visible;

	/**
	 * Construct a PDF blank object.
	 * 
	 * @param bounds
	 *            The bounding rectangle.
	 * @param visible
	 *            Whether the blank rectangle is visible.
	 * @param v4
	 *            Unused.
	 */
	public PdfBlankItem(XYRect bounds, boolean visible, int v4) {
		// Blanks always carry white and never take a clip rectangle, clip paths or children.
		super(bounds, Color.WHITE, null, null, null);

		this.visible = visible;
	}

	/** Estimate the size of this object in memory. */
	@Override
	public final int estimateSize() {
		// Adds 4 for the visible field on top of the base estimate.
		return super.estimateSize() + 4;
	}

	// Method declared in base class description.
	@Override
	public final void draw(RenderContext context) {
		// Blanks are not drawn.
	}
}
