package com.qo.android.quicksheet.actions;

/**
 * Task for resizing rows.
 */
final class ResizeRowTask implements Runnable {

	private ResizeRowAction action;

	ResizeRowTask(final ResizeRowAction action) {
		this.action = action;
	}

	@Override
	public final void run() {

		// The row state is captured before the resize changes the row.
		ResizeRowAction.updateRowHidden(action);

		// The height is computed unzoomed and then scaled. For example, old 20 plus delta -5 at
		// zoom 2 passes 30.
		double newRowHeight = action.oldRowHeight + action.rowHeightDelta;
		// scale the new row size based on current zoom level
		double zoomedHeight = action.factory.getActiveSheet().getZoomScale() * newRowHeight;

		action.factory.getSelection().resizeRow(action.rowIndex, zoomedHeight, action.sheetIndex, true,
				action.notifyListeners);

		action.factory.getSheetController().invalidate();
		action.factory.getSheetController().onDataChanged();

		// Only a shrink invalidates all rows, and it does so before the layout update.
		if (action.rowHeightDelta < 0) {
			// the row has been resized smaller, update the view.
			action.factory.getSheetController().invalidateRows();
		}
		action.factory.getSheetController().updateLayout();

		action.factory.getSheetController().invalidateRowsFrom(action.rowIndex);

		// The selection handles are laid out again on their next draw.
		action.factory.getSheetController().getNormalMode().resetTouchTracker();
		action.factory.getSheetController().invalidateSelection();

		action.factory.getActiveSheet().onRowResized(action.rowIndex);

		action.factory.getSheetController().refreshSheet();
		action.processing = true;
	}

}
