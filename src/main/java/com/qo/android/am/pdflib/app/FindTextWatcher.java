/*
 * Keeps the find bar's previous and next buttons enabled only while its input field holds text,
 * checking again after every edit.
 */
package com.qo.android.am.pdflib.app;

import android.text.Editable;
import android.text.TextWatcher;

final class FindTextWatcher implements TextWatcher {
	private FindBar findBar;

	FindTextWatcher(FindBar findBar) {
		this.findBar = findBar;
	}

	@Override
	public final void afterTextChanged(final Editable editable) {
		String term = findBar.findInput.getText().toString();
		// The field itself is read rather than the passed Editable. An empty field disables both
		// buttons.
		boolean enabled = (term != null && term.length() > 0);
		findBar.prevButton.setEnabled(enabled);
		findBar.nextButton.setEnabled(enabled);
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}
}
