package com.qo.android.quickword.ui;

import com.google.android.apps.docs.lormelio.ui.FontSizeListener;
import com.qo.android.quickword.CharStyle;

/**
 * Adjustment listener for the font size...
 */
final class FontSizeSelectionListener implements FontSizeListener {
	private FontFormatPanel owner;

	/**
	 * CTOR
	 * 
	 * @param owner
	 */
	FontSizeSelectionListener(FontFormatPanel owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Font change notifies the editor to reapply the font size.
	 */
	@Override
	public final void onFontSizeChanged(int size) {
		// currentProperties must already be bound. Unlike the toggle buttons, it advances even
		// when no editor listener is set.
		CharStyle newProperties = owner.currentProperties.copy();
		// The int size is stored as a float. For example, 12 becomes 12.0.
		newProperties.setFontSize((float) size);
		if (owner.editorListener != null) {
			owner.editorListener.onPairChanged(newProperties, owner.currentProperties);
		}
		owner.currentProperties = newProperties;
	}
}
