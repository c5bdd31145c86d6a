/*
 * Item click listener for the font list. The clicked FontEntry's name is written to the action's
 * fontColorPicker, and the same position is scrolled to and checked in the list.
 */
package com.qo.android.quicksheet.actions;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.apps.docs.lormelio.text.FontEntry;

final class SheetListItemClickListener implements AdapterView.OnItemClickListener {
	private FormatAction action;
	private ListView list;

	SheetListItemClickListener(FormatAction formatAction, ListView listView) {
		action = formatAction;
		list = listView;
	}

	// *****************************************************************************************
	// OnItemClickListener Overrides

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The adapter's item at the clicked position must be a FontEntry, or this cast throws
		// ClassCastException.
		FontEntry entry = (FontEntry) parent.getItemAtPosition(pos);
		action.fontColorPicker.setFontName(entry.getName());
		list.setSelection(pos);
		list.setItemChecked(pos, true);
	}
}
