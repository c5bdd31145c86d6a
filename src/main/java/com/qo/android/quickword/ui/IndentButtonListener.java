/*
 * Sends the four indent buttons to indentListener and does nothing while none is set. The
 * first-line buttons call onSecond and the paragraph buttons call onFirst, with true to increase
 * and false to decrease.
 */
package com.qo.android.quickword.ui;

import android.view.View;

final class IndentButtonListener implements View.OnClickListener {
	private TextBoxToolbar toolbar;

	IndentButtonListener(TextBoxToolbar toolbar) {
		this.toolbar = toolbar;
	}

	@Override
	public final void onClick(View v) {
		if (toolbar.indentListener != null) {
			if (v == toolbar.firstLineDecrease) {
				toolbar.indentListener.onSecond(false);
			}
			if (v == toolbar.firstLineIncrease) {
				toolbar.indentListener.onSecond(true);
			}
			if (v == toolbar.paragraphDecrease) {
				toolbar.indentListener.onFirst(false);
			}
			if (v == toolbar.paragraphIncrease) {
				toolbar.indentListener.onFirst(true);
			}
		}
	}
}
