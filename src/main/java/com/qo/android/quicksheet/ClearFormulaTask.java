/*
 * Runnable that empties the formula bar. It first records the empty text in the edit state when
 * that state exists.
 */
package com.qo.android.quicksheet;

final class ClearFormulaTask implements Runnable {
	private FormulaBarController owner;
	
	ClearFormulaTask(final FormulaBarController owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		if (this.owner.editState != null) {
			this.owner.editState.capture("");
		}
		this.owner.setText((CharSequence)"");
	}
}
