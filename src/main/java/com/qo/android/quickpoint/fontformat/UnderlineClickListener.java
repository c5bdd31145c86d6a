/*
 * Sends the underline toggle's checked state to the owner's listener in a change object with only
 * underline set, copies the state into the owner's stored properties and logs it.
 */
package com.qo.android.quickpoint.fontformat;

import android.view.View;

import com.qo.android.quickpoint.dialogs.fontformat.FontFormatSettings;
import com.qo.logger.Logger2;

final class UnderlineClickListener implements View.OnClickListener {
	private FontFormatView owner;

	UnderlineClickListener(FontFormatView owner) {
		this.owner = owner;
	}

    @Override
    public final void onClick(View view) {
        FontFormatSettings props = FontFormatView.createEmptyProperties();
        props.setUnderline(owner.underlineButton.isChecked());
        // fontProperties and updater are set by bindProperties, which must run before the first
        // click.
        owner.fontProperties.setUnderline(owner.underlineButton.isChecked());
        owner.updater.onChanged(props);
        // Log the new natural state of the Underline button
        boolean isChecked = owner.underlineButton.isChecked();
        Logger2.verbose("TESTPOINT: Underline button is checked: " + (isChecked));
    }
}
