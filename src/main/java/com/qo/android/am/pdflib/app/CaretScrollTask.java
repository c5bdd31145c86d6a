/*
 * One-shot task that the text watcher posts after typing, to scroll the edited text above the part
 * of the view hidden by the soft keyboard.
 */
package com.qo.android.am.pdflib.app;

final class CaretScrollTask implements Runnable {

	private EditorTextWatcher watcher;

	CaretScrollTask(final EditorTextWatcher tw) {
		watcher = tw;
	}

	@Override
	public final void run() {
		int offset;
		final int visibleHeight = watcher.editor.host.view.getVisibleHeight();
		final int bottom = watcher.editor.host.view.getHeight() + watcher.editor.host.view.getTopOffset();
		// height of the view hidden below the visible area
		offset = (bottom == visibleHeight) ? 0 : bottom - 1 - visibleHeight;
		// The scroll offset only grows here, and scrollSuppressed stops EditorTextWatcher from
		// posting more of these tasks until a zero adjustScroll clears it.
		if (offset > watcher.editor.scrollOffset) {
			watcher.editor.scrollSuppressed = true;
			watcher.editor.adjustScroll(offset);
		}
	}

}
