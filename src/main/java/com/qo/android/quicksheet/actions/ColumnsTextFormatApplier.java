/*
 * Runnable that reselects the columns from startIndex to endIndex for a ColumnsTextFormatAction.
 * It clears the view's selection, puts the sheet model in column mode over a new range built from
 * action.range, refreshes the sheet, and only then sets the action's executed flag.
 */
package com.qo.android.quicksheet.actions;

final class ColumnsTextFormatApplier implements Runnable {
	private ColumnsTextFormatAction action;
	private int startIndex;
	private int endIndex;
	
	ColumnsTextFormatApplier(ColumnsTextFormatAction action, int startIndex, int endIndex) {
		this.action = action;
		this.startIndex = startIndex;
		this.endIndex = endIndex;
	}
	
	@Override
	public final void run() {
		action.actionsFactory.getSheetController().clearSelectionAndRefresh();
		action.actionsFactory.getSelection().selectColumns(startIndex, endIndex);
		action.actionsFactory.getActiveSheet().onFirstListenerEvent();
		// 4 is the column selection mode
		action.actionsFactory.getActiveSheet().getSheetModel().setSelectionType(4);
		action.actionsFactory.getActiveSheet().getSheetModel().selectRange(new org.apache.poi.ss.util.b(action.range));
		action.actionsFactory.getSheetController().refreshSheet();
		action.executed = true;
	}
}
