/*
 * Runnable that reloads the selected cell's text into the formula bar through onFormulaChanged.
 */
package com.qo.android.quicksheet;

final class RefreshFormulaTask implements Runnable {
	private FormulaBarController owner;
	
	RefreshFormulaTask(final FormulaBarController owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		this.owner.onFormulaChanged(this.owner.editState.getCellText());
	}
}
