package com.qo.android.quicksheet.actions;

import java.util.Iterator;

/**
 * Task for undoing the application of font attributes to a range.
 */
final class CellRangeTextFormatUndoTask implements Runnable {

	private CellRangeTextFormatAction action;

	/**
	 * Cells to refresh after the undo action
	 */
	private java.util.List list;

	/**
	 * hyperlinkList must be non-null and hold only org.apache.poi.ss.util.a entries, or run
	 * throws.
	 */
	CellRangeTextFormatUndoTask(final CellRangeTextFormatAction action,
			final java.util.List hyperlinkList) {
		this.action = action;
		this.list = hyperlinkList;
	}

	@Override
	public final void run() {

		action.factory.getSheetController().invalidate();

		action.factory.getActiveSheet().refreshSheetView();

		// flag the affected range as needing to be repainted
		action.factory.queueCellUpdate(action.range, action.sheetIndex);

		// Unlike the forward task, listed cells are refreshed before the selection update.
		for (Iterator i = list.iterator(); i.hasNext();) {
			final org.apache.poi.ss.util.a addr = (org.apache.poi.ss.util.a) i.next();
			action.factory.getActiveSheet().refreshSheetView();
		}

		action.factory.getSheetController().invalidateSelection();

		action.factory.getSheetController().refreshSheet();
	}
}
