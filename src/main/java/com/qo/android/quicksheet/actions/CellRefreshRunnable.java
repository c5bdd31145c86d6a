/*
 * Runnable that shows the panel of the cell toolbox, reading the action's toolbarControl field on
 * each run.
 */
package com.qo.android.quicksheet.actions;

final class CellRefreshRunnable implements Runnable {
	private FormatCellMenuFactory factory;

	CellRefreshRunnable(FormatCellMenuFactory formatCellMenuFactory) {
		factory = formatCellMenuFactory;
	}

	@Override
	public final void run() {
		factory.action.toolbarControl.showPanel();
	}
}
