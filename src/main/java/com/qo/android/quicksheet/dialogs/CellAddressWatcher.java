/*
 * Keeps the go-to dialog's OK button in step with the address field: any edit enables it, and an
 * edit that leaves the field empty disables it again.
 */
package com.qo.android.quicksheet.dialogs;

import android.text.Editable;
import android.text.TextWatcher;

final class CellAddressWatcher implements TextWatcher {
	private GoToCellDialog dialog;
	
	CellAddressWatcher(GoToCellDialog dialog) {
		super();
		
		this.dialog = dialog;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		dialog.okButton.setEnabled(true);
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Runs after onTextChanged, so this overrides the enable done there.
		if (s.length() == 0) {
			dialog.okButton.setEnabled(false);
		}
	}
}
