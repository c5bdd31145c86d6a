/*
 * Sends the italic toggle's checked state to the owner's listener in a change object with only
 * italic set, copies the state into the owner's stored properties and logs it.
 */
package com.qo.android.quickpoint.fontformat;

import android.view.View;

import com.qo.android.quickpoint.dialogs.fontformat.FontFormatSettings;
import com.qo.logger.Logger2;

final class ItalicClickListener implements View.OnClickListener {
	private FontFormatView owner;

	ItalicClickListener(FontFormatView owner) {
		this.owner = owner;
	}

    @Override
    public final void onClick(View view) {
        FontFormatSettings props = FontFormatView.createEmptyProperties();
        props.setItalic(owner.italicButton.isChecked());
        // fontProperties and updater are set by bindProperties, which must run before the first
        // click.
        owner.fontProperties.setItalic(owner.italicButton.isChecked());
        owner.updater.onChanged(props);
        // Log the new natural state of the Italic button
        boolean isChecked = owner.italicButton.isChecked();
        Logger2.verbose("TESTPOINT: Italic button is checked: " + (isChecked));
    }
}
