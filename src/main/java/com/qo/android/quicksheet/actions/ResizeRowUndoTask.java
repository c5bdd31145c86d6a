package com.qo.android.quicksheet.actions;

/**
 * Task for undoing row resize.
 */
final class ResizeRowUndoTask implements Runnable {

	private ResizeRowAction action;

	ResizeRowUndoTask(final ResizeRowAction action) {
		this.action = action;
	}

	@Override
	public final void run() {

		// Scale the new row size based on current zoom level
		double safeRowHeight = action.factory.getActiveSheet().getZoomScale() * action.oldRowHeight;

		// Restores the old height. For example, old 20 at zoom 0.5 passes
		// 10.
		action.factory.getSelection().resizeRow(action.rowIndex, safeRowHeight, action.sheetIndex, true,
				action.notifyListeners);

		action.factory.getSheetController().invalidate();
		action.factory.getSheetController().onDataChanged();

		// The reverse of the forward test, because undoing a growth shrinks the row.
		if (action.rowHeightDelta > 0) {
			// the row has been resized smaller, update the view
			action.factory.getSheetController().invalidateRows();
		}
		action.factory.getSheetController().updateLayout();

		action.factory.getSheetController().invalidateRowsFrom(action.rowIndex);

		// flag the affected range as needing to be repainted
		action.factory.queueCellUpdate(action.range, action.sheetIndex);

		action.factory.getSheetController().invalidateSelection();

		// Unlike the forward task, no final controller refresh is issued before the flag is set.
		action.processing = true;

	}

}
