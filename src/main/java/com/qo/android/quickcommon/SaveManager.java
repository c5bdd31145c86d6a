/*
 * Runs a document save behind a cancellable progress dialog, then hands the result to the
 * forwarder of the chosen option. saveDocument wires a SaveMxTask into a thread given to
 * ProgressDialogWrapper. The task reads the activity, handler, dialog and cancel flag back from
 * this object.
 */
package com.qo.android.quickcommon;

import android.app.Activity;
import android.os.Handler;

import com.google.android.apps.docs.lormelio.doc.Document;
import com.qo.android.dialogs.ProgressDialogWrapper;
import com.qo.android.utils.threading.TrackedTask;
import com.lormelio.android.R;

public final class SaveManager {

	public enum SaveOption {
		/**
		 * Each option carries one forwarder instance, shared by every save that picks that option.
		 */
		SAVE(new SaveFileActivityForwarder((byte) 0)), SAVE_TO_DEVICE(new SaveAsForwarder((byte) 0)), SAVE_TO_DRIVE(
				new SaveToDriveForwarder((byte) 0)), SAVE_VIA_STORAGE_API(
				new SaveViaStorageApiForwarder((byte) 0));

		SaveForwarder forwarder;

		SaveOption(SaveForwarder forwarder) {
			this.forwarder = forwarder;
		}
	}

	boolean cancelled;

	final Activity activity;
	final Handler  handler;
	ProgressDialogWrapper progressDialog;

	public SaveManager(Activity activity, Handler handler) {
		this.activity = com.google.common.base.Preconditions.checkNotNull(activity);
		// May be null; SaveMxTask then reports errors itself through ErrorDialog.
		this.handler = handler;
	}

	public final void saveDocument(SaveOption option, Document document,
			DocumentWriter writer) {
		// Reset so that a cancel from an earlier save does not suppress this one.
		this.cancelled = false;
		TrackedTask saveMxTask = new SaveMxTask(this, "saveMX", document,
				writer, option);
		Thread thread = new Thread(new SaveRunnable(this, saveMxTask));
		ProgressDialogWrapper progressdialogwrapper = new ProgressDialogWrapper(
				activity, activity.getString(R.string.qo_saving), thread, true,
				false);
		progressdialogwrapper.setDialogTitle(activity
				.getString(R.string.progress_dlg_save_file_title));
		progressdialogwrapper
				.setOnCancelListener(new SaveCancelListener(this));
		progressDialog = progressdialogwrapper;
		progressDialog.showDialog();
	}
}
