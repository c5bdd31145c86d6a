/*
 * Self-rescheduling caret blink: each run calls the editor's toggleBlink and reposts itself on the
 * editor's handler 500 ms later, until the editor removes it.
 */
package com.qo.android.am.pdflib.app;

final class BlinkRunnable implements Runnable {

	private InplaceTextEditor editor;

	BlinkRunnable(final InplaceTextEditor ed) {
		editor = ed;
	}

	@Override
	public final void run() {
		editor.toggleBlink();
		editor.handler.postDelayed(this, 500);
	}

}
