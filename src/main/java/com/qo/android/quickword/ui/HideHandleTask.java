/*
 * Clears the handle's visible and dragging flags when run, hiding the handle and ending any drag
 * in progress.
 */
package com.qo.android.quickword.ui;

final class HideHandleTask implements Runnable {
	private SelectionHandle handle;

	HideHandleTask(SelectionHandle selectionHandle) {
		this.handle = selectionHandle;
	}

	@Override
	public final void run() {
		handle.visible = false;
		handle.dragging = false;
	}
}
