/*
 * Click handler for the font color swatch that does nothing; setOnColorClickListener replaces it.
 */
package com.qo.android.quickpoint.fontformat;

import android.view.View;

final class FontColorClickListener implements View.OnClickListener {
	private FontFormatView owner;

	FontColorClickListener(FontFormatView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// No action
    }
}
