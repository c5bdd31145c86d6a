/*
 * Measures how much of the view lies below the visible area after the keyboard appears and applies
 * it through adjustScroll. This covers shrinking to 0 as well as growing.
 */
package com.qo.android.am.pdflib.app;

final class ReceiverScrollTask implements Runnable {

	private InputResultReceiver receiver;

	ReceiverScrollTask(final InputResultReceiver rr) {
		receiver = rr;
	}

	@Override
	public final void run() {
		int offset;
		final int visibleHeight = receiver.editor.host.view.getVisibleHeight();
		final int bottom = receiver.editor.host.view.getHeight() + receiver.editor.host.view.getTopOffset();
		// height of the view hidden below the visible area
		offset = (bottom == visibleHeight) ? 0 : bottom - 1 - visibleHeight;
		// Example: height 800, top offset 0, visible height 500 gives offset 299. When the bottom
		// equals the visible height, the offset is 0 and adjustScroll ends the keyboard scroll.
		if (receiver.editor.scrollOffset != offset) {
			receiver.editor.adjustScroll(offset);
		}
	}

}
