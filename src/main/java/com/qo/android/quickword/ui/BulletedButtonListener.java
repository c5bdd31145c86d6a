/*
 * Toggles bulleted lists. Checking the button reuses lastListValue only if it lies in 1..9, and
 * otherwise uses 1; it also unchecks the numbered button. Unchecking sets 0.
 */
package com.qo.android.quickword.ui;

import android.view.View;

final class BulletedButtonListener implements View.OnClickListener {
	private TextBoxToolbar toolbar;

	BulletedButtonListener(TextBoxToolbar toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public final void onClick(View v) {
		if (toolbar.bulletedButton.isChecked()) {
			// For example, after a numbered value of 102, this gives 1.
			toolbar.lastListValue = toolbar.lastListValue > 0 && toolbar.lastListValue <= 9 ? toolbar.lastListValue : 1;
			toolbar.listValue = toolbar.lastListValue;
			toolbar.numberedButton.setChecked(false);
		} else {
			toolbar.listValue = 0;
		}
		// The editor hears about the change only when one is attached.
		if (toolbar.editor != null) {
			toolbar.editor.onListChanged(toolbar.listValue);
		}
	}
}
