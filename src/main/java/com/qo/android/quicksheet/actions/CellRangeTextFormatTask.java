package com.qo.android.quicksheet.actions;

import java.util.Iterator;

/**
 * Task for applying or removing font attributes for ranges.
 */
final class CellRangeTextFormatTask implements Runnable {

	private CellRangeTextFormatAction action;

	/**
	 * Cells to refresh after the format change
	 */
	private java.util.List list;

	/**
	 * hyperlinkList must be non-null and hold only org.apache.poi.ss.util.a entries, or run
	 * throws.
	 */
	CellRangeTextFormatTask(final CellRangeTextFormatAction action,
			final java.util.List hyperlinkList) {
		this.action = action;
		this.list = hyperlinkList;
	}

	@Override
	public final void run() {

		action.factory.getSheetController().invalidate();

		action.factory.getActiveSheet().refreshSheetView();

		action.factory.queueCellUpdate(action.range, action.sheetIndex);

		action.factory.getSheetController().invalidateSelection();

		// for all changed cells
		for (Iterator i = list.iterator(); i.hasNext();) {
			final org.apache.poi.ss.util.a addr = (org.apache.poi.ss.util.a) i.next();
			action.factory.getActiveSheet().refreshSheetView();
		}

		// Runs after the selection update and after every listed cell has been refreshed.
		action.factory.getSheetController().refreshSheet();
	}
}
