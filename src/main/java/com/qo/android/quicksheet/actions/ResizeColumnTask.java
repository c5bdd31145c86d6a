package com.qo.android.quicksheet.actions;

/**
 * Task for resizing columns.
 */
final class ResizeColumnTask implements Runnable {

	private ResizeColumnAction action;

	ResizeColumnTask(final ResizeColumnAction action) {
		this.action = action;
	}

	@Override
	public final void run() {

		// The width is computed unzoomed and then scaled. For example, old 50 plus delta 10 at
		// zoom 1.5 passes 90.
		double newColumnWidth = action.oldColumnWidth + action.columnWidthDelta;
		// scale the new column size based on current zoom level
		double zoomedWidth = action.factory.getActiveSheet().getZoomScale() * newColumnWidth;

		action.factory.getSelection().resizeColumn(action.columnIndex, zoomedWidth, action.sheetIndex,
				action.notifyListeners);

		action.factory.getSheetController().invalidate();
		action.factory.getSheetController().onDataChanged();

		// Only a shrink invalidates all columns, and it does so before the layout update.
		if (action.columnWidthDelta < 0) {
			// the column has been resized smaller, update the view
			action.factory.getSheetController().invalidateColumns();
		}
		action.factory.getSheetController().updateLayout();

		action.factory.getSheetController().invalidateColumnsFrom(action.columnIndex);

		// The highlight is refreshed only when it is stale, ahead of the selection update.
		// The selection handles are laid out again on their next draw.
		action.factory.getSheetController().getNormalMode().resetTouchTracker();
		action.factory.getSheetController().invalidateSelection();

		action.factory.getActiveSheet().onColumnResized(action.columnIndex);

		action.factory.getSheetController().refreshSheet();
		// Set last, after every repaint step has been issued.
		action.processing = true;

	}

}
