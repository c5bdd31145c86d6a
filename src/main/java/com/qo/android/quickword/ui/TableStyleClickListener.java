/*
 * Applies a named table style when a style button is clicked, finding the name by the button's id.
 */
package com.qo.android.quickword.ui;

import android.view.View;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;

/**
 * Listener that works with the embedded table styles tab
 */
final class TableStyleClickListener implements View.OnClickListener {

	/** PRIVATE MEMBERS */
	private TableStylesTab owner;

	/**
	 * CTOR
	 * 
	 * @param owner
	 */
	TableStyleClickListener(TableStylesTab owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Click listener
	 */
	@Override
	public final void onClick(View btn) {
		final int td = btn.getId();
		// Ids not in the map give null, and the click is ignored.
		final String label = owner.styleLabels.get(td);
		if (label != null) {
			// The owner's context must be the Quickword activity for this cast to succeed.
			Quickword qwEd = (Quickword) owner.context;
			PageControl pageControl = qwEd.getPageControl();
			// The style is applied only when the link controller has a current position.
			if (pageControl.getLinkController().getCurrentPosition() != null) {
				pageControl.getLinkController().applyTableStyle(label);
			}
		}
	}

}
