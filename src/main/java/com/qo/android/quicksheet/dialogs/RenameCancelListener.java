/*
 * Handles Cancel in the rename-sheet dialog by dismissing the dialog and hiding the soft keyboard
 * from the name field, without renaming.
 */
package com.qo.android.quicksheet.dialogs;

import android.view.View;

import com.qo.android.quickcommon.InputMethodUtils;

final class RenameCancelListener implements View.OnClickListener {
	private RenameSheetDialog dialog;
	
	RenameCancelListener(RenameSheetDialog dialog) {
		super();
		
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View arg0) {
		dialog.dialog.dismiss();
		InputMethodUtils.getInstance();
		InputMethodUtils.hideKeyboard(dialog.nameEdit);
	}
}
