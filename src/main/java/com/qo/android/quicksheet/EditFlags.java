/*
 * Two boolean flags for a formula edit, modified and committed, both false at construction.
 */
package com.qo.android.quicksheet;

public final class EditFlags {
	private boolean formulaModified;
	private boolean formulaCommitted;
	
	public EditFlags() {
		this.formulaModified = false;
		this.formulaCommitted = false;
	}
	
	public final boolean isFormulaModified() {
		return this.formulaModified;
	}
	
	public final void setFormulaModified(final boolean formulaModified) {
		this.formulaModified = formulaModified;
	}
	
	public final boolean isFormulaCommitted() {
		return this.formulaCommitted;
	}
	
	// The argument is not used; the flag is always set.
	public final void setFormulaCommitted(final boolean formulaCommitted) {
		// No method here clears this flag, so once set it stays true for the life of the object.
		this.formulaCommitted = true;
	}
}
