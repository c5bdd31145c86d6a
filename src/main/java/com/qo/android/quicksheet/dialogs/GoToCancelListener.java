/*
 * Handles Cancel in the go-to-cell dialog by hiding the soft keyboard from the address field and
 * then dismissing the dialog.
 */
package com.qo.android.quicksheet.dialogs;

import android.view.View;

import com.qo.android.quickcommon.InputMethodUtils;

final class GoToCancelListener implements View.OnClickListener {
	private GoToCellDialog dialog;
	
	GoToCancelListener(GoToCellDialog dialog) {
		super();
		
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		InputMethodUtils.getInstance();
		InputMethodUtils.hideKeyboard(dialog.cellInput);
		dialog.dialog.dismiss();
	}
}
