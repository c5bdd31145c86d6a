/*
 * Passes a click on the go-to dialog's OK button to validateAndGo.
 */
package com.qo.android.quicksheet.dialogs;

import android.view.View;

final class GoToConfirmListener implements View.OnClickListener {
	private GoToCellDialog dialog;
	
	GoToConfirmListener(GoToCellDialog dialog) {
		super();
		
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.validateAndGo();
	}
}
