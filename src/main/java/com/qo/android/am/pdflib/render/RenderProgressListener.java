package com.qo.android.am.pdflib.render;

/**
 * PageRenderer.renderRange passes an implementation to PdfImage.render while decoding images.
 */
public interface RenderProgressListener {
	/**
	 * Update the status for the user.
	 * 
	 * @param index
	 *            The current position.
	 * @param size
	 *            The total.
	 */
	public void pdfUpdate(int index, int size);

	/**
	 * Tells whether the current operation has been cancelled. Used by the renderer.
	 * 
	 * @return true if cancelled
	 */
	public boolean pdfCancelled();

}
