/*
 * Routes hardware keys in the password dialog to its buttons: releasing Enter clicks the positive
 * button, pressing Back clicks the negative button, and the search key is swallowed.
 */
package com.qo.android.am.pdflib.app;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

final class DialogKeyListener implements View.OnKeyListener
{
	private PasswordDialog dialog;

	DialogKeyListener(PasswordDialog dlg)
	{
		dialog = dlg;
	}

	@Override
	public final boolean onKey(View view, int i, KeyEvent keyEvent)
	{
		// Enter acts on key release but Back acts on key press. Returning true consumes the event.
		if (keyEvent.getAction() == KeyEvent.ACTION_UP && i == KeyEvent.KEYCODE_ENTER)
		{
			// Simulate an OK button click
			Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);

			// The null check skips the click when the dialog has no such button.
			if (button != null)
			{
				button.performClick();
			}
		}
		else if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && i == KeyEvent.KEYCODE_BACK)
		{
			Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);

			if (button != null)
			{
				button.performClick();
			}
		}
		else
		{
			// The search key falls through to return true, so it is consumed with no action. Every
			// other key returns false, which leaves it to default handling.
			if (i != KeyEvent.KEYCODE_SEARCH)
			{
				return false;
			}
		}
		return true;
	}
}
