/*
 * Handles OK in the rename-sheet dialog. When the typed name differs from a non-null original,
 * every registered SheetTabListener gets the sheet index and new name. The dialog is closed either
 * way.
 */
package com.qo.android.quicksheet.dialogs;

import android.view.View;

import com.qo.android.quicksheet.listeners.SheetTabListener;

final class RenameOkListener implements View.OnClickListener {
	private RenameSheetDialog dialog;
	
	RenameOkListener(RenameSheetDialog dialog) {
		super();
		
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View arg0) {
		String newName = dialog.nameEdit.getText().toString();
		if (dialog.originalName != null && !dialog.originalName.equals(newName)) {
			if ((dialog.listeners != null) && (dialog.listeners.size() > 0)) {
				for (SheetTabListener listener : dialog.listeners) {
					listener.onTabRenamed(dialog.sheetIndex, newName);
				}
			}
		}
		dialog.dialog.dismiss();
	}
}
