/*
 * Attached in onCreate to new_word_doc_button; it starts a blank Word document by passing
 * Prototype.DOCX to HomeActivity.startNewDocument.
 */
package com.google.android.apps.docs.lormelio;

import android.view.View;

import com.google.android.apps.docs.lormelio.doc.Prototype;

final class NewWordDocClickListener implements View.OnClickListener {
	private HomeActivity activity;

	NewWordDocClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView) {
		activity.startNewDocument(Prototype.DOCX);
	}
}
