/*
 * Forwards a new size from the slider controller as a Float, after storing it in the owner's
 * properties; for example, 12 becomes 12.0f in a change object with only the size set.
 */
package com.qo.android.quickpoint.fontformat;

import com.qo.android.quickpoint.dialogs.fontformat.FontFormatSettings;

final class FontSizeChangeListener implements com.google.android.apps.docs.lormelio.ui.FontSizeListener {
	private FontFormatView owner;

	FontSizeChangeListener(FontFormatView owner) {
		this.owner = owner;
	}

	@Override
	public final void onFontSizeChanged(int fontSize) {
		FontFormatSettings props = FontFormatView.createEmptyProperties();
		props.setFontSize(Float.valueOf((float) fontSize));
		owner.fontProperties.setFontSize(Float.valueOf((float) fontSize));
		owner.updater.onChanged(props);
	}
}
