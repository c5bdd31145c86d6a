/*
 * Base for the go-to-cell dialog. Subclasses create the dialog and its two buttons, then call
 * bindViews to wire the field and buttons to this package's watcher and listeners. OK runs
 * validateAndGo, which either closes the dialog and passes the address to the
 * StringSelectionListener or shows an alert that reopens the dialog.
 */
package com.qo.android.quicksheet.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;

import com.qo.android.dialogs.DialogHelper;
import com.qo.android.quicksheet.listeners.StringSelectionListener;
import com.qo.logger.Logger2;
import com.lormelio.android.R;

import org.apache.poi.hssf.util.CellReference;

public class GoToCellDialog {
	protected Dialog dialog;

	protected EditText cellInput;

	protected Button okButton;

	protected Button cancelButton;
	
	private StringSelectionListener listener;
	private Activity activity;

	public GoToCellDialog(Activity activity, StringSelectionListener listener) {
		this.listener = listener;
		this.activity = activity;
	}

	public final void validateAndGo() {
		String text = cellInput.getText().toString();
		// Any failure lands in the catch and shows the retry alert, including an address
		// containing ! and text that CellReference rejects.
		try {
			if (text.indexOf("!") !=-1) 
				throw new RuntimeException("Unsupported address");
			new CellReference(text);

			boolean isValid = text != null && text.length() != 0;
			if (isValid) {
				dialog.dismiss();
				listener.onStringSelected(text);
			}
		}
		catch (Throwable e) {
			Dialog alert = DialogHelper.createBuilder(activity)
					.withPositiveButton(android.R.string.ok, new GoToCellRetryListener(this)).build();
			alert.setTitle(activity.getString(R.string.qs_goto_cell_dlg_enter_correct_cell_address));
			alert.show();
			Logger2.verbose("TESTPOINT: got to cell warning is shown");
		}
	}

	public void show() {
		dialog.show();
		Logger2.verbose("TESTPOINT: got to cell dialog is show");
	}

	/**
	 * The dialog must already be shown, since the field is looked up in its content, and okButton
	 * and cancelButton must already be set.
	 */
	protected final void bindViews() {
		cellInput = (EditText) dialog.findViewById(R.id.dlg_goto_field);
		cellInput.requestFocus();
		cellInput.addTextChangedListener(new CellAddressWatcher(this));

		okButton.setOnClickListener(new GoToConfirmListener(this));
		cancelButton.setOnClickListener(new GoToCancelListener(this));
	}
}
