/*
 * Posted by DrawingController.showDrawing, it installs the drawing's bounds in the controller,
 * classifies where the drawing sits relative to the frozen panes into a controlState code, and
 * then lays out and shows the editor frame. Order matters after the classification:
 * updateViewOffset and applyControlState read controlState, and updateViewSize reads the zoom and
 * default sizes captured just before it.
 */
package com.qo.android.quicksheet.drawing.controller;

import com.qo.android.quicksheet.drawing.ShapeBounds;

final class ShowDrawingTask implements Runnable {
	private DrawingController owner;
	private ShapeBounds bounds;

	ShowDrawingTask(DrawingController owner, ShapeBounds bounds) {
		this.owner = owner;
		this.bounds = bounds;
	}

	@Override
	public final void run() {
		owner.bounds = bounds;
		// The sheet position is the scroll plus the on-screen corner; scrollX 200 and left 40 give
		// 240.
		owner.left = owner.sheet.getSheetNavigator().getScrollX() + bounds.getLeft();
		owner.top = owner.sheet.getSheetNavigator().getScrollY() + bounds.getTop();
		boolean inMainPane;
		// bottom and right hold the start corner, and top and left hold the far corner.
		int bottom = owner.top;
		int right = owner.left;
		int top = owner.top + owner.bounds.getHeight();
		int left = owner.left + owner.bounds.getWidth();
		// containsCell is tested at both the start corner and the far corner.
		inMainPane = owner.sheet.getFreezePaneController().containsCell(right, bottom);
		boolean inBottomRightPane = owner.sheet.getFreezePaneController().containsCell(left, top);

		// If neither corner is contained the code is 3; otherwise the corners are compared with
		// the frozen column and row counts, the first matching branch wins, and 31 is the
		// fallback.
		if (!inMainPane && !inBottomRightPane) {
			owner.controlState = 3;
		} else if ((inMainPane && inBottomRightPane && left < owner.sheet.getFreezePaneController().getFrozenColumnCount() && top < owner.sheet.getFreezePaneController().getFrozenRowCount())) {
			owner.controlState = 11;
		}

		else if ((inMainPane && inBottomRightPane && right >= owner.sheet.getFreezePaneController().getFrozenColumnCount() && top <= owner.sheet.getFreezePaneController().getFrozenRowCount())) {
			owner.controlState = 5;
		} else if ((inMainPane && inBottomRightPane && left <= owner.sheet.getFreezePaneController().getFrozenColumnCount() && bottom >= owner.sheet.getFreezePaneController().getFrozenRowCount())) {
			owner.controlState = 7;
		} else if ((inMainPane && inBottomRightPane && right < owner.sheet.getFreezePaneController().getFrozenColumnCount() && left >= owner.sheet.getFreezePaneController().getFrozenColumnCount())) {
			owner.controlState = 13;
		} else if ((inMainPane && inBottomRightPane && bottom < owner.sheet.getFreezePaneController().getFrozenRowCount() && top >= owner.sheet.getFreezePaneController().getFrozenRowCount())) {
			owner.controlState = 17;
		} else if (inMainPane && !inBottomRightPane && bottom <= owner.sheet.getFreezePaneController().getFrozenRowCount()
				&& right >= owner.sheet.getFreezePaneController().getFrozenColumnCount()) {
			owner.controlState = 19;
		} else if (inMainPane && !inBottomRightPane && bottom >= owner.sheet.getFreezePaneController().getFrozenRowCount()
				&& right <= owner.sheet.getFreezePaneController().getFrozenColumnCount()) {
			owner.controlState = 23;
		} else if (inMainPane && !inBottomRightPane && bottom <= owner.sheet.getFreezePaneController().getFrozenRowCount()
				&& right <= owner.sheet.getFreezePaneController().getFrozenColumnCount()) {
			owner.controlState = 29;
		} else {
			owner.controlState = 31;
		}
		owner.updateBounds();
		owner.updateViewOffset();
		// The current scroll amounts go in as the deltas, so codes that subtract deltas, such as
		// 3, turn the sheet position back into a screen position; top 240 with scrollY 200 gives
		// 40.
		int y = owner.sheet.getSheetNavigator().getScrollY(), x = owner.sheet.getSheetNavigator().getScrollX();
		owner.applyControlState(x, y);
		// The cached sizes and zoom are refreshed just before updateViewSize reads them.
		owner.defaultRowHeight = owner.sheet.getDocument().getDefaultRowHeight();
		owner.defaultColumnWidth = owner.sheet.getDocument().getDefaultColumnWidth();
		owner.zoom = owner.sheet.getSheetNavigator().getZoom();
		owner.updateViewSize();
		owner.view.show();
		owner.view.invalidate();
		// The activity is notified only after the view has been shown.
		owner.sheet.getActivity().onDrawingEditorVisibilityChanged();
	}
}
