/*
 * Runnable that refreshes an alignment toolbox by calling the stored controller's updateState on
 * every run.
 */
package com.qo.android.quicksheet.actions;

import com.qo.android.quickcommon.ui.DragToolboxController;

final class AlignmentViewRunnable implements Runnable {
	private DragToolboxController view;

	AlignmentViewRunnable(FormatAlignmentMenuFactory formatAlignmentMenuFactory,
			DragToolboxController dragToolboxController) {
		view = dragToolboxController;
	}

	@Override
	public final void run() {
		view.updateState();
	}
}
