/*
 * Sends the bold toggle's checked state to the owner's listener in a change object with only bold
 * set, copies the state into the owner's stored properties and logs it.
 */
package com.qo.android.quickpoint.fontformat;

import android.view.View;

import com.qo.android.quickpoint.dialogs.fontformat.FontFormatSettings;
import com.qo.logger.Logger2;

final class BoldClickListener implements View.OnClickListener {
	private FontFormatView owner;

	BoldClickListener(FontFormatView owner) {
		this.owner = owner;
	}

    @Override
    public final void onClick(View view) {
        FontFormatSettings props = FontFormatView.createEmptyProperties();
        props.setBold(owner.boldButton.isChecked());
        // fontProperties and updater are set by bindProperties, which must run before the first
        // click.
        owner.fontProperties.setBold(owner.boldButton.isChecked());
        owner.updater.onChanged(props);
        // Log the new natural state of the Bold button
        boolean isChecked = owner.boldButton.isChecked();
        Logger2.verbose("TESTPOINT: Bold button is checked: " + (isChecked));
    }
}
