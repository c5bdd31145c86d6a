/*
 * Applies a font picked from the list built by createFontListView. It looks up the entry by
 * position in the owner's font list. When that entry's name differs from the displayed one, it
 * shows the name, stores it in the owner's properties and sends a change object with only the face
 * set.
 */
package com.qo.android.quickpoint.fontformat;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.apps.docs.lormelio.text.FontEntry;
import com.qo.android.quickpoint.dialogs.fontformat.FontFormatSettings;

final class FontNameItemClickListener implements AdapterView.OnItemClickListener {
	private FontFormatView owner;

	FontNameItemClickListener(FontFormatView owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FontEntry selectedFont = owner.items.get(position);
		CharSequence currentFont = owner.fontNameText.getText();
		if (!(selectedFont.getName()).equals(currentFont)) {
			owner.fontNameText.setText(selectedFont.getName());
			FontFormatSettings props = FontFormatView.createEmptyProperties();
			props.setFontFace(selectedFont.getName());
			owner.fontProperties.setFontFace(selectedFont.getName());
			owner.updater.onChanged(props);
		}
	}
}
