/*
 * Toggles numbered lists in the same way as the bulleted button. Checking keeps lastListValue only
 * if it lies in 101..109, and otherwise uses 102; it also unchecks the bulleted button. Unchecking
 * sets 0.
 */
package com.qo.android.quickword.ui;

import android.view.View;

final class NumberedButtonListener implements View.OnClickListener {
	private TextBoxToolbar toolbar;

	NumberedButtonListener(TextBoxToolbar toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public final void onClick(View v) {
		if (toolbar.numberedButton.isChecked()) {
			// For example, a previous bulleted value of 1 is outside 101..109, so it becomes 102.
			toolbar.lastListValue = toolbar.lastListValue >= 101 && toolbar.lastListValue <= 109 ? toolbar.lastListValue : 102;
			toolbar.listValue = toolbar.lastListValue;
			toolbar.bulletedButton.setChecked(false);
		} else {
			toolbar.listValue = 0;
		}
		if (toolbar.editor != null) {
			toolbar.editor.onListChanged(toolbar.listValue);
		}
	}
}
