package com.qo.android.quickword.ui;

import android.view.View;

import com.qo.android.quickword.CharStyle;

/**
 * Click listener for the font style toggle buttons
 */
final class FontFormatClickListener implements View.OnClickListener {

	private FontFormatPanel owner;

	/**
	 * CTOR
	 * 
	 * @param owner
	 */
	FontFormatClickListener(FontFormatPanel owner) {
		super();
		this.owner = owner;
	}

	/**
	 * Applies the toggled style to a copy of the current properties and notifies the editor.
	 */
	@Override
	public final void onClick(View v) {
		// Without an editor listener the click changes no properties. The button keeps whatever
		// checked state it toggled to.
		if (owner.editorListener != null) {
			// bindProperties must have run before any click, because the current properties are
			// copied here.
			CharStyle newProperties = owner.currentProperties.copy();
			if (v == owner.boldButton) {
				newProperties.setBold(owner.boldButton.isChecked());
			}
			if (v == owner.italicButton) {
				newProperties.setItalic(owner.italicButton.isChecked());
			}
			if (v == owner.underlineButton) {
				newProperties.setUnderline(owner.underlineButton.isChecked());
			}
			if (v == owner.strikeButton) {
				newProperties.setStrikethrough(owner.strikeButton.isChecked());
			}
			if (v == owner.subscriptButton) {
				// The two buttons exclude each other on screen. The other button's property is
				// cleared (null) in the copy as well; false would reset the clicked one's alignment.
				owner.superscriptButton.setChecked(false);
				newProperties.setSmallCaps(null);
				newProperties.setAllCaps(owner.subscriptButton.isChecked());
			}
			if (v == owner.superscriptButton) {
				owner.subscriptButton.setChecked(false);
				newProperties.setAllCaps(null);
				newProperties.setSmallCaps(owner.superscriptButton.isChecked());
			}
			// The listener is notified before the swap, so the previous properties are still
			// passed as the old value.
			owner.editorListener.onPairChanged(newProperties, owner.currentProperties);
			owner.currentProperties = newProperties;
		}
	}
}
