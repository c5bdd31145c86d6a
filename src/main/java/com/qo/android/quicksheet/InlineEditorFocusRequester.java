/*
 * Dialog callback that, once the incorrect-name dialog completes, gives the inline editor focus
 * again as if it had been touched.
 */
package com.qo.android.quicksheet;

import com.qo.android.quicksheet.formula.FormulaCompletionCallback;

final class InlineEditorFocusRequester implements FormulaCompletionCallback {
	private InlineEditor activity;

	InlineEditorFocusRequester(InlineEditor	view) {
		activity = view;
	}

	@Override
	public final void onComplete() {
		activity.editor.requestFocusFromTouch();
	}
}
