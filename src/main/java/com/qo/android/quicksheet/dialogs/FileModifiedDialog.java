/*
 * An unsaved-changes prompt that passes its message and its save and save-as actions to
 * UnsavedChangesDialog. It changes only how it is shown: as a list dialog through DialogHelper,
 * followed by a verbose log line.
 */
package com.qo.android.quicksheet.dialogs;

import com.qo.android.dialogs.DialogHelper;
import com.qo.android.dialogs.UnsavedChangesDialog;
import com.qo.android.quickcommon.OfficeActivity;
import com.google.android.apps.docs.lormelio.actions.SaveAction;
import com.google.android.apps.docs.lormelio.actions.SaveAsAction;
import com.qo.logger.Logger2;

public final class FileModifiedDialog extends UnsavedChangesDialog {
	public FileModifiedDialog(OfficeActivity activity, int messageId, SaveAction saveAction, SaveAsAction saveAsAction) {
		super(activity, messageId, saveAction, saveAsAction);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void show() {
		// When the inherited dialog is null, nothing is shown or logged.
		if (dialog != null) {
			DialogHelper.showListDialog(dialog);
			Logger2.verbose("TESTPOINT: File modified dialog appeared");
		}
	}
}
