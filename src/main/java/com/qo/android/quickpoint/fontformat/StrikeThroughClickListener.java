/*
 * Sends the strikethrough toggle's checked state to the owner's listener in a change object with
 * only strikethrough set, copies the state into the owner's stored properties and logs it.
 */
package com.qo.android.quickpoint.fontformat;

import android.view.View;

import com.qo.android.quickpoint.dialogs.fontformat.FontFormatSettings;
import com.qo.logger.Logger2;

final class StrikeThroughClickListener implements View.OnClickListener {
	private FontFormatView owner;

	StrikeThroughClickListener(FontFormatView owner) {
		this.owner = owner;
	}

    @Override
    public final void onClick(View view) {
        FontFormatSettings props = FontFormatView.createEmptyProperties();
        props.setStrikethrough(owner.strikeButton.isChecked());
        // fontProperties and updater are set by bindProperties, which must run before the first
        // click.
        owner.fontProperties.setStrikethrough(owner.strikeButton.isChecked());
        owner.updater.onChanged(props);
        // Log the new natural state of the Strikethrough button
        boolean isChecked = owner.strikeButton.isChecked();
        Logger2.verbose("TESTPOINT: Strike through button is checked: " + (isChecked));
    }
}
