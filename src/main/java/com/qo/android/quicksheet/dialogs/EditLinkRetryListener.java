/*
 * Closes the bad-link alert and shows the edit-link dialog again, still holding what the user
 * typed, so the link can be corrected.
 */
package com.qo.android.quicksheet.dialogs;

import android.content.DialogInterface;

final class EditLinkRetryListener implements DialogInterface.OnClickListener {
	private EditLinkDialog dialog;
	
	EditLinkRetryListener(EditLinkDialog dialog) {
		super();
		
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.dialog.dialog.show();
	}
}
