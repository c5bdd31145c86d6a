/*
 * Formula bar callbacks for Enter, text edits and cancel.
 */
package com.qo.android.quicksheet;

import android.view.View;

public interface FormulaBarListener {
	void onEnter(final View view);
	
	void onTextChanged(final CharSequence text, final int start, final int before, final int count);
	
	void onCancel();
}
