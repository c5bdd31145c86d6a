/*
 * Runnable that redraws the sheet for a ColumnsTextFormatAction. It clears the selection and
 * switches the model to column mode over action.range only when the model is not already in that
 * mode. It then resets the freeze pane, refreshes the sheet and marks the action executed.
 */
package com.qo.android.quicksheet.actions;

final class ColumnsTextFormatRefresh implements Runnable {
	private ColumnsTextFormatAction action;
	
	ColumnsTextFormatRefresh(ColumnsTextFormatAction col) {
		this.action = col;
	}
	
	@Override
	public final void run() {
		action.actionsFactory.getSheetController().clearSelectionAndRefresh();
		// 4 is the column selection mode
		if (action.actionsFactory.getActiveSheet().getSheetModel().getSelectionType() != 4) {
			action.actionsFactory.getActiveSheet().getSheetModel().setSelectionType(4);
			action.actionsFactory.getActiveSheet().getSheetModel().selectRange(new org.apache.poi.ss.util.b(action.range));
		}
		action.actionsFactory.getActiveSheet().onFirstListenerEvent();
		action.actionsFactory.getSheetController().resetFreezePane();
		action.actionsFactory.getSheetController().refreshSheet();
		action.executed = true;		
	} 
}
