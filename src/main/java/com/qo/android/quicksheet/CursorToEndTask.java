/*
 * Runnable that shows the formula bar cursor, redraws the bar and moves the caret past the last
 * character.
 */
package com.qo.android.quicksheet;

import android.text.Selection;

final class CursorToEndTask implements Runnable {
	private FormulaBarController owner;
	
	CursorToEndTask(final FormulaBarController owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		this.owner.formulaBar.setCursorVisible(true);
		this.owner.formulaBar.invalidate();
		// Selecting at the full length puts the caret after the last character. For empty text
		// that is position 0.
		final int length = this.owner.formulaBar.getText().length();
		Selection.setSelection(this.owner.formulaBar.getText(), length);
	}
}
