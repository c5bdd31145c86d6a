/*
 * Runs from the New menu group as a ClickAction and starts a blank PowerPoint document by passing
 * Prototype.PPTX to HomeActivity.startNewDocument.
 */
package com.google.android.apps.docs.lormelio;

import com.google.android.apps.docs.editors.menu.ClickAction;
import com.google.android.apps.docs.lormelio.doc.Prototype;

final class NewPowerPointClickListener implements ClickAction {
	private HomeActivity activity;

	NewPowerPointClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.startNewDocument(Prototype.PPTX);
	}
}
