/*
 * Runnable that freezes the sheet view at the stored row and column. It does so only when isFrozen
 * returns false for an object built from that row, column and the action's sheet index.
 */
package com.qo.android.quicksheet.actions;

final class UnfreezePaneRunnable implements Runnable {

	private int row;
	private int column;
	private UnfreezePaneAction action;

	UnfreezePaneRunnable(UnfreezePaneAction unfreezePaneAction, int row2, int column2) {
		action = unfreezePaneAction;
		row = row2;
		column = column2;
	}

	@Override
	public final void run() {
		if (!action.factory.getSheetController().getSheetView().isFrozen(
				new org.apache.poi.ss.util.a(row, column, action.sheetIndex))) {
			action.factory.getSheetController().getSheetView().freezePane(row, column);
		}
	}
}
