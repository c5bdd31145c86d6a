package com.qo.android.quicksheet.actions;

/**
 * Task for undoing column resize.
 */
final class ResizeColumnUndoTask implements Runnable {

	private ResizeColumnAction action;

	ResizeColumnUndoTask(final ResizeColumnAction action) {
		this.action = action;
	}

	@Override
	public final void run() {

		// Restores the stored unzoomed width, scaled by the current zoom. For example, old 50 at
		// zoom 2 passes 100.
		double zoomedWidth = action.factory.getActiveSheet().getZoomScale() * action.oldColumnWidth;

		action.factory.getSelection().resizeColumn(action.columnIndex, zoomedWidth, action.sheetIndex,
				action.notifyListeners);

		action.factory.getSheetController().invalidate();
		action.factory.getSheetController().onDataChanged();

		// The test is the reverse of the forward task's, because undoing a growth is what shrinks
		// the column.
		if (action.columnWidthDelta > 0) {
			// the column has been resized smaller, update the view
			action.factory.getSheetController().invalidateColumns();
		}
		action.factory.getSheetController().updateLayout();

		action.factory.getSheetController().invalidateColumnsFrom(action.columnIndex);

		// flag the affected range as needing to be repainted
		action.factory.queueCellUpdate(action.range, action.sheetIndex);

		action.factory.getSheetController().invalidateSelection();

		action.factory.getSheetController().refreshSheet();
		// Unlike the forward task, the range is queued here and the highlight check is skipped.
		action.processing = true;

	}

}
