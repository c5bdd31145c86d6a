/*
 * Focuses the password dialog's field and asks the input method manager to show the soft keyboard
 * for it.
 */
package com.qo.android.am.pdflib.app;

import android.view.inputmethod.InputMethodManager;

final class ShowKeyboardRunnable implements Runnable
{
	private PasswordDialog dialog;

	ShowKeyboardRunnable(PasswordDialog dlg)
	{
		dialog = dlg;
	}

	@Override
	public final void run()
	{
		dialog.passwordField.requestFocus();
		// "input_method" is the system service name of InputMethodManager.
		InputMethodManager inputMethodManager = (InputMethodManager) dialog.getContext().getSystemService("input_method");
		inputMethodManager.showSoftInput(dialog.passwordField, 0);
	}
}
