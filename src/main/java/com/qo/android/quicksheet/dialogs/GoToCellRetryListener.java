/*
 * Closes the invalid-address alert and shows the go-to-cell dialog again so the address can be
 * corrected.
 */
package com.qo.android.quicksheet.dialogs;

import android.content.DialogInterface;

final class GoToCellRetryListener implements DialogInterface.OnClickListener {
	private GoToCellDialog dialog;
	
	GoToCellRetryListener(GoToCellDialog dialog) {
		super();
		
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.dialog.dialog.show();
	}
}
