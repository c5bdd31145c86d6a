/*
 * Posted by DrawingController.deactivate, it hides and redraws the editor view, marks the
 * controller inactive, and notifies the activity.
 */
package com.qo.android.quicksheet.drawing.controller;

final class ClearDrawingTask implements Runnable {
	private DrawingController owner;

	ClearDrawingTask(DrawingController owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {

		owner.view.hide();
		owner.view.invalidate();
		owner.active = false;
		owner.sheet.getActivity().onDrawingEditorVisibilityChanged();
	}
}
