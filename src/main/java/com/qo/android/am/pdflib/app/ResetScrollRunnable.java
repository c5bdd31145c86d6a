/*
 * Posted by toggleBlink to clear the keyboard scroll offset on the view's queue, which also sets
 * the editor to STOPPING.
 */
package com.qo.android.am.pdflib.app;

final class ResetScrollRunnable implements Runnable {

	private InplaceTextEditor editor;

	ResetScrollRunnable(final InplaceTextEditor ed) {
		editor = ed;
	}

	@Override
	public final void run() {
		editor.adjustScroll(0);
	}

}
